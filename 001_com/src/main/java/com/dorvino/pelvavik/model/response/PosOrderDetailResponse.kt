/*
 * Adds mutable member, cashier, shop and coupon fields to the read-only order fields inherited
 * from PosOrderVo; every added field defaults to null.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.Coupon

class PosOrderDetailResponse : PosOrderVo() {
    //会员号
    var member_card_number: String? = null

    //会员可用积分
    var th_integral: String? = null

    var ac_amount: String? = null

    //收银台
    var cash_name: String? = null

    //收银员
    var cashier_id: String? = null

    var shop_name: String? = null
    var shop_tel: String? = null

    var coupon_vos: List<Coupon>? = null
    var member_id: String? = null
    var pos_id: String? = null
}
