/*
 * Wires the app's customer-service chat into the Udesk SDK: it builds the chat configuration, the
 * product cards and the order messages that the chat sends. makeBuilder produces a
 * UdeskConfig.Builder whose extra-function handler reads the commodityItem field, so
 * createCommodity must run first for a product-link send to carry a card. Each extra-function tap
 * first notifies the optional callback, then branches on the companion constants to send that card
 * or open the order list or product search screen. The user's nickname, id and avatar are read
 * from TokenOperation when the builder is made, and sendCustomerOrder reports an order straight
 * through the SDK singleton.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.udesk.JsonUtils
import cn.udesk.UdeskSDKManager
import cn.udesk.aac.UdeskViewMode
import cn.udesk.config.UdeskConfig
import cn.udesk.model.FunctionMode
import cn.udesk.model.NavigationMode
import cn.udesk.model.UdeskCommodityItem
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.OrderDefaultItemVo
import com.dorvino.pelvavik.ui.activity.order.XnOrderListActivity
import com.dorvino.pelvavik.ui.activity.user.ComplaintsActivity
import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.config.LeSettingInfo
import org.json.JSONObject
import udesk.core.model.OrderBean
import udesk.core.model.Product

class IMManager(val mContext: Context) {
    /**
     * Set only by createCommodity; the TYPE_PRODUCT_LINK branch sends whatever is stored here,
     * which stays null until createCommodity has run.
     */
    var commodityItem: UdeskCommodityItem? = null
    /**
     * Optional listener; when set, it is told about every extra-function tap before the tap is
     * dispatched.
     */
    var callback: SendCallBack? = null

    /**
     * Rebuilt on every read from the stored user, so a builder gets the user as they are when
     * makeBuilder is called.
     */
    private val defaultUserInfo: Map<String, String>
        get() {

            val user = TokenOperation.getUser(mContext)


            val userInfo = HashMap<String, String>()
            // Keys are added only for non-empty values, so a user with neither field yields an
            // empty map rather than blank entries.
            if (!TextUtils.isEmpty(user.nickname)) {
                userInfo["nick_name"] = user.nickname
            }

            if (!TextUtils.isEmpty(user.user_id)) {
                userInfo["customer_token"] = user.user_id
            }

            return userInfo
        }

    /**
     * Replaces any earlier item, so the latest call decides which card a later product-link tap
     * sends.
     */
    fun createCommodity(productName: String?, productPrice: String?, productCover: String?, sku: String?): UdeskCommodityItem {
        commodityItem = UdeskCommodityItem()
        commodityItem!!.title = productName
        commodityItem!!.subTitle = productPrice
        commodityItem!!.thumbHttpUrl = productCover
        // The link is the fixed product-page prefix followed by the SKU; a null sku is appended as
        // the text "null".
        commodityItem!!.commodityUrl = "https://m.shop.example/product/single/sku/" + sku
        return commodityItem as UdeskCommodityItem
    }

    /**
     * Returns null instead of throwing if building the card fails, so callers must handle a null
     * product.
     */
    fun createProduct(sendGoodsVo: SendGoodsVo): Product? {
        try {
            val product = Product()
            product.url = "https://m.shop.example/product/single/sku/" + sendGoodsVo.sku
            product.imgUrl = sendGoodsVo.img_url
            product.name = sendGoodsVo.goodsTitle
            // 保留字段
            val customJsonObject = JSONObject()
            customJsonObject.put("自定义key", "自定义value")
            customJsonObject.put("key", "value")
            product.customParameters = customJsonObject
            //自定义样式信息
            val udeskParamsBeans = ArrayList<Product.ParamsBean>()

            // The grey label and the red price are added in this order, so the label comes first
            // on the card.
            val paramsBean = Product.ParamsBean()
            paramsBean.text = "价格："
            paramsBean.color = "#C1B6B6"
            paramsBean.isFold = false
            paramsBean.isBreakX = false
            paramsBean.size = 12


            val priceParamsBean = Product.ParamsBean()
            priceParamsBean.text = sendGoodsVo.goodsPrice
            priceParamsBean.color = "#E6321A"
            priceParamsBean.isFold = true
            priceParamsBean.isBreakX = true
            priceParamsBean.size = 16


            udeskParamsBeans.add(paramsBean)
            udeskParamsBeans.add(priceParamsBean)


            product.params = udeskParamsBeans
            return product
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Builds a new list on each read; the ids given here are the values that the makeBuilder
     * handler matches against.
     */
    val extraFunctions: List<FunctionMode>
        get() {
            val modes = ArrayList<FunctionMode>()
            val udeskOrderMode = FunctionMode("订单", TYPE_SELECT_ORDER, R.drawable.udesk_send_order)
            val udeskProductMode = FunctionMode("商品", TYPE_SELECT_PRODUCT, R.drawable.udesk_send_goods)
            modes.add(udeskOrderMode)
            modes.add(udeskProductMode)
            return modes
        }

    /**
     * A fresh builder is returned on each call; the caller still has to finish it and start the
     * chat.
     */
    fun makeBuilder(): UdeskConfig.Builder {

        val benefitNavigations = ArrayList<NavigationMode>()
        // Id 1001 is the only navigation entry, and both navigation handlers below react to that
        // id alone.
        val action = NavigationMode("投诉举报", 1001)
        benefitNavigations.add(action)

        val builder = UdeskConfig.Builder()

        val leSetting = LeSettingInfo.setting
        // Falls back to an empty group id when the settings, their udesk_map or its group_id entry
        // is missing.
        var groupId = ""
        if (leSetting?.udesk_map != null && leSetting.udesk_map.get("group_id") != null) {
            groupId = leSetting.udesk_map.get("group_id")!!
        }

        builder
                .setUdeskTitlebarBgResId(R.color.udesk_titlebar_bg1)
                .setNavigations(true, benefitNavigations) { activity, view, navigationMode, url ->
                    if (navigationMode.id == 1001) {
                        NavigationUtil.navigationTo(activity, ComplaintsActivity::class.java)
                    }
                }
                .setRobotNavigations(true, benefitNavigations) { activity, view, navigationMode, url ->
                    if (navigationMode.id == 1001) {
                        NavigationUtil.navigationTo(activity, ComplaintsActivity::class.java)
                    }
                }
                .setUdeskTitlebarMiddleTextResId(R.color.udesk_color_middle_text)
                .setUdeskTitlebarRightTextResId(R.color.udesk_color_right_text)
                .setUdeskIMLeftTextColorResId(R.color.udesk_color_im_text_left1)
                .setUdeskIMRightTextColorResId(R.color.udesk_color_im_text_right1)
                .setUdeskIMAgentNickNameColorResId(R.color.udesk_color_im_left_nickname1)
                .setUdeskIMCustomerNickNameColorResId(R.color.udesk_color_im_right_nickname1)
                .setUdeskIMTimeTextColorResId(R.color.udesk_color_im_time_text1)
                .setUdeskIMTipTextColorResId(R.color.udesk_color_im_tip_text1)
                .setUdeskbackArrowIconResId(R.drawable.udesk_titlebar_back)
                .setUdeskCommityBgResId(R.color.udesk_color_im_commondity_bg1)
                .setUdeskCommityTitleColorResId(R.color.udesk_color_im_commondity_title1)
                .setUdeskCommitysubtitleColorResId(R.color.udesk_color_im_commondity_subtitle1)
                .setUdeskCommityLinkColorResId(R.color.udesk_color_im_commondity_link1)
                .setUdeskProductRightNameLinkColorResId(R.color.udesk_color_333333)
                .setUdeskProductMaxLines(2)
                .setUseVoice(true)
                .setUserSDkPush(false)
                .setUsefile(false)
                .setUseMap(false)
                .setUseSmallVideo(false)
                .setScaleMax(1024)
                .setUserForm(false)
                .setChannel("android")
                .setDefaultUserInfo(defaultUserInfo)
                .setUseNavigationSurvy(true)
                .isShowCustomerNickname(false)

                .isShowCustomerHead(true)
                .setCustomerUrl(TokenOperation.getUserIcon(mContext))
                .setGroupId(groupId, false)
                .setExtreFunctions(extraFunctions) { context, mode, position, url ->
                    if (callback != null) {
                        // Fires for every tap, including positions that match none of the branches
                        // below.
                        callback!!.onSend(mode)
                    }
                    // A position that matches none of the three constants does nothing beyond the
                    // callback.
                    when (position) {
                        TYPE_PRODUCT_LINK -> {
                            mode.sendCommodityMessage(commodityItem)
                        }
                        TYPE_SELECT_ORDER -> {
                            // Both screens are opened with the manager's context, not the context
                            // handed to the handler.
                            val intent = Intent(mContext, XnOrderListActivity::class.java)
                            NavigationUtil.navigationTo(mContext, intent)
                        }
                        TYPE_SELECT_PRODUCT -> {
                            val searchIntent = Intent(mContext, ProductSearchActivity::class.java)
                            searchIntent.putExtra("BUNDLE_PRODUCT_STATUS", 1)
                            NavigationUtil.navigationTo(mContext, searchIntent)
                        }
                    }
                }



        return builder
    }

    interface SendCallBack {
        fun onSend(udeskViewMode: UdeskViewMode)
    }

    /**
     * Copies the order's description, submit time, total price, id and status into an OrderBean,
     * turns it into JSON and sends it with the SDK's domain, app key and app id and the current
     * user's id.
     */
    fun sendCustomerOrder(orderInfoVo: OrderDefaultItemVo) {
        val orderInfo = OrderBean()
        orderInfo.name = orderInfoVo.ext_desc
        orderInfo.order_at = orderInfoVo.submit_time
        orderInfo.price = orderInfoVo.total_sale_price
        orderInfo.order_no = orderInfoVo.order_id
        orderInfo.status = orderInfoVo.order_status
        val userId = TokenOperation.getUserId(mContext)
        UdeskSDKManager.getInstance().sendCustomerOrder(UdeskSDKManager.getInstance().getDomain(mContext), UdeskSDKManager.getInstance().getAppkey(mContext), userId, UdeskSDKManager.getInstance().getAppId(mContext), JsonUtils.getOrderJson(orderInfo))
    }

    companion object {
        const val TAG = "IMManager"
        const val TYPE_PRODUCT_LINK = 22
        const val TYPE_SELECT_ORDER = 25//我的订单
        const val TYPE_SELECT_PRODUCT = 24 //选择商品
    }


}
