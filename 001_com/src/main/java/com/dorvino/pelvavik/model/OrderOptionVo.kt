package com.dorvino.pelvavik.model

/**
 * 购买选项VO
 */
data class OrderOptionVo(
    val type: Int?,  // 100 优惠券、	200 买赠选择、	300	第一件赠品选择、	400 定金、 500 预约单选、 600 预约多选、700 配送方式、	800 门店接待人、900 备注
    var title: String?, // 优惠券、第一件赠品选择
    var content: String?, // 不使用但是不为空、最新送豪礼
    var on_off: Boolean?, // 是否在线
    var is_show: Boolean?, // 是否继续展示选项
    var show_type: Int = 0, // 0 不展示 详情入口 1 展示 2 展示，且标题前展示！
)
