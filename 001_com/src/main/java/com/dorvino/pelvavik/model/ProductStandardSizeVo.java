/*
 * Holds one size option: its sku10 and size text. It implements Parcelable and reads the two
 * strings back in the same order writeToParcel writes them. ProductStandardColorVo uses this
 * class's CREATOR to rebuild its size list.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductStandardSizeVo implements Parcelable {

    public String sku10;
    public String size;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku10);
        dest.writeString(this.size);
    }

    public ProductStandardSizeVo() {
    }

    /**
     * Reads sku10 first and then size; swapping the two reads would silently exchange their
     * values, because both are strings.
     */
    protected ProductStandardSizeVo(Parcel in) {
        this.sku10 = in.readString();
        this.size = in.readString();
    }

    /**
     * Used by ProductStandardColorVo through createTypedArrayList to rebuild each size entry.
     */
    public static final Parcelable.Creator<ProductStandardSizeVo> CREATOR = new Parcelable.Creator<ProductStandardSizeVo>() {
        @Override
        public ProductStandardSizeVo createFromParcel(Parcel source) {
            return new ProductStandardSizeVo(source);
        }

        @Override
        public ProductStandardSizeVo[] newArray(int size) {
            return new ProductStandardSizeVo[size];
        }
    };
}
