/*
 * Coupon data whose public fields are set directly and which can pass between Android components
 * either as a Parcel or through Java serialization. writeToParcel and the protected Parcel
 * constructor must stay mirror images. They write and read the six strings, then type, then
 * isSelected and native_is_enable as one byte each, always in that order. CREATOR hands the Parcel
 * constructor to the Android runtime.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户优惠券
 */
public class Coupon implements Parcelable,Serializable{

    public Coupon() {

    }

    /**
     * id : 十进制数值id
     * prod_title : 品牌名称，没有的时候为乐友通用
     * value : 9.00(元) 到期价格
     * time_range : 到期时间文案
     * un_useable_reason : 不可用优惠券才有的未通过原因
     * limited_amount : 9.00 (元) 满减金额
     */

    public String id;
    public String prod_title;
    public String value;
    public String time_range;
    public String un_useable_reason;
    public String limited_amount;

    /**
     * 优惠券类型, 0满减券、1满折券
     */
    public int type;

    /**
     * 优惠券是否是原生
     */
    public boolean native_is_enable;

    public boolean isSelected;//是否选中
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.prod_title);
        dest.writeString(this.value);
        dest.writeString(this.time_range);
        dest.writeString(this.un_useable_reason);
        dest.writeString(this.limited_amount);
        dest.writeInt(this.type);
        // Each boolean travels as a single byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.native_is_enable ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads follow writeToParcel's order, not the declaration order, so isSelected comes before
     * native_is_enable here. Swapping those two reads would silently exchange the two flags.
     */
    protected Coupon(Parcel in) {
        this.id = in.readString();
        this.prod_title = in.readString();
        this.value = in.readString();
        this.time_range = in.readString();
        this.un_useable_reason = in.readString();
        this.limited_amount = in.readString();
        this.type = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.native_is_enable = in.readByte() != 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
