package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.BaseJsResponse

/**
 * 搜索返回类
 */
class SearchResponse : BaseJsResponse<SearchListResponse>()
