/*
 * Open base for POS order data holding ids, times, amounts, products, returnable coupons and
 * payment methods. Each property is a val initialised to null without a constructor parameter, so
 * Kotlin code cannot assign it.
 */
package com.dorvino.pelvavik.model.response

import com.dorvino.pelvavik.model.OrderDefaultProductVo
import com.pelvavik.library.le_library.model.Coupon

open class PosOrderVo {
    val create_time: String? = null
    val original_order_id: Int? = null // 原单ID可能为空
    val cash_back_amount: String? = null
    val receipt_flag: Int? = null
    val bill_type: Int? = null
    val order_id: Int? = null // 订单ID可能为空

    /**
     *  优惠金额
     */
    val show_discount_amount: String? = null

    val show_sale_amount: String? = null
    val sale_number: Int? = null
    val total_amount: String? = null
    val receipt_product_vos: List<OrderDefaultProductVo>? = null

    // 可退优惠券
    val return_coupon_vos: List<Coupon>? = null
    val shop_id: Int? = null
    val pay_method_vos: List<PosPayMethodVo>? = null
}
