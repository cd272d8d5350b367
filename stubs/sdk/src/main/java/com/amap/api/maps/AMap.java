// Stand-in for the AMap (Gaode) 3D map SDK (map service SDK, not served here). Plain: the map stays empty (it
// draws nothing and reports no location); markers and camera moves are only kept as values.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** My location is never known on this map, so the listener is never called. */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** No info window is ever drawn. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options.getPosition());
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }
}
