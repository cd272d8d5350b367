/*
 * Mutable holder for one ad entry; every property is nullable and starts null, so readers must
 * handle fields that were never set.
 */
package com.pelvavik.library.le_library.model

class AdInfoVo {

    var id: Int? = null
    var image: String? = null
    var page_position: String? = null
    var image_width: Int? = null
    var activity_name: String? = null
    var url: String? = null
    var image_height: Int? = null

    // 1单品活动 2金品活动
    var activity_type: Int? = null
    var business_id: String? = null
}
