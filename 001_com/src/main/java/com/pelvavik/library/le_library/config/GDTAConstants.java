/*
 * Public, static, non-final strings for a user action set ID and app secret key.
 */
package com.pelvavik.library.le_library.config;

public class GDTAConstants {

    //APP代码
	public static String USER_ACTION_SET_ID="YOUR_USER_ACTION_SET_ID";

    //密钥
	public static String APP_SECRET_KEY="YOUR_APP_SECRET_KEY";
}
