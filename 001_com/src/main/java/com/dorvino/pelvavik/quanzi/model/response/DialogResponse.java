/*
 * Models one post or topic entry: its author, text, images, counters and the current user's flags.
 * It can be filled through the public fields or through the accessors. Most values, including
 * counts and yes/no flags, are kept as strings exactly as received, while is_status and isTopciEnd
 * are ints. The two text getters pass the stored text through StringUtils.unicode2utf8 before
 * returning it. toString dumps every field as currently stored, and the class is Serializable so
 * the whole entry can be passed as one object.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.dorvino.pelvavik.quanzi.imageselector.bean.Image;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DialogResponse extends BaseResponse implements Serializable {
    public String endtime;
    public int is_status;
    public String summary;
    public String title;
    public String subtitle;
    /**
     * Image list that starts empty. It is separate from pic below, which holds plain strings, and
     * each setter replaces its list wholesale.
     */
    public List<Image> post = new ArrayList<>();
    public String topic_id;
    /**
     * Two separate end flags exist, isTopicEnd as a string and isTopciEnd as an int. Nothing here
     * keeps them in step, so a reader must use whichever one the source fills.
     */
    public String isTopicEnd;
    public String picCount;  //帖子中图片的个数
    /**
     * An int defaults to 0, so when the source leaves this out it reads as in progress.
     */
    public int isTopciEnd; //0：进行中，1：已结束
    public String uid;  //用户uid

    public String username;//用户名称
    public String message; //内容
    /**
     * Unlike post and pic, comment starts as null, so callers must check it before iterating.
     */
    public List<CommentListResponse> comment;
    public String is_best;//是否是最佳帖子 1:最佳 0：普通
    public List<String> pic = new ArrayList<>();
    public String dateline;//评论时间
    public String comment_num;
    public String praise_num;
    public String type; //类型： dairy日记
    public String post_id; //帖子ID
    public String isPraise; //用户是否点赞
    public String avatar;  //用户头像
    public String baby_age;
    public String isFashon; //当前用户是否喜欢
    /**
     * The fields from here down are private and reachable only through the accessors.
     */
    private String isFollow; //当前用户是否添加关注
    private String activity;
    private String activity_url;
    private String post_num;
    private String content;
    /**
     * A third end flag, kept as a string and independent of isTopicEnd and isTopciEnd.
     */
    private String isEnd; //是否结束

    public String getActivity() {
        return activity;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBaby_age() {
        return baby_age;
    }

    public List<CommentListResponse> getComment() {
        return comment;
    }

    public String getComment_num() {
        return comment_num;
    }

    /**
     * Decodes on every call without storing the result. content itself keeps its received form,
     * which is also what toString shows.
     */
    public String getContent() {
        return StringUtils.unicode2utf8(content);
    }

    public String getDateline() {
        return dateline;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public String getIsFashon() {
        return isFashon;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public int getIsTopciEnd() {
        return isTopciEnd;
    }

    public String getIsTopicEnd() {
        return isTopicEnd;
    }

    public String getIs_best() {
        return is_best;
    }

    public int getIs_status() {
        return is_status;
    }

    /**
     * Unlike getContent, this writes the decoded text back into message. A second call therefore
     * decodes the already decoded value again, and toString afterwards shows the decoded text.
     */
    public String getMessage() {
        if (message != null) {
            return message = StringUtils.unicode2utf8(message);
        }
        // Reached only when message is null, so null comes back without calling the converter.
        return message;
    }

    public List<String> getPic() {
        return pic;
    }

    public String getPicCount() {
        return picCount;
    }

    public List<Image> getPost() {
        return post;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPost_num() {
        return post_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBaby_age(String baby_age) {
        this.baby_age = baby_age;
    }

    public void setComment(List<CommentListResponse> comment) {
        this.comment = comment;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * Stores raw text; decoding happens only when getContent is called.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public void setIsFashon(String isFashon) {
        this.isFashon = isFashon;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsTopciEnd(int isTopciEnd) {
        this.isTopciEnd = isTopciEnd;
    }

    public void setIsTopicEnd(String isTopicEnd) {
        this.isTopicEnd = isTopicEnd;
    }

    public void setIs_best(String is_best) {
        this.is_best = is_best;
    }

    public void setIs_status(int is_status) {
        this.is_status = is_status;
    }

    /**
     * New raw text stored here is what the next getMessage call decodes and overwrites.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public void setPost(List<Image> post) {
        this.post = post;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order, with content and message as currently stored rather
        // than as their getters would return them.
        return "DialogResponse{" +
                "endtime='" + endtime + '\'' +
                "is_status='" + is_status + '\'' +
                ", summary='" + summary + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", post=" + post +
                ", topic_id='" + topic_id + '\'' +
                ", isTopicEnd='" + isTopicEnd + '\'' +
                ", picCount='" + picCount + '\'' +
                ", isTopciEnd=" + isTopciEnd +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", message='" + message + '\'' +
                ", comment=" + comment +
                ", is_best='" + is_best + '\'' +
                ", pic=" + pic +
                ", dateline='" + dateline + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", praise_num='" + praise_num + '\'' +
                ", type='" + type + '\'' +
                ", post_id='" + post_id + '\'' +
                ", isPraise='" + isPraise + '\'' +
                ", avatar='" + avatar + '\'' +
                ", baby_age='" + baby_age + '\'' +
                ", isFashon='" + isFashon + '\'' +
                ", isFollow='" + isFollow + '\'' +
                ", activity='" + activity + '\'' +
                ", activity_url='" + activity_url + '\'' +
                ", post_num='" + post_num + '\'' +
                ", content='" + content + '\'' +
                ", isEnd='" + isEnd + '\'' +
                '}';
    }
}
