package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

/** A followed user or a fan: name, picture, counts and whether the reader follows them. */
public class MyAttentionResponse extends BaseResponse {
    private String uid;
    private String username;
    private String avatar;
    private String followsNum;
    private String post_num;
    private int isFollow;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFollowsNum() {
        return followsNum;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
