package com.pelvavik.library.le_library.model.response

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * 同城购模型
 */
@Parcelize
data class LocalInfo(var shop_id : Int? = null, var shop_name : String? = null, var add_detail : String? = null,
                     var add_name: String? = null, var address_id: String? = null, var longitude: String? = null,  var latitude : String? = null,
                     var city : String? = null, var city_id : String? = null, var alert_flag : Boolean? = null, var sku_list : List<String>? = null) : Parcelable
