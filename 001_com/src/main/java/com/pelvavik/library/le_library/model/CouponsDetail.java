/*
 * Serializable coupon detail record with coupon values, validity times, display text, flags and a
 * nested list of OrderNumVo entries.
 */
package com.pelvavik.library.le_library.model;

import java.io.Serializable;
import java.util.List;

public class CouponsDetail implements Serializable{
    public String sku;
    public String product_image;
    public int promotion_id;
    public int type;
    public int coupon_time_type;
    public String value;
    //优惠券折扣类型
    public int coupon_value_type;
    //优惠券类型
    public int coupon_type;
    public String end_date_time;
    //渠道类型
    public int coupon_channel_type;
    public String limit_message;
    //优惠券id
    public String id;
    public String coupon_id;
    //编码
    public String coupon_no;
    // 优惠券剩余可使用金额
    public String amount;
    //有效起始时间
    public String start_date_time;
    // 优惠券是否不能和其他商品一起使用
    public boolean exclusion;
    // 优惠券应用的商品正确的名称
    public String prod_title;
    //最大折扣值
    public String max_discounts_amount_val;
    public String condition;
    public int voucher_flag;
    public String serial_num;
    public String coupons_explain;
    //跳转id
    public int coupon_jump_id;
    //页面取消更多点击更多
    public int fold_up;
    public String coupon_slogan;
    //关联商品
    public String topic_url;
    public String title;
    //优惠券值
    public String coupon_money;
    //领取优惠券按钮文案
    public String number_code;
    public String info;
    //是否可领取
    public int can_receive;
    public int sale_way;
    //是否仅可以读取看不可以操作
    public boolean onlyRead;
    public String time_range;
    /**
     * Java serialization of this object also writes this list, so its elements must be
     * serializable for serialization to succeed.
     */
    public  List<OrderNumVo> coupons_details;



    //展开更多
    public boolean native_open_more = false;

    //是否可使用
    public boolean native_is_enable;
    public String un_useable_reason;


    public boolean pop;
    public int pop_shop_id;
    public boolean is_added;

    public String limited_amount;

}
