/*
 * Name plus checked flag, parcelable so it can travel between Android components. writeToParcel
 * and the protected constructor handle the name first, then the flag as one byte.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductLabel implements Parcelable {


    /**
     * name : 产品服务
     * is_checked : true
     */

    public String  name;
    public boolean is_checked;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // true is written as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.is_checked ? (byte) 1 : (byte) 0);
    }

    public ProductLabel() {
    }

    protected ProductLabel(Parcel in) {
        this.name = in.readString();
        this.is_checked = in.readByte() != 0;
    }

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
