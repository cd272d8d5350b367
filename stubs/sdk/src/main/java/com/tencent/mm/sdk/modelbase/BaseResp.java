// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk; sign-in/pay SDK, not served here;
// the newer com.tencent.mm.opensdk is served). WeChat is never installed here: nothing is sent, so sign-in
// and pay never get an answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** The kind of response (the app's entry screen reads 1 as a sign-in answer). */
    public abstract int getType();
}
