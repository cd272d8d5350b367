/*
 * Holds one color option: its sku, color name and list of ProductStandardSizeVo sizes. It
 * implements Parcelable so the color and its nested sizes can go into an Android Parcel together.
 * writeToParcel writes sku, color_name, then the size list, and the protected constructor reads
 * them back in that same order.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductStandardColorVo implements Parcelable {
    public String sku;
    public String color_name;
    public List<ProductStandardSizeVo> sku_size_vos;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.color_name);
        // Each size is flattened through ProductStandardSizeVo.writeToParcel, and a null list is
        // written as -1.
        dest.writeTypedList(this.sku_size_vos);
    }

    public ProductStandardColorVo() {
    }

    protected ProductStandardColorVo(android.os.Parcel in) {
        this.sku = in.readString();
        this.color_name = in.readString();
        // ProductStandardSizeVo.CREATOR rebuilds each size; when -1 was written for a null list,
        // this returns null.
        this.sku_size_vos = in.createTypedArrayList(ProductStandardSizeVo.CREATOR);
    }

    public static final Parcelable.Creator<ProductStandardColorVo> CREATOR = new Parcelable.Creator<ProductStandardColorVo>() {
        @Override
        public ProductStandardColorVo createFromParcel(android.os.Parcel source) {
            return new ProductStandardColorVo(source);
        }

        @Override
        public ProductStandardColorVo[] newArray(int size) {
            return new ProductStandardColorVo[size];
        }
    };
}
