/*
 * Shows a paged list of point-of-sale orders from the "pos/getPosOrderList" endpoint, with
 * pull-to-refresh, load-more and a date-range filter. requestPosOrderList is the only fetch path:
 * it reads requestStartTime, requestEndTime and mPage, and its callback either replaces or appends
 * adapter data and then advances mPage. Pull-to-refresh and filter confirm set mPage back to 1
 * before fetching, while load-more fetches with the page the last success already advanced. The
 * filter dialog stores the chosen dates in the two fields only after checkDate accepts the range.
 */
package com.dorvino.pelvavik.ui.activity.order.pos

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.GuessLikeOperation
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.dorvino.pelvavik.comm.utils.DateUtils
import com.dorvino.pelvavik.model.request.PosOrderListRequest
import com.dorvino.pelvavik.model.response.PosOrderListResponse
import com.dorvino.pelvavik.quanzi.utils.ToastUtils
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.helper.PullViewHelper
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.config.UrlProvider
import com.pelvavik.library.le_library.ui.BaseFragment
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.util.Calendar

/**
 * Setup runs in onLazyInitView, and the adapter is created lazily because its initializer needs
 * requireView().
 */
class PosOrderListFragment : BaseFragment() {
    /**
     * Chosen start day as typed into the dialog's text view; while null the request carries no
     * start_time.
     */
    private var requestStartTime: String? = null
    /**
     * Chosen end day; while null the request carries no end_time.
     */
    private var requestEndTime: String? = null
    /**
     * Rebuilt and reassigned each time the filter opens; the dialog's click handlers reach the
     * picker through this field.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Next 1-based page to request; it is incremented only after a successful response, so a
     * failed load-more retries the same page.
     */
    private var mPage = 1
    /**
     * Lazy so that requireView() and requireActivity() in the apply block run only on first
     * access, once the view exists.
     */
    private val mAdapter: PosOrderListAdapter by lazy {
        // Buy-again shows a transparent progress that the completion lambda hides; a null second
        // callback argument is passed on as -1.
        PosOrderListAdapter(buyAgainListener = { item, adapter ->
            dialogHUB.showTransparentProgress()
            ShoppingCartOperation(ShoppingCartUrlProvider()).buyAgain(
                activity,
                5, 1,
                adapter ?: -1, item
            ) {
                dialogHUB.dismiss()
            }
        }).apply {
            // Empty view for the list, holding a RecyclerView that GuessLikeOperation fills using
            // the order-list recommendation type.
            val reviewEmptyView = LayoutInflater.from(activity)
                .inflate(R.layout.frame_dialog_order_list_review_layout, null)
            val guessLikeOperation = GuessLikeOperation.Builder()
                .setType(ProductRecommendProvider.TYPE_ORDER_LIST).build()
            guessLikeOperation.initRecyclerView(requireActivity(),reviewEmptyView.findViewById(R.id.rv_guess_like))
            setEmptyView(reviewEmptyView)
            // Load-more calls requestPosOrderList with the current mPage, which the previous
            // success already advanced.
            this.setOnLoadMoreListener({ requestPosOrderList() }, requireView().findViewById(R.id.rv_content))
        }
    }

    /**
     * Builds and shows a bottom date picker whose custom layout has start and end fields; the
     * wheel edits whichever field is selected, and confirm applies the range.
     */
    private fun buildCalendarDialog() {
        // With no confirmed filter, the dialog defaults to one month ago through today.
        val startTimeRequest = requestStartTime ?: DateUtils.getDate(DateUtils.getOneMonthAgo().time)
        val endTimeRequest = requestEndTime ?: DateUtils.getDate(Calendar.getInstance().time)

        // The start date is split on "-" into year, month and day; the month is reduced by one
        // because Calendar months are zero-based, so a month part of 3 becomes index 2.
        val startTimeArray = startTimeRequest.split("-")

        val selectedDate = Calendar.getInstance()
        if(startTimeArray.isNotEmpty()){
            selectedDate.set(startTimeArray[0].toInt(),startTimeArray[1].toInt()-1,startTimeArray[2].toInt())
        }

        // Tracks which field the wheel currently writes into; it starts on the start field and is
        // switched by tapping either field.
        var currentDateTextView: TextView? = null
        pvTime = TimePickerBuilder(activity) { _, _ -> }.setLayoutRes(R.layout.dialog_calendar_layout) { v ->
            val startTime = v.findViewById<TextView>(R.id.tv_start_time)
            startTime.text = startTimeRequest
            val endTime = v.findViewById<TextView>(R.id.tv_end_time)
            endTime.text = endTimeRequest
            currentDateTextView = startTime
            currentDateTextView?.setBackgroundResource(R.drawable.shape_corners_30dp_stroke_ff5000)
            endTime.setBackgroundResource(R.drawable.shape_corners_30dp_stroke_979797)
            // Selecting a field highlights it, greys the other, and moves the wheel to that
            // field's date so scrolling continues from it.
            startTime.setOnClickListener {
                currentDateTextView = startTime
                currentDateTextView?.setBackgroundResource(R.drawable.shape_corners_30dp_stroke_ff5000)
                endTime.setBackgroundResource(R.drawable.shape_corners_30dp_stroke_979797)
                val currentDateArray = currentDateTextView?.text?.trim()?.split("-")
                val calendar = Calendar.getInstance()
                calendar.set(currentDateArray!![0].toInt(), currentDateArray[1].toInt() - 1, currentDateArray[2].toInt())
                pvTime?.setDate(calendar)
            }
            endTime.setOnClickListener {
                currentDateTextView = endTime
                currentDateTextView?.setBackgroundResource(R.drawable.shape_corners_30dp_stroke_ff5000)
                startTime.setBackgroundResource(R.drawable.shape_corners_30dp_stroke_979797)
                val currentDateArray = endTime.text.toString().split("-")
                val calendar = Calendar.getInstance()
                calendar.set(currentDateArray[0].toInt(), currentDateArray[1].toInt() - 1, currentDateArray[2].toInt())
                pvTime?.setDate(calendar)
            }
            v.findViewById<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_confirm).setOnClickListener {
                // checkDate returns true when the range is rejected; the dialog then stays open
                // and nothing is stored.
                if (checkDate(startTime.text.toString(), endTime.text.toString())) return@setOnClickListener
                // 先关闭弹窗,再去刷新列表数据
                pvTime?.dismiss()
                // The fields are stored and mPage is reset before the fetch, so the request sends
                // the new range and its response replaces the list rather than appending to it.
                this.requestStartTime = startTime.text.toString()
                this.requestEndTime = endTime.text.toString()
                mPage = 1
                requestPosOrderList()
            }
        }.setTimeSelectChangeListener {
            // Every wheel change rewrites the selected field's text, and confirm later reads that
            // text.
            currentDateTextView?.text = DateUtils.getDate(it)
        }.setType(booleanArrayOf(true, true, true, false, false, false)).setLabel("年", "月", "日", "", "", "")
            .setDividerColor(Color.parseColor("#CCCCCC")).setContentTextSize(16).isDialog(true).setItemVisibleCount(5)
            .setOutSideCancelable(false).setLineSpacingMultiplier(2.5f).setDate(selectedDate).build()
        // The back key cannot cancel the dialog, and outside taps were disabled in the builder.
        pvTime?.setKeyBackCancelable(false)
        pvTime?.show()
        // The dialog exists only after show(); its container is pinned to the bottom at full width
        // and its window made full-size with a 0.3 dim.
        val dialog = pvTime?.dialog
        dialog?.let {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime?.dialogContainerLayout?.layoutParams = params

            val dialogWindow = it.window
            dialogWindow?.let { window ->
                val win = window.attributes
                win.width = WindowManager.LayoutParams.MATCH_PARENT
                win.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = win
                window.setWindowAnimations(R.style.picker_view_slide_anim)
                window.setGravity(Gravity.BOTTOM)
                window.setDimAmount(0.3f)
            }
        }
    }

    /**
     * Returns true when the range is invalid, showing a toast first: start after end, or parsed
     * timestamps more than 2626560000 apart in DateUtils' units. Equal dates pass.
     */
    private fun checkDate(startTime: String, endTime: String): Boolean {
        val startTimeStamp = DateUtils.getTimeStamp(startTime, "yyyy-MM-dd")
        val endTimeStamp = DateUtils.getTimeStamp(endTime, "yyyy-MM-dd")
        if (startTimeStamp > endTimeStamp) {
            ToastUtils.show(activity, "开始时间不能大于结束时间")
            return true
        } else if (endTimeStamp - startTimeStamp > 2626560000L) {
            ToastUtils.show(activity, "开始时间和结束时间间隔不能大于一个月")
            return true
        }
        return false
    }

    /**
     * Posts one page request of 20 orders; the callback handles both the first-page and later-page
     * outcomes.
     */
    private fun requestPosOrderList() {
        val options = RequestOptions().apply {
            setRequestType("post")
        }
        val request = PosOrderListRequest()
        // 时间
        if (!this.requestStartTime.isNullOrBlank()) {
            // Only the date part is kept from the picker; the start time is sent as midnight and the
            // end time as the last second of the chosen end day.
            val format = String.format("%s 00:00:00", this.requestStartTime)
            request.start_time = format
        }
        if (!this.requestEndTime.isNullOrBlank()) {
            val format = String.format("%s 23:59:59", this.requestEndTime)
            request.end_time = format
        }
        // The page size 20 must match the 20 used in the end-of-list check in the callback.
        request.page_index = mPage
        request.page_size = 20

        val requester = LeHttpHelper(activity, options)
        val url = UrlProvider.getB2cUrl("pos/getPosOrderList")
        requester.post(url, request, PosOrderListResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // The refresh spinner and progress dialog are cleared on every completion, success
                // or failure, before the response is inspected.
                view?.findViewById<PtrFrameLayout>(R.id.view_refresh)?.refreshComplete()
                dialogHUB.dismiss()
                val result = httpContext.responseObject as PosOrderListResponse?
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    // Page 1 replaces the whole list (first load, pull or new filter); later pages
                    // append, and a null data list on a later page adds nothing.
                    if (mPage == 1) {
                        mAdapter.setNewData(result!!.data)
                    } else {
                        result!!.data?.let { mAdapter.addData(it) }
                    }
                    // Load-more stops once mPage*20 reaches page_count: with mPage 2 and
                    // page_count 35, 40 >= 35 ends it, while page_count 45 keeps it on.
                    if (mPage * 20 >= result!!.page_count) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                    mPage++
                } else {
                    // A failed first page shows an error view whose retry calls the same fetch; a
                    // failed later page marks load-more as failed and leaves mPage unchanged.
                    if (mPage == 1) {
                        dialogHUB.showNotErrorView { v: View? ->
                            requestPosOrderList()
                        }
                    } else {
                        mAdapter.loadMoreFail()
                    }
                }
            }
        })
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_pos_order_list
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        super.onCreate(savedInstanceState)
        // Full progress is shown for the initial load, and the request callback dismisses it.
        dialogHUB.showProgress()
        requestPosOrderList()
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_content)
        rv.layoutManager = LinearLayoutManager(activity)
        // This may be the first access to mAdapter; it comes after the view exists, which the lazy
        // initializer requires.
        rv.adapter = mAdapter
        requireView().findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            buildCalendarDialog()
        }
        // Pulling resets to page 1 and refetches, keeping the current date filter.
        PullViewHelper.bindView(activity, requireView().findViewById<PtrFrameLayout>(R.id.view_refresh), object : PullViewHelper.PullListener<PtrFrameLayout?> {
            override fun onStartPull() {}
            override fun onPull(refreshLayout: PtrFrameLayout?) {
                mPage = 1
                requestPosOrderList()
            }

            override fun onStopPull() {}
        })
    }
}
