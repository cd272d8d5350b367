// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk; sign-in/pay SDK, not served here;
// the newer com.tencent.mm.opensdk is served). WeChat is never installed here: nothing is sent, so sign-in
// and pay never get an answer.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
