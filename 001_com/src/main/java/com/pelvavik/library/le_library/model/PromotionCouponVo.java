/*
 * Carries one coupon's data between Android components by writing its eight fields into a Parcel
 * and rebuilding them through CREATOR. Ints and strings are interleaved in the Parcel in this
 * order: coupon_type, promotion_id, coupon_desc, tag, num, coupon_no, coupon_type_title, value.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionCouponVo implements Parcelable {
    // 满赠活动id
    public int promotion_id;
    // 优惠券使用条件描述
    public String coupon_desc;
    // 优惠券唯一标识
    public String coupon_no;
    // 优惠券类型 券类型：1、直降券；2、满减券；3、无界券，到手返；4、无界券，特价返；5、超级返；6、全品类折扣
    public int coupon_type;
    public String coupon_type_title;
    // 优惠券面值
    public String value;
    /**
     * 优惠券文案
     * 0:优惠券数量为1张
     * 1:优惠券数量大于1张
     * 2:不展示
     * 3:展示数量为num
     */
    public int num;
    //优惠券面额联合折扣
    public String tag;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Parcel stores no field
     * names, so swapping two reads of the same kind would silently put values in the wrong fields.
     */
    protected PromotionCouponVo(Parcel in) {
        coupon_type = in.readInt();
        promotion_id = in.readInt();
        coupon_desc = in.readString();
        tag = in.readString();
        num = in.readInt();
        coupon_no = in.readString();
        coupon_type_title = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coupon_type);
        dest.writeInt(promotion_id);
        dest.writeString(coupon_desc);
        dest.writeString(tag);
        dest.writeInt(num);
        dest.writeString(coupon_no);
        dest.writeString(coupon_type_title);
        dest.writeString(value);
    }

    /**
     * PromotionInfoVo uses this to rebuild its coupon_list with createTypedArrayList.
     */
    public static final Creator<PromotionCouponVo> CREATOR = new Creator<PromotionCouponVo>() {
        @Override
        public PromotionCouponVo createFromParcel(Parcel in) {
            return new PromotionCouponVo(in);
        }

        @Override
        public PromotionCouponVo[] newArray(int size) {
            return new PromotionCouponVo[size];
        }
    };

}
