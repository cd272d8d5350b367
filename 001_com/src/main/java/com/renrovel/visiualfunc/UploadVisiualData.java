/*
 * Sends HTTP POST requests and returns the response body as one string, with the line breaks
 * dropped by readLine. uploadFile builds a multipart/form-data body by hand, mixing text fields
 * and binary parts. requestUrlWithParameters sends URL-encoded form fields and substitutes a fixed
 * JSON failure object when no body comes back. Both read their fields from PostParameter objects
 * and catch every exception, printing its stack trace.
 */
package com.renrovel.visiualfunc;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

@NBSInstrumented
public class UploadVisiualData {

	/**
	 * 上传文件
	 */
	public static String uploadFile(String url, List<PostParameter> listParams) { // 提交到服务器
		InputStream instream = null;
		HttpURLConnection httpurlconnection = null;
		DataOutputStream dos = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuffer result = new StringBuffer();

		try {
			URL targetUrl = new URL(url);
			httpurlconnection = (HttpURLConnection) NBSInstrumentation.openConnection(targetUrl.openConnection());
			httpurlconnection.setDoInput(true); // 允许输入流，即允许下载
			httpurlconnection.setDoOutput(true); // 允许输出流，即允许上传
			httpurlconnection.setUseCaches(false); // 设置是否使用缓存
			httpurlconnection.setRequestMethod("POST");
			// 设置以POST方式
			httpurlconnection.setRequestProperty("Connection", "Keep-Alive");
			httpurlconnection.setRequestProperty("Charset", "UTF-8");
			// The same boundary literal opens each part with a leading "--" and, with "--"
			// appended, ends the body. It must match the header exactly or the server cannot split
			// the parts.
			httpurlconnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "fjdsfjapsdi&&&******");

			dos = new DataOutputStream(httpurlconnection.getOutputStream());

			for (int i = 0; i < listParams.size(); i++) {
				PostParameter param = listParams.get(i);

				// A parameter with an empty fileName becomes a plain form field; any other
				// fileName makes a file part.
				if (("").equals(param.fileName)) {
					dos.writeBytes("--" + "fjdsfjapsdi&&&******" + "\r\n");
					// writeBytes keeps only the low byte of each char, so the UTF-8 bytes are
					// re-read as ISO-8859-1 to get one char per byte. For example, "é" goes out as
					// the two bytes C3 A9 rather than one truncated byte.
					dos.writeBytes("Content-Disposition: form-data; name=\"" + new String(param.name.toString().getBytes("utf8"),"iso8859-1") + "\"\r\n");
					dos.writeBytes("\r\n"+ new String(param.val.toString().getBytes("utf8"),"iso8859-1") +"\r\n");
				} else {
					String filename = param.fileName;
					dos.writeBytes("--" + "fjdsfjapsdi&&&******" + "\r\n");
					dos.writeBytes("Content-Disposition: form-data; name=\"" + param.name + "\";" + "filename=\"" + filename + "\"\r\n");
					dos.writeBytes("Content-Type: " + "image/jpeg" + "\r\n");
					dos.writeBytes("Content-Transfer-Encoding: " + "binary" + "\r\n");
					dos.writeBytes("\r\n");

					// A ByteArrayInputStream value is copied in chunks of up to 1024 bytes and
					// then closed. For any other value, val is ignored and valByteArray is written
					// instead.
					if (param.val instanceof ByteArrayInputStream) {
						ByteArrayInputStream fileStream = (ByteArrayInputStream) param.val;
						byte[] buffer = new byte[1024];
						int len = 0;

						while ((len = fileStream.read(buffer)) != -1) {
							dos.write(buffer, 0, len);
						}

						fileStream.close();
					} else {
						dos.write(param.valByteArray);
					}
					 
					dos.writeBytes("\r\n");
				}

			}
			dos.writeBytes("--" + "fjdsfjapsdi&&&******" + "--" + "\r\n");
			dos.flush();

			// A status of 300 or more throws into the catch below, so the method returns an empty
			// string. A status from 201 to 299 skips reading and also returns an empty string.
			if (httpurlconnection.getResponseCode() >= 300) {
				throw new Exception("HTTP Request is not success, Response code is " + httpurlconnection.getResponseCode());
			}

			if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				instream = httpurlconnection.getInputStream(); 
				isr = new InputStreamReader(instream);
				br = new BufferedReader(isr);
				result = new StringBuffer();
				String line = "";

				while ((line = br.readLine()) != null) {
					result.append(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dos != null)
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (isr != null)
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (instream != null)
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return result.toString();
	}
	
	public static String requestUrlWithParameters(String servlet,List<PostParameter> params) {

		BufferedReader reader = null;

		StringBuffer result =new StringBuffer();
		HttpURLConnection connection;
		StringBuffer paramStr = null;
		
		try {
			connection = (HttpURLConnection)NBSInstrumentation.openConnection(new URL(servlet).openConnection());

			connection.setDoInput(true); // 允许输入流，即允许下载
			connection.setDoOutput(true); // 允许输出流，即允许上传
			connection.setUseCaches(false); // 设置是否使用缓存

			connection.setRequestMethod("POST"); // 设置请求方式
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			for (int i = 0; i < params.size(); i++) {
	            PostParameter param = params.get(i);
	            // URL-encoded as UTF-8, so writeBytes sends plain ASCII with the UTF-8 bytes
	            // percent-encoded.
	            String name = URLEncoder.encode(param.name.toString(), "UTF-8");
	            // Spaces become '+' and other unsafe characters become %XX. For example, sessionId
	            // "a b" and compId "1" are joined as "sessionId=a+b&compId=1".
	            String valString = URLEncoder.encode(param.val.toString(), "UTF-8");
	            if (paramStr == null) {
					paramStr = new StringBuffer(name + "=" + valString);
	            } else {
	            	paramStr.append("&" + name + "=" + valString);
	            }
	        }

			// With an empty parameter list, paramStr stays null and the write below throws. The
			// catch then leaves result empty, which leads to the fallback reply.
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());

			// 把提交的参数写入输出流
			out.writeBytes(paramStr.toString());
			out.flush();
			out.close();

			// Any status other than 200 leaves result empty, which the check after the finally
			// block replaces with the fallback.
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream())); // 通过使用服务器返回流创建一个reader对象，进行流读取；

				String line;
				result = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					result.append(line); // 通过reader对象，读取服务器返回的数据，并把数据追加到StringBuffer对象
				}
			} else {
				reader = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// A failed request or an empty body therefore still gives callers' JSONTokener loops a
		// JSON object with a result field to parse.
		if (result == null || result.length() == 0) {
			result = new StringBuffer("{ \"result\" : \"定制失败！\" }");
		}
		
		return result.toString();
	}
}
