/*
 * Holds one brand house's name, images and brand list, and is parcelable so it can pass in Intents
 * or Bundles.
 */
package com.dorvino.pelvavik.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BrandHouseVo(
    var id: Int?,
    var brand_house_name: String?,
    var brand_house_image: String?,
    var search_house_image: String?,
    var brand_list: MutableList<BrandVo>?
) : Parcelable
