/*
 * Shop and region pair passed between components as a Parcelable through CREATOR and the Parcel
 * constructor.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaStoreVo implements Parcelable {
    public String shopName;
    public String shopId;

    public int regionId;
    public String regionName;

    public AreaStoreVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // shopId is written before shopName, the reverse of declaration order. The Parcel
        // constructor reads in this same order, so the two must change together.
        dest.writeString(this.shopId);
        dest.writeString(this.shopName);
        dest.writeInt(this.regionId);
        dest.writeString(this.regionName);
    }

    /**
     * Reading in another order would silently swap shopId and shopName, since both are strings and
     * the Parcel cannot flag the mismatch.
     */
    protected AreaStoreVo(Parcel in) {
        this.shopId = in.readString();
        this.shopName = in.readString();
        this.regionId = in.readInt();
        this.regionName = in.readString();
    }

    public static final Parcelable.Creator<AreaStoreVo> CREATOR = new Parcelable.Creator<AreaStoreVo>() {
        @Override
        public AreaStoreVo createFromParcel(Parcel source) {
            return new AreaStoreVo(source);
        }

        @Override
        public AreaStoreVo[] newArray(int size) {
            return new AreaStoreVo[size];
        }
    };
}
