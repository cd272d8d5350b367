/*
 * Coupon model that is both Serializable and Parcelable. transform turns it into a SelectCouponVo
 * for a chosen promotion. writeToParcel and the Parcel constructor handle each declared field in
 * one shared order that differs from declaration order, and CREATOR uses that constructor to
 * rebuild copies. Booleans travel as single bytes; ints, longs and strings use their own Parcel
 * calls.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Coupon implements Serializable, Parcelable {
    public String id;
    public String prod_title; // 商品标题
    // 优惠券title
    public String title;
    public String value ;
    public String info;
    public String condition;
    // 有效起始时间
    public String starttime;
    // 有效结束时间
    public String endtime;

    public String un_useable_reason;

    public String limited_amount;

    public String limit_message;

    public String coupon_title;
    // 优惠券类型
    public int coupon_type;
    // 是否选中
    public boolean isSelected;
    // 优惠券id
    public String coupon_id;
    // 根据本地逻辑是否可用
    public boolean native_is_enable;

    public int promotion_id;

    public int type;

    public String time_range;
    public int isusable;
    // 优惠券说明
    public String limit_des;
    // 优惠券是否不能和其他商品一起使用
    public boolean exclusion;

    public boolean recommend_coupon;

    public long end_time_stamp;
    public long count_down;
    public String logo_url;
    //冰点拉新:优惠券有效期
    public String limit_time;
    //冰点拉新;优惠券按钮文案
    public String coupon_btn_desc;
    //优惠券值
    public String coupon_money;
    //最大折扣值
    public String max_discounts_amount_val;
    public String coupons_explain;
    public boolean pop;
    //优惠券可用期限类型
    public int coupon_time_type;
    //pop
    public int pop_shop_id;

    /**
     * Sets use_coupon to the given promotionId and copies coupon_id and pop_shop_id. promotion is
     * set to the opposite of exclusion: an exclusive coupon gives false, any other coupon gives
     * true.
     */
    public SelectCouponVo transform(String promotionId) {
        SelectCouponVo selectCouponVo = new SelectCouponVo();
        selectCouponVo.setUse_coupon(promotionId);
        selectCouponVo.setCoupon_id(coupon_id);
        selectCouponVo.setPop_shop_id(pop_shop_id);
        selectCouponVo.setPromotion(exclusion ? false : true);
        return selectCouponVo;
    }

    //优惠券折扣类型
    public int coupon_value_type;
    public String coupon_name;
    public String coupon_amount;
    public String coupon_value_type_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence needs the same change in the Parcel constructor. Because a
        // Parcel keeps no names, one missing or swapped call shifts every later read. For example,
        // dropping writeInt(type) would make type take the value written for isSelected, and each
        // later field would move up by one.
        dest.writeString(this.id);
        dest.writeString(this.prod_title);
        dest.writeString(this.value);
        dest.writeString(this.time_range);
        dest.writeString(this.un_useable_reason);
        dest.writeString(this.limited_amount);
        dest.writeInt(this.type);
        // Each boolean becomes byte 1 for true or 0 for false. The reader maps any non-zero byte
        // back to true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.native_is_enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.coupon_id);
        dest.writeInt(this.coupon_type);
        dest.writeInt(this.promotion_id);
        dest.writeString(this.coupon_title);
        dest.writeInt(this.isusable);
        dest.writeByte(this.exclusion ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.info);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.condition);
        // end_time_stamp and count_down are longs, so they need writeLong and readLong; an int
        // call would misalign every field after them.
        dest.writeLong(this.end_time_stamp);
        dest.writeLong(this.count_down);
        dest.writeString(this.logo_url);
        dest.writeString(this.limit_des);
        dest.writeString(this.limit_time);
        dest.writeString(this.coupon_btn_desc);
        dest.writeInt(this.coupon_value_type);
        dest.writeString(this.coupons_explain);
        dest.writeString(this.limit_message);
        dest.writeInt(this.pop_shop_id);
        dest.writeByte(this.pop ? (byte) 1 : (byte) 0);
        dest.writeString(this.max_discounts_amount_val);
        dest.writeInt(this.coupon_time_type);
        dest.writeString(this.coupon_money);
        dest.writeByte(this.recommend_coupon ? (byte) 1 : (byte) 0);
        dest.writeString(this.coupon_value_type_name);
        dest.writeString(this.coupon_name);
        dest.writeString(this.coupon_amount);
    }

    /**
     * Sets pop to false, which a boolean field already is by default.
     */
    public Coupon() {
pop =false;
    }

    protected Coupon(Parcel in) {
        // This value is replaced by the byte read for pop further down.
        this.pop = false;
        this.id = in.readString();
        this.prod_title = in.readString();
        this.value = in.readString();
        this.time_range = in.readString();
        this.un_useable_reason = in.readString();
        this.limited_amount = in.readString();
        this.type = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.native_is_enable = in.readByte() != 0;
        this.coupon_id = in.readString();
        this.coupon_type = in.readInt();
        this.promotion_id = in.readInt();
        this.coupon_title = in.readString();
        this.isusable = in.readInt();
        this.exclusion = in.readByte() != 0;
        this.title = in.readString();
        this.info = in.readString();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.condition = in.readString();
        this.end_time_stamp = in.readLong();
        this.count_down = in.readLong();
        this.logo_url = in.readString();
        this.limit_des = in.readString();
        this.limit_time = in.readString();
        this.coupon_btn_desc = in.readString();
        this.coupon_value_type = in.readInt();
        this.coupons_explain = in.readString();
        this.limit_message = in.readString();
        this.pop_shop_id = in.readInt();
        this.pop = in.readByte() != 0;
        this.max_discounts_amount_val = in.readString();
        this.coupon_time_type = in.readInt();
        this.coupon_money = in.readString();
        this.recommend_coupon = in.readByte() != 0;
        this.coupon_value_type_name = in.readString();
        this.coupon_name = in.readString();
        this.coupon_amount = in.readString();
    }

    /**
     * Entry point for the framework: createFromParcel calls the Parcel constructor, and newArray
     * allocates a Coupon array of the requested size.
     */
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
