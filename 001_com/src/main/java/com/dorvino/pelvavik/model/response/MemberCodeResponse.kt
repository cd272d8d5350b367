/*
 * Holds the member card response as plain values: one plain class, not a data class, so it gets no
 * generated equals or copy, groups nested data classes for the icon floors, coupons, super gold
 * membership and new-user gift. Every field is nullable except points, so callers must null-check
 * the rest.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.CouponsDetail

/**
 * 会员卡
 */
class MemberCodeResponse(
    val back_cash_balance: String?,
    val balance: String?,               //余额
    val coupons_list: CouponsList?,
    val head_img: String?, //头像
    val look_config: LookConfig?,        //会员二维码楼层展示ICON配置
    val is_new_user_gift: NewUserGift?,    //新用户赠送
    val nick_name: String?,  //名称
    val points: String,
    val super_gold_member: SuperGoldMember?,
    val use_config: UseConfig?,        //会员二维码楼层展示ICON配置
    val renewal_card_str: String?, // 即将到期
) {
    /**
     * Entries for the viewing icon floor carry no name, unlike UseConfig's entries.
     */
    data class LookConfig(
        val title: String?,
        val user_code_icon_look_configs: List<UserCodeIconLookConfig>?,
    ) {
        data class UserCodeIconLookConfig(
            val created_at: String?,
            val id: Int?,
            val img_url: String?,
            val link: String?,
            val sort: Int?,
            val updated_at: String?,
        )
    }

    /**
     * Same shape as LookConfig, but each icon also has a name.
     */
    data class UseConfig(
        val title: String?,
        val user_code_icon_use_configs: List<UserCodeIconUseConfig>?,
    ) {
        data class UserCodeIconUseConfig(
            val created_at: String?,
            val id: Int?,
            val img_url: String?,
            val link: String?,
            val name: String?,
            val sort: Int?,
            val updated_at: String?,
        )
    }

    /**
     * coupon_num is stored apart from detail_list, so nothing here ties it to the list's size.
     */
    data class CouponsList(
        val coupon_num: Int?,
        val detail_list: List<CouponsDetail>?,
        val name: String?,
    )
    /**
     * num_people is the only var in the response; changing it also changes this data class's
     * equals and hashCode.
     */
    data class SuperGoldMember(

        val desc: String?,
        val equity_descs: List<DescriptionVo>?,
        val link: String?,
        val name: String?,
        var num_people: Int?,
        val price: String?,
        val title: String?,
    ) {
        data class DescriptionVo(val desc_up: String?, val desc_down: String?)
    }

    data class NewUserGift(
        val name: String?,
        val place_order_desc_vo: List<PlaceOrderDescVo>?,
    ) {
        data class PlaceOrderDescVo(
            val desc: String?,
            val place_order_num: Int?,
        )
    }

}
