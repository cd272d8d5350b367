// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk; sign-in/pay SDK, not served here;
// the newer com.tencent.mm.opensdk is served). WeChat is never installed here: nothing is sent, so sign-in
// and pay never get an answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** The kind of request (the app's entry screen reads 4 as a message shown from WeChat). */
    public abstract int getType();
}
