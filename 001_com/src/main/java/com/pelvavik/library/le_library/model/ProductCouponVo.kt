/*
 * Holds one coupon's display text and rule values as mutable properties with defaults. Android can
 * rebuild it from a Parcel: the companion CREATOR calls the Parcel constructor.
 */
package com.pelvavik.library.le_library.model

import android.os.Parcel
import android.os.Parcelable

class ProductCouponVo() : Parcelable {
    /**
     * Defaults to 1, while coupon_type and activity_type default to 0.
     */
    var coupon_value_type: Int = 1
    var promotion_id: Int? = null
    var coupon_type: Int = 0
    var max_discount_explain: String? = null

    var number_code: String? = null
    var voucher_flag: Int? = null//凭证类型

    var title: String? = null
    var value: String? = null
    var value_name: String? = null
    /**
     * The setter is private, so outside code can read time_range but not assign it; lowest works
     * the same way.
     */
    var time_range: String? = null
        private set
    var type: String? = null
    var condition: String? = null
    var native_is_point: Boolean = false
    var lowest: Int? = null
        private set
    var activity_type: Int = 0
    var num_cost: String? = null
    var condition_tag: String? = null
    var start_time: String? = null
    var end_time: String? = null
    var topic_url: String? = null
    var info: String? = null
    var coupon_jump_id: Int? = null
    var naive_empty_coupon: Boolean = false// 是否是没有优惠券时候的空卡片
    var can_receive: Boolean? = null
    var point: Int = 0


    // No fields are read back from the parcel
    constructor(source: Parcel) : this() {

    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductCouponVo> =
            object : Parcelable.Creator<ProductCouponVo> {
                override fun createFromParcel(source: Parcel): ProductCouponVo = ProductCouponVo(source)
                override fun newArray(size: Int): Array<ProductCouponVo?> = arrayOfNulls(size)
            }
    }
}
