/*
 * Wraps an AMap location client in a lazily created singleton that fetches the device position on
 * request and shares it. init builds the client from the application context, then configures it
 * for a single fix per start and registers the callback, which both need the client to exist
 * first; after that init starts a request. updateLocation does the same on first use and otherwise
 * just starts again. Each successful fix is copied into the one shared LocationVo, posted on the
 * bus under EVENT_LOCATION_CHANGED and handed to the current UpdateLocationListener, while a
 * failed fix is logged and reported to that listener's error method.
 */
package com.pelvavik.library.le_library.comm.helper;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.LogUtils;

/**
 * 需要的时候调用start()进行定位，定位成功之后发送通知，更新定位信息。
 */
public class LocationHelper {
    /**
     * Bus event name under which the shared LocationVo is posted after each successful fix.
     */
    public static final String EVENT_LOCATION_CHANGED = "EVENT_LOCATION_CHANGED";
    private static LocationHelper instance;
    
    /**
     * Created once in getInstance and then reused: every fix overwrites its fields in place, so
     * anyone holding the posted object also sees later fixes.
     */
    public LocationVo locationObject;
    
    /**
     * Receives the outcome of every later fix until it is replaced; updateLocation overwrites it,
     * including with null.
     */
    public UpdateLocationListener updateListener;
    
    private LocationHelper() {
    }
    
    public static LocationHelper getInstance() {
        // Locking on the class means the instance and its first LocationVo are created once, even
        // when callers arrive concurrently.
        synchronized(LocationHelper.class) {
            if(instance ==null) {
                instance =new LocationHelper();
                instance.locationObject =new LocationVo();
            }
            return instance;
        }
    }
    
    /**
     * 监听
     */
    private void initLocationListener() {
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result is ignored, with no event posted and no listener called.
                if(amapLocation !=null) {
                    // Only error code 0 is treated as a fix; any other code takes the error branch
                    // and leaves the stored values as they were.
                    if(amapLocation.getErrorCode() ==0) {
                        //可在其中解析amapLocation获取相应内容。
                        // 获取纬度
                        locationObject.latitude = amapLocation.getLatitude();
                        // 获取经度
                        locationObject.longitude = amapLocation.getLongitude();
                        // 省
                        locationObject.province = amapLocation.getProvince();
                        // 市
                        locationObject.city = amapLocation.getCity();
                        // 区
                        locationObject.district = amapLocation.getDistrict();
                        // 街道
                        locationObject.street = amapLocation.getStreet();
                        // 门牌号
                        locationObject.number = amapLocation.getStreetNum();
                        // 定位信息描述
                        locationObject.describe = amapLocation.getDescription();
                        // 地址
                        locationObject.address = amapLocation.getAddress();
                        // poi名称
                        locationObject.poi_name = amapLocation.getPoiName();
                        // poi地址
                        locationObject.poi_address = amapLocation.getAddress();
                        // 建筑物id
                        locationObject.poi_id = amapLocation.getBuildingId();
                        // 发送通知
                        BusManager.getDefault().postEvent(EVENT_LOCATION_CHANGED, locationObject);
                        // The listener is read when the callback runs, so the result goes to
                        // whichever listener the most recent updateLocation call set.
                        if(updateListener !=null) {
                            updateListener.updateSuccess(locationObject);
                        }
                        LogUtils.i("AMapLocation", amapLocation.toStr());
                        
                    } else {
                        LogUtils.e("AMapLocation", "ErrCode:" + amapLocation.getErrorCode());
                        LogUtils.e("AMapLocation", "ErrInfo:" + amapLocation.getErrorInfo());
                        if(updateListener !=null) {
                            updateListener.updateError();
                        }
                        
                    }
                }
            }
        });// end listener
    }// end fun
    
    /**
     * 配置
     */
    private void initLocationOption() {
        //初始化定位参数
        AMapLocationClientOption mLocationOption =new AMapLocationClientOption();
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }// end fun
    
    /**
     * 定位的对象
     */
    private AMapLocationClient mLocationClient =null;
    
    /**
     * 在APP应用初始化的时候，init定位。
     */
    public void init(Context mContext) {
        // 初始化定位
        mLocationClient =new AMapLocationClient(mContext.getApplicationContext());
        // 初始化配置
        initLocationOption();
        // 初始化监听
        initLocationListener();
        // 开始定位
        start();
    }// end fun
    
    /**
     * 判断是否开启了定位
     *
     * @param context
     * @return :是否监听定位信息
     */
    public boolean isOpenLocationPermisstion(Context context) {
        // Checks only whether the GPS provider is enabled, not any runtime permission or the
        // network provider.
        boolean isNetWork =false;
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no LocationManager available the method returns true; it returns false only when a
        // manager exists and its GPS provider is off.
        if(locationManager ==null) {
            isNetWork =true;
        } else {
            if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                isNetWork =true;
            }
        }
        return isNetWork;
    }// end fun
    
    /**
     * 销毁
     */
    public void onDestroy() {
        // Before init, this method and start and stop do nothing, because the client is still
        // null.
        if(mLocationClient!=null) mLocationClient.onDestroy();
    }// end fun
    
    /**
     * 开始
     */
    public void start() {
        // Because of the once-only option set in initLocationOption, each call asks for a single
        // new fix, which arrives through the registered listener.
        if(mLocationClient!=null) mLocationClient.startLocation();
    }// end fun
    
    /**
     * 停止
     */
    public void stop() {
        if(mLocationClient!=null) mLocationClient.stopLocation();
    }// end fun
    
    /**
     * 更新地址信息
     */
    public void updateLocation(Context mContext) {
        // Passing null clears any listener set earlier, so later results reach only the bus.
        updateLocation(mContext, null);
    }// end fun
    
    /**
     * 更新地址信息
     */
    public void updateLocation(Context mContext, UpdateLocationListener listener) {
        // The listener is set before starting so that the callback for this request sees it.
        updateListener = listener;
        // The first call builds and configures the client here, and init also starts a request.
        if(mLocationClient ==null) {
            init(mContext);
        }
        // 开始定位
        start();
    }// end fun
    
    /**
     * 定位信息模型
     */
    public static class LocationVo {
        /** 纬度 */
        public double latitude;
        /** 经度 */
        public double longitude;
        /** 省 */
        public String province;
        /** 市 */
        public String city;
        /** 区 */
        public String district;
        /** 街道 */
        public String street;
        /** 门牌号 */
        public String number;
        /** 定位信息描述 */
        public String describe;
        /** 地址 */
        public String address;
        /** poi名称 */
        public String poi_name;
        /** poi地址 */
        public String poi_address;
        /** poi 标示 */
        public String poi_id;
        
        
        /**
         * Prints the coordinates and the region fields down to street; number, describe, address
         * and the poi fields are left out.
         */
        @Override
        public String toString() {
            return "LocationVo{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", district='" + district + '\'' +
                    ", street='" + street + '\'' +
                    '}';
        }
    }// end class
    
    /**
     * Set through updateLocation; updateSuccess receives the same shared LocationVo that is posted
     * on the bus.
     */
    public interface UpdateLocationListener {
        void updateSuccess(LocationVo locationObject);
        
        void updateError();
    }
}
