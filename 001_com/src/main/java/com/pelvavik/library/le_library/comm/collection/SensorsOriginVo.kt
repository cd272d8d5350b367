package com.pelvavik.library.le_library.comm.collection

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 统计来源：商品从哪里进入（模块 / 标签 / 子标签）以及进入时的商品、推荐、分享信息。
 * AppTrackUtils.saveProduct stores one per sku; getProduct reads it back for the add-cart, order
 * and pay events.
 */
@Parcelize
class SensorsOriginVo @JvmOverloads constructor(
    @JvmField var fromModule: String? = null,
    @JvmField var fromTag: String? = null,
    @JvmField var fromSubTag: String? = null,
    @JvmField var requestId: String? = null,
    @JvmField var sceneType: String? = null,
    @JvmField var keyword: String? = null,
    @JvmField var searchTypeId: Int? = null,
    @JvmField var timeInterval: String? = null,
    @JvmField var intervalStatus: String? = null,
    @JvmField var staff_id: String? = null,
    @JvmField var share_id: String? = null,
    @JvmField var profitsRatio: String? = null,
    @JvmField var profitsCash: String? = null,
    @JvmField var addCartLocation: Int = 0,
    @JvmField var commodityID: String? = null,
    @JvmField var commodityName: String? = null,
    @JvmField var originalPrice: Float? = null,
    @JvmField var preferentialPrice: Float? = null,
    @JvmField var commodityBrandID: String? = null,
    @JvmField var commodityBrandName: String? = null,
    @JvmField var secondCommodityName: String? = null,
    @JvmField var secondCommodityID: String? = null,
    @JvmField var forthCommodityName: String? = null,
    @JvmField var forthCommodityID: String? = null,
    @JvmField var sixthCommodityName: String? = null,
    @JvmField var sixthCommodityID: String? = null,
    @JvmField var utmSource: String? = null,
    @JvmField var orderSource: String? = null
) : Parcelable
