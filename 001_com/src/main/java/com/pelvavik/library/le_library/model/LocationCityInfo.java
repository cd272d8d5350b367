/*
 * Describes a city by id, name and quick-search index, and can be passed between Android
 * components as a Parcelable.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述: 城市信息
 */
public class LocationCityInfo implements Parcelable {
    public String city_id;//城市id
    public String city_name;//城市中文名
    public String index;//城市快速查询时的索引

    public LocationCityInfo() {
    }

    public LocationCityInfo(String city_name) {
        this.city_name = city_name;
    }

    public LocationCityInfo(String city_id, String city_name) {
        this.city_id = city_id;
        this.city_name = city_name;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: id, name, index. Changing
     * the order in only one of the two methods swaps the values on the way back.
     */
    protected LocationCityInfo(Parcel in) {
        city_id = in.readString();
        city_name = in.readString();
        index = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city_id);
        dest.writeString(city_name);
        dest.writeString(index);
    }

    /**
     * The platform uses this to rebuild single instances and arrays when a LocationCityInfo is
     * read back from a Parcel.
     */
    public static final Creator<LocationCityInfo> CREATOR = new Creator<LocationCityInfo>() {
        @Override
        public LocationCityInfo createFromParcel(Parcel in) {
            return new LocationCityInfo(in);
        }

        @Override
        public LocationCityInfo[] newArray(int size) {
            return new LocationCityInfo[size];
        }
    };
}
