/*
 * Holds a user behavior tracking event as nullable fields; rn, trace_id and trace_info echo values
 * the algorithm engine returned, so each event can be matched to its request.
 */
package com.dorvino.pelvavik.model.request

class AliyunTrackRequest {
    var biz_id: Int? = null

    // 用户行为类型
    var bhv_type: String? = null
    // 用户行为时间戳，13位
    var bhv_time: String? = null

    //真实的商品ID， json array， 用于荐精准，如果有就传，没有就不传，该区域一般选填，千万咂随便填充
    var item_id: String? = null

    var item_type: String? = null

    // 算法引擎请求结构中的requestId
    var rn: String? = null

    // 算法引擎透传标记，以trace_id为key保存透传值（跟rn一一对应）
    var trace_id: String? = null

    // 算法引擎返回的跟踪信息，json格式，包含场景、AB分组、历史行为、算法标识等
    var trace_info: String? = null
}
