/*
 * Stand-in for Alipay's SDK class com.alipay.sdk.app.PayTask (alipaysdk-android), which pays a
 * signed order through the Alipay app or page. Payment is a billing service: this stand-in pays
 * nothing and answers as Alipay does for a payment that did not take place, resultStatus "4000"
 * (订单支付失败). No app code and no setting can change that. Only a test can make it answer
 * paid ("9000"): the switch `paid` is package-private, and the one class that sets it is
 * src/test/java/com/alipay/sdk/app/PaidPayTask.java, which exists among the tests only.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** True only while a test says so (PaidPayTask, among the tests). */
    static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** The payment's result: resultStatus, result and memo, as Alipay's SDK gives them. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", paid ? "9000" : "4000");
        answer.put("result", "");
        answer.put("memo", paid ? "" : "支付未完成");
        return answer;
    }
}
