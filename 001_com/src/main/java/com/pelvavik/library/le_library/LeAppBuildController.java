/*
 * Picks a build mode at app start and fills the static settings in LeConstant to match it.
 * onApplicationBuilder reads "build" from the APK channel data, falls back to defaultMode,
 * upper-cases the result and stores it. getBuildMode and isReleasePackage read that stored value,
 * so they reflect the mode only after onApplicationBuilder has run. A switch on the mode then sets
 * server base URLs, chat key, push key and mini-program type, and some test modes start the log
 * watcher through initStrictMode.
 */
package com.pelvavik.library.le_library;

import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalsaza.libs.core.comm.logwatch.LogWatcher;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.ChannelUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.config.LeConstant;

/**
 * 一键配置 控制器<br/>
 * 
 */
public class LeAppBuildController {
	

	/**
	 * 获取构建包版本
	 */
	public static String getBuildMode(){
		return LeConstant.BuildType.buildMode;
	}
	
	/** 是否是正式包，只认为是 “RELEASE”的Build才是正式包
	 * */
	public static boolean isReleasePackage(){
		// The match is exact and case-sensitive; it works because onApplicationBuilder stores the
		// mode upper-cased, so RELEASE_LOG and every other mode count as non-release.
		return "RELEASE".equals(getBuildMode());
	}
	
	


	
	/**
	 * 程序进入时的 初始化<br/>
	 * @param application
	 * @param defaultMode 默认模式，渠道中没有构建模式时使用
	 */
	public static void onApplicationBuilder(Application application, String defaultMode) {
		// A null or empty channel value sends control to defaultMode; a value such as "beta"
		// becomes "BETA" and so matches its case label.
		String buildMode = ChannelUtil.getChannelFromApk(application, "build");
		if(TextUtils.isEmpty(buildMode)){
			LeConstant.BuildType.buildMode = defaultMode.toUpperCase();
		}else{
			LeConstant.BuildType.buildMode = buildMode.toUpperCase();
		}
		
		// A mode that matches no case leaves every LeConstant value as it was before this call,
		// but the toast and thread-priority steps below still run.
		switch (getBuildMode()) {

		// ---------------------------------正式版版本----------------------------------
		case "RELEASE": {
            // Only RELEASE lowers the log level here; RELEASE_LOG sets the same servers and keys
            // but leaves logging as it was.
            LogUtils.setLogLevel(1);
			LeConstant.UrlConstant.PHP_URL_BASE = "https://app.shop.example/";

			LeConstant.API.URL_BASE = "https://webapi.shop.example/app-gateway/";
			LeConstant.API.URL_BASE_O2O = "https://o2oservice.api.shop.example/o2o-app-gateway/";

			LeConstant.KEYS.HX_APP_KEY = "YOUR_ORG#YOUR_APP_PRODUCT";
			LeConstant.BuildType.wx_program_type = 0;
			break;
		}

		// ---------------------------------内部测试版本----------------------------------
		case "BETA":{
			//初始化 LogWatch
			initStrictMode(application, getBuildMode());

			LeConstant.UrlConstant.PHP_URL_BASE = "http://192.168.196.229/";

			LeConstant.API.URL_BASE = "http://192.168.150.58:8082/app-gateway/";
			LeConstant.API.URL_BASE_O2O = "http://172.16.2.168/o2o-app-gateway/";

			// PUSH_KEY is set only in BETA, ALPHA and RC_BAIDU; the other modes keep whatever
			// value it already held.
			LeConstant.KEYS.PUSH_KEY = 0;
			LeConstant.KEYS.HX_APP_KEY = "YOUR_ORG#YOUR_APP";
			LeConstant.BuildType.wx_program_type = 1;
			break;
		}

		// ---------------------------------内部测试版本----------------------------------
		case "ALPHA":{
			// 初始化 LogWatch
			initStrictMode(application, getBuildMode());

			LeConstant.UrlConstant.PHP_URL_BASE = "http://192.168.196.229/";

			LeConstant.API.URL_BASE = "http://192.168.17.135:8080/app-gateway/";

			LeConstant.API.URL_BASE_O2O = "http://172.16.2.168/o2o-app-gateway/";
			LeConstant.KEYS.PUSH_KEY = 0;
			LeConstant.KEYS.HX_APP_KEY = "YOUR_ORG#YOUR_APP";
			LeConstant.BuildType.wx_program_type = 1;
			break;
		}

			// ---------------------------------RC_BAIDU 版本----------------------------------
		case "RC_BAIDU":{
			// 初始化 LogWatch
			initStrictMode(application, getBuildMode());

			LeConstant.UrlConstant.PHP_URL_BASE = "http://203.0.113.10:81/";
			LeConstant.API.URL_BASE = "http://203.0.113.10:9081/app-gateway/";
			LeConstant.API.URL_BASE_O2O = "http://172.16.2.168/o2o-app-gateway/";
			LeConstant.KEYS.PUSH_KEY = 0;
			LeConstant.KEYS.HX_APP_KEY = "YOUR_ORG#YOUR_APP";
			LeConstant.BuildType.wx_program_type = 1;
			break;
		}

			// ---------------------------------正式环境（带日志）版本----------------------------------
		case "RELEASE_LOG": {
			LeConstant.UrlConstant.PHP_URL_BASE = "https://app.shop.example/";

			LeConstant.API.URL_BASE = "https://webapi.shop.example/app-gateway/";
			LeConstant.API.URL_BASE_O2O = "https://o2oservice.api.shop.example/o2o-app-gateway/";

			LeConstant.KEYS.HX_APP_KEY = "YOUR_ORG#YOUR_APP_PRODUCT";
			LeConstant.BuildType.wx_program_type = 0;
			break;
		}

		// ---------------------------------内部测试版本----------------------------------
		case "RC": {
			LeConstant.UrlConstant.PHP_URL_BASE = "http://203.0.113.11/";

			LeConstant.API.URL_BASE = "http://203.0.113.10:8081/app-gateway/";
			LeConstant.API.URL_BASE_O2O = "https://o2oservice.api.shop.example/o2o-app-gateway/";

			LeConstant.KEYS.HX_APP_KEY = "YOUR_ORG#YOUR_APP_PRODUCT";
			LeConstant.BuildType.wx_program_type = 1;

			//初始化 LogWatch
			initStrictMode(application, getBuildMode());
			break;
		}
		
			// ---------------------------------RC_INNER 版本----------------------------------
		case "RC_INNER": {
			LeConstant.UrlConstant.PHP_URL_BASE = "http://203.0.113.11/";

			LeConstant.API.URL_BASE = "http://192.168.98.215:8089/app-gateway/";
			LeConstant.API.URL_BASE_O2O = "https://o2oservice.api.shop.example/o2o-app-gateway/";

			LeConstant.KEYS.HX_APP_KEY = "YOUR_ORG#YOUR_APP_PRODUCT";
			LeConstant.BuildType.wx_program_type = 1;

			//初始化 LogWatch
			initStrictMode(application, getBuildMode());
			break;
		}
		
		}
		
		// Any mode other than exactly RELEASE, RELEASE_LOG included, shows the mode and app
		// version so testers can see which environment is running.
		if(!isReleasePackage()){
			ToastUtils.showMessage(application, "构建环境：" + getBuildMode()	+ "\n构建版本：" + AppUtils.getAppVersion(application));
		}
		
		//设置线程优先级较低
		ThreadPoolUtil.getInstance().fetchData(new Runnable() {
			@Override
			public void run() {
				// The priority is set inside the runnable, so it lowers the pool thread that runs
				// it, not the caller's thread; a higher value here means lower scheduling
				// priority.
				Process.setThreadPriority(10);
			}
		});
		
	}
	

	/**
	 * On Android 6.0 and later, drawing over other apps needs a permission the user grants at
	 * runtime, so the watcher starts only once it is granted; older versions start it
	 * unconditionally.
	 */
	private static void initStrictMode(Application application,
			String currentMode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.canDrawOverlays(application)) {
				LogWatcher.getInstance().init(application, "shopapp");
			}
		} else {
			LogWatcher.getInstance().init(application, "shopapp");
			
		}
	}
	

	
}
