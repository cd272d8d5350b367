/*
 * Prepares product-detail data for SKUs and stores the results in a DataDao that callers read
 * through dataDao. SKU records are merged with response data through AttributeHelper and then
 * enriched with coupons, a textile flag and images. Attribute lists are flattened into header and
 * value rows for the specification picker. Stock data in several shapes ends up as SKU ids
 * appended to the dao's stock list. Every transform adds to the dao's state, so repeating a call
 * appends its results again.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.text.TextUtils
import com.dorvino.pelvavik.model.SkuAttributeItemVo
import com.pelvavik.library.le_library.model.ProductCouponVo

/**
 * mateSku is the SKU whose record is merged into any SKU that getSkuInfo has not cached yet.
 */
class ProductDataManager(private val mateSku: String) {

    private val TYPE_SINGLE_INFO = "TYPE_SINGLE_INFO"
    private val TYPE_GROUP_INFO = "TYPE_GROUP_INFO"

    private val dao = DataDao()

    val dataDao: DataDao
        get() {
            return dao
        }

    /**
     * Also treats the literal text "null" as empty, so a field serialized from a null value counts
     * as missing.
     */
    private fun isEmpty(content: String?): Boolean {
        return TextUtils.isEmpty(content) || "null" == content
    }

    /**
     * Enriches the record in place: it merges coupons, sets the textile flag and promotes the
     * first colour's images.
     */
    private fun transformSpecialInfo(skuInfoVo: SkuInfoVo) {

        // combine coupons
        val skuCouponList = skuInfoVo.can_receive_coupon_list
        val skuPointsCouponList = skuInfoVo.points_coupon_list
        val skuMergeCoupons: ArrayList<ProductCouponVo> = ArrayList()
        if (skuCouponList != null) {
            skuMergeCoupons.addAll(skuCouponList)
        }
        if (skuPointsCouponList != null) {
            for (i in skuPointsCouponList.indices) {
                // Points coupons are marked receivable and flagged as point coupons before the
                // merge; the receivable list goes first, so it comes first in the merged list.
                skuPointsCouponList[i]!!.can_receive = true
                skuPointsCouponList[i]!!.native_is_point = true
            }
            skuMergeCoupons.addAll(skuPointsCouponList)
        }
        // When both lists are empty, merge_coupon_list keeps whatever value it already had.
        if (!skuMergeCoupons.isEmpty()) {
            skuInfoVo.merge_coupon_list = skuMergeCoupons
        }

        //Is Textiles
        val attributeMap = skuInfoVo.sku_attribute_map
        // True only when the map has two or more entries; for example, a single entry gives false,
        // and so does an empty or missing map.
        skuInfoVo.is_textiles = attributeMap != null && !attributeMap.isEmpty() && attributeMap.size != 1

        // images
        val imageColors = skuInfoVo.image_colors
        if (imageColors != null && !imageColors.isEmpty()) {
            // Only the first colour's main image, gallery and square image are copied; the other
            // colours are ignored.
            val spuPVo = imageColors[0]
            skuInfoVo.main_image = spuPVo!!.main_image
            skuInfoVo.images = spuPVo.images
            skuInfoVo.square = spuPVo.square
        }
    }

    /**
     * Works on the dao's own record for the SKU, not on the getSkuInfo cache, and the two modes
     * call AttributeHelper.pickUpAttribute with the public and SKU records in opposite orders.
     */
    private fun combineInfo(type: String, sku: String, response: SkuInfoVo) {
        val realSkuInfo = dao.getSkuInfo(sku)
        val publicSkuInfoVo = dao.skuPublicInfoVo
        // The price type is saved before merging and written back if it was non-zero, so a merge
        // cannot replace an existing non-zero price type; a zero value is left to whatever the
        // merge produced.
        val price_type = realSkuInfo.price_type
        if (type == TYPE_SINGLE_INFO) {
            AttributeHelper.combineAttribute(response, realSkuInfo)
            transformSpecialInfo(realSkuInfo)
            AttributeHelper.pickUpAttribute(realSkuInfo, publicSkuInfoVo)
        } else if (type == TYPE_GROUP_INFO) {
            AttributeHelper.combineAttribute(response, realSkuInfo)
            AttributeHelper.pickUpAttribute(publicSkuInfoVo, realSkuInfo)
            transformSpecialInfo(realSkuInfo)
        }
        if (price_type != 0) {
            realSkuInfo.price_type = price_type
        }
    }

    /**
     * On a cache miss, it merges mateSku's record into the new record, stamps it with the
     * requested sku and caches it, so later calls return the same object.
     */
    fun getSkuInfo(sku: String): SkuInfoVo {
        var skuInfo: SkuInfoVo? = dao.getSkuMap()[sku]
        if (skuInfo == null) {
            skuInfo = dao.getSkuInfo(sku)
            val mateSkuInfo = dao.getSkuInfo(mateSku)
            AttributeHelper.combineAttribute(mateSkuInfo, skuInfo)
            skuInfo.sku = sku
            dao.getSkuMap().put(sku, skuInfo)
        }
        return skuInfo
    }

    fun transformGroupInfo(response: Map<String, SkuInfoVo>?) {
        if (response == null || response.isEmpty()) return
        for (p_sku in response.keys) {
            // Keys that are blank or the text "null", and entries with null values, are skipped.
            if (isEmpty(p_sku)) continue
            val skuInfo = response.get(p_sku)
            if (skuInfo != null) {
                combineInfo(TYPE_GROUP_INFO, p_sku, skuInfo)
            }
        }
    }

    fun transformGroupUnit(groupVo: Map<String, SkuInfoVo>?) {
        val stockUnit: MutableMap<String, Boolean> = LinkedHashMap()
        if (groupVo != null) {
            for (entry in groupVo.entries) {
                val key = entry.key
                val skuInfoVo = entry.value
                val stock = skuInfoVo.stock
                // A SKU is in stock unless its stock is empty, the text "null" or exactly "0"; for
                // example, "5" gives true and "0" gives false.
                stockUnit[key] = !isEmpty(stock) && stock != "0"
            }
        }
        transformStockUnit(stockUnit)
    }

    /**
     * Flattens each attribute into a header row followed by one row for each of its values, and
     * each value row carries the value's SKUs.
     */
    fun transformSimpleUnit(list: List<SkuAttributeItemVo>?) {

        val spuList: MutableList<SPUStandardEntity> = ArrayList()
        if (list != null) {
            for (atrVo in list) {
                // An attribute without a name is skipped entirely; one with a name but no values
                // adds only its header row.
                val spuKey: String = atrVo.attr_name ?: continue

                val titleEntity = SPUStandardEntity(true, spuKey)
                spuList.add(titleEntity)
                val values = atrVo.values ?: continue

                for (value in values) {
                    val spuItemVo = SPUItemVo()
                    spuItemVo.supDescription = spuKey
                    spuItemVo.description = value.value_name

                    val sku_list = value.skus
                    if (sku_list != null) {
                        spuItemVo.skuList.addAll(sku_list)
                    }
                    spuList.add(SPUStandardEntity(spuItemVo))
                }
            }
        }
        // The rows are appended, so calling this twice duplicates them.
        dao.getSpuList().addAll(spuList)
    }

    fun transformSingleInfo(sku: String, response: SkuInfoVo) {
        combineInfo(TYPE_SINGLE_INFO, sku, response)
    }

    /**
     * Collects SKUs whose count is below one, such as 0 or -1, into the same dao list that
     * transformStockUnit fills.
     */
    fun transformStockUnit2(map: Map<String, Int>?) {
        if (map == null || map.isEmpty()) {
            return
        }
        val offStockList: MutableList<String> = ArrayList()
        for (entry in map.entries) {
            val skuId = entry.key
            val stock = entry.value
            if (stock < 1) {
                offStockList.add(skuId)
            }
        }
        dao.getOnStockList().addAll(offStockList)
    }

    fun transformStockUnit(sku: String, stock: String?) {
        val stockUnit: MutableMap<String, Boolean> = LinkedHashMap()
        stockUnit[sku] = !isEmpty(stock) && stock != "0"
        transformStockUnit(stockUnit)
    }

    /**
     * Appends every SKU marked false to the list returned by getOnStockList without removing
     * duplicates, so repeated calls can add the same SKU more than once.
     */
    fun transformStockUnit(stockUnit: Map<String, Boolean>?) {
        if (stockUnit == null || stockUnit.isEmpty()) {
            return
        }
        val offStockList: MutableList<String> = ArrayList()
        for (entry in stockUnit.entries) {
            val skuId = entry.key
            val is_on_stock = entry.value
            if (!is_on_stock) {
                offStockList.add(skuId)
            }
        }
        dao.getOnStockList().addAll(offStockList)
    }
}
