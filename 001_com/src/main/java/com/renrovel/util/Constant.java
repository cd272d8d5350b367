package com.renrovel.util;

import android.app.Service;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class Constant {
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	
	private static String PUSH_VISITORID = "-";
	private static String DEVICE_ID = "-";
	private static Context context = null;
	private static TelephonyManager tManager = null;
	private static Service service= null;
	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance must not be used from several
	 * threads at once.
	 */
	public final static DateFormat DATE_FORMAT_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	
	private static boolean SHOW_LOG = true;
	private static String SERVER_ADDR = "msg.example";
	private static int SERVER_PORT = 6089;
	private static  int  SERVER_CM_PORT= 6090;
	/**
	 * Shared lock object handed out so callers can synchronize on the same monitor; the flags
	 * below are plain fields and are not guarded here.
	 */
	private static Object syncThreadFlag = new Object();
	private static boolean  isPushTaskRunning =false;
	private static boolean  isVisualFuncRunning =false;
	/**
	 * Plain HashSet, not synchronized; the setter replaces the whole set rather than copying it.
	 */
	private static Set<String> pushTaskIdHistory= new HashSet<String>();
	
	
	public static Object getSyncThreadFlag() {
		return syncThreadFlag;
	}

	public static boolean isPushTaskRunning() {
		return isPushTaskRunning;
	}

	public static void setIsPushTaskRunning(boolean isPushTaskRunning) {
		Constant.isPushTaskRunning = isPushTaskRunning;
	}

	public static boolean isShowLog() {
		return SHOW_LOG;
	}

	public static void setShowLog(boolean showLog) {
		SHOW_LOG = showLog;
	}

	public static String getDeviceId() {
		return DEVICE_ID;
	}

	public static void setDeviceId(String deviceId) {
		// Ids not starting with "u" or "a", or holding no ".", are ignored, so DEVICE_ID and
		// PUSH_VISITORID keep their previous values ("-" by default).
		if ((deviceId.startsWith("u")||deviceId.startsWith("a")) && deviceId.contains(".")){
			Constant.DEVICE_ID = deviceId;
			String [] ids = deviceId.split("\\.");
			// The visitor id is the first part minus its leading letter plus the second part in
			// hex, padded to at least three digits: "u42.10" gives "42" + "00a" = "4200a". A
			// second part that is not a decimal long throws NumberFormatException.
			PUSH_VISITORID = ids[0].substring(1) + String.format("%03x", Long.parseLong(ids[1]));
			
		}
		
	}

	public static Set<String> getPushTaskIdHistory() {
		return pushTaskIdHistory;
	}

	public static void setPushTaskIdHistory(Set<String> pushTaskIdHistory) {
		Constant.pushTaskIdHistory = pushTaskIdHistory;
	}

	public static String getServerAddr() {
		return SERVER_ADDR;
	}

	public static void setServerAddr(String serverAddr) {
		SERVER_ADDR = serverAddr;
	}

	public static int getServerPort() {
		return SERVER_PORT;
	}

	public static void setServerPort(int serverPort) {
		SERVER_PORT = serverPort;
	}

	public static Service getService() {
		return service;
	}

	public static void setService(Service service) {
		Constant.service = service;
	}



	public static String getPushVisitorid() {
		return PUSH_VISITORID;
	}
	
	public static void setContext(Context context){
		Constant.context = context;
	}

	public static Context getContext() {
		return context;
	}

	public static void settManager(TelephonyManager tManager) {
		Constant.tManager = tManager;
	}

	public static TelephonyManager gettManager() {
		return tManager;
	}

	
	public static void setServerCmPort(int serverCmPort){
		SERVER_CM_PORT = serverCmPort;
	}
	public static int getServerCmPort() {
		return SERVER_CM_PORT;
	}

	public static boolean isVisualFuncRunning() {
		return isVisualFuncRunning;
	}

	public static void setIsVisualFuncRunning(boolean isVisualFuncRunning) {
		Constant.isVisualFuncRunning = isVisualFuncRunning;
	}

	
	
}
