/*
 * A singleton that asks a logged-in user for a satisfaction survey and offers it again only after
 * the calendar month has changed since it was last shown. init stores the context and sets enable
 * from a saved timestamp. registerService then starts each AFeedbackService with one shared
 * callback, and when any of them fires (or showActiveDialog is called), every service is freed and
 * the survey dialog opens. A positive answer posts the result at once; a negative one fetches the
 * reasons for sourceType and opens a second dialog for picking reasons or typing text. All state
 * lives in the shared instance, so init must run before setSource and registerService, which do
 * nothing while enable is false.
 */
package com.dorvino.pelvavik.comm.operation

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvino.pelvavik.busmodule.R
import com.dorvino.pelvavik.comm.service.AFeedbackService
import com.dalsaza.libs.core.comm.view.dialog.LeDialog
import com.dorvino.pelvavik.model.FeedbackItemVo
import com.dorvino.pelvavik.model.FeedbackVo
import com.dorvino.pelvavik.model.request.FeedbackDetailRequest
import com.dorvino.pelvavik.model.request.FeedbackListRequest
import com.dorvino.pelvavik.model.response.FeedbackListResponse
import com.dorvino.pelvavik.ui.adapter.FeedbackAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseResponse
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * The constructor is private, so the only instance is the one held by the companion.
 */
class FeedbackOperation private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance once, even if several threads touch it first at
         * the same time.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FeedbackOperation()
        }
    }

    /**
     * Services started by registerService. They are freed and the list is cleared when the
     * callback fires, when init runs with enable true, or in free().
     */
    private var serviceList = ArrayList<AFeedbackService>()
    /**
     * Shared by every registered service; the service argument is ignored, so whichever service
     * fires first frees all of them before the dialog is shown.
     */
    private var callback = object : Callback {
        override fun callback(service: AFeedbackService?) {
            // Checked here as well because showActiveDialog calls this callback directly,
            // bypassing registerService.
            if (enable) {
                if (serviceList.isNotEmpty()) {
                    serviceList.forEach {
                        it.free()
                    }
                    serviceList.clear()
                }
                showFeedbackDialog()
            }
        }
    }

    /**
     * Set by init and used for the login check, HTTP requests, dialogs and the progress HUD; it is
     * kept on the singleton after the dialogs close.
     */
    var context: Context? = null

    var sourceDetail: String? = null

    /**
     * -1 until setSource runs; no when branch matches it, so the survey title falls to the generic
     * question.
     */
    var sourceType = -1

    /**
     * True until the first init; after that only init recomputes it.
     */
    private var enable = true

    /**
     * 距上次弹出已跨月（或从未弹出）且已登录
     */
    private fun isDiffMoth(): Boolean {
        // -1 marks "never shown", which counts as due. Times are compared as yyyyMM strings, so a
        // stored time in the current month gives equal strings and false, while any earlier month
        // gives true.
        val time = SPUtils.getInstance().getLong("SP_FEEDBACK_TIME_KEY", -1)
        return (if (time != -1L) {
            val nowMills = TimeUtils.getNowMills()
            // nowMills > time keeps a stored time later than the device clock from counting as
            // due.
            nowMills > time && TimeUtils.millis2String(time, "yyyyMM") != TimeUtils.millis2String(nowMills, "yyyyMM")
        } else
            true) && TokenOperation.isLogin(context)
    }

    /**
     * 提交反馈
     */
    internal fun requestFeedbackDetailSubmit(sourceDetail: String?, sourceType: Int?, feedbackType: Int?,
                                             feedbackList: List<Int>?, supplement: String?, listener: RequestListener?) {
        // Both requests use POST, are cancelled if the activity finishes, and show no toast, so
        // every caller reports its own result.
        LeHttpHelper(context, RequestOptions().apply {
            requestType = "post"
            isCancelIfActivityFinish = true
            toastDisplay(false)
        }).post(LeConstant.API.URL_BASE + "product/insertSatisfactionSurvey/", FeedbackDetailRequest().apply {
            this.source_detail = sourceDetail
            this.feedback_source = sourceType
            this.feedback_results = feedbackType
            this.feedback_detail = feedbackList
            this.supplement = supplement
        }, BaseResponse::class.java, listener)
    }

    /**
     * 获取不喜欢理由
     */
    private fun requestFeedbackList(sourceType: Int, listener: RequestListener?) {
        // Fetches the dislike reasons configured for sourceType; the listener receives a
        // FeedbackListResponse.
        LeHttpHelper(context, RequestOptions().apply {
            requestType = "post"
            isCancelIfActivityFinish = true
            toastDisplay(false)
        }).post(LeConstant.API.URL_BASE + "product/getSatisfactionSurveyConfig/", FeedbackListRequest().apply {
            this.feedback_source = sourceType
        }, FeedbackListResponse::class.java, listener)
    }

    internal fun showDislikeDialog(list: List<FeedbackVo>) {
        // Returns without a dialog when there is no context or its activity is no longer alive.
        if (context == null || !ActivityUtils.isActivityAlive(context)) return
        context?.let {
            LeDialog.Builder(it)
                    .setGravity(Gravity.BOTTOM)
                    .show(object : LeDialog.UiBuilder {
                        override fun onLayoutInflate(): Int {
                            return com.dorvino.pelvavik.R.layout.dialog_feedback_dislike_layout
                        }

                        // Enables or disables the submit view and swaps its background to match.
                        private fun setSubmitStatus(view: View, isEnabled: Boolean) {
                            view.isEnabled = isEnabled
                            if (isEnabled) view.setBackgroundResource(com.dorvino.pelvavik.R.drawable.shape_circular_gradient_ff8800_ff5000) else view.setBackgroundResource(com.dorvino.pelvavik.R.drawable.shape_circular_solid_main_grey)
                        }

                        override fun onViewCreated(dialog: Dialog, view: View) {
                            dialog.window?.let {
                                // No dimming behind the sheet, and the window resizes for the soft
                                // keyboard so the text field stays visible.
                                it.attributes = it.attributes.apply {
                                    dimAmount = 0.0f
                                    softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                }
                            }
                            view.findViewById<View>(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener {
                                dialog.cancel()
                            }
                            val tvSubmit = view.findViewById<View>(com.dorvino.pelvavik.R.id.tv_submit)
                            val etExtra = view.findViewById<EditText>(com.dorvino.pelvavik.R.id.et_extra)
                            // Each of the two listeners sets the button from its own input alone,
                            // so the most recent change decides. Typing enables it, and clearing
                            // the text disables it even while reasons are checked.
                            etExtra.addTextChangedListener(object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                    setSubmitStatus(tvSubmit, !StringUtils.isEmpty(s.toString()))
                                }

                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                }

                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                }
                            })
                            val rvReason = view.findViewById<RecyclerView>(com.dorvino.pelvavik.R.id.rv_reason)
                            // Nested scrolling is off so the list scrolls along with the dialog
                            // rather than on its own.
                            rvReason.isNestedScrollingEnabled = false
                            rvReason.isFocusableInTouchMode = false
                            // Ids of the currently checked reasons, sent as feedback_detail on
                            // submit.
                            val feedbackList= ArrayList<Int>()
                            rvReason.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            // Each FeedbackVo is wrapped unchecked, so the dialog always opens
                            // with nothing selected.
                            rvReason.adapter = FeedbackAdapter(ArrayList<FeedbackItemVo>().apply {
                                list.forEach {
                                    add(FeedbackItemVo(false, it))
                                }
                            }).apply {
                                setOnItemClickListener { adapter, _, position ->
                                    val element = adapter.data[position] as FeedbackItemVo
                                    // Toggles the row, then adds the reason id when it becomes
                                    // checked or removes it when it becomes unchecked.
                                    element.checked = !element.checked
                                    if(feedbackList.contains(element.reason.feedback_id)){
                                        if(!element.checked)element.reason.feedback_id?.toInt()?.let { id -> feedbackList.remove(id) }
                                    }
                                    else{
                                        if(element.checked)element.reason.feedback_id?.toInt()?.let { id -> feedbackList.add(id) }
                                    }
                                    // Submit is enabled while at least one reason id is collected.
                                    setSubmitStatus(tvSubmit, feedbackList.isNotEmpty())
                                    // Redraws every row so the toggled checked state shows.
                                    adapter.notifyDataSetChanged()
                                }
                            }
                            tvSubmit.setOnClickListener {
                                // Negative result (0) with the collected ids and whatever text is
                                // in the extra field.
                                requestFeedbackDetailSubmit(sourceDetail, sourceType, 0, feedbackList,
                                        etExtra.text.toString(), object : RequestListener() {
                                    override fun onHttpRequestBegin(url: String) {
                                        super.onHttpRequestBegin(url)
                                        (context as? BaseActivity)?.dialogHUB?.showTransparentProgress()
                                    }

                                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                                        super.onHttpRequestComplete(url, httpContext)
                                        (context as? BaseActivity)?.dialogHUB?.dismiss()
                                        // The HUD is dismissed either way, but the dialog closes
                                        // only on code 0; on any other code it stays open so the
                                        // user can submit again.
                                        if (httpContext.code == 0) {
                                            dialog.cancel()
                                        }
                                    }
                                })
                            }
                            // Starts disabled until a reason is checked or text is typed.
                            setSubmitStatus(tvSubmit, false)
                        }
                    })
        }
    }

    private fun showFeedbackDialog() {
        // Skipped entirely, timestamp included, when the activity is gone, so the survey stays
        // due.
        if (context == null || !ActivityUtils.isActivityAlive(context)) return
        // Saved as soon as the dialog is about to show, before any answer, so closing it without
        // answering still counts as this month's showing.
        SPUtils.getInstance().put("SP_FEEDBACK_TIME_KEY", TimeUtils.getNowMills())
        context?.let {
            LeDialog.Builder(it)
                    .setGravity(Gravity.BOTTOM)
                    .show(object : LeDialog.UiBuilder {
                        override fun onLayoutInflate(): Int {
                            return com.dorvino.pelvavik.R.layout.dialog_feedback_layout
                        }

                        override fun onViewCreated(dialog: Dialog, view: View) {
                            dialog.window?.let {
                                it.attributes = it.attributes.apply {
                                    dimAmount = 0.0f
                                }
                            }
                            // The title follows sourceType: 1, 2, 3 or 4, and 5 each get a
                            // specific question, and any other value (including -1) gets the
                            // generic one.
                            view.findViewById<TextView>(R.id.tv_title).text = when (sourceType) {
                                1 -> "您对本次搜索结果还满意吗？"
                                2 -> "您对本商品详情页还满意吗？"
                                3, 4 -> "您对购物车的功能还满意吗？"
                                5 -> "您对本次购物体验还满意吗？"
                                else -> "以下哪些让您感到不满意？"
                            }
                            view.findViewById<View>(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener {
                                dialog.cancel()
                            }
                            // The thank-you toast appears immediately, before the request
                            // completes; the dialog closes only if the server returns code 0.
                            view.findViewById<View>(com.dorvino.pelvavik.R.id.ll_positive_layout).setOnClickListener {
                                ToastUtils.showShort("感谢您的支持与鼓励~")
                                requestFeedbackDetailSubmit(sourceDetail, sourceType, 1, null, null, object : RequestListener() {
                                    override fun onHttpRequestBegin(url: String) {
                                        super.onHttpRequestBegin(url)
                                        (context as? BaseActivity)?.dialogHUB?.showTransparentProgress()
                                    }

                                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                                        super.onHttpRequestComplete(url, httpContext)
                                        (context as? BaseActivity)?.dialogHUB?.dismiss()
                                        if (httpContext.code == 0) {
                                            dialog.cancel()
                                        }
                                    }
                                })
                            }
                            view.findViewById<View>(com.dorvino.pelvavik.R.id.ll_negative_layout).setOnClickListener {
                                // On success this dialog closes and the dislike dialog opens; a
                                // null list becomes an empty one, giving a dialog with no reasons
                                // to pick.
                                requestFeedbackList(sourceType, object : RequestListener() {
                                    override fun onHttpRequestBegin(url: String) {
                                        super.onHttpRequestBegin(url)
                                        (context as? BaseActivity)?.dialogHUB?.showTransparentProgress()
                                    }

                                    override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                                        super.onHttpRequestComplete(url, httpContext)
                                        (context as? BaseActivity)?.dialogHUB?.dismiss()
                                        if (httpContext.code == 0) {
                                            dialog.cancel()
                                            val response = httpContext.responseObject as FeedbackListResponse
                                            showDislikeDialog(response.list ?: ArrayList())
                                        }
                                    }
                                })
                            }
                        }
                    })
        }
    }

    /**
     * Returns this for chaining, e.g. instance.init(ctx).setSource(detail,
     * type).registerService(s). When enabled, leftover services from an earlier round are freed
     * before new ones are registered.
     */
    fun init(context: Context): FeedbackOperation {
        this.context = context
        this.enable = isDiffMoth()
        if (enable && serviceList.isNotEmpty()) {
            serviceList.forEach {
                it.free()
            }
            serviceList.clear()
        }
        return this
    }

    /**
     * When disabled, the given services are neither stored nor started.
     */
    fun registerService(vararg service: AFeedbackService): FeedbackOperation {
        if (enable) {
            service.forEach {
                serviceList.add(it)
                it.start(callback)
            }
        }
        return this
    }

    /**
     * Takes the same path as a service firing: frees the services and shows the survey, but only
     * if enable is true.
     */
    fun showActiveDialog() {
        callback.callback(null)
    }

    /**
     * Ignored while disabled, so the previous source values stay in place.
     */
    fun setSource(sourceDetail: String?, sourceType: Int): FeedbackOperation {
        if (enable) {
            this.sourceDetail = sourceDetail
            this.sourceType = sourceType
        }
        return this
    }

    /**
     * Frees and clears the services whatever enable is; context and the source fields are left as
     * they are.
     */
    fun free() {
        if (serviceList.isNotEmpty()) {
            serviceList.forEach {
                it.free()
            }
            serviceList.clear()
        }
    }
}
