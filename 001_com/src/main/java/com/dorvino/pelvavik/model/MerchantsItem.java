/*
 * Gson-mapped merchant conversation entry: unread count, id, latest message, logo, blocked and
 * on-duty flags, name and IM username. Most fields accept either a camelCase or a snake_case key.
 */
package com.dorvino.pelvavik.model;

import com.google.gson.annotations.SerializedName;

public class MerchantsItem {

    /**
     * unreadCount is a primitive int, so it is 0 when the JSON has neither key. The boxed fields
     * stay null in that case.
     */
    @SerializedName(alternate = "unread_count", value = "unreadCount")
    public int unreadCount;
    public Integer id;
    /**
     * Accepts lastMessage or last_message and maps it to a nested LastMessage object.
     */
    @SerializedName(alternate = "last_message", value = "lastMessage")
    public LastMessage lastMessage;
    @SerializedName(alternate = "last_message_id", value = "lastMessageId")
    public Integer lastMessageId;
    @SerializedName(alternate = "logo_url", value = "logoUrl")
    public String logoUrl;
    @SerializedName(alternate = "is_blocked", value = "isBlocked")
    public Boolean isBlocked;
    @SerializedName(alternate = "on_duty", value = "onDuty")
    public Boolean onDuty;
    public String name;
    public Integer official;
    @SerializedName(alternate = "off_duty_tips", value = "offDutyTips")
    public String offDutyTips;
    public String euid;
    @SerializedName(alternate = "im_username", value = "imUsername")
    public String imUsername;
}
