/*
 * Parcelable map point with double coordinates plus city and keyword strings.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 地图的地址
 */

public class MapPointVo implements Parcelable {
    public double latitude;
    public double longitude;
    public String city;
    public String keyword;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is city, keyword, latitude, longitude, which differs from the declaration
        // order. The Parcel constructor reads the same sequence.
        dest.writeString(this.city);
        dest.writeString(this.keyword);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public MapPointVo() {
    }

    /**
     * Reading the doubles before the strings would misparse the data, so keep this order matched
     * to writeToParcel.
     */
    protected MapPointVo(Parcel in) {
        this.city = in.readString();
        this.keyword = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Creator<MapPointVo> CREATOR = new Creator<MapPointVo>() {
        @Override
        public MapPointVo createFromParcel(Parcel source) {
            return new MapPointVo(source);
        }

        @Override
        public MapPointVo[] newArray(int size) {
            return new MapPointVo[size];
        }
    };
}
