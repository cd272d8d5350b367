package com.pelvavik.library.le_library.model;

/**
 * An ad as cached by AdOperation: an image (url, size) with its target (link), the place it shows
 * (type) and its business id.
 */
public class O2OAdInfoVo extends ImageVo {

    public static final String O2O_AD_TYPE_3 = "3";    //我的页面
    public static final String O2O_AD_TYPE_4 = "4";    //订单列表页面
    public static final String O2O_AD_TYPE_5 = "5";    //分类页
    public static final String O2O_AD_TYPE_7 = "7";    //首页
    public static final String O2O_AD_TYPE_9 = "9";    //支付成功页
    public static final String O2O_AD_TYPE_10 = "10";  //扫码支付成功页
    public static final String O2O_AD_TYPE_13 = "13";  //购物车
    public static final String O2O_AD_TYPE_14 = "14";  //启动页面

    public String type;
    public String business_id;
}
