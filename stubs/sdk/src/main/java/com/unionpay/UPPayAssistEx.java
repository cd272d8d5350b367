// Stand-in for the UnionPay SDK's UPPayAssistEx (payment SDK, not served here). The UnionPay plugin is never
// installed here, so nothing is paid: startPay answers PLUGIN_NOT_FOUND and installing does nothing. A paid
// answer comes only from the plugin's activity result ("pay_result"), which only a test can deliver.
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
    /** The codes the app checks (its own constants say -1 and 2). */
    public static final int PLUGIN_NOT_FOUND = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static void installUPPayPlugin(Context context) {
    }

    /** No secure-element pay on this device. */
    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError(null, null, String.valueOf(PLUGIN_NOT_FOUND), "no UnionPay plugin");
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode,
                                 String seType) {
        return PLUGIN_NOT_FOUND;
    }
}
