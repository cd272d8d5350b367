/*
 * Maps each home-page module kind to the string code that identifies it, held in public static
 * fields. The codes are strings, not numbers, so matching one needs string equality. Some codes
 * are shared by two names, so such names cannot be told apart by code alone. moduleArr gathers a
 * subset of these codes into one array, built from the fields above it when the class is
 * initialized.
 */
package com.pelvavik.library.le_library.config;

public class HomePageModelType {
    /**
     * Fields without final can be reassigned at runtime by any caller, and a new value would then
     * be seen by every later reader of that field.
     */
    public static String MODEL_IMAGE_FOUR_GROUP = "4";  //四宫格
    public static String MODEL_PRODUCT_LIST = "31";  //爆款推荐
    public static String MODEL_GUESS_YOU_LIKE_GROUP = "996";    //猜你喜欢 添加的黑夹层
    public static String MODEL_HOMEPAGE_SECTION = "999";    //分割线
    public static String MODEL_TIP = "36";  //提示
    public static String MODEL_IMAGE_ONE_GROUP = "1";   //banner
    public static String MODEL_SCENE_TWO_PIC = "0";     //首页场景化两张图
    public static String MODEL_ERROR = "-1";
    public static String MODEL_IMAGE_TWO_GROUP = "2";    //左一右二
    public static String MODEL_IMAGE_THREE_GROUP = "3";     //左一右三
    public static String MODEL_IMAGE_POINT_LEFT_GROUP = "5";//首页中的左右结构 左一右二
    public static String MODEL_IMAGE_POINT_RIGHT_GROUP = "6";//首页中的左右结构 左二右一
    public static String MODEL_IMAGE_BANNER_GROUP = "7";        //banner
    /**
     * Final fields set from a string literal are compile-time constants, so other classes take
     * their value when they are compiled rather than reading it here.
     */
    public static final String MODEL_IMAGE_TEXT_1 = "8";
    public static final String MODEL_IMAGE_TEXT_2 = "9";
    public static final String MODEL_IMAGE_TEXT_3 = "10";
    public static String MODEL_PRODUCT_PAGER = "995";   //首页左一大图分页加载
    public static String MODEL_GUESS_YOU_LIKE_SECTION = "997";  //猜你喜欢分割线
    public static String MODEL_GUESS_YOU_LIKE_PRODUCT = "998";  //猜你喜欢
    public static String MODEL_ICON_4_GROUP = "21";
    public static String MODEL_ICON_5_GROUP = "22";
    public static final String MODEL_SECKILL = "23";  //惊天秒杀
    /**
     * Shares code "22" with MODEL_ICON_5_GROUP, so a module with code "22" matches both names.
     */
    public static String MODEL_BABY_HOUSE = "22"; //宝宝的房子 第五个
    /**
     * Shares code "23" with MODEL_SECKILL.
     */
    public static String MODEL_SCROLL_ICON = "23";  //滚动的图标
    public static String MODEL_SCROLL_2_ICON = "24";  //一行滚动的图标
    public static final String MODEL_NEW_SECKILL = "26";    //新的秒杀
    public static String MODEL_MARKET_GROUP = "25";         //产品集合组
    public static final String MODEL_RECENT_STORE = "30";   //最近门店活动
    public static String MODEL_PRODUCT_GRID = "32";         //商品表格
    public static String MODEL_PRODUCT_3_CELL = "33";         //商品表格
    public static String MODEL_PRODUCT_4_CELL = "34";         //商品表格
    public static String MODEL_PRODUCT_HORIZONTAL_SCROLLED = "35"; //商品横向滚动
    /**
     * Shares code "35" with MODEL_PRODUCT_HORIZONTAL_SCROLLED.
     */
    public static String MODEL_PRODUCT_4_GROUP = "35"; //4个商品
    public static String MODEL_SPACE_GROUP = "37"; //空间组
    public static String MODEL_FULL_AD = "38"; //全屏广告
    public static String MODEL_PRODUCT_PAGER_FLAG = "99";   //首页左一大图分页加载标记
    public static final String MODEL_IMAGE_TEXT_7 = "14";
    public static final String MODEL_IMAGE_TEXT_8 = "15";
    public static String MODEL_IMAGE_TEXT_9 = "27"; //第四页的三个单元
    public static final String MODEL_IMAGE_TEXT_2_ITEM = "51";
    public static final String MODEL_IMAGE_TEXT_3_ITEM = "52";
    public static final String MODEL_IMAGE_TEXT_4_ITEM = "53"; //上型秒杀类似图文混排第四页的单元
    public static String MODEL_IMAGE_TEXT_10 = "29"; //上型秒杀类似图文混排第一页的单元
    public static final String MODEL_SEC_KILL_2_GOODS = "28"; //新的秒杀滑动 （底部空间折叠）
    public static final String MODEL_SEC_KILL_2_GOODS_GROUP = "54";//种草清🔥
    /**
     * Shares code "29" with MODEL_IMAGE_TEXT_10.
     */
    public static final String MODEL_SEC_KILL_4_GOODS = "29";
    /**
     * Copies the current field values once, at class initialization, so a later reassignment of a
     * non-final field does not change this array. It must stay after the fields it lists, because
     * static fields are set in textual order. If it were moved above them, a non-final entry such
     * as MODEL_TIP would still be null when copied. Its entries are in listing order, not in code
     * order.
     */
    public static String[] moduleArr = {
            MODEL_ERROR,                    //-1错误
            MODEL_IMAGE_ONE_GROUP,          //1图片大banner
            MODEL_IMAGE_TWO_GROUP,          //2图片两张
            MODEL_IMAGE_THREE_GROUP,        //3图片三张
            MODEL_IMAGE_FOUR_GROUP,         //4四宫格
            MODEL_IMAGE_POINT_LEFT_GROUP,
            MODEL_IMAGE_POINT_RIGHT_GROUP,
            MODEL_IMAGE_BANNER_GROUP,
            MODEL_ICON_4_GROUP,
            MODEL_ICON_5_GROUP,
            MODEL_SECKILL,
            MODEL_SCROLL_2_ICON,
            MODEL_SEC_KILL_2_GOODS,
            MODEL_SEC_KILL_4_GOODS,
            MODEL_SEC_KILL_2_GOODS_GROUP,
            MODEL_PRODUCT_LIST,//爆款推荐列表
            MODEL_PRODUCT_GRID,
            MODEL_PRODUCT_3_CELL,
            MODEL_PRODUCT_4_CELL,
            MODEL_PRODUCT_HORIZONTAL_SCROLLED,
            MODEL_TIP,//提示
            MODEL_SPACE_GROUP,
            MODEL_FULL_AD,//全屏广告，
            MODEL_IMAGE_TEXT_2_ITEM,
            MODEL_IMAGE_TEXT_3_ITEM,
            MODEL_IMAGE_TEXT_4_ITEM,
            MODEL_PRODUCT_PAGER,
            MODEL_GUESS_YOU_LIKE_GROUP,
    };
}
