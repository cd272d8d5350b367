package com.dorvino.pelvavik.model;

/**
 * @description 特卖拼单团长信息
 */

public class GroupMemberVo {

    /**
     * 团长uid
     */
    public String uid;
    /**
     * member_type -1 is a placeholder slot, not a real member.
     */
    public String member_id;
    public String member_nickname;
    public String member_avator;
    public int member_type;//0=团长 1=拼单已完成 2=成员 -1=占位
    public int is_follow;

}
