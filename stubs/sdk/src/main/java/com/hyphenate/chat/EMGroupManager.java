// Stand-in for the Hyphenate (Easemob) IM SDK (service SDK, not served here). Plain: there is no IM server,
// so nobody is ever logged in or connected and no message or conversation ever arrives.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;

import java.util.List;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** Null: no group is known. */
    public EMGroup getGroup(String groupId) {
        return null;
    }

    public void loadAllGroups() {
    }

    public void asyncGetJoinedGroupsFromServer(EMValueCallBack<List<EMGroup>> callBack) {
        callBack.onError(EMClient.NO_SERVER, EMClient.NO_SERVER_TEXT);
    }

    public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callBack) {
        callBack.onError(EMClient.NO_SERVER, EMClient.NO_SERVER_TEXT);
    }

    public void asyncDestroyGroup(String groupId, EMCallBack callBack) {
        callBack.onError(EMClient.NO_SERVER, EMClient.NO_SERVER_TEXT);
    }

    public void asyncLeaveGroup(String groupId, EMCallBack callBack) {
        callBack.onError(EMClient.NO_SERVER, EMClient.NO_SERVER_TEXT);
    }
}
