/*
 * Carries a cached location as a Parcelable: an int address id, latitude and longitude as strings,
 * a POI name and address, and a city id. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe:定位缓存
 */
public class AddressCacheVo implements Parcelable {
    public int addressId;
    public String latitude;
    public String longitude;
    public String poi_name;
    public String poi_address;
    public String city_id;

    public AddressCacheVo() {
    }

    /**
     * -----------------------------
     * Parcelable
     * -----------------------------
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout: one int, then five strings. The Parcel constructor
        // reads them back in exactly this sequence, so adding or moving a field means changing
        // both places.
        dest.writeInt(this.addressId);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.poi_name);
        dest.writeString(this.poi_address);
        dest.writeString(this.city_id);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A mismatch would not fail; it would
     * quietly put strings into the wrong fields.
     */
    protected AddressCacheVo(Parcel in) {
        this.addressId = in.readInt();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.poi_name = in.readString();
        this.poi_address = in.readString();
        this.city_id = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray returns a null-filled
     * array of the requested size.
     */
    public static final Creator<AddressCacheVo> CREATOR = new Creator<AddressCacheVo>() {
        @Override
        public AddressCacheVo createFromParcel(Parcel source) {
            return new AddressCacheVo(source);
        }

        @Override
        public AddressCacheVo[] newArray(int size) {
            return new AddressCacheVo[size];
        }
    };
}
