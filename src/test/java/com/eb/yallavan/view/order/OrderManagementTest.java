/*
 * Tests the order list's two tabs against orders made on the test server: paging of ongoing orders
 * with open, call and chat actions, rating a completed order, and a finished order's charge
 * breakdown. Helpers reach a tab's list by fragment position, pick a row or a view in it, pull
 * past the end to load more, and drive the contact and comment dialogs.
 */
package com.eb.yallavan.view.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.view.index.ChargeDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderManagementTest extends AppTest {
    /** The stand-in's stored list of that name (complaints, feedback). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> stored(String name) throws Exception {
        // Reads the server's private acts field by reflection, then the named field on that
        // object; a wrong name throws NoSuchFieldException and the cast is unchecked.
        Field acts = StubServer.class.getDeclaredField("acts");
        acts.setAccessible(true);
        Object a = acts.get(SERVER);
        Field f = a.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (List<Map<String, Object>>) f.get(a);
    }

    static RecyclerView list(OrderManagementActivity a, int tab) {
        // The tab is the fragment's position in the manager's list: 0 holds ongoing orders and 1
        // completed ones in these tests.
        Fragment f = a.getSupportFragmentManager().getFragments().get(tab);
        return f.getView().findViewById(R.id.recyclerView);
    }

    static View item(RecyclerView rv, int i, int id) {
        // Id 0 selects the whole row; a position not laid out has no view holder, so the lookup
        // throws.
        View v = rv.findViewHolderForAdapterPosition(i).itemView;
        return id == 0 ? v : v.findViewById(id);
    }

    static void pullUp(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The pull starts only once the list cannot scroll further down, so it reaches the parent
        // as a gesture past the end.
        waitFor(() -> !rv.canScrollVertically(1));
        pull((View) rv.getParent(), 400, 50);
    }

    static Intent contact(OrderManagementActivity a, RecyclerView rv, int choice) {
        item(rv, 0, R.id.tv_buttom).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The two choices are bound after the dialog opens, hence the wait; choice 0 dials and 1
        // opens chat.
        waitFor(() -> choices.getChildCount() == 2);
        choices.getChildAt(choice).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static void comment(View button, String text) {
        button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et)).setText(text);
        d.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void ongoingOrdersPageOpenCallAndChat() {
        loggedIn();
        String sn = null;
        // Twelve orders exceed the first page of ten; only the last, listed first, moves to state
        // 3.
        for (int i = 0; i < 12; i++) sn = order(50, 0, 3);
        SERVER.setOrderState(sn, 3);
        OrderManagementActivity a = start(OrderManagementActivity.class);
        RecyclerView rv = list(a, 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("Loading", ((TextView) item(rv, 0, R.id.tv_state)).getText().toString());
        assertEquals("Contact driver", ((TextView) item(rv, 0, R.id.tv_buttom)).getText().toString());
        // Row 1 keeps its first state and shows no action button.
        assertEquals(View.GONE, item(rv, 1, R.id.tv_buttom).getVisibility());
        item(rv, 0, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DistributingOrderJavaActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(texts(start(DistributingOrderJavaActivity.class, open)).contains("Order Number: " + sn));
        Intent call = contact(a, rv, 0);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        Intent chat = contact(a, rv, 1);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("driverId", 0));
        // The first pull-up loads the last two orders; the second must add none, checked after a
        // full second of wall-clock time.
        pullUp(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        pullUp(rv);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void completedOrderIsRatedOnceWithAComment() {
        loggedIn();
        String sn = order(50, 0, 3);
        SERVER.setOrderState(sn, 5);
        OrderManagementActivity a = start(OrderManagementActivity.class);
        RecyclerView rv = list(a, 1);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        TextView button = (TextView) item(rv, 0, R.id.tv_buttom);
        assertEquals("Evaluate driver", button.getText().toString());
        // An empty comment is refused locally; a real one marks the order Evaluated and hides the
        // button.
        comment(button, "");
        assertEquals("请输入评论", lastToast());
        comment(button, "Careful driver");
        waitFor(() -> "Evaluated".equals(((TextView) item(rv, 0, R.id.tv_state)).getText().toString()));
        assertEquals(View.GONE, item(rv, 0, R.id.tv_buttom).getVisibility());
        item(rv, 0, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        OrderDetailsActivity d = start(OrderDetailsActivity.class, open);
        waitFor(() -> texts(d).contains("Evaluated"));
    }

    @Test
    public void chargeDetailsListTheOrdersLines() {
        loggedIn();
        String sn = order(62.5, 5, 8);
        SERVER.setOrderState(sn, 5);
        OrderDetailsActivity d = start(OrderDetailsActivity.class, new Intent().putExtra("flag", 2).putExtra("orderSn", sn));
        waitFor(() -> d.findViewById(R.id.ll_finished).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.tv_charge_details).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(ChargeDetailsActivity.class.getName(), next.getComponent().getClassName());
        ChargeDetailsActivity c = start(ChargeDetailsActivity.class, next);
        waitFor(() -> texts(c).contains("Tip"));
        // Lines: 5 km starting price 50.00, 3 km over mileage 7.50 at 2.50 per km, tip 5.00,
        // summing to 62.5.
        assertEquals("62.5", ((TextView) c.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(List.of("Starting price (5.00 km)", "50.00", "Over mileage (3.00 km)", "7.50", "Tip", "5.00"),
                texts(c.findViewById(R.id.recyclerView)));
    }
}
