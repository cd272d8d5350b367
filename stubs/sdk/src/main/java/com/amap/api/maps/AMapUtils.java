// Stand-in for the AMap (Gaode) 3D map SDK (map service SDK, not served here). Plain: the map stays empty (it
// draws nothing and reports no location); markers and camera moves are only kept as values.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.NaviPara;

public final class AMapUtils {
    private AMapUtils() {
    }

    /** The AMap app is never installed here. */
    public static void openAMapNavi(NaviPara para, Context context) throws AMapException {
        throw new AMapException("the AMap app is not installed");
    }

    /** Nothing is fetched. */
    public static void getLatestAMapApp(Context context) {
    }
}
