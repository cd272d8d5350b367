/*
 * A media entry for the picture picker, holding its file path in data, a select flag, and an
 * optional duration and size.
 */
package com.dorvino.pelvavik.o2o.view.picturepick

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ImageFileVo(var id: String?,
                       @JvmField var displayName: String?,
                       @JvmField var data: String?,
                       @JvmField var select: Boolean = false,
                       @JvmField var duration: Long = 0,
                       @JvmField var pictureType: String?,
                       @JvmField var width: Int = 0,
                       @JvmField var height: Int = 0) : Serializable, Parcelable {
    /**
     * Builds an entry from a file path alone; the other fields start null, false or zero.
     */
    constructor(path: String) : this(null, null, path,false, 0, null, 0, 0)

    companion object {
        private val serialVersionUID = 1L
    }
}
