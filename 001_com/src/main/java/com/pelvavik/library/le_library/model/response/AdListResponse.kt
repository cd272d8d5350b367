/*
 * Holds one nullable list of AdInfoVo, null until assigned.
 */
package com.pelvavik.library.le_library.model.response

import com.pelvavik.library.le_library.model.AdInfoVo

class AdListResponse {
    var single_big_image_list: List<AdInfoVo>? = null
}
