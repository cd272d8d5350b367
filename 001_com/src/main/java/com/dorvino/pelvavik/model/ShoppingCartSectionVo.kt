/*
 * Wraps one row of a sectioned, multi-type cart list: a shop header, a product row or a settlement
 * total, each built by its own constructor. The list reads the row kind through getItemType, which
 * is backed by itemType.
 */
package com.dorvino.pelvavik.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.SectionMultiEntity
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo

/**
 * 购物车adapter section数据类
 */
class ShoppingCartSectionVo : SectionMultiEntity<ShoppingCartProductSingleVo>, MultiItemEntity {

    /**
     * A null itemType falls back to 0; header rows never set itemType, so they keep its initial
     * value of 0.
     */
    override fun getItemType(): Int {
        return itemType ?: 0
    }

    constructor(isHeader: Boolean, headerStr: String?, shopId: String?,cartType: Int?, showSelectButton: Boolean?) : super(
        isHeader,
        headerStr
    ) {
        this.shopId = shopId
        this.cartType = cartType
        this.showSelectButton = showSelectButton
    }

    constructor(itemType: Int, product: ShoppingCartProductSingleVo?) : super(product) {
        this.product = product
        this.itemType = itemType
    }

    // 合计【结算区域使用】
    constructor(itemType: Int, totalMoney: String?, couponMoney: String?) : super(null) {
        // This constructor passes null as the section payload and never sets product, so product
        // stays null for settlement rows.
        this.itemType = itemType
        this.totalMoney = totalMoney
        this.couponMoney = couponMoney
    }

    /**
     * ITEM类型
     */
    var itemType: Int? = 0

    var product: ShoppingCartProductSingleVo? = null

    /**
     * 购物车类型
     */
    var cartType: Int? = -1

    /**
     * 购物车店铺ID
     */
    var shopId: String? = null

    /**
     * SectionHeader是否显示全选按钮
     */
    var showSelectButton: Boolean? = null

    /**
     * 中间过渡变量，记录购物车children在parent中最后一个child的位置
     */
    var tempLastPosition = 0

    /**
     * 结算区域合计金额
     */
    var totalMoney: String? = null
    var couponMoney: String? = null
    /**
     * No constructor sets chooseCount, so it starts as null until it is assigned.
     */
    var chooseCount: Int? = null
}
