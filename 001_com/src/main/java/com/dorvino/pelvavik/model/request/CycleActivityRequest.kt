package com.dorvino.pelvavik.model.request

/**
 * 自定义页面请求
 */
class CycleActivityRequest {
    //类型 home_custom:首页 supervip:超级会员
    var cycle_page_flag: Int = 0
    /**
     * The comment above lists string flags, but cycle_page_flag is an Int defaulting to 0.
     */
    var activity_id:String? = null
}
