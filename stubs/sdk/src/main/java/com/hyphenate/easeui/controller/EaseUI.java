// Stand-in for the easeui module of the Hyphenate (Easemob) IM SDK (service SDK, not served here).
// Plain: no notifications are ever shown, so resetting the notifier does nothing.
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private final EaseNotifier notifier = new EaseNotifier();

    /** Supplies the nick and avatar shown for a user name (see EaseUserUtils.userProvider). */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static class EaseNotifier {
        public void reset() {
        }
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
