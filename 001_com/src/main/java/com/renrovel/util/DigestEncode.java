package com.renrovel.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class DigestEncode {

	public static final String MD5(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			// Uses the platform default charset, so non-ASCII input can hash differently across
			// devices.
			byte[] btInput = s.getBytes();

	        MessageDigest mdInst = MessageDigest.getInstance("MD5");

			mdInst.update(btInput);

			byte[] md = mdInst.digest();

			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Mask after the shift because byte0 is sign-extended; 0xA3 gives 'A' then '3'.
				// Output is 32 uppercase hex characters.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	
	/**
	 * 对字符串进行URL编码
	 * @param str
	 * @return
	 */
	public static String encodeStr(String str){
		
		try {
			str = URLEncoder.encode(str, "utf8");
			// URLEncoder writes spaces as "+"; they are rewritten as "%20" for URL paths.
			str = str.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			LogUtil.log("e", e.getMessage());
		    StackTraceElement[] messages = e.getStackTrace();
		    int length = messages.length;
		    for (int i = 0; i < length; i++) {
		    	 LogUtil.log("e","\tat " + messages[i].toString()+ "\r\n");
		    }	
		}
		
		return str;
		
	}
	
	
	private static int[] intervals ={1,2,1,1,2,1,2,2,1}; 
	private static int[] minusVals ={12,33,1,3,4,5,8,2,1};
	
	public static String encodePushString(String str){
		try {
			byte[] bs = str.getBytes("UTF8");
			int index = 0;
			int interval =1;
			// The stride follows intervals, so only some bytes change. Positions
			// 0,1,3,4,5,7,8,10,12,... are shifted by minusVals at the same index mod 9.
			for (int i = 0; i < bs.length; i += interval) {
				index = i%intervals.length;
				bs[i] -= minusVals[i%minusVals.length];
				interval = intervals[index];
			}
			// ISO8859-1 maps every byte to one char, so decodePushString can get the exact bytes
			// back.
			return new String(bs,"ISO8859-1");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String decodePushString(String str){
		try {
			byte[] bs = str.getBytes("ISO8859-1");
			int index = 0;
			int interval =1;
			for (int i = 0; i < bs.length; i = i + interval) {
				index = i%intervals.length;
				// Must visit the same positions and add the same values that encodePushString
				// subtracted, or the text will not round-trip.
				bs[i] +=minusVals[i%minusVals.length];
				interval = intervals[index];
			}
			return new String(bs,"UTF8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		
		
	}

}
