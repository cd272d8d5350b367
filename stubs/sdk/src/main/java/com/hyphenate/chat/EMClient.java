// Stand-in for the Hyphenate (Easemob) IM SDK (service SDK, not served here). Plain: there is no IM server,
// so nobody is ever logged in or connected and no message or conversation ever arrives.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

public class EMClient {
    /** The error code and text every server call answers with. */
    static final int NO_SERVER = 2;
    static final String NO_SERVER_TEXT = "no IM server";

    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Sign-in refuses: there is no IM server. */
    public void login(String userName, String password, EMCallBack callBack) {
        callBack.onError(NO_SERVER, NO_SERVER_TEXT);
    }

    /** Nobody is logged in, so logging out always succeeds. */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        callBack.onSuccess();
    }

    public boolean isConnected() {
        return false;
    }

    /** Null: nobody is logged in. */
    public String getCurrentUser() {
        return null;
    }

    /** The connection never changes, so the listener is not kept. */
    public void addConnectionListener(EMConnectionListener listener) {
    }

    public void removeConnectionListener(EMConnectionListener listener) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
