/*
 * Shows one shop's position on an AMap map and offers to open AMap navigation to it. The shop
 * arrives as a serialized extra set by jump; onCreate reads it, drops a marker with a custom info
 * window at its coordinates and centres the camera there. Location updates from the map overwrite
 * newLatLng, which the my-location button later reads to move the camera. The navigation button
 * asks for confirmation, then passes the marker position to AMap, falling back to the app download
 * page. The MapView's lifecycle calls are forwarded from the matching activity callbacks.
 */
package com.dorvino.pelvavik.ui.activity.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.NaviPara;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.response.GetShopAddressResponse;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.ui.BaseActivity;

public class NearStoreLocationActivity extends BaseActivity implements AMap.OnMyLocationChangeListener {
    /**
     * Extra key shared by jump, which writes the shop, and onCreate, which reads it back.
     */
    private static final String INTENT_SHOP = "bundle_shop";

    private MapView mMapView;

    /**
     * Stays null until the first location callback, so the my-location button does nothing before
     * a fix arrives.
     */
    private LatLng newLatLng = null;

    /**
     * The cast to Serializable fails at runtime unless ShopVo implements it, because the extra is
     * written with the Serializable overload.
     */
    public static void jump(Context context, GetShopAddressResponse.ShopVo vo) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_SHOP, (java.io.Serializable) vo);

        NavigationUtil.navigationTo(context, NearStoreLocationActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_near_store_location;
    }

    /**
     * Confirming starts navigation to this marker's position; cancelling only closes the dialog.
     */
    private void showAmapNaviDialog(Marker marker) {
        DialogBuilder.buildAlertDialog(getContext(), "提示", "是否打开高德地图导航?")
                .setPositiveButton("确定", (dialog, which) -> {
                    startAMapNavi(marker);
                }).setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        }).create().show();
    }

    /**
     * True only when the package lookup succeeds; a NameNotFoundException is printed and leaves
     * packageInfo null, giving false.
     */
    public boolean hasAMapApp() {
        PackageInfo packageInfo = null;

        try {
            packageInfo = getPackageManager().getPackageInfo("com.autonavi.minimap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;

    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("门店具体位置");

        Intent intent = getIntent();
        // onCreate needs this extra: without it shop is null and reading its coordinates below
        // throws.
        GetShopAddressResponse.ShopVo shop = (GetShopAddressResponse.ShopVo) intent.getSerializableExtra(INTENT_SHOP);

        //获取地图控件引用
        mMapView = findViewById(R.id.map_near_store_location);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);

        final AMap map = mMapView.getMap();
        //设置我的位置变化时的回调
        map.setOnMyLocationChangeListener(this);
        //隐藏缩放按钮
        UiSettings mUiSettings = map.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);

        //显示我的位置
        map.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
        map.setMyLocationStyle(myLocationStyle);
        //地图的InfoWindow("名称标记图")：
        map.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // A new view is inflated on every call, and its content comes from the captured
                // shop rather than from the marker passed in.
                View infoWindow = getLayoutInflater().inflate(R.layout.layout_location_window, null);
                ImageView imageViewShopLogo = infoWindow.findViewById(R.id.imageview_shop_logo);
                TextView TextViewShopName = infoWindow.findViewById(R.id.textview_shop_name);
                String shopName = shop.shop_name;
                String shopUrl = shop.url;

                // The logo URL is the fixed prefix plus shop.url; the drawable is the placeholder
                // passed to the loader.
                ImageHelper.with(NearStoreLocationActivity.this).centerCrop(true).load("https://www.mall-host.example/special/mall/" + shopUrl, R.drawable.seat_adv288x231).into(imageViewShopLogo);
                TextViewShopName.setText(shopName);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        //地图定位、移动
        double xCoordinate = Double.parseDouble(shop.xcoordinate);
        // Both strings must parse as doubles, or NumberFormatException ends onCreate.
        double yCoordinate = Double.parseDouble(shop.ycoordinate);

        // LatLng takes latitude first, so ycoordinate is the latitude: x "120.1", y "30.2" gives
        // LatLng(30.2, 120.1).
        LatLng shopLatLng = new LatLng(yCoordinate, xCoordinate);

        final Marker marker = map.addMarker(new MarkerOptions()
                .position(shopLatLng));
        // Opens the info window at once, so the shop name shows without a tap on the marker.
        marker.showInfoWindow();
        // Centres on the shop at zoom 14 with no tilt or rotation; moveCamera jumps without
        // animation.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(shopLatLng, 14f, 0, 0));
        mMapView.getMap().moveCamera(cameraUpdate);

        findViewById(R.id.button_to_navigation).setOnClickListener(v -> showAmapNaviDialog(marker));

        findViewById(R.id.button_my_location).setOnClickListener(v -> {
            if (newLatLng != null) {
                CameraUpdate myLocationUpdate = CameraUpdateFactory.newLatLngZoom(newLatLng, 14f);
                mMapView.getMap().animateCamera(myLocationUpdate);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        double newLatitude = location.getLatitude();
        double newLongitude = location.getLongitude();
        // Only the latest fix is kept, each callback replacing the previous value.
        newLatLng = new LatLng(newLatitude, newLongitude);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public void startAMapNavi(Marker marker) {
        // 构造导航参数
        NaviPara naviPara = new NaviPara();
        // 设置终点位置
        naviPara.setTargetPoint(marker.getPosition());
        // 设置导航策略，这里是避免拥堵
        naviPara.setNaviStyle(4);

        // 调起高德地图导航
        try {
            // The target is the shop marker's position as set in onCreate.
            AMapUtils.openAMapNavi(naviPara, getApplicationContext());
        } catch (AMapException e) {
            // 如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(getApplicationContext());
        }
    }
}
