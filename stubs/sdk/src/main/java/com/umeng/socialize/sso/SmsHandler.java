// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {
    public SmsHandler() {
        super(SHARE_MEDIA.SMS);
    }
}
