/*
 * Receives the messages that LeakHandler forwards while its weakly held owner is alive.
 */
package com.dalsaza.libs.core.comm.utils.handler;

import android.os.Message;

public interface LeakHandlerCallback {
    void leakHandleMessage(Message msg);
}
