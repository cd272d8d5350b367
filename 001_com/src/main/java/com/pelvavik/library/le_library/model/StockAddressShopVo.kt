/*
 * Parcelable data holder for one nearby shop, its distance and address, its pickup and delivery
 * flags, and the products it offers. Every field is nullable and defaults to null, so any subset
 * can be set. Parcelize generates the parcel read and write code from the primary constructor's
 * parameters.
 */
package com.pelvavik.library.le_library.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 *
 * DESC：附近门店
 */
@Parcelize
data class StockAddressShopVo(
        var shop_id: Int?=null,
        var shop_name: String?=null,
        var shop_target: String?=null,
        var distance_str: String?=null,
        var address: String?=null,
        var work_time: String?=null,
        var url: String?=null,
        var is_suport_flash: Int?=null,
        var is_suport_pick: Int?=null,
        var is_address_suport_flash: Int?=null,
        var distance: String?=null,
        var sort: Int?=null,
        var product_list: MutableList<FilterProductVo>?=null,
        var one_hour_arrive: Int?=null,
        var store_self_mention: Int?=null,
        var xcoordinate: String?=null,
        var ycoordinate: String?=null,
        var city_id: String?=null,
        val is_default: Int?=null
) : Parcelable {
        /**
         * Calls the all-default primary constructor, then assigns only the six basic id and text
         * fields, leaving every other field null.
         */
        constructor(   shop_id: Int?,shop_name: String?, shop_target: String?, distance_str: String?, address: String?,
               work_time: String?) : this() {
                this.shop_id=shop_id
                this.shop_name=shop_name
                this.shop_target=shop_target
                this.distance_str=distance_str
                this.address=address
                this.work_time=work_time
        }
}
