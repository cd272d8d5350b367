// Stand-in for the Hyphenate (Easemob) IM SDK (service SDK, not served here). Plain: there is no IM server,
// so nobody is ever logged in or connected and no message or conversation ever arrives.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId;
    private final String groupName;

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
