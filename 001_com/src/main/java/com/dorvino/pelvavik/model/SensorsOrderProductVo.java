/*
 * One product line of an order, a SKU and a quantity, made Parcelable so it can travel inside the
 * products list of SensorsOrderVo.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorsOrderProductVo implements Parcelable {
    public String sku;
    public int qty;


    /**
     * The only public constructor needs both values; there is no empty one.
     */
    public SensorsOrderProductVo(String sku, int qty) {
        this.sku = sku;
        this.qty = qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sku then qty; the Parcel constructor reads them in this order, so both must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeInt(this.qty);
    }

    protected SensorsOrderProductVo(Parcel in) {
        this.sku = in.readString();
        this.qty = in.readInt();
    }

    public static final Creator<SensorsOrderProductVo> CREATOR = new Creator<SensorsOrderProductVo>() {
        @Override
        public SensorsOrderProductVo createFromParcel(Parcel source) {
            return new SensorsOrderProductVo(source);
        }

        @Override
        public SensorsOrderProductVo[] newArray(int size) {
            return new SensorsOrderProductVo[size];
        }
    };
}
