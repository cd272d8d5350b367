package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.CommentImageVo

/**
[LeModuleName] 追随客户端图片详情 + 从中台获取是否有子评论 、 获取子评论详情地址
 */
data class CommentImageResponse(
    /**
     * 视频、图片、评价数据
    每项包含：
    id
    content_type // 类型。0.商品评价， 1.小视频
    main_img // 主图
    avatar // 订单评论人头像
    nick_name //订单评论人昵称
     */
    val review_list: List<CommentImageVo>?,

    /**
     * 是否为最后一页
     */
    val is_end: Boolean?,
)
