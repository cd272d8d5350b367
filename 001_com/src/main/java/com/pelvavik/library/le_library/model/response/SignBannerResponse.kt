/*
 * Holds single-big-image and carousel banner lists; @Parcelize generates the Parcelable
 * implementation.
 */
package com.pelvavik.library.le_library.model.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SignBannerResponse(
    var single_big_image_list: MutableList<BannerInfoVo>?,
    var carousel_list: MutableList<BannerInfoVo>?
) : Parcelable
