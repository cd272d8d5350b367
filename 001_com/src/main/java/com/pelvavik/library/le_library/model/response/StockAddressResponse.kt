/*
 * Turns nearby shops and saved addresses into an ordered list of typed StockAddressVo entries.
 * getContentList adds a near-shop entry only when shops exist, then always exactly one entry
 * chosen by login state and address presence; local_info is not read there.
 */
package com.pelvavik.library.le_library.model.response

import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.model.StockAddressShopVo
import com.pelvavik.library.le_library.model.StockAddressViewType
import com.pelvavik.library.le_library.model.StockAddressVo

data class StockAddressResponse(
    val shop_list: List<StockAddressShopVo>?,
    val address_list: List<AddressVo>?,
    val local_info: LocalInfo?
) {
    /**
     * Example: two shops while logged in with an empty address list gives [TYPE_NEAR_SHOP,
     * TYPE_ADDRESS_EMPTY]; when logged out the last entry is always TYPE_UN_LOGIN and address_list
     * is ignored.
     */
    fun getContentList(isLogin:Boolean):List<StockAddressVo>{
        val contentList: MutableList<StockAddressVo> = mutableListOf()
        if (shop_list != null && shop_list.isNotEmpty()) {
            val entry = StockAddressVo()
            entry.shop_list = shop_list
            entry.type = StockAddressViewType.TYPE_NEAR_SHOP
            contentList.add(entry)
        }
        if (!isLogin) {
            val entry = StockAddressVo()
            entry.type = StockAddressViewType.TYPE_UN_LOGIN
            contentList.add(entry)
        } else {
            // A null address list and an empty one both lead to the TYPE_ADDRESS_EMPTY entry.
            if (address_list != null && address_list.isNotEmpty()) {
                val entry = StockAddressVo()
                entry.address_list = address_list
                entry.type = StockAddressViewType.TYPE_ADDRESS_LIST
                contentList.add(entry)
            } else {
                val entry = StockAddressVo()
                entry.type = StockAddressViewType.TYPE_ADDRESS_EMPTY
                contentList.add(entry)
            }
        }
        return contentList
    }
}
