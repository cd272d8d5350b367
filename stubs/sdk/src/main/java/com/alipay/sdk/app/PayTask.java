// Stand-in for the Alipay SDK's PayTask (payment SDK, not served here). Payment answers "cancelled by the
// user" (resultStatus 6001); only a test's own call to answerForTests may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * FOR TESTS ONLY: the resultStatus the next pay() answers with (e.g. "9000" paid, "8000" being
     * confirmed); used once, then the answer is "6001" (cancelled) again.
     */
    public static void answerForTests(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /** The answer in Alipay's result form: resultStatus={code};memo={text};result={}. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = nextResultStatus;
        nextResultStatus = null;
        if (status == null) {
            return "resultStatus={6001};memo={cancelled};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
