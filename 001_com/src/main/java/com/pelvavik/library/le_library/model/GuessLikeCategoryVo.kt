/*
 * Describes one category tab with separate image and title colour for the selected and normal
 * states, plus nested sub-category and brand lists.
 */
package com.pelvavik.library.le_library.model

class GuessLikeCategoryVo {

    var personal_scene_id: Int?=null//场景id

    /**
     * Typed as Number, so callers convert, for example with toInt(), before arithmetic.
     */
    var select_image_height: Number?=null
    var select_image_url: String?=null
    var select_image_width: Number?=null
    var select_title_color: String?=null
    var normal_image_height: Number?=null
    var normal_image_url: String?=null
    var normal_image_width: Number?=null
    var normal_title_color: String?=null

    var sub_title: String?=null
    var title: String?=null
    var type: Int?=null

    /**
     * Wraps a second sub-category list beside sub_category_list.
     */
    var category: GuessLikeSubCategoryListVo?=null
    var sub_category_list: List<GuessLikeSubCategoryVo>?=null//分类
    var categoryBrand: List<GuessLikeSubCategoryVo>?=null//品牌

    var category_id: String?=null//分类id
}
