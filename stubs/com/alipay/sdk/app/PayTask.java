// Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt): it always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return unpaid("支付服务不可用");
    }

    /** The SDK's answer for a payment or authorization that did not go through (resultStatus 4000). */
    static Map<String, String> unpaid(String memo) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "4000");
        answer.put("memo", memo);
        answer.put("result", "");
        return answer;
    }
}
