// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk; sign-in/pay SDK, not served here;
// the newer com.tencent.mm.opensdk is served). WeChat is never installed here: nothing is sent, so sign-in
// and pay never get an answer.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class IWXAPI {
    IWXAPI() {
    }

    public boolean registerApp(String appId) {
        return false;
    }

    /** Sign-in and pay requests are refused: nothing is sent. */
    public boolean sendReq(BaseReq req) {
        return false;
    }

    /** No intent ever comes from WeChat. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return false;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public int getWXAppSupportAPI() {
        return 0;
    }
}
