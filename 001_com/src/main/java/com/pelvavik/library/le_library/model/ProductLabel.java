/*
 * A named label with a checked flag, parceled as a string followed by one byte.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductLabel implements Parcelable {
    public String name;
    public boolean is_checked;

    public ProductLabel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.is_checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the name, then the flag byte, matching the order writeToParcel uses. A non-zero byte
     * reads as checked.
     */
    protected ProductLabel(Parcel in) {
        this.name = in.readString();
        this.is_checked = in.readByte() != 0;
    }

    /**
     * OrderDetailProductVo uses this CREATOR to rebuild its product_labels list.
     */
    public static final Creator<ProductLabel> CREATOR = new Creator<ProductLabel>() {
        @Override
        public ProductLabel createFromParcel(Parcel source) {
            return new ProductLabel(source);
        }

        @Override
        public ProductLabel[] newArray(int size) {
            return new ProductLabel[size];
        }
    };
}
