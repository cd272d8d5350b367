// Stand-in for the AMap (Gaode) search SDK (map service SDK, not served here).
// One suggested place: name, address, district, type code and point (null for a keyword-only tip).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String name;
    private final String address;
    private final String district;
    private final String typeCode;
    private final LatLonPoint point;

    public Tip(String name, String address, String district, String typeCode, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.district = district;
        this.typeCode = typeCode;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
