/*
 * Collects a one-time snapshot of device and app identifiers, network details and screen size, and
 * serves it from one shared instance. The private constructor fills every field from Environment2
 * helpers and Build constants. getInstance(Context) creates that instance on its first call and
 * returns the same one afterwards, while getInstance() with no argument only reads it. The getters
 * return the values captured at construction, except that setDeviceId can replace the device id
 * later.
 */
package com.albetor.sdk.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.albetor.sdk.util.Environment2;

public final class DeviceInfo {
    /**
     * Stays null until getInstance(Context) runs.
     */
    private static DeviceInfo instance;
    private String androidId;
    private String appVersion;
    private String deviceId;
    private String imei;
    private String language;
    private String macAddress;
    private String manufacturer;
    private String model;
    private String networkOperator;
    private String networkType;
    private int screenHeight;
    private int screenWidth;
    private String wifiMac;

    private DeviceInfo(Context context) {
        this.deviceId = Environment2.getDeviceId(context);
        // imei copies deviceId only here, so a later setDeviceId call changes deviceId but leaves
        // imei at its original value.
        this.imei = this.deviceId;
        this.androidId = Environment2.getAndroidId(context);
        this.macAddress = Environment2.getMacAddress(context);
        this.wifiMac = Environment2.getWifiMac(context);
        this.appVersion = Environment2.getAppVersion(context);
        this.networkOperator = Environment2.getNetworkOperator(context);
        this.model = Build.MODEL;
        this.manufacturer = Build.MANUFACTURER;
        this.networkType = Environment2.getNetworkType(context);
        this.language = Environment2.getLanguage(context);
        DisplayMetrics displayMetrics = Environment2.getDisplayMetrics(context);
        // Without display metrics both dimensions become 0, so getResolution then reports "0*0".
        if (displayMetrics != null) {
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
        } else {
            this.screenHeight = 0;
            this.screenWidth = 0;
        }
        // The operator is read a second time and a null result is replaced by "", so after
        // construction getNetworkOperator returns "" rather than null.
        this.networkOperator = Environment2.getNetworkOperator(context);
        if (this.networkOperator == null) {
            this.networkOperator = "";
        }
    }

    public static DeviceInfo getInstance() {
        // Returns null if getInstance(Context) has not been called yet.
        return instance;
    }

    private static DeviceInfo initInstance(Context context, boolean z) {
        // Only the first call builds the instance, so the context passed on any later call is not
        // used.
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public static DeviceInfo getInstance(Context context) {
        return initInstance(context, false);
    }

    private void refresh(Context context) {
        this.deviceId = Environment2.getDeviceId(context);
        this.imei = this.deviceId;
        this.androidId = Environment2.getAndroidId(context);
        this.macAddress = Environment2.getMacAddress(context);
        this.wifiMac = Environment2.getWifiMac(context);
        this.appVersion = Environment2.getAppVersion(context);
        this.networkOperator = Environment2.getNetworkOperator(context);
    }

    private void setWifiMac(String str) {
        this.wifiMac = str;
    }

    private void updateDisplay(Context context) {
        this.model = Build.MODEL;
        this.manufacturer = Build.MANUFACTURER;
        this.networkType = Environment2.getNetworkType(context);
        this.language = Environment2.getLanguage(context);
        DisplayMetrics displayMetrics = Environment2.getDisplayMetrics(context);
        if (displayMetrics != null) {
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
            return;
        }
        this.screenHeight = 0;
        this.screenWidth = 0;
    }

    public static String getSystemVersion() {
        // Prefixes the OS release string, giving for example "android/13" on a device whose
        // release is 13.
        return "android/" + Build.VERSION.RELEASE;
    }

    private String getMacAddress() {
        return this.macAddress;
    }

    public final void setDeviceId(String str) {
        // Changes deviceId only; imei keeps the value copied at construction.
        this.deviceId = str;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getManufacturer() {
        return this.manufacturer;
    }

    public final String getNetworkType() {
        return this.networkType;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getResolution() {
        // Joins width and height with "*", so 1080 and 2340 give "1080*2340".
        return this.screenWidth + "*" + this.screenHeight;
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getAndroidId() {
        return this.androidId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getImei() {
        return this.imei;
    }

    public final String getWifiMac() {
        return this.wifiMac;
    }

    public final String getNetworkOperator() {
        return this.networkOperator;
    }
}
