package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.PopShopVo

/**
 * Every field is nullable; rev_text appears only for follow-up reviews, so display code must check
 * each.
 */
data class CommentMessageVo (
    /**
     * string
    【追评的时候存在】 评价内容
     */
    var rev_text: String?,

    /**
     * string
    商家回复内容
     */
    var return_desc: String?,

    /**
     * string
    商家头像
     */
    var main_img: String?,

    /**
     * object
    pop_shop_info声明对象
     */
    var pop_shop_info: PopShopVo?,


)
