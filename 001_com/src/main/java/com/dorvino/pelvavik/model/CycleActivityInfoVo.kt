/*
 * Activity and gift details that can be passed between screens in an Intent or Bundle.
 */
package com.dorvino.pelvavik.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CycleActivityInfoVo(
    val activity_id: String?,// 活动ID
    val guide_image: String?,// 扫码购买引导二维码
    val cycle_sign_type: Int,// 维享卡子app对应类型
    val gift_sku: String?,// 维享礼品SKU
    val gift_name: String?,//维享礼品名称
    val gift_image: String?,//维享礼品主图
    val gift_list_price: String?,//维享礼品定价
    val gift_number: String?//validType为2的时候有值，表示以购代领的数量
): Parcelable
