package com.dorvino.pelvavik.model.response

/**
 * return_desc is mutable so pages can be appended; counts default to 0 and is_end to false when
 * absent.
 */
data class CommentMessageResponse (
    /**
     * array[object]
    每项包含 rev_text、return_desc，可能包含 main_img、pop_shop_info
     */
    var return_desc: MutableList<CommentMessageVo>?,

    /**
     * int
    追评的个数
     */
    var add_comment_count: Int = 0,

    /**
     * 该条评价是否被商家回复了
     */
    var reply_count: Boolean = false,

    /**
     * int
    该条评价的回复总条数。
     */
    var count: Int = 0,

    /**
     * boolean 是否是最后一页了
     */
    var is_end:Boolean = false,


)
