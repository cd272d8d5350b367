/*
 * Pairs an optional banner with an optional hot product; either may be null.
 */
package com.pelvavik.library.le_library.model.response

import com.pelvavik.library.le_library.kotlin.BannerInfoVo
import com.pelvavik.library.le_library.kotlin.SecKillChoiceVo

data class SecKillBasicInfoResponse(
    val banner_info: BannerInfoVo?,
    val hot_product:SecKillChoiceVo?
) {
}
