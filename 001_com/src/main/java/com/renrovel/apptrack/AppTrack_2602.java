/*
 * Gives the app one static entry point for analytics: counting page views, clicks, errors and app
 * opens, hooking into Activity lifecycle callbacks, loading recommended products, setting up a
 * WebView, and setting identifiers and reporting parameters. Every public method hands its
 * arguments unchanged to the static method of the same name on SZ_AppTrack, so this class keeps no
 * state beyond four endpoint strings. A static initializer sends those strings to SZ_AppTrack when
 * the class is initialized. Java runs that initializer before any static method here, so
 * SZ_AppTrack already has its endpoints when the first forwarded call arrives.
 */
package com.renrovel.apptrack;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Map;

public class AppTrack_2602 {

	/**
	 * The four endpoint strings are package-private and not final. The static block reads them
	 * only once, during class initialization. Reassigning one of these fields later does not
	 * update SZ_AppTrack unless the matching setter is called again.
	 */
	static String _VIEW_URL_ = "http://2602.oadz.com/acnt;A1;2602;*;VIEW_SIGNATURE_PLACEHOLDER;";
	static String _CLICK_URL_ = "http://2602.oadz.com/ajcnt;A1;2602;*;CLICK_SIGNATURE_PLACEHOLDER;";
	static String _ERROR_URL_ = "http://2602.oadz.com/aerr;A1;2602;*;ERROR_SIGNATURE_PLACEHOLDER;";
	static String _RECOMMEND_URL_ = "http://p.oadz.com/arec;C1;2602;*;RECOMMEND_SIGNATURE_PLACEHOLDER;";
	static {
		// Each field goes to its own setter on SZ_AppTrack. The recommendation endpoint uses
		// set_RECOMMEND_URL, which has no trailing underscore, unlike the other three setters.
		SZ_AppTrack.set_VIEW_URL_(_VIEW_URL_);
		SZ_AppTrack.set_CLICK_URL_(_CLICK_URL_);
		SZ_AppTrack.set_ERROR_URL_(_ERROR_URL_);
		SZ_AppTrack.set_RECOMMEND_URL(_RECOMMEND_URL_);
	}
	
	
	
    
	/***********************************************************************************************************/
	/*                                                 AppTrack 类函数                                                                                                                                                         */
	/***********************************************************************************************************/	
	
	/**
	 * 设置是否输出日志信息
	 * 
	 * @param isShowLog
	 */
	public static void setShowLog(boolean isShowLog) {
		SZ_AppTrack.setShowLog(isShowLog);
	}

	/**
	 * 禁用统计的统计和错误报告的自动发送
	 * 
	 * 当disableAutoMonitor函数被调用的时候，AppTrack统计停止
	 */
	public static void disableAutoMonitor() {
		SZ_AppTrack.disableAutoMonitor();
	}
	
	/**
	 * 设置activity的topic属性
	 * 
	 * @param context
	 * @param topic
	 */
	public static void setActivityTopic(Activity context, String topic) {
		SZ_AppTrack.setActivityTopic(context, topic);
	}	
	
	
	/**
	 * 设置activity的title属性
	 * 
	 * @param context
	 * @param title
	 */
	public static void setActivityTitle(Activity context, String title) {
		SZ_AppTrack.setActivityTitle(context, title);
	}


	/**
	 * Only forwards the flag. Whether requests are stored, and in what form, is decided entirely
	 * by SZ_AppTrack.
	 */
	public static void setStoreRequest(boolean storeRequest) {
		SZ_AppTrack.setStoreRequest(storeRequest);
	}

	/**
	 * Takes an Activity where the other setters take none, and passes it straight to SZ_AppTrack
	 * with the call.
	 */
	public static void printStoredRequest(Activity context) {
		SZ_AppTrack.printStoredRequest(context);
	}

	
	/**
	 * 设置由网页跳出的openUrl参数
	 * 
	 * @param url
	 *            openUrl
	 */
	public static void setOpenUrl(String url) {
		SZ_AppTrack.setOpenUrl(url);
	}
	
	
	/**
	 * 设置Android ID
	 * 
	 * @param value
	 */
	public static void setAndroidId(String value) {
		SZ_AppTrack.setAndroidId(value);
	}
	
	/**
	 * 设置Android ID的MD5值
	 * 
	 * @param value
	 */
	public static void setAndroidIdMD5(String value) {
		
		// Sits beside setAndroidId as a separate setter. No hashing happens here, so the caller
		// passes a value that is already computed.
		SZ_AppTrack.setAndroidIdMD5(value);
	}
	
	
	
	/**
	 * 设置应用版本
	 * 
	 * @param value
	 */
	public static void setOzAppVer(String value) {
		SZ_AppTrack.setOzAppVer(value);
	}
	
	
	
	/**
	 * 设置渠道
	 * 
	 * @param value
	 */
	public static void setOzChannel(String value) {
		SZ_AppTrack.setOzChannel(value);
	}
	
	
	/**
	 * 设置来源
	 * 
	 * @param value
	 */
	public static void setOzSource(String value) {
		SZ_AppTrack.setOzSource(value);
	}
	
	
	/**
	 * 设置ozaid参数
	 * 
	 * @param value
	 */
	public static void setOzaid(String value) {
		SZ_AppTrack.setOzaid(value);
	}
	
	/**
	 * 设置动态参数键值对
	 * @param key
	 * @param value
	 */
	public static void setOzSysParamKV(String key,String value) {
		// Forwards one key and value per call. A caller sets several dynamic parameters by calling
		// this once per pair.
		SZ_AppTrack.setOzSysParamKV(key,value);
	}
	
	/**
	 * 设置OzSys参数
	 * 
	 * @param value
	 */
	public static void setOzSysPara(String value) {
		SZ_AppTrack.setOzSysPara(value);
	}
	
	
	/**
	 * 设置SKU值
	 * 
	 * @param sku
	 */
	public static void setSku(Map<String, String> sku) {
		// The map reference is handed over as-is. This class makes no copy, so what happens if the
		// caller later changes the map depends on SZ_AppTrack.
		SZ_AppTrack.setSku(sku);
	}

	/**
	 * 设置Order值
	 * 
	 * @param order
	 */
	public static void setOrder(Map<String, String> order) {
		SZ_AppTrack.setOrder(order);
	}

	/***********************************************************************************************************/
	/*                                                  页面监控统计函数                                                                                                                                                         */
	/***********************************************************************************************************/


	/**
	 * 初始化 WebView
	 * @param webView
	 */
    public static void initWebView(final WebView webView) {
    	// Forwards the WebView without touching it. Any settings or bridges are applied by
    	// SZ_AppTrack.
    	SZ_AppTrack.initWebView(webView);
    }

	/***********************************************************************************************************/
	/*                                                 推荐功能函数                                                                                                                                                          */
	/***********************************************************************************************************/


	/**
	 * 设置推荐的商品
	 * @param result
	 * @param handler
	 */
	public static void initRecoProducts(RecoResult result,Handler handler) {
		// Hands over both the result holder and the Handler untouched. This class never posts to
		// the Handler itself.
		SZ_AppTrack.initRecoProducts(result,handler);
	}
	
    /***********************************************************************************************************/
    /*                                                  Android生命周期函数                                                                                                                                                         */
    /***********************************************************************************************************/

	public static void setOpenIntervalSecond(long interval){
		// Forwards the raw long with no range check, so zero or negative values go to SZ_AppTrack
		// unchanged.
		SZ_AppTrack.setOpenIntervalSecond(interval);
	}
	
    /**
     * 对应于Activity的onResume生命周期函数
     *
     * @param context
     *            与此次事件绑定的Activity
     */
    public static void onResume(Activity context) {
    	SZ_AppTrack.onResume(context);
    }
    

    /**
     * 对应于Activity的onPause生命周期函数
     *
     * 该函数被调用的时机：onPause
     *
     * @param context
     *            与此次事件绑定的Activity
     */
    public static void onPause(Activity context) {
    	SZ_AppTrack.onPause(context);
    }
    
    /***********************************************************************************************************/
    /*                                                 自定义事件统计函数                                                                                                                                                         */
    /***********************************************************************************************************/

	/**
	 * 统计应用打开
	 * 
	 * @param context
	 *            与此次事件绑定的context
	 */
	public static void countAppOpen(Activity context) {
		SZ_AppTrack.countAppOpen(context);
	}
	
    /**
     * 设置自定义Activity的指标
     *
     * 一般有关于Activity的指标如被请求的次数，被点击的次数，可以利用这个函数进行统计
     *
     * @param viewName
     *            被请求的Activity的名称
     */
    public static void countView(String viewName) {
    	// This short overload fills level1 and level2 with empty strings. For example,
    	// countView("Home") behaves exactly like countView("Home", "", "").
    	SZ_AppTrack.countView(viewName,"","");
    }
    
    /**
     * 设置自定义Activity的指标
     *
     * 一般有关于Activity的指标如被请求的次数，被点击的次数，可以利用这个函数进行统计
     *
     * @param viewName
     *            被请求的Activity的名称
     */
    public static void countView(String viewName, String level1, String level2) {
    	// Unlike the short overload, null levels are not replaced with empty strings here. They
    	// are passed on as given.
    	SZ_AppTrack.countView(viewName,level1,level2);
    }

    /**
     * 统计点击
     *
     * @param clickName
     *            点击某次的名称
     */
    public static void countClick(String clickName, String errname) {
    	// Fills level1, level2 and errid with empty strings but keeps errname. Note that errname
    	// goes into the fourth argument position of the full call, not the second. For example,
    	// countClick("buy", "e") becomes countClick("buy", "", "", "e", "").
    	SZ_AppTrack.countClick(clickName,"","",errname,"");       
    }
    
    /**
     * 统计点击
     *
     * @param clickName
     *            点击某次的名称
     */
    public static void countClick(String clickName, String level1, String level2, String errname, String errid) {
    	// Arguments keep the same order in the forwarded call: name, two levels, then errname and
    	// errid.
    	SZ_AppTrack.countClick(clickName,level1,level2,errname,errid);       
    }

    /***********************************************************************************************************/
    /*                                                         错误统计函数                                                                                                                                                        */
    /***********************************************************************************************************/

    /**
     * 对错误信息进行处理
     *
     * @param thread
     *            发生错误的线程
     * @param ex
     *            发生的错误信息的Throwable对象
     */
    public static void countError(Thread thread, Throwable ex) {
    	// The signature matches Thread.UncaughtExceptionHandler.uncaughtException(Thread,
    	// Throwable), so an uncaught-exception handler can forward its two arguments here
    	// directly.
    	SZ_AppTrack.countError(thread, ex);
    }



	
}
