/*
 * Holds one user entry with uid, count, avatar and name as strings, and praise_num and isFollow as
 * ints. Four fields are public and isFollow is private, so only isFollow must go through its
 * accessors. An unset praise_num or isFollow reads as 0.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class TodayStarResponse extends BaseResponse {
    public String uid;
    public String countNumber;
    public String avatar;
    /**
     * Kept as an int here, while the other response classes hold praise_num as a string.
     */
    public int praise_num;
    public String username;
    private int isFollow;

    public String getAvatar() {
        return avatar;
    }

    public String getCountNumber() {
        return countNumber;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountNumber(String countNumber) {
        this.countNumber = countNumber;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Wraps every value in quotes, ints included, so a praise count of 3 prints as praise_num='3'.
     */
    @Override
    public String toString() {
        return "TodayStarResponse{" +
                "uid='" + uid + '\'' +
                ", countNumber='" + countNumber + '\'' +
                ", avatar='" + avatar + '\'' +
                ", praise_num='" + praise_num + '\'' +
                ", username='" + username + '\'' +
                ", isFollow='" + isFollow + '\'' +
                '}';
    }
}
