/*
 * Data for sharing an order after purchase: an O2O product share block and an activity share block
 * of the same shape, group-share text, coupon content, a share model, gift card entities,
 * flash-sale timing, pregnancy points data and a list of shopping-credit return entries. The
 * nested classes are plain field holders.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.ShareModelVo;
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.ArrayList;

public class OrderShareInfoResponse extends BaseResponse {

    public O2OShareInfo o2o_share_info;    //o2o商品
    public String share_prompt_msg;     //拉群分享文案
    public String coupon_content;     //优惠券内容
    public ShareModelVo share_model;   //分享
    /**
     * Reuses O2OShareInfo, so the activity share block has the same title, subtitle, content and
     * QR code fields as the product block.
     */
    public O2OShareInfo le_activity_share_info;   //活动分享
    public ActionCodeVo act_code_app_res_vo;   //礼品卡实体集


    /**
     * Groups the flash-sale remaining time, overtime and description texts.
     */
    public LightningInfo lightning_info;    //闪购信息

    //孕妇的孕期数据
    public String pregnant_woman_points;
    public String pregnant_woman_url;

    //订单页返购物金信息
    public ArrayList<ReturnGift> return_gift_list;

    /**
     * Shared by o2o_share_info and le_activity_share_info.
     */
    public class O2OShareInfo {

        public String qr_code_str;          //二维码图片
        public String title;                //标题
        public String shop_info_content;         //内容
        public String sub_title;
    }

    /**
     * One shopping-credit entry shown on the order page: icon, text and a button with its type,
     * label and link.
     */
    public class ReturnGift {

        public int gift_btn_type;
        public String gift_icon;
        public String gift_content;
        public String gift_btn_content;
        public String gift_btn_link;
    }

    public class LightningInfo {

        public String receiver_time;          //剩余时间

        public String lightning_overtime;     //过时

        public String lightning_desc;         //描述
    }

}
