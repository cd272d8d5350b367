/*
 * Groups PriceDetailVo rows with an optional discount total and a changeable display flag.
 */
package com.pelvavik.library.le_library.model

data class PriceInfoVo(
    val price_detail_list: MutableList<PriceDetailVo>,
    val discount_total_price_info: PriceDetailVo?,
    var show_price_detail: Boolean?
)
