/*
 * Holds one selectable filter option (name, code, checked flag, status, child options); Parcelize
 * parcels only name and code.
 */
package com.dorvino.pelvavik.ui.activity.search

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchFilterCodeVo(
        @JvmField var name: String?,
        val code:String?
) : Parcelable{

    @JvmField
    var isChecked = false
    var status: Int = 0
    var data:MutableList<SearchFilterCodeVo>? = null
}
