/*
 * Parcelable search-filter list item; getItemType returns js_type, so setting js_type picks the
 * adapter view type.
 */
package com.dorvino.pelvavik.model

import android.os.Parcelable
import com.dorvino.pelvavik.model.response.GetShopAddressResponse
import com.dorvino.pelvavik.ui.activity.search.SearchFilterCodeVo
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class JsKeyValueEntity(var js_key: String?, var js_mark: Int?) : MultiItemEntity, Parcelable {
    /**
     * Only js_key and js_mark are constructor properties, so the body fields are left out of
     * equals, hashCode and the parcel.
     */
    override fun getItemType(): Int {
        return js_type
    }

    /**
     * Starts at 0, so an entity has view type 0 until this is assigned.
     */
    var js_type: Int = 0
    var js_value: List<SearchFilterCodeVo>? = null

    var js_map_key: String? = null
    var js_code: Int? = null
    var js_max_count: Int = 0
    var isUpCase: Boolean? = null

    var checked = false
    var isExpend = false

    //for color
    var checkList: List<String?>? = null
    var floorName: String? = null
    var highName: String? = null

    //for address
    var shopInfo: GetShopAddressResponse.ShopVo? = null


}
