/*
 * Callback interface with a single method for reacting to a user logout.
 */
package com.pelvavik.library.le_library.comm.handler;

public interface UserLogoutStatusHandler {
    
    void onUserLogout();
}
