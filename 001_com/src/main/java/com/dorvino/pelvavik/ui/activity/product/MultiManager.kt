/*
 * Wraps the Udesk multimerchant chat SDK so that building a MultiManager sets up the SDK's shared
 * singleton in one step. A caller fills an IMUdeskMultiBuilder and calls build. The init block
 * then signs the app credentials with the current time and registers the customer data, product
 * card, merchant click handling, optional navigation buttons and two extra function buttons. After
 * that, entryChat opens a chat for the stored or given merchant, and getMerchants and the unread
 * and arrival methods relay SDK results. The companion factories turn app goods and orders into
 * SDK Products or ProductMessage cards.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.udesk.multimerchant.UdeskMultimerchantSDKManager
import cn.udesk.multimerchant.callback.IEntryChatCallback
import cn.udesk.multimerchant.callback.IInitCallBack
import cn.udesk.multimerchant.callback.IMerchantUnreadMsgCnt
import cn.udesk.multimerchant.callback.IMessageArrived
import cn.udesk.multimerchant.config.UdeskMultimerchantConfig
import cn.udesk.multimerchant.core.HttpCallBack
import cn.udesk.multimerchant.core.bean.Products
import cn.udesk.multimerchant.model.CustomerInfo
import cn.udesk.multimerchant.model.ProductMessage
import cn.udesk.multimerchant.model.UdeskMultimerchantFunctionMode
import cn.udesk.multimerchant.model.UdeskMultimerchantNavigationMode
import cn.udesk.multimerchant.presenter.ChatActivityPresenter

import com.blankj.utilcode.util.CollectionUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.DateUtils
import com.dorvino.pelvavik.comm.utils.SignUtils
import com.dorvino.pelvavik.model.MultiMessageVo
import com.dorvino.pelvavik.model.OrderDefaultItemVo
import com.dorvino.pelvavik.ui.activity.order.OrderListActivity
import com.dorvino.pelvavik.ui.activity.order.XnOrderListActivity
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity
import com.dorvino.pelvavik.ui.activity.sale.SaleAfterListActivity
import com.dorvino.pelvavik.ui.activity.user.ComplaintsActivity
import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo
import com.dalsaza.libs.core.comm.utils.GsonHelper
import com.dalsaza.libs.core.comm.utils.LogUtils
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.NumberUtil
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.model.PopStoreInfoVo

import java.util.ArrayList
import java.util.Date

import kotlin.jvm.JvmStatic

/**
 * The private constructor forces creation through IMUdeskMultiBuilder.build. All SDK setup runs in
 * init as a side effect of construction. Because the settings go to the SDK singleton and its
 * global config, a second instance registers everything again.
 */
class MultiManager private constructor(build: MultiManager.IMUdeskMultiBuilder) {

    /**
     * Each value is read from the builder once, here. Changing the builder after build does not
     * affect this instance.
     */
    var mContext: Context = build.context
    var euid: String? = build.getEuid()
    var eName: String? = build.getName()
    /**
     * This is mutable: entryChat overwrites it with a non-empty id, and the product-search extra
     * function reads whatever value it holds at click time.
     */
    var merchantId: String? = build.getMerchantId()

    var productList: Products? = build.getProduct()
    var iInitCallBack: IInitCallBack? = build.getInitCallback()
    var customIcon: List<UdeskMultimerchantNavigationMode>? = build.getCustomIconList()
    /**
     * This stays null until the user taps one of the extra function buttons in the chat, because
     * that callback is the only place it is assigned. Until then setSendProductOrOrder does
     * nothing.
     */
    var presenter: ChatActivityPresenter? = null
        private set

    companion object {
        const val TYPE_PRODUCT_LINK = 22
        const val TYPE_SELECT_PRODUCT = 24
        const val TYPE_SELECT_ORDER = 25
        const val TAG = "MultiManager"

        /**
         * Each map entry becomes one extras row, with the key as its title and the value as its
         * content, in the map's iteration order. Any exception, including one thrown by the
         * extrasMap lambda, is printed and results in null.
         */
        @JvmStatic
        fun createMultipleOrder(image: String?, title: String?, extrasMap: () -> Map<String, String>): Products? {
            try {
                val productsBean = Products.ProductBean()
                productsBean.image = image
                productsBean.title = title
                val map = extrasMap()
                val mutableList = ArrayList<Products.ProductBean.ExtrasBean>(map.size)
                map.forEach {
                    val productBean = Products.ProductBean.ExtrasBean()
                    productBean.title = it.key
                    productBean.content = it.value
                    mutableList.add(productBean)
                }
                productsBean.extras = mutableList
                val products = Products()
                products.product = productsBean
                return products
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 发送商品
         */
        @JvmStatic
        fun createMutiProduct(sendGoodsVo: SendGoodsVo?): Products? {
            // Null input yields null. Otherwise the method builds one Products card with the goods
            // image and title, a detail link formed by appending the sku, and a single extras row
            // holding the raw goodsPrice string. Unlike createSendProduct, this price is not
            // passed through PriceUtils.
            if (sendGoodsVo == null) {
                return null
            }
            try {
                val product = Products()
                val productBean = Products.ProductBean()
                productBean.image = sendGoodsVo.img_url
                productBean.title = sendGoodsVo.goodsTitle
                productBean.url = "https://m.shop.example/#/pages/goodsdetailed/main?sku=" + sendGoodsVo.sku
                val extras = ArrayList<Products.ProductBean.ExtrasBean>()
                val extrasBean = Products.ProductBean.ExtrasBean()
                extrasBean.title = "价格"
                extrasBean.content = sendGoodsVo.goodsPrice
                extras.add(extrasBean)
                productBean.extras = extras
                product.product = productBean
                return product
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 发送订单
         */
        @JvmStatic
        fun createSendOrder(order: OrderDefaultItemVo?): ProductMessage? {
            // Builds a three-line order card in which only the amount and submit-time lines set
            // isBreakX. The image comes from the product at checkedPosition. A position past the
            // end falls back to the first product: checkedPosition 3 with two products uses index
            // 0. With no products, the card has no image.
            if (order == null) {
                return null
            }
            try {

                val productMessage = ProductMessage()
                productMessage.name = "订单编号：" + order.order_id
                if (!CollectionUtils.isEmpty(order.products)) {
                    var selectPos = order.checkedPosition
                    if (selectPos > (order.products.size - 1)) {
                        selectPos = 0
                    }
                    productMessage.imgUrl = order.products[selectPos].le_image
                }
                val paramList = ArrayList<ProductMessage.ParamsBean>()
                val paramsBean = ProductMessage.ParamsBean()
                paramsBean.text = "订单金额： " + PriceUtils.getPrice(order.orders_total_fee)
                paramsBean.isBreakX = true
                paramList.add(paramsBean)

                val submitTimeParamsBean = ProductMessage.ParamsBean()
                submitTimeParamsBean.text = "下单时间：" + getSubmitTime(order.submit_time)
                submitTimeParamsBean.isBreakX = true
                paramList.add(submitTimeParamsBean)

                val statusParamsBean = ProductMessage.ParamsBean()
                statusParamsBean.text = "订单状态：" + order.status_desc
                paramList.add(statusParamsBean)

                productMessage.params = paramList

                return productMessage
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        // A numeric submit time is a timestamp and gets formatted as a date; anything else is shown as is
        private fun getSubmitTime(time: String): String {
            return if (NumberUtil.isValidLong(time)) DateUtils.getDateString(time.toLong(), "yyyy-MM-dd") else time
        }

        /**
         * 发送商品
         */
        @JvmStatic
        fun createSendProduct(sendGoodsVo: SendGoodsVo?): ProductMessage? {
            // The price line goes through PriceUtils and is styled red at size 20. The name and
            // image are copied straight from the goods.
            if (sendGoodsVo == null) {
                return null
            }
            try {
                val productMessage = ProductMessage()
                productMessage.name = sendGoodsVo.goodsTitle
                productMessage.imgUrl = sendGoodsVo.img_url
                val paramList = ArrayList<ProductMessage.ParamsBean>()
                val paramsBean = ProductMessage.ParamsBean()
                paramsBean.text = "价格：" + PriceUtils.getPrice(sendGoodsVo.goodsPrice)
                paramsBean.color = "#FF0000"
                paramsBean.size = 20
                paramList.add(paramsBean)
                productMessage.params = paramList
                return productMessage
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }


        /**
         * Ids 9001 to 9005 are exactly the ones the navigation click handler in init switches on.
         * A list supplied elsewhere with other ids shows buttons that do nothing when tapped.
         */
        @JvmStatic
        fun getDefaultIcon(): List<UdeskMultimerchantNavigationMode> {
            val list = ArrayList<UdeskMultimerchantNavigationMode>()
            val serviceReviewMode = UdeskMultimerchantNavigationMode("服务评价", 9001)
            val urgeOrderMode = UdeskMultimerchantNavigationMode("我要催单", 9002)
            val logisticsMode = UdeskMultimerchantNavigationMode("物流查询", 9003)
            val afterSaleMode = UdeskMultimerchantNavigationMode("售后查询", 9004)
            val complaintMode = UdeskMultimerchantNavigationMode("投诉举报", 9005)
            list.add(serviceReviewMode)
            list.add(urgeOrderMode)
            list.add(logisticsMode)
            list.add(afterSaleMode)
            list.add(complaintMode)
            return list
        }
    }

    init {
        // The current time is converted to whole Unix seconds, so 12345678 ms becomes "12345". The
        // same seconds string is both hashed into the sign and passed to init next to it.
        val timeSecond = (Date().time / 1000).toString()
        val timeSign = "<UDESK_APP_ID><UDESK_APP_KEY>$timeSecond"
        val sha1Str = SignUtils.shaEncode(timeSign)
        UdeskMultimerchantSDKManager.getInstance().init(mContext, "<UDESK_APP_ID>", sha1Str, timeSecond)
        // 设置用户头像
        UdeskMultimerchantConfig.customerUrl = TokenOperation.getUser(mContext).avatar
        //设置商品
        UdeskMultimerchantSDKManager.getInstance().setProducts(productList)
        // The builder's init callback is handed to the SDK together with the customer info.
        // getCustomerInfo fills in the logged-in user's data wherever the builder left the euid or
        // name null.
        UdeskMultimerchantSDKManager.getInstance().setCustomerInfo(getCustomerInfo(), iInitCallBack)

        //点击商户回调
        UdeskMultimerchantSDKManager.getInstance().setIViewClickCallback { merchantId, cardId -> if (cardId == 0) PopShopHomeActivity.jump(mContext, merchantId) }

        //添加自定义功能
        if (!CollectionUtils.isEmpty(customIcon)) {
            // The global navigation flag is set only when a non-empty icon list was given;
            // otherwise it keeps its previous value.
            UdeskMultimerchantConfig.isUseNavigationView = true
            UdeskMultimerchantSDKManager.getInstance().apply {
                setNavigationModes(customIcon)
                setNavigationItemClickCallBack { context, presenter, navigationMode ->
                    LogUtils.i(TAG, "navigationMode.id" + navigationMode.id)
                    // 9001 asks the presenter for a survey, 9002 sends a fixed text message into
                    // the chat, and 9003 to 9005 open app screens. Any other id is logged and
                    // ignored.
                    when (navigationMode.id) {
                        9001 -> {
                            presenter.getHasSurvey(null)
                        }
                        9002 -> {//我要催单
                            presenter.sendTxtMessage("我要催单")
                        }
                        9003 -> {
                            NavigationUtil.navigationTo(context, OrderListActivity::class.java)
                        }
                        9004 -> {
                            NavigationUtil.navigationTo(context, SaleAfterListActivity::class.java)
                        }
                        9005 -> {
                            NavigationUtil.navigationTo(context, ComplaintsActivity::class.java)
                        }
                    }
                }
            }
        }

        //添加自定义扩展功能
        UdeskMultimerchantSDKManager.getInstance().setExtraFunctions(getExtraFunction()) { context, mPresenter, functionMode ->
            presenter = mPresenter
            // The ids here come from getExtraFunction. A null functionMode, or any other id, only
            // records the presenter.
            when (functionMode?.id) {
                TYPE_SELECT_ORDER -> {
                    val intent = Intent(mContext, XnOrderListActivity::class.java)
                    NavigationUtil.navigationTo(mContext, intent)
                }
                TYPE_SELECT_PRODUCT -> {
                    val popStore = PopStoreInfoVo()
                    popStore.pop_store_id = merchantId
                    // Searches within the current merchant's store, using merchantId as it stands
                    // when the button is tapped, including any id set later by entryChat.
                    ProductSearchActivity.jumpForResult(mContext, "", "", "", popStore)
                }
            }

        }
    }


    private fun getCustomerInfo(): CustomerInfo? {
        val customerInfo = CustomerInfo()
        // When the builder left them null, the euid and name fall back to the logged-in user's id
        // and nickname. The cellphone field always receives the user id.
        customerInfo.euid = euid ?: TokenOperation.getUserId(mContext)
        customerInfo.name = eName ?: TokenOperation.getUser(mContext).nickname
        customerInfo.cellphone = TokenOperation.getUserId(mContext)
        return customerInfo
    }

    private fun getExtraFunction(): List<UdeskMultimerchantFunctionMode> {
        val udeskMultimerchantFunctionModes = ArrayList<UdeskMultimerchantFunctionMode>()
        // These two ids must match the when branches in the extra-function callback registered in
        // init.
        val orderMode = UdeskMultimerchantFunctionMode("订单", TYPE_SELECT_ORDER, R.drawable.udesk_send_order)
        val productMode = UdeskMultimerchantFunctionMode("商品", TYPE_SELECT_PRODUCT, R.drawable.udesk_send_goods)
        udeskMultimerchantFunctionModes.add(orderMode)
        udeskMultimerchantFunctionModes.add(productMode)
        return udeskMultimerchantFunctionModes
    }

    private fun setTheme() {
        UdeskMultimerchantConfig.udeskTitlebarBgResId = R.color.udesk_titlebar_bg1
        UdeskMultimerchantConfig.udeskTitlebarTextLeftRightResId = R.color.udesk_color_middle_text
        UdeskMultimerchantConfig.udeskIMLeftTextColorResId = R.color.udesk_color_im_text_left1
        UdeskMultimerchantConfig.udeskIMRightTextColorResId = R.color.udesk_color_im_text_right1
        UdeskMultimerchantConfig.udeskIMAgentNickNameColorResId = R.color.udesk_color_im_left_nickname1
        UdeskMultimerchantConfig.udeskProductNameLinkColorResId = R.color.udesk_color_im_commondity_link1
        UdeskMultimerchantConfig.udeskIMTimeTextColorResId = R.color.udesk_color_im_time_text1
        UdeskMultimerchantConfig.udeskIMTipTextColorResId = R.color.udesk_color_im_tip_text1
        UdeskMultimerchantConfig.udeskbackArrowIconResId = R.drawable.udesk_titlebar_back
        UdeskMultimerchantConfig.udeskCommityBgResId = R.color.udesk_color_im_commondity_bg1
        UdeskMultimerchantConfig.udeskCommityTitleColorResId = R.color.udesk_color_im_commondity_title1
        UdeskMultimerchantConfig.udeskCommitysubtitleColorResId = R.color.udesk_color_im_commondity_subtitle1
        UdeskMultimerchantConfig.udeskCommityLinkColorResId = R.color.udesk_color_im_commondity_link1
    }

    fun getMerchantUnReadMsg(merchant_euid: String, msgCount: IMerchantUnreadMsgCnt) {
        UdeskMultimerchantSDKManager.getInstance().getMerchantUnReadMsg(merchant_euid, msgCount)
    }

    interface MultiMessageListener {
        fun onMultiMessageReceive(messageVo: MultiMessageVo?)
    }

    /**
     * Every outcome reaches the listener exactly once. It gets the parsed data on success, and
     * null when parsing throws, when the SDK reports onSuccessFail, or when onFail fires. With a
     * null listener the request still runs, but its result is dropped.
     */
    fun getMerchants(messageReceive: MultiMessageListener?) {
        UdeskMultimerchantSDKManager.getInstance().getMerchants(object : HttpCallBack {
            override fun onSuccess(message: String) {
                try {
                    LogUtils.i(TAG, message)
                    val messageVo = GsonHelper.build().fromJson(message, MultiMessageVo::class.java)
                    messageReceive?.onMultiMessageReceive(messageVo)
                } catch (e: Exception) {
                    e.printStackTrace()
                    messageReceive?.onMultiMessageReceive(null)
                }

            }

            override fun onSuccessFail(message: String) {
                messageReceive?.onMultiMessageReceive(null)
            }

            override fun onFail(throwable: Throwable) {
                messageReceive?.onMultiMessageReceive(null)
            }
        })
    }

    fun messageArrivedCallback(iMessageArrived: IMessageArrived?) {
        UdeskMultimerchantSDKManager.getInstance().setMessageArrived(iMessageArrived)
    }


    /**
     * This depends on presenter, which exists only after an extra function has been tapped. Before
     * that the call has no effect.
     */
    fun setSendProductOrOrder(products: ProductMessage?) {
        presenter?.sendProductMessage(products)
    }

    fun entryChat(entryChatCallback: IEntryChatCallback? = null) {
        // Delegates with a null merchant id, so the chat opens for the merchantId currently
        // stored.
        entryChat(entryChatCallback, null)
    }

    /**
     * A null or empty merchant_id keeps the stored merchantId. A non-empty one replaces it for
     * this call and every later one, including the product search button. The entry callback is
     * registered before the chat is opened.
     */
    fun entryChat(entryChatCallback: IEntryChatCallback? = null, merchant_id: String? = null) {
        if (!TextUtils.isEmpty(merchant_id)) {
            merchantId = merchant_id
        }

        UdeskMultimerchantSDKManager.getInstance().setEntryChatCallback(entryChatCallback)
        UdeskMultimerchantSDKManager.getInstance().entryChat(mContext, merchantId)
    }

    /**
     * Every setter returns the builder for chaining. build passes the builder to the private
     * constructor, which reads each value once.
     */
    class IMUdeskMultiBuilder(val context: Context) {
        private var mEuid: String? = null
        private var eName: String? = null
        private var mMerchantId: String? = null
        private var customIcon: List<UdeskMultimerchantNavigationMode>? = null

        fun getCustomIconList(): List<UdeskMultimerchantNavigationMode>? = customIcon

        fun setIconList(iconList: List<UdeskMultimerchantNavigationMode>?): IMUdeskMultiBuilder {
            customIcon = iconList
            return this
        }


        fun getEuid(): String? = mEuid

        fun getMerchantId(): String? = mMerchantId

        fun getName(): String? = eName

        fun setEuid(uid: String): IMUdeskMultiBuilder {
            mEuid = uid
            return this
        }

        fun setName(name: String): IMUdeskMultiBuilder {
            eName = name
            return this
        }

        /**
         * Unlike setEuid and setName, this accepts null. In that case entryChat passes a null
         * merchant to the SDK unless it is given an id.
         */
        fun setMerchantId(merchant_id: String?): IMUdeskMultiBuilder {
            mMerchantId = merchant_id
            return this
        }

        private var productList: Products? = null

        fun getProduct(): Products? = productList

        fun setProduct(products: Products?): IMUdeskMultiBuilder {
            productList = products
            return this
        }

        /**
         * setInitCallback must be called before build. The constructor reads this field through
         * getInitCallback, and reading an unset lateinit property throws.
         */
        private lateinit var mInitCallback: IInitCallBack

        fun getInitCallback(): IInitCallBack = mInitCallback

        fun setInitCallback(init: IInitCallBack): IMUdeskMultiBuilder {
            mInitCallback = init
            return this
        }

        fun build(): MultiManager {
            return MultiManager(this)
        }
    }
}
