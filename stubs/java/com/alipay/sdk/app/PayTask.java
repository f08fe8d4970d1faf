// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): no wallet, no gateway.
// payV2 answers unpaid (resultStatus "6001") unless a test has called PayTask.setTestPaid(true);
// then it answers paid ("9000"). Nothing in the app sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String PAID = "9000";
    public static final String UNPAID = "6001";
    private static volatile boolean testPaid;

    /** For tests only. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    /** The order string is not read; the result map holds "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Returns at once without the wallet; the real payV2 blocks until payment ends.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testPaid ? PAID : UNPAID);
        result.put("result", "");
        result.put("memo", testPaid ? "" : "unpaid");
        return result;
    }
}
