/*
 * Covers the money screens. Top-up runs from RechargeActivity to RechargePaymentJavaActivity and
 * pays through PayTask, whose result is switched by a static test flag. The cash balance and bonus
 * log are read through their ViewPager pages. An invite bonus is created by calling the network
 * API directly. The helpers select a package, select a payment method row and read a pager page.
 * Because payment success is global state, it is reset after every test.
 */
package com.eb.yallavan.view.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.adapter.ViewPageAdapter;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.eb.yallavan.view.personal.CommonAddressTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppTest {
    @After
    public void unpaid() {
        // PayTask's test flag is static. Resetting it after each test stops a paid outcome from
        // leaking into the next test.
        PayTask.setTestPaid(false);
    }

    /** Chooses the first package (100 AED + 5 bonus) on RechargeActivity and opens its payment screen. */
    static RechargePaymentJavaActivity payScreen(RechargeActivity r) {
        row(r, 0).performClick();
        r.findViewById(R.id.tv_Topup_Now).performClick();
        Intent i = shadowOf(r).getNextStartedActivity();
        assertEquals(RechargePaymentJavaActivity.class.getName(), i.getComponent().getClassName());
        return start(RechargePaymentJavaActivity.class, i);
    }

    /**
     * method is the row index on the payment screen. Row 1 is the path whose outcome follows
     * PayTask.setTestPaid.
     */
    static void pay(RechargePaymentJavaActivity p, int method) {
        row(p, method).performClick();
        p.findViewById(R.id.tv_Payment).performClick();
    }

    /** Page i of the screen's ViewPager, selected. */
    static View page(Activity a, int id, int i) {
        // Selects the page before reading its fragment's view, so waitEmpty and the other polls
        // select the page again on every check.
        ViewPager vp = a.findViewById(id);
        vp.setCurrentItem(i);
        return ((ViewPageAdapter) vp.getAdapter()).getItem(i).getView();
    }

    static void waitEmpty(Activity a, int id, int i) {
        waitFor(() -> page(a, id, i).findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void topUpUnpaidThenAlipayPaid() {
        loggedIn();
        RechargeActivity r = start(RechargeActivity.class);
        waitFor(() -> texts(r).contains("500AED"));
        assertTrue(texts(r).contains("win bonus :50AED"));
        r.findViewById(R.id.tv_Topup_Now).performClick();
        // Tapping Top Up with no package chosen is refused with a toast. Paying with no method
        // chosen is refused in the same way.
        assertEquals("请选择充值套餐", lastToast());
        RechargePaymentJavaActivity p = payScreen(r);
        assertTrue(texts(p).containsAll(List.of("100AED", "5AED")));
        p.findViewById(R.id.tv_Payment).performClick();
        assertEquals("请选择支付方式", lastToast());
        pay(p, 0);
        waitFor(() -> "Payment failed".equals(lastToast()));
        // Both failures show the same text, so the toast count is recorded first. The wait then
        // needs a new toast rather than matching the old one.
        int shown = ShadowToast.shownToastCount();
        pay(p, 1);
        waitFor(() -> ShadowToast.shownToastCount() > shown && "Payment failed".equals(lastToast()));
        assertFalse(p.isFinishing() || r.isFinishing());

        // Once PayTask reports the payment as paid, the payment screen finishes and the recharge
        // screen closes with it.
        PayTask.setTestPaid(true);
        pay(p, 1);
        waitFor(p::isFinishing);
        assertEquals("支付成功", lastToast());
        assertTrue(r.isFinishing());
    }

    @Test
    public void cashBalanceListsCashInAndOut() {
        loggedIn();
        RechargePaymentJavaActivity p = payScreen(start(RechargeActivity.class));
        pay(p, 0);
        // p.data is set once the server answers with the recharge order. The test server then
        // marks that order as paid directly.
        waitFor(() -> p.data != null);
        SERVER.payRecharge(p.data.getData().getOrderSn());
        CashBalanceActivity c = start(CashBalanceActivity.class);
        // The cash balance shows 100: the package's 5 AED bonus is not added to cash.
        waitFor(() -> ((TextView) c.findViewById(R.id.tv_balance)).getText().toString().equals("100"));
        assertEquals(100.0, UserUtil.getUserBalance(), 0.001);
        assertTrue(texts(c).containsAll(List.of("Cash Out", "Cash In")));
        waitEmpty(c, R.id.viewPager, 0);
        waitFor(() -> texts(page(c, R.id.viewPager, 1)).containsAll(List.of("Order Number：" + p.data.getData().getOrderSn(), "100")));
    }

    @Test
    public void inviteGivesInviterBonusIn() throws Exception {
        loggedIn();
        // Reads the current user's invite code, then registers a new account with it. Each request
        // is signed with toMD5 of a key string followed by the method name, as these calls build
        // it.
        String code = Network.loginBylanding().userInfo(UserUtil.getUserId(), RegularUtils.toMD5("YOUR_SIGN_KEY" + "userInfo"),
                "userInfo").toBlocking().first().getData().getInviteCode();
        Network.loginBylanding().getRegisterInfo(newPhone(), "abc12345", "Ann", "Lee", code,
                RegularUtils.toMD5("YOUR_PRIVATE_STR" + "register"), "register").toBlocking().first();
        PersonalCenterActivity pc = start(PersonalCenterActivity.class);
        // That registration gives the inviter AED10 of bonus. The bonus log lists it on the first
        // page while the second page stays empty.
        waitFor(() -> texts(pc).contains("Bonus: AED10"));
        pc.findViewById(R.id.tv_bonus).performClick();
        RedEnvelopeLogActivity log = start(RedEnvelopeLogActivity.class, shadowOf(pc).getNextStartedActivity());
        assertEquals("10", ((TextView) log.findViewById(R.id.tv_red_Envelope_Balance)).getText().toString());
        assertTrue(texts(log).containsAll(List.of("Bonus In", "Bonus Out")));
        waitFor(() -> texts(page(log, R.id.view_pager, 0)).containsAll(List.of("From：Invite New User Registration", "10")));
        waitEmpty(log, R.id.view_pager, 1);
        refreshWhileDetached(log, log.getSupportFragmentManager().getFragments().get(0));
        waitFor(() -> texts(page(log, R.id.view_pager, 0)).containsAll(List.of("From：Invite New User Registration", "10")));
    }

    @Test
    public void paymentTwinChecksOneMethod() {
        // Tapping one method row after another leaves only the last one checked, so the methods
        // behave as a single choice. This check needs no login.
        RechargePaymentActivity a = start(RechargePaymentActivity.class);
        row(a, 0).performClick();
        row(a, 1).performClick();
        assertFalse(a.getList().get(0).isCheck());
        assertTrue(a.getList().get(1).isCheck());
    }
}
