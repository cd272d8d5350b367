// Stand-in for the AMap (Gaode) 3D map SDK (map service SDK, not served here). Plain: the map stays empty (it
// draws nothing and reports no location); markers and camera moves are only kept as values.
// Where to navigate to, and how.
package com.amap.api.maps.model;

public class NaviPara {
    private LatLng target;
    private int naviStyle;

    public void setTargetPoint(LatLng target) {
        this.target = target;
    }

    public void setNaviStyle(int naviStyle) {
        this.naviStyle = naviStyle;
    }
}
