// Stand-in for the Hyphenate (Easemob) IM SDK (service SDK, not served here). Plain: there is no IM server,
// so nobody is ever logged in or connected and no message or conversation ever arrives.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.List;

public class EMContactManager {
    EMContactManager() {
    }

    public void aysncGetAllContactsFromServer(EMValueCallBack<List<String>> callBack) {
        callBack.onError(EMClient.NO_SERVER, EMClient.NO_SERVER_TEXT);
    }
}
