/*
 * Parcelable point of interest: a name, an address, and coordinates kept as strings.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MapPoiInfoVo implements Parcelable {

    public String poi_name;//poi名称
    public String poi_address;

    public String latitude;
    public String longitude;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is name, address, latitude, longitude. The Parcel constructor must read the same
        // four strings in the same order; a swap would not fail but would mix up the values.
        dest.writeString(this.poi_name);
        dest.writeString(this.poi_address);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    public MapPoiInfoVo() {
    }

    protected MapPoiInfoVo(Parcel in) {
        this.poi_name = in.readString();
        this.poi_address = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    /**
     * Framework creator that calls the protected Parcel constructor.
     */
    public static final Creator<MapPoiInfoVo> CREATOR = new Creator<MapPoiInfoVo>() {
        @Override
        public MapPoiInfoVo createFromParcel(Parcel source) {
            return new MapPoiInfoVo(source);
        }

        @Override
        public MapPoiInfoVo[] newArray(int size) {
            return new MapPoiInfoVo[size];
        }
    };
}
