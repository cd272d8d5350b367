/*
 * Wraps a product category list that stays null until something assigns it.
 */
package com.pelvavik.library.le_library.model.response

import com.pelvavik.library.le_library.kotlin.CategoryVo

class SecKillCategoryResponse {
    var productCategory: List<CategoryVo>? = null
}
