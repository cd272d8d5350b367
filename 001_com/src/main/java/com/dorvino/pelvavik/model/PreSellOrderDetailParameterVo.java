/*
 * Carries the keys that identify a presale order, namely order ID, serial numbers, presale order
 * ID and presale status, and implements Parcelable so it can be put into an Android Parcel. The
 * public constructor sets all five fields. writeToParcel and the protected Parcel constructor
 * handle them in one fixed order. The two Integer fields go through writeValue and readValue, so a
 * null order ID or status comes back as null instead of failing on unboxing.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PreSellOrderDetailParameterVo implements Parcelable {

    public Integer order_Id;
    public String serial_num;
    public String pre_serial_num;//预售订单背号
    public String pre_order_id;//预售订单ID
    public Integer pre_order_status;//预售订单的状态0未支付定金，1已支付定金，可退定金，2已支付尾款，3已经支付超时未付，不可退定金

    /**
     * Every argument may be null; the Integer fields stay boxed all the way through parceling.
     */
    public PreSellOrderDetailParameterVo(Integer order_Id, String serial_num, String pre_serial_num, String pre_order_id, Integer pre_order_status) {
        this.order_Id = order_Id;
        this.serial_num = serial_num;
        this.pre_serial_num = pre_serial_num;
        this.pre_order_id = pre_order_id;
        this.pre_order_status = pre_order_status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // writeValue records a type tag before the value, so a null order_Id is written as null
        // and readValue can give null back.
        dest.writeValue(this.order_Id);
        dest.writeString(this.serial_num);
        dest.writeString(this.pre_serial_num);
        dest.writeString(this.pre_order_id);
        dest.writeValue(this.pre_order_status);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. If that order changes in one
     * method but not the other, the wrong values land in the fields or the reads fail.
     */
    protected PreSellOrderDetailParameterVo(android.os.Parcel in) {
        this.order_Id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serial_num = in.readString();
        this.pre_serial_num = in.readString();
        this.pre_order_id = in.readString();
        // The cast works because writeValue stored either an Integer or null for this field.
        this.pre_order_status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<PreSellOrderDetailParameterVo> CREATOR = new Creator<PreSellOrderDetailParameterVo>() {
        @Override
        public PreSellOrderDetailParameterVo createFromParcel(android.os.Parcel source) {
            return new PreSellOrderDetailParameterVo(source);
        }

        @Override
        public PreSellOrderDetailParameterVo[] newArray(int size) {
            return new PreSellOrderDetailParameterVo[size];
        }
    };
}
