package com.pelvavik.library.le_library.model.request

/**
 * Categories that have products in the given shops (comma separated ids).
 */
class CategoryRequest {
    var shopIdList: String? = null
    var isMeet: Int? = null
}
