/*
 * Declares the server requests behind the circle feature: publishing and deleting posts, comments
 * and likes, following users and topics, and loading feeds, topic pages, profiles and fan lists.
 * Each call sends its arguments and reports back asynchronously through the RequestListener it is
 * given, so implementations decide how requests are built and sent. The interface holds no shared
 * state, and no call depends on another having been made first.
 */
package com.dorvino.pelvavik.quanzi.dao;

import com.dalsaza.libs.core.net.http.RequestListener;

/**
 * Every method returns void and takes the RequestListener last, so the only way to get a result is
 * through that callback. Ids, page numbers and type codes are all passed as Strings, so callers
 * must format numeric values themselves. Despite the "get" prefix, several methods change data on
 * the server, such as publishing, liking, following, commenting and deleting, according to their
 * own comments.
 */
public interface ServerDao {
    //发布动态
    void getPublishContent(String uid, String pic, String product_id, String type, String av_url, String topic_id, String message, String data,RequestListener listener);
    //动态详情
    void getPostDetails(String uid, String post_id, String page, RequestListener listener);
    //点赞
    void getFabulous(String uid,String post_id, RequestListener listener);
    //话题详情
    void getTopicDetail(String uid, String type, String topic_id, String page, RequestListener listener);
    //关注，取消关注
    void getFollow(String uid, String follow_uid, RequestListener listener);
    //我的粉丝
    void getMyFans(String uid, String user_uid, RequestListener listener);
    //获取环信IM ID
    void getHaunXinIMID(String user_id, RequestListener listener);
    //获取动态评论
    void getCommentList(String uid, String post_id, String page, RequestListener listener);
    //提交评论
    void getSubmitComment(String uid,String post_id,String to_uid,String content, RequestListener listener);
    //获取动态的分享信息
    void getShareInfo(String mod, String topic_id, String post_id, String uid, String sort_id, RequestListener listener);
    //删除动态
    void getDeletePosts(String uid,String post_id,RequestListener listener);
    //删除评论
    void getDeleteComment(String uid,String comment_id,RequestListener listener);
    //获取寻对乐园动态
    void getFindIndex(String uid, String page, RequestListener listener);
    //关注首页
    void getAttentionIndex(String uid, String page, RequestListener listener);
    //话题圈用户个人信息部分
    void getPersonalData(String uid, String user_uid, String type, String page, RequestListener listener);
    //话题圈用户个人动态列表
    void getPersonalDataPostList(String uid, String user_uid, String type, String page, RequestListener listener);
    //我的关注
    void getMyAttention(String uid, String user_uid, RequestListener listener);
    //今日萌宝
    void getTodayKidStar(String uid, RequestListener listener);
    //关注粉丝 粉丝
    void getFanList(String uid, String user_uid, RequestListener listener);

    /**
     * Follow or unfollow a topic for the given user.
     */
    void doFollowTopic(String uid, String topic_id, RequestListener listener);

    // 圈子话题 分类列表
    void getDialogCategory(String uid, String type, String topic_id, String page, RequestListener listener);

    // 圈子话题 热门话题列表
    void getDialogHotLabel(String uid, String type, String topic_id, RequestListener listener);
}
