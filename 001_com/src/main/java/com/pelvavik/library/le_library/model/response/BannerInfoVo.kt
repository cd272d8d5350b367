/*
 * Parcelable data class used as an XBanner entry; only image_width is non-null, and every other
 * field accepts null.
 */
package com.pelvavik.library.le_library.model.response

import android.os.Parcelable
import com.stx.xhb.xbanner.entity.BaseBannerInfo
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BannerInfoVo(
    var id: Int?,
    var activity_name: String?,
    var activity_type: Int?,
    var start_time: String?,
    var end_time: String?,
    var page_position: String?,
    var image: String?,
    var url: String?,
    var image_height: Int?,
    var image_width: Int
) : Parcelable, BaseBannerInfo {
    override fun getXBannerTitle(): String? {
        return null
    }

    /**
     * Returns this object, not the url field, so callers get every banner field.
     */
    override fun getXBannerUrl(): Any {
        return this
    }
}
