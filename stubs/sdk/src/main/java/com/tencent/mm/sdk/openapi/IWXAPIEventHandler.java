// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk; sign-in/pay SDK, not served here;
// the newer com.tencent.mm.opensdk is served). WeChat is never installed here: nothing is sent, so sign-in
// and pay never get an answer.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
