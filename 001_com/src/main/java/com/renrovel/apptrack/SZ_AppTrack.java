/*
 * Records app usage analytics (app opens, page views, clicks, custom events and errors) and sends
 * each one as a GET request. The query string holds a device id, second-based timestamps and
 * encoded device and system parameters, and a new background thread sends it. countAppOpen has to
 * run first. It binds the context, loads or creates the device id and activate/open times in
 * private files, and sets OPEN_TIME, which the view, click, event and error methods check before
 * building a request. All state is static and shared across threads: URLs are assembled under the
 * class lock, while the JSON property file and the request-log database each have their own lock.
 * onResume/onPause count foreground activities so that a return from a long background stay sends
 * a new open.
 */
package com.renrovel.apptrack;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.renrovel.exceptions.SZ_AppTrackException;
import com.renrovel.pushmsg.PushMessage;
import com.renrovel.pushmsg.PushMsgListener;
import com.renrovel.pushmsg.SZ_AppPushMsg;
import com.renrovel.util.Constant;
import com.renrovel.util.DigestEncode;
import com.renrovel.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.json.JSONObject;

/**
 * 尚诸监测工具使用类
 * 
 */
@NBSInstrumented
public class SZ_AppTrack {

	private static String _VIEW_URL_ = "";// 用于发送view请求的url
	private static String _CLICK_URL_ = "";// 用于发送click请求的url
	private static String _EVENT_URL_ = "";// 用于发送event请求的url
	private static String _ERROR_URL_ = "";// 用于发送error请求的url
	private static String _RECOMMEND_URL_ = "";// 用于获取推荐结果的url
	/**
	 * Taken by saveUrl, setRequestSuccessUrl and printStoredRequest so that only one of them opens
	 * test.db at a time.
	 */
	public static Object accessLogSqliteDBLock = new Object();// 用于log的请求对象使用数据库的访问锁
	private static boolean PUSHMSG_STARTED = false;// 是否打开了获取APP推送消息
	/**
	 * When false, saveUrl and setRequestSuccessUrl return at once and nothing is written to
	 * test.db.
	 */
	private static boolean STOREREQUEST = false;// 是否保存未接收到返回值的请求
	/**
	 * Shared by the three database methods: whichever runs first issues the create-table
	 * statement, and later calls skip it.
	 */
	private static boolean LOGTABLECREATED = false;// log表是否创建
	/**
	 * Gates countAppOpen. It starts true and is cleared once the first open URL is built; onResume
	 * sets it again after a background stay longer than OPEN_INTERVAL_MSEC.
	 */
	private static boolean SEND_OPEN = true;// 是否发送open信息
	/**
	 * Cleared the first time onResume or onPause sees unpaired calls. From then on both methods
	 * only clear activeActivityMap, so background timing stays off for the rest of the process.
	 */
	private static boolean USE_BACKGROUND_COUNT = true;// 是否对程序进入后台进行统计
	private static boolean AUTO_GEOGRAPHY_LOCATION_SWITCH = true;// 是否获取地理坐标
	public static boolean AUTO_MONITORPV_SWITCH = false;// 是否自动监测PV及相关事件
	private static boolean ACTIVITY_LIFE_CYCLE_REGISTED = false;// 是否已经注册过Activity生命周期监听
	/**
	 * Sent as the first value of each manual click request and incremented after it; countView
	 * resets it to 1 when its params lack AUTO_FLAG_STR.
	 */
	private static int MANUAL_CLICKNUM = 1;// 手动触发点击监测编号
	/**
	 * Same role as MANUAL_CLICKNUM for clicks whose params contain AUTO_FLAG_STR; countView resets
	 * it when its own params contain the flag.
	 */
	private static int AUTO_CLICKNUM = 1;// 自动触发点击监测编号
	/**
	 * Sent as logIdx and incremented on every getSysExtParams call, so each built request carries
	 * a new value even if sending later fails.
	 */
	private static int REQUEST_IDX = 1;// 请求序列号
	/**
	 * Number of onResume calls not yet matched by onPause, across all activities.
	 */
	private static int IN_FRONT = 0;// 当前处于前台的Activity计数
	private static int MAX_VERSION_NUM = 10;// 保存的最大历史版本数
	private static int MAX_ANDROIDID_NUM = 2;// 保存的最大历史单个androidId数
	/**
	 * Built once in initDeviceInfo as "&cinfo=...&ozscr=..." and put at the front of every
	 * getDeviceInfo result.
	 */
	private static String DEVICE_INFO_WITH_ACTIVITY = "-";// 当前活动Activity设备信息
	/**
	 * Seconds since the epoch, read from the first line of monitor_SZ.txt or set on the first run;
	 * it never changes afterwards.
	 */
	private static long ACTIVATE_TIME = 0;//用户第一次使用APP的时间
	/**
	 * Open time stored by the previous start, sent as ozlot; it stays 0 on a first run.
	 */
	private static long LAST_OPEN_TIME = 0;//用户上次使用APP的时间
	/**
	 * Seconds minus one, set in initTimeUserId; zero means countAppOpen has not run, and the
	 * counting methods refuse to send then.
	 */
	public static long OPEN_TIME = 0;// 当前打开APP的时间
	/**
	 * Seconds everywhere except inside initTimeUserId, where it briefly holds milliseconds before
	 * being converted.
	 */
	private static long NOW_TIME = 0, // 当前时间
			BACK_TIME = 0; // APP进入后台时间
	/**
	 * Only a warning threshold: onResume logs when one class has been resumed more than this many
	 * times without pauses.
	 */
	private static long MAX_RESUME_TIMES = 10;// 最多resume次数
	/**
	 * countClick drops clicks once the matching counter exceeds its cap. With the manual cap of
	 * 100, clicks 1 to 100 are sent and the 101st is dropped until countView resets the counter.
	 */
	private static long MANUAL_MAX_CLICK_TIMES_PER_VIEW = 100,
			AUTO_MAX_CLICK_TIMES_PER_VIEW = 50000;// 每个界面上可点击的最大次数上限
	/**
	 * Milliseconds; setOpenIntervalSecond multiplies its argument by 1000, so the default is 30
	 * seconds.
	 */
	private static long OPEN_INTERVAL_MSEC = 30000;// 后台打开的间隔时间
	/**
	 * Holds the already encoded value from setOzAppVer, so comparisons with the stored history
	 * compare encoded strings.
	 */
	private static String ozav = "-";//APP的version值
	/**
	 * Entries look like "version|start" or "version|start|end", joined with "&".
	 */
	private static String ozVerHistory = "";// APP历史版本
	private static String ozch = "-";// APP渠道来源
	private static String androidIdSetByUser = "-";//用户设置的androidId
	private static String androidIdMD5SetByUser = "-";//用户设置的androidId MD5值
	private static String androidIdHistory = "";//APP历史androidId MD5值列表
	private static String ozsyspara = "-";//用户设置的系统参数字符串
	private static String prePageTopic = "-";// 上一个元素的主题，默认为"-"
	/**
	 * Any ozprm containing this marker is counted with the automatic click counter and cap instead
	 * of the manual ones.
	 */
	public static String AUTO_FLAG_STR = "OZMONAUTO";//自动监测标识字符串
	private static Object jsonFileLock = new Object();//用于存储属性值json文件的锁
	private static String jsonInfoFileName = "SZJsonInfo.json";// json格式属性值文件名
	/**
	 * Next index used in the "sp_skuN" and "sp_orderN" keys; both are reset to 1 when their lists
	 * are cleared.
	 */
	private static int skuIndex = 1, orderIndex = 1;//sku序列编号及订单序列编号
	/**
	 * skuList gathers "&sp_skuN=..." pieces until setOrder folds them into an order; orderList is
	 * appended to the next view or event request.
	 */
	private static StringBuffer skuList = new StringBuffer(""), orderList = new StringBuffer(
			"");//sku列表字符串及订单列表字符串
	private static Random random = new Random();//用于生成一个随机数
	/**
	 * Class name mapped to the number of unmatched onResume calls, so two live instances of one
	 * class count twice.
	 */
	private static HashMap<String, Integer> activeActivityMap = new HashMap<String, Integer>();// 当前处于前台的activity及其resume次数
	/**
	 * getSysExtParams appends every entry to each request as "&key=value".
	 */
	private static HashMap<String, String> sysParaMap = new HashMap<String, String>();//系统参数map
	public static HashSet<String> ozManualActivitySet = new HashSet<String>();//手动调用统计方法的Activity
	public static HashMap<String, String> activityTopicMap = new HashMap<String, String>();//Activity页面主题
	public static HashMap<String, String> activityTitleMap = new HashMap<String, String>();//Activity页面title
	public static HashMap<String, Map<String, String>> activityPageOzprmMap = new HashMap<String, Map<String, String>>();//需要单独加个PageParam属性的activity列表
	/**
	 * Holds Activity instances, not class names.
	 */
	public static HashSet<Activity> ignoreAutoViewActivities = new HashSet<Activity>();//不需要自动监测的Activity列表
	public static HashSet<String> ozMonitorViewClasses = new HashSet<String>();//点击监测的的View列表
	public static int TAG_ID = 0;//View标识ID

	/**
	 * 设置是否显示日志信息
	 * 
	 * @param newShowLog
	 *            是否显示log信息
	 */
	public static void setShowLog(boolean newShowLog) {
		// Only stores the flag through Constant; LogUtil presumably reads it when deciding whether
		// to print.
		Constant.setShowLog(newShowLog);
		LogUtil.log("i", "setShowLog\t\t" + newShowLog);
	}

	/**
	 * 调用此方法打开APP推送消息功能
	 */
	public static void startAppPushMsg() {
		PUSHMSG_STARTED = true;
	}

	/**
	 * 设置APP推荐消息获得的监听函数
	 * 
	 * @param listener
	 *            推荐消息的监听函数
	 */
	public static void setPushMsgListener(PushMsgListener listener) {
		SZ_AppPushMsg.setPushMsgListener(listener);
	}

	/**
	 * 设置APP推荐消息被用户点击打开时的监听函数
	 * 
	 * @param listener
	 *            推荐消息被点击后的监听函数
	 */
	public static void setNotificationClickListener(PushMsgListener listener) {
		SZ_AppPushMsg.setNotificationClickListener(listener);
	}

	/**
	 * 统计用户的一次消息推荐行为
	 * 
	 * @param msg
	 *            推送消息
	 */
	public static void countAppPush(PushMessage msg) {
		// Stays empty unless the message is a product recommendation, so the saved pushProdInfo is
		// then empty and saveJsonKeyValuePair removes that key from the JSON file.
		String pushInfo = "";
		if (msg.isProdRecommend) {
			setOzSysParamKV("ozpushpid", msg.pushInfo);
			pushInfo = msg.pushInfo;
		} else {
			sysParaMap.remove("ozpushpid");
		}
		// The id and time go both into sysParaMap for this run and into the JSON file, so
		// initStoreJsonProperties restores them after a restart.
		setOzSysParamKV("ozpushid", msg.id + "");
		saveJsonKeyValuePair("pushTaskId", "" + msg.id);

		long timeSecond = System.currentTimeMillis() / 1000;
		setOzSysParamKV("ozpushtime", timeSecond + "");
		saveJsonKeyValuePair("pushTime", "" + timeSecond);
		saveJsonKeyValuePair("pushProdInfo", pushInfo);

		// Counted as a manual click whose topic is "OZPushTask_" plus the id, for example
		// "OZPushTask_42"; "-" fills title, ozprm and ozse, and "PushClick" is the object
		// description.
		countClick("OZPushTask_" + msg.id, "-", "-", "PushClick", "-");
	}

	/**
	 * 设置是否保存尚未接收到返回结果的请求，主要用于调试代码。每发送一个监测请求，会在test.db中生成一条记录
	 * ，请求发送成功则会更新该条记录的状态值
	 * 
	 * @param isStore
	 *            是否保存请求
	 */
	public static void setStoreRequest(boolean isStore) {
		STOREREQUEST = isStore;
		LogUtil.log("i", "setStoreRequest\t\t" + isStore);
	}

	/**
	 * 通过此方法关闭定位功能
	 */
	public static void disableAutoLocation() {
		AUTO_GEOGRAPHY_LOCATION_SWITCH = false;
		LogUtil.log("w", "disableAutoGetLocation");
	}

	/**
	 * 通过此方法打开自动监测PV功能<br>
	 * 如果某一个Activity不想被监测，可以使用{@link #ignoreAutoViewOnActivity(Activity)}方法进行声明。
	 */
	public static void enableAutoMonitorPV() {
		AUTO_MONITORPV_SWITCH = true;
		LogUtil.log("w", "enableAutoMonitorPV");
	}

	public static void disableAutoMonitor() {
		AUTO_MONITORPV_SWITCH = false;
	}

	public static void setAndroidId(String value) {
		androidIdSetByUser = value;
	}

	public static void setAndroidIdMD5(String value) {
		androidIdMD5SetByUser = value;
	}

	/**
	 * 当此SZ_AppTrack使用{@link #enableAutoMonitorPV()}方法做自动监测时，
	 * 调用此方法声明的Activity不会被自动监测。
	 */
	public static void ignoreAutoViewOnActivity(Activity activity) {
		ignoreAutoViewActivities.add(activity);
	}

	/**
	 * 为某一个Activity设置标题<br>
	 * 第一个参数：为当前Activity<br>
	 * 第二个参数：为设置该Activity的标题<br>
	 */
	public static void setActivityTopic(Activity activity, String topic) {
		// Keyed by class name, so all instances of one Activity class share one topic; null or
		// empty topics are ignored.
		if (activity != null && topic != null && topic.length() > 0) {
			LogUtil.log("i", "setActivityTopic\t\t" + activity.getClass().getName() + "\t\t" + topic);
			activityTopicMap.put(activity.getClass().getName(), topic);
		}
	}

	/**
	 * 通过此方法设置View标识ID
	 * 
	 * @param tagId
	 *            View标识ID
	 */
	public static void setClickObjTag(int tagId) {
		TAG_ID = tagId;
	}

	/**
	 * 为某一个Activity设置标题头<br>
	 * 第一个参数：为当前Activity<br>
	 * 第二个参数：activity页面的标题<br>
	 */
	public static void setActivityTitle(Activity activity, String title) {
		// Same keying and filtering as setActivityTopic.
		if (activity != null && title != null && title.length() > 0) {
			LogUtil.log("i", "setActivityTitle\t\t" + activity.getClass().getName() + "\t\t" + title);
			activityTitleMap.put(activity.getClass().getName(), title);
		}
	}

	/**
	 * 设置当页面在有监测时的PageParam值。
	 * 第一个参数，可以是当前Activity的实例，也可以是Activity或者Fragment的类名，请保证
	 * 	它在App中是唯一的！
	 * @param page 页面标识
	 * @param pageParams 页面PageParam
	 */
	@Deprecated
	public static void setActivityPageOzprmMap(Object page,
			Map<String, String> pageParams) {
		// A String is used as the key as given; any other object is keyed by its class name. A
		// null page therefore throws.
		String cdn = null;
		if (page instanceof String)
			cdn = page.toString();
		else
			cdn = page.getClass().getName();
		activityPageOzprmMap.put(cdn, pageParams);
	}

	/**
	 * 请在APP接收到推送或者广告消息点击的Intent之后调用此方法。<br>
	 * 本方法只能设置URL地址中带有的ozaid参数或者ozsuid参数
	 */
	public static void setOpenUrl(String url) {
		// The ad keys from an earlier URL are removed first, so a URL without ad parameters leaves
		// none behind.
		LogUtil.log("i", "setOpenUrl\t\t" + url);
		//如果SystemParamMap中有内容的话，说明有上个广告，须清除
		sysParaMap.remove("ozaid");
		sysParaMap.remove("ozat");
		sysParaMap.remove("ozsuid");
		sysParaMap.remove("ozadtype");

		String ozaid = getParameter(url, "ozaid");
		String ozsuId = getParameter(url, "ozsuid");
		if (ozsuId != null && ozsuId.length() > 1) {
			setOzSysParamKV("ozadtype", "1");
			setOzSysParamKV("ozsuid", ozsuId);
			setOzaid(ozaid);
		} else if (ozaid != null) {
			//Set ozat when ozaid is set
		    setOzaid(ozaid);
			setOzSysParamKV("ozadtype", "2");
		}
	}

	/**
	 * 设置APP的版本号(如：V1.0.0)
	 */
	public static void setOzAppVer(String ozav) {
		LogUtil.log("i", "setOzAppVer\t\t" + ozav);
		// Only the empty string is rejected; any other value is encoded and replaces the default
		// "-".
		if (!"".equals(ozav))
			SZ_AppTrack.ozav = DigestEncode.encodeStr(ozav);
	}

	/**
	 * 设置APP渠道来源编号
	 */
	public static void setOzChannel(String ozch) {
		LogUtil.log("i", "setOzChannel\t\t" + ozch);
		if (ozch != null && !"".equals(ozch))
			SZ_AppTrack.ozch = DigestEncode.encodeStr(ozch);
	}

	/**
	 * 注意：此方法只负责增加历史类型来源编号类参数，并不负责与其他状态参数（如推广等）的冲突监测。
	 */
	public static void setOzSource(String ozch) {
		LogUtil.log("i", "setOzSource\t\t" + ozch);
		if (ozch != null && !"".equals(ozch))
			setOzSysParamKV("ozopensrc", DigestEncode.encodeStr(ozch));
	}

	/**
	 * 设置安装来源编号，同时记录设置时间。<br>
	 * 如果没有传入相应的id，将以"-"作为安装编号。<br>
	 */
	public static void setOzaid(String ozaid) {
		LogUtil.log("i", "setOzaid\t\t" + ozaid);
		// A null or empty id is stored as "-". ozat records the call time in seconds alongside it.
		ozaid = (ozaid == null || ozaid.length() == 0) ? "-" : ozaid;
		setOzSysParamKV("ozaid", DigestEncode.encodeStr(ozaid));
		setOzSysParamKV("ozat", "" + System.currentTimeMillis() / 1000);
	}

	/**
	 * 设置RestUrl<br>
	 */
	public static void setOzsru(String ozsru) {
		// Surrounding whitespace is trimmed; blank values are ignored, so clearOzsru is the only
		// way to drop the value.
		if (ozsru != null && ozsru.trim().length() > 0) {
			setOzSysParamKV("ozsru", ozsru.trim());
		}
	}

	/**
	 * 清除本次会话的RestUrl值
	 */
	public static void clearOzsru() {
		sysParaMap.remove("ozsru");
		saveJsonKeyValuePair("ozsru", null);
		if (PUSHMSG_STARTED)
			SZ_AppPushMsg.clearOzsruToPushServer();
	}

	/**
	 * 添加需要监测点击的View类名
	 */
	public static void monitorViewClick(String viewClass) {
		ozMonitorViewClasses.add(viewClass);
	}

	/**
	 * 设置系统参数键值对，键和值均不能为空，编码后保存。<br>
	 * 目前不对传入参数中的键值做同名的覆盖性检查，请在参数上确保不重复传递。<br>
	 */
	public static void setOzSysParamKV(String key, String value) {
		LogUtil.log("i", "setOzSysParamKV\t\t" + key + "\t\t" + value);
		// Null or empty keys or values are ignored, so this method can never clear an entry. Keys
		// and values are both stored encoded.
		if (key != null && !"".equals(key) && value != null && !"".equals(value)) {
			// Only ozsru is also written in raw form to the JSON file and, when push is enabled,
			// forwarded to the push server.
			if (key.equals("ozsru")) {
				//同步保存到本地以便APP启动时可以正确提取。
				saveJsonKeyValuePair(key, value);
				if (PUSHMSG_STARTED)
					SZ_AppPushMsg.sendOzsruToPushServer(value);
			}
			String encodedKey = DigestEncode.encodeStr(key);
			String encodedValue = DigestEncode.encodeStr(value);
			sysParaMap.put(encodedKey, encodedValue);
		}
	}

	/**
	 * 设置系统字符串
	 */
	public static void setOzSysPara(String ozsyspara) {

		LogUtil.log("i", "setOzSysPara\t\t" + ozsyspara);
		// Appended to every request as a raw "&" segment by getSysExtParams.
		if (!"".equals(ozsyspara))
			SZ_AppTrack.ozsyspara = ozsyspara;
	}

	/**
	 * 记录一条商品信息，调用setOrder方法时并入订单信息后清空
	 * 
	 * @param skuInfoMap
	 *            商品信息
	 */
	public static void setSku(Map<String, String> skuInfoMap) {

		// For example {id="1"} gives the piece "&id=<enc 1>", skuList gains "&sp_sku1=" plus that
		// piece encoded again, and skuIndex becomes 2.
		StringBuffer skuBuffer = new StringBuffer("");
		String key, value;
		Iterator<Entry<String, String>> iter = skuInfoMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			key = entry.getKey();
			value = entry.getValue();
			skuBuffer.append("&" + key + "=" + DigestEncode.encodeStr(value));
		}
		skuList.append("&sp_sku" + skuIndex + "=").append(
				DigestEncode.encodeStr(skuBuffer.toString()));
		LogUtil.log("i", "setSku\t\t" + skuList);
		skuIndex++;
	}

	/**
	 * 记录一条订单信息，订单信息会附加到下一次页面浏览或事件请求里面，发送后清空
	 * 
	 * @param orderInfoMap
	 *            订单信息
	 */
	public static void setOrder(Map<String, String> orderInfoMap) {
		StringBuffer orderBuffer = new StringBuffer("");
		String key, value;
		Iterator<Entry<String, String>> iter = orderInfoMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			key = entry.getKey();
			value = entry.getValue();
			orderBuffer
					.append("&" + key + "=" + DigestEncode.encodeStr(value));
		}
		// The SKUs collected so far are nested in this order as skulist; clearSkuInfo then empties
		// them, so the next order starts again at sp_sku1.
		orderBuffer.append("&skulist=").append(
				DigestEncode.encodeStr(skuList.toString()));
		// orderList keeps growing until countView or countEvent calls clearOrderInfo.
		orderList.append("&sp_order" + orderIndex + "=").append(
				DigestEncode.encodeStr(orderBuffer.toString()));
		orderIndex++;
		LogUtil.log("i", "setOrder\t\t" + orderList);
		clearSkuInfo();// 重置SKu信息
	}

	/**
	 * 当App使用了HybridWebView的时候，可以使用此方法在其初始化时进行调用<br>
	 * 使用此API的APP端页面中javascript可以使用如下代码调用SDK的方法：<br>
	 * <font color="red">countView(topic, title{可为null}, params, oawt)</font><br>
	 * <font color="red">countClick(topic, title{可为null}, objDesc, params,
	 * oawt)</font><br>
	 * <font color="red">countEvent(title, params)</font><br>
	 */
	public static void initWebView(Object webView) {
		LogUtil.log("i", "initWebView\t\t" + webView);
		// Reflection finds every public method named addJavascriptInterface, so no WebView type is
		// needed at compile time; the object below is exposed to page scripts as "oa_AppTrack".
		Class c = webView.getClass();
		Method m = null;
		Method[] methods = c.getMethods();
		for(int i=0; i<methods.length; i++){
			m = methods[i];
			if(m.getName().equals("addJavascriptInterface"))
			{
				try {
					m.invoke(webView, new Object(){
						@JavascriptInterface
						public void countView(final String _topic, final String _title, final String _params,
								final String _oawt){
							// The "&" is inserted only when the params lack one: oawt "5" with
							// params "a=1" gives "ozreqmod=h5&oawt=5&a=1", passed as the view's
							// ozparam.
							SZ_AppTrack.countView(_topic, _title, "ozreqmod=h5&oawt="+_oawt+(_params.startsWith("&") ? "" : "&" )+_params );
						}
						@JavascriptInterface
						public void countClick(final String _topic, final String _title, final String _objDesc,
								final String _params, final String _oawtWithSe){
							// oawt与ozse以"@^_^@"分隔
							String[] oawtSe= _oawtWithSe.split("@\\^_\\^@");
							String _oawt = oawtSe[0];
							String _ozse = (oawtSe.length>1) ? (oawtSe[1]) : "";
							SZ_AppTrack.countClick(_topic, _title, "ozreqmod=h5&oawt="+_oawt+(_params.startsWith("&") ? "" : "&")+_params,
									_objDesc, _ozse);
						}
						@JavascriptInterface
						public void countEvent(final String _title, final String _params) { 
							SZ_AppTrack.countEvent(_title, _params);
						}
					}, "oa_AppTrack");
				} catch (Exception e) {
					// Failures of the reflective call are only printed; the page then has no
					// bridge.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取针对展示商品的推荐结果<br>
	 * 通过参数proIdList直接指定推荐哪些商品id的商品<br>
	 * 直接通过RecoResult对象获取推荐结果信息
	 * 
	 * @param recoResult
	 *            含输入参数和推荐结果的对象
	 * @param handler
	 *            如果传入null值，请求直接在本线程进行，否则在新线程中进行并在完成后通知handler
	 *            当外部访问此对象时，需要验证返回值的有效性：serverStatus和recoStatus
	 */
	public static void initRecoProducts(final RecoResult recoResult,
			final Handler handler) {
		LogUtil.log("i", "initRecoProducts\t\t" + recoResult + "\t\t" + handler);
		if (recoResult == null) {
			LogUtil.log("e", "Param recoResult can not be null");
		}
		// A null handler runs the request on the calling thread. Otherwise a new thread runs it
		// and the handler gets an empty Message when it finishes or fails, after which the caller
		// reads recoResult.
		if (handler == null)
			getRecoProductsFromServer(handler, recoResult);
		else {
			Thread t = new Thread() {
				public void run() {
					super.run();
					getRecoProductsFromServer(handler, recoResult);
				}
			};
			t.start();
		}
	}

	/**
	 * 设置APP应用后台打开的间隔时间，当用户退出APP应用后台时间大于此间隔后再次进入，
	 * 将重新触发OPEN事件。
	 */
	public static void setOpenIntervalSecond(long intervalSecond) {
		LogUtil.log("i", "setOpenIntervalSecond\t\t" + intervalSecond);
		// For example 60 becomes 60000 ms, compared against the time since BACK_TIME in onResume.
		OPEN_INTERVAL_MSEC = 1000 * intervalSecond;
	}

	/**
	 * 如果没有调用{@link #enableAutoMonitorPV()}，
	 * 则需在每个Activity的OnResume方法中调用此方法以统计APP正在使用的Activity列表
	 */
	public static void onResume(Activity activity) {
		LogUtil.log("i", "onResume\t\t" + activity);
		if (USE_BACKGROUND_COUNT) {
			String className = activity.getClass().getName();
			Integer resumeTimes = activeActivityMap.get(className);
			// Only logged; counting carries on.
			if (resumeTimes != null && resumeTimes > MAX_RESUME_TIMES) {
				LogUtil.log("w", "You may not use onResume and onPause in pairs at "
						+ className);
			}
			// No activity is in front but the map still has entries, which means a resume never
			// got its pause. Reporting the error here also turns off background counting for good.
			if (IN_FRONT == 0 && activeActivityMap.size() > 0) {
				SZ_AppTrackException ste = new SZ_AppTrackException(
						"You don't use onResume and onPause in pairs!");
				SZ_AppTrack.countError(Thread.currentThread(), ste);
				USE_BACKGROUND_COUNT = false;
			} else {
				// A real return from background: every activity paused, BACK_TIME recorded, and
				// the gap above the interval. With the 30000 ms default, resuming 45 s after the
				// last pause sends a new open, while resuming after 10 s does not.
				if (IN_FRONT == 0 && activeActivityMap.size() == 0
						&& BACK_TIME > 0
						&& System.currentTimeMillis() - BACK_TIME > OPEN_INTERVAL_MSEC) {
					SEND_OPEN = true;// 确保程序在后台超过时间间隔后会再次发送OPEN请求
					countAppOpen(activity);
				}
				if (resumeTimes == null)
					activeActivityMap.put(className, 1);
				else
					activeActivityMap.put(className, resumeTimes + 1);
				IN_FRONT++;
				// Cleared so that one background stay triggers at most one reopen.
				BACK_TIME = 0;// 重设BACK
				LogUtil.log("i", "onResume : " + activity.getClass().getName());
			}
		} else {
			activeActivityMap.clear();
			LogUtil.log("e", "You don't use onResume and onPause in pairs!");
		}
	}

	/**
	 * 如果没有调用{@link #enableAutoMonitorPV()}，
	 * 则需在每个Activity的OnPause方法中调用此方法以统计APP正在使用的Activity列表
	 */
	public static void onPause(Activity activity) {
		LogUtil.log("i", "onPause\t\t" + activity);
		if (USE_BACKGROUND_COUNT) {
			String tName = activity.getClass().getName();
			Integer resumeTimes = activeActivityMap.get(tName);
			// A pause for a class with no outstanding resume is treated as unpaired use and
			// disables counting, the same as in onResume.
			if (resumeTimes != null && resumeTimes > 0) {
				if (resumeTimes > 1)
					activeActivityMap.put(tName, resumeTimes - 1);
				else {
					activeActivityMap.remove(tName);
				}
				IN_FRONT--;
				// BACK_TIME is only set when the last foreground activity pauses; onResume
				// measures the background gap from it.
				if (activeActivityMap.size() == 0 && IN_FRONT == 0) {
					BACK_TIME = System.currentTimeMillis();
				}
				LogUtil.log("i", "onPause : " + tName);
			} else {
				SZ_AppTrackException ste = new SZ_AppTrackException(
						"You don't use onResume and onPause in pairs at "
								+ tName);
				SZ_AppTrack.countError(Thread.currentThread(), ste);
				USE_BACKGROUND_COUNT = false;
			}
		} else {
			activeActivityMap.clear();
			LogUtil.log("e", "You don't use onResume and onPause in pairs!");
		}
	}

	/**
	 * 请在入口Activity的onResume事件中调用此方法统计APP打开。<br>
	 * 此方法内部已经对多次调用进行过滤，首次调用时会注册Activity的生命周期监听。
	 */
	public static void countAppOpen(Activity activity) {
		// getApplication is called without a null check, so a null activity throws here, outside
		// the catch below.
		countAppOpen(activity.getApplication());
	}

	/**
	 * 统计APP打开
	 */
	public static void countAppOpen(Application app) {
		LogUtil.log("i", "countAppOpen\t\t" + app);
		try {
			// While SEND_OPEN is false, repeated calls do nothing until onResume sets it again.
			if (SEND_OPEN) {
				if (app == null) {
					LogUtil.log("e", "Please init SZ_AppTrack with the param \"Application\"/\"Activity\"");
					// Thrown only to reach the catch below, which logs it; no open is sent.
					throw new RuntimeException();
				}

				StringBuffer sbUrl;
				synchronized (SZ_AppTrack.class) {
					// Initialisation runs before the URL is built because the URL reads the device
					// id, NOW_TIME, OPEN_TIME and device info that it sets.
					initAppMonitor(app);
					// Page topic is "-" and ozprm is built from empty strings, so an open carries
					// no page data.
					sbUrl = new StringBuffer(_VIEW_URL_ + "?").append(
							Constant.getDeviceId()).append("&" + NOW_TIME).append(
							"&" + getLastVisitTime(NOW_TIME)).append(
							"&" + OPEN_TIME).append("&" + ACTIVATE_TIME).append(
							"&" + getNotNullEncodedStr("-")).append(
							"&" + getDeviceInfo()).append(
							"&" + getSysExtParams(null)).append(
							"&" + getOzprm("", ""));
					// Cleared only after the URL is built; if initialisation or building throws,
					// the next call tries again.
					SEND_OPEN = false;// 第一次创建结束
				}
				requestURL(sbUrl.toString());
				if (!ACTIVITY_LIFE_CYCLE_REGISTED) {
					// Registered once per process, which lets pages be tracked automatically
					// without manual onResume/onPause calls.
					app.registerActivityLifecycleCallbacks(new SZActivityLifecycleCallbacks());
					ACTIVITY_LIFE_CYCLE_REGISTED = true;
				}

				if (PUSHMSG_STARTED)
					SZ_AppPushMsg.startAppPushMsg(app);
			}
		} catch (Exception e) {
			LogUtil.log("e", e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
			}
		}
	}

	/**
	 * 统计页面浏览，页面参数以Map形式传入。<br>
	 * 此方法会在{@link #countAppOpen(Activity)}已经被调用并正确执行的情况下生效
	 * 
	 * @param pageTopic
	 *            页面主题
	 * @param eventParams
	 *            页面参数
	 */
	public static void countView(final String pageTopic,
			Map<String, String> eventParams) {
		// The map is flattened to "&key=<encoded value>" pairs and sent with an empty title.
		countView(pageTopic, "", getUrlParamFromMap(eventParams));
	}

	/**
	 * 统计页面浏览，订单信息会附加到本次请求中，请求后清空。<br>
	 * 此方法会在{@link #countAppOpen(Activity)}已经被调用并正确执行的情况下生效
	 * 
	 * @param pageTopic
	 *            页面主题，为空时使用调用方Activity名称
	 * @param title
	 *            页面标题
	 * @param ozparam
	 *            页面参数
	 */
	public static void countView(String pageTopic, String title, String ozparam) {
		// Records the calling Activity's class name in ozManualActivitySet before any checks, so
		// the name is recorded even if no request follows.
		processCallerActivity();
		if (pageTopic == null || pageTopic.equals(""))
			pageTopic = getCallerActivityName();

		StringBuffer sbUrl = null;
		LogUtil.log("i", "countView\t\t" + pageTopic);
		try {
			// Thrown only to reach the catch; order info is still cleared afterwards, so pending
			// SKU and order data are dropped without being sent.
			if (OPEN_TIME == 0) {
			    LogUtil.log("e", "Please init SZ_AppTrack with the method "+"\"countAppOpen\"");
			    throw new RuntimeException();
			}
			
			synchronized (SZ_AppTrack.class) {
				NOW_TIME = System.currentTimeMillis() / 1000;					
				String ozprm = "";
				// Pending order data is appended after an "&"; with no params the order list alone
				// is sent.
				String tmpOzprm = (ozparam == null || ozparam.equals("")) ? orderList
						.toString() : (ozparam + "&" + orderList.toString());
				ozprm = tmpOzprm;
				
				sbUrl = new StringBuffer(_VIEW_URL_ + "?").append(
						Constant.getDeviceId()).append("&" + NOW_TIME).append(
						"&" + getLastVisitTime(NOW_TIME)).append(
						"&" + OPEN_TIME).append("&" + ACTIVATE_TIME).append(
						"&" + getNotNullEncodedStr(pageTopic)).append(
						"&" + getDeviceInfo()).append(
						"&" + getSysExtParams(null)).append(
						"&" + getOzprm(ozprm, title));

				SZ_AppTrack.prePageTopic = pageTopic;
				// A view with the auto marker resets only the auto click counter, and one without
				// it resets only the manual counter.
				if (ozprm.contains(SZ_AppTrack.AUTO_FLAG_STR)) {
					AUTO_CLICKNUM = 1; // 把自动点击编号初始化
				} else {
					MANUAL_CLICKNUM = 1; // 把点击编号初始化
				}
			}

			requestURL(sbUrl.toString());
		} catch (Exception e) {
			LogUtil.log("e", e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
			}
		}

		// Runs whether or not the request was built, so order data goes with at most one view or
		// event.
		clearOrderInfo();// 重置订单信息
	}

	/**
	 * 统计点击，点击参数以Map形式传入。<br>
	 * 此方法会在{@link #countAppOpen(Activity)}已经被调用并正确执行的情况下生效
	 * 
	 * @param pageTopic
	 *            页面主题
	 * @param objDesc
	 *            点击对象描述
	 * @param eventParams
	 *            点击参数
	 */
	public static void countClick(String pageTopic, String objDesc,
			Map<String, String> eventParams) {
		// Map-based clicks never carry the auto marker, so they always use the manual counter and
		// cap.
		countClick(pageTopic, "", getUrlParamFromMap(eventParams), objDesc, "");
	}

	/**
	 * 统计点击，每个页面的点击次数有上限。<br>
	 * 此方法会在{@link #countAppOpen(Activity)}已经被调用并正确执行的情况下生效
	 * 
	 * @param pageTopic
	 *            页面主题，为空时使用调用方Activity名称
	 * @param title
	 *            页面标题
	 * @param ozprm
	 *            点击参数
	 * @param objDesc
	 *            点击对象描述
	 * @param ozse
	 *            点击附加参数
	 */
	public static void countClick(String pageTopic, String title, String ozprm,
			String objDesc, String ozse) {
		processCallerActivity();
		if (pageTopic == null || pageTopic.equals(""))
			pageTopic = getCallerActivityName();

		StringBuffer sbUrl = null;
		LogUtil.log("i", "countClick\t\t" + pageTopic + "\t\t" + objDesc);
		try {
			int actual_clicknum;
			boolean isCountable = true;
			// A null ozprm throws here; the exception is caught and logged, and nothing is sent.
			if (ozprm.contains(AUTO_FLAG_STR)) {
				actual_clicknum = AUTO_CLICKNUM;
				if (actual_clicknum > AUTO_MAX_CLICK_TIMES_PER_VIEW) {
					isCountable = false;
				}
			} else {
				actual_clicknum = MANUAL_CLICKNUM;
				if (actual_clicknum > MANUAL_MAX_CLICK_TIMES_PER_VIEW) {
					isCountable = false;
				}
			}
			if (isCountable) {

				if (OPEN_TIME == 0) {
				    LogUtil.log("e", "Please init SZ_AppTrack with the method "+"\"countAppOpen\"");
				    throw new RuntimeException();
				}


				synchronized (SZ_AppTrack.class) {
					NOW_TIME = System.currentTimeMillis() / 1000;

					// Unlike the other request types, the click number comes first, before the
					// device id; ozse travels as ozClickPrm.
					sbUrl = new StringBuffer(_CLICK_URL_ + "?").append(
							actual_clicknum).append(
							"&" + Constant.getDeviceId()).append("&" + NOW_TIME)
							.append("&" + getLastVisitTime(NOW_TIME)).append(
									"&" + OPEN_TIME).append("&" + ACTIVATE_TIME).append(
									"&" + getNotNullEncodedStr(pageTopic)).append(
									"&" + getClkObjDesc(objDesc)).append(
									"&" + getDeviceInfo()).append(
									"&" + getSysExtParams(ozse));

					sbUrl.append("&" + getOzprm(ozprm, title));

					SZ_AppTrack.prePageTopic = pageTopic;
					// The counter advances only when a request is actually built, so dropped
					// clicks do not move it.
					if (ozprm.contains(AUTO_FLAG_STR))
						SZ_AppTrack.AUTO_CLICKNUM++;
					else
						SZ_AppTrack.MANUAL_CLICKNUM++;
				}

				requestURL(sbUrl.toString());
			}
		} catch (Exception e) {
			LogUtil.log("e", e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
			}
		}
	}

	/**
	 * 统计事件，事件参数以Map形式传入。<br>
	 * 
	 * @param eventName
	 *            事件名
	 * @param eventParams
	 *            事件参数
	 */
	public static void countEvent(String eventName,
			Map<String, String> eventParams) {
		countEvent(eventName, getUrlParamFromMap(eventParams));
	}

	/**
	 * 统计事件，订单信息会附加到本次请求中，请求后清空。<br>
	 * 此方法会在{@link #countAppOpen(Activity)}已经被调用并正确执行的情况下生效
	 * 
	 * @param eventName
	 *            事件名，为空时使用调用方Activity名称
	 * @param eventParams
	 *            事件参数 如：paramA=abc&paramB=abc&paramC=abc
	 */
	public static void countEvent(String eventName, String eventParams) {
		processCallerActivity();
		if (eventName == null || eventName.equals(""))
			eventName = getCallerActivityName();

		StringBuffer sbUrl = null;
		LogUtil.log("i", "countEvent\t\t" + eventName + "\t\t" + eventParams);
		try {
			if (OPEN_TIME == 0) {
			    LogUtil.log("e", "Please init SZ_AppTrack with the method "+"\"countAppOpen\"");
			    throw new RuntimeException();
			}
			
			synchronized (SZ_AppTrack.class) {
				NOW_TIME = System.currentTimeMillis() / 1000;

				// Event params go through getNotNullEncodedStr instead of getOzprm, so they carry
				// no "ozprm=" prefix and no title.
				String tmpOzprm = (eventParams == null || eventParams
						.equals("")) ? orderList.toString()
						: (eventParams + "&" + orderList.toString());

				sbUrl = new StringBuffer(_EVENT_URL_ + "?").append(
						Constant.getDeviceId()).append("&" + NOW_TIME).append(
						"&" + getLastVisitTime(NOW_TIME)).append(
						"&" + OPEN_TIME).append("&" + ACTIVATE_TIME).append(
						"&" + getNotNullEncodedStr(eventName)).append(
						"&" + getDeviceInfo()).append(
						"&" + getSysExtParams(null)).append(
						"&" + getNotNullEncodedStr(tmpOzprm));
			}

			requestURL(sbUrl.toString());
		} catch (Exception e) {
			LogUtil.log("e", e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
			}
		}

		clearOrderInfo();// 重置订单信息
	}

	/**
	 * 记录APP错误事件<br>
	 * 示例格式如下：<br>
	 * Thread t = Thread.currentThread();<br>
	 * Throwable e = new Throwable();<br>
	 * SZ_AppTrack.countError(t, e);<br>
	 * 
	 * @param t
	 *            异常所在线程
	 * @param ex
	 *            错误内容
	 */
	public static void countError(Thread t, Throwable ex) {
		LogUtil.log("i", "countError\t\t" + t +"\t\t"+ex);
		// The trace is printed locally even when countAppOpen has not run and nothing is sent.
		ex.printStackTrace();
		StringBuffer sbUrl = null;

		try {
			if (OPEN_TIME == 0) {
			    LogUtil.log("e", "Please init SZ_AppTrack with the method "+"\"countAppOpen\"");
			    throw new RuntimeException();
			}
			
			synchronized (SZ_AppTrack.class) {
				NOW_TIME = System.currentTimeMillis() / 1000;

				// The topic is the last page or click topic recorded by countView or countClick,
				// "-" if none.
				sbUrl = new StringBuffer(_ERROR_URL_ + "?").append(
						Constant.getDeviceId()).append("&" + NOW_TIME).append(
						"&" + getLastVisitTime(NOW_TIME)).append(
						"&" + OPEN_TIME).append("&" + ACTIVATE_TIME).append(
						"&" + getNotNullEncodedStr(prePageTopic)).append(
						"&" + getDeviceInfo()).append(
						"&" + getSysExtParams(null)).append(
						"&" + getErrorMessage(ex));
			}

			requestURL(sbUrl.toString());
		} catch (Exception e) {
			LogUtil.log("e", e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
			}
		}
	}

	protected static void set_VIEW_URL_(String _VIEW_URL_) {
		// A literal "+" in the configured URL is escaped first, so requestURL's later "+" to "%20"
		// replacement cannot turn it into a space.
		SZ_AppTrack._VIEW_URL_ = _VIEW_URL_.replaceAll("\\+", "%2B");
	}

	protected static void set_CLICK_URL_(String _CLICK_URL_) {
		SZ_AppTrack._CLICK_URL_ = _CLICK_URL_.replaceAll("\\+", "%2B");
	}

	protected static void set_EVENT_URL_(String _EVENT_URL_) {
		SZ_AppTrack._EVENT_URL_ = _EVENT_URL_.replaceAll("\\+", "%2B");
	}

	protected static void set_ERROR_URL_(String _ERROR_URL_) {
		SZ_AppTrack._ERROR_URL_ = _ERROR_URL_.replaceAll("\\+", "%2B");
	}

	protected static void set_RECOMMEND_URL(String _RECOMMEND_URL_) {
		SZ_AppTrack._RECOMMEND_URL_ = _RECOMMEND_URL_.replaceAll("\\+", "%2B");
	}

	private static void initAppMonitor(Application app) {
		// initTimeUserId goes first because it binds the context that initDeviceInfo's callers and
		// initStoreJsonProperties read through Constant.
		initTimeUserId(app);
		initDeviceInfo(app);
		initStoreJsonProperties();
	}

	/**
	 * 读取监测文件
	 */
	@SuppressWarnings("deprecation")
	private static void initTimeUserId(Application app) {
		try {
			BufferedReader br = null;
			BufferedWriter bw = null;
			
			boolean notReady = true;
			// Every later file, database and system-service access in this class goes through this
			// stored application context.
			Constant.setContext(app.getApplicationContext());
			if (Constant.getContext() != null) {
				NOW_TIME = System.currentTimeMillis();

				File monitor_SZ_File = Constant.getContext().getFileStreamPath(
						"monitor_SZ.txt");
				
				// A readable ANDROID_ID replaces any values given earlier through setAndroidId or
				// setAndroidIdMD5.
				String androidId = Settings.Secure.getString(Constant.getContext().getContentResolver(), 
						Settings.Secure.ANDROID_ID);
				if (androidId != null && !"".equals(androidId)){
					androidIdSetByUser = DigestEncode.encodeStr(androidId);
					androidIdMD5SetByUser = DigestEncode.MD5(androidId);
				}
				
				if (monitor_SZ_File.exists()) {
					br = new BufferedReader(new FileReader(monitor_SZ_File));
					String line = br.readLine();
					String[] monitorInfo = null;
					if (line != null) {
						monitorInfo = line.split("&");
						Constant.setDeviceId(monitorInfo[0]);
						// The file counts as ready only when line 1 holds more than just the
						// device id. A missing or empty file, or a first line with no "&", leads to a fresh
						// initialisation with new activate and open times.
						notReady = (monitorInfo.length != 1) ? false : true;
					} else {
						notReady = true;
					}
					br.close();
				}
				if (notReady) {
					// Both times become the current seconds minus one. For example 5000500 ms
					// gives 4999.
					ACTIVATE_TIME = NOW_TIME / 1000 - 1;
					// On a first run the open time equals the activate time. The check that
					// follows replaces any device id not starting with "a" with "a" +
					// hex(millis*1000 + random 0..999) + "." + random 0..999.
					OPEN_TIME = NOW_TIME / 1000 - 1;

					// 如果ID不符合规则则重置,也有可能曾经没有ID
					if (!Constant.getDeviceId().startsWith("a"))
						Constant.setDeviceId("a"
								+ Long.toHexString(NOW_TIME * 1000
										+ random.nextInt(1000)) + "."
								+ random.nextInt(1000));
					// History starts with a single "version|openTime" entry, and only when
					// setOzAppVer was called before countAppOpen.
					if (ozav != null && !ozav.equals("-"))
						ozVerHistory = ozav + "|" + OPEN_TIME;
					if (androidIdMD5SetByUser != null && !androidIdMD5SetByUser.equals("-"))
						androidIdHistory = androidIdMD5SetByUser + "|" + OPEN_TIME;
					
					// FileWriter truncates the file, so all three lines are rewritten together.
					bw = new BufferedWriter(new FileWriter(monitor_SZ_File));
					bw.write(Constant.getDeviceId() + "&" + ACTIVATE_TIME
							+ "&" + OPEN_TIME + "\n" + ozVerHistory + "\n" + androidIdHistory);
					bw.flush();
					bw.close();

				} else {

					// The file is read a second time because the first pass only decided whether
					// it was ready.
					br = new BufferedReader(new FileReader(monitor_SZ_File));
					String line = br.readLine();
					String[] monitorInfo = null;
					
					//读取行1：ACTIVE_TIME/OPEN_TIME
					if (line != null && !"".equals(line)) {
						monitorInfo = line.split("&");
						Constant.setDeviceId(monitorInfo[0]); // 取前面
						// The activate time stays as first stored. The stored open time becomes
						// LAST_OPEN_TIME, and the new OPEN_TIME written below becomes next start's
						// LAST_OPEN_TIME.
						ACTIVATE_TIME = Long.parseLong(monitorInfo[1]); // 激活时间一直保持跟第一次一样
						if (monitorInfo.length >= 3){
							LAST_OPEN_TIME = Long.parseLong(monitorInfo[2]); //上次启动时间保存
						}
						OPEN_TIME = NOW_TIME / 1000 - 1;
						monitorInfo = null;
					}
					
					//行2：ozVerHistory处理
					ozVerHistory = br.readLine();
					if (ozVerHistory != null && !"".equals(ozVerHistory)) {
						monitorInfo = ozVerHistory.split("&");
						String[] synchedInfo = monitorInfo[monitorInfo.length - 1].split("\\|");

						// The history changes only when a version is set and differs from the
						// version of the last entry.
						if (ozav != null && !ozav.equals("-") && !(ozav.equals(synchedInfo[0]))) {
							// Trimming keeps the newest MAX_VERSION_NUM-1 entries before the new
							// one is added. With 10 entries, start = 10-10+1 = 1, so entries 1 to
							// 9 stay and the total returns to 10.
							if (monitorInfo.length >= MAX_VERSION_NUM) {
								int length = monitorInfo.length;
								int start = length - MAX_VERSION_NUM + 1;
								ozVerHistory = monitorInfo[start];
								for (int i = start + 1; i < length; i++) {
									ozVerHistory += "&" + monitorInfo[i];
								}
							}
							// Closes the last entry and opens a new one: "1.0|100" becomes
							// "1.0|100|200&2.0|200" when version 2.0 opens at 200.
							ozVerHistory += "|" + OPEN_TIME + "&" + ozav + "|"
								+ OPEN_TIME;
						}
					} else{
						// An empty stored history is seeded with the current version, stamped with
						// the activate time rather than the open time.
						if(ozav != null && !ozav.equals("-"))
							ozVerHistory = ozav + "|" + ACTIVATE_TIME;
					}
					
					//行3：androidIdHistory处理
					androidIdHistory = br.readLine();
					if (androidIdHistory != null && !"".equals(androidIdHistory)) {
						monitorInfo = androidIdHistory.split("&");
						String[] synchedInfo = monitorInfo[monitorInfo.length - 1].split("\\|");
						if(androidIdMD5SetByUser != null && !androidIdMD5SetByUser.equals("-")){	
							if (!(androidIdMD5SetByUser.equals(synchedInfo[0]))) {
								// With MAX_ANDROIDID_NUM 2 and two entries, start = 1, so only the
								// newest is kept before the new id is appended.
								if (monitorInfo.length >= MAX_ANDROIDID_NUM) {
									int length = monitorInfo.length;
									int start = length - MAX_ANDROIDID_NUM + 1;
									androidIdHistory = monitorInfo[start];
									for (int i = start + 1; i < length; i++) {
										androidIdHistory += "&" + monitorInfo[i];
									}
								}
								androidIdHistory += "|" + OPEN_TIME + "&" + androidIdMD5SetByUser + "|"
									+ OPEN_TIME;
							}	
						}else{
							//如果之前有androidId记录，但由于某种没获取到，保持之前保存的MD5值
							androidIdMD5SetByUser = synchedInfo[0];
						}
						
					} else{
						if(androidIdMD5SetByUser != null && !androidIdMD5SetByUser.equals("-"))
							androidIdHistory = androidIdMD5SetByUser + "|" + OPEN_TIME;
					}

					br.close();
					br = null;
					bw = new BufferedWriter(new FileWriter(monitor_SZ_File));
					bw.write(Constant.getDeviceId() + "&" + ACTIVATE_TIME
							+ "&" + OPEN_TIME + "\n" + ozVerHistory + "\n" + androidIdHistory);// 最后一次打开时间改为临时时间
					bw.flush();
					bw.close();
					bw = null;
				}
				// Converted to seconds minus one, equal to OPEN_TIME, for the open request built
				// right after initialisation.
				NOW_TIME = NOW_TIME / 1000 - 1;
			}
		} catch (Exception e) {
			LogUtil.log("e", e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
			}
		}
	}
	
	private static void initStoreJsonProperties() {
		// 读取本地保存的ozsru及推送相关属性值
		try {
			if (Constant.getContext() != null) {
				// Restored values go into sysParaMap under plain keys with encoded values, so they
				// reach requests after a restart.
				String ozsru = getJsonValue("ozsru");
				if (ozsru != null && ozsru.length() > 0) {
					sysParaMap.put("ozsru", DigestEncode.encodeStr(ozsru));
					// The push module also gets the raw ozsru value.
					SZ_AppPushMsg.memberOzsru = ozsru;
				}
				String pushTaskId = getJsonValue("pushTaskId");
				if (pushTaskId != null && pushTaskId.length() > 0) {
					sysParaMap.put("ozpushid", DigestEncode.encodeStr(pushTaskId));
				}
				String pushTime = getJsonValue("pushTime");
				if (pushTime != null && pushTime.length() > 0) {
					sysParaMap.put("ozpushtime", DigestEncode.encodeStr(pushTime));
				}
				String pushProdInfo = getJsonValue("pushProdInfo");
				if (pushProdInfo != null && pushProdInfo.length() > 0) {
					sysParaMap.put("ozpushpid", DigestEncode.encodeStr(pushProdInfo));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void saveJsonKeyValuePair(String key, String value) {
		try {
			// The whole file is read, changed and rewritten under jsonFileLock so that concurrent
			// saves do not lose each other's keys.
			synchronized (jsonFileLock) {
				if (Constant.getContext() != null) {
					File json = Constant.getContext().getFileStreamPath(
							jsonInfoFileName);
					JSONObject jobj = NBSJSONObjectInstrumentation
							.init("{}");
					// A missing file starts from an empty object.
					if (json.exists()) {
						BufferedReader br = null;
						br = new BufferedReader(new FileReader(json));
						StringBuffer contentBuffer = new StringBuffer("");
						String curLine = "";
						while (true) {
							if ((curLine = br.readLine()) == null) {
								break;
							}
							contentBuffer.append(curLine).append("\n");
						}
						br.close();
						br = null;

						jobj = NBSJSONObjectInstrumentation
								.init(contentBuffer.toString());
					}

					BufferedWriter bw = new BufferedWriter(new FileWriter(
							json));
					// A null or empty value removes the key, which is how clearOzsru and empty
					// push info clear stored values.
					if (value != null && !value.equals(""))
						jobj.put(key, value);
					else
						jobj.remove(key);
					bw.write((!(jobj instanceof JSONObject)) ? jobj.toString()
							: NBSJSONObjectInstrumentation
									.toString(jobj));
					bw.flush();
					bw.close();
					bw = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static String getJsonValue(String key) {
		String funcResult = null;
		try {
			// Takes the same lock as saveJsonKeyValuePair so that it never reads a half-written
			// file.
			synchronized (jsonFileLock) {
				if (Constant.getContext() != null) {
					File json = Constant.getContext().getFileStreamPath(
							jsonInfoFileName);
					if (json.exists()) {
						BufferedReader br = null;
						br = new BufferedReader(new FileReader(json));
						StringBuffer contentBuffer = new StringBuffer("");
						String curLine = "";
						while (true) {
							if ((curLine = br.readLine()) == null) {
								break;
							}
							contentBuffer.append(curLine).append("\n");
						}
						br.close();
						br = null;

						JSONObject jobj = NBSJSONObjectInstrumentation
								.init(contentBuffer.toString());
						// getString throws for a missing key; the catch below turns that into a
						// null return, just as for a missing file or missing context.
						funcResult = jobj.getString(key);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return funcResult;
	}

	/**
	 * 每次从文件中获取上次访问的时间并且更新
	 * 
	 * @param nowTime
	 *            本次访问时间
	 * @return 上次访问时间
	 */
	private static long getLastVisitTime(long nowTime) {

		long resultTime = 0;

		try {
			if (Constant.getContext() != null) {
				synchronized (SZ_AppTrack.class) {

					// 从文件中获得时间并且将上次访问的值赋给resultTime
					File session_SZ_File = Constant.getContext()
							.getFileStreamPath("SESSION_INFO.txt");
					// The first call creates an empty file and returns 0; an existing empty file
					// also gives 0.
					if (!session_SZ_File.exists()) {
						session_SZ_File.createNewFile();
					} else {
						BufferedReader br = new BufferedReader(new FileReader(
								session_SZ_File));
						String line = br.readLine();
						resultTime = line != null ? Long.parseLong(line) : 0;
						br.close();
						br = null;
					}

					// 将最新的访问时间写入文件
					if (session_SZ_File.exists()) {
						BufferedWriter bw = new BufferedWriter(new FileWriter(
								session_SZ_File));
						bw.write(nowTime + "");
						bw.flush();
						bw.close();
						bw = null;
					}

				}
			}
		} catch (Exception e) {
			LogUtil.log("e", e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
			}
		}

		return resultTime;
	}

	/**
	 * <br>
	 * 将请求url保存到数据库中.<br>
	 */
	public static void saveUrl(String url) {
		if (STOREREQUEST) {
			synchronized (SZ_AppTrack.accessLogSqliteDBLock) {
				// The URL is bound as a parameter and stored with status 0; requestURL calls this
				// before connecting, so failed requests stay at 0.
				SQLiteDatabase db = Constant.getContext().openOrCreateDatabase(
						"test.db", Context.MODE_PRIVATE, null);

				if (!LOGTABLECREATED) {
					if(!( db instanceof SQLiteDatabase)){
						db
							.execSQL("create table if not exists logurl (id integer primary key autoincrement, "
									+ "url varchar, status integer)");
					}else{
						NBSSQLiteInstrumentation
							.execSQL(db,"create table if not exists logurl (id integer primary key autoincrement, "
								+ "url varchar, status integer)");
					}
					
					LOGTABLECREATED = true;
				}

				// Each call opens and closes the database; with STOREREQUEST false, no table is
				// ever created.
				db.execSQL("INSERT INTO logurl " + "VALUES (NULL, ?, 0)",
						new Object[] { url });
				db.close();
			}
		}
	}

	/**
	 * 更新数据库中已保存请求的状态值
	 * 
	 * @param url
	 *            请求url
	 * @param status
	 *            状态值
	 */
	public static void setRequestSuccessUrl(String url, long status) {
		if (STOREREQUEST) {
			synchronized (SZ_AppTrack.accessLogSqliteDBLock) {
				SQLiteDatabase db = Constant.getContext().openOrCreateDatabase(
						"test.db", Context.MODE_PRIVATE, null);
				if (!LOGTABLECREATED) {
					if(!( db instanceof SQLiteDatabase)){
						db
							.execSQL("create table if not exists logurl (id integer primary key autoincrement, "
									+ "url varchar, status integer)");
					}else{
						NBSSQLiteInstrumentation
							.execSQL(db,"create table if not exists logurl (id integer primary key autoincrement, "
								+ "url varchar, status integer)");
					}
					LOGTABLECREATED = true;
				}
				ContentValues values = new ContentValues();
				// Every row with this exact URL gets the new status, including duplicates from
				// earlier identical requests.
				values.put("status", status);
				String[] whereArgs = { url };
				if(!( db instanceof SQLiteDatabase)){
					db.update("logurl", values, "url=?", whereArgs);
					
				}else{
					NBSSQLiteInstrumentation.update(db, "logurl", values, "url=?", whereArgs);
				}
				db.close();
			}
		}
	}

	/**
	 * Logs the row count and then every stored row as id, status and URL. It uses the given
	 * Activity's database, not the SDK context, and runs even when STOREREQUEST is off.
	 */
	public static void printStoredRequest(Activity activity) {

		synchronized (SZ_AppTrack.accessLogSqliteDBLock) {
			// 取出保存发送请求的表logurl
			SQLiteDatabase db = activity.openOrCreateDatabase("test.db",
					Context.MODE_PRIVATE, null);
			if (!LOGTABLECREATED) {
				if(!( db instanceof SQLiteDatabase)){
					db
						.execSQL("create table if not exists logurl (id integer primary key autoincrement, "
								+ "url varchar, status integer)");
				}else{
					NBSSQLiteInstrumentation
						.execSQL(db,"create table if not exists logurl (id integer primary key autoincrement, "
							+ "url varchar, status integer)");
				}
				
				LOGTABLECREATED = true;
			}

			Cursor cursor = null;
			if(!( db instanceof SQLiteDatabase)){
				cursor = db.rawQuery("select count(*) from logurl", null);
			}else{
				cursor = NBSSQLiteInstrumentation.rawQuery(db, "select count(*) from logurl", null);
			}
			while (cursor.moveToNext()) {
				LogUtil.log("w", "The number of requests is:  " + cursor.getInt(0));
			}

			String url = null;
			int id = 0;
			cursor = null;
			long statu = 0;
			if(!( db instanceof SQLiteDatabase)){
				cursor = db.rawQuery("select * from logurl", null);
			}else{
				cursor = NBSSQLiteInstrumentation.rawQuery(db, "select * from logurl", null);
			}

			while (cursor.moveToNext()) {
				id = cursor.getInt(0);
				url = cursor.getString(1);
				statu = cursor.getLong(2);
				LogUtil.log("w", id + "\t" + statu + "\t" + url);
			}

			db.close();
		}
	}

	/**
	 * 设备屏幕及CPU信息
	 * @param app
	 */
	private static void initDeviceInfo(Application app) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) app
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		String screenS = "";
		// The larger dimension comes first whatever the orientation: a 1080x1920 screen gives
		// "1920*1080".
		if (dm.heightPixels > dm.widthPixels)
			screenS = dm.heightPixels + "*" + dm.widthPixels;
		else
			screenS = dm.widthPixels + "*" + dm.heightPixels;

		StringBuffer CPU_info = new StringBuffer("");
		File CPU_Info = new File("/proc/cpuinfo");
		FileReader fr;
		BufferedReader bufferedReader;
		String curLine = "";
		boolean first = true;

		try {
			if (CPU_Info.exists() && CPU_Info.canRead()) {

				fr = new FileReader(CPU_Info);
				bufferedReader = new BufferedReader(fr, 8192);

				// 读取到Hardware或model name行后结束
				while (true) {

					if ((curLine = bufferedReader.readLine()) == null) {
						break;
					}
					// Only the first "Processor" line is kept. Reading stops at the first
					// "Hardware" line (added after a space) or "model name" line; whitespace runs
					// shrink to one space, so "Hardware\t: X" becomes " Hardware : X".
					if (curLine.startsWith("Processor") && first) {
						CPU_info.append(curLine.replaceAll("[\\s]+", " "));
						first = false;
					}
					if (curLine.startsWith("Hardware")) {
						CPU_info.append(" " + curLine.replaceAll("[\\s]+", " "));
						break;
					} else if (curLine.startsWith("model name")) {
						CPU_info.append(curLine.replaceAll("[\\s]+", " "));
						break;
					}
				}
				bufferedReader.close();
			}
		} catch (Exception e) {
			LogUtil.log("e", e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
			}
		}

		// Computed once per countAppOpen and reused by every later request through getDeviceInfo.
		DEVICE_INFO_WITH_ACTIVITY = "&cinfo="
				+ DigestEncode.encodeStr(CPU_info.toString()) + "&ozscr="
				+ screenS;
	}

	/**
	 * 获取设备基本信息的方法（设备有权限才导入）.
	 * 
	 * @return 编码后的设备信息
	 */
	private static String getDeviceInfo() {
		String ozmt = Build.BRAND + " " + Build.MODEL;
		String ozos = "Android " + android.os.Build.VERSION.RELEASE;
		String ozmac = getMacAddress();
		String ozNt = getNetType();
		// The TelephonyManager is fetched again and stored in Constant on every call before the
		// operator code is read.
		Constant.settManager((TelephonyManager) Constant.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE));
		String ozno = Constant.gettManager().getNetworkOperator();// 获取网络运营商编号
		// The network type string already starts with "&oznt=", so it follows ozos with no
		// separator of its own; the whole string is encoded once.
		String nt_no_mt = DEVICE_INFO_WITH_ACTIVITY + "&ozos=" + ozos + ozNt
				+ "&ozno=" + ozno + "&ozmt=" + ozmt + "&ozmac=" + ozmac;

		return DigestEncode.encodeStr(nt_no_mt);
	}

	/**
	 * 根据参数url生成一个request并发送
	 */
	private static void requestURL(final String url) {
		LogUtil.log("i", "requestURL\t\t" + url);
		Thread t = new Thread() {
			public void run() {
				try {
					// All "+" signs become "%20" here, which is why the URL setters escape real
					// "+" signs in advance.
					URL _url = new URL(url.replaceAll("\\+", "%20"));
					SZ_AppTrack.saveUrl(_url.toString());
					HttpURLConnection conn = (HttpURLConnection)NBSInstrumentation.openConnection(_url.openConnection());
					conn.setUseCaches(false);

					// Only the first read of up to 256 bytes is used. The signed byte values are
					// summed into the stored status: a body of "1" gives 49, and an empty body
					// (read returns -1) gives 0.
					InputStream in = conn.getInputStream();
					byte[] buffer = new byte[256];
					int len = in.read(buffer);

					long readLen = 0;
					for (int i = 0; i < len; i++)
						readLen += buffer[i];

					SZ_AppTrack.setRequestSuccessUrl(_url.toString(), readLen);
					in.close();
					conn.disconnect();
					LogUtil.log("i", "disconnect\t\t" + _url);
				} catch (Exception e) {
					LogUtil.log("e", e.getMessage()+"\t\t" + url);
					StackTraceElement[] trace = e.getStackTrace();
					for (int i = 0; i < trace.length; i++) {
						LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
					}
				}
			}
		};
		// A new thread per request: there is no queue and no retry, and failures are only logged.
		t.start();
	}

	/**
	 * 生成系统参数字符串.<br>
	 * 点击参数不为空时以"&ozClickPrm="附加。
	 */
	private static String getSysExtParams(String clickPrm) {

		StringBuffer sb = new StringBuffer();
		// Fixed value sent as sdkver on every request.
		sb.append("&sdkver=171130");
		sb.append("&logIdx=" + REQUEST_IDX);
		sb.append("&cusvid=" + androidIdMD5SetByUser);
		sb.append("&ozandogid=" + androidIdSetByUser);
		sb.append("&ozav=" + ozav);
		sb.append("&ozverhis=" + DigestEncode.encodeStr(ozVerHistory)); // 历史版本信息
		sb.append("&ozcvhis=" + DigestEncode.encodeStr(androidIdHistory)); //历史androidID信息
		sb.append("&ozch=" + ozch);
		sb.append("&ozlot=" + LAST_OPEN_TIME);

		// getGeodeticLocation returns "-" instead of null, so ozloc is always present.
		String locStr = getGeodeticLocation();
		if (locStr != null)
			sb.append("&ozloc=" + locStr);
		
		if (clickPrm != null && !"".equals(clickPrm)){
			sb.append("&ozClickPrm=" + DigestEncode.encodeStr(clickPrm));
		}

		// sysParaMap entries are added in the map's iteration order, then the raw ozsyspara
		// segment; the full string is encoded once more at the end.
		Iterator<String> params = sysParaMap.keySet().iterator();
		String key;
		while (params.hasNext()) {
			key = params.next();
			sb.append("&" + key + "=" + sysParaMap.get(key));
		}
		sb.append("&" + ozsyspara);

		REQUEST_IDX++;
		return DigestEncode.encodeStr(sb.toString());
	}

	/**
	 * 使用set标示的参数
	 */
	private static String getOzprm(String ozprm, String pageTitle) {

		// The buffer takes the original argument, so the title is appended after the params.
		StringBuffer tempOzprm = new StringBuffer(ozprm);
		ozprm = (ozprm == null || "".equals(ozprm)) ? "" : ozprm;

		if (pageTitle != null && !"".equals(pageTitle))
			tempOzprm.append("&oatitle=" + pageTitle);

		// A leading "&" is added only when the params lack one: "a=1" with title "T" gives
		// encode("&a=1&oatitle=T"), and empty params with title "T" give encode("&oatitle=T").
		String ozPrmStr = (ozprm.startsWith("&") || "".equals(ozprm)) ? ("ozprm=" + DigestEncode
				.encodeStr(tempOzprm.toString()))
				: ("ozprm=" + DigestEncode.encodeStr("&" + tempOzprm
						.toString()));

		return ozPrmStr;
	}

	/**
	 * 用于内容为空的字段或者可判定字段
	 */
	private static String getNotNullEncodedStr(String value) {
		// Null and empty both become "-" before encoding.
		String encodedStr = (value == null || "".equals(value)) ? "-" : value;
		encodedStr = DigestEncode.encodeStr(encodedStr);
		return encodedStr;
	}

	/**
	 * 获取点击类型的字段
	 */
	private static String getClkObjDesc(String clkObjDesc) {
		if (clkObjDesc != null && !"".equals(clkObjDesc)) {
			String[] clkObjArray = clkObjDesc.split("\\*");
			// Descriptions with fewer than six "*"-separated fields get default fields appended:
			// "btn" becomes "btn*app_tag*0*0*-*-".
			if (clkObjArray.length < 6) {
				clkObjDesc += "*app_tag*0*0*-*-";
			}
		} else {
			clkObjDesc = "-*app_tag*0*0*-*-";
		}
		return DigestEncode.encodeStr(clkObjDesc);
	}

	/**
	 * 分割URL得到地址中某个参数的值
	 */
	private static String getParameter(String url, String key) {

		String content = null;
		String needParam = key + "=";
		// Both the part before "?" and the part after it are searched. The last match wins, and
		// the value runs to the next "&": key "ozaid" in "x?ozaid=1&b=2" gives "1". A missing key
		// gives null.
		String tempUrl[] = url.split("\\?");

		for (int i = 0; i < tempUrl.length; i++) {
			String tempUrl2[] = tempUrl[i].split("&");
			for (int j = 0; j < tempUrl2.length; j++) {
				if (tempUrl2[j].startsWith(needParam))
					content = tempUrl2[j].substring(needParam.length());
			}
		}
		return content;
	}

	/**
	 * 生成错误信息参数字符串
	 * 
	 * @param ex
	 *            错误内容
	 * @return 编码后的错误信息
	 */
	public static String getErrorMessage(Throwable ex) {
		StringBuffer errorBuffer = new StringBuffer();

		StringBuffer errTrackStr = new StringBuffer();
		StackTraceElement[] messages = ex.getStackTrace();
		for (int i = 0; i < messages.length; i++) {
			errTrackStr.append("\tat " + messages[i].toString() + "\r\n");
		}

		// Each part is encoded on its own and the assembled string is encoded again.
		errorBuffer.append("&ozerrmsg=").append(
				DigestEncode.encodeStr(ex.getMessage()));
		errorBuffer.append("&ozerrtype=").append(
				DigestEncode.encodeStr(ex.getClass().getName()));
		errorBuffer.append("&ozerrstack=").append(
				DigestEncode.encodeStr(errTrackStr.toString()));

		return DigestEncode.encodeStr(errorBuffer.toString());
	}

	/**
	 * 重置SKU信息
	 */
	private static void clearSkuInfo() {
		// New buffers are created rather than emptied in place.
		skuList = new StringBuffer("");
		skuIndex = 1;
	}

	private static void clearOrderInfo() {
		// Clearing orders also clears pending SKUs.
		clearSkuInfo();
		orderList = new StringBuffer("");
		orderIndex = 1;
	}

	/**
	 * 从服务器获取推荐信息，接口可能返回推荐结果为空。<br>
	 * 请求完成后如果handler不为空，通过handler sendMessage()通知调用方。
	 */
	private static void getRecoProductsFromServer(Handler handler,
			RecoResult newRecoResult) {

		try {
			/**
			 * 组装请求地址
			 */
			Date date = new Date();
			long vt = date.getTime() / 1000;

			// Product ids are joined with commas; a null or empty array is sent as "-".
			String paids = "-";
			if (newRecoResult.prodIds != null) {
				for (int i = 0; i < newRecoResult.prodIds.length; i++) {
					if (i == 0)
						paids = newRecoResult.prodIds[i];
					else
						paids += "," + newRecoResult.prodIds[i];
				}
			}
			String resultStr = SZ_AppTrack._RECOMMEND_URL_ + "?ozvt=" + vt
					+ "&ozrt=" + newRecoResult.recoType + "&ozpid="
					+ paids + "&ozrpnum=" + newRecoResult.recoProdNum
					+ "&ozuid=" + newRecoResult.ozuid + "&ozvid="
					+ Constant.getDeviceId();

			URL recoUrl = new URL(resultStr);
			HttpURLConnection conn = (HttpURLConnection)NBSInstrumentation.openConnection(recoUrl.openConnection());
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String wholeStr = reader.readLine();

			/**
			 * 解析返回的参数文本
			 */
			if (wholeStr != null) {
				String status = getParameter(wholeStr, "status");
				String res_s = getParameter(wholeStr, "res_s");
				// The status values are parsed from the first response line; a missing value makes
				// parseInt throw, and the catch still notifies the handler.
				newRecoResult.serverStatus = Integer.parseInt(status);
				newRecoResult.recoStatus = Integer.parseInt(res_s);
				if (newRecoResult.serverStatus == 1
						&& newRecoResult.recoStatus == 1) {
					// Everything after "res_v=" is taken as results.
					// "status=1&res_s=1&res_v=p1=a,b&p2=c" gives p1 with [a, b] and p2 with [c].
					wholeStr = wholeStr
							.substring(wholeStr.indexOf("res_v=") + 6);
					String[] recoProdResults = wholeStr.split("&");

					for (int resultIdx = 0; resultIdx < recoProdResults.length; resultIdx++) {
						RecoProduct recoProd = new RecoProduct();
						String[] prodIdResult = recoProdResults[resultIdx]
								.split("=");
						recoProd.prodId = prodIdResult[0];
						String[] recoPidResults = prodIdResult[1].split(",");
						for (int idx = 0; idx < recoPidResults.length; idx++) {
							recoProd.recoProdList.add(recoPidResults[idx]);
						}
						newRecoResult.recoProdResultList.add(recoProd);
					}
				}
			}
			reader.close();
			conn.disconnect();
			if (handler != null) {
				// 通知调用方结果已返回
				Message msg = new Message();
				// The message carries no data; the caller reads serverStatus, recoStatus and
				// recoProdResultList from the shared object.
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			LogUtil.log("e", e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				LogUtil.log("e", "\tat " + trace[i].toString() + "\r\n");
			}
			if (handler != null) {
				// 通知调用方请求已结束
				handler.sendMessage(new Message());
			}
		}
	}

	/**
	 * 记录调用统计方法的Activity
	 */
	public static void processCallerActivity() {
		// This runs on every view, click and event call, so the set lists every Activity class
		// whose code called the counting methods directly.
		String activityClassName = getCallerActivityName();
		SZ_AppTrack.ozManualActivitySet.add(activityClassName);
	}

	/**
	 * 获取调用栈中第一个Activity的类名，找不到时返回"-"
	 */
	public static String getCallerActivityName() {
		String activityClassName = "-";
		StackTraceElement[] stackTraces = Thread.currentThread()
				.getStackTrace();

		// Frames are scanned from the top, so the innermost Activity subclass on the current
		// thread's stack wins. Classes that fail to load are skipped, and "-" is returned when no
		// frame belongs to an Activity.
		for (int i = 0; i < stackTraces.length; i++) {
			StackTraceElement element = stackTraces[i];
			try {
				Class<?> superCls = Activity.class;
				Class<?> subCls;

				subCls = Class.forName(element.getClassName());
				if (superCls.isAssignableFrom(subCls)) {
					activityClassName = subCls.getName();
					return activityClassName;
				}

			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}
		return activityClassName;
	}

	/**
	 * 通过传递Map参数来自动生成必须格式的参数串
	 */
	@SuppressWarnings("rawtypes")
    public static String getUrlParamFromMap(Map eventParams) {
		StringBuffer urlParam = new StringBuffer();
		if (eventParams != null && eventParams.size() > 0) {
			Iterator it = eventParams.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				// Null or empty keys and empty values are skipped. Keys are used unencoded and
				// values are encoded: {a="1"} gives "&a=<enc 1>".
				if (key != null && !"".equals(key)) {
					Object valueObj = eventParams.get(key);
					String value = valueObj.toString();
					if (value != null && !"".equals(value)) {
						value = DigestEncode.encodeStr(value);
						urlParam.append("&").append(key).append("=")
								.append(value);
					}
				}
			}
		}

		return urlParam.toString();
	}

	public static String getCompanyId() {
		// Returns the third ";"-separated piece of the view URL only if it parses as an int, else
		// an empty string: "host;x;123" gives "123".
		String[] params = _VIEW_URL_.split(";");
		String companyId = "";
		try {
			Integer.parseInt(params[2]);
			companyId = params[2];
		} catch (Exception e) {

		}

		return companyId;
	}

	public static String getGeodeticLocation() {
		if (AUTO_GEOGRAPHY_LOCATION_SWITCH) {
			LocationManager lMan = (LocationManager) Constant.getContext()
					.getSystemService(Context.LOCATION_SERVICE);
			// Both location permissions are needed. The first provider with a last known fix
			// returns "lat,lon", for example "31.2,121.5"; with no fix, or with the switch off,
			// the result is "-".
			for (String provider : lMan.getAllProviders()) {
				if (PackageManager.PERMISSION_GRANTED == Constant.getContext()
						.checkPermission(
								"android.permission.ACCESS_FINE_LOCATION",
								Process.myPid(), Process.myUid())
						&& PackageManager.PERMISSION_GRANTED == Constant
								.getContext().checkPermission(
										"android.permission.ACCESS_COARSE_LOCATION",
										Process.myPid(), Process.myUid())) {
					Location location = lMan.getLastKnownLocation(provider);
					if (location != null)
						return location.getLatitude() + "," + location.getLongitude();
				}
			}
		}

		return "-";
	}

	/**
	 * 获取mac地址
	 */
	private static String getMacAddress() {

		String macAddress = null;
		WifiManager wifiMan = null;
		WifiInfo wifiInfo = null;

		// Without ACCESS_WIFI_STATE the result is null, which getDeviceInfo concatenates as the
		// text "null".
		if (PackageManager.PERMISSION_GRANTED == Constant.getContext()
				.checkPermission("android.permission.ACCESS_WIFI_STATE",
						Process.myPid(), Process.myUid())) {
			wifiMan = (WifiManager) Constant.getContext()
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			wifiInfo = wifiMan.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		}
		return macAddress;
	}

	/**
	 * 网络连接类型
	 */
	private static String getNetType() {
		ConnectivityManager manager = (ConnectivityManager) Constant
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A missing network or empty names become "-": for example "&oznt=WIFI&ozsubnt=-" when the
		// subtype name is empty.
		String oznt = (info != null ? info.getTypeName() : "");
		oznt = ((oznt == null) || "".equals(oznt)) ? "-" : oznt;
		String ozsubnt = (info != null ? info.getSubtypeName() : "");
		ozsubnt = (ozsubnt == null || "".equals(ozsubnt)) ? "-" : ozsubnt;
		return "&oznt=" + oznt + "&ozsubnt=" + ozsubnt;
	}

}
