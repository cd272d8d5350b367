// Stand-in for the XiaoNeng (Ntalker) customer-service SDK (IM service SDK, not served here). Plain: there is
// no XiaoNeng service here, so the chat stays empty and nothing is sent.
package cn.xiaoneng.xpush;

import android.content.Context;

public final class XPush {
    private XPush() {
    }

    /** No XiaoNeng notification ever comes, so the target is not kept. */
    public static void setNotificationClickToActivity(Context context, Class<?> activityClass) {
    }
}
