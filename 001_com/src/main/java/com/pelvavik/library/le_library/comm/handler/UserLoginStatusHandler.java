/*
 * Callback interface with a single method for reacting to a user login.
 */
package com.pelvavik.library.le_library.comm.handler;

public interface UserLoginStatusHandler {
    
    void onUserLogin();
    
}
