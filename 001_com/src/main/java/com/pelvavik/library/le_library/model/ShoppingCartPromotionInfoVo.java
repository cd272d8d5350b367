/*
 * Holds a cart promotion's display fields and converts them into a PromotionInfoVo through
 * transform.
 */
package com.pelvavik.library.le_library.model;

import android.text.TextUtils;

import java.util.List;

//满赠一套凑单规则逻辑所需字段
public class ShoppingCartPromotionInfoVo {

    public boolean show; //是否展示
    public int promotion_id; //营销id
    public int promotion_type; // 营销类型
    public String title;  //标题
    public String promotion_type_title;  //满赠营销活动，title 显示promotion_type_title
    public String promotion_content;  //满赠营销活动文案
    public String content; //文案提示
    public int group_type; //营销分组id 在 购物车->多铺子结算分类
    public int native_push_type;
    public int door_val;
    public boolean native_is_zsx; // 是否是自身商品凑单
    public boolean native_is_pop;
    public String forward_title;  //乐邮专区

    public String forward_link; // 满赠乐邮专区clink地址
    public List<ProductBaseVo> cart_product_vos; //购物车所属于当前营销活动id 的商品
    public boolean cash_group_full; // 满返活动是否加满

    public PromotionExtVo promotion_info_ext;

    /**
     * Copies the promotion fields into a new PromotionInfoVo, sharing the lists and
     * promotion_info_ext by reference. content is taken from promotion_content. forward_title and
     * forward_link are not set, so they stay null in the result.
     */
    public PromotionInfoVo transform() {

        PromotionInfoVo vo = new PromotionInfoVo();
        vo.content = promotion_content;
        // Uses promotion_type_title when it is non-null and non-empty, otherwise title. For
        // example, null and "A" gives "A", while "B" and "A" gives "B".
        vo.title = TextUtils.isEmpty(promotion_type_title) ? title : promotion_type_title;
        vo.promotion_id = promotion_id;
        vo.promotion_type = promotion_type;
        vo.promotion_info_ext = promotion_info_ext;
        vo.group_type = group_type;
        vo.cart_product_vos = cart_product_vos;
        vo.native_push_type = native_push_type;
        vo.door_val = door_val;
        vo.native_is_zsx = native_is_zsx;
        vo.native_is_pop = native_is_pop;
        return vo;
    }
}
