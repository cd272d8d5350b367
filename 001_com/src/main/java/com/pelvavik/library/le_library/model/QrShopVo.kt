package com.pelvavik.library.le_library.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A shop as scanned, searched or picked: kept by StoreOperation and handed between screens.
 */
@Parcelize
data class QrShopVo(
        var shop_id: Int? = null,
        var shop_name: String? = null,
        var shop_target: String? = null,
        var distance_str: String? = null,
        var address: String? = null,
        var work_time: String? = null,
        var url: String? = null,
        var is_suport_flash: Int? = null,
        var is_suport_pick: Int? = null,
        var is_address_suport_flash: Int? = null,
        var distance: String? = null,
        var sort: Int? = null,
        var product_list: MutableList<FilterProductVo>? = null
) : Parcelable {
    constructor(shop_id: Int?, shop_name: String?, shop_target: String?, distance_str: String?, address: String?,
                work_time: String?) : this() {
        this.shop_id = shop_id
        this.shop_name = shop_name
        this.shop_target = shop_target
        this.distance_str = distance_str
        this.address = address
        this.work_time = work_time
    }
}
