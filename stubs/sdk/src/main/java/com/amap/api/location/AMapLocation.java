// Stand-in for the AMap (Gaode) location SDK (map service SDK, not served here).
// A location fix: errorCode 0 with the place's values, or a nonzero errorCode with errorInfo.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "";
    String province;
    String city;
    String district;
    String street;
    String streetNum;
    String address;
    String poiName;
    String buildingId;
    String description;

    AMapLocation() {
        super("amap");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getDescription() {
        return description;
    }

    public String toStr() {
        return "errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", latitude=" + getLatitude()
                + ", longitude=" + getLongitude() + ", province=" + province + ", city=" + city
                + ", district=" + district + ", address=" + address;
    }
}
