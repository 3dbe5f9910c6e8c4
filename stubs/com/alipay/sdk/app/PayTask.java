// Stand-in written for this app, not the library's own code: the library is not served here.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry here serves: only
 * the members the app calls. No payment can be made here, so every order is answered unpaid
 * ("resultStatus={4000}", order payment failed) in the SDK's result format. Only a test's own call
 * of setTestResultStatus may choose another answer, such as a paid one.
 */
public class PayTask {

    private static final String UNPAID_STATUS = "4000";

    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus the next pays answer, e.g. "9000" for paid; null restores
     * the unpaid answer.
     */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Answers the order with its result string, "resultStatus={...};memo={...};result={...}".
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String resultStatus = testResultStatus != null ? testResultStatus : UNPAID_STATUS;
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
