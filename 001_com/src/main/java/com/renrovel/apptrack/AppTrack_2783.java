package com.renrovel.apptrack;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.renrovel.pushmsg.PushMessage;
import com.renrovel.pushmsg.PushMsgListener;

import java.util.Map;

/**
 * 本类的方法不可修改,请调用当前jar包的所有方法实现相关想要的功能埋点
 * 
 */
@SuppressWarnings({"unused","rawtypes"})
public class AppTrack_2783 {

	// The URLs keep YOUR_SITE_ID and YOUR_*_KEY placeholders as written and are passed on
	// unchanged.
	static String _VIEW_URL_  = "https://s.oadz.com/acnt;A1;YOUR_SITE_ID;*;YOUR_VIEW_KEY;2;";
	static String _CLICK_URL_ = "https://s.oadz.com/ajcnt;A1;YOUR_SITE_ID;*;YOUR_CLICK_KEY;2;";
	static String _EVENT_URL_ = "https://s.oadz.com/aevent;E1;YOUR_SITE_ID;*;YOUR_EVENT_KEY;2;";
	static String _ERROR_URL_ = "https://s.oadz.com/aerr;A1;YOUR_SITE_ID;*;YOUR_ERROR_KEY;2;";
	static String _RECOMMEND_URL_ = "https://sp.oadz.com/arec;C1;YOUR_SITE_ID;*;YOUR_RECOMMEND_KEY;2;";

	static {
		SZ_AppTrack.set_VIEW_URL_(_VIEW_URL_);
		SZ_AppTrack.set_CLICK_URL_(_CLICK_URL_);
		SZ_AppTrack.set_EVENT_URL_(_EVENT_URL_);
		SZ_AppTrack.set_ERROR_URL_(_ERROR_URL_);
		SZ_AppTrack.set_RECOMMEND_URL(_RECOMMEND_URL_);
	}
	
	//======================================================辅助功能=========================================================
	/**
	 * 设置运行输出日志
	 * @param showResponseInfo true：输出， false：不输出
	 */
	public static void setShowLog(boolean showResponseInfo) {
		SZ_AppTrack.setShowLog(showResponseInfo);
	}
	
	/**
	 * 开启推送消息
	 */
	public static void startAppPushMsg() {
		SZ_AppTrack.startAppPushMsg();
	}
	
	/**
	 * 设置App推送消息回调函数
	 * @param pushMsgListener 推送消息回调接口变量（需实现com.renrovel.pushmsg.PushMsgListener接口）
	 */
	public static void setPushMsgListener(PushMsgListener pushMsgListener) {
		SZ_AppTrack.setPushMsgListener(pushMsgListener);
	}

	/**
	 * 设置App推送消息点击回调函数
	 * @param pushMsgListener 推送消息点击回调接口变量
	 */
	public static void setNotificationClickListener(
			PushMsgListener pushMsgListener) {
		SZ_AppTrack.setNotificationClickListener(pushMsgListener);
	}
	
	/**
	 * APP推送跟踪
	 * @param pushMessage 推送对象
	 */
	public static void countAppPush(PushMessage pushMessage) {
		SZ_AppTrack.countAppPush(pushMessage);
	}
	
	/**
	 * 禁止自动定位
	 */
	public static void disableAutoLocation() {
		SZ_AppTrack.disableAutoLocation();
	}
	
	/**
	 * 启用自动页面跟踪
	 */
	public static void enableAutoMonitorPV() {
		SZ_AppTrack.enableAutoMonitorPV();
	}
	
	/**
	 * 忽略Activity的自动页面跟踪
	 * @param activity 当前Activity
	 */
	public static void ignoreAutoViewOnActivity(Activity activity) {
		SZ_AppTrack.ignoreAutoViewOnActivity(activity);
	}
	
	/**
	 * 设置Activity的Topic名称
	 * @param activity
	 * @param topic
	 */
	public static void setActivityTopic(Activity activity, String topic) {
		SZ_AppTrack.setActivityTopic(activity, topic);
	}
	
	/**
	 * 设置点击事件Tag的标记值
	 * @param tag View.setTag的key
	 */
	public static void setClickObjTag(int tag) {
		// tag is the key used with View.getTag(int) when auto-click tracking reads a view's label.
		SZ_AppTrack.setClickObjTag(tag);
	}

	/**
	 * 设置Activity的Title对应的中文描述
	 * @param activity 当前activity
	 * @param titleDesc Activity中文标题描述
	 */
	public static void setActivityTitle(Activity activity, String titleDesc) {
		SZ_AppTrack.setActivityTitle(activity, titleDesc);
	}
	
	/**
	 * 设置页面上报的ozPrm属性内容（该接口已经deprecated）
	 * @param activity 页面
	 * @param ozprmKVMap key、value的ozprm映射关系
	 */
	@Deprecated
	public static void setActivityPageOzprmMap(Object activity, Map<String, String> ozprmKVMap) {
		SZ_AppTrack.setActivityPageOzprmMap(activity, ozprmKVMap);
	}
	
	/**
	 * APP是否开启存储请求数据
	 * @param storeRequest true:开启， false：不开启
	 */
	public static void setStoreRequest(boolean storeRequest) {
		SZ_AppTrack.setStoreRequest(storeRequest);
	}
	
	/**
	 * 打印输出App未能成功发送到服务器的请求数据
	 * @param activity 当前的activity
	 */
	public static void printStoredRequest(Activity activity) {
		SZ_AppTrack.printStoredRequest(activity);
	}
	
	/**
	 * 设置App的打开URL
	 * @param url
	 */
	public static void setOpenUrl(String url) {
		SZ_AppTrack.setOpenUrl(url);
	}
	
	/**
	 * 当前App的版本（用于版本统计）
	 * @param ozAppVer App的版本
	 */
	public static void setOzAppVer(String ozAppVer) {
		SZ_AppTrack.setOzAppVer(ozAppVer);
	}
	
	/**
	 * 当前App的渠道
	 * @param ozChannel
	 */
	public static void setOzChannel(String ozChannel) {
		SZ_AppTrack.setOzChannel(ozChannel);
	}
	
	/**
	 * 设置来源参数
	 * @param ozSource
	 */
	public static void setOzSource(String ozSource) {
		SZ_AppTrack.setOzSource(ozSource);
	}
	
	/**
	 * 设置ozaid参数
	 * @param ozaid
	 */
	public static void setOzaid(String ozaid) {
		SZ_AppTrack.setOzaid(ozaid);
	}
	
	/**
	 * 设置ozsru参数
	 * @param kvstr  格式如ozsru=帐号
	 */
	public static void setOzsru(String kvstr) {
		// kvstr must already be in "ozsru=<account>" form, the same form AppTrackHelper builds.
		SZ_AppTrack.setOzsru(kvstr);
	}
	
	/**
	 * 清除ozsru值的内容
	 */
	public static void clearOzsru() {
		SZ_AppTrack.clearOzsru();
	}
	
	/**
	 * 指定id或tag信息给AppTrack包用来做其他点击监测标识
	 * @param sourceId
	 */
	public static void monitorViewClick(String sourceId) {
		SZ_AppTrack.monitorViewClick(sourceId);
	}
	
	/**
	 * 设置oz_sysparam参数的键值对
	 */
	public static void setOzSysParamKV(String key, String value) {
		SZ_AppTrack.setOzSysParamKV(key, value);
	}
	
	/**
	 * 设置oz_sysparam参数
	 * @param sysparam
	 * @deprecated 使用setOzSysParamKV替代
	 */
	@Deprecated
	public static void setOzSysPara(String sysparam) {
		SZ_AppTrack.setOzSysPara(sysparam);
	}

	/**
	 * 储存商品的数据流水sku
	 * @param stroeParam
	 */
	public static void setSku(Map<String, String> stroeParam) {
		SZ_AppTrack.setSku(stroeParam);
	}

	/**
	 * 设置订单流水
	 * @param orderParam
	 */
	public static void setOrder(Map<String, String> orderParam) {
		SZ_AppTrack.setOrder(orderParam);
	}
	//======================================================辅助功能=========================================================
	
	//======================================================WebView使用=========================================================
	/**
	 * 设置H5跳转功能
	 * @param webViewObj
	 */
	public static void initWebView(Object webViewObj) {
		SZ_AppTrack.initWebView(webViewObj);
	}
	//======================================================WebView使用=========================================================
	
	//======================================================推荐=========================================================
	/**
	 * 初始化推荐商品
	 * @param recoResult
	 */
	public static void initRecoProducts(RecoResult recoResult, Handler uiHandler) {
		SZ_AppTrack.initRecoProducts(recoResult, uiHandler);
	}
	//======================================================推荐=========================================================
	
	//======================================================生命周期=========================================================
	/**
	 * 设置Open类型的打开事件间隔时间
	 * @param seconds 间隔时间秒数
	 */
	public static void setOpenIntervalSecond(long seconds) {
		// Two opens within this many seconds are reported as one open event.
		SZ_AppTrack.setOpenIntervalSecond(seconds);
	}
	
	/**
	 * activity页面resume时需要调用此方法
	 * @param activity 当前的activity
	 */
	public static void onResume(Activity activity) {
		SZ_AppTrack.onResume(activity);
	}

	/**
	 * activity页面pause时需要调用此方法
	 * @param activity 当前的activity
	 */
	public static void onPause(Activity activity) {
		SZ_AppTrack.onPause(activity);
	}
	
	/**
	 * 记录APP启动事件
	 * @param activity Activity对象
	 */
	public static void countAppOpen(Activity activity) {
		SZ_AppTrack.countAppOpen(activity);
	}

	public static void countAppOpen(Application application) {
		SZ_AppTrack.countAppOpen(application);
	}
	
	/**
	 * 页面跟踪接口
	 * @param closingDate 页面名称
	 */
	public static void countView(String closingDate) {
		// Passes null params, the same as countView(name, null).
		SZ_AppTrack.countView(closingDate, null);
	}
	
	/**
	 * 页面跟踪接口
	 * @param closingDate 页面名称
	 * @param params 关联参数
	 */
	public static void countView(String closingDate, Map<String, String> params) {
		SZ_AppTrack.countView(closingDate, params);
	}
	
	/**
	 * 页面跟踪接口
	 * @param closingDate 页面名称
	 * @param topic
	 * @param reportTitle
	 */
	@Deprecated
	public static void countView(String closingDate, String topic, String reportTitle) {
		SZ_AppTrack.countView(closingDate, topic, reportTitle);
	}

	/**
	 * 按钮跟踪接口
	 * @param closingDate 页面名称
	 * @param endBrowse 点击Controller
	 */
	public static void countClick(String closingDate, String endBrowse) {
		// Passes null params to the three-argument SZ_AppTrack.countClick.
		SZ_AppTrack.countClick(closingDate, endBrowse, null);
	}
	
	/**
	 * 按钮跟踪接口
	 * @param closingDate
	 * @param endBrowse
	 * @param params
	 */
	@Deprecated
	public static void countClick(String closingDate, String endBrowse, Map<String, String> params) {
		SZ_AppTrack.countClick(closingDate, endBrowse, params);
	}
	
	/**
	 * 按钮跟踪接口
	 * @param endBrowse
	 * @param closingDate
	 */
	@Deprecated
	public static void countClick(String endBrowse, String closingDate, String tag,
								  String uptag, String uptag1) {
		SZ_AppTrack.countClick(endBrowse, closingDate, tag, uptag, uptag1);
	}
	
	/**
	 * 事件跟踪接口
	 * @param closingDate 事件名称
	 * @param params 事件参数
	 */
	public static void countEvent(String closingDate, Map<String, String> params) {
		SZ_AppTrack.countEvent(closingDate, params);
	}
	
	/**
	 * APP的异常跟踪
	 * @param thread 线程
	 * @param ex 异常类
	 */
	public static void countError(Thread thread, Throwable ex) {
		SZ_AppTrack.countError(thread, ex);
	}
	
	//======================================================生命周期=========================================================
    
}
