/*
 * Carries an after-sale request summary: refund and total prices, quantity, contact details,
 * products, selectable refund reasons and types, and optional express, tax and price-info texts.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.ProductBaseVo

data class SaleAfterCountResponse(
        val refund_price: String,
        val quantity: Int,
        val link_man: String,
        val phone: String,
        val products: List<ProductBaseVo>,
        val refund_reasons: List<RefundReasonDto>,
        val express_price: String?,
        val refund_types: List<RefundReasonDto>,
        val total_price: String,
        val refund_price_info: String?,
        val refund_price_info_tips: String?,
        val taxation: Number?,
        val taxation_info: String?,
        val taxation_info_detail: String?) {

    /**
     * Used for the entries of both refund_reasons and refund_types.
     */
    data class RefundReasonDto(val value: String, val name: String, val can_set_express_price: Boolean)
}
