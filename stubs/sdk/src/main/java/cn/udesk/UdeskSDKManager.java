// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    /** No chat screen opens. */
    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
    }

    public void sendCustomerOrder(String domain, String appKey, String sdkToken, String appId, String orderJson) {
    }

    /** Not initialised: no domain, key or id. */
    public String getDomain(Context context) {
        return "";
    }

    public String getAppkey(Context context) {
        return "";
    }

    public String getAppId(Context context) {
        return "";
    }

    public int getCurrentConnectUnReadMsgCount(Context context, String sdkToken) {
        return 0;
    }
}
