// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk; sign-in/pay SDK, not served here;
// the newer com.tencent.mm.opensdk is served). WeChat is never installed here: nothing is sent, so sign-in
// and pay never get an answer.
package com.tencent.mm.sdk.constants;

public final class Build {
    /** The lowest WeChat API level that can pay (the app's newer code compares with 570425345). */
    public static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private Build() {
    }
}
