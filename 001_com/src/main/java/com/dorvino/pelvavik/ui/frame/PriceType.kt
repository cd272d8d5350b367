package com.dorvino.pelvavik.ui.frame

/**
 * Codes for the price shown when sharing; the values are what InfoVo.priceType carries.
 */
object PriceType {
    /**
     * Share market price ￥xxx, for an ordinary share
     */
    val type_1 = 1 // 分享市场价あ￥xxx，代表普通分享
    /**
     * Share sale price ￥xxx, for a special-offer product
     */
    val type_2 = 2 // 分享销售价あ￥xxx，代表特价商品
    /**
     * Share starting price ￥xxx, for home custom products
     */
    val type_3 = 3 // 分享起售价あ￥xxx，代表家居定制类商品
    /**
     * Share price range ￥xx-￥xxxx, for products priced by spec
     */
    val type_4 = 4 // 分享价格区间あ￥xx-￥xxxx，代表有规格价格的商品
    /**
     * Share VIP price ￥xxx, for VIP-only products
     */
    val type_5 = 5 // 分享VIP价あ￥xxx，代表VIP专享商品
    /**
     * Share topic ￥xxx, for a topic page
     */
    val type_6 = 6// 分享专题あ￥xxx代表专题页
    /**
     * Share self-generated plan address, from 39 yuan
     */
    val type_7 = 7 // 分享自生成计划地址あ39元起

}
