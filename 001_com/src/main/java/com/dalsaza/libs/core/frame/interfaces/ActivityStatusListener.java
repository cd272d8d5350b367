/*
 * Lets callers ask whether an activity has finished and pass it error messages.
 */
package com.dalsaza.libs.core.frame.interfaces;

public interface ActivityStatusListener {
    boolean isActivityFinish();
    void onActivityError(String msg);
}
