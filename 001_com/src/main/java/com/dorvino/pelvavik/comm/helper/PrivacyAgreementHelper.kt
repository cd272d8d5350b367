/*
 * Decides whether the user still has to accept the privacy agreement, shows the consent dialogs,
 * and refreshes the stored agreement from the server. The stored agreement object and the accepted
 * version string, both kept in SPUtils preferences, are the shared state. isAgreed compares the
 * two, isShowPrivacyAgreementDialog uses that result to open the consent dialog, and either
 * dialog's continue button records the version. requestPrivacyAgreement only replaces the stored
 * object, so a new server version makes the next check fail and the dialog appear again.
 */
package com.dorvino.pelvavik.comm.helper

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.view.dialog.LeDialog
import com.dorvino.pelvavik.model.response.PrivacyAgreementInfoResponse
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.utils.get
import com.pelvavik.library.le_library.comm.utils.put
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseRequest

/**
 * Stateless singleton; all persistent state lives in SPUtils under the protocol object key and the
 * protocol version key.
 */
object PrivacyAgreementHelper {
    /**
     * 是否同意隐私协议
     */
    val isAgreed: Boolean
        get() {
            // Reads the stored agreement first; the bundled raw copy is used only when nothing has
            // been stored yet.
            var protocol = SPUtils.getInstance().get<PrivacyAgreementInfoResponse>(
                "SP_PROTOCOL_OBJ_KEY",
                PrivacyAgreementInfoResponse::class.java
            )
            if (protocol == null) {
                protocol =
                    GsonUtils.fromJson<PrivacyAgreementInfoResponse>(ResourceUtils.readRaw2String(R.raw.privacy_agreement),
                        PrivacyAgreementInfoResponse::class.java)
                // Persisting the bundled copy means later reads, including the one in
                // isShowPrivacyAgreementDialog, find an object without parsing the resource again.
                SPUtils.getInstance().put(
                    "SP_PROTOCOL_OBJ_KEY",
                    protocol
                )
            }
            // "-1" is the default when no version was ever accepted. For example, with a stored
            // version "3" and nothing accepted, "3" != "-1" gives false; after accepting, "3" ==
            // "3" gives true.
            val currentVersion =
                SPUtils.getInstance().getString("SP_PROTOCOL_VERSION_KEY", "-1")
            // 如果版本号一致，则代表用户已经同意过协议
            return if (protocol != null) {
                // A null protocol, meaning neither a stored nor a parsable bundled agreement,
                // counts as agreed, so no dialog is shown.
                protocol.version == currentVersion
            } else true
        }
    
    /**
     * 是否显示隐私协议
     */
    fun isShowPrivacyAgreementDialog(context: Context, callback: Callback?): Boolean {
        // The isAgreed getter also fills the stored object from the bundled resource, so the read
        // below normally finds it.
        if (isAgreed) return false
        
        val protocol = SPUtils.getInstance().get<PrivacyAgreementInfoResponse>(
            "SP_PROTOCOL_OBJ_KEY",
            PrivacyAgreementInfoResponse::class.java
        )
        //本地没有协议，不显示
        if (protocol == null) {
            // Returning false tells the caller no dialog was opened and it should not wait for the
            // callback.
            return false
        }
        ///展示用户协议
        showPrivacyAgreementDialog(context, protocol, callback)
        // True means the dialog is showing and the callback runs only once the user continues.
        return true
    }
    
    /**
     * 展示用户协议
     */
    private fun showPrivacyAgreementDialog(
        context: Context, protocol: PrivacyAgreementInfoResponse,
        callback: Callback?,
    ) {
        LeDialog.Builder(context)
            .create(object : LeDialog.UiBuilder {
                override fun onLayoutInflate(): Int {
                    return R.layout.dialog_privacy_agreement_layout
                }
                
                override fun onViewCreated(dialog: Dialog, view: View) {
                    // Not cancelable, so back or an outside tap cannot close it without a choice
                    // being made.
                    dialog.setCancelable(false)
                    val title = view.findViewById<TextView>(R.id.tv_title)
                    val content = view.findViewById<TextView>(R.id.tv_content)
                    // Builds the consent text with a clickable policy link; setClickSpan styles
                    // only the span appended just before it.
                    SpanUtils.with(content)
                        .append("亲爱的乐友用户，感谢您选择使用乐友平台服务！\n\n")
                        .append("我们深知个人信息对您的重要性，对于收集的个人信息我们都已采取相应的安全措施进行保护，尽力保障您的信息安全。请您充分了解在使用本软件过程中，我们能收集、使用或共享您个人信息的情形，说明如下：\n\n")
                        .append("1. 为提供服务收集使用以下个人信息：为实现账号的注册、登录与验证，我们可能需要收集手机号；为了实现网络身份识别，我们可能需要收集昵称、邮箱及其他；为了实现全球购商品购买与发货，需要进行实名认证，我们可能需要收集身份证号、姓名；为了实现商品或服务的展示，我们可能需要收集设备信息、浏览器类型；为了实现下单交易，我们可能需要收集下单商品、下单时间、支付信息、个人常用设备信息（包括MAC地址等）；为了实现商品配送，我们可能需要收集收货人姓名、收货地址、联系方式；为了实现客服与售后，我们可能需要收集账号、订单、联系方式等信息；为了实现安全风控，我们可能需要收集设备信息、历史账号信息、软件安装列表及其他必需信息。\n\n")
                        .append("2. 为提供服务申请使用的权限：为实现获取周边门店及商品库存、配送追踪和精准推荐等，我们可能申请位置权限；为实现扫码购、商品评价、客服咨询等，我们有可能申请相机、相册权限；为实现与客服进行语音交流等，我们有可能申请音频权限；为方便提醒用户签到，避免漏签，我们有可能申请日历权限。\n\n")
                        .append("3. 与第三方共享的个人信息：为向您提供商品与服务浏览、完成交易等功能，您的个人信息可能与第三方进行共享，我们将根据法律法规要求，不断完善和提升对您个人信息的安全保障水平。\n\n")
                        .append("4. 用户个人信息权益保障：可通过个性化开关、账号注销等形式撤回授权。\n\n")
                        .append("请您仔细阅读并知晓")
                        .append("《乐友隐私政策》")
                        .setClickSpan(Color.parseColor("#007AFF"), false,
                            object : View.OnClickListener {
                                // Opens the policy page with a generic VIEW intent, leaving the
                                // choice of app to the system.
                                override fun onClick(v: View) {
                                    val uri =
                                        Uri.parse("https://www.shop.example/special/privacy-sh/index.php")
                                    context.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            uri
                                        )
                                    )
                                }
                            })
                        .append("该政策对于我们提供的服务和所需的权限等信息有详细说明。如您同意我们的政策内容，请同意并继续使用本软件。我们会不断完善技术和安全管理，保护您的个人信息。")
                        .create()
                    
                    // 协议拒绝按钮被点击
                    val netLayout = view.findViewById<View>(R.id.tv_exit)
                    // Rejecting does not record a version; it hands the same protocol and callback
                    // to the second-chance dialog before closing this one.
                    netLayout.setOnClickListener { // 弹出拒绝用户协议dialog
                        showDeniedDialog(context, protocol, callback)
                        dialog.dismiss()
                    }
                    
                    // 协议同意按钮被点击
                    val confirmLayout = view.findViewById<View>(R.id.tv_next)
                    // Saving the shown version makes isAgreed return true until the stored
                    // object's version changes.
                    confirmLayout.setOnClickListener { // 更新SharePerference中记录的协议版本号
                        SPUtils.getInstance()
                            .put("SP_PROTOCOL_VERSION_KEY", protocol.version)
                        if (callback != null) callback.callback()
                        dialog.dismiss()
                    }
                    title.text = protocol.title
                }
            })
            .show()
    }
    
    /**
     * 展示拒绝用户协议Dialog
     */
    private fun showDeniedDialog(
        context: Context,
        protocol: PrivacyAgreementInfoResponse,
        callback: Callback?,
    ) {
        // Second-chance dialog shown after a rejection, offering either exit or acceptance.
        LeDialog.Builder(context)
            .create(object : LeDialog.UiBuilder {
                override fun onLayoutInflate(): Int {
                    return R.layout.dialog_privacy_agreement_denied_layout
                }
                
                override fun onViewCreated(dialog: Dialog, view: View) {
                    // Also non-cancelable, so the user must exit or accept.
                    dialog.setCancelable(false)
                    val title = view.findViewById<TextView>(R.id.tv_title)
                    val content = view.findViewById<TextView>(R.id.tv_content)
                    
                    // 退出按钮被点击
                    val exitLayout = view.findViewById<View>(R.id.tv_exit)
                    exitLayout.setOnClickListener {
                        // Exits the app after a 500 ms delay on the UI thread; this dialog is left
                        // open and the callback never runs.
                        ThreadUtils.runOnUiThreadDelayed(
                            Runnable { AppUtils.exitApp() }, 500)
                    }
                    
                    val nextLayout = view.findViewById<View>(R.id.tv_next)
                    // Same acceptance path as the first dialog: store the version, notify the
                    // caller, close.
                    nextLayout.setOnClickListener { // 更新SharePerference中记录的协议版本号
                        SPUtils.getInstance()
                            .put("SP_PROTOCOL_VERSION_KEY", protocol.version)
                        if (callback != null) callback.callback()
                        dialog.dismiss()
                    }
                    title.text = "您需要同意本隐私政策, 才能继续使用乐友"
                    SpanUtils.with(content)
                        .append("您可再次查看")
                        .append("《乐友隐私政策》")
                        .setClickSpan(Color.parseColor("#007AFF"), false, object : View.OnClickListener {
                            override fun onClick(v: View) {
                                val uri =
                                    Uri.parse("https://www.shop.example/special/privacy-sh/index.php")
                                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                            }
                        })
                        .append("全文")
                        .create()
                }
            })
            .show()
    }
    
    /**
     * 请求用户协议内容
     */
    fun requestPrivacyAgreement(context: Context?) {
        // Sends a POST that is dropped if the calling activity finishes and shows no toast, so the
        // refresh runs silently in the background.
        val options = RequestOptions("post")
        options.setCancelIfActivityFinish(true)
        options.toastDisplay(false)
        LeHttpHelper(context, options)
            .post(
                LeConstant.API.URL_BASE + "user/getPrivacyAgreementInfo/",
                BaseRequest(),
                PrivacyAgreementInfoResponse::class.java,
                object : RequestListener() {
                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                        super.onHttpRequestComplete(url, httpContext)
                        // Only code 0 updates the stored agreement; on any other code the previous
                        // or bundled copy stays in use.
                        if (httpContext.code == 0) {
                            // Overwrites the stored object without touching the accepted version,
                            // so a different version here triggers the consent dialog on the next
                            // check.
                            val response =
                                httpContext.responseObject as PrivacyAgreementInfoResponse
                            // 更新SharePerference中记录的协议内容
                            SPUtils.getInstance().put(
                                "SP_PROTOCOL_OBJ_KEY",
                                response
                            )
                        }
                    }
                })
    }
}
