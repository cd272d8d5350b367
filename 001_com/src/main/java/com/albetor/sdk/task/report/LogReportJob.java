/*
 * Uploads an access log as gzip-compressed multipart data, with descriptive fields, through the
 * ReportJob base class. Callers fill a Builder through its setters and pass it to the job. The job
 * keeps that same Builder and builds from it only when buildEntity is called, so setter calls made
 * after construction still change the upload. Builder.buildEntity turns each field into a text
 * part, converting ints and booleans with String.valueOf and the DNS list through
 * HttpJob.toJsonArray, then appends the compressed log bytes as a file part. Errors while building
 * are reported to ErrorReporter and produce a null entity.
 */
package com.albetor.sdk.task.report;

import android.os.Build;

import com.albetor.sdk.core.ErrorReporter;
import com.albetor.sdk.job.HttpJob;
import com.albetor.sdk.job.MultipartEntity;
import com.albetor.sdk.job.ReportJob;
import com.albetor.sdk.util.FileUtils2;
import com.albetor.sdk.util.Logger2;
import com.albetor.sdk.proxy.Proxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;

/**
 * access_log上报
 * 
 */
public class LogReportJob extends ReportJob {
	
	private static final String TAG = Logger2.formatTag("LogReportJob");
	
	private final Builder builder;

	/**
	 * A null builder makes buildEntity throw NullPointerException, which is caught and reported,
	 * so the entity is null.
	 */
	public LogReportJob(Builder builder) {
		super(LogReportJob.class.getName());
		this.builder = builder;
	}

	@Override
	public final HttpEntity buildEntity() {
		try {
			return builder.buildEntity();
		} catch (Throwable e) {
			ErrorReporter.getInstance().report(e);
			return null;
		}
	}
	
	/**
	 * Mutable holder of report fields. String fields that were never set stay null and are still
	 * put into the form map with null values.
	 */
	public static final class Builder {
		/**
		 * Sent as the version field and starts at 2 until resetVersion changes it.
		 */
		private int version = 2;
		
		private boolean reportFirstTime;
		
		private List<String> dnsList;
		
		private String networkType;
		
		private int serviceType;
		
		private boolean edgeChanged;
		
		private boolean viaProxy;
		
		private byte[] logData;
		
		private String authKey;
		
		private String packageName;
		
		private String timestamp;
		
		private String appVersion;
		
		private String resolution;
		
		private String platform;
		
		private String imei;
		
		private String imsi;
		
		private Map<String, String> buildCommonParams() {
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("version", String.valueOf(version));
			
			params.put("type", "wspx-client");
			params.put("codec", "gzip");
			
			params.put("imei", imei);
			params.put("imsi", imsi);
			params.put("packageName", packageName);
			
			params.put("networkType", networkType);
			params.put("viaProxy", String.valueOf(viaProxy));
			
			params.put("serviceType", String.valueOf(serviceType));
			
			params.put("timestamp", timestamp);
			params.put("authKey", authKey);
			
			params.put("platform", platform);
			params.put("appVersion", appVersion);
			params.put("resolution", resolution);
			params.put("sdkVersion", Proxy.getVersion());
			params.put("reportFirstTime", String.valueOf(reportFirstTime));
			params.put("model", Build.MANUFACTURER + " " + Build.MODEL);
			
			params.put("edgeChanged", String.valueOf(edgeChanged));
			
			params.put("dnsList", HttpJob.toJsonArray(dnsList).toString());
			
			return params;
		}
		
		// The given version replaces the current one.
	    public final void resetVersion(int version) {
	    	this.version = version;
	    }
		
		public final void setImei(String imei) {
			this.imei = imei;
		}

		public final void setImsi(String imsi) {
			this.imsi = imsi;
		}

		public final void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		
		public final void setAuthKey(String authKey) {
			this.authKey = authKey;
		}

		public final void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public final void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}

		public final void setResolution(String resolution) {
			this.resolution = resolution;
		}

		public final void setPlatform(String platform) {
			this.platform = platform;
		}

		public final void setReportFirstTime(boolean reportFirstTime) {
			this.reportFirstTime = reportFirstTime;
		}
		
		public final void setDnsList(List<String> dnsList) {
			this.dnsList = dnsList;
		}
		
		public final void setNetworkType(String networkType) {
			this.networkType = networkType;
		}

		public final void setViaProxy(boolean viaProxy) {
			this.viaProxy = viaProxy;
		}

		public final void setServiceType(int serviceType) {
			this.serviceType = serviceType;
		}
		
		public final void setEdgeChanged(boolean edgeChanged) {
			this.edgeChanged = edgeChanged;
		}

		public final void setLogData(byte[] logData) {
			this.logData = logData;
		}

		/**
		 * Builds a new map on each call, so every call reflects the current field values. The
		 * declared IOException, like any other Throwable, is caught by LogReportJob.buildEntity.
		 */
		public final HttpEntity buildEntity() throws IOException {
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("version", String.valueOf(version));
			
			params.put("type", "wspx-client");
			params.put("codec", "gzip");
			
			params.put("imei", imei);
			params.put("imsi", imsi);
			params.put("packageName", packageName);
			
			params.put("networkType", networkType);
			params.put("viaProxy", String.valueOf(viaProxy));
			
			params.put("serviceType", String.valueOf(serviceType));
			
			params.put("timestamp", timestamp);
			params.put("authKey", authKey);
			
			params.put("platform", platform);
			params.put("appVersion", appVersion);
			params.put("resolution", resolution);
			params.put("sdkVersion", Proxy.getVersion());
			params.put("reportFirstTime", String.valueOf(reportFirstTime));
			// Joins maker and model with one space, e.g. maker "M" and model "X1" give "M X1".
			params.put("model", Build.MANUFACTURER + " " + Build.MODEL);
			
			params.put("edgeChanged", String.valueOf(edgeChanged));
			
			// Sent as the string form of the array that HttpJob.toJsonArray builds from the list.
			params.put("dnsList", HttpJob.toJsonArray(dnsList).toString());
			params.toString();
			
			MultipartEntity reqEntity = new MultipartEntity();
			
			// HashMap iteration order is unspecified, so the text parts may appear in any order in
			// the body.
			Iterator<Entry<String, String>> its = params.entrySet().iterator();
			while (its.hasNext()) {
				Map.Entry<String,String> entry = (Map.Entry<String,String>) its.next();
				reqEntity.addPart(entry.getKey(), entry.getValue());
			}
			
			// logData must be set before building, and the compressed bytes go out as the part
			// named accesslog.gzip.
			byte[] gzipBytes = FileUtils2.gzipBytes(logData);
			reqEntity.addFilePart("filename", "accesslog.gzip", gzipBytes, true);
			
			return reqEntity;
		}
	}
}
