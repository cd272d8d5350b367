/*
 * Carries a product's sku, image and price as nullable strings, made Parcelable by @Parcelize.
 */
package com.pelvavik.library.le_library.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductSearchPopVo(var sku: String? = null, var le_image:String? = null, var price:String? = null) : Parcelable
