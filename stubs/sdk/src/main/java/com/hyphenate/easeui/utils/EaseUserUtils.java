// Stand-in for the easeui module of the Hyphenate (Easemob) IM SDK (service SDK, not served here).
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public final class EaseUserUtils {
    /** Set by the app; null until then. */
    public static EaseUI.EaseUserProfileProvider userProvider;

    private EaseUserUtils() {
    }

    /** The provider's user, or null without a provider. */
    public static EaseUser getUserInfo(String username) {
        return userProvider == null ? null : userProvider.getUser(username);
    }
}
