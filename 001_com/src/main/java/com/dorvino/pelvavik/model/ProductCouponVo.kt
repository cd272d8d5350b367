/*
 * Holds one coupon's fields and flattens them into an Android Parcel so the object can be passed
 * between components. The secondary constructor reads fields back in exactly the order
 * writeToParcel writes them, and CREATOR hands that constructor to the Parcelable machinery. The
 * nullable Int and Boolean fields go through writeValue and readValue, which keep a null as null.
 * The non-null Ints use writeInt, and the two flags are stored as one byte each.
 */
package com.dorvino.pelvavik.model

import android.os.Parcel
import android.os.Parcelable

class ProductCouponVo() : Parcelable {
    var promotion_id: Int? = null
    /**
     * 使用条件
     */
    var condition: String? = null
    /**
     * 券名称
     */
    var info: String? = null
    /**
     * 面值
     */
    var value: String? = null
    /**
     * 起始时间
     */
    var start_time: String? = null
    /**
     * 结束时间
     */
    var end_time: String? = null
    var num_cost: String? = null//是否通用码
    /**
     * 0积分 1活动 2登录可领
     */
    var type: String? = null
    /**
     * 优惠券码
     */
    var number_code: String? = null
    /**
     * 是否可以领取
     */
    var can_receive: Boolean? = null

    /**
     * 活动类型。1为普通，此时券类型为通用优惠券
     * 3为秒杀，此时券类型为定向优惠券
     */
    var activity_type: Int = 0

    /**
     * 使用条件文案
     */
    var condition_tag: String? = null

    var point: Int = 0

    /**
     * 空券标识
     */
    var naive_empty_coupon: Boolean = false

    /**
     * 积分券标识
     */
    var native_is_point: Boolean = false
    var title: String? = null

    /**
     * 券类型 1新手优惠券，2注册优惠券，3通用优惠券，4定向优惠券
     */
    var coupon_type: Int = 0

    /**
     * 优惠券类型
     * 1为兑换
     * 2为直减
     * 3为百分比
     */
    var coupon_value_type: Int = 1

    var value_name: String? = null

    /**
     * Reads must follow writeToParcel field for field. Adding, removing or reordering a field on
     * only one side shifts every later read onto the wrong data. A stored null comes back from
     * readValue as null, and the as? cast keeps it null.
     */
    constructor(parcel: Parcel) : this() {
        promotion_id = parcel.readValue(Int::class.java.classLoader) as? Int
        condition = parcel.readString()
        info = parcel.readString()
        value = parcel.readString()
        start_time = parcel.readString()
        end_time = parcel.readString()
        num_cost = parcel.readString()
        type = parcel.readString()
        number_code = parcel.readString()
        can_receive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        activity_type = parcel.readInt()
        condition_tag = parcel.readString()
        point = parcel.readInt()
        // writeToParcel stores 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        naive_empty_coupon = parcel.readByte() != 0.toByte()
        native_is_point = parcel.readByte() != 0.toByte()
        title = parcel.readString()
        coupon_type = parcel.readInt()
        coupon_value_type = parcel.readInt()
        value_name = parcel.readString()
    }

    /**
     * The flags argument is not used, so every field is written the same way in every context.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(promotion_id)
        parcel.writeString(condition)
        parcel.writeString(info)
        parcel.writeString(value)
        parcel.writeString(start_time)
        parcel.writeString(end_time)
        parcel.writeString(num_cost)
        parcel.writeString(type)
        parcel.writeString(number_code)
        parcel.writeValue(can_receive)
        parcel.writeInt(activity_type)
        parcel.writeString(condition_tag)
        parcel.writeInt(point)
        parcel.writeByte(if (naive_empty_coupon) 1 else 0)
        parcel.writeByte(if (native_is_point) 1 else 0)
        parcel.writeString(title)
        parcel.writeInt(coupon_type)
        parcel.writeInt(coupon_value_type)
        parcel.writeString(value_name)
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductCouponVo> {
        override fun createFromParcel(parcel: Parcel): ProductCouponVo {
            return ProductCouponVo(parcel)
        }

        /**
         * The framework asks for a typed array of the given size, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<ProductCouponVo?> {
            return arrayOfNulls(size)
        }
    }

}
