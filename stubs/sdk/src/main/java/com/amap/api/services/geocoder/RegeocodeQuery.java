// Stand-in for the AMap (Gaode) search SDK (map service SDK, not served here). Plain: every search answers
// with an empty result (code 1000, no items), on the main thread after the current task.
// Which places around a point to look up: radius in metres, coordinates of the given type.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
    }
}
