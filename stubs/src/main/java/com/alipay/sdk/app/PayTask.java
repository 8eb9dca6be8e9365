package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Alipay SDK's payment task (a billing service, served by no registry here): the
// called members only. No payment can be made here, so payV2 answers as when the user leaves the
// Alipay cashier: resultStatus "6001" (cancelled). Only a test may set another answer.

/** Runs one payment for an order string. */
public final class PayTask {
    private static volatile String nextStatus = null;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 call answers with (once). */
    public static void setNextResultStatusForTest(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** Blocks until the payment ends; here it ends at once, unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = nextStatus != null ? nextStatus : "6001";
        nextStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
