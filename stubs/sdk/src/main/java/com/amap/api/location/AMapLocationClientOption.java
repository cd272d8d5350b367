// Stand-in for the AMap (Gaode) location SDK (map service SDK, not served here).
package com.amap.api.location;

public class AMapLocationClientOption {
    /** Every startLocation() answers once here, whatever this says. */
    public void setOnceLocation(boolean once) {
    }
}
