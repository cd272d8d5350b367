/*
 * Parcelable record of one brand, used inside BrandHouseVo's brand list; only brand_name cannot be
 * null.
 */
package com.dorvino.pelvavik.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BrandVo(
    var brand_house_id: Int?,
    var brand_code: String?,
    var brand_name: String
) : Parcelable
