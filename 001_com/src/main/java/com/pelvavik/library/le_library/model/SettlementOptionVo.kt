/*
 * Data class of four nullable settlement fields, so equals, hashCode and copy use all four.
 */
package com.pelvavik.library.le_library.model

data class SettlementOptionVo(
    var select: Int?,
    var sku_list: List<RefreshCartsInfo?>?,
    var shop_count : String?,
    var ht_count : String?
)
