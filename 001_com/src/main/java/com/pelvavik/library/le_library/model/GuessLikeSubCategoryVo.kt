/*
 * One sub-category or brand entry, where each field is a nullable string.
 */
package com.pelvavik.library.le_library.model

class GuessLikeSubCategoryVo {
    var link: String?=null//品牌链接
    var sub_category_id: String?=null//品牌id
    var sub_category_img_url: String?=null//品牌icon
    var sub_category_name: String?=null//品牌名称
}
