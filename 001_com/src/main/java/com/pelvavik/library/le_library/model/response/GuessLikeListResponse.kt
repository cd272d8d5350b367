/*
 * Holds recommendation categories and advertisement slots as mutable lists that stay null until
 * assigned, so readers must check both.
 */
package com.pelvavik.library.le_library.model.response

import com.pelvavik.library.le_library.model.GuessLikeAdVo
import com.pelvavik.library.le_library.model.GuessLikeCategoryVo

class GuessLikeListResponse {
    /**
     * 猜你喜欢推荐分类数据
     */
    var category_list: MutableList<GuessLikeCategoryVo>? = null

    /**
     * 广告位列表
     */
    var advertisement_list: MutableList<GuessLikeAdVo>? = null
}
