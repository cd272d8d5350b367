package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/** A comment of a post with its replies (children); chilid is the id of the user replied to. */
public class CommentListResponse extends BaseResponse {
    private String comment_id;
    private String uid;
    private String username;
    private String avatar;
    private String content;
    private String dateline;
    private String chilid;
    private List<CommentListResponse> children = new ArrayList<>();

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getChilid() {
        return chilid;
    }

    public void setChilid(String chilid) {
        this.chilid = chilid;
    }

    public List<CommentListResponse> getChildren() {
        return children;
    }
}
