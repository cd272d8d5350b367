/*
 * Shows a paged list of flash-sale products for one schedule, with a countdown driven by
 * mTimeStamp. onLazyInitView builds SecKillAdapter and fills it in one of two ways. When the
 * "page" argument is 1, it uses the "product_list" argument and paging resumes at page 2.
 * Otherwise requestSecKill loads from page 1. requestSecKill keeps only the schedule whose
 * scheduleid matches the argument and tells the paging delegate whether more pages exist. Each
 * row's button either opens product detail or toggles a reminder through setRemindRequest.
 * setTimestamp and secKillTime must be set before onLazyInitView, because both are read only
 * there.
 */
package com.dorvino.pelvavik.ui.fragment.product

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SecKillOperation
import com.dorvino.pelvavik.comm.utils.CountDownTimerUtil
import com.dorvino.pelvavik.model.request.RemindSecKillRequest
import com.dorvino.pelvavik.model.response.RemindSecKillResponse
import com.dorvino.pelvavik.model.response.SecKillListResponse
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductSecKillDetailActivityBackup
import com.dorvino.pelvavik.ui.activity.product.ProductSecKillStockActivity
import com.dalsaza.libs.core.comm.helper.RecyclerViewHelper
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.kotlin.setPrice
import com.pelvavik.library.le_library.model.SecKillProductVo
import com.pelvavik.library.le_library.model.request.BasePagingRequest
import com.pelvavik.library.le_library.ui.BaseFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.json.JSONArray

class ProductSecKillListFragment : BaseFragment() {
    private var adapter: SecKillAdapter? = null
    /**
     * Read once, when the countdown timer is created in onLazyInitView, so changing it later does
     * not affect a running timer.
     */
    var mTimeStamp:Long = 0
    /**
     * Copied into the adapter only in onLazyInitView. Later assignments do not reach rows that are
     * already bound.
     */
    var secKillTime:String?=""
    /**
     * Filled from the "status" argument and shown as the hint text above the countdown.
     */
    var status:String = ""

    /**
     * Renders seckill rows and handles the reminder toggle. Its context must be a
     * ProductSecKillDetailActivityBackup for setRemindRequest to work, because that method casts
     * it.
     */
    class SecKillAdapter(context: Context) : BaseRecyclerPagingAdapter<SecKillProductVo>(context) {
        /**
         * Expected as "first;second". When it contains ';' and splits into more than one part,
         * part 0 becomes timeInterval and part 1 becomes intervalStatus in the tracking origin.
         */
        var secKillTime: String? = ""
        override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
            return inflater.inflate(R.layout.adapter_product_seckill_item, parent, false)
        }

        /**
         * Holders are recycled, so visibility and background are reset before the status branches
         * apply. Otherwise a previous row's sold-out or yellow state would leak into this row.
         */
        override fun onViewAttach(position: Int, item: SecKillProductVo, viewHolder: BaseRecyclerViewHolder) {
            val product_name = viewHolder.findViewById<TextView>(com.dorvino.pelvavik.busmodule.R.id.tv_title)
            val priceView = viewHolder.findViewById<TextView>(R.id.sale_price)
            val remind_button = viewHolder.findViewById<TextView>(R.id.remind_button)
            val sell_out = viewHolder.findViewById<ImageView>(R.id.sell_out)
            val listPrice = viewHolder.findViewById<TextView>(R.id.goods_price)
            val product_image = viewHolder.findViewById<ImageView>(R.id.goods_img)
            val member = viewHolder.findViewById<TextView>(R.id.member_count)
            product_name.text = item.prod_title
            // sale_price must be non-null here; a null value throws.
            priceView.setPrice(item.sale_price!!)
            // A null or empty list price clears the text. Any other value is shown with a
            // strike-through paint.
            if(TextUtils.isEmpty(item.list_price)){
                listPrice.text = ""
            }else{
                listPrice.setPrice(item?.list_price!!)
                listPrice.paint.isAntiAlias = true
                listPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            // sub_status 0 gets the "already bought" suffix; every other status gets the
            // "following" suffix.
            member.text  = item.seckill_member.toString() +if(item.sub_status==0) "人已抢购" else "人已关注"
            ImageHelper.with(context).load(item.image, R.drawable.seat_goods231x231).into(product_image)

            remind_button.visibility= View.VISIBLE
            sell_out.visibility= View.GONE
            remind_button.setBackgroundResource( R.drawable.selector_btn_circular_solid_default)
            // 0 shows buy-now, 1 shows remind-me, and 2 shows cancel-reminder on a yellow
            // background. Any other value leaves the button text as it was bound before.
            when (item.sub_status) {
                0 -> {
                    remind_button.text = "马上抢"
                }
                1 -> {
                    remind_button.text = "提醒我"

                }
                2 -> {
                    remind_button.text = "取消提醒"
                    remind_button.setBackgroundResource( R.drawable.selector_btn_circular_seckill_yellow)
                }
            }
            // Any product_status other than 0 hides the button and shows the sold-out image,
            // whatever sub_status is.
            when (item.product_status) {
                0 -> {
                    remind_button.visibility= View.VISIBLE
                    sell_out.visibility= View.GONE
                }
                else -> {
                    remind_button.visibility= View.GONE
                    sell_out.visibility= View.VISIBLE
                }
            }
            // Status 0 opens product detail and sends a recClick track. Statuses 1 and 2 send the
            // current status to the server, which decides the new state.
            remind_button.setOnClickListener {
                when (item.sub_status) {
                    0 -> {
                        // For example "A;B" gives timeInterval "A" and intervalStatus "B". Without
                        // ';' the origin is sent without interval fields.
                        if(secKillTime?.contains(";") == true){
                            val array = secKillTime?.split(";")
                            val sensorsOriginVo = SensorsOriginVo("首页秒杀模板","首页秒杀模板")
                            if(array?.size!!>1){
                                sensorsOriginVo.timeInterval = array[0]
                                sensorsOriginVo.intervalStatus  = array[1]
                            }
                            ProductDetailActivity.invokeActivity(context,item.sku,sensorsOriginVo)
                        }else{
                            val sensorsOriginVo = SensorsOriginVo("首页秒杀模板","首页秒杀模板")
                            ProductDetailActivity.invokeActivity(context,item.sku, sensorsOriginVo)
                        }
                        val products = JSONArray()
                        products.put(item.sku)

                        AppTrackUtils.trackRecommend(context, "recClick", "首页秒杀模板", products, "")
                    }
                    1 -> {
                        setRemindRequest(item, item.sub_status)
                    }
                    2 -> {
                        setRemindRequest(item, item.sub_status)
                    }
                }
                // Reports the click to the analytics SDK's auto-tracking after the action is
                // handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)

            }
        }

        /**
         * Shows a transparent progress dialog on the host activity, then posts the row's title,
         * times, sku and current status. The dialog is dismissed on completion whatever the result
         * code.
         */
        fun setRemindRequest(item:SecKillProductVo, status:Int) {
            var request = RemindSecKillRequest()
            request.prod_title = item.prod_title
            request.seckill_time = item.seckill_time
            request.end_time = item.end_time
            request.sku = item.sku
            request.sub_status = status
            (context as ProductSecKillDetailActivityBackup).dialogHUB.showTransparentProgress()
            SecKillOperation.setRemindSecKill(context, request, object : RequestListener() {
                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    (context as ProductSecKillDetailActivityBackup).dialogHUB.dismiss()
                    // Only a zero code changes the row. Example: a row at status 1 with 5 members
                    // posts 1. If the response returns 2, the count becomes 6 and the button
                    // becomes cancel-reminder. A response of 1 decrements the count but never
                    // below 0.
                    if (httpContext.code == 0) {
                        var response = httpContext.responseObject as RemindSecKillResponse
                        when (response.sub_status) {
                            1 -> {
                                if (item.seckill_member > 0) {
                                    --item.seckill_member
                                }
                                ToastUtils.showMessage(context, httpContext.message)
                            }
                            2 -> {
                                ++item.seckill_member
                                ToastUtils.showMessage(context, httpContext.message)
                            }
                        }
                        item.sub_status = response.sub_status
                        // Redraws every row, not just the one that changed.
                        notifyDataSetChanged()
                    }
                }
            })
        }

    }


    override fun onLayoutInflate(): Int {
        return R.layout.activity_empty_recycler_layout
    }
    /**
     * Runs once, when the fragment first becomes visible. This is where the adapter, the first
     * data and the countdown are set up.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        navigationController.hideNavigation(true)
        navigationController.setBackgroundResource(R.drawable.seckill_navbbar_bg01)
        dialogHUB.showProgress()
        status  = arguments?.getString("status").toString()
        val recycler_view = findViewById(R.id.content_list) as RecyclerView
        // The adapter stays null if the fragment has no context, and every later adapter call is
        // then skipped.
        adapter = context?.let { SecKillAdapter(it) }
        adapter?.secKillTime = secKillTime
        RecyclerViewHelper.setAdapter(recycler_view, adapter)
        // Guards against a stale position outside the current item list.
        adapter?.setOnRecyclerItemClickListener { v, items, position ->
            if (items!!.size > position!! && position > -1) {
                val item: SecKillProductVo = items.get(position) as SecKillProductVo
                // Finds the first space in seckill_time and keeps the text after it. For "X Y"
                // this gives "Y". With no space, index stays -1 and substring(0) keeps the whole
                // string.
                var index=-1
                var second_status: String? =""
                val secKillTime = item.seckill_time
                for (commaIndex in 0 until secKillTime.length) {
                    if (secKillTime[commaIndex] == ' ') {
                        index= commaIndex
                        break
                    }
                }
                second_status = secKillTime.substring(index + 1)

                val sensorsOriginVo = SensorsOriginVo("秒杀",second_status,
                        position.toString())
                // Status 1 opens the stock screen. Every other status opens product detail and
                // tracks the click, with the source taken from the A/B flag "sec_kill_from"
                // (default "pelvavik").
                if (item.product_status == 1) {
                    context?.let { ProductSecKillStockActivity.push(it, item, sensorsOriginVo) }
                } else {
                    ProductDetailActivity.invokeActivity(context, item.sku, sensorsOriginVo)

                    val from = TestABUtil.getTestInStringFlag(context, "sec_kill_from", "pelvavik")
                    val skuList = JSONArray()
                    skuList.put(item.sku)

                    if (null != context) {
                        AppTrackUtils.trackRecommend(context, "recClick", "秒杀排序", skuList, from)
                    }
                }
            }

        }
        val product_list = arguments?.getParcelableArrayList<SecKillProductVo>("product_list")

        // Defaults to 0 when missing. Any value other than 1 leaves the progress dialog up until
        // requestSecKill's first response.
        val page:Int?= arguments?.getInt("page",0)
        if(page==1) {
            dialogHUB.dismiss()
            if (product_list != null && product_list.size > 0) {
                //默认显示
                recycler_view.visibility = View.VISIBLE
                adapter?.resetData(product_list)
                // Page 1 was already supplied by the caller, so the first network request asks for
                // page 2.
                adapter?.pagingDelegate?.startRequestPage = 2

                adapter?.setPagingListener { _, currentPage ->
                    requestSecKill(currentPage)
                }
            } else {
                // With page 1 but an empty list, no paging listener is set, so nothing more is
                // ever requested.
                dialogHUB.showMessageView("秒杀小编编辑中，敬请期待…",null)
            }
        }else{
            adapter?.pagingDelegate?.startRequestPage = 1
            adapter?.setPagingListener { _, currentPage ->
                requestSecKill(currentPage)
            }
        }
        val dayView = findViewById(R.id.seckill_day) as TextView
        val hourView = findViewById(R.id.seckill_h) as TextView
        val minuteView = findViewById(R.id.seckill_m) as TextView
        val secView = findViewById(R.id.seckill_s) as TextView
        val text_hint = findViewById(R.id.text_hint) as TextView
        text_hint.text = if(!TextUtils.isEmpty(status)) status else ""
        // Counts down from mTimeStamp. onTick hides the day text when day is "0", and onFinish
        // zeroes hours, minutes and seconds but leaves the day view as last ticked.
        CountDownTimerUtil.INSTANCE.createTimer(mTimeStamp,object: CountDownTimerUtil.DateCallBack{
            override fun onFinish(){
                hourView.text = "00"
                minuteView.text = "00"
                secView.text = "00.0"
            }
            override fun onTick(day:String,h:String,m:String,s:String,ms:String) {
                dayView.text = if (day=="0")"" else "$day" + "天"
                hourView.text = h
                minuteView.text = m
                secView.text = "$s"+"."+"$ms"
            }
        })
    }
    /**
     * Requests pages of 20 using the schedule id and A/B value from the arguments. The response is
     * applied only to the matching schedule.
     */
    private fun requestSecKill(page: Int) {
        val scheduleid = arguments?.getString("ARGUMENT_SCHEDULE_ID")
        val ab = arguments?.getString("ARGUMENT_TEST_AB")
        val request = BasePagingRequest(page,20)
        SecKillOperation.getPreSecKillList(activity, ab, scheduleid,request, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Page 1 replaces the list and shows the empty-state message when no products come
                // back. Later pages are appended.
                val isFirstPage = 1 == page
                 dialogHUB.dismiss()
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    val response: SecKillListResponse? = httpContext.getResponseObject<SecKillListResponse>()
                    // Schedules whose scheduleid does not match are ignored. If none match, the
                    // paging delegate is never updated for this page.
                    if (response?.seckill_list != null) {
                        response?.seckill_list?.forEach {
                            if(it.scheduleid == scheduleid){
                                if (isFirstPage) {
                                    if(it?.product_list == null || it?.product_list!!.isEmpty()){
                                        //显示秒杀为空时的页面
                                        dialogHUB.showMessageView("秒杀小编编辑中，敬请期待…",null)
                                    }else{
                                        adapter?.resetData(it.product_list)
                                    }

                                }else{
                                    adapter?.addData(it.product_list)
                                }
                                val skuList = JSONArray()
                                for (vo in it.product_list.orEmpty()) {
                                    skuList.put(vo.sku)
                                }
                                // Sends a recShow track with the skus of the whole page just
                                // received, including an empty array when the list is null.
                                AppTrackUtils.trackRecommend(context, "recShow", "首页秒杀模板", skuList, "达观")

                                // is_end must be non-null here. true stops paging and false allows
                                // the next page.
                                if (it.is_end!!) {
                                    adapter?.pagingDelegate?.noMorePage()
                                } else {
                                    adapter?.pagingDelegate?.mayHaveNextPage()
                                }
                            }
                        }
                    }

                } else {
                    // A failed first page shows an error view whose retry requests the same page
                    // again. A failed later page hands retry to the paging delegate.
                    if (isFirstPage) {
                        dialogHUB.showNotErrorView(View.OnClickListener { view ->
                            requestSecKill(page)
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        })
                    } else {
                        adapter?.pagingDelegate?.tapNextPage()
                    }
                }
            }
        })
    }
    /**
     * Only takes effect if called before onLazyInitView, since the timer reads mTimeStamp there.
     */
    fun setTimestamp(timeStamp: Long) {
        this.mTimeStamp = timeStamp
    }

}
