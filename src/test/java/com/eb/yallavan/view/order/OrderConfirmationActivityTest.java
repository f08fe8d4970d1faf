/*
 * Tests the order confirmation screen reached from a priced 12.3 km route on the home screen:
 * extras change the total, a cash order is placed and read back from the server, an unpaid online
 * payment keeps the screen open, and a scheduled order carries tomorrow's date. Dialogs, pickers
 * and activity results are driven through Robolectric's latest dialog, synthetic touches and
 * results handed back by hand.
 */
package com.eb.yallavan.view.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.bean.ItemOrderByJson;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.view.index.IndexActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.eb.yallavan.view.index.IndexFragmentTest.item;
import static com.eb.yallavan.view.index.IndexFragmentTest.priced;
import static com.eb.yallavan.view.index.IndexFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderConfirmationActivityTest extends AppTest {
    /** The confirmation screen as tv_now starts it, for a logged-in user's priced 12.3 km Pickup route (AED70). */
    static OrderConfirmationActivity confirmation() {
        loggedIn();
        IndexActivity a = priced(12.3);
        tap(view(a, R.id.tv_now));
        return start(OrderConfirmationActivity.class, shadowOf(a).getNextStartedActivity());
    }

    /**
     * Reads a TextView's text from a Dialog or an Activity; any other root fails the Activity
     * cast.
     */
    static String text(Object root, int id) {
        View v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** A tap on the picker's lower row, which steps it one value on. */
    static void tapNext(View picker) {
        // One pixel above the bottom edge, never below 1: a 120-pixel picker is tapped at y 119, a
        // zero-height one at y 1.
        float y = Math.max(1, picker.getHeight() - 1);
        long t = SystemClock.uptimeMillis();
        // Down and up share one time and position, so the picker sees a tap, not a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void confirmsExtrasAndSubmitsCashOrder() {
        OrderConfirmationActivity c = confirmation();
        assertEquals(List.of("Deliver Now", "Pickup", "Home", "Office", "AED70"), List.of(text(c, R.id.tv_order_type),
                text(c, R.id.tv_carName), text(c, R.id.tv_start_point), text(c, R.id.tv_end_point), text(c, R.id.tv_total_price)));
        c.findViewById(R.id.ll_tips).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        ((EditText) tips.findViewById(R.id.et)).setText(".");
        tap(tips.findViewById(R.id.tv_confirm));
        assertEquals("AED70", text(c, R.id.tv_total_price));
        ((RadioButton) tips.findViewById(R.id.rb1)).setChecked(true);
        tap(tips.findViewById(R.id.tv_confirm));
        assertEquals("AED90", text(c, R.id.tv_total_price));
        c.findViewById(R.id.ll_Payment_Methods).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The picker is stepped once and confirmed, then reopened and cancelled; the label must
        // keep the confirmed cash choice.
        tapNext(pay.findViewById(R.id.picker0));
        pay.findViewById(R.id.tv_Confirm).performClick();
        c.findViewById(R.id.ll_Payment_Methods).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Cancel).performClick();
        assertEquals("Cash payment", text(c, R.id.tv_Payment_Methods));
        c.findViewById(R.id.ll_Additional_Services).performClick();
        // The services screen starts from the recorded startActivityForResult intent, and its
        // result is fed back to the confirmation screen with receiveResult.
        Intent req = shadowOf(c).getNextStartedActivityForResult().intent;
        AdditionalServicesActivity s = start(AdditionalServicesActivity.class, req);
        item(s.findViewById(R.id.recyclerView), 1).performClick();
        ((EditText) s.findViewById(R.id.et)).setText("Fragile");
        tap(s.findViewById(R.id.tv_confirm));
        shadowOf(c).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        // Service row 1 is free, so the total stays AED90.
        assertEquals("Troley (Free)", text(c, R.id.tv_Additional_Services));
        c.findViewById(R.id.tv_Charge_Details).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        // 12.3 km shows as 13km, and AED50 plus AED40 make the AED90 total.
        assertTrue(texts(p.getContentView()).containsAll(List.of("AED90", "13km", "AED50", "AED40")));
        c.findViewById(R.id.ll_Favorite_Driver).performClick();
        assertEquals(R.mipmap.btn_close, shadowOf(((ImageView) c.findViewById(R.id.iv_Favorite_Driver)).getDrawable()).getCreatedFromResId());
        // With cash chosen, Submit places the order directly; the new number travels in orderSn,
        // and the server's copy must hold AED90 and the Office destination.
        c.findViewById(R.id.tv_Submit).performClick();
        waitFor(c::isFinishing);
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(DistributingOrderJavaActivity.class.getName(), next.getComponent().getClassName());
        String act = "orderDetails";
        ItemOrderByJson.DataBean o = Network.orderBylanding().orderDetails(UserUtil.getUserId(), next.getStringExtra("orderSn"),
                RegularUtils.toMD5("YOUR_SIGN_KEY" + act), act).toBlocking().first().getData();
        assertEquals(90, o.getTatolPrice(), 0.001);
        assertEquals("Office", o.getDestinations().get(0).getDestination());
        // The favourite-driver tap changed the icon, yet getMyDriver must still return 0.
        assertEquals(0, c.getMyDriver());
    }

    @Test
    public void onlinePaymentAnsweredUnpaidStaysOnConfirmation() {
        OrderConfirmationActivity c = confirmation();
        // Without the cash step of the first test, Submit opens a payment dialog instead of
        // placing the order.
        c.findViewById(R.id.tv_Submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_confirm) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("AED70", text(d, R.id.tv_pay_amount));
        d.findViewById(R.id.tv_pay_confirm).performClick();
        waitFor(() -> d.findViewById(R.id.tv_pay_state).getVisibility() == View.VISIBLE);
        assertEquals("Payment failed", text(d, R.id.tv_pay_state));
        assertNull(shadowOf(c).getNextStartedActivity());
        assertFalse(c.isFinishing());
    }

    @Test
    public void schedulesOrderForTomorrow() {
        loggedIn();
        IndexActivity a = priced(12.3);
        tap(view(a, R.id.tv_scheduled));
        Dialog d = ShadowDialog.getLatestDialog();
        // One step of the day picker moves the date to tomorrow with the time left at 00:00;
        // orderType 1 marks a scheduled order.
        tapNext(d.findViewById(R.id.picker0));
        d.findViewById(R.id.tv_confirm).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(1, i.getIntExtra("orderType", 0));
        // Tomorrow is now plus 86,400,000 ms, formatted as yyyy-MM-dd in the default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(day + " 00:00", i.getStringExtra("startTime"));
        OrderConfirmationActivity c = start(OrderConfirmationActivity.class, i);
        assertEquals("Scheduled", text(c, R.id.tv_order_type));
    }
}
