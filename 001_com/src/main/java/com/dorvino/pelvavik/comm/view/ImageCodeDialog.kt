package com.dorvino.pelvavik.comm.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.response.ImageCodeResponse
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.UrlProvider

/**
 * 图形验证码弹框（服务器要求图形验证时，如 100711）：按 requestType 取验证码图片（sys/getImageCode/ →
 * ImageCodeResponse.image_url），点图片换一张；确定时把输入的验证码与弹框交给 submitClick，由调用方
 * 决定何时关闭并带着验证码重新提交。
 */
class ImageCodeDialog private constructor(context: Context, private val requestType: String?,
                                          private val submitClick: ((String, Dialog) -> Unit)?) : Dialog(context) {

    private lateinit var imageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.app_dialog_image_code)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        imageView = findViewById(R.id.iv_image_code)
        val editText = findViewById<EditText>(R.id.et_image_code)
        imageView.setOnClickListener { requestImage() }
        findViewById<android.view.View>(R.id.tv_image_code_cancel).setOnClickListener { dismiss() }
        findViewById<android.view.View>(R.id.tv_image_code_submit).setOnClickListener {
            val code = editText.text.toString().trim()
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showMessage(context, "请输入图形验证码")
            } else {
                submitClick?.invoke(code, this)
            }
        }
        requestImage()
    }

    private fun requestImage() {
        val options = RequestOptions()
        options.setRequestType("post")
        LeHttpHelper(context, options).post(UrlProvider.getB2cUrl("sys/getImageCode"), mapOf("type" to requestType),
                ImageCodeResponse::class.java, object : RequestListener() {
            override fun onHttpRequestSuccess(url: String, httpContext: HttpContext) {
                val imageUrl = (httpContext.responseObject as? ImageCodeResponse)?.image_url
                if (isShowing && !TextUtils.isEmpty(imageUrl)) {
                    ImageHelper.with(context).load(imageUrl, 0).into(imageView)
                }
            }
        })
    }

    companion object {
        class Builder(private val context: Context) {
            private var requestType: String? = null
            private var submitClick: ((String, Dialog) -> Unit)? = null

            /** 业务类型，如 "loginto"、"Registerto"、"preSaleAllto" */
            fun setRequestType(requestType: String?): Builder {
                this.requestType = requestType
                return this
            }

            fun setSubmitClick(submitClick: (String, Dialog) -> Unit): Builder {
                this.submitClick = submitClick
                return this
            }

            fun build(): ImageCodeDialog {
                return ImageCodeDialog(context, requestType, submitClick)
            }
        }
    }
}
