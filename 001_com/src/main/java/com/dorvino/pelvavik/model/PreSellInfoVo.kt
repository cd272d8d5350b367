/*
 * Holds a product's presale details: deposit and balance-payment time windows, status and type
 * codes, the buy-button flag and jump target, all nullable and starting as null.
 */
package com.dorvino.pelvavik.model

class PreSellInfoVo {
    var presell_id: Int? = null
    var arrears_end_time: Long? = null
    var presale_type: Int? = null
    /**
     * Prices are kept as strings, so any arithmetic needs parsing first.
     */
    var balance_price: String? = null
    var rule_detail: String? = null
    var buy_button_isusable: Boolean?=null
    var jump_text: String? = null
    var jump_sku: String? = null
    var presale_status: Int? = null
    var deposit_begin_time: Long? = null
    var deposit_end_time: Long? = null
    var presale_price: String? = null
    var deliver_goods_desc: String? = null
    var deliver_goods_time: Long? = null
    var deposit_price: String? = null
    var deposit_deduction_price: String? = null
    var countdown: Long? = null
    var arrears_begin_time: Long? = null
    var estimated_total_price: String? = null
}
