/*
 * Drives a search results page by sending search requests into JavaScript through the bridge's
 * callHandler and passing the parsed replies to an ISearchJsView callback. Public fields set by
 * the host (sort, price, shop, promotion, month range, category ids, cart type) are copied into
 * one shared SearchRequestParams, together with a page counter, each time a request is built.
 * requestFirstSearchList, requestFilter and requestSort reset the page to 1, and
 * requestMoreSearchList advances it. Promotion info and the cart count skip the bridge and use
 * native HTTP operations instead. If searchJsView is null, requests still go out but their results
 * are dropped.
 */
package com.dorvino.pelvavik.comm.view

import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebView
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.request.BaseJsRequest
import com.dorvino.pelvavik.model.request.SearchRequestParams
import com.dorvino.pelvavik.model.response.GetShopAddressResponse
import com.dorvino.pelvavik.model.response.SearchResponse
import com.dorvino.pelvavik.model.response.ShoppingCartCountResponse
import com.dorvino.pelvavik.ui.activity.search.ISearchJsView
import com.dorvino.pelvavik.ui.activity.store.StoreOperation
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.dalsaza.libs.core.comm.utils.GsonHelper
import com.dalsaza.libs.core.comm.utils.LogUtils
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.network.RequestUtil
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.PromotionExtVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 搜索JsWebview
 */
class SearchJsWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseJsWebView(context, attrs) {

  //TODO 所有Request请求参数
  /************* 请求参数 begin ************************************* 搜索api参数配置 */
  var searchJsView: ISearchJsView? = null            //接口回调
  var popShopId: Int? = null
  var shopInfo: GetShopAddressResponse.ShopVo? = null    //门店信息
  var sortType: Int? = 1                //排序规则
  var priceLimit: String = "0-*"         //价格筛选范围
  var isRequestPopShop = false
  var promotionId: Int? = null       //满减使用

  var startmonth: String? = null    // 购买期限开始时间
  var endmonth: String? = null      // 购买期限结束时间

  var ctyids: String? = null
  var cartType: Int? = null
  /************* 请求参数 end ******************************************/

  private var page: Int = 1  //页码

  /**
   * Defaults to 2 and is sent as requestParams.isPop in every search request; setPop is the only
   * shown way to change it.
   */
  private var isPop: Int = 2 //商品是否专柜显示

  /**
   * A single instance is reused by all requests. Every field is overwritten on each build, and the
   * body is turned into JSON at once, so later changes cannot alter a request that was already
   * sent.
   */
  private var requestParams: SearchRequestParams = SearchRequestParams()

  /**
   * Reads the search key and filter map from searchJsView at call time; both become null when no
   * view is attached.
   */
  private fun getRequestParams(): SearchRequestParams {

    requestParams.comblex_search = searchJsView?.getInputSearchKey()
    //搜索Api接口
    requestParams.type = sortType
    requestParams.start = page
    requestParams.price = priceLimit
    requestParams.isPop = isPop()
    requestParams.filter = searchJsView?.getRequestFilterMap()

    requestParams.ctyids = ctyids
    requestParams.startmonth = startmonth   // 购买期限开始时间
    requestParams.endmonth = endmonth       // 购买期限结束时间

    // Passes the shop's shop_id through as-is, or null when no shop is set.
    requestParams.shopIdList = shopInfo?.shop_id
    requestParams.promotion_id = promotionId
    requestParams.source = cartType
    requestParams.popShopId = popShopId


    return requestParams
  }


  /**
   * 请求搜索列表
   *
   * @param isReset 是否重置到第一页
   */
  private fun requestSearchList(isReset: Boolean? = false, name: String) {
    // isReset is nullable, and only true resets the page; false or null keeps the current page.
    if (isReset == true) {
      page = 1
    }
    val requestParams = getRequestParams()
    val request = BaseJsRequest<SearchRequestParams>()

    // A token is fetched only when mContext is non-null. The header is built with that token, and
    // then it is set on the header again.
    var publicToken = if (mContext == null) null else TokenOperation.getToken(mContext)
    request.header = RequestUtil.createRequestHeader(mContext, "newProductQuery", false, publicToken)
    if (publicToken != null) {
      request.header?.token = publicToken
    }
    request.body = requestParams
    // name picks the JavaScript handler: "getSearchInfo" for the first page and
    // "searchLoadPageClick" for more.
    callHandler(name, GsonHelper.build().toJson(request), object : CallBackFunction {
      override fun onCallBack(jsReturnString: String?) {
        LogUtils.d("BaseJsWebView", jsReturnString)
        try {
          val response = GsonHelper.build().fromJson<SearchResponse>(jsReturnString, SearchResponse::class.java)
          searchJsView?.showPlaceHoldLayout(false)
          // A reply counts as success only when its header exists and res_code is 0; anything else
          // goes to loadErrorView with the caller's isReset.
          if (response.header != null && response.header!!.res_code == 0) {
            response?.body?.pages?.let { pages -> searchJsView?.loadTotalPage(pages.toString()) }
            // page is read when the reply arrives. On page 1 the sort, brand and filter layouts
            // are rebuilt, and empty data shows skill_data (defaulting to an empty list) in place
            // of the list. Later pages call loadSearchList with false.
            if (page == 1) {
              searchJsView?.loadSortLayout(response.body?.js_btns_sort)
              searchJsView?.loadBrandLayout(response.body?.brand_house_info?.toMutableList())
              searchJsView?.loadTitleFilter(response.body?.js_btns_filter)
              searchJsView?.loadRightFilter(response.body?.js_filter)
              if ((response.body?.data).isNullOrEmpty()) {
                searchJsView?.loadSkillData(response.body?.skill_data ?: arrayListOf())
              } else {
                searchJsView?.loadSearchList(true, response.body?.data?.toMutableList(), response.body?.endPage)
              }
            } else {
              searchJsView?.loadSearchList(false, response.body?.data?.toMutableList(), response.body?.endPage)
            }
          } else {
            searchJsView?.loadErrorView(isReset, RequestType.TYPE_SEARCH_LIST)
          }
        } catch (e: Exception) {
          // A null or malformed reply throws while parsing or dereferencing and is only logged. If
          // the throw comes before showPlaceHoldLayout(false), the placeholder stays visible.
          LogUtils.d("BaseJsWebView", "请传入正确的返回实体类型")
        }
      }
    })

  }

  //TODO SearchActivity部分
  init {
    // Turns on remote WebView debugging only for debuggable builds; the setting applies to the
    // whole process.
    if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
      WebView.setWebContentsDebuggingEnabled(true)
    }
  }

  fun initJs() {
    // Passes the view's init params with an empty completion block.
    initCommonParams(searchJsView?.getInitParams()) {

    }
  }


  /**
   * 是否展示专柜
   */
  fun isPop(): Int {
    return isPop
  }

  /**
   * 是否展示专柜
   */
  fun setPop(isPop: Int) {
    this.isPop = isPop
  }


  /**
   * 请求筛选数据,开始从第一页请求数据
   *
   */
  fun requestFilter() {
    // Unlike the other search calls, this reply's header res_code is not checked. Any parsed body
    // is shown, and empty data falls back to skill_data, which may be null here.
    searchJsView?.showLoading(true)
    page = 1
    val requestParams = getRequestParams()
    val request = BaseJsRequest<SearchRequestParams>()

    var publicToken = if (mContext == null) null else TokenOperation.getToken(mContext)
    request.header = RequestUtil.createRequestHeader(mContext, "newProductQuery", false, publicToken)
    if (publicToken != null) {
      request.header?.token = publicToken
    }
    request.body = requestParams

    callHandler("searchFilterClick", GsonHelper.build().toJson(request), object : CallBackFunction {
      override fun onCallBack(jsReturnString: String?) {
        LogUtils.d("BaseJsWebView", jsReturnString)
        try {
          val response = GsonHelper.build().fromJson<SearchResponse>(jsReturnString, SearchResponse::class.java)
          searchJsView?.showLoading(false)
          if ((response?.body?.data).isNullOrEmpty()) {
            searchJsView?.loadSkillData(response.body?.skill_data)
          } else {
            searchJsView?.loadSearchList(true, response?.body?.data?.toMutableList(), response?.body?.endPage)
          }
        } catch (e: Exception) {
          LogUtils.d("BaseJsWebView", "请传入正确的返回实体类型")
        }
      }
    })
  }


  /**
   * 注意该方法需要从第一页请求
   *
   */
  //搜索清单
  fun requestFirstSearchList() {
    // The placeholder hidden in requestSearchList's callback is shown first.
    searchJsView?.showPlaceHoldLayout(true)
    requestSearchList((true), "getSearchInfo")
  }


  /**
   * 加载更多搜索清单
   *
   */
  fun requestMoreSearchList() {
    // The page is advanced before the request and is not rolled back if the reply fails or errors.
    page++
    requestSearchList(false, "searchLoadPageClick")

  }

  //处理H5活动布局的请求
  fun requestPromotionInfo() {

    // The cart operation is looked up with cartType, or 1 when it is null.
    var shoppingCartOperation = ShoppingCartOperation.getShoppingCartOperation(context, cartType ?: 1)


    // These locals shadow the fields with defaults: promotion id 0, and shop id -1 when shop_id is
    // missing or not numeric (for example "abc" gives -1).
    var cartType = cartType ?: 1        //购物车使用类型
    var promotionId = promotionId ?: 0  //活动Id
    var shopId = shopInfo?.shop_id?.toIntOrNull() ?: -1

    shoppingCartOperation.updatePromotionExtInfoByPromotionId(context, cartType, promotionId, shopId, object : LeRequestListener() {

      override fun onRequestSuccess(url: String, httpContext: HttpContext) {

        var promotionExtVo = httpContext.responseObject as PromotionExtVo?

        var emptyBody = !TextUtils.isEmpty(httpContext.response) && httpContext.response.contains("\"body\":{}")

        // The promotion is delivered only when it parsed and the raw response does not contain an
        // empty "body" object.
        promotionExtVo?.let {
          if (!emptyBody) {
            // The fallback here is 0, not the -1 sent in the request.
            it.native_shop_id = shopInfo?.shop_id?.toIntOrNull() ?: 0
            searchJsView?.loadPromotionData(it)
          }
        }
      }

      // Failures are ignored, so the view gets no promotion update.
      override fun onRequestFailed(url: String, httpContext: HttpContext) {
      }
    })

  }

  /**
   * 注意该方法需要从第一页请求
   *
   */
  //请求排序
  fun requestSort() {
    searchJsView?.showLoading(true)
    page = 1
    val requestParams = getRequestParams()
    val request = BaseJsRequest<SearchRequestParams>()
    var publicToken = if (mContext == null) null else TokenOperation.getToken(mContext)
    // This request uses the "productQuery" header name, while the filter and list requests use
    // "newProductQuery".
    request?.header = RequestUtil.createRequestHeader(mContext, "productQuery", false, publicToken)
    if (publicToken != null) {
      request.header?.token = publicToken
    }
    request.body = requestParams
    callHandler("searchSortClick", GsonHelper.build().toJson(request), object : CallBackFunction {
      override fun onCallBack(jsReturnString: String?) {
        LogUtils.d("BaseJsWebView", jsReturnString)
        try {
          val response = GsonHelper.build().fromJson<SearchResponse>(jsReturnString, SearchResponse::class.java)
          searchJsView?.showLoading(false)
          if (response.header != null && response.header!!.res_code == 0) {
            if ((response.body?.data).isNullOrEmpty()) {
              searchJsView?.loadSkillData(response.body?.skill_data)
            } else {
              searchJsView?.loadSearchList(true, response?.body?.data?.toMutableList(), response?.body?.endPage)
            }
          } else {
            // Sort errors always report reset true with TYPE_SORT.
            searchJsView?.loadErrorView(true, RequestType.TYPE_SORT)
          }
        } catch (e: Exception) {
          LogUtils.d("BaseJsWebView", "请传入正确的返回实体类型")
        }
      }
    })

  }

  // TODO 处理购物车数量
  fun requestWebStoreCartCount(context: Context) {

    // Uses the stored shop's shop_id, or -1 when there is no shop or no id; the value is sent as a
    // string.
    var shopId = if (StoreOperation.getShop(context) == null || StoreOperation.getShop(context)?.shop_id == null) -1 else StoreOperation.getShop(context)?.shop_id
    ShoppingCartOperation.getShoppingCartCount(context, shopId.toString(), object : RequestListener() {
      override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
        super.onHttpRequestComplete(url, httpContext)
        // Replies that arrive after a BaseActivity context has started finishing are dropped.
        if (context is BaseActivity) {
          if (context.isFinishing) {
            return
          }
        }
        val cartCountResponse = httpContext.responseObject as ShoppingCartCountResponse?
        if (httpContext.code == LeConstant.CODE.CODE_OK) {

          // With CODE_OK the response is assumed non-null. cart_id is saved as an Int, or cleared
          // when absent, with 5 as the second argument in both calls, and then num is passed to
          // the view.
          val cartId = cartCountResponse!!.cart_id
          if (cartId != null) {
            ShoppingCartOperation.ShoppingCartProvider.saveCartId(context, cartId.toInt(), 5)
          } else {
            ShoppingCartOperation.ShoppingCartProvider.clearCartId(context, 5)
          }
          searchJsView?.loadWebStoreCartCount(cartCountResponse.num)
        }
      }

    })

  }
}
