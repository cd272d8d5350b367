/*
 * Carries the content a distribution home screen gets in one response: lists of banners, tips,
 * rules, recommendations, dissertation images and channels, plus one share object.
 */
package com.dorvino.pelvavik.model.response

import com.dorvino.pelvavik.model.DistributionChannelVo
import com.dorvino.pelvavik.model.DistributionHomeShareVo
import com.dorvino.pelvavik.model.DistributionRecommendVo
import com.pelvavik.library.le_library.model.ImageVo

/**
 * Any section may be absent, since every field, each list included, is nullable.
 */
data class DistributionHomeResponse(
    val banner: List<ImageVo>?,
    val tips: List<String>?,
    val rule:List<String>?,
    val recommend: List<DistributionRecommendVo>?,
    val dissertation: List<ImageVo>?,
    val share: DistributionHomeShareVo?,
    val channel_list: List<DistributionChannelVo>?
)
