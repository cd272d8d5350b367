package com.pelvavik.library.le_library.comm.collection

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * 业务埋点：每个方法整理好属性后经 AppTrackHelper.onEvent 发出。
 * It also keeps the entry source of each product (saveProduct / getProduct) and the current entry
 * points (saveFrom, saveAddCartLocation, saveSearchLocation) that later events carry.
 */
object AppTrackUtils {

    private const val SP_PRODUCTS = "le_track_products"

    private var fromModule: String? = null
    private var fromTag: String? = null
    private var fromSubTag: String? = null
    private var addCartLocation: String? = null
    private var searchLocation: String? = null

    private fun track(context: Context?, event: String, vararg props: Pair<String, Any?>) {
        val map = LinkedHashMap<String, Any?>()
        props.forEach { (k, v) -> if (v != null) map[k] = v }
        AppTrackHelper.onEvent(context, event, map)
    }

    /** 记录当前入口；null 表示该级不变 */
    @JvmStatic
    fun saveFrom(module: String?, tag: String?, subTag: String?) {
        if (module != null) fromModule = module
        if (tag != null) fromTag = tag
        if (subTag != null) fromSubTag = subTag
    }

    @JvmStatic
    fun saveAddCartLocation(location: String?) {
        addCartLocation = location
    }

    @JvmStatic
    fun saveSearchLocation(location: String?) {
        searchLocation = location
    }

    /** 保存商品的入口信息，之后加购、下单、支付事件按 sku 取回 */
    @JvmStatic
    @JvmOverloads
    fun saveProduct(
        context: Context?, sku: String?, pageSource: String?, fromTag: String?, fromSubTag: String?,
        prodId: String?, productName: String?, originalPrice: Float?, sellingPrice: Float?, monthSales: Int?,
        brandId: String?, brandName: String?, categoryName: String?, categoryId: String?,
        categorySecondName: String?, categorySecondId: String?, categoryThirdName: String?, categoryThirdId: String?,
        sceneType: String? = null, requestId: String? = null, keyword: String? = null, searchTypeId: Int? = null,
        staffId: String? = null, shareId: String? = null, profitsRatio: String? = null, profitsCash: String? = null,
        timeInterval: String? = null, intervalStatus: String? = null, utmSource: String? = null,
        orderSource: String? = null, count: Int? = null, addCartLocation: Int = 0
    ) {
        if (context == null || TextUtils.isEmpty(sku)) return
        val vo = SensorsOriginVo(pageSource ?: fromModule, fromTag ?: this.fromTag, fromSubTag ?: this.fromSubTag,
            requestId, sceneType, keyword, searchTypeId, timeInterval, intervalStatus, staffId, shareId, profitsRatio,
            profitsCash, addCartLocation, prodId ?: sku, productName, originalPrice, sellingPrice, brandId, brandName,
            categoryName, categoryId, categorySecondName, categorySecondId, categoryThirdName, categoryThirdId,
            utmSource, orderSource)
        context.applicationContext.getSharedPreferences(SP_PRODUCTS, Context.MODE_PRIVATE).edit()
            .putString(sku, Gson().toJson(vo)).apply()
    }

    /** 已保存的入口信息；没有时只含 sku 与当前入口 */
    @JvmStatic
    fun getProduct(context: Context?, sku: String?): SensorsOriginVo {
        val json = if (context == null || sku == null) null
        else context.applicationContext.getSharedPreferences(SP_PRODUCTS, Context.MODE_PRIVATE).getString(sku, null)
        val saved = try {
            json?.let { Gson().fromJson(it, SensorsOriginVo::class.java) }
        } catch (e: RuntimeException) {
            null
        }
        return saved ?: SensorsOriginVo(fromModule, fromTag, fromSubTag).apply { commodityID = sku }
    }

    /** 商品事件：第三个参数为 sku 或属性 JSONObject */
    @JvmStatic
    @JvmOverloads
    fun trackProduct(context: Context?, event: String?, sku: Any?, fromModule: Any? = null, fromTag: Any? = null, extra1: Any? = null, extra2: Any? = null) {
        if (sku is JSONObject) {
            AppTrackHelper.onEvent(context, event ?: "product", sku)
            return
        }
        val product = getProduct(context, sku?.toString())
        track(context, event ?: "product", "sku" to sku, "commodityName" to product.commodityName,
            "fromModule" to (fromModule ?: product.fromModule), "fromTag" to (fromTag ?: product.fromTag), "fromSubTag" to product.fromSubTag,
            "addCartLocation" to addCartLocation, "extra1" to extra1, "extra2" to extra2)
    }

    @JvmStatic
    fun trackRecommend(context: Context?, event: String?, module: Any?, skus: Any?, source: Any?) =
        track(context, event ?: "recommend", "fromModule" to module, "skuList" to skus, "source" to source)

    @JvmStatic
    fun trackRecommend(context: Context?, event: String?, module: Any?, tag: Any?, skus: Any?, source: Any?) =
        track(context, event ?: "recommend", "fromModule" to module, "fromTag" to tag, "skuList" to skus, "source" to source)

    @JvmStatic @JvmOverloads
    fun trackMainClick(context: Context?, title: Any?, categoryId: Any?, type: Any?, typeDesc: Any?, position: Any?, link: Any?, index: Any? = null, extra: Any? = null) =
        track(context, "homeClick", "title" to title, "categoryId" to categoryId, "type" to type, "typeDesc" to typeDesc, "position" to position, "link" to link, "index" to index, "extra" to extra)

    @JvmStatic
    fun trackHomeAutoClick(context: Context?, type: Any?, row: Any?, index: Any?, link: Any?, mainTitle: Any?, subTitle: Any?, ab: Any?) =
        track(context, "homeAutoClick", "type" to type, "row" to row, "index" to index, "link" to link, "mainTitle" to mainTitle, "subTitle" to subTitle, "ab" to ab)

    @JvmStatic @JvmOverloads
    fun trackRecView(context: Context?, module: Any?, tag: Any?, sku: Any?, position: Any? = null) =
        track(context, "recView", "fromModule" to module, "fromTag" to tag, "sku" to sku, "position" to position)

    @JvmStatic
    fun trackRecViewCilck(context: Context?, module: Any?, tag: Any?, sku: Any?, position: Any?) =
        track(context, "recClick", "fromModule" to module, "fromTag" to tag, "sku" to sku, "position" to position)

    @JvmStatic
    fun trackRecClick(context: Context?, module: Any?, tag: Any?, sku: Any?, position: Any?) =
        track(context, "recClick", "fromModule" to module, "fromTag" to tag, "sku" to sku, "position" to position)

    @JvmStatic @JvmOverloads
    fun trackAdClick(context: Context?, name: Any?, link: Any?, module: Any?, tag: Any? = null) =
        track(context, "adClick", "adName" to name, "link" to link, "fromModule" to module, "fromTag" to tag)

    @JvmStatic
    fun trackAdShow(context: Context?, name: Any?, link: Any?, module: Any?) =
        track(context, "adShow", "adName" to name, "link" to link, "fromModule" to module)

    @JvmStatic
    fun tracknewSignInButtonClick(context: Context?, location: Any?) = track(context, "signInButtonClick", "location" to location)

    @JvmStatic
    fun popHomeClick(context: Context?, event: String?, properties: JSONObject?) = AppTrackHelper.onEvent(context, event ?: "popHomepage", properties)

    @JvmStatic
    fun trackAddCart(context: Context?, sku: Any?, count: Any?) = trackProduct(context, "addToShoppingcart", sku, extra1 = count)

    @JvmStatic
    fun trackBuyNow(context: Context?, sku: Any?, count: Any?) = trackProduct(context, "buyNow", sku, extra1 = count)

    @JvmStatic
    fun trackLoginClick(context: Context?, method: Any?) = track(context, "loginClick", "method" to method)

    fun trackLoginMethod(context: Context?, method: Any?) = track(context, "loginMethod", "method" to method)

    @JvmStatic
    fun trackLoginShow(context: Context?) = track(context, "loginShow")

    @JvmStatic
    fun trackGetVerificationCode(context: Context?) = track(context, "getVerificationCode")

    @JvmStatic
    fun trackStoreShare(context: Context?, shopId: Any?, shopName: Any?, from: Any?, staffId: Any?) =
        track(context, "storeShare", "shopId" to shopId, "shopName" to shopName, "from" to from, "staffId" to staffId)

    @JvmStatic
    fun trackStoreHome(context: Context?, shopId: Any?, shopName: Any?, from: Any?, staffId: Any?) =
        track(context, "storeHome", "shopId" to shopId, "shopName" to shopName, "from" to from, "staffId" to staffId)

    @JvmStatic
    fun trackStoreProductList(context: Context?, shopId: Any?, shopName: Any?, from: Any?, staffId: Any?, categoryId: Any?, categoryName: Any?,
                              subCategoryId: Any?, subCategoryName: Any?, count: Any?, page: Any?) =
        track(context, "storeProductList", "shopId" to shopId, "shopName" to shopName, "from" to from, "staffId" to staffId, "categoryId" to categoryId,
            "categoryName" to categoryName, "subCategoryId" to subCategoryId, "subCategoryName" to subCategoryName, "count" to count, "page" to page)

    @JvmStatic
    fun trackMatchView(context: Context?, type: Any?, sku: Any?, name: Any?, matchSkus: Any?, matchNames: Any?, scene: Any?) =
        track(context, "matchView", "type" to type, "sku" to sku, "name" to name, "matchSkus" to matchSkus, "matchNames" to matchNames, "scene" to scene)

    @JvmStatic
    fun trackShareProduct(context: Context?, sku: Any?, method: Any?, staffId: Any?, shareId: Any?) =
        track(context, "shareProduct", "sku" to sku, "method" to method, "staffId" to staffId, "shareId" to shareId)

    @JvmStatic
    fun trackShareShoppingCart(context: Context?, type: Any?, staffId: Any?, shareId: Any?, shopId: Any?, source: Any?) =
        track(context, "shareShoppingCart", "type" to type, "staffId" to staffId, "shareId" to shareId, "shopId" to shopId, "source" to source)

    @JvmStatic @JvmOverloads
    fun trackGetCoupon(context: Context?, location: Any?, value: Any?, info: Any?, code: Any?, promotionId: Any?, extra: Any? = null) =
        track(context, "getCoupon", "location" to location, "value" to value, "info" to info, "code" to code, "promotionId" to promotionId, "extra" to extra)

    @JvmStatic
    fun trackContentClick(context: Context?) = track(context, "contentClick")

    @JvmStatic
    @JvmOverloads
    fun trackSearchClick(context: Context?, sku: Any?, searchType: Any?, keyword: Any?, scene: Any?, position: Any?,
                         from: Any? = null, shopId: Any? = null, shopName: Any? = null) =
        track(context, "searchClick", "sku" to sku, "searchType" to searchType, "keyword" to keyword, "scene" to scene, "position" to position,
            "from" to from, "shopId" to shopId, "shopName" to shopName, "searchLocation" to searchLocation)

    @JvmStatic
    fun trackSearch(context: Context?, searchType: Any?, scene: Any?, keyword: Any?, resultNum: Any?, isHistory: Any?, isRecommend: Any?, module: Any?) =
        track(context, "search", "searchType" to searchType, "scene" to scene, "keyword" to keyword, "resultNum" to resultNum,
            "isHistory" to isHistory, "isRecommend" to isRecommend, "fromModule" to module, "searchLocation" to searchLocation)

    @JvmStatic
    fun trackSecKill(context: Context?, type: Any?, position: Any?, link: Any?, sku: Any?, time: Any?, status: Any?, name: Any?) =
        track(context, "secKill", "type" to type, "position" to position, "link" to link, "sku" to sku, "time" to time, "status" to status, "name" to name)

    @JvmStatic
    fun trackAppDownload(context: Context?, channel: Any?, version: Any?) = track(context, "appDownload", "channel" to channel, "version" to version)

    @JvmStatic
    fun trackNotificationEnabled(enabled: Boolean) = track(null, "notificationEnabled", "enabled" to enabled)

    @JvmStatic
    fun trackHomeTabClick(context: Context?, tab: Any?) = track(context, "homeTabClick", "tab" to tab)

    @JvmStatic
    fun trackJoyCardClick(context: Context?, type: Any?) = track(context, "joyCardClick", "type" to type)

    @JvmStatic
    fun trackPayMethod(context: Context?, method: Any?) = track(context, "payMethod", "method" to method)

    @JvmStatic
    fun trackPayOrder(context: Context?, orderId: Any?, orderType: Any?, amount: Any?, method: Any?, orderSource: Any?) =
        track(context, "payOrder", "orderId" to orderId, "orderType" to orderType, "amount" to amount, "method" to method, "orderSource" to orderSource)

    @JvmStatic
    fun trackPayOrders(context: Context?, sku: Any?, qty: Any?, orderId: Any?, orderType: Any?, amount: Any?, method: Any?, orderSource: Any?) =
        track(context, "payOrderDetail", "sku" to sku, "qty" to qty, "orderId" to orderId, "orderType" to orderType, "amount" to amount,
            "method" to method, "orderSource" to orderSource)

    @JvmStatic
    fun trackPopAttention(context: Context?, shopId: Any?, shopName: Any?) = track(context, "popAttention", "shopId" to shopId, "shopName" to shopName)

    @JvmStatic
    fun trackProductShow(context: Context?, sku: Any?, from: Any?) = trackProduct(context, "productShow", sku, from)

    @JvmStatic
    fun trackShare(context: Context?, sku: Any?, from: Any?, method: Any?, staffId: Any?, shopId: Any?, shopName: Any?) =
        track(context, "share", "sku" to sku, "from" to from, "method" to method, "staffId" to staffId, "shopId" to shopId, "shopName" to shopName)

    @JvmStatic
    fun trackShareWeb(context: Context?, method: Any?, staffId: Any?, url: Any?) = track(context, "shareWeb", "method" to method, "staffId" to staffId, "url" to url)

    @JvmStatic
    fun trackDistributionShare(context: Context?, from: Any?, staffId: Any?, userId: Any?) =
        track(context, "distributionShare", "from" to from, "staffId" to staffId, "userId" to userId)

    @JvmStatic
    fun trackDistributionHome(context: Context?, from: Any?, staffId: Any?, userId: Any?) =
        track(context, "distributionHome", "from" to from, "staffId" to staffId, "userId" to userId)

    @JvmStatic
    fun trackSignInCash(context: Context?, name: Any?, value: Any?, balance: Any?) = track(context, "signInCash", "name" to name, "value" to value, "balance" to balance)

    @JvmStatic
    fun trackSignIn(context: Context?, remindState: Any?, totalDay: Any?, signDay: Any?, rewardAmount: Any?, totalAmount: Any?, rewardType: Any?,
                    rewardMultiple: Any?, firstFreeState: Any?, signType: Any?, inviteNumbs: Any?, upUserAward: Any?) =
        track(context, "signIn", "remindState" to remindState, "totalDay" to totalDay, "signDay" to signDay, "rewardAmount" to rewardAmount,
            "totalAmount" to totalAmount, "rewardType" to rewardType, "rewardMultiple" to rewardMultiple, "firstFreeState" to firstFreeState,
            "signType" to signType, "inviteNumbs" to inviteNumbs, "upUserAward" to upUserAward)

    @JvmStatic
    fun trackSignInClick(context: Context?) = track(context, "signInClick")

    @JvmStatic
    fun trackPicClick(context: Context?, name: Any?, title: Any?) = track(context, "picClick", "name" to name, "title" to title)

    @JvmStatic
    fun trackShopClick(context: Context?, name: Any?, title: Any?) = track(context, "shopClick", "name" to name, "title" to title)

    @JvmStatic
    fun trackDropDownClick(context: Context?, name: Any?) = track(context, "dropDownClick", "name" to name, "searchLocation" to searchLocation)

    @JvmStatic
    fun trackChannelPageClick(context: Context?, channelId: Any?, channelName: Any?) = track(context, "channelPageClick", "channelId" to channelId, "channelName" to channelName)

    @JvmStatic
    fun trackChannelPageView(context: Context?, channelId: Any?, channelName: Any?) = track(context, "channelPageView", "channelId" to channelId, "channelName" to channelName)

    @JvmStatic
    fun trackOpExpose(context: Context?, placeName: Any?, placeId: Any?, typeDesc: Any?, contentType: Any?, desc: Any?) =
        track(context, "opExpose", "placeName" to placeName, "placeId" to placeId, "typeDesc" to typeDesc, "contentType" to contentType, "desc" to desc)

    @JvmStatic
    fun trackOpClick(context: Context?, placeName: Any?, placeId: Any?, typeDesc: Any?, contentType: Any?, desc: Any?, position: Any?, content: Any?) =
        track(context, "opClick", "placeName" to placeName, "placeId" to placeId, "typeDesc" to typeDesc, "contentType" to contentType, "desc" to desc,
            "position" to position, "content" to content)

    @JvmStatic
    fun trackPushReceived(context: Context?, title: Any?, content: Any?, action: Any?) = track(context, "pushReceived", "title" to title, "content" to content, "action" to action)

    @JvmStatic
    fun trackPushClicked(context: Context?, title: Any?, content: Any?, action: Any?, source: Any?) =
        track(context, "pushClicked", "title" to title, "content" to content, "action" to action, "source" to source)

    fun trackHomeBannerClick(context: Context?, title: Any?, ab: Any?, position: Any?, link: Any?) =
        track(context, "homeBannerClick", "title" to title, "ab" to ab, "position" to position, "link" to link)

    fun trackHomeBannerShow(context: Context?, title: Any?, ab: Any?) = track(context, "homeBannerShow", "title" to title, "ab" to ab)

    fun trackCashWithdrawals(context: Context?, cash: Any?, account: Any?, fees: Any?, available: Any?) =
        track(context, "cashWithdrawals", "cash" to cash, "account" to account, "fees" to fees, "available" to available)
}

/** 推荐位曝光 / 点击（recShow / recClick） */
fun trackRecommend(context: Context?, event: String?, module: String?, skus: JSONArray?, source: String?) =
    AppTrackUtils.trackRecommend(context, event, module, skus, source)
