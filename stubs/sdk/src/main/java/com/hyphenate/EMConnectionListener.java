// Stand-in for the Hyphenate (Easemob) IM SDK (service SDK, not served here). Plain: there is no IM server,
// so nobody is ever logged in or connected and no message or conversation ever arrives.
// The type EMClient.addConnectionListener takes (the app's ThirdPlugService.ImConnectionListener implements it).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
