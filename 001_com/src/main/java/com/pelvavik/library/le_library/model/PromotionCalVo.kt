/*
 * Plain mutable holder for promotion pricing figures kept as unparsed strings, plus a count, log
 * tags and the isExpend flag.
 */
package com.pelvavik.library.le_library.model

class PromotionCalVo {

    var expect_price_title: String? = null
    var sale_price: String? = null
    var prom_amt: String? = null
    var coupon_amt: String? = null
    var price: String? = null
    var num: Int = 0
    var coupon_log_tag: String? = null
    var prom_log_tags: List<String>? = null
    var isExpend: Boolean = false

}
