/*
 * Holds one page of search results: product lists, paging counters, JS key-value lists for sorting
 * and filtering, brand and shop info, and VIP flags. Every property is a var with a default.
 */
package com.dorvino.pelvavik.model.response

import com.dorvino.pelvavik.model.JsKeyValueEntity
import com.pelvavik.library.le_library.model.BrandHouseVo
import com.pelvavik.library.le_library.model.FilterProductVo
import com.pelvavik.library.le_library.model.QrShopVo

/**
 * 返回类
 */
class SearchListResponse {
    var data: List<FilterProductVo>? = null
    var now: Int = 0
    var pages: Int = 0
    var rows: Int = 0
    /**
     * Only js_filter is a mutable ArrayList; the other JS lists are read-only List.
     */
    var js_filter: ArrayList<JsKeyValueEntity>? = null
    var js_btns_sort: List<JsKeyValueEntity>? = null
    var js_btns_filter: List<JsKeyValueEntity>? = null
    var brand_house_info: List<BrandHouseVo>? = null
    var is_open_vip: Int? = 0
    var is_pop_shop: Boolean = false
    var is_last_end: Boolean = false
    var shop_info: QrShopVo? = null
    /**
     * Copies is_open_vip's value only when the object is constructed, so later writes to
     * is_open_vip do not change it.
     */
    var is_open_le_vip = is_open_vip
    var skill_data: List<FilterProductVo>? = null

    /**
     * 是否到表结尾
     */
    var endPage = false
}
