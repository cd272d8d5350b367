/*
 * Forwards analytics events to the AppTrack_2602 tracker. init configures the tracker once, and
 * onPause and onResume mirror the Activity lifecycle. The count and set methods build the
 * tracker's string parameters. Every view and click carries an ozsru string built from the
 * signed-in user id read through TokenOperation, with optional extra text appended. Order and cart
 * data are sent as flat string maps, one for the order and one for each cart line.
 */
package com.dorvino.pelvavik.comm.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dorvino.pelvavik.model.RefreshCartsInfo;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderChooseStoreActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.activity.user.RegisterStepActivity;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.pelvavik.library.le_library.comm.helper.LeNavigationTitleHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.renrovel.apptrack.AppTrack_2602;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionHelper {
 

	/**
	 * Shared instance, created on the first get() call. The constructor is public, so other
	 * instances can still be made directly.
	 */
	private static CollectionHelper INSTANCE;

	public CollectionHelper() {
	}

	/**
	 * Creates the instance lazily on the first call and returns that same object afterwards. No
	 * locking is done.
	 */
	public static CollectionHelper get() {
		if (INSTANCE == null) {
			INSTANCE = new CollectionHelper();
		}
		return INSTANCE;
	}

	public void setOrder(Context context, String orderId, String orderPayPrice) {

		String uid = TokenOperation.getUserId(context);
		String ozsru = "";
		// ozsru starts empty, so the ternary only tests uid. A null or empty uid gives "", while a
		// uid of 42 gives "ozsru=42".
		ozsru = TextUtils.isEmpty(ozsru) ? TextUtils.isEmpty(uid) ? "" : "ozsru=" + uid : ozsru;

		Map<String, String> orderMap = new HashMap<String, String>(); // 订单实体
		orderMap.put("ozsru", ozsru); // String客户編號/ID
		orderMap.put("orderid", orderId); // String單號/ID
		// Fields not known here are sent as empty strings rather than left out of the map.
		orderMap.put("storeid", "");
		orderMap.put("subtotal", ""); // String不含運費小計金額
		orderMap.put("ordertotal", orderPayPrice); // String含運費優惠後的訂單總金額
		orderMap.put("discount", ""); // String優惠金額
		orderMap.put("SandH", ""); // String運費
		orderMap.put("phone", ""); // String聯絡用手機號碼
		orderMap.put("email", ""); // String E-mail網址
		AppTrack_2602.setOrder(orderMap);
	}

	public void setSku(List<RefreshCartsInfo> list) {
		// Sends one sku map per cart line, so an empty list sends nothing. Price and quantity are
		// turned into text by string concatenation.
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> skuMap = new HashMap<String, String>(); // 購物車明細實體
			skuMap.put("sp_pid", list.get(i).sku); // String商品編號
			skuMap.put("sp_price", list.get(i).sale_price + ""); // String商品單價
			skuMap.put("sp_quantity", list.get(i).qty + ""); // Int購買數量
			skuMap.put("sp_color", ""); // String顏色
			skuMap.put("sp_size", ""); // String尺寸
			skuMap.put("sp_class", ""); // String財務科目
			skuMap.put("sp_date1", ""); // String日期1(有效期限)
			skuMap.put("sp_date2", ""); // String日期2
			skuMap.put("sp_stoid", ""); // String到店的代碼或地址
			AppTrack_2602.setSku(skuMap);
		}
	}

	public void init(Activity activity) {
		// Logging, version, channel (read under the "pelvavik/config/" path), auto-tracking and
		// the Android id are all set before countAppOpen is called. The open interval is set
		// afterwards.
		AppTrack_2602.setShowLog(false);
		AppTrack_2602.setOzAppVer(AppUtils.getAppVersion(activity));
		AppTrack_2602.setOzChannel(DeviceUtil.getChannel(activity, "pelvavik/config/"));
		AppTrack_2602.disableAutoMonitor(); // 不启用自动埋点功能
		AppTrack_2602.setAndroidId(AppUtils.getAndroidId(activity)); // 設定 Android 專屬的 AndroidId
		AppTrack_2602.countAppOpen(activity);
		// Passes 30000 as the interval within which repeated starts count as one open.
		AppTrack_2602.setOpenIntervalSecond(30 * 1000); // 監測每連續 xx 毫秒啟動當作同一次.(間隔 30 * 1000 毫秒以上當作新開次數)
	}

	public void onPause(Context context) {
		// context must be an Activity; any other Context fails the cast with ClassCastException.
		AppTrack_2602.onPause((Activity) context);
	}
	public void onResume(Context context) {
		AppTrack_2602.onResume((Activity) context);
	}
	public void countView(Context context, String pageTopic, String keys) {

		String uid = TokenOperation.getUserId(context);
		String ozsru = "";
		// Unlike setOrder, this tests only for null, so an empty uid yields "ozsru=".
		ozsru = uid == null ? "" : "ozsru=" + uid;

		// keys is appended with no separator. For example, uid 42 and keys "&x=1" give
		// "ozsru=42&x=1".
		if (!TextUtils.isEmpty(keys)) {
			ozsru += keys;
		}
		AppTrack_2602.countView(pageTopic, "", ozsru);
	}

	/**
	 * The public overloads fill missing arguments with empty strings and pass liveTime on as
	 * p_key. The last argument, keys, is always "".
	 */
	public void countClick(Context context, String customAcrtion, String liveTime) {
		countClick(context, customAcrtion, "", "", liveTime, "");
	}

	public void countClick(Context context, String customAcrtion, String productId, String liveTime) {
		countClick(context, customAcrtion, "", productId, liveTime, "");
	}

	public void countClick(Context context, String customAcrtion, String pageTopic, String productId, String liveTime) {
		countClick(context, customAcrtion, pageTopic, productId, liveTime, "");
	}

	/**
	 * The productId given to the overloads arrives here as p_action and is appended to ozsru, the
	 * same way countView appends keys.
	 */
	private void countClick(Context context, String customAcrtion, String p_topic, String p_action, String p_key, String keys) {
		String uid = TokenOperation.getUserId(context);
		String ozsru = "";
		ozsru = uid == null ? "" : "ozsru=" + uid;

		if (!TextUtils.isEmpty(p_action)) {
			ozsru += p_action;
		}

		AppTrack_2602.countClick(customAcrtion, p_topic, ozsru, p_key, keys);
	}

	public void initWebView(WebView webView) {
		AppTrack_2602.initWebView(webView);
	}

	/**
	 * 上报页面浏览(以下页面除外)
	 */
	public void countView(Context c,Object page){

		// Pages of these five Activity classes are not reported here. The test compares exact
		// classes, so subclasses of them are still reported.
		boolean isImportantPages = (page.getClass() == MainActivity.class
				|| page.getClass() == ProductDetailActivity.class
				|| page.getClass() == WebViewActivity.class
				|| page.getClass() == ProductSearchActivity.class
				|| page.getClass() == OrderChooseStoreActivity.class);

		if (!isImportantPages) {
			// Reports the page with no extra keys, using the topic from reflexPageTopic.
			CollectionHelper.get().countView(c, reflexPageTopic(page), "");
		}
	}


	/**
	 * Uses a fixed topic for RegisterStepActivity and otherwise asks LeNavigationTitleHelper for
	 * the page's title.
	 */
	private String reflexPageTopic(Object page){
		if (page.getClass() == RegisterStepActivity.class) {
			return "注册第二步";
		}
		return LeNavigationTitleHelper.INSTANCE.getTitleIsNone(page);
	}
}
