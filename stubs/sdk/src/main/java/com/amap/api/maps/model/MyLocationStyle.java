// Stand-in for the AMap (Gaode) 3D map SDK (map service SDK, not served here). Plain: the map stays empty (it
// draws nothing and reports no location); markers and camera moves are only kept as values.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
