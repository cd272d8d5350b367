/*
 * Parcelable holder for one comment's media and text; every field may be null.
 */
package com.pelvavik.library.le_library.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CommentImageVo (
        var video_url: String?,
        var img: String?,
        var sku_attr: String?,
        var comment_text: String?

):Parcelable {
}
