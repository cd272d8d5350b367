package com.dorvino.pelvavik.model.response

import com.dorvino.pelvavik.ui.activity.search.SearchFilterCodeVo

/**
 * 筛选数据 -- 外层JS
 */
data class SearchFilterJsResponse(
        val filterList: List<SearchFilterCodeVo>?
)
