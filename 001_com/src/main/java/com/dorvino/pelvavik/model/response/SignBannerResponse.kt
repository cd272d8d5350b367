/*
 * Holds two banner lists, single large images and carousel, either possibly null.
 */
package com.dorvino.pelvavik.model.response

data class SignBannerResponse(
    var single_big_image_list:List<BannerInfoVo>?,

    var carousel_list:List<BannerInfoVo>?

)
