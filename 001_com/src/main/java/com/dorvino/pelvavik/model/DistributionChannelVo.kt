/*
 * Immutable record of one channel's display: text, normal and chosen colors, images, sizes.
 */
package com.dorvino.pelvavik.model

/**
 * Sizes and status default to 0; all string fields must be passed.
 */
data class DistributionChannelVo(
        val class_str: String?,
        val describe: String?,
        val describe_normal_color: String?,
        val describe_choose_color: String?,
        val normal_image_url: String?,
        val choose_image_url: String?,
        val width: Int? = 0,
        val height: Int? = 0,
        val choose_width: Int? = 0,
        val choose_height: Int? = 0,
        val status: Int? = 0

)
