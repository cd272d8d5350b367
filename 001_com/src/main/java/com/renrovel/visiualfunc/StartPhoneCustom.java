/*
 * Drives on-device customization of clickable objects. startCustom checks the OS version and opens
 * the floating view once, and hideAllCustomViews removes the overlay windows. Three methods post
 * form requests through UploadVisiualData.requestUrlWithParameters and merge the JSON reply into
 * shared static state. Each request carries sessionId, compId, mobiletype 2 and an activity's
 * simple class name as pagetopic. Replies land in objConfigInfoOnActivity and objClicksumMap,
 * keyed by the names in the reply, or, for an update, in
 * CustomCircleView.clickObjCustomLayout.saveResult.
 */
package com.renrovel.visiualfunc;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import com.renrovel.util.Constant;
import com.renrovel.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StartPhoneCustom {

	/**
	 * Set on the first accepted startCustom call so that later calls do not create a second
	 * floating view; nothing in this class resets it.
	 */
	public static boolean isMobileCustomEnabled = false;
	public static String sessionId = "sessionId";
	public static String compId = "1982";
	public static String serveraddress = "http://192.168.12.32:8383/siteapp";
	/**
	 * Appended verbatim after the '?' of every request URL, so it must already be a query string
	 * in name=value form.
	 */
	public static String otherParams = "otherParams=otherParams";

	/**
	 * Filled from getClickObjList replies and by updateObjConfig. Entries are only added or
	 * overwritten here, never removed, so keys from pages visited earlier remain.
	 */
	public static Map<String, String> objConfigInfoOnActivity = new HashMap<String, String>();
	public static Map<String, String> objClicksumMap = new HashMap<String, String>();
	
	public static void startCustom() {  
		//开始定制
		LogUtil.log("w", "Build.VERSION.RELEASE          " + Build.VERSION.RELEASE);
   	 	
    	// Only the leading character of the release string is tested. "4.4.2" shows the toast and
    	// stops, while "5.1" or "10" goes on to the customization branch.
    	if (Build.VERSION.RELEASE != null && (Build.VERSION.RELEASE.startsWith("3") || Build.VERSION.RELEASE.startsWith("4"))) {
			Toast.makeText(Constant.getContext(), "您的设备系统版本不支持移动端定制，请使用5.0以上版本系统的设备操作！", Toast.LENGTH_LONG).show();
			
		}else{
			
			if (isMobileCustomEnabled == false) {
				// 表示用户第一次点击开始定制按钮
				isMobileCustomEnabled = true;
				
				CustomCircleView.createFloatView();
			}
		}
		
	}

	public static void hideAllCustomViews(WindowManager wm) {  //隐藏所有定制页
		// Holding the class lock keeps two callers from interleaving their removal of the four
		// overlays.
		synchronized (StartPhoneCustom.class) {
			
			CustomCircleView.hideCustomClickObjLayout(wm);
			CustomCircleView.hideRectOnClickObjView(wm);
			CustomCircleView.hideCustomCircleView(wm);
			CustomCircleView.hideHeatLayout(wm);

		}
	}

	
	public static void updateObjConfig(final String key, final String newName) { // 更新点击对象后台配置信息
		// Read before the thread starts: the save button clears touchOnObjectInfo right after
		// this call returns.
		final String xpath = CustomCircleView.touchOnObjectInfo.xpath;

		 // The network call runs off the calling thread. The map update at the end of this method
		 // happens at once, before the server answers, and saveResult is written later from this
		 // thread.
		 new Thread() {

			@Override
			public void run() {
				
				List<PostParameter> Params = new ArrayList<PostParameter>();
				
				Params.add(new PostParameter("sessionId", sessionId));
				Params.add(new PostParameter("compId", compId));
				Params.add(new PostParameter("mobiletype", "2"));
				String className = SZ_ActivityManager.getCurrentActivity().getClass().getSimpleName();
				Params.add(new PostParameter("pagetopic", className));
				Params.add(new PostParameter("objkey", key));
				Params.add(new PostParameter("name", newName));
				Params.add(new PostParameter("xpath", xpath));

				String serverInfo = UploadVisiualData
						.requestUrlWithParameters(serveraddress + "/circle/updateClickObj?" + otherParams, Params);

				LogUtil.log("i", "result from server:\n\t\t" + serverInfo);

				JSONTokener jsonTokener = new JSONTokener(serverInfo);

				// Reads each top-level JSON value in turn. A failed request still yields the
				// fallback object from requestUrlWithParameters, so saveResult receives that
				// result text.
				while (jsonTokener.more()) {
					JSONObject info = null;
					try {
						info = (JSONObject) jsonTokener.nextValue();
						String result = "";
						if (info != null) {
							result = info.getString("result");
							
						}
						CustomCircleView.clickObjCustomLayout.saveResult = result;
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
		
		objConfigInfoOnActivity.put(key, newName);
	}
	
	/**
	 * Runs on the caller's thread and blocks until the reply is read. It then copies every
	 * name/value pair of each top-level object into objConfigInfoOnActivity; with the fallback
	 * reply, this adds a result entry.
	 */
	public static void requestActivityObjConfigurations(final Activity act) {
		
		List<PostParameter> Params = new ArrayList<PostParameter>();

		Params.add(new PostParameter("sessionId", sessionId));
		Params.add(new PostParameter("compId", compId));
		Params.add(new PostParameter("mobiletype", "2"));
		String className = act.getClass().getSimpleName();
		Params.add(new PostParameter("pagetopic", className));

		String serverInfo = UploadVisiualData.requestUrlWithParameters(
				serveraddress + "/circle/getClickObjList?" + otherParams,
				Params);

		JSONTokener jsonTokener = new JSONTokener(serverInfo);

		while (jsonTokener.more()) {
			JSONObject info = null;
			try {
				info = (JSONObject) jsonTokener.nextValue();

				JSONArray array = info.names();

				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						String arrayKey = array.getString(i);
						String arrayVal = info.getString(arrayKey);

						objConfigInfoOnActivity.put(arrayKey, arrayVal);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void requestActivityObjClicksum(Activity act) {
		
		List<PostParameter> Params = new ArrayList<PostParameter>();

		Params.add(new PostParameter("sessionId", sessionId));
		Params.add(new PostParameter("compId", compId));
		Params.add(new PostParameter("mobiletype", "2"));
		String className = act.getClass().getSimpleName();
		Params.add(new PostParameter("pagetopic", className));

		// 86,400,000 ms is one day and 172,800,000 ms is two days, both within int range, so the
		// requested window runs from two days ago to yesterday.
		Date dateEnd = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
		Params.add(new PostParameter("enddate", Constant.DATE_FORMAT_yyyyMMdd.format(dateEnd)));
		Date dateStart = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 2);
		Params.add(new PostParameter("startdate", Constant.DATE_FORMAT_yyyyMMdd.format(dateStart)));

		String serverInfo = UploadVisiualData.requestUrlWithParameters(serveraddress + "/circle/getClickObjClicksum?"
				+ otherParams, Params);

		JSONTokener jsonTokener = new JSONTokener(serverInfo);

		while (jsonTokener.more()) {
			JSONObject info = null;
			try {
				info = (JSONObject) jsonTokener.nextValue();
				JSONArray array = info.names();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						String arrayKey = array.getString(i);
						String arrayVal = info.getString(arrayKey);

						objClicksumMap.put(arrayKey, arrayVal);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
}
