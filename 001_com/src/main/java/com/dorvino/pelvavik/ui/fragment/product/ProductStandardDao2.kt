package com.dorvino.pelvavik.ui.fragment.product

import com.dorvino.pelvavik.model.ProductStandardInfoVo
import com.dorvino.pelvavik.model.response.ProductStandardResponse2
import com.dorvino.pelvavik.ui.activity.product.ProductDataManager

/**
 * 规格弹层的数据：接口返回的各sku信息，以及由规格属性整理出的SPU选项和无货sku。
 */
class ProductStandardDao2 {

    val dataManager = ProductDataManager("")

    val skuMap: MutableMap<String, ProductStandardInfoVo> = LinkedHashMap()

    /**
     * 库存小于1的sku记为无货；没有库存值的不算无货
     */
    fun transformResponse(response: ProductStandardResponse2?) {
        val meetProduct = response?.meet_product ?: return
        skuMap.putAll(meetProduct)
        dataManager.transformSimpleUnit(response.sku_attribute_big_list)
        dataManager.transformStockUnit2(meetProduct.filterValues { it.stock != null }.mapValues { it.value.stock!! })
    }
}
