package com.dorvino.pelvavik.quanzi.model.response;

import java.util.ArrayList;
import java.util.List;

/** A post in a feed: author, text, pictures or video, topic, counts and the reader's like and follow. */
public class AttentionDataResponse {
    private String post_id;
    private String uid;
    private String username;
    private String avatar;
    private String baby_age;
    private String type;
    private String title;
    private String subtitle;
    private String topic_id;
    private String message;
    private List<String> pic = new ArrayList<>();
    private String av_url;
    private String dateline;
    private String praise_num;
    private String comment_num;
    private String isPraise;
    private String isFollow;
    private String is_best;
    private List<CommentResponse> comment = new ArrayList<>();

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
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

    public String getBaby_age() {
        return baby_age;
    }

    public void setBaby_age(String baby_age) {
        this.baby_age = baby_age;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public String getAv_url() {
        return av_url;
    }

    public void setAv_url(String av_url) {
        this.av_url = av_url;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIs_best() {
        return is_best;
    }

    public void setIs_best(String is_best) {
        this.is_best = is_best;
    }

    public List<CommentResponse> getComment() {
        return comment;
    }

    public void setComment(List<CommentResponse> comment) {
        this.comment = comment;
    }
}
