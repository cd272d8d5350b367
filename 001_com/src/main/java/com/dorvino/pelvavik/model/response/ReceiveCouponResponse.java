package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.List;

/**
 *
 * 描述: 发券接口 集团版
 *
 * 领券中心
 *
 */


public class ReceiveCouponResponse extends BaseResponse {

    /**
     * Status and type are plain strings compared against the values listed in the field comments,
     * so spelling matters.
     */
    public static class CouponVo{
        public int promotion_id;  //活动 id
        public int coupon_jump_id; //  0 详情 1 列表
        public String title;    // 活动标题
        public String info;     //活动信息
        public String status;   // 状态  unreach:未开始 ,available:立即领取   , received :已领取    received_all:已领完
        public String type;   //  hot: 热门,promotion:暖销
        public String starttime;     // 开始时间
        public String endtime;      // 结束时间
        public String time_range;       // 活动期间
        public String value_name;  // 获取的价值
        public String coupons_explain; // 使用描述
        public int initial_qty;        // 初始数量
        public int surplus;            // 剩余量
        public int num_cost;           // 碎片
        public String topic_url;           // 跳转地址
        public String max_discounts_amount_val;    //满减金额
        public String has_receive_percentage;    // 现价百分比
        public int voucher_flag;              //是否为优惠券活动
        public int gettimes;             // 已领取
        public boolean has_receive;             // 是否已领取
        public int coupon_value_type;   // 优惠券类型
    }

    /**
     * ShareVo is still kept as the type of share_vo.
     */
    @Deprecated
    public class ShareVo{
        public String img;
        public String content;
        public String title;
        public String url;
    }
    public List<CouponVo> receive_coupon_vo;
    public ShareVo share_vo;

}
