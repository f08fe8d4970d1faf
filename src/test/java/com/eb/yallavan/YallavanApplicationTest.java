/*
 * Drives the dialogs YallavanApplication shows over a started home screen: the queue of
 * unpaid-order dialogs, the pay and added-fee dialogs, and the fragment's progress dialog. Each
 * step reads or taps the newest dialog, so it acts on whichever dialog the previous tap left
 * showing.
 */
package com.eb.yallavan;

import android.app.Dialog;
import android.view.View;

import com.eb.yallavan.base.BaseFragment;
import com.eb.yallavan.base.Config;
import com.eb.yallavan.bean.LoadingOrderBean;
import com.eb.yallavan.bean.MsgCountBean;
import com.eb.yallavan.view.index.IndexActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class YallavanApplicationTest extends AppTest {
    private YallavanApplication app;
    private BaseFragment home;

    /**
     * The tests call into both the fragment and its application, so setup waits until the fragment
     * has a view.
     */
    @Before
    public void home() {
        IndexActivity a = start(IndexActivity.class);
        waitFor(() -> a.getIndexFragment() != null && a.getIndexFragment().getView() != null);
        app = (YallavanApplication) a.getApplication();
        home = a.getIndexFragment();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> shown() {
        waitFor(() -> true);
        return texts(dialog().getWindow().getDecorView());
    }

    private static void tap(int id) {
        dialog().findViewById(id).performClick();
        waitFor(() -> true);
    }

    @Test
    public void unpaidOrdersOneAfterAnotherThenPayAnswersUnpaid() {
        // Three unpaid orders, met in the order A1, B2, C3 as each dialog is closed or paid.
        Config.msgCountBean = new Gson().fromJson("{data:{orderNoPay:["
                + "{orderSn:'A1',totalPrice:12.5,priceDetails:[{name:'Fare',value:'12.5'}]},"
                + "{orderSn:'B2',totalPrice:30,priceDetails:[{name:'Discount',value:'-5'}]},"
                + "{orderSn:'C3',totalPrice:7,priceDetails:[{name:'Toll',value:'7'}]}]}}", MsgCountBean.class);
        app.showNoPayDialog();
        Dialog first = dialog();
        assertTrue(shown().toString(), shown().contains("12.5") && shown().contains("Fare"));
        // Closing dismisses the first dialog and brings up the next order, B2.
        tap(R.id.iv_close);
        assertFalse(first.isShowing());
        assertTrue(shown().toString(), shown().contains("30") && shown().contains("Discount"));
        tap(R.id.tv_pay_now);
        assertTrue(app.isNeedShowNoPayDialog);
        assertTrue(shown().contains("AED30"));
        // The confirm answer is a failure, so a dialog stays up with the failure text.
        tap(R.id.tv_pay_confirm);
        assertTrue(dialog().isShowing());
        assertTrue(shown().contains("Payment failed"));
        // Asking again shows the third order, C3, whose only detail is Toll.
        app.showNoPayDialog();
        assertTrue(shown().toString(), shown().contains("Toll"));
    }

    @Test
    public void secondProgressDialogLeavesOneToDismiss() {
        home.showProgressDialog();
        Dialog first = dialog();
        home.showProgressDialog();
        home.dismissProgressDialog();
        // Two shows and one dismiss must leave neither dialog up.
        assertFalse(first.isShowing() || dialog().isShowing());
    }

    @Test
    public void payInfoAndAddedFeesReachThePayDialog() {
        app.showPayInfoDialog(new Gson().fromJson("{data:{orderSn:'C3',totalPrice:45.5,realPrice:'40',"
                + "priceDetails:[{name:'Fare',value:'45.5'}]}}", LoadingOrderBean.class));
        assertTrue(shown().toString(), shown().contains("AED45.5") && shown().contains("Fare"));
        tap(R.id.tv_pay_now);
        // Pay-now charges realPrice, 40, not the 45.5 total.
        assertTrue(shown().contains("AED40"));
        dialog().dismiss();

        app.showAddpriceDialog("C3", 1, "10", "", "5.5", "");
        // An empty fee shows as AED0, and confirming totals 10 + 0 + 5.5 = 15.5 with no toast.
        assertTrue(shown().toString(), shown().containsAll(List.of("AED10", "AED0", "AED5.5")));
        tap(R.id.tv_confirm);
        assertTrue(shown().contains("AED15.5"));
        assertNull(lastToast());
        dialog().dismiss();
        app.showAddpriceDialog("C3", 1, "10", "", "", "");
        // Cancelling the fee dialog warns by toast that the charges are unpaid.
        tap(R.id.tv_cancle);
        assertEquals("The additional charges are unpaid", lastToast());
    }
}
