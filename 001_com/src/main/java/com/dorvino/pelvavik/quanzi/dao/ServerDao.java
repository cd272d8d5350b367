package com.dorvino.pelvavik.quanzi.dao;

import com.dalsaza.libs.core.net.http.RequestListener;

/**
 * Server calls for the circle feature; every method returns its result through the RequestListener
 * passed last rather than a return value.
 */
public interface ServerDao {
    //发布动态
    void getPublishContent(String postsType, String content, String picture, String topicId, String topicTitle, String routeType, String longitude, String latitude,RequestListener requestListener);
    //动态详情
    void getPostDetails(String backTime, String id, String userId, RequestListener requestListener);
    //点赞
    void getFabulous(String id,String str, RequestListener requestListener);
    //话题详情
    void getTopicDetail(String backTime, String topicId, String userId, String str, RequestListener requestListener);
    //关注，取消关注
    void getFollow(String userType, String str, RequestListener requestListener);
    //我的粉丝
    void getMyFans(String backTime, String str, RequestListener requestListener);
    //获取环信IM ID
    void getHaunXinIMID(String str, RequestListener requestListener);
    //获取动态评论
    void getCommentList(String id, String sortType, String backTime, RequestListener requestListener);
    //提交评论
    void getSubmitComment(String content,String postsId,String toReplyCommentId,String jsonContent, RequestListener requestListener);
    //获取动态的分享信息
    void getShareInfo(String id, String shareType, String platformName, String title, String str, RequestListener requestListener);
    //删除动态
    void getDeletePosts(String ps_id,String unique_cookie,RequestListener requestListener);
    //删除评论
    void getDeleteComment(String reviewId,String unique_cookie,RequestListener requestListener);
    //获取寻对乐园动态
    void getFindIndex(String backTime, String str, RequestListener requestListener);
    //关注首页
    void getAttentionIndex(String backTime, String userId, RequestListener req);
    //话题圈用户个人信息部分
    void getPersonalData(String talkType, String topicId, String str, String backTime, RequestListener requestListener);
    //话题圈用户个人动态列表
    void getPersonalDataPostList(String talkType, String topicId, String str, String backTime, RequestListener requestListener);
    //我的关注
    void getMyAttention(String backTime, String str, RequestListener req);
    //今日萌宝
    void getTodayKidStar(String str, RequestListener req);
    //关注粉丝 粉丝
    void getFanList(String backTime, String str, RequestListener req);

    /**
     * Follow or unfollow a topic, the action chosen by typeField.
     */
    void doFollowTopic(String typeField, String str, RequestListener req);

    // 圈子话题 分类列表
    void getDialogCategory(String type, String exception, String typeField, String str, RequestListener req);

    // 圈子话题 热门话题列表
    void getDialogHotLabel(String type, String typeField, String str, RequestListener req);
}
