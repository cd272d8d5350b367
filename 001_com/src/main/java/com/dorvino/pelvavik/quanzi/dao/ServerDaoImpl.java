/*
 * Sends the community feature's server calls as HTTP requests through one shared LeHttpHelper.
 * Each method fills a request bean with its arguments, reads the current login token from the
 * Context and adds it when present, then passes the endpoint URL, the bean and a response class to
 * the helper. The caller's RequestListener receives the result. The helper is built once in the
 * constructor. The token field is rewritten on every call, so it only ever holds the value read by
 * the latest request.
 */
package com.dorvino.pelvavik.quanzi.dao;

import android.content.Context;

import com.dorvino.pelvavik.quanzi.constants.Constants;
import com.dorvino.pelvavik.quanzi.model.HuanXinIDBean;
import com.dorvino.pelvavik.quanzi.model.request.AttentionIndexRequest;
import com.dorvino.pelvavik.quanzi.model.request.CommentListRequest;
import com.dorvino.pelvavik.quanzi.model.request.DeleteCommentRequest;
import com.dorvino.pelvavik.quanzi.model.request.DeletePostsRequest;
import com.dorvino.pelvavik.quanzi.model.request.DialogCategoryRequest;
import com.dorvino.pelvavik.quanzi.model.request.DialogDetailRequest;
import com.dorvino.pelvavik.quanzi.model.request.DialogHotLabelRequest;
import com.dorvino.pelvavik.quanzi.model.request.FabulousRequest;
import com.dorvino.pelvavik.quanzi.model.request.FanListRequest;
import com.dorvino.pelvavik.quanzi.model.request.FindIndexRequest;
import com.dorvino.pelvavik.quanzi.model.request.FollowRequest;
import com.dorvino.pelvavik.quanzi.model.request.FollowTopicRequest;
import com.dorvino.pelvavik.quanzi.model.request.HuanXinIMIDRequest;
import com.dorvino.pelvavik.quanzi.model.request.MyAttentionRequest;
import com.dorvino.pelvavik.quanzi.model.request.PersonalDataPostListRequest;
import com.dorvino.pelvavik.quanzi.model.request.PersonalDataRequest;
import com.dorvino.pelvavik.quanzi.model.request.PostDetailsRequest;
import com.dorvino.pelvavik.quanzi.model.request.PublishContentRequest;
import com.dorvino.pelvavik.quanzi.model.request.ShareInfoRequest;
import com.dorvino.pelvavik.quanzi.model.request.SubmitCommentRequest;
import com.dorvino.pelvavik.quanzi.model.request.TodayKidStarRequest;
import com.dorvino.pelvavik.quanzi.model.response.AttentionResponse;
import com.dorvino.pelvavik.quanzi.model.response.CommentListResponse;
import com.dorvino.pelvavik.quanzi.model.response.DialogCategoryResponse;
import com.dorvino.pelvavik.quanzi.model.response.FabulousResponse;
import com.dorvino.pelvavik.quanzi.model.response.FanListResponse;
import com.dorvino.pelvavik.quanzi.model.response.FindResponse;
import com.dorvino.pelvavik.quanzi.model.response.FollowResponse;
import com.dorvino.pelvavik.quanzi.model.response.HotLabelResponse;
import com.dorvino.pelvavik.quanzi.model.response.MyAttentionResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalDataPostListResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalDataResponse;
import com.dorvino.pelvavik.quanzi.model.response.PostDetailsResponse;
import com.dorvino.pelvavik.quanzi.model.response.PublishContentResponse;
import com.dorvino.pelvavik.quanzi.model.response.ShareInfoResponse;
import com.dorvino.pelvavik.quanzi.model.response.SubmitCommentResponse;
import com.dorvino.pelvavik.quanzi.model.response.TalentResponse;
import com.dorvino.pelvavik.quanzi.model.response.TopicInfoResponse;
import com.dorvino.pelvavik.quanzi.utils.StringUtils;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;

/**
 * The methods return nothing, so callers get outcomes only through the RequestListener they pass
 * in, parsed into the response class each method names.
 */
public class ServerDaoImpl implements ServerDao {

    /**
     * One helper per ServerDaoImpl carries every request, so the options set in the constructor
     * apply to all the calls below.
     */
    private LeHttpHelper httpHelper;
    /**
     * Kept so each call can read the token fresh through TokenOperation, and handed to the helper
     * at construction.
     */
    private Context context;
    /**
     * Overwritten at the start of every request method and then copied into that method's bean; no
     * method reads a value left by an earlier call.
     */
    private String token;
    /**
     * Creates the helper eagerly, so a ServerDaoImpl is ready to send as soon as it exists.
     */
    public ServerDaoImpl(Context context) {
        this.context=context;
        RequestOptions options = new RequestOptions();
        // The option is set before the helper is built because the options object is handed over
        // at construction; setting it afterwards would not be guaranteed to take effect.
        options.setCancelIfActivityFinish(true);
        httpHelper = new LeHttpHelper(context, options);
    }

    @Override
    public void doFollowTopic(String uid, String topic_id, RequestListener listener) {
        //关注话题
        FollowTopicRequest request=new FollowTopicRequest();
        request.uid=uid;
        request.topic_id=topic_id;
        // Read on every call rather than cached once, so a login or logout between calls changes
        // the token sent with the next request.
        token= TokenOperation.getToken(context);
        // When the check finds the token empty, the bean's token stays at its default and the
        // request goes out anyway instead of failing; every method below repeats this rule.
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // The URL is the shared base plus a query naming the action through mod, with msg left
        // blank; the bean carries the arguments, and FollowResponse is the type handed to the
        // listener.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiFollowTopic&msg=", request, FollowResponse.class,listener);

    }

    @Override
    public void getAttentionIndex(String uid, String page, RequestListener listener) {
        //发现关注
        AttentionIndexRequest request=new AttentionIndexRequest();
        request.uid=uid;
        request.page=page;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // The page argument is a String passed through unchanged, so any page numbering is decided
        // by the caller and the server.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiAttention&msg=", request, AttentionResponse.class,listener);

    }

    @Override
    public void getCommentList(String uid, String post_id, String page, RequestListener listener) {
    //评论列表
        CommentListRequest request=new CommentListRequest();
        request.uid=uid;
        request.post_id=post_id;
        request.page=page;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Same shape as the others, with post_id and page selecting which post's comments and
        // which page of them come back.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiPostInfoComment&msg=", request, CommentListResponse.class,listener);

    }

    @Override
    public void getDeleteComment(String uid, String comment_id, RequestListener listener) {
        //删除评论
        DeleteCommentRequest request=new DeleteCommentRequest();
        request.uid=uid;
        request.comment_id=comment_id;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Parsed into FollowResponse, the same class used by the follow calls, so the listener
        // receives that type for a delete as well.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiDeleteCm&msg=", request, FollowResponse.class,listener);

    }

    @Override
    public void getDeletePosts(String uid, String post_id, RequestListener listener) {
        //删除发帖
        DeletePostsRequest request=new DeletePostsRequest();
        request.uid=uid;
        request.post_id=post_id;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Deleting a post also resolves to FollowResponse, so the comment-delete, post-delete and
        // follow listeners all handle the same response class.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiDeletePost&msg=", request, FollowResponse.class,listener);

    }

    @Override
    public void getDialogCategory(String uid, String type, String topic_id, String page, RequestListener listener) {
        //话题栏目
        DialogCategoryRequest request=new DialogCategoryRequest();
        request.uid=uid;
        request.type=type;
        request.topic_id=topic_id;
        request.page=page;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Sends the same uid, type and topic_id as the hot-label call below, plus page, but to the
        // apiSortName action with its own response class.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiSortName&msg=", request, DialogCategoryResponse.class,listener);

    }

    @Override
    public void getDialogHotLabel(String uid, String type, String topic_id, RequestListener listener) {
        //热门标签
        DialogHotLabelRequest request=new DialogHotLabelRequest();
        request.uid=uid;
        request.type=type;
        request.topic_id=topic_id;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // No page field is set here, so this request always asks for a single unpaged result.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiSortNameHotTopic&msg=", request, HotLabelResponse.class,listener);

    }

    @Override
    public void getFabulous(String uid, String post_id, RequestListener listener) {
        //点赞
        FabulousRequest request=new FabulousRequest();
        request.uid=uid;
        request.post_id=post_id;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Goes through post rather than doPost; which of the two a method uses is the only
        // difference in how the helper is called, and any effect of it lies inside LeHttpHelper.
        httpHelper.post(Constants.QUAN_URL_BASE + "quan.php?mod=apiPraise&msg=", request, FabulousResponse.class,listener);

    }

    @Override
    public void getFanList(String uid, String user_uid, RequestListener listener) {
        //用户关注列表
        FanListRequest request=new FanListRequest();
        request.uid=uid;
        request.user_uid=user_uid;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Targets apiAttentionList, the same action getMyAttention uses, but with FanListRequest
        // and FanListResponse and through post instead of doPost.
        httpHelper.post(Constants.QUAN_URL_BASE + "quan.php?mod=apiAttentionList&msg=", request, FanListResponse.class,listener);

    }

    @Override
    public void getFindIndex(String uid, String page, RequestListener listener) {
        //发现第一个首页涵盖儿达人，发帖，热门话题

        FindIndexRequest request=new FindIndexRequest();
        // Unlike the other methods, uid is only copied when non-empty, so a caller with no user id
        // leaves the bean's uid at its default instead of sending an empty value.
        if(!StringUtils.isEmpty(uid)){
            request.uid = uid;
        }
        request.page=page;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Logs the requested page at error level on every call to this method.
        LogUtils.e("http=",">>>>"+page);
        // The response is parsed into FindResponse, the type the listener gets for this first
        // discovery page.
        httpHelper.post(Constants.QUAN_URL_BASE + "quan.php?mod=apiIndex&msg=", request, FindResponse.class, listener);

    }

    @Override
    public void getFollow(String uid, String follow_uid, RequestListener listener) {
        //关注用户
        FollowRequest followRequest=new FollowRequest();
        followRequest.uid=uid;
        followRequest.follow_uid=follow_uid;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            followRequest.token=token;
        }
        // The bean is named followRequest here, but the token handling and send follow the same
        // rule as every other method.
        httpHelper.post(Constants.QUAN_URL_BASE + "quan.php?mod=apiFollowUser&msg=", followRequest, FollowResponse.class,listener);
    }

    @Override
    public void getHaunXinIMID(String user_id, RequestListener listener) {
        //生成或获取用户im id

        HuanXinIMIDRequest request=new HuanXinIMIDRequest();
        request.user_id=user_id;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token=token;
        }
        // The only call whose path is not quan.php. It goes to the im/register/ path under the
        // same base and is parsed into HuanXinIDBean, with user_id as the sole argument field.
        httpHelper.post(Constants.QUAN_URL_BASE + "im/register/", request, HuanXinIDBean.class, listener);
    }

    @Override
    public void getMyAttention(String uid, String user_uid, RequestListener listener) {
        //我的关注
        MyAttentionRequest request=new MyAttentionRequest();
        request.uid=uid;
        request.user_uid=user_uid;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Sends MyAttentionRequest to apiAttentionList and parses into MyAttentionResponse through
        // doPost.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiAttentionList&msg=", request, MyAttentionResponse.class,listener);
    }

    @Override
    public void getMyFans(String uid, String user_uid, RequestListener listener) {
        //我的粉丝
        MyAttentionRequest request=new MyAttentionRequest();
        request.uid=uid;
        request.user_uid=user_uid;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // apiFollowList with MyAttentionResponse: the listener sees the same response class as
        // getMyAttention.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiFollowList&msg=", request, MyAttentionResponse.class,listener);
    }

    @Override
    public void getPersonalData(String uid, String user_uid,String type,String page, RequestListener listener) {
        //个人资料页
        PersonalDataRequest request=new PersonalDataRequest();
        request.uid=uid;
        request.user_uid=user_uid;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Uses the apiToUserInfo action for the profile header data, distinct from apiUserInfo
        // used for the profile's post list below.
        httpHelper.post(Constants.QUAN_URL_BASE + "quan.php?mod=apiToUserInfo&msg=", request, PersonalDataResponse.class,listener);
    }

    @Override
    public void getPersonalDataPostList(String uid, String user_uid, String type, String page, RequestListener listener) {
        //个人资料页帖子列表
        PersonalDataPostListRequest request=new PersonalDataPostListRequest();
        request.uid=uid;
        request.user_uid=user_uid;
        request.type=type;
        // Type and page are copied here, so this request, not the profile-data one, carries the
        // list's filter and page number.
        request.page=page;

        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiUserInfo&msg=", request, PersonalDataPostListResponse.class,listener);

    }

    @Override
    public void getPostDetails(String uid, String post_id, String page, RequestListener listener) {
        //帖子详情
        PostDetailsRequest request=new PostDetailsRequest();
        request.uid=uid;
        request.post_id=post_id;
        request.page=page;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiPostInfo&msg=", request, PostDetailsResponse.class,listener);

    }

    /**
     * Takes eight content fields plus the listener and copies each one into the bean unchanged; no
     * argument is checked or defaulted here.
     */
    @Override
    public void getPublishContent(String uid, String pic, String product_id, String type, String av_url, String topic_id, String message, String data, RequestListener listener) {
        //发帖
        PublishContentRequest request=new PublishContentRequest();
        request.uid=uid;
        request.pic=pic;
        request.product_id=product_id;
        request.type=type;
        request.av_url=av_url;
        request.topic_id=topic_id;
        request.message=message;
        request.data=data;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Sent through post and parsed into PublishContentResponse for the caller's listener.
        httpHelper.post(Constants.QUAN_URL_BASE + "quan.php?mod=apiAddPost&msg=", request, PublishContentResponse.class,listener);
    }

    @Override
    public void getShareInfo(String mod, String topic_id, String post_id, String uid, String sort_id, RequestListener listener) {

        //分享信息
        ShareInfoRequest request=new ShareInfoRequest();
        // The bean has its own mod field, filled from the argument and sent in addition to the
        // mod=apiShare already fixed in the URL query.
        request.mod=mod;
        request.topic_id=topic_id;
        request.post_id=post_id;
        request.uid=uid;
        request.sort_id=sort_id;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Parsed into ShareInfoResponse after the topic, post, user and sort ids are set from the
        // arguments.
        httpHelper.post(Constants.QUAN_URL_BASE + "quan.php?mod=apiShare&msg=", request, ShareInfoResponse.class,listener);


    }

    @Override
    public void getSubmitComment(String uid, String post_id, String to_uid, String content, RequestListener listener) {
        //评论（发布）
        SubmitCommentRequest request=new SubmitCommentRequest();
        request.uid=uid;
        request.post_id=post_id;
        // to_uid is sent alongside post_id, so one call covers both a comment on a post and a
        // reply aimed at a given user.
        request.to_uid=to_uid;
        request.content=content;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // The URL ends at quan.php? with no mod or msg query, unlike every other quan.php call
        // here, so nothing in the URL names the action.
        httpHelper.post(Constants.QUAN_URL_BASE + "quan.php?", request, SubmitCommentResponse.class,listener);

    }

    @Override
    public void getTodayKidStar(String uid, RequestListener listener) {
        //更多发现达人
        TodayKidStarRequest request=new TodayKidStarRequest();
        // Only uid and the token are sent, so the server receives no paging or filter from this
        // call.
        request.uid=uid;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Parsed into TalentResponse through doPost.
        httpHelper.doPost(Constants.QUAN_URL_BASE + "quan.php?mod=apiMoreTodayKidStart&msg=", request, TalentResponse.class,listener);

    }

    @Override
    public void getTopicDetail(String uid, String type, String topic_id, String page, RequestListener listener) {
        //话题详情
        DialogDetailRequest request=new DialogDetailRequest();
        request.uid=uid;
        request.type=type;
        request.topic_id=topic_id;
        request.page=page;
        token= TokenOperation.getToken(context);
        if(!StringUtils.isEmpty(token)){
            request.token = token;
        }
        // Sends the same four fields as getDialogCategory but to apiTopicinfo through post, and
        // parses into TopicInfoResponse.
        httpHelper.post(Constants.QUAN_URL_BASE + "quan.php?mod=apiTopicinfo&msg=", request, TopicInfoResponse.class,listener);

    }
}
