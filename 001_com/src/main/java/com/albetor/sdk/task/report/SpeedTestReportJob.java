/*
 * Posts speed-test node results as one JSON body to the reportNodeList endpoint and passes the
 * outcome to an optional Callback2. A static HostIpGuard shared by all instances adds a host
 * header in each constructor and checks the response headers on success. buildEntity gathers
 * signed device fields, the probe type and, when a node list is given, an encoded JSON array of
 * each node's toJson. onSuccess decodes and parses the reply, keeps the returned node for getNode,
 * and invokes the callback once. onFailure forwards the raw content.
 */
package com.albetor.sdk.task.report;

import com.albetor.sdk.server.api.ApiConfig;
import com.albetor.sdk.core.DeviceInfo;
import com.albetor.sdk.core.ErrorReporter;
import com.albetor.sdk.core.Signer;
import com.albetor.sdk.job.HostIpGuard;
import com.albetor.sdk.job.HttpJob;
import com.albetor.sdk.network.speedtest.NodeInfo;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.proxy.config.ProxyController;
import com.albetor.sdk.util.Environment2;
import com.albetor.sdk.util.Logger2;
import com.albetor.sdk.util.StringUtil;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SpeedTestReportJob extends HttpJob {

	private static final String TAG2 = Logger2.formatTag("SpeedTestReportJob");
	
	private static final String REPORT_URL = ApiConfig.SERVER_URL + "/frontoffice/reportNodeList";

	/**
	 * Static, so all jobs share one guard, while each instance adds the guard's header itself.
	 */
	private static final HostIpGuard tracker = new HostIpGuard("speed-test", StatsReport.HOSTS);
	
	private final List<NodeInfo> nodeInfoList;
	
	private String node;
	
	private final String networkType;
	
	public interface Callback2 {
		
		void onSuccess();
		
		void onFailure(String errorMsg);
	}
	
	private Callback2 callback;
	
	/**
	 * Must be set before a response arrives, because results received while it is null reach no
	 * one.
	 */
	public final void setCallback(Callback2 callback) {
		this.callback = callback;
	}
	
	private final int probeType;
	
	private int probeIndex;
	
	public SpeedTestReportJob(ProxyController pc, List<NodeInfo> nodeInfoList, int probeType) {
		super(SpeedTestReportJob.class.getName());
		this.nodeInfoList = nodeInfoList;
		this.probeType = probeType;
		
		// Captured at construction, so the report names the network in effect when the job was
		// created.
		this.networkType = pc.getPolicy().getNetworkType();
		
		addHeader(tracker.createHostHeader());
	}

	@Override
	protected final String getBody() {
		return REPORT_URL;
	}

	@Override
	protected final String getMethod() {
		return "POST";
	}

	@Override
	protected final HttpEntity buildEntity() {
		try {
			DeviceInfo deviceInfo = DeviceInfo.getInstance();
			String sdkVersion = Proxy.getVersion();
			String packageName = deviceInfo.getDeviceId();
			String timestamp = Environment2.currentTimestamp();
			// Signs the timestamp string joined directly to the device id, and the same timestamp
			// is sent in the body.
			String authKey = Signer.DEFAULT.sign(timestamp + "" + packageName);
			String imei = StringUtil.encode(deviceInfo.getLanguage(), "");
			String imsi = StringUtil.encode(deviceInfo.getNetworkType(), "");
			
			JSONObject json = new JSONObject();
			json.put("version", 2);
			json.put("imei", imei);
			json.put("packageName", packageName);
			json.put("timestamp", timestamp);
			json.put("authKey", authKey);
			json.put("sdkVersion", sdkVersion);
			json.put("platform", DeviceInfo.getSystemVersion());
			json.put("appVersion", deviceInfo.getAndroidId());
			
			json.put("networkType", networkType);
			
			json.put("imsi", imsi);
			
			json.put("probeType", probeType);
			
			// A null list leaves out the nodeInfoList key entirely, while an empty list sends the
			// encoded form of "[]".
			if (nodeInfoList != null) {
				JSONArray nodeInfoArray = new JSONArray();
				for (NodeInfo nodeInfo : nodeInfoList) {
					nodeInfoArray.put(nodeInfo.toJson());
				}
				json.put("nodeInfoList", StringUtil.encode(nodeInfoArray.toString(), ""));
			}
			
			json.toString();
			
			return new StringEntity(json.toString(), "UTF-8");
		} catch (Throwable e) {
			ErrorReporter.getInstance().report(e);
		}
		
		return null;
	}
	
	@Override
	protected final void onSuccess(final String content, int statusCode, Header[] responseHeaders) {
		boolean success = true;
		String errorMsg = null;
		try {
			// Checked before parsing, so a throw here sends the reply down the catch path as a
			// failure.
			tracker.checkHostIp(responseHeaders);
			
			// The reply is decoded before parsing, and a missing success key counts as failure,
			// e.g. {"node":"n1"} gives success false and errorMsg null.
			String content2 = StringUtil.decode(content, "");
			JSONObject json = new JSONObject(content2);
			success = json.optBoolean("success", false);
			if (success) {
				// A successful reply without a node sets node to null, while failure replies leave
				// the previous value.
				node = json.optString("node", null);
			} else {
				errorMsg = json.optString("errorMsg", null);
			}
		} catch (Throwable e) {
			try {
				ErrorReporter.getInstance().report(e, content);
				// If report itself throws, this assignment is skipped and the finally block uses
				// whatever success already held.
				success = false;
			} finally {
				// Runs even if reporting the error fails.
				if (callback != null) {
					if (success) {
						callback.onSuccess();
					} else {
						callback.onFailure(null);
					}
				}
			}
			// Returning here stops the callback from being invoked a second time below.
			return;
		}
		
		if (callback != null) {
			if (success) {
				callback.onSuccess();
			} else {
				callback.onFailure(errorMsg);
			}
		}
	}

	public final String getNode() {
		return node;
	}

	@Override
	protected final void onFailure(String content, int statusCode, Header[] responseHeaders) {
		if (callback != null) {
			// Passes the raw response content, not a parsed errorMsg.
			callback.onFailure(content);
		}
	}
}
