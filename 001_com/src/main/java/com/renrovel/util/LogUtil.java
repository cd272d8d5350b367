package com.renrovel.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LogUtil {

	public static String encodeStr(String str){
		
		try {
			str = URLEncoder.encode(str, "utf8");
			// Same "%20" rewrite as DigestEncode.encodeStr, done here with a literal replace
			// instead of a regex.
			str = str.replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			log("e", e.getMessage());
		    StackTraceElement[] messages = e.getStackTrace();
		    int length = messages.length;
		    for (int i = 0; i < length; i++) {
		    	log("e","\tat " + messages[i].toString()+ "\r\n");
		    }	
		}
		
		return str;
		
	}
	
	public static void log(String type, String msg) {
		// Only "i" messages obey Constant.isShowLog; "w" and "e" always log, and other types are
		// dropped.
		if (msg == null)
			msg = "null";
		if (type.equals("i")) {
			if (Constant.isShowLog())
				Log.i("SZ_AppPushMsg", msg);
		} else if (type.equals("w")) {
			Log.w("SZ_AppPushMsg", msg);
		} else if (type.equals("e")) {
			Log.e("SZ_AppPushMsg", msg);
		}
	}
	
}
