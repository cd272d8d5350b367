/*
 * Holds a place's name, address and AMap LatLonPoint location, and implements Parcelable so it can
 * be put into an Android Parcel. writeToParcel and the Parcel constructor handle the three fields
 * in the same order: name, address, then location. CREATOR builds instances from a Parcel through
 * that constructor.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class PoiInfo implements Parcelable {

    public String name;
    public String address;
    public LatLonPoint location;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(address);
        // The flags are passed on unchanged to LatLonPoint's own writeToParcel.
        parcel.writeParcelable(location, i);
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel parcel) {
            return new PoiInfo(parcel);
        }

        @Override
        public PoiInfo[] newArray(int i) {
            return new PoiInfo[i];
        }
    };

    protected PoiInfo(Parcel parcel) {
        name = parcel.readString();
        address = parcel.readString();
        // readParcelable needs a class loader that can see LatLonPoint so it can find that class's
        // CREATOR; the class's own loader is used for this.
        location = parcel.readParcelable(LatLonPoint.class.getClassLoader());
    }

    public PoiInfo() {
        super();
    }

}
