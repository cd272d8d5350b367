package com.dorvino.pelvavik.quanzi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用字符串工具类
 */
public class StringUtils {

	public static String Bitmap2StrByBase64(Bitmap bit){
	    ByteArrayOutputStream bos=new ByteArrayOutputStream();;
	    // PNG is lossless, so the compressor ignores the quality value 40 and encodes the full
	    // image.
	    bit.compress(Bitmap.CompressFormat.PNG, 40, bos);
	    byte[] bytes=bos.toByteArray();
	    return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	public static Bitmap GetLocalOrNetBitmap(String url)
	{
		Bitmap bitmap = null;   
		InputStream in = null; 
		// Only a local file path is opened. If the file is missing, in stays null and
		// BitmapFactory.decodeStream returns null, so the method returns null rather than
		// throwing.
		try   
		{   
			in = new FileInputStream(url);
		} 
		catch (FileNotFoundException e) {  
			e.printStackTrace();  
		}   
		bitmap = BitmapFactory.decodeStream(in);   
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;   
	} 
	/**
	 * 首字母大写,若字符串为空、""或者为非字母开头，则将其返回
	 * @param str
	 * @return
	 */
	public static String capitalizeFirstLetter(String str) {  
		if (isEmpty(str)) {  
			return str;  
		}  
		char c = str.charAt(0);  
		// A first character that is not a letter, or is already upper case, leaves the string as
		// it is. "abc" becomes "Abc".
		return (!Character.isLetter(c) || Character.isUpperCase(c)) ? str : new StringBuilder(str.length())  
				.append(Character.toUpperCase(c)).append(str.substring(1))  
				.toString();  
	}   

	/**
	 * 比较两个字符串是否相等，区分大小写
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean equals(String str1, String str2) {  
		return str1 == null ? str2 == null : str1.equals(str2);  
	}  

	/**
	 * 比较两个字符串是否相等，不区分大小写
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean equalsIgnoreCase(String str1, String str2) {  
		return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);  
	}  


	/**
	 * 全角字符转换为半角字符
	 * @param str
	 * @return
	 */
	public static String fullWidthToHalfWidth(String str) {    
		if (isEmpty(str)) {  
			return str;  
		}  

		char[] chars = str.toCharArray();  
		for (int i = 0; i < chars.length; i++) {  
			if (chars[i] == para) {  
				chars[i] = ' ';  
			} else if (chars[i] >= 65281 && chars[i] <= 65374) {  
				chars[i] = (char) (chars[i] - 65248);  
			} else {  
				chars[i] = chars[i];  
			}  
		}  
		return new String(chars);  
	}  
	/**
	 * U+3000 is the ideographic space, the full-width counterpart of ' '.
	 */
	private static final char para = 0x3000;  

	/**
	 * 获取超链接中的文本
	 * 得到：全部
	 * <a href="...">全部</a>
	 * @param href
	 * @return
	 */
	public static String getHrefInnerHtml(String href) {  
		if (isEmpty(href)) {  
			return "";  
		}  
		// The pattern must match the whole input. Without DOTALL, text that spans several lines
		// does not match and is returned unchanged.
		String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";  
		Pattern hrefPattern = Pattern  
				.compile(hrefReg, Pattern.CASE_INSENSITIVE);  
		Matcher hrefMatcher = hrefPattern.matcher(href);  
		if (hrefMatcher.matches()) {  
			return hrefMatcher.group(1);  
		}  
		return href;  
	}  

	/**
	 * 半角字符转换为全角字符
	 * @param str
	 * @return
	 */
	public static String halfWidthToFullWidth(String str) {    
		if (isEmpty(str)) {  
			return str;  
		}  

		char[] chars = str.toCharArray();  
		for (int i = 0; i < chars.length; i++) {  
			if (chars[i] == ' ') {  
				// A space becomes para (U+3000), the inverse of the above. Chars 33..126 shift up by 65248.
				chars[i] = para;  
			} else if (chars[i] >= 33 && chars[i] <= 126) {  
				chars[i] = (char) (chars[i] + 65248);  
			} else {  
				chars[i] = chars[i];  
			}  
		}  
		return new String(chars);  
	}  

	/**
	 * Html编码转化为字符串
	 * @param str
	 * @return
	 */
	public static String htmlEscapeCharsToString(String str) {  
		if (isEmpty(str)) {  
			return str;  
		}  

		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;", not "<".
		return str.replaceAll("&lt;", "<").replaceAll("&gt;", ">")  
				.replaceAll("&amp;", "&").replaceAll("&quot;", "\"");  
	}  

	/**
	 * 判断字符串是否为null、长度为0或者为"null"
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {  
		return str == null || str.length() == 0||"null".equals(str);  
	}  

	/**
	 * 判断字符串是否为null,长度为0，或者是否存在有效字符
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {  
		// Unlike isEmpty, whitespace-only input counts as blank, while the text "null" does not.
		return str == null || str.trim().length() == 0;  
	}  
	/**判断str是否不为null且含有有效字符*/
	public static boolean isNotBlank(String str) {  
		return !isBlank(str);  
	}  

	/**返回参数s在str中出现的次数*/
	public static int strShowCount(String str,String s) {  
		int count=0;
		int index=0;
		// Matches do not overlap, because each search resumes after the previous match, so "aaaa"
		// with "aa" gives 2. s must be non-empty, since the index advances only by s.length().
		while((index=str.indexOf(s,index))>=0){
			index = index+s.length();
			count++;
		}
		return count;
	}  

	/**根据一段时间的毫秒数来来生成相应格式的时间字符串*/
	public static String toHHMMSS(int time){
		String result = "";
		int h = 0;
		int m = 0;
		int s = 0;
		// Input is in milliseconds. 3723000 becomes 3723 s, so h=1, m=123/60=2, s=3, and the
		// result is "01:02:03". Hours of 100 or more are printed without padding.
		time /= 1000;
		h = time / (60 * 60);
		m = time % (60 * 60) / 60;
		s = time % 60;
		result = h < 10 ? ("0" + h + ":") : (h + ":");
		result += m < 10 ? ("0" + m + ":") : (m + ":");
		result += s < 10 ? "0" + s : s + "";
		return result;
	}
	/**
	 * Same computation as toHHMMSS, also taking milliseconds.
	 */
	public static String toHHMMSSp(int time){
		String result = "";
		int h = 0;
		int m = 0;
		int s = 0;
		time /= 1000;
		h = time / (60 * 60);
		m = time % (60 * 60) / 60;
		s = time % 60;
		result = h < 10 ? ("0" + h + ":") : (h + ":");
		result += m < 10 ? ("0" + m + ":") : (m + ":");
		result += s < 10 ? "0" + s : s + "";
		return result;
	}
	
	/**
	 * Takes seconds rather than milliseconds, so 3723 gives "01:02:03".
	 */
	public static String toHHMMSSs(int time){
		String result = "";
		int h = 0;
		int m = 0;
		int s = 0;
		h = time / (60 * 60);
		m = time % (60 * 60) / 60;
		s = time % 60;
		result = h < 10 ? ("0" + h + ":") : (h + ":");
		result += m < 10 ? ("0" + m + ":") : (m + ":");
		result += s < 10 ? "0" + s : s + "";
		return result;
	}
	public static String unicode2utf8(String theString) {
		StringBuilder outBuffer = new StringBuilder();
		String convtStr = "\\u";
		int offset = 0;
		int pos = 0;
		int length = 0;
		while (true) {
			pos = theString.indexOf(convtStr, offset);
			if (pos == -1) {
				break;
			} else {
				outBuffer.append(theString.substring(offset, pos));
				offset = pos + 2;
				length = 4;
				// 确保转换正确
				if (pos + 5 < theString.length()) {
					String result = theString.substring(pos + 2, pos + 6);
					outBuffer.append((char) Integer.parseInt(result, 16));
					offset = pos + 2 + length;
				}
			}
		}
		outBuffer.append(theString.substring(offset));
		return outBuffer.toString();
	}
	public static String utf8Encode(String str) {
		// Android's default charset is UTF-8, so byte and char counts differ only when a non-ASCII
		// char is present. Pure ASCII input is returned without encoding, so spaces and & stay
		// unescaped.
		if (!isEmpty(str) && str.getBytes().length != str.length()) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
			}
		}
		return str;
	}
	/**
	 * Same as utf8Encode, but returns defultReturn instead of throwing when UTF-8 is reported
	 * unsupported.
	 */
	public static String utf8Encode(String str, String defultReturn) {
		if (!isEmpty(str) && str.getBytes().length != str.length()) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return defultReturn;
			}
		}
		return str;
	}
	public static String nullStrToEmpty(String str) {
		return str == null ? "" : str;
	}
}
