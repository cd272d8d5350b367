package com.pelvavik.library.le_library.model.response

import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.model.StockAddressShopVo
import com.pelvavik.library.le_library.model.StockAddressVo

data class StockAddressResponse(
    val shop_list: List<StockAddressShopVo>?,
    val address_list: List<AddressVo>?,
    val local_info: LocalInfo?
) {
    /**
     * Builds at most two entries: the shop block first when shops exist, then exactly one
     * address-state entry, so the result is never empty.
     */
    fun getContentList(isLogin:Boolean):List<StockAddressVo>{
        val contentList: MutableList<StockAddressVo> = mutableListOf()
        if (shop_list != null && shop_list.isNotEmpty()) {
            val tmp = StockAddressVo()
            tmp.shop_list = shop_list
            tmp.type = 1003
            contentList.add(tmp)
        }
        // Logged-out users get type 1001 regardless of address_list, which is ignored here.
        if (!isLogin) {
            val tmp = StockAddressVo()
            tmp.type = 1001
            contentList.add(tmp)
        } else {
            if (address_list != null && address_list.isNotEmpty()) {
                val tmp = StockAddressVo()
                tmp.address_list = address_list
                tmp.type = 1004
                contentList.add(tmp)
            } else {
                val tmp = StockAddressVo()
                tmp.type = 1002
                contentList.add(tmp)
            }
        }
        return contentList
    }
}
