/*
 * Renders a home-page flash-sale card with two rotating flash-sale products on top, two rotating
 * group products below, a countdown label and a title icon chosen by the time of day. The first
 * convert after layout() stores the cell's views in fields and requests sale data. The response
 * callback shuffles the first schedule's products and registers a callback with SecKillTimerHelper
 * that refills both rows each time it runs, advancing currentPosition and currentGroupPosition.
 * The countdown is started through CountDownTimerHelper. onActivityOnPause calls that helper's
 * cancel, and onActivityOnResume starts a new countdown for the time left after the pause.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.graphics.Paint
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.format.Time
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.blankj.utilcode.util.TimeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.CountDownTimerHelper
import com.dorvino.pelvavik.comm.helper.SecKillTimerHelper
import com.dorvino.pelvavik.comm.operation.SecKillOperation
import com.dorvino.pelvavik.model.request.HomeSecKillRequest
import com.dorvino.pelvavik.model.response.SecKillResponse
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.adapter.model.BaseHomeItemProvider
import com.dorvino.pelvavik.ui.adapter.model.SecKillModelAdapter
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil
import com.dalsaza.libs.core.frame.adapter.group.IGroupAdapterActivityLife
import com.pelvavik.library.le_library.comm.handler.OperationHandler
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.SpannableUtil
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.HomePageModelProductVo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.text.SimpleDateFormat
import java.util.Random
import java.util.TimeZone

class SecKill2GroupModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>(), IGroupAdapterActivityLife {
    var response : SecKillResponse? = null
    var seckillTime: TextView? = null        //距离秒杀结束时间
    /**
     * Stays 0 until the first pause, and onActivityOnResume uses that to skip restarting the
     * countdown.
     */
    private var onPauseTime: Long = 0  //退出时间
    /**
     * Updated on every tick, so after a pause it holds the time left as of the last tick.
     */
    private var millisUntilTime: Long = 0 // 到结束时间距离
    var time_show: TextView? = null //秒杀提示
    var sckillTitleIcon: ImageView? = null //秒杀标题栏的icon

    val MAX_PRODUCT_COUNT: Int = 2

    /**
     * Top-row cells goods_view1 and goods_view2, in that order, because the click tracking passes
     * positions 0 and 1 for them.
     */
    private val goodsViews: MutableList<View> = mutableListOf()
    /**
     * Bottom-row cells goods_view3 and goods_view4, filled by loadGroupGoods from the group
     * model's CMS products.
     */
    private val groupGoodViews: MutableList<View> = mutableListOf()

    var rand: Random = Random(100)
    /**
     * Index into the shuffled flash-sale list where the next refresh starts. It persists across
     * refreshes, so the top row pages through the list.
     */
    private var currentPosition: Int = 0
    private var currentGroupPosition: Int = 0

    override fun viewType(): Int {
        return "54".toInt()
    }

    /**
     * Raising the shared flag here makes the next convert capture this layout's views and fetch
     * data once. Later binds skip that work until the flag is raised again.
     */
    override fun layout(): Int {
        SecKillModelAdapter.is2GroupFirstLoading = true
        return R.layout.adapter_seckill_cell_2_group_layout
    }

    override fun onActivityOnPause() {
        onPauseTime = System.currentTimeMillis()
        CountDownTimerHelper.INSTANCE.cancel()
    }

    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)
        // Only the first bind after the flag on SecKillModelAdapter is raised does any work.
        if (SecKillModelAdapter.is2GroupFirstLoading) {
            SecKillModelAdapter.is2GroupFirstLoading = false
            // Views captured from an earlier holder are dropped, so only the current ones are filled.
            groupGoodViews.clear()
            goodsViews.clear()

            if (groupGoodViews.isEmpty()) {
                groupGoodViews.addAll(listOf(
                        helper.getView<View>(R.id.goods_view3),
                        helper.getView<View>(R.id.goods_view4)
                ))
            }

            if (goodsViews.isEmpty()) {
                goodsViews.addAll(listOf(
                        helper.getView<View>(R.id.goods_view1),
                        helper.getView<View>(R.id.goods_view2)
                ))
            }

            // These fields must be set before getSecKillInfo, because its callback dereferences
            // seckillTime and sckillTitleIcon with !!.
            seckillTime = helper.getView(R.id.tv_time) as TextView
            time_show = helper.getView(R.id.time_show) as TextView
            sckillTitleIcon = helper.getView(R.id.iv_skill_title_icon) as ImageView
            getSecKillInfo(helper, data)
        }

    }

    private fun countTime(interval: Long) {
        // Ticks every 1000 ms. The timer is handed to CountDownTimerHelper, the same helper whose
        // cancel onActivityOnPause calls.
        CountDownTimerHelper.INSTANCE.start(object : CountDownTimer(interval, 1000) {
            // Formatting a duration as a UTC clock time prints its hours, minutes and seconds. For
            // example, 3,725,000 ms shows 01:02:05, and at 24 hours or more only the hours past
            // whole days appear.
            private val dataFormat : SimpleDateFormat by lazy {
                TimeUtils.getSafeDateFormat("HH:mm:ss").apply {
                    timeZone = TimeZone.getTimeZone("GMT+00:00")
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                millisUntilTime = millisUntilFinished
                seckillTime?.text = dataFormat.format(millisUntilFinished)
            }

            override fun onFinish() {
                seckillTime?.text = "00:00:00"
            }
        })
    }

    private fun getSecKillInfo(helper: LeBaseViewHolder, data: HomePageGroupModel) {
        var request = HomeSecKillRequest()
        request.categoryids = data.categoryids
        request.pop_ids = data.pop_ids
        SecKillOperation.getSecKillInfo(mContext, request, object : OperationHandler<SecKillResponse>() {
            override fun onCallback(response: SecKillResponse) {
                // One list instance serves the whole response. The click listeners below keep a
                // reference to it, and each refresh clears it and refills it with the SKUs
                // currently shown.
                val skuCodeList = ArrayList<String>()
                val scheduleList = response.schedule_list
                // Without a schedule the rows are never filled, but the listeners, countdown and
                // icon below are still set.
                if (null != scheduleList && scheduleList.isNotEmpty()) {

                    if (!TextUtils.isEmpty(response.seckill_desc)) {
                        time_show?.visibility = View.VISIBLE
                        time_show?.text = response.seckill_desc
                    } else {
                        time_show?.visibility = View.GONE
                    }

                    val secKillSchedule = scheduleList[0]
                    // Shuffled once per response, so the order changes between fetches but stays
                    // fixed across the refreshes of one response.
                    val productItemList = secKillSchedule.product_list?.shuffled()
                    SecKillTimerHelper.INSTANCE.start {
                        ThreadPoolUtil.runOnMainThread {
                            loadGroupGoods(groupGoodViews, data.cms_product_res_list ?: ArrayList())
                            if (productItemList?.isNotEmpty() == true) {
                                val max = productItemList.size
                                // currentPosition outlives a response while the list size may
                                // change, so an index past the end restarts at 0.
                                if (currentPosition >= max) {
                                    currentPosition = 0
                                }
                                skuCodeList.clear()
                                // currentPosition advances once per cell and wraps around. With 5
                                // products the refreshes show 0 and 1, then 2 and 3, then 4 and 0.
                                // With 1 product only the first cell is filled, and the second
                                // keeps its old content.
                                goodsViews.forEachIndexed { index, view ->
                                    val ivSeckillGoodsImg =  view.findViewById<ImageView>(R.id.goods_img)
                                    val tvSeckillGoodsPrice =  view.findViewById<TextView>(R.id.seckill_price)
                                    val tvSeckillGoodsOldPrice =  view.findViewById<TextView>(R.id.old_price)
                                    // Strikes through the list price. The assignment replaces the
                                    // paint's existing flags instead of adding to them.
                                    tvSeckillGoodsOldPrice.paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)

                                    if (index < max) {
                                        val productItemVal = productItemList[currentPosition]
                                        skuCodeList.add(productItemVal.sku)
                                        val showUrl = productItemVal.url
                                        val homePrice = productItemVal.price
                                        val productOldPrice = productItemVal.list_price
                                        ImageHelper.with(mContext).load(showUrl, R.drawable.seat_adv288x231).into(ivSeckillGoodsImg)
                                        if (!TextUtils.isEmpty(homePrice)) {
                                            // An empty price leaves the cell's previous price text
                                            // in place; the same holds for the old price below.
                                            tvSeckillGoodsPrice.text = SpannableUtil.setTextFont(PriceUtils.getPrice(homePrice), 0, 1, 9)

                                        }
                                        if (!TextUtils.isEmpty(productOldPrice)) {
                                            val productOldPriceVal = PriceUtils.getPrice(productOldPrice)
                                            tvSeckillGoodsOldPrice.text = productOldPriceVal
                                        }
                                    }

                                    currentPosition++
                                    if (currentPosition >= max) {
                                        currentPosition =0
                                    }
                                }
                            }
                        }
                    }
                }


                //秒杀标题
                val skillTitleView = helper.getView<View>(R.id.ll_sec_kill_header)
                // The header passes no position, so a click caches the SKUs and opens the link but
                // never calls trackClick.
                setTrackOnClick(skillTitleView, response.link, skuCodeList, data)
                //秒杀商品图片
                val skillGoodsImgOne = helper.getView<View>(R.id.goods_view1)
                // Positions 0 and 1 match the order of goodsViews.
                setTrackOnClick(skillGoodsImgOne, response.link, skuCodeList, data, 0)
                val skillGoodsImgTwo = helper.getView<View>(R.id.goods_view2)
                setTrackOnClick(skillGoodsImgTwo, response.link, skuCodeList, data, 1)
                // count_down_time is in seconds, and 0 hides the label without starting a timer.
                // For example, 90 becomes 90,000 ms, and the label first shows about 00:01:30.
                if (response.count_down_time == 0L) {
                    seckillTime!!.visibility = View.GONE
                } else {
                    seckillTime!!.visibility = View.VISIBLE
                    val interval = (response.count_down_time * 1000).toLong()
                    countTime(interval)
                }
                //设置秒杀标题的icon
                val time_stamp = response.time_stamp
                setSeckillIcon(time_stamp)
            }

            // A failed request sets no view and no click listener here.
            override fun onFailed(code: Int, message: String) {

            }
        })
    }


    /**
     * Checks whether time_stamp, read as epoch milliseconds in the device's zone, falls between
     * beginHour:beginMin and endHour:endMin of that same day, with both ends inclusive.
     */
    private fun isCurrentInTimeScope(beginHour: Int, beginMin: Int, endHour: Int, endMin: Int, time_stamp: Long): Boolean {
        val aTime = Time()
        aTime.set(time_stamp)
        val startTime = Time()
        startTime.set(time_stamp)
        startTime.hour = beginHour
        startTime.minute = beginMin
        val endTime = Time()
        endTime.set(time_stamp)
        endTime.hour = endHour
        endTime.minute = endMin
        // A start that is not before the end means the window spans midnight, e.g. 22:00 to 02:00.
        // The start moves back one day, so 01:00 matches the span from yesterday 22:00 to today
        // 02:00, and the second test also accepts any time from today's 22:00 on.
        if (!startTime.before(endTime)) {
            //起始时间大，结束时间小
            startTime.set(startTime.toMillis(true) - 24 * 60 * 60 * 1000)
            var result: Boolean = !aTime.before(startTime) && !aTime.after(endTime)
            val addOneDayStartTime = Time()
            addOneDayStartTime.set(startTime.toMillis(true) + 24 * 60 * 60 * 1000)
            if (!aTime.before(addOneDayStartTime)) {
                result = true
            }
            return result
        } else {
            //起始时间小，结束时间大
            return !aTime.before(startTime) && !aTime.after(endTime)
        }
    }

    /**
     * 加载底部商品
     * @param cmsProductResList
     */
    private fun loadGroupGoods(groupGoodViews: MutableList<View>, cmsProductResList: List<HomePageModelProductVo>) {
        // Unlike currentPosition, this index advances only when a cell is filled. With 3 products
        // the refreshes show 0 and 1, then 2 and 0, then 1 and 2. An empty list resets the index
        // to 0 and leaves both cells unchanged.
        val size = cmsProductResList.size
        if (currentGroupPosition >= size) {
            currentGroupPosition = 0
        }
        groupGoodViews.forEachIndexed { index, view ->
            val ivSeckillGoodsImg =  view.findViewById<ImageView>(R.id.goods_img)
            val tvSeckillGoodsPrice =  view.findViewById<TextView>(R.id.seckill_price)
            val tvSeckillGoodsOldPrice =  view.findViewById<TextView>(R.id.old_price)
            tvSeckillGoodsOldPrice.paint.flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)

            if (index < size) {

                val productItemVal = cmsProductResList[currentGroupPosition]
                val showUrl = productItemVal.url
                val homePrice = productItemVal.price
                val productOldPrice = productItemVal.list_price
                ImageHelper.with(mContext).load(showUrl, R.drawable.seat_adv288x231).into(ivSeckillGoodsImg)
                if (!TextUtils.isEmpty(homePrice)) {
                    tvSeckillGoodsPrice.text = SpannableUtil.setTextFont(PriceUtils.getPrice(homePrice), 0, 1, 9)

                }
                if (!TextUtils.isEmpty(productOldPrice)) {
                    val productOldPriceVal = PriceUtils.getPrice(productOldPrice)
                    tvSeckillGoodsOldPrice.text = productOldPriceVal
                }

                currentGroupPosition++
                if (currentGroupPosition >= size) {
                    currentGroupPosition = 0
                }
                // Each filled cell's click opens the jump_url of the product shown at the latest
                // refresh, replacing the previous listener.
                view.setOnClickListener {
                    WebViewActivity.pushBusUrl(mContext, productItemVal.jump_url)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }



    /**
     * An empty stamp gives the default icon. Otherwise 08:00–10:00 is tested before 20:00–22:00,
     * both inclusive, so exactly 10:00 still shows the morning icon. A non-numeric stamp makes
     * toLong() throw.
     */
    private fun setSeckillIcon(time_stamp: String) {
        if (TextUtils.isEmpty(time_stamp)) {
            sckillTitleIcon!!.setImageResource(R.drawable.index_title_goods_seckill)
            return
        }
        val time_start_m: Long = 8
        val time_end_m: Long = 10
        val time_start_n: Long = 20
        val time_end_n: Long = 22
        if (isCurrentInTimeScope(time_start_m.toInt(), 0, time_end_m.toInt(), 0, time_stamp.toLong())) {
            //上午秒杀
            sckillTitleIcon!!.setImageResource(R.drawable.index_title_seckill_m)
        } else if (isCurrentInTimeScope(time_start_n.toInt(), 0, time_end_n.toInt(), 0, time_stamp.toLong())) {
            //晚上秒杀
            sckillTitleIcon!!.setImageResource(R.drawable.index_title_seckill_n)
        } else {
            sckillTitleIcon!!.setImageResource(R.drawable.index_title_goods_seckill)
        }
    }

    override fun onActivityOnResume() {
        // Restarts only if a pause happened and a tick recorded time left. For example, 60,000 ms
        // left and a 20,000 ms pause restart the countdown at 40,000 ms. A pause at least as long
        // as the time left starts no timer.
        if (onPauseTime > 0 && millisUntilTime > 0) {
            val offsetTime = System.currentTimeMillis() - onPauseTime
            if (millisUntilTime > offsetTime) {
                countTime(millisUntilTime - offsetTime)
            }
        }
    }

    /**
     * 设置秒杀 埋点和跳转
     * @param view
     * @param seckillUrl
     * @param data
     */
    private fun setTrackOnClick(view: View, seckillUrl: String?, list: MutableList<String>, data: HomePageGroupModel, position: Int? = null) {
        // The jump happens only for a non-null URL, but the analytics click tracking runs either
        // way.
        view.setOnClickListener {
            if (seckillUrl != null) {
                // Caches the shared SKU list at click time, when it holds the SKUs of the latest
                // refresh.
                CacheMemoryStaticUtils.put("sec_kill_sku_code", list)
                WebViewActivity.pushBusUrl(mContext, seckillUrl)
                if (position != null) {
                    trackClick(data, position, seckillUrl)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
