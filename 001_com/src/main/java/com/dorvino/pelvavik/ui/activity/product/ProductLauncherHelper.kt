/*
 * Carries product-detail launch parameters from a caller into the detail screen and drives that
 * screen's loading UI. invokeActivity packs a ProductLauncherVo into Intent extras, and initData
 * reads them back under the same keys, so the two key sets must stay matched. onCreate runs after
 * initData, because it uses imageUrl to decide whether to show a transition image and placeholder.
 * Loading is split into a static and a dynamic request: each begin method resets both completion
 * flags, and each complete method sets its own flag and calls dismiss. requestedSkus and
 * completedSkus track dynamic requests per SKU so callers can detect duplicate and latest
 * requests.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.view.ViewHelper
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.kotlin.findViewByIdExt
import com.pelvavik.library.le_library.model.QrShopVo
import com.pelvavik.library.le_library.ui.BaseActivity

import java.util.LinkedList

class ProductLauncherHelper(val activity: BaseActivity) {

	// 当前正在浏览的商品SKU
	var sku: String? = null
	// 终端名称
	var fromModule: String? = null
	// 渠道名称
	var fromTag: String? = null
	var fromSubTag: String? = null
	//广告openApi参数
	var utmSource: String? = null
	// 是否携带图片启动
	private var isLaunchWithImage = false
	var imageUrl: String? = null
	var staffId: String? = null
	// 页面种类
	var pagerType: String? = null
	var isFromSearch = false
	// 页面场景
	var grandScene: String? = null
	var grandRequestId: String? = null
	var webViewUrl: String? = null
	// Grand
	var keyword: String? = null
	var searchTypeId: Int? = null
	// 是否刷新请求
	private var isRefreshRequestIng = false
	// 门店
	var shopVo: QrShopVo? = null
	// 活动页
	var activityId: String? = null
	// 所有data中的布尔值都为true即为请求结束
	private var staticRequestCompleted: Boolean = false
	private var dynamicRequestCompleted: Boolean = false
	// 所有请求过的Dynamic请求
	private val requestedSkus = LinkedList<String>()
	// 所有成功的Dynamic请求
	private val completedSkus = LinkedList<String>()
	var sensors: SensorsOriginVo? = null

	companion object {

		const val INTENT_PRODUCT_FROM_SEARCH = "INTENT_PRODUCT_FROM_SEARCH"
		const val INTENT_PRODUCT_PAGER_TYPE_BUNDLE = "INTENT_PRODUCT_PAGER_TYPE_BUNDLE"
        const val INTENT_PRODUCT_STORE = "INTENT_PRODUCT_STORE"
		const val TYPE_PAGER_COMMON = "common_pager"
		const val TYPE_PAGER_FLASH = "flash_pager"
		const val TYPE_PAGER_STORE = "store_pager"
		const val INTENT_PRODUCT_SENSORS = "INTENT_PRODUCT_SENSORS"
		const val INTENT_CYCLE_ACTIVITY_ID = "INTENT_CYCLE_ACTIVITY_ID"
		const val TYPE_CYCLE_ACTIVITY = "cycle_activity"

		/**
		 * 创建Intent并跳转
		 *
		 * @param context 跳转的Context
		 * @param launcher Product相关跳转参数
		 * @param cls 跳转的Class
		 */
		fun invokeActivity(context: Context, launcher: ProductLauncherVo?, cls: Class<*> = ProductDetailActivity::class.java) {
			// Returns with a toast when there is no launcher or its SKU is null or empty, so the
			// screen never opens without a SKU.
			if (launcher == null || TextUtils.isEmpty(launcher.sku)) {
				ToastUtils.showMessage(context, "商品编号不存在")
				return
			}

			// Each key written here is read back in initData; changing one side alone leaves that
			// field null or at its default.
			val intent = Intent(context, cls).apply {
				putExtra("INTENT_PRODUCT_SKU_BUNDLE", launcher.sku)
				putExtra("INTENT_PRODUCT_STAFF_BUNDLE", launcher.staffId)
				putExtra("INTENT_PRODUCT_IMAGE_URL_BUNDLE", launcher.imageUrl)
				putExtra("INTENT_PRODUCT_FROM_MODULE_BUNDLE", launcher.fromModule)
				putExtra("INTENT_PRODUCT_FROM_TAG_BUNDLE", launcher.fromTag)
				putExtra("INTENT_PRODUCT_FROM_SUB_TAG_BUNDLE", launcher.fromSubTag)
				putExtra("INTENT_PRODUCT_GRAND_SCENE", launcher.sceneType)
				putExtra("INTENT_PRODUCT_GRAND_REQUEST_ID", launcher.requestId)
				putExtra(INTENT_PRODUCT_PAGER_TYPE_BUNDLE, launcher.pagerType)
				putExtra(INTENT_PRODUCT_FROM_SEARCH, launcher.isFromSearch)
				putExtra("INTENT_PRODUCT_GRAND_KEYWORD", launcher.keyword)
				putExtra("INTENT_PRODUCT_GRAND_SEARCH_TYPE_ID", launcher.searchTypeId)
				putExtra(INTENT_PRODUCT_STORE, launcher.shopVo)
				putExtra(INTENT_PRODUCT_SENSORS, launcher.sensors)
				putExtra(INTENT_CYCLE_ACTIVITY_ID, launcher.activityId)
			}
			NavigationUtil.navigationTo(context, intent)
		}
	}

	fun initData() {
		activity.intent.apply {
			// Trimmed so that surrounding whitespace does not reach the calls that use the SKU.
			sku = getStringExtra("INTENT_PRODUCT_SKU_BUNDLE")?.trim()
			pagerType = getStringExtra(INTENT_PRODUCT_PAGER_TYPE_BUNDLE)
			isFromSearch = getBooleanExtra(INTENT_PRODUCT_FROM_SEARCH, false)
			staffId = getStringExtra("INTENT_PRODUCT_STAFF_BUNDLE")
			imageUrl = getStringExtra("INTENT_PRODUCT_IMAGE_URL_BUNDLE")
			fromModule = getStringExtra("INTENT_PRODUCT_FROM_MODULE_BUNDLE")
			fromTag = getStringExtra("INTENT_PRODUCT_FROM_TAG_BUNDLE")
			fromSubTag = getStringExtra("INTENT_PRODUCT_FROM_SUB_TAG_BUNDLE")
			utmSource = getStringExtra("utm_source")
			// Grand埋点参数
			grandScene = getStringExtra("INTENT_PRODUCT_GRAND_SCENE")
			grandRequestId = getStringExtra("INTENT_PRODUCT_GRAND_REQUEST_ID")
			keyword = getStringExtra("INTENT_PRODUCT_GRAND_KEYWORD")
			searchTypeId = getIntExtra("INTENT_PRODUCT_GRAND_SEARCH_TYPE_ID", 0)
			activityId = getStringExtra(INTENT_CYCLE_ACTIVITY_ID)
			// A missing extra yields 0, which becomes null; for example, no extra gives
			// getIntExtra 0, so searchTypeId is null, and an explicit 0 is treated the same way.
			searchTypeId.let {
				if (it == 0)
					searchTypeId = null
			}
			// 门店
			shopVo = getParcelableExtra(INTENT_PRODUCT_STORE)
			webViewUrl = getStringExtra("webview_url")
			// 如果终端名称为空则设置为其他
			if (TextUtils.isEmpty(fromModule)){
				fromModule = "其他"
			}
			// 如果跳转自 WebView
			if (!TextUtils.isEmpty(webViewUrl)) {
				fromModule = "活动页"
				fromTag = webViewUrl
			}
			sensors = getParcelableExtra(INTENT_PRODUCT_SENSORS)
		}
	}

	/**
	 * 启动商品入口
	 */
	fun onCreate() {
		// Set here and read later by onBannerLoaded and requestLaunchBegin, so onCreate must run
		// before them.
		isLaunchWithImage = !TextUtils.isEmpty(imageUrl)
		val ivTransition = activity.findViewByIdExt<ImageView>(R.id.iv_transition_view)
		// 图片URL不为空时显示过渡图片
		if (isLaunchWithImage) {
			// With an image, the toolbar is fully transparent and the placeholder and transition
			// image are shown while the image loads over a transparent placeholder drawable.
			activity.findViewByIdExt<View>(R.id.toolbar_translucent_layout).alpha = 0f
			activity.findViewByIdExt<View>(R.id.ll_place_Holder_layout).visibility = View.VISIBLE
			ivTransition.visibility = View.VISIBLE
			ImageHelper.with(activity.context)
					.load(imageUrl, R.drawable.bg_transparent_place_holder)
					.into(ivTransition)
		} else {
			activity.findViewByIdExt<View>(R.id.toolbar_translucent_layout).alpha = 1f
			activity.findViewByIdExt<View>(R.id.ll_place_Holder_layout).visibility = View.GONE
			ivTransition.visibility = View.GONE
		}
		val ivLoading = activity.findViewByIdExt<ImageView>(R.id.iv_loading_view)
		// A linear interpolator keeps the loading animation at a constant speed.
		AnimationUtils.loadAnimation(activity, R.anim.anim_product_loading)
				.apply {
					interpolator = LinearInterpolator()
					ivLoading.startAnimation(this)
				}
	}

	// Grand埋点
	fun trackProduct() {
		// Uses the SKU and Grand values filled by initData, so call it after initData.
		GrandUtil.requestProduct(activity, sku, grandScene, grandRequestId)
	}

	fun onBannerLoaded() {
		if (isLaunchWithImage) {
			// When launched with an image, hides the transition image 300 ms after the banner
			// loads, on the UI thread; the visibility check makes repeat calls harmless.
			Handler().postDelayed({
				activity.runOnUiThread {
					val imageView = activity.findViewByIdExt<ImageView>(R.id.iv_transition_view)
					if (imageView.visibility == View.VISIBLE) imageView.visibility = View.GONE
				}
			}, 300)
		}
	}

	/// 整体请求开始
	private fun requestBegin() {
		// Both flags are reset so that dismiss waits for both parts of the new round.
		staticRequestCompleted = false
		dynamicRequestCompleted = false
	}

	/// 请求DynamicData
	fun addDynamicRequestCountAndIsUnique(skuDyn: String): Boolean {
		// Returns true if the SKU was not requested before; duplicates are still appended, so the
		// list may hold the same SKU several times.
		val result = !requestedSkus.contains(skuDyn)
		requestedSkus.add(skuDyn)
		return result
	}

	// DynamicData请求结束
	fun requestDynamicComplete() {
		dynamicRequestCompleted = true
		dismiss()
	}

	/**
	 * Private; only fills completedSkus, which isDynamicRequestComplete reads.
	 */
	private fun addDynamicRequestCountAndComplete(skuDyn: String) {
		completedSkus.add(skuDyn)
	}

	fun removeDynamicRequestCountAndIsLastRequest(skuDyn: String): Boolean {
		// Checks against the most recent request before removing only the first matching entry;
		// last throws on an empty list, so at least one request must be recorded.
		val result = requestedSkus.last == skuDyn
		requestedSkus.remove(skuDyn)
		return result
	}

	// 当前是否是被重复请求的动态数据
	fun isDynamicRequestComplete(skuDyn: String): Boolean {
		return completedSkus.contains(skuDyn)
	}

	// 清空已完成的请求与已请求的请求记录
	fun clearRequestRecord() {
		requestedSkus.clear()
		completedSkus.clear()
	}

	/// StaticData请求结束
	fun requestStaticComplete() {
		// During a refresh the toolbar alpha is left as it is; the placeholder is hidden in either
		// case.
		if (!isRefreshRequestIng) {
			activity.findViewByIdExt<View>(R.id.toolbar_translucent_layout).alpha = 0f
		}
		activity.findViewByIdExt<View>(R.id.ll_place_Holder_layout).visibility = View.GONE

		staticRequestCompleted = true
		dismiss()
	}

	/// 二次请求Dynamic数据
	fun requestRefreshBegin() {
		requestBegin()
		// The refresh flag stays set until dismiss sees both requests completed, and the progress
		// is shown without the overlay.
		isRefreshRequestIng = true
		showTransparentProgress()
	}

	fun requestErrorBegin() {
		// Only resets the completion flags and shows no progress.
		requestBegin()
	}

	// 发生错误时，显示gallery
	fun error() {
		// On error the toolbar is made opaque and the placeholder hidden, so the gallery is
		// visible.
		activity.findViewByIdExt<View>(R.id.toolbar_translucent_layout).alpha = 1f
		activity.findViewByIdExt<View>(R.id.ll_place_Holder_layout).visibility = View.GONE
	}

	/// 初次请求整体数据
	fun requestLaunchBegin() {
		requestBegin()
		// With an image, uses the lighter progress with no overlay; without one, the full progress
		// with overlay.
		if (isLaunchWithImage) {// launch with imageUrl
			activity.findViewByIdExt<View>(R.id.toolbar_translucent_layout).alpha = 0f
			activity.findViewByIdExt<View>(R.id.ll_place_Holder_layout).visibility = View.VISIBLE
			showTransparentProgress()
		} else {// launch without imageUrl
			activity.findViewByIdExt<View>(R.id.toolbar_translucent_layout).alpha = 1f
			activity.findViewByIdExt<View>(R.id.ll_place_Holder_layout).visibility = View.GONE
			showProgress()
		}
	}

	// 所有数据请求完毕
	private fun dismiss() {
		// Static done and dynamic pending: hides the overlay and HUD but keeps the loading layout.
		// Both done: hides everything and resets the flags and refresh mode. Dynamic done alone:
		// does nothing until static completes.
		if (staticRequestCompleted && dynamicRequestCompleted) {//整体请求数据完毕
			ViewHelper.get(activity).id(R.id.rl_extra_loading_layout).visibility = View.GONE
			activity.dialogHUB.dismiss()
			staticRequestCompleted = false
			dynamicRequestCompleted = false
			isRefreshRequestIng = false
		} else if (staticRequestCompleted && !dynamicRequestCompleted) {//静态数据请求完毕
			ViewHelper.get(activity).id(R.id.view_overlay).visibility = View.GONE
			activity.dialogHUB.dismiss()
		}
	}

	// 显示加载controller
	private fun showProgress() {
		// Shows the loading layout together with the blocking overlay.
		ViewHelper.get(activity).id(R.id.rl_extra_loading_layout).visibility = View.VISIBLE
		ViewHelper.get(activity).id(R.id.view_overlay).visibility = View.VISIBLE
	}

	// 显示轻量级
	private fun showTransparentProgress() {
		ViewHelper.get(activity).id(R.id.rl_extra_loading_layout).visibility = View.VISIBLE
		// Same as showProgress, but without the overlay.
		ViewHelper.get(activity).id(R.id.view_overlay).visibility = View.GONE
	}

	fun isStorePager(): Boolean {
		// The null-safe equals returns false when pagerType is null; the same holds for the two
		// checks below.
		return pagerType.equals(TYPE_PAGER_STORE)
	}
    fun isCycleActivity(): Boolean{
        return pagerType.equals(TYPE_CYCLE_ACTIVITY)
    }
	fun isFlashPager(): Boolean {
		return pagerType.equals(TYPE_PAGER_FLASH)
	}
}
