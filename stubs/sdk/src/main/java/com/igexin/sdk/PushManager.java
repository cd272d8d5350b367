// Stand-in for the Getui push SDK's PushManager (service SDK, not served here). Plain: the app never registers
// with Getui here (its own push runs through com.obretor), so there is no client id and no feedback is sent.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Null: not registered with Getui. */
    public String getClientid(Context context) {
        return null;
    }

    /** False: nothing is sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
