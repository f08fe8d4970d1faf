// Stand-in for the WeChat Open SDK's pay request (com.tencent.mm.opensdk.modelpay.PayReq) and the
// app's WXPayEntryActivity callback: no WeChat app, no gateway. send() answers at once through
// com.eb.yallavan.base.WXpayInterface with UNPAID (-2, as WeChat's "user cancelled") unless a test has
// called PayReq.setTestPaid(true); then PAID (0). Nothing in the app sets it.
package com.tencent.mm.opensdk.modelpay;

import com.eb.yallavan.base.WXpayInterface;

public class PayReq {
    public static final int PAID = 0;
    public static final int UNPAID = -2;
    private static volatile boolean testPaid;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    /** For tests only. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /**
     * Unlike the SDK's PayReq, which is sent through IWXAPI.sendReq, this one answers at once.
     */
    public void send(WXpayInterface callback) {
        callback.callBackWXpayResult(testPaid ? PAID : UNPAID);
    }
}
