/*
 * Static holders for SDK-wide settings: a public on/off flag, version, timeout in milliseconds,
 * device id, app key, retry count and user agent, plus a table of negative error codes.
 */
package com.albetor.sdk.util;

public final class Constants2 {
	public static boolean enabled;
	private static String version = "";
	private static int timeoutMillis = 8123;
	private static String deviceId = "";
	private static String appKey = "";
	private static int retryCount = 0;
	/**
	 * The error codes are all negative and distinct, each field holding its own value.
	 */
	private static int errorNone = -1;
	private static int errorNetwork = -2;
	private static int errorTimeout = -4;
	private static int errorAuth = -5;
	private static int errorParse = -6;
	private static int errorIo = -7;
	private static int errorCrypto = -8;
	private static int errorServer = -9;
	private static int errorClient = -10;
	private static int errorCancelled = -11;
	private static int errorQuota = -12;
	private static int errorConfig = -13;
	private static int errorUnknown = -14;
	private static int errorInternal = -15;
	private static String userAgent = "";
}
