/*
 * An order's ID, type and product lines, made Parcelable so the whole order can be passed in one
 * Intent or Bundle.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SensorsOrderVo implements Parcelable {

    public String orderID;
    public String orderType;
    public List<SensorsOrderProductVo> products;


    public SensorsOrderVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderID);
        dest.writeString(this.orderType);
        // writeList writes each product through writeValue, which records its Parcelable class
        // name, so the reader needs a class loader that can find SensorsOrderProductVo.
        dest.writeList(this.products);
    }

    protected SensorsOrderVo(Parcel in) {
        this.orderID = in.readString();
        this.orderType = in.readString();
        // The list is created here and readList only appends to it, so products is never null
        // after unparcelling, even if it was null when written.
        this.products = new ArrayList<SensorsOrderProductVo>();
        in.readList(this.products, SensorsOrderProductVo.class.getClassLoader());
    }

    public static final Creator<SensorsOrderVo> CREATOR = new Creator<SensorsOrderVo>() {
        @Override
        public SensorsOrderVo createFromParcel(Parcel source) {
            return new SensorsOrderVo(source);
        }

        @Override
        public SensorsOrderVo[] newArray(int size) {
            return new SensorsOrderVo[size];
        }
    };
}
