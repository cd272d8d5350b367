/*
 * Wrapper holding only a nullable list of sub-categories.
 */
package com.pelvavik.library.le_library.model

class GuessLikeSubCategoryListVo {
    var sub_category_list: List<GuessLikeSubCategoryVo>?=null//分类列表
}
