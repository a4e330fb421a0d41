// Stand-in for the Alipay payment SDK (no registry serves it). No payment can be made here, so
// payV2 answers as a payment the user did not complete (6001); only a test's own
// setResultForTest sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    /** Test-only: the answer payV2 gives; null restores the default (unpaid). */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result == null ? null : new HashMap<String, String>(result);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> given = testResult;
        if (given != null) {
            return new HashMap<String, String>(given);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
