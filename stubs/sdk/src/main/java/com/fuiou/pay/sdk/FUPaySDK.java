// Stand-in for the Fuiou pay SDK (payment SDK, not served here).
// Payment answers "not paid" at once; only a test's own call to answerForTests may set a paid answer.
package com.fuiou.pay.sdk;

import android.app.Activity;

public final class FUPaySDK {
    /** The pay result: success, a text for the user, and Fuiou's result code. */
    public interface PayCallback {
        void onPayResult(boolean isSuccess, String result, String fyCode);
    }

    private static volatile boolean nextPaid;

    private FUPaySDK() {
    }

    public static void setPayEnvType(EnvType type) {
    }

    public static void setShowFUResultView(boolean show) {
    }

    public static void initWXApi(String appId) {
    }

    /** FOR TESTS ONLY: the next startPayType answers paid; used once. */
    public static void answerForTests(boolean paid) {
        nextPaid = paid;
    }

    public static void startPayType(Activity activity, FUPayType type, FUPayParamModel model, PayCallback callback) {
        boolean paid = nextPaid;
        nextPaid = false;
        callback.onPayResult(paid, paid ? "paid" : "not paid", paid ? "0000" : "cancel");
    }
}
