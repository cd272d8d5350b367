/*
 * Immutable pair of a payment method's nullable name and amount strings.
 */
package com.dorvino.pelvavik.model.response

data class PosPayMethodVo(
    // 支付名称
    val payment_name: String?,
    // 支付金额
    val payment_amount: String?
)
