/*
 * Drives the order cashier screen. It fetches the payable methods, asks the server to sign a
 * payment for the chosen method, starts the matching pay SDK with the signed body, and turns each
 * SDK's own result format into a success flag and a message. Every UI effect goes through the
 * IOrderCashierView given to the constructor. That view also holds the state these methods share:
 * the confirm order, the chosen instalment period count and the current order pay flag. The usual
 * order is requestPaymentMethod, then requestSignAndPay (called directly or from the instalment
 * dialog's confirm button), then handleRequestPayApp, then dispatchPayResult.
 */
package com.dorvino.pelvavik.ui.activity.order.cashier

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView

import cmbapi.CMBRequest

import com.alipay.sdk.app.PayTask
import com.bestpay.app.PaymentTask
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.OrderOperation
import com.dorvino.pelvavik.model.ConfirmOrder
import com.dorvino.pelvavik.model.PayResult
import com.dorvino.pelvavik.model.SensorsOrderVo
import com.dorvino.pelvavik.model.response.GetWxPayReqResponse
import com.dorvino.pelvavik.model.response.OrderCashierPayMethodResponse
import com.brarenor.engine.CILPayEngine
import com.fuiou.pay.sdk.EnvType
import com.fuiou.pay.sdk.FUPayParamModel
import com.fuiou.pay.sdk.FUPaySDK
import com.fuiou.pay.sdk.FUPayType
import com.dalsaza.libs.core.comm.utils.DialogBuilder
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.quanotor.author.JDPayAuthor
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.grand.modle.GrandFieldVo
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil
import com.pelvavik.library.le_library.comm.impl.LeRequestListener
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.DialogViewHelper
import com.pelvavik.library.le_library.model.InstalmentVo
import com.pelvavik.library.le_library.model.request.InstalmentResponse
import com.pelvavik.library.le_library.ui.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx
import com.unionpay.UPQuerySEPayInfoCallback

import java.text.NumberFormat
import java.util.Formatter

import org.json.JSONObject

/**
 * Several pay branches cast mContext to BaseActivity, so the context passed in must be a
 * BaseActivity for those branches. The model shares the same context.
 */
class OrderCashierPresenter(context: Context?, orderCashierView: IOrderCashierView) {
    private var mContext: Context? = null
    /**
     * Always set in init, so in practice it is non-null even though it is declared nullable.
     */
    private var mOrderCashierModelImpl: OrderCashierModelImpl? = null
    private var mOrderCashierView: IOrderCashierView? = null

    init {
        mContext = context
        mOrderCashierView = orderCashierView
        mOrderCashierModelImpl = OrderCashierModelImpl(context)
    }

    /**
     * Instalment options for an amount and serial number. The loading indicator is shown when the
     * request begins and hidden when it completes, whatever the outcome.
     */
    fun requestAliPayAntInstalment(money: Double, serialNum: String, listener: RequestListener? = null) {
        mOrderCashierModelImpl?.requestAliPayAntInstalment(money, serialNum, object : LeRequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                mOrderCashierView?.showLoading()
            }

            override fun onHttpRequestComplete(url: String, context: HttpContext) {
                super.onHttpRequestComplete(url, context)
                mOrderCashierView?.dismissLoading()
            }

            override fun onRequestSuccess(url: String, context: HttpContext) {
                // When a listener is passed, its call returns Unit, so the elvis branch is skipped
                // and the caller handles the response. Only a null listener makes the presenter
                // cast the response to InstalmentResponse and show its own dialog.
                listener?.onHttpRequestSuccess(url, context) ?: buildInstalmentDialog(context.responseObject as InstalmentResponse)
            }

            override fun onRequestFailed(url: String, context: HttpContext) {}
        })
    }

    /**
     * Opens a bottom sheet listing the instalment options, with the option matching the view's
     * stored period count pre-checked. Confirming starts a Huabei payment. requestSignAndPay reads
     * getTempPeriods again, so whichever row the adapter last stored through setTempPeriods is the
     * period count that gets sent.
     */
    private fun buildInstalmentDialog(response: InstalmentResponse) {
        val size = response.data.size
        for (i in 0 until size) {
            val vo = response.data[i]
            val periods = response.data[i].periods
            // Example: stored periods 6 and options 3, 6 and 12 give checked flags false, true,
            // false. With no view, every flag is false.
            vo.native_is_checked = mOrderCashierView != null && periods == mOrderCashierView!!.getTempPeriods()
        }
        val inflater = LayoutInflater.from(mContext)
        val instalmentDialogView = inflater.inflate(R.layout.dialog_instalment_layout, null, false)
        val menuDialogFromBottom = DialogViewHelper.buildMenuDialogFromBottom(mContext, "请选择分期", instalmentDialogView, 380f)
        menuDialogFromBottom.show()
        // Close only dismisses the sheet; no payment request is made.
        instalmentDialogView.findViewById<View>(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener { view ->
            if (menuDialogFromBottom.isShowing) {
                menuDialogFromBottom.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        instalmentDialogView.findViewById<View>(R.id.tv_confirm_button).setOnClickListener { view ->
            if (menuDialogFromBottom.isShowing) {
                menuDialogFromBottom.dismiss()
            }
            // The sheet is dismissed before the sign request starts, so the loading indicator from
            // requestSignAndPay is not hidden behind it.
            requestSignAndPay(PAYMENT_ZHIFUBAO_HUABEI)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        val scrollView: ListView = instalmentDialogView.findViewById(R.id.sv_content)
        // With a null context the adapter is null, the ListView gets no adapter and resetData is
        // skipped.
        val instalmentAdapter = mContext?.let { InstalmentAdapter(it) }
        scrollView.setAdapter(instalmentAdapter)
        instalmentAdapter?.resetData(response.data)
    }

    @SuppressLint("WrongConstant")
    private fun handleRequestPayApp(payMethod: String, response: GetWxPayReqResponse.GetWxBody) {
        if (!TextUtils.isEmpty(response.com_order_flag)) {
            mOrderCashierView?.setCurrentOrderPayFlag(response.com_order_flag)
        }
        when (payMethod) {
            PAYMENT_FUYOU_WEIXIN -> {
                // The view is told the method before the SDK starts.
                mOrderCashierView?.setPayMethod(PAYMENT_FUYOU_WEIXIN)
                val api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID")
                FUPaySDK.setPayEnvType(EnvType.PRO)
                FUPaySDK.setShowFUResultView(false)
                FUPaySDK.initWXApi("WX_APP_ID")

                // Payment continues only if WeChat is installed and its supported API level is at
                // least 570425345. Otherwise a message is shown and nothing is paid.
                if (api.isWXAppInstalled) {
                    val wxSdkVersion = api.wxAppSupportAPI
                    if (wxSdkVersion < 570425345) {
                        ToastUtils.showMessage(mContext, "您的微信版本不支持支付，请更新微信至最新版本")
                    } else {
                        val paramModel = FUPayParamModel()
                        paramModel.mchntCd = response.mchnt_cd
                        paramModel.orderDate = response.order_date
                        // Parsed with the default-locale NumberFormat and truncated by toLong, so
                        // "1234" gives 1234 and "12.5" gives 12. An empty pay_money gives 0.
                        paramModel.orderAmt = if (TextUtils.isEmpty(response.pay_money)) 0L else NumberFormat.getInstance().parse(response.pay_money).toLong()
                        paramModel.orderId = response.serial_num
                        paramModel.backNotifyUrl = response.back_notify_url
                        paramModel.goodsName = "乐友商品"
                        paramModel.goodsDetail = "乐友商品详情"
                        paramModel.orderTmStart = response.order_tm_start
                        paramModel.orderTmEnd = response.order_tm_end
                        paramModel.order_token = response.order_token
                        paramModel.miniprogramType = "2"
                        // The boolean result is mapped to "success" or "cancel", the two strings
                        // the default branch of dispatchPayResult understands. The SDK's own
                        // result text is shown as a toast as well.
                        FUPaySDK.startPayType(mContext as BaseActivity, FUPayType.WX_MINI_PROGRAM, paramModel) { isSuccess, result, fyCode ->
                            dispatchPayResult(payMethod, if (isSuccess) "success" else "cancel")
                            ToastUtils.showMessage(mContext, result)
                        }
                    }
                } else {
                    ToastUtils.showMessage(mContext, "请先安装微信客户端")
                }
            }
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
            // dispatchPayResult then moves back to the main thread before touching the UI.
            PAYMENT_ZHIFUBAO_HUABEI, PAYMENT_ZHIFUBAO -> Thread(Runnable {
                val payTask = PayTask(mContext as BaseActivity)
                val result = payTask.pay(
                        response
                                .sign, true)
                dispatchPayResult(payMethod, result)
            }).start()
            JD_PAY, JD_WHITE_PAY -> {
                val jdPayAuthor = JDPayAuthor()
                // Order id, merchant, app id, sign data and extra info all come straight from the
                // server body.
                jdPayAuthor.author(mContext as BaseActivity, response.orderId, response.merchant, response.appId, response.signData, response.extraInfo)
            }
            PAYMENT_ENETPAY -> jumpToCMBPay(response)
            PAYMENT_ICBC_PAY -> mOrderCashierView?.jumpToIcbcPay(response)
            // The appended payInfo, for example "a=1&sdkVersion=4.0&platform=android_4.0", is used
            // only to build the intent that checks whether an app handles the cashier action.
            // paymentTask.pay receives the unmodified sign.
            PAYMENT_EPAY -> {
                val paymentTask = PaymentTask(mContext as BaseActivity)
                val ePayResult = response.sign
                var payInfo = ePayResult
                payInfo = String.format("$payInfo&sdkVersion=%s&platform=%s", "4.0", "android_4.0")
                try {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString("ORDERPARAMS", payInfo)
                    intent.putExtras(bundle)
                    intent.action = "com.chinatelecom.bestpayclient.Cashier"
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // A null resolve result means no installed app handles the action, so the user
                    // is asked to install the client. Any exception in this block is printed and
                    // ignored.
                    val pme = (mContext as BaseActivity?)!!.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (pme != null) {
                        paymentTask.pay(ePayResult)
                    } else {
                        ToastUtils.showMessage(mContext, "请安装翼支付客户端")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Queries the device's SE pay info first. An error shows all four error fields joined
            // by spaces. A result starts SE pay with response.sign, mode "00" and the tn value
            // received from the query.
            PAYMENT_MOBILE_PAY -> UPPayAssistEx.getSEPayInfo(mContext, object : UPQuerySEPayInfoCallback {
                override fun onError(errorCode: String?, errorMsg: String?, errorDesc: String?, detailErrorCode: String?) {
                    ToastUtils.showMessage(mContext, "$errorCode $errorMsg $errorDesc $detailErrorCode")
                }

                override fun onResult(seName: String?, tn: String?, sysName: Int, extra: Bundle?) {
                    val mode = "00" // 接入模式
                    val tokenId = null
                    val tokenType: String? = null
                    UPPayAssistEx.startSEPay(mContext, tokenId, tokenType, response.sign, mode, tn)
                }
            })
            PAYMENT_YUN_WEIXIN -> {
                mOrderCashierView?.setPayMethod(PAYMENT_YUN_WEIXIN)
                // The sign is passed to CILPayEngine unchanged; the view is given the method
                // first.
                CILPayEngine.pay(mContext as BaseActivity, response.sign)
            }
            PAYMENT_WEIXIN -> {
                mOrderCashierView?.setPayMethod(PAYMENT_WEIXIN)
                val api: IWXAPI = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID")
                // Registration happens before the install check and again before building the
                // request.
                api.registerApp("WX_APP_ID")
                if (api.isWXAppInstalled) {
                    //先判断当前微信版本是否支持微信支付的功能
                    val wxSdkVersion = api.wxAppSupportAPI
                    if (wxSdkVersion < 570425345) {
                        ToastUtils.showMessage(mContext, "您的微信版本不支持支付，请更新微信至最新版本")
                    } else {
                        api.registerApp("WX_APP_ID")
                        val request = PayReq()
                        // Every field except packageValue comes from the server's signed body;
                        // packageValue is the fixed "Sign=WXPay".
                        request.appId = response.appid
                        request.partnerId = response.partnerid
                        request.prepayId = response.prepayid
                        request.nonceStr = response.noncestr
                        request.timeStamp = response.timestamp
                        request.packageValue = "Sign=WXPay"
                        request.sign = response.sign
                        api.sendReq(request)
                    }
                } else {
                    ToastUtils.showMessage(mContext, "请先安装微信客户端")
                }
            }
            PAYMENT_CHINA_PAY -> {
                // startPay returns a status code. Only PLUGIN_NOT_INSTALLED (-1) and
                // PLUGIN_NEED_UPGRADE (2) lead to anything here: a prompt whose two buttons both
                // just dismiss it. Any other code does nothing in this method.
                val result = UPPayAssistEx.startPay(mContext, null, null, response.sign, "00")
                when (result) {
                    PLUGIN_NOT_INSTALLED, PLUGIN_NEED_UPGRADE -> {
                        val builder = AlertDialog.Builder(mContext)
                        builder.setTitle("提示")
                        builder.setMessage("完成购买需要安装银联支付控件，是否安装？")
                        builder.setNegativeButton("确定") { dialog, which ->
                            dialog.dismiss()
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                        }
                        //点击取消按钮，不需要安装
                        builder.setPositiveButton("取消") { dialog, which ->
                            dialog.dismiss()
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                        }
                        builder.create().show()
                    }
                }
            }
            else -> ToastUtils.showMessage(mContext, "未知的支付方式$payMethod")
        }
    }

    private fun jumpToCMBPay(response: GetWxPayReqResponse.GetWxBody?) {
        // Hands the whole body to the view, which performs the bank jump.
        mOrderCashierView?.jumpToCmBPay(response)
    }

    /**
     * Called first in requestSignAndPay, so the chosen method is tracked even when the sign
     * request fails.
     */
    private fun onEventPayMethod(payMethod: String) {
        AppTrackUtils.trackPayMethod(mContext, payMethod)
    }

    /**
     * Converts an SDK result into a PayVo on the main thread, since the Alipay path calls it from
     * a worker thread. The type of params depends on payment. Alipay and Huabei expect a raw
     * result string, JD expects a JSON string, Epay expects an Int result code, and every other
     * method expects "success" or "cancel". The message is always shown; only success calls
     * dispatchSuccessPage.
     */
    fun dispatchPayResult(payment: String, params: Any) {
        ThreadPoolUtil.runOnMainThread(Runnable {
            val vo: PayVo = PayVo()
            when (payment) {
                PAYMENT_ZHIFUBAO_HUABEI, PAYMENT_ZHIFUBAO -> {
                    //支付宝
                    val payResult: PayResult? = PayResult(params as String?)
                    // Mapping: "9000" means success, "8000" means the result is being confirmed,
                    // "6001" means awaiting payment, and any other status, including null, means
                    // failed. Example: "8000" gives success false with the confirming message.
                    val resultInfo: String? = payResult?.getResultStatus()
                    // 判断resultStatus 为“9000”则代表支付成功
                    when (resultInfo) {
                        "9000" -> {
                            vo.success = true
                            vo.message = "支付成功"
                        }

                        "8000" -> {
                            vo.success = false
                            vo.message = "支付结果确认中"
                        }

                        "6001" -> {
                            vo.success = false
                            vo.message = "待支付"
                        }

                        else -> {
                            vo.success = false
                            vo.message = "支付失败"
                        }
                    }
                }
                JD_PAY, JD_WHITE_PAY -> {
                    //京东白条
                    var payResultStr: String = ""
                    try {
                        // A null or malformed JSON string throws inside the try. payResultStr then
                        // stays empty and the result falls to failed. JDP_PAY_CANCEL counts as
                        // awaiting payment, not failed.
                        payResultStr = JSONObject(params as String?).optString("payStatus")
                    } catch (e: Exception) {
                    }
                    if (payResultStr == "JDP_PAY_SUCCESS") {
                        vo.success = true
                        vo.message = "支付成功"
                    } else if (payResultStr == "JDP_PAY_CANCEL") {
                        vo.success = false
                        vo.message = "待支付"
                    } else {
                        vo.success = false
                        vo.message = "支付失败"
                    }
                }
                // RESULT_OK means success, RESULT_CANCELED means awaiting payment, 512 means
                // accepted, and any other code, including null, gives the unknown-error message.
                PAYMENT_EPAY -> {
                    //翼支付
                    val data = params as Int?
                    if (data == Activity.RESULT_OK) {
                        vo.success = true
                        vo.message = "支付成功"
                    } else if (data == Activity.RESULT_CANCELED) {
                        vo.success = false
                        vo.message = "待支付"
                    } else if (data == 512) {
                        vo.success = false
                        vo.message = "已受理"
                    } else {
                        vo.success = false
                        vo.message = "未知错误"
                    }
                }
                else -> {
                    // Matches the "success" and "cancel" strings produced in the Fuiou branch. Any
                    // other string, or null, counts as failed.
                    val message: String? = params as String?
                    if (message == "success") {
                        vo.success = true
                        vo.message = "支付成功"
                    } else if (message == "cancel") {
                        vo.success = false
                        vo.message = "待支付"
                    } else {
                        vo.success = false
                        vo.message = "支付失败"
                    }
                }
            }
            ToastUtils.showMessage(mContext, vo.message)
            // The toast above appears for every result; only a successful one moves to the success
            // page.
            if (vo.success) {
                mOrderCashierView?.dispatchSuccessPage(payment)
            }
        })
    }

    /**
     * Builds the bank pay request from the server body. The "%1s%2s" widths pad only short values:
     * an empty prefix becomes one space, and data shorter than two characters is padded to two.
     * Longer values are simply concatenated, and a null prints as "null".
     */
    fun getCMBRequestByInput(response: GetWxPayReqResponse.GetWxBody): CMBRequest {
        val sb: String = Formatter().format("%1s%2s", response.cmbc_json_prefix, response.jsonRequestData).toString()
        val request = CMBRequest()
        request.requestData = sb
        request.CMBJumpAppUrl = response.cmbc_jump_url
        request.CMBH5Url = response.cmbc_h5_url
        request.method = "pay"
        request.isShowNavigationBar = true
        return request
    }

    /**
     * Nothing is tracked when the view or its SensorsOrderVo is null. The order source is taken
     * from the stored tracking data of the first product's sku. It stays "其他" when there are no
     * products or the stored source is empty.
     */
    fun onEventPayOrder(paymentMethod: String) {
        val vo: SensorsOrderVo? = mOrderCashierView?.getSensorsOrderVo()
        if (vo != null) {
            var orderSource: String = "其他"
            if (vo.products != null && !vo.products.isEmpty()) {
                val storage = AppTrackUtils.getProduct(mContext, vo.products[0].sku)
                if (!TextUtils.isEmpty(storage.orderSource)) {
                    orderSource = storage.orderSource!!
                }
            }
            AppTrackUtils.trackPayOrder(mContext, vo.orderID, vo.orderType, mOrderCashierView?.getConfirmOrder()?.payable_amount, paymentMethod, orderSource)
        }
    }

    /**
     * Sends one tracking event per product with that product's stored source. It also collects one
     * GrandFieldVo per product and reports them all together in a single "buy" request after the
     * loop.
     */
    fun onEventPayOrderDetail(paymentMethod: String) {
        val vo: SensorsOrderVo? = mOrderCashierView?.getSensorsOrderVo()
        if (vo != null) {
            val fieldVos: ArrayList<GrandFieldVo> = ArrayList<GrandFieldVo>()
            val productSize: Int = vo.products.size
            for (i in 0 until productSize) {
                val product = vo.products[i]
                val storage = AppTrackUtils.getProduct(mContext, product.sku)
                val fieldVo = GrandFieldVo()
                fieldVo.itemid = product.sku
                fieldVo.action_num = product.qty
                fieldVo.scene_type = storage.sceneType
                fieldVo.rec_requestid = storage.requestId
                fieldVo.keyword = storage.keyword
                fieldVo.search_cateid = storage.searchTypeId
                fieldVos.add(fieldVo)
                AppTrackUtils.trackPayOrders(mContext, product.sku, product.qty, vo.orderID, vo.orderType, mOrderCashierView?.getConfirmOrder()?.payable_amount, paymentMethod, storage.orderSource)
            }
            GrandUtil.requestMultiple(mContext, "buy", fieldVos)
        }
    }

    //请求支付方式
    fun requestPaymentMethod() {
        // Falls back to an empty ConfirmOrder when the view or its order is null, so the request
        // is still sent.
        mOrderCashierModelImpl?.requestPaymentMethod(mOrderCashierView?.getConfirmOrder() ?: ConfirmOrder(), object : LeRequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                mOrderCashierView?.showLoading()
            }

            override fun onHttpRequestComplete(url: String, context: HttpContext) {
                super.onHttpRequestComplete(url, context)
                mOrderCashierView?.dismissLoading()
            }

            override fun onRequestSuccess(url: String, context: HttpContext) {
                val response: OrderCashierPayMethodResponse = context.responseObject as OrderCashierPayMethodResponse
                mOrderCashierView?.updateUi(response)
            }

            override fun onRequestFailed(url: String, context: HttpContext) {
                // For code 999000 the server message is shown in a dialog whose confirm button
                // finishes the activity, leaving the cashier. Every other failure is passed to the
                // view as an error message.
                if (context.code == 999000) {
                    val dialogBuilder = DialogBuilder.buildAlertDialog(mContext, "", context.message)
                    dialogBuilder.setPositiveButton("确认") { dialog, which ->
                        if (mContext is BaseActivity) {
                            (mContext as BaseActivity).finish()
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    dialogBuilder.show()
                } else {
                    mOrderCashierView?.requestError(context.message)
                }
            }
        })
    }

    fun requestSignAndPay(payment: String) {
        onEventPayMethod(payment)
        // Maps app-side method keys to the names sent to the server. "chinapay" and "mobilepay"
        // become "unionpay", "weixin_pay" becomes "weixin", and any other key is sent as is.
        var noticePayMethod = if (payment == "chinapay" || payment == "mobilepay") PAYMENT_ZHIFUPAY_CHINA_PAY else if (payment == "weixin_pay") PAYMENT_ZHIFUPAY_WEIXIN else payment
        // The period count is sent only for Huabei (the view's stored count) and JD white pay (0).
        // It is null for every other method.
        var num: Int? = null
        if (payment == PAYMENT_ZHIFUBAO_HUABEI) {
            num = mOrderCashierView?.getTempPeriods()
        } else if (payment == JD_WHITE_PAY) {
            num = 0
        }
        OrderOperation.requestPay(mContext, mOrderCashierView?.getConfirmOrder(), noticePayMethod, num, object : LeRequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                mOrderCashierView?.showLoading()
            }

            override fun onHttpRequestComplete(url: String, context: HttpContext) {
                super.onHttpRequestComplete(url, context)
                mOrderCashierView?.dismissLoading()
            }

            override fun onRequestSuccess(url: String, context: HttpContext) {
                val response: GetWxPayReqResponse = context.responseObject as GetWxPayReqResponse
                // The original app-side key is passed on, not the server name. "mobilepay", for
                // example, still reaches the SE pay branch even though "unionpay" was sent.
                handleRequestPayApp(payment, response.body)
            }

            override fun onRequestFailed(url: String, context: HttpContext) {}
        })
    }

    /**
     * Starts as failed with an empty message. Every branch of dispatchPayResult sets both fields
     * before use.
     */
    private class PayVo {
        var success: Boolean = false
        var message: String = ""
    }

    /**
     * Declared inner so that row clicks can write the chosen period count into the presenter's
     * view.
     */
    inner class InstalmentAdapter(context: Context) : BaseFrameAdapter<InstalmentVo>(context) {
        override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            return inflater.inflate(R.layout.adapter_instalment_layout, parent, false)
        }

        override fun onViewAttach(position: Int, item: InstalmentVo, convertView: View) {
            // Checks only the tapped position, stores its periods on the view and redraws.
            // Example: tapping position 2 of 3 rows gives flags false, false, true.
            val onClickListener: View.OnClickListener? = View.OnClickListener {
                val size: Int = getData().size
                for (i in 0 until size) {
                    getData().get(i)!!.native_is_checked = (i == position)
                }
                mOrderCashierView?.setTempPeriods(item.periods)
                notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            convertView.findViewById<View>(R.id.rb_check_box).setOnClickListener(onClickListener)
            // The row and its radio button share one listener, so tapping either selects the row.
            // In the title text, %2d pads single-digit period counts with a leading space.
            convertView.setOnClickListener(onClickListener)
            (convertView.findViewById<View>(R.id.rb_check_box) as RadioButton).setChecked(item.native_is_checked)
            (convertView.findViewById<View>(R.id.tv_item_title) as TextView).text = Formatter().format("%1sx%2d期", PriceUtils.getPrice(item.prin_and_fee), item.periods).toString()
            (convertView.findViewById<View>(R.id.tv_item_content) as TextView).text = Formatter().format("含手续费%s/期", PriceUtils.getPrice(item.each_fee)).toString()
        }
    }

    /**
     * App-side payment method keys matched in handleRequestPayApp and dispatchPayResult. The
     * PAYMENT_ZHIFUPAY values are only the names sent to the server by requestSignAndPay.
     */
    companion object {
        //支付宝
        const val PAYMENT_ZHIFUBAO: String = "zhifubao"

        //支付宝花呗
        const val PAYMENT_ZHIFUBAO_HUABEI: String = "zhifubao_huabei"

        //微信支付
        const val PAYMENT_WEIXIN: String = "weixin_pay"

        //银联侧支付
        const val PAYMENT_CHINA_PAY: String = "chinapay"

        /**
         * Sent to the server as "unionpay" but handled locally by the SE pay branch.
         */
        const val PAYMENT_MOBILE_PAY: String = "mobilepay"

        //一网通
        const val PAYMENT_ENETPAY: String = "enetpay"

        //安卓闪付
        const val PAYMENT_ANDROID_PAY: String = "androidPay"

        //迅联微信
        const val PAYMENT_YUN_WEIXIN: String = "xunlian_weixin"

        //富友微信
        const val PAYMENT_FUYOU_WEIXIN: String = "fuiou_weixin"

        //富有侧支付方式
        const val PAYMENT_ZHIFUPAY_CHINA_PAY: String = "unionpay"
        const val PAYMENT_ZHIFUPAY_WEIXIN: String = "weixin"

        //翼支付
        const val PAYMENT_EPAY: String = "epay"

        const val PAYMENT_ICBC_PAY: String = "icbc_pay"

        //京东支付
        const val JD_PAY: String = "jd_pay"

        //京东白条
        const val JD_WHITE_PAY: String = "jd_white_pay"
        const val EPAY_REQUEST_CODE: Int = 1000
        /**
         * Compared with the status returned by UPPayAssistEx.startPay in the China pay branch.
         */
        const val PLUGIN_NOT_INSTALLED: Int = -1
        const val PLUGIN_NEED_UPGRADE: Int = 2
    }
}
