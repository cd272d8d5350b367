package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.view.ViewHelper
import com.dalsaza.libs.core.comm.view.dialog.LeDialog
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.AddressOperation
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation
import com.dorvino.pelvavik.model.PreSellOrderParameterVo
import com.dorvino.pelvavik.model.ProductImageDetailVo
import com.dorvino.pelvavik.model.ProductStandardVo
import com.dorvino.pelvavik.model.request.ProductSingleOrGroupRequest
import com.dorvino.pelvavik.model.response.GetAddressListResponse
import com.dorvino.pelvavik.model.response.ProductFlashFreightResponse
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitPreSellActivity
import com.dorvino.pelvavik.ui.activity.user.LoginActivity
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.BottomDialog
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.ui.BaseActivity
import kotlin.jvm.internal.Ref

/**
 * 预售商品详情：以预售页(is_presale_page)请求静态和动态信息，两者都返回后展示预售价、定金/尾款
 * 与预售规则，再取图文详情与参数放入下屏；底部按钮进入预售下单(定金或全款)。
 */
class ProductPreSellDetailsActivity : BaseActivity(), View.OnClickListener, ExtraDataHandler {

    companion object {
        fun invokeActivity(context: Context, sku: String?) {
            ProductLauncherHelper.invokeActivity(context, ProductLauncherVo(sku), ProductPreSellDetailsActivity::class.java)
        }
    }

    lateinit var launchHelper: ProductLauncherHelper

    /**
     * 切换sku/地址后的重新请求：错误码交给统一处理，不再展示售罄或错误页
     */
    var isSwitchRequest = false

    internal var isStaticBack = false
    private lateinit var sku: String
    internal lateinit var dataManager: ProductDataManager
    private var addressId: Int? = null

    override fun onLayoutInflate(): Int = R.layout.activity_product_detail_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchHelper = ProductLauncherHelper(this)
        launchHelper.initData()
        val launchSku = launchHelper.sku
        if (TextUtils.isEmpty(launchSku)) {
            finish()
            return
        }
        sku = launchSku!!
        dataManager = ProductDataManager(sku)
        navigationController.hideNavigation(true)
        ViewHelper.get(this).id(R.id.toolbar_return, R.id.button_cart_submit, R.id.ll_pre_sell_layout, R.id.fl_follow_item,
                R.id.ll_open_promotion_dialog, R.id.ll_flash_postage_layout, R.id.rl_send_layout).listener(this)
        requestAllData()
    }

    private fun requestAllData() {
        isStaticBack = false
        val count = Ref.IntRef()
        val responseCodeList = ArrayList<Int>()
        val options = RequestOptions()
        options.setRequestType("post")
        options.setCancelIfActivityFinish(true)
        val http = LeHttpHelper(this, options)
        http.post(LeConstant.API.URL_BASE + "lyproduct/getProductStaticInfo/", buildRequest(), SkuInfoVo::class.java,
                SwitchAwareRequestListener(count, this, responseCodeList, sku))
        http.post(LeConstant.API.URL_BASE + "lyproduct/getProductDynamicInfo/", buildRequest(), SkuInfoVo::class.java,
                PlainRequestListener(count, responseCodeList, this, sku))
    }

    private fun buildRequest() = ProductSingleOrGroupRequest(sku).apply {
        is_presale_page = true
        address_id = addressId
    }

    fun requestRefreshAllData() {
        isSwitchRequest = false
        dataManager = ProductDataManager(sku)
        requestAllData()
    }

    /**
     * 选了另一个收货地址：按新地址重新请求
     */
    fun onSendAddressLayoutItemClickCallback(addressId: Int) {
        this.addressId = addressId
        isSwitchRequest = true
        requestAllData()
    }

    fun error() {
        dialogHUB.showNotErrorView { requestRefreshAllData() }
    }

    fun doInitSoldOutLayout() {
        ViewHelper.get(this).id(R.id.ll_sold_out_layout).setVisibility(View.VISIBLE)
        ViewHelper.get(this).id(R.id.toolbar_title).text("商品详情")
        findViewById<View>(R.id.remind_title)?.visibility = View.GONE
        val listView = findViewById<ListView>(R.id.lv_sold_out_content)
        listView.adapter = SoldOutRecommendAdapter(this)
    }

    /**
     * 静态、动态信息都成功返回后渲染页面
     */
    internal fun doInitLayout() {
        val vo = dataManager.getSkuInfo(sku)
        val info = vo.presale_info
        ProductTitleView().doInitView(this, vo)
        ViewHelper.get(this).id(R.id.rl_product_price_layout).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_product_sale_price).text =
                PriceUtils.trans2Span(PriceUtils.getPrice(info?.presale_price ?: vo.sale_price), 16, 23, 16)
        findViewById<TextView>(R.id.tv_product_list_price).apply {
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            text = PriceUtils.getPrice(vo.list_price)
        }
        if (info != null) {
            // 定金预售展示定金、抵扣和尾款，全款预售只展示预售价
            val desc = if (!TextUtils.isEmpty(info.deposit_price)) {
                "定金${PriceUtils.getPrice(info.deposit_price)}抵${PriceUtils.getPrice(info.deposit_deduction_price)}，尾款${PriceUtils.getPrice(info.balance_price)}"
            } else "预售价${PriceUtils.getPrice(info.presale_price)}"
            ViewHelper.get(this).id(R.id.tv_pre_sell_desc).text(desc)
            ViewHelper.get(this).id(R.id.ll_pre_group_layout, R.id.ll_pre_sell_layout).setVisibility(View.VISIBLE)
        }
        findViewById<View>(R.id.ib_follow)?.isSelected = vo.is_focus == true
        ViewHelper.get(this).id(R.id.tv_submit_cart_info, R.id.button_cart_submit).text(if (TextUtils.isEmpty(info?.deposit_price)) "立即购买" else "支付定金")
        findViewById<View>(R.id.button_cart_submit)?.isEnabled = info?.buy_button_isusable ?: true
        requestExtraInfo()
    }

    /**
     * 图文详情与参数并入该sku后，下屏放商品页同样的详情(ProductExtraFragment，经ExtraDataHandler取数)
     */
    private fun requestExtraInfo() {
        val options = RequestOptions("post")
        options.setCancelIfActivityFinish(true)
        options.toastDisplay(false)
        LeHttpHelper(this, options).post(LeConstant.API.URL_BASE + "lyproduct/getProductImageInfo/", buildRequest(), SkuInfoVo::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val vo = httpContext.getResponseObject<Any>() as? SkuInfoVo
                if (httpContext.code != 0 || vo == null || isFinishing) return
                dataManager.transformSingleInfo(sku, vo)
                val fragment = ProductExtraFragment()
                fragment.isPop = dataManager.getSkuInfo(sku).is_pop
                supportFragmentManager.beginTransaction().replace(R.id.fl_extra_layout, fragment).commitAllowingStateLoss()
            }
        })
    }

    override fun getProductStandardData(): List<ProductStandardVo> = dataManager.getSkuInfo(sku).standards.orEmpty()
            .filter { !TextUtils.isEmpty(it.key) && !TextUtils.isEmpty(it.value) }.map { ProductStandardVo(it.key, it.value) }

    override fun getProductImageTxtData(): ProductImageDetailVo? = dataManager.getSkuInfo(sku).product_images_detail

    override fun getProductIsHt(): Boolean = dataManager.getSkuInfo(sku).is_ht == true

    override fun onClick(v: View) {
        val vo = dataManager.getSkuInfo(sku)
        when (v.id) {
            R.id.toolbar_return -> finish()
            R.id.ll_pre_sell_layout -> LeDialog.Builder(this).show(PreSellRuleDialogBuilder())
            R.id.fl_follow_item -> onFollowClick(vo)
            R.id.ll_open_promotion_dialog -> vo.promotion_list?.takeIf { it.isNotEmpty() }?.let {
                BottomDialog(this).show(PromotionDialogUiBuilder(it, this))
            }
            R.id.ll_flash_postage_layout -> requestPostage()
            R.id.rl_send_layout -> requestAddressList()
            R.id.button_cart_submit -> {
                if (!TokenOperation.isLogin(this)) {
                    NavigationUtil.navigationTo(this, LoginActivity::class.java)
                    return
                }
                val info = vo.presale_info ?: return
                // A new pre-sale order, deposit or full price, is settled by PreSellFactory's type 2 (type 1 pays the
                // balance of a paid deposit, from the order list)
                OrderSubmitPreSellActivity.invokeActivity(this, PreSellOrderParameterVo(vo.spu, sku, 1, info.presell_id ?: 0, 2, null, null))
            }
        }
    }

    private fun onFollowClick(vo: SkuInfoVo) {
        val prodId = vo.prod_id ?: 0
        if (findViewById<View>(R.id.ib_follow).isSelected) {
            ProductAttentionOperation.removeFavorite(this, prodId, FollowClickListener(vo, this))
        } else {
            ProductAttentionOperation.addFavorite(this, prodId, vo.list_price, object : ProductAttentionOperation.LeAttentionListener() {
                override fun onSuccessListener(mContext: Context, collect_sum: Int) {
                    vo.is_focus = true
                    findViewById<View>(R.id.ib_follow).isSelected = true
                }
            })
        }
    }

    private fun requestPostage() {
        LeHttpHelper(this, RequestOptions("post")).post(LeConstant.API.URL_BASE + "lyproduct/freightDescription/", buildRequest(),
                ProductFlashFreightResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val list = (httpContext.getResponseObject<Any>() as? ProductFlashFreightResponse)?.freight_list
                if (httpContext.code == 0 && list != null) BottomDialog(this@ProductPreSellDetailsActivity).show(PostageDialogUiBuilder(this@ProductPreSellDetailsActivity, list))
            }
        })
    }

    private fun requestAddressList() {
        AddressOperation.requestAddressList(this, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val list = (httpContext.getResponseObject<Any>() as? GetAddressListResponse)?.takeIf { it.header.res_code == 0 }?.body?.address_list?.toList()
                if (list.isNullOrEmpty()) {
                    NavigationUtil.navigationToForResult(context, AddressFlashSelectorActivity::class.java, 2)
                } else {
                    BottomDialog(this@ProductPreSellDetailsActivity).show(SendAddressDialogBuilder(addressId ?: 0, this@ProductPreSellDetailsActivity, list))
                }
            }
        })
    }

    /**
     * 促销弹层里的赠品，最多三行
     */
    inner class PromotionGiftAdapter(context: Context) : BaseFrameAdapter<ProductBaseVo>(context) {

        override fun getCount(): Int = minOf(super.getCount(), 3)

        override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View =
                inflater.inflate(R.layout.adapter_promotion_gift, parent, false)

        override fun onViewAttach(position: Int, vo: ProductBaseVo, convertView: View) {
            convertView.findViewById<View>(R.id.rl_single_product).visibility = View.VISIBLE
            ImageHelper.with(context).load(vo.image, R.drawable.seat_goods231x231).into(ViewHolder.get<ImageView>(convertView, R.id.iv_gift_cover))
            ViewHolder.get<TextView>(convertView, R.id.tv_gift_name).text = vo.marketing_title
            ViewHolder.get<TextView>(convertView, R.id.tv_gift_num).apply {
                visibility = if (vo.quantity == 0) View.GONE else View.VISIBLE
                text = "x${vo.quantity}"
            }
        }
    }
}

/**
 * 预售详情各请求返回的统一处理：记下返回码，成功的数据并入该sku；请求全部返回后，
 * 都成功且静态信息已到则渲染页面，非切换请求中有失败的展示错误页。
 */
internal fun requestOnHttpRequestComplete(responseCodeList: List<Int>, activity: ProductPreSellDetailsActivity, requestSku: String,
                                          count: Ref.IntRef, url: String, httpContext: HttpContext) {
    (responseCodeList as MutableList<Int>).add(httpContext.code)
    if (httpContext.code == 0) {
        val vo = httpContext.getResponseObject<Any>() as? SkuInfoVo
        if (vo != null) activity.dataManager.transformSingleInfo(requestSku, vo)
        if (url.contains("getProductStaticInfo")) activity.isStaticBack = true
    }
    if (count.element > 0) return
    val allOk = responseCodeList.all { it == 0 }
    responseCodeList.clear()
    if (allOk && activity.isStaticBack) {
        activity.doInitLayout()
    } else if (!allOk && !activity.isSwitchRequest) {
        activity.error()
    }
}
