/*
 * One page of store products with paging fields, VIP flags and the product list, all nullable.
 */
package com.dorvino.pelvavik.ui.activity.store

class StoreProductResponse(
        val now: Int?,
        var pages: Int?,
        val rows: Int?,
        val category_id: Int?,
        val is_open_le_vip: Int?,
        val is_open_vip: Int?,
        val is_last_end: Boolean?,
        var data: List<StoreProductVo>?
)
