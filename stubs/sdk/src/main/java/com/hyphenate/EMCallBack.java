// Stand-in for the Hyphenate (Easemob) IM SDK (service SDK, not served here). Plain: there is no IM server,
// so nobody is ever logged in or connected and no message or conversation ever arrives.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
