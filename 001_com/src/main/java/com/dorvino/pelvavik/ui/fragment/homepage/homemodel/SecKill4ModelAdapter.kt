/*
 * Drives a home-page seckill cell with four product slots, a countdown clock and a time-of-day
 * title icon. When layout() raises the shared is4FirstLoading flag, the next convert captures the
 * holder's views and fetches seckill data once. The response sets the description, starts a
 * repeating rotation through SecKillTimerHelper that cycles a shuffled product list through the
 * slots, wires click listeners that open the seckill web page, and starts the countdown. The
 * remaining countdown is kept in millisUntilTime, so the activity pause and resume callbacks can
 * cancel the timer and restart it minus the time spent paused.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.Random
import java.util.TimeZone

class SecKill4ModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>() , IGroupAdapterActivityLife {

    val MAX_PRODUCT_COUNT = 2
    var response:SecKillResponse? = null
    var seckillTime: TextView? = null
    var time_show: TextView? = null
    var sckillTitleIcon: ImageView? = null
    private var goodsViews = mutableListOf<View>()
    /**
     * Index into the shuffled product list of the next product to show; it persists between
     * rotation ticks, so each tick continues where the previous one stopped.
     */
    private var currentPosition: Int = 0
    var rand : Random = Random(100)
    /**
     * Wall-clock time of the last pause; it stays zero until the first pause, which keeps
     * onActivityOnResume from restarting anything before that.
     */
    private var onPauseTime  = 0L
    /**
     * Remaining countdown from the latest tick, in milliseconds; zero until the first tick.
     */
    private var millisUntilTime = 0L

    /**
     * Runs through CountDownTimerHelper, the same helper that onActivityOnPause cancels.
     */
    private fun countTime(interval: Long) {
        CountDownTimerHelper.INSTANCE.start(object :
            CountDownTimer(interval, 1000) {

            private val dataFormat by lazy {
                TimeUtils.getSafeDateFormat("HH:mm:ss").apply {
                    // Formatting the remaining milliseconds as a time of day in GMT+0 turns a
                    // duration into a clock reading without a zone offset; for example, 3,725,000
                    // ms shows 01:02:05.
                    this.timeZone = TimeZone.getTimeZone("GMT+00:00")
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Saved so that a later resume can restart from this point.
                millisUntilTime = millisUntilFinished
                seckillTime?.text = dataFormat.format(millisUntilFinished)
            }

            override fun onFinish() {
                seckillTime?.text = "00:00:00"
            }

        })
    }

    /**
     * Requests seckill data for this cell's categoryids and pop_ids and binds it into the views
     * captured by convert.
     */
    private fun getSecKillInfo(helper: LeBaseViewHolder, data:HomePageGroupModel){
        val request = HomeSecKillRequest()
        request.categoryids = data.categoryids
        request.pop_ids = data.pop_ids
        SecKillOperation.getSecKillInfo(mContext, request, object : OperationHandler<SecKillResponse>() {
            override fun onCallback(response: SecKillResponse) {
                response.let {
                    val skuParam = arrayListOf<String>()
                    // With no schedule there is no rotation, but the click listeners and countdown
                    // below are still set up, with an empty sku list.
                    if (it.schedule_list?.isNotEmpty() == true) {
                        if (!TextUtils.isEmpty(it.seckill_desc)) {
                            time_show?.visibility = View.VISIBLE
                            time_show?.text = it.seckill_desc
                        } else {
                            time_show?.visibility = View.GONE
                        }
                        // Only the first schedule's products are used, shuffled once per response.
                        val productList = it.schedule_list.first().product_list?.shuffled()
                        // The block is run by SecKillTimerHelper and posted to the main thread
                        // because it touches views; each run shows the next batch of products.
                        SecKillTimerHelper.INSTANCE.start {
                            ThreadPoolUtil.runOnMainThread {
                                productList?.let {modelList->
                                    val currentListSize = modelList.size
                                    if (modelList.isEmpty())
                                        return@runOnMainThread

                                    // skuParam is rebuilt on every tick, so it holds the skus
                                    // currently on screen, in slot order.
                                    skuParam.clear()
                                    // A shorter list than before could leave the shared position
                                    // out of range, so it is wrapped before use.
                                    if (currentPosition >= currentListSize) currentPosition = 0
                                    goodsViews.forEachIndexed { index, _ ->
                                        val goodView = goodsViews[index]
                                        val goodsImg = goodView.findViewById<ImageView>(R.id.goods_img)
                                        val secKillView = goodView.findViewById<TextView>(R.id.seckill_price)
                                        // Slots past the end of the list keep their previous
                                        // content.
                                        if (index < currentListSize) {
                                            val productSecKillVo = modelList[currentPosition]
                                            val sku = productSecKillVo.sku
                                            skuParam.add(sku)
                                            ImageHelper.with(mContext).load(productSecKillVo.url,R.drawable.seat_adv288x231).into(goodsImg)
                                            if (!TextUtils.isEmpty(productSecKillVo.price)) {
                                                secKillView.text = SpannableUtil.setTextFont(
                                                    PriceUtils.getPrice(productSecKillVo.price), 0, 1, 9
                                                )
                                            }
                                        }
                                        // The position advances for every slot, filled or not.
                                        // With 6 products from position 0, one tick shows 0 to 3
                                        // and leaves 4; the next shows 4, 5, 0, 1 and leaves 2.
                                        // With 3 products, slot 3 is skipped but still advances
                                        // the position, so the next tick starts at 1.
                                        currentPosition++
                                        if (currentPosition >= currentListSize) currentPosition = 0
                                    }
                                }
                            }
                        }
                    }

                    //跳转秒杀Web页面
                    val secKillHeader = helper.getView<View>(R.id.ll_sec_kill_header)
                    // Every listener gets the same skuParam object, so a click sees whatever the
                    // most recent rotation tick put there.
                    setTrackOnClick(secKillHeader, response.link, skuParam,data)
                    //跳转秒杀Web页面 商品1
                    val goodsView1 = helper.getView<View>(R.id.goods_view1)
                    // The trailing index marks a product slot and is also reported through
                    // trackClick; the header passes none.
                    setTrackOnClick(goodsView1, response.link, skuParam,data, 0)
                    //跳转秒杀Web页面 商品2
                    val goodsView2 = helper.getView<View>(R.id.goods_view2)
                    setTrackOnClick(goodsView2, response.link, skuParam,data, 1)
                    //跳转秒杀Web页面 商品3
                    val goodsView3 = helper.getView<View>(R.id.goods_view3)
                    setTrackOnClick(goodsView3, response.link, skuParam,data, 2)
                    //跳转秒杀Web页面 商品4
                    val goodsView4 = helper.getView<View>(R.id.goods_view4)
                    setTrackOnClick(goodsView4, response.link, skuParam,data, 3)

                    // count_down_time is in seconds; zero hides the clock instead of starting a
                    // timer.
                    if (it.count_down_time == 0L) {
                        seckillTime?.visibility = View.GONE
                    } else {
                        seckillTime?.visibility = View.VISIBLE
                        countTime((it.count_down_time * 1000).toLong())
                    }
                    setSeckillIcon(it.time_stamp)
                }
            }

            override fun onFailed(code: Int, message: String) {

            }
        })
    }

    /***
     * 判断当前时间是否在时间范围内
     */
    private fun isCurrentInTimeScope(
        beginHour: Int,
        beginMin: Int,
        endHour: Int,
        endMin: Int,
        time_stamp: Long
    ): Boolean {
        var result = false
        // Begin and end copy the stamp's date and replace only the hour and minute, so all three
        // values fall on the same day in the device zone.
        val cur = Time()
        cur.set(time_stamp)
        val dayBegin = Time()
        dayBegin.set(time_stamp)
        dayBegin.hour = beginHour
        dayBegin.minute = beginMin
        val dayEnd = Time()
        dayEnd.set(time_stamp)
        dayEnd.hour = endHour
        dayEnd.minute = endMin
        if (dayBegin.before(dayEnd)) { // 开始时间等于结束时间时 一直为true
            // Both bounds are inclusive; for 08:00 to 10:00, a stamp at 09:30 gives true and one
            // at 10:30 gives false.
            result = !cur.before(dayBegin) and !cur.after(dayEnd)
        } else {
            // A begin at or after the end means the range crosses midnight, so it matches from
            // yesterday's begin to today's end, or from today's begin onward. For 22:00 to 02:00,
            // 01:00 matches the first part and 23:00 the second.
            dayBegin.set(dayBegin.toMillis(true) - 24 * 60 * 60 * 1000) // 切换到昨天
            result = !cur.before(dayBegin) and !cur.after(dayEnd) // 昨天
            val yestoday = Time() // 今天
            yestoday.set(dayBegin.toMillis(true) + 24 * 60 * 60 * 1000)
            result = result or !cur.before(yestoday)
        }
        return result
    }

    /**
     * time_stamp holds epoch milliseconds as text; an empty one falls back to the default icon.
     */
    private fun setSeckillIcon(time_stamp: String) {
        if (TextUtils.isEmpty(time_stamp)) {
            sckillTitleIcon!!.setImageResource(R.drawable.inedx_title_seckill_w)
            return
        }
        // Both windows begin before they end, so only the same-day branch of isCurrentInTimeScope
        // applies.
        if (isCurrentInTimeScope(8, 0, 10, 0, time_stamp.toLong())) {
            sckillTitleIcon!!.setImageResource(R.drawable.inedx_title_seckill_w1) //上午8-10点
        } else if (isCurrentInTimeScope(20, 0, 22, 0, time_stamp.toLong())) {
            sckillTitleIcon!!.setImageResource(R.drawable.inedx_title_seckill_w2) //晚上20-22点
        } else {
            sckillTitleIcon!!.setImageResource(R.drawable.inedx_title_seckill_w) //其他时间
        }
    }

    /**
     * A click only navigates when the response had a link: the sku list is cached under
     * sec_kill_sku_code before the web page opens, and trackClick fires only for product slots.
     * The Sensors tracking runs on every click.
     */
    private fun setTrackOnClick(view: View, link: String?, list: List<String>, data: HomePageGroupModel, position: Int? = null){
        view.setOnClickListener { clickedView ->
            if (link != null) {
                CacheMemoryStaticUtils.put("sec_kill_sku_code", list)
                WebViewActivity.pushBusUrl(mContext, link)
                if (position != null) trackClick(data, position, link)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
    }

    override fun layout(): Int {
        // Raising the shared flag makes the next convert rebind the views and fetch data again.
        SecKillModelAdapter.is4FirstLoading = true
        return R.layout.adapter_seckill_cell_4_layout
    }

    override fun onActivityOnPause() {
        onPauseTime = System.currentTimeMillis()
        CountDownTimerHelper.INSTANCE.cancel()
    }

    /**
     * Restarts with the pause subtracted; for example, 60,000 ms left and a 15,000 ms pause
     * restart the timer at 45,000 ms. If the pause outlasted the remaining time, no timer starts
     * and the clock keeps its last text.
     */
    override fun onActivityOnResume() {
        if (onPauseTime > 0 && millisUntilTime > 0) {
            val temp = System.currentTimeMillis() - onPauseTime
            if (millisUntilTime > temp) countTime(millisUntilTime - temp)
        }
    }

    override fun viewType(): Int = "29".toInt()

    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)
        // Lowering the flag here means later binds of the cell do no work until layout() raises it
        // again.
        if (SecKillModelAdapter.is4FirstLoading) {
            SecKillModelAdapter.is4FirstLoading = false
            // Views captured from an earlier holder are dropped, so only the current ones are filled.
            goodsViews.clear()
            if (goodsViews.isEmpty()) {
                goodsViews.addAll(listOf(R.id.goods_view1, R.id.goods_view2, R.id.goods_view3, R.id.goods_view4).map {
                    helper.getView<View>(it)
                })
            }
            // Kept in fields because the network callback and the timers write to them after
            // convert returns.
            seckillTime = helper.getView<TextView>(R.id.tv_time)
            time_show = helper.getView<TextView>(R.id.time_show)
            sckillTitleIcon = helper.getView<ImageView>(R.id.iv_skill_title_icon)
            getSecKillInfo(helper,data)
        }
    }
}
