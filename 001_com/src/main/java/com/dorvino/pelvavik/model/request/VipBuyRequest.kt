/*
 * VIP purchase request built around one product; coupon, address staff, activity and business type
 * are optional and are assigned after construction.
 */
package com.dorvino.pelvavik.model.request

import com.pelvavik.library.le_library.model.ProductBaseVo

/**
 * Only sku_infos takes part in equals, hashCode and copy, so a copy drops every body property back
 * to null.
 */
data class VipBuyRequest(val sku_infos: ProductBaseVo) {
    var coupon_id: String? = null
    //福利券
    var use_coupon: String? = null
    //  福利券
    var address_staff_id: String? = null
    //  优惠区
    var order_activity_vo: VipBuyRequest.OrderActivityRequest? = null

    /**
     * Nested holder for the activity attached to order_activity_vo, with all three fields nullable
     * and null by default.
     */
    class OrderActivityRequest {
        var activity_id: Int? = null
        var activity_str: String? = null
        var address_id: Int? = null
    }

    /**
     * 购买入口商品类型 0为商品 1为活动商品 2为礼包商品 3为礼包补差价商品 4试用商品
     */
    var business_type: Int? = null
}
