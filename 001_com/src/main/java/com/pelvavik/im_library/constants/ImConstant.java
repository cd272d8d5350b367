package com.pelvavik.im_library.constants;

import com.hyphenate.easeui.EaseConstant;

/**
 * Shared IM constants, adding app-specific keys to the EaseConstant set that this class extends.
 */
public class ImConstant extends EaseConstant {
    /**
     * account removed
     **/
    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * account conflict
     **/
    public static final String ACCOUNT_CONFLICT = "conflict";

    /**
     * Broadcast action names; the spelling of the field names is kept because callers refer to
     * them.
     */
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    /**
     * Pseudo user names for fixed list entries such as new friends, groups, chat rooms and robots.
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
