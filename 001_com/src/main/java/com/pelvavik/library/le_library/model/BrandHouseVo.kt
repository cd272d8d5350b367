/*
 * Parcelable brand-house record that nests further records of the same type through list, forming
 * a category tree; @Parcelize generates the parcel code from the constructor properties.
 */
package com.pelvavik.library.le_library.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * All twelve parameters are nullable and have no defaults, so every call must pass each one
 * explicitly.
 */
@Parcelize
data class BrandHouseVo(
    var id: Int?,
    var brand_house_name: String?,
    var brand_house_image: String?,
    var search_house_image: String?,
    var brand_list: List<BrandVo>?,

    var three_level_code: String?,
    var three_level_name: String?,
    var four_level_code: String?,
    var four_level_name: String?,
    var classify_name: String?,

    //二级分类列表
    var list: List<BrandHouseVo>?,

    //所有banner
    var search_house_image_list: List<BrandImageVo>?

) : Parcelable
