package com.dorvino.pelvavik.quanzi.constants;

/**
 * Shared constants for the quanzi module: app deep links, server endpoints, photo and upload
 * limits, and share channel keys.
 */
public class Constants {

	public final static String URL_OPEN_LOGIN = "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.user.LoginActivity";

	/**
	 * Not final and set nowhere in this class, so it stays 0 until assigned at runtime, and
	 * readers must not use it before then.
	 */
	public static int SCREEN_HEIGHT;
	public static int SCREEN_WIDTH;
	/**
	 * Status code that the server uses to report success.
	 */
	public final static int NET_SUCC = 0;

	/**
	 * Request codes for camera, album and crop results, so each must stay distinct from the
	 * others.
	 */
	public static final int VIDEO_MODEL_TAKE = 110;
	public static final int PHOTO_MODEL_TAKE = 101;
	public static final int PHOTO_MODEL_ALBUM = 102;
	public static final int PHOTO_MODEL_CROP = 103;
	public static final String PHOTO_TEMP_SUFFIX = ".jpg";
	/**
	 * At most 9 images can be attached to one post.
	 */
	public final static int IMG_COUNT_MAX = 9;
	/**
	 * Images are scaled to fit within 640 by 960 pixels and compressed at quality 80 before
	 * upload.
	 */
	public final static int IMG_ZOOM_WIDTH_MAX = 640;
	public final static int IMG_ZOOM_HEIGHT_MAX = 960;
	public final static int IMG_ZOOM_QUALITY = 80;

	public final static int PAGE_SIZE = 10;

	/**
	 * The community server's base address (quan.php, im/register/ and lemaquan/ lie under it); a run
	 * points it at its server.
	 */
	public static String QUAN_URL_BASE = "https://try.shop.example/";

	/**
	 * The endpoints below lie under QUAN_URL_BASE, which the caller puts before them when it sends,
	 * since a run sets the base after this class loads. Most append "mod=...&msg=", so the caller
	 * must append the msg value already URL-encoded.
	 */
	public final static String BASE_URL = "quan.php?";
	/** 发现首页  */
	public final static String URL_FIND_INDEX = BASE_URL + "mod=apiIndex&msg=";
	/** 发现首页点赞  */
	public final static String URL_FABULOUS = BASE_URL + "mod=apiPraise&msg=";
	/** 发现首页我的关注   */
	public final static String URL_MY_ATTENTION = BASE_URL + "mod=apiAttentionList&msg=";
	/** 我的粉丝列表   */
	public final static String URL_MY_FANS = BASE_URL + "mod=apiFollowList&msg=";
	/**
	 * Same endpoint as URL_MY_ATTENTION (apiAttentionList), not the apiFollowList used for fans.
	 */
	public final static String URL_FAN_LIST = BASE_URL + "mod=apiAttentionList&msg=";

	public final static String URL_LOGIN = "pelvavik://action?action=loginAndOpen&open=";

	/** 发现首页关注   */
	public final static String URL_ATTENTION_INDEX = BASE_URL + "mod=apiAttention&msg=";

	/** 发布-获取表情接口 */
	public final static String URL_CHARTLET = BASE_URL + "mod=apiChartlet";

	/** 发布-发表内容-或编辑   */
	public final static String URL_PUBLISH_CONTENT = BASE_URL + "mod=apiAddPost&msg=";

	/** 发布-上传文件  */
	public final static String URL_UPLOAD_FILE = BASE_URL + "mod=uploadFile";

	/** 话题分类   */
	public final static String URL_TOPIC_CATEGORY = BASE_URL + "mod=apiSortName&msg=";

	/** 话题热门话题*/
	public final static String URL_TOPIC_HOT_DIALOG = BASE_URL + "mod=apiSortNameHotTopic&msg=";

	/** 关注-话题*/
	public final static String URL_FOLLOW_TOPIC = BASE_URL + "mod=apiFollowTopic&msg=";

	/** 关注-用户*/
	public final static String URL_FOLLOW = BASE_URL + "mod=apiFollowUser&msg=";

	/** 帖子详情接口*/
	public final static String URL_POST_DETAILS = BASE_URL + "mod=apiPostInfo&msg=";

	/** 今日之星接口*/
	public final static String URL_TODAY_STAR = BASE_URL + "mod=apiMoreTodayKidStart&msg=";

	/** 话题详情接口*/
	public final static String URL_TOPIC_DETAIL = BASE_URL + "mod=apiTopicinfo&msg=";

	/** 个人资料-首页     */
	public final static String URL_PERSONAL_DATA = BASE_URL + "mod=apiToUserInfo&msg=";

	/** 个人资料-帖子列表-个人信息     */
	public final static String URL_PERSONAL_DATA_POST_LIST = BASE_URL + "mod=apiUserInfo&msg=";

	/** 个人资料-创建 编辑信息*/
	public final static String URL_PERSONAL_INFORMATION = BASE_URL + "mod=apiUpUserInfo&";
	/**
	 * Same mod as URL_PERSONAL_INFORMATION but without the trailing "&", for callers that send
	 * parameters in the body.
	 */
	public final static String UpdataUser = BASE_URL + "mod=apiUpUserInfo";

	/** 帖子、话题-分享     */
	public final static String URL_SHARE_INFO = BASE_URL + "mod=apiShare&msg=";

	/** 评论列表   */
	public final static String URL_COMMENT_LIST = BASE_URL + "mod=apiPostInfoComment&msg=";

	/** 提交评论    */
	public final static String URL_SUBMIT_COMMENT = BASE_URL + "";

	/** 删除评论    */
	public final static String URL_DELETE_COMMENT = BASE_URL + "mod=apiDeleteCm&msg=";

	/** 删除帖子  */
	public final static String URL_DELETE_POSTS = BASE_URL + "mod=apiDeletePost&msg=";
	//--------------------分享---------------------------

	public final static String SHARE_URL = "pelvavik://action?action=share&";

	/**
	 * Share channel keys go into SHARE_URL, and their spelling ("QQFirend") must match what the
	 * host app expects.
	 */
	public final static String SHARE_QQ = "QQFirend";
	public final static String SHARE_WX = "WXFriends";
	public final static String SHARE_CIRCLE = "WXCircle";
	public final static String SHARE_ZONE = "QZone";
	public final static String SHARE_WB = "WB";
	/**
	 * Callers append the target page address, which must be URL-encoded because it sits inside a
	 * query parameter.
	 */
	public final static String URL_WEBVIEW = "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=";

	public final static String EDIT_BABY_INFO_URL = "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.WebViewActivity&url=https://m.shop.example/baby/infolist";

	/**商品标签请求.*/
	public final static String BASE_GOODS_TAG_URL = "http://image.shop.example/images_db/";

	/** 获取环信IM参数地址 (under QUAN_URL_BASE, like the endpoints above) */
	public final static String Get_HX_IMID = "im/register/";

	/**
	 * Callers append the product SKU as the bundle value.
	 */
	public final static String GOODS_DETAIL_URL = "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity&INTENT_PRODUCT_SKU_BUNDLE=";

	/**快捷登录的 密码*/
	public final static String LOGIN_HX_PWD = "<HX_LOGIN_PASSWORD>";

	/** 仅供测试使用*/
	public static String TEST_UID = "";

}
