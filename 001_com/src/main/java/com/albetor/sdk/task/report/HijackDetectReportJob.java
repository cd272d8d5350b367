/*
 * Sends a text payload as a gzip-compressed multipart upload, with signed device fields, through
 * the ReportJob base class. The network type is read once when the job is created, so the report
 * carries the network in effect at creation rather than at send time. buildEntity signs the
 * current millisecond time joined to the device id, adds each field as a text part, then attaches
 * the compressed payload. Any Throwable while building goes to ErrorReporter and yields a null
 * entity.
 */
package com.albetor.sdk.task.report;

import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.core.ErrorReporter;
import com.albetor.sdk.core.Signer;
import com.albetor.sdk.job.MultipartEntity;
import com.albetor.sdk.job.ReportJob;
import com.albetor.sdk.proxy.ProxyHolder;
import com.albetor.sdk.util.FileUtils2;
import com.albetor.sdk.util.Logger2;
import com.albetor.sdk.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;

public class HijackDetectReportJob extends ReportJob {
	
	private static final String TAG = Logger2.formatTag("HijackDetectReportJob");
	
	private final String payload;

	private final String networkType;

	public HijackDetectReportJob(String payload) {
		super(HijackDetectReportJob.class.getName());
		this.payload = payload;
		// Captured here rather than in buildEntity, so later policy changes do not alter this
		// report.
		this.networkType = ProxyHolder.getInstance().getPolicy().getNetworkType();
	}

	@Override
	protected final HttpEntity buildEntity() {
		try {
			DeviceInfo deviceInfo = DeviceInfo.getInstance();
			
			String packageName = deviceInfo.getDeviceId();
			long timestamp = new Date().getTime();
			// The signed text is the time followed directly by the device id, e.g. 1000 and "abc"
			// give "1000abc", and the same time is sent in the timestamp field.
			String authKey = Signer.DEFAULT.sign(timestamp + "" + packageName);
			String imei = StringUtil.encode(deviceInfo.getLanguage(), "");
			String imsi = StringUtil.encode(deviceInfo.getNetworkType(), "");
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "");
			params.put("codec", "gzip");
			params.put("platform", DeviceInfo.getSystemVersion());
			params.put("imei", imei);
			params.put("imsi", imsi);
			params.put("packageName", packageName);
			params.put("timestamp", timestamp + "");
			params.put("authKey", authKey);
			
			params.put("networkType", networkType);
			params.toString();
			
			MultipartEntity reqEntity = new MultipartEntity();
			
			Iterator<Entry<String, String>> its = params.entrySet().iterator();
			while (its.hasNext()) {
				Map.Entry<String,String> entry = (Map.Entry<String,String>) its.next();
				reqEntity.addPart(entry.getKey(), entry.getValue());
			}
			
			// getBytes uses the platform default charset, and a null payload throws here and is
			// caught below.
			byte[] gzipBytes = FileUtils2.gzipBytes(payload.getBytes());
			reqEntity.addFilePart("filename", "dnslog.gzip", gzipBytes, true);
			return reqEntity;
		} catch (Throwable e) {
			ErrorReporter.getInstance().report(e);
			return null;
		}
	}
}
