/*
 * Paging request built on BasePagingRequest that adds start_time and end_time strings, both null
 * when unset.
 */
package com.dorvino.pelvavik.model.request

import com.pelvavik.library.le_library.model.request.BasePagingRequest

class PosOrderListRequest: BasePagingRequest() {
    //开始时间		1620882842555
    //结束时间		1620882842555
    var start_time:String?=null
    var end_time:String?=null
}
