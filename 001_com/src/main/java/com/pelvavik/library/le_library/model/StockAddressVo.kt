/*
 * Row of a multi-type list that carries shop and address lists. getItemType returns type, which is
 * 0 until it is set.
 */
package com.pelvavik.library.le_library.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 *
 * DESC：门店，门店地址实体包装类
 */
class StockAddressVo : MultiItemEntity  {

    var shop_list: List<StockAddressShopVo>?=null
    var address_list: List<AddressVo>?=null
    var type:Int=0
    var isOpen:Boolean=false

    override fun getItemType(): Int {
        return type
    }

}
