package com.renrovel.apptrack;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.pelvavik.library.le_library.comm.collection.CollectionAgent;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade over AppTrack_2783 that adds the user id and fixed order or SKU fields to tracking calls.
 */
public class AppTrackHelper {
	
	private static AppTrackHelper INSTANCE = null;
	
	//oz_prm不添加
	public static final int NONE_OZPRM = 0;
	
	//oz_prm添加在页面参数中
	public static final int PAGE_OZPRM = 1;
	
	//oz_prm添加在请求数据中
	public static final int CLICK_OZPRM = 2;
	
	/**
	 * Lazy singleton without locking; first use must come from a single thread.
	 */
	public static AppTrackHelper get() {
		if (INSTANCE == null) {
			INSTANCE = new AppTrackHelper();
		}
		return INSTANCE;
	}

	/**
	 * app运行初始化跟踪引擎
	 * @param activity
	 */
	public void init(Activity activity) {
		AppTrack_2783.setShowLog(false);
		AppTrack_2783.setOzAppVer(AppUtils.getAppVersion(activity));
		AppTrack_2783.setOzChannel(DeviceUtil.getChannel(activity, "pelvavik/config/"));
		AppTrack_2783.countAppOpen(activity);

		// Set after countAppOpen, so the 60-second interval takes effect only from the next open.
		AppTrack_2783.setOpenIntervalSecond(60L);
	}

	/**
	 * app运行初始化跟踪引擎
	 * @param activity
	 * @param tag 点击事件Tag的标记值
	 */
	public void init(Activity activity,int tag) {
		AppTrack_2783.setShowLog(false);
		AppTrack_2783.setOzAppVer(AppUtils.getAppVersion(activity));
		AppTrack_2783.setOzChannel(DeviceUtil.getChannel(activity, "pelvavik/config/"));
		AppTrack_2783.setClickObjTag(tag);
		AppTrack_2783.countAppOpen(activity);

		AppTrack_2783.setOpenIntervalSecond(60L);
	}

	/**
	 * activity页面resume时需要调用此方法
	 * @param context 当前的Activity
	 */
	public void onResume(Context context) {
		// The context must be an Activity, otherwise the cast throws ClassCastException.
		AppTrack_2783.onResume((Activity) context);
	}

	/**
	 * activity页面pause时需要调用此方法
	 * @param context 当前的Activity
	 */
	public void onPause(Context context) {
		AppTrack_2783.onPause((Activity) context);
	}

	/**
	 * 页面跟踪接口
	 * @param context
	 * @param pageName
	 * @param topic
	 */
	public void countView(Context context, String pageName, String topic) {
		// Sends only pageName to CollectionAgent; topic is ignored.
		CollectionAgent.INSTANCE.onAppPageViewEvent(context, pageName);
	}

	/**
	 * 事件跟踪接口
	 * @param context 事件名称
	 * @param params
	 */
	public void countEvent(String context, Map<String, String> params) {
		AppTrack_2783.countEvent(context, params);
	}

	/**
	 * 页面跟踪接口
	 * @param pageName
	 * @param params
	 */
	public void countView(String pageName, Map<String, String> params) {

	}

	/**
	 * 按钮跟踪接口
	 * @param context
	 * @param closingDate
	 * @param endBrowse
	 */
	public void countClick(Context context, String closingDate, String endBrowse) {
		countClick(context, closingDate, "", endBrowse, NONE_OZPRM, "");
	}

	public void countNewClick(Context context, String closingDate, String endBrowse) {
		countClick(context, closingDate, "", endBrowse, NONE_OZPRM, "");
	}

	/**
	 * 按钮跟踪接口
	 * @param context			上下文
	 * @param pageName			页面名称（一级+二级）
	 * @param closingDate
	 * @param endBrowse			button名称
	 * @param type				//Oz_prm添加方式： 0不添加运营参数,1添加到页面参数中,2添加在请求数据中
	 */
	public void countClick(Context context, String pageName, String closingDate, String endBrowse, int type, String ozPrm) {
		// Any type other than the three constants records nothing.
		switch (type) {
		case NONE_OZPRM:
			countClick(context, pageName, closingDate, "", endBrowse, "");
			break;

		case PAGE_OZPRM:
			countClick(context, pageName, closingDate, ozPrm, endBrowse, "");
			break;

		case CLICK_OZPRM:
			countClick(context, pageName, closingDate, "", endBrowse, ozPrm);
			break;
		default:
			break;
		}
	}


	/**
	 * ozsru, built from the user id and ozPrm, goes as the click's page parameters and
	 * reportTitle as its request data.
	 */
	private void countClick(Context context, String pageName, String closingDate, String ozPrm, String endBrowse, String reportTitle) {

		String ozsru = null;
		String mobileNum = TokenOperation.getUserId(context);
		if (mobileNum == null)
			ozsru = "";
		else
			ozsru = "ozsru=" + mobileNum;
		ozsru += TextUtils.isEmpty(ozPrm) ? "" : ozPrm;
		
	    AppTrack_2783.countClick(pageName, closingDate, ozsru, endBrowse, reportTitle);
	}
	

	/**
	 * 事件跟踪接口
	 * @param context
	 * @param event
	 * @param endBrowse
	 * @param params
	 */
	private void countEvent(Context context, String event, String endBrowse, Map<String, String> params) {

		String mobileNum = TokenOperation.getUserId(context);
		// params is changed in place, so the caller's map gains ozsru, main and item.
		if (!TextUtils.isEmpty(mobileNum))
			params.put("ozsru", mobileNum);
		
		params.put("main", System.currentTimeMillis() + ""); // 时间戳
		params.put("item", endBrowse);

		AppTrack_2783.countEvent(event, params);
	}

	/**
	 * 自定义事件跟踪接口（eventName事件名称）
	 * @param context
	 * @param eventName
	 * @param endBrowse
	 * @param shopId
	 */
	public void countCustomEvent(Context context, String eventName, String endBrowse, int shopId) {
		countCustomEvent(context, eventName, endBrowse, shopId, 0, 0);
	}

	/**
	 * 自定义事件跟踪接口（eventName事件名称）
	 * @param context
	 * @param eventName
	 * @param endBrowse
	 * @param shopId
	 * @param productId
	 */
	public void countCustomEvent(Context context, String eventName, String endBrowse, int shopId,
								 int productId) {
		countCustomEvent(context, eventName, endBrowse, shopId, productId, 0);
	}

	/**
	 * 自定义事件跟踪接口（eventName事件名称）
	 * @param context
	 * @param eventName
	 * @param endBrowse
	 * @param shopId
	 * @param productId
	 * @param orderId
	 */
	public void countCustomEvent(Context context, String eventName, String endBrowse, int shopId,
								 int productId, int orderId) {
		Map<String, String> params = new HashMap<>();
		// Both 0 and -1 count as "no id", so the key is left out, for example shopId 0 gives no
		// shop_id.
		if (shopId != -1 && shopId != 0) {
			params.put("shop_id", shopId + "");
		}
		if (productId != -1 && productId != 0) {
			params.put("product_id", productId + "");
		}
		if (orderId != -1 && orderId != 0) {
			params.put("order_id", orderId + "");
		}
		countEvent(context, eventName, endBrowse, params);
	}

	public void initWebView(WebView webView) {
		AppTrack_2783.initWebView(webView);
	}

	/**
	 * 设置App订单流水
	 */
	public void setOrder(Context context, String orderID, String orderTotal) {
		String closingDate = "";
		
		String ozsru = null;
		String mobileNum = TokenOperation.getUserId(context);
		// closingDate is always empty here, so ozsru is "ozsru=<userId>" when logged in and ""
		// otherwise.
		if (TextUtils.isEmpty(closingDate)) {
			if (TextUtils.isEmpty(mobileNum))
				ozsru = "";
			else
				ozsru = "ozsru=" + mobileNum;
		} else {
			ozsru = "";
		}
		
		Map<String, String> orderParams = new HashMap<String, String>();
		orderParams.put("ozsru", ozsru); // 会员识别码
		orderParams.put("orderid", orderID); // 订单id
		orderParams.put("storeid", ""); // 店铺id
		orderParams.put("subtotal", ""); // 小计
		orderParams.put("ordertotal", orderTotal); // 总额
		orderParams.put("discount", ""); // 用户折扣
		orderParams.put("SandH", ""); // 用户运费
		orderParams.put("phone", ""); // 联系电话
		orderParams.put("email", ""); // 邮箱地址
		
		AppTrack_2783.setOrder(orderParams);
	}

	/**
	 * 设置App商品流水
	 */
	public void setSku(String pid, String price, String quantity) {

		Map<String, String> storeParams = new HashMap<String, String>();
		storeParams.put("sp_pid", pid); // 商品PID
		storeParams.put("sp_price", price); // 商品单价
		storeParams.put("sp_quantity", quantity); // 商品数量
		storeParams.put("sp_color", ""); // 商品颜色
		storeParams.put("sp_size", ""); // 商品尺寸
		storeParams.put("sp_class", ""); // 商品类别
		storeParams.put("sp_date1", ""); // 到达日期
		storeParams.put("sp_date2", ""); // 离开日期
		storeParams.put("sp_stoid", ""); // 店铺的ID

		AppTrack_2783.setSku(storeParams);
	}
	
	/**
	 * 页面自动跟踪
	 */
	public void baseCountView(Context context, AppTrackInterface trackInterface) {
		
		// The page is reported only when tracking is on and the topic is non-empty.
		if (trackInterface.isCountView()) {
			final String topic = trackInterface.setPageTopic();
			if (topic != null && !topic.equals("")) {
				CollectionAgent.INSTANCE.onAppPageViewEvent(context, topic);
			}
		}
	}
}
