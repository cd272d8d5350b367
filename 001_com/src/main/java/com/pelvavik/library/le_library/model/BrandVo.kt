/*
 * Parcelable brand record; only brand_name is non-null, so it is always required.
 */
package com.pelvavik.library.le_library.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BrandVo (

        var brand_house_id: Int?,
        var brand_code: String?,
        var brand_name: String

):Parcelable
