// Stand-in for the AMap (Gaode) location SDK (map service SDK, not served here).
// The location comes from a setting, not from a device: the system property "amap.location", holding
// "key=value" pairs separated by ';' with the keys latitude and longitude (required) and province, city,
// district, street, streetNum, address, poiName, buildingId, description, e.g.
//   -Damap.location="latitude=31.2304;longitude=121.4737;province=上海市;city=上海市;district=黄浦区"
// Without it (or without a number for latitude/longitude) the fix fails with NO_LOCATION. startLocation()
// answers once, on the main thread, after the current task.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** The system property that holds the location. */
    public static final String LOCATION_PROPERTY = "amap.location";
    /** The errorCode of a fix without a location setting. */
    public static final int NO_LOCATION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(read(System.getProperty(LOCATION_PROPERTY)));
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation read(String setting) {
        AMapLocation location = new AMapLocation();
        location.errorCode = NO_LOCATION;
        location.errorInfo = "no location: system property " + LOCATION_PROPERTY + " not set";
        if (setting == null) {
            return location;
        }
        boolean hasLatitude = false;
        boolean hasLongitude = false;
        try {
            for (String pair : setting.split(";")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1).trim();
                switch (key) {
                    case "latitude": location.setLatitude(Double.parseDouble(value)); hasLatitude = true; break;
                    case "longitude": location.setLongitude(Double.parseDouble(value)); hasLongitude = true; break;
                    case "province": location.province = value; break;
                    case "city": location.city = value; break;
                    case "district": location.district = value; break;
                    case "street": location.street = value; break;
                    case "streetNum": location.streetNum = value; break;
                    case "address": location.address = value; break;
                    case "poiName": location.poiName = value; break;
                    case "buildingId": location.buildingId = value; break;
                    case "description": location.description = value; break;
                    default: break;
                }
            }
        } catch (NumberFormatException e) {
            location.errorInfo = "no location: bad number in " + LOCATION_PROPERTY;
            return location;
        }
        if (hasLatitude && hasLongitude) {
            location.errorCode = 0;
            location.errorInfo = "success";
        }
        return location;
    }
}
