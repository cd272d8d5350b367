/*
 * Parcelable holder of three nullable strings: content, express code and section. The parcel
 * constructor must read the fields in the same order that writeToParcel writes them, because a
 * Parcel gives values back by position.
 */
package com.dorvino.pelvavik.model

import android.os.Parcel
import android.os.Parcelable

class SectionModel() : Parcelable {
    var content: String? = null
    var expressCode: String? = null
    var section: String? = null

    /**
     * Reads in write order; reordering either side would swap the field values.
     */
    constructor(parcel: Parcel) : this() {
        content = parcel.readString()
        expressCode = parcel.readString()
        section = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(expressCode)
        parcel.writeString(section)
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Declared as CREATOR so Android can rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SectionModel> {
        override fun createFromParcel(parcel: Parcel): SectionModel {
            return SectionModel(parcel)
        }

        override fun newArray(size: Int): Array<SectionModel?> {
            return arrayOfNulls(size)
        }
    }
}
