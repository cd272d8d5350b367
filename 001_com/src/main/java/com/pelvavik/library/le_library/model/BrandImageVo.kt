/*
 * Parcelable banner image entry that also feeds an XBanner widget by implementing BaseBannerInfo.
 */
package com.pelvavik.library.le_library.model

import android.os.Parcelable

import com.stx.xhb.xbanner.entity.BaseBannerInfo

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BrandImageVo(
    var image_label: String?,
    var link_url: String?,
    var search_house_image: String?,
    var id: String?
) : Parcelable, BaseBannerInfo {

    /**
     * The banner caption comes from image_label.
     */
    override fun getXBannerTitle(): String? {
        return image_label
    }

    /**
     * The banner loads search_house_image, not link_url.
     */
    override fun getXBannerUrl(): String? {
        return search_house_image
    }
}
