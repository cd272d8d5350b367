/*
 * Binds a home-page cell that shows a title pair, two banner images and two flash-sale goods slots
 * with a countdown. The first convert after layout() captures the holder's views and requests
 * flash-sale data. The response callback shuffles the first schedule's products and starts a
 * repeating helper that rotates them through the two slots on the main thread. It also wires click
 * tracking, starts the countdown and picks a title icon from the server timestamp. The remaining
 * countdown time is kept in a field so the activity pause and resume hooks can cancel the timer
 * and restart it minus the time spent paused.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.format.Time
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.dorvino.pelvavik.comm.utils.ColorUtils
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
import java.text.SimpleDateFormat
import java.util.Random
import java.util.TimeZone

class SecKill2ModelAdapter : BaseHomeItemProvider<LeBaseViewHolder>(), IGroupAdapterActivityLife {

    val MAX_PRODUCT_COUNT = 2

    /**
     * Views captured from the holder on first load; the network callback and the countdown write
     * to them later, so they must be set before getSecKillInfo runs.
     */
    var seckillTime: TextView? = null
    var time_show: TextView? = null
    var sckillTitleIcon: ImageView? = null
    var response: SecKillResponse? = null
    /**
     * Index of the next product to show; it persists across rotations so each fill continues where
     * the previous one stopped, and wraps to 0 at the list size.
     */
    private var currentPosition: Int = 0
    /**
     * The two goods slot views in slot order; every rotation fills them in this order.
     */
    private var goodsViews: MutableList<View> = ArrayList()
    var rand: Random = Random(100)
    /**
     * Wall-clock time of the last pause; stays 0 until the first pause, which blocks any restart
     * on resume.
     */
    private var onPauseTime: Long = 0L
    /**
     * Remaining countdown in milliseconds, updated on each tick and read on resume.
     */
    private var millisUntilTime: Long = 0L


    override fun layout(): Int {
        // Resetting the shared flag makes the next convert run the one-time view capture and data
        // request.
        SecKillModelAdapter.isFirstLoading = true
        return R.layout.adapter_seckill_cell_2_layout
    }

    override fun viewType(): Int {
        return Integer.parseInt("28")
    }

    /**
     * interval is in milliseconds and ticks fire once per second.
     */
    private fun countTime(interval: Long) {
        val countDownTimer = object : CountDownTimer(interval, 1000) {

            private val dataFormat: SimpleDateFormat by lazy {
                val dataFormat = TimeUtils.getSafeDateFormat("HH:mm:ss")
                // Formatting in GMT prints the remaining duration as a clock reading with no local
                // offset, e.g. 3,725,000 ms shows 01:02:05.
                dataFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
                dataFormat
            }

            override fun onTick(millisUntilFinished: Long) {
                // Stored so onActivityOnResume can restart from this point.
                millisUntilTime = millisUntilFinished
                if (seckillTime != null) {
                    seckillTime?.setText(dataFormat.format(millisUntilFinished))
                }
            }

            override fun onFinish() {
                if (seckillTime != null) {
                    seckillTime?.setText("00:00:00")
                }
            }
        }

        CountDownTimerHelper.INSTANCE.start(countDownTimer)
    }

    override fun convert(helper: LeBaseViewHolder, data: HomePageGroupModel, position: Int) {
        super.convert(helper, data, position)
        val main_title: TextView = helper.getView(R.id.main_title)
        val sub_title: TextView = helper.getView(R.id.sub_title)
        // Titles and colors keep their layout defaults when the model value is empty or checkColor
        // rejects it.
        if (!TextUtils.isEmpty(data.main_title))
            main_title.text = data.main_title
        if (ColorUtils.checkColor(data.main_title_color))
            main_title.setTextColor(Color.parseColor(data.main_title_color))

        if (!TextUtils.isEmpty(data.vice_title))
            sub_title.text = data.vice_title
        if (ColorUtils.checkColor(data.vice_title_color))
            sub_title.setTextColor(Color.parseColor(data.vice_title_color))

        val tag1 = helper.getView<View>(R.id.iv_image_1) as ImageView
        // The two images report positions 2 and 3 to trackClick, after the goods slots' 0 and 1.
        setImageView(tag1, data.go_image_url, data.go_url1, data, 2)

        val tag2 = helper.getView<View>(R.id.iv_image_2) as ImageView
        setImageView(tag2, data.go_image_url2, data.go_url2, data, 3)

        // Only the first convert after layout() captures views and fetches data; later binds stop
        // after titles and images.
        if (SecKillModelAdapter.isFirstLoading) {
            SecKillModelAdapter.isFirstLoading = false
            // Views captured from an earlier holder are dropped, so only the current ones are filled.
            goodsViews.clear()
            if (goodsViews.isEmpty()) {
                goodsViews.addAll(
                        listOf(
                                helper.getView(R.id.goods_view1),
                                helper.getView(R.id.goods_view2)
                        )
                )
            }

            seckillTime = helper.getView(R.id.tv_time)
            time_show = helper.getView(R.id.time_show)
            sckillTitleIcon = helper.getView(R.id.iv_skill_title_icon)
            getSecKillInfo(helper, data)
            return
        }
    }

    //获取是否限时秒杀数据信息
    private fun getSecKillInfo(helper: LeBaseViewHolder, data: HomePageGroupModel) {
        val request = HomeSecKillRequest()
        request.categoryids = data.categoryids//通过此标签作为请求参数
        request.pop_ids = data.pop_ids
        SecKillOperation.getSecKillInfo(mContext, request, object : OperationHandler<SecKillResponse>() {
            override fun onCallback(response: SecKillResponse) {
                // skuli holds the SKUs currently on screen; the same list object goes to the click
                // listeners, so a click caches whatever the latest rotation put in it.
                val skuli = ArrayList<String>()
                val scheduleList = response.schedule_list
                // With no schedules, the description and rotation are skipped, but listeners,
                // countdown and icon are still set below.
                if (scheduleList != null && !scheduleList.isEmpty()) {
                    val desc = response.seckill_desc
                    if (!TextUtils.isEmpty(desc) && time_show != null) {
                        time_show?.visibility = View.VISIBLE
                        time_show!!.text = desc
                    } else {
                        time_show?.visibility = View.GONE
                    }

                    // Only the first schedule's products are used, shuffled once per response.
                    val homePageProductVOList = scheduleList.first().product_list
                    val data = homePageProductVOList?.shuffled()
                    SecKillTimerHelper.INSTANCE.start {

                        // Slot views are updated only on the main thread.
                        ThreadPoolUtil.runOnMainThread {
                            if (data != null && !data.isEmpty()) {

                                val productCount = data.size
                                if (currentPosition >= productCount) {
                                    currentPosition = 0
                                }

                                skuli.clear()
                                // Each slot takes the product at currentPosition and advances it,
                                // wrapping at the end: with 5 products, successive fills show 0,1
                                // then 2,3 then 4,0. With one product, slot 2 keeps its old
                                // content because index 1 is not below the count.
                                goodsViews.forEachIndexed { index, any ->
                                    val view = any
                                    val goods_img = view.findViewById<ImageView>(R.id.goods_img)
                                    val seckill_price = view.findViewById<TextView>(R.id.seckill_price)
                                    val old_price = view.findViewById<TextView>(R.id.old_price)
                                    old_price.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG//添加中横线实现
                                    if (index < productCount) {
                                        val productVO = data[currentPosition]
                                        val code = productVO.sku
                                        skuli.add(code)
                                        ImageHelper.with(mContext)
                                                .load(productVO.url, R.drawable.seat_adv288x231)
                                                .into(goods_img)
                                        if (!TextUtils.isEmpty(productVO.price))
                                            seckill_price.text = SpannableUtil.setTextFont(PriceUtils.getPrice(productVO.price), 0, 1, 9)
                                        if (!TextUtils.isEmpty(productVO.list_price))
                                            old_price.text = PriceUtils.getPrice(productVO.list_price)
                                    }
                                    currentPosition++
                                    if (currentPosition >= productCount) {
                                        currentPosition = 0
                                    }
                                }

                            }

                        }
                    }
                }


                // data here is the group model parameter, because the shuffled list is scoped to
                // the if block; the header passes no position, so its clicks are not tracked.
                setTrackOnClick(helper.getView(R.id.ll_sec_kill_header), response.link, skuli, data)
                setTrackOnClick(helper.getView(R.id.goods_view1), response.link, skuli, data, 0)
                setTrackOnClick(helper.getView(R.id.goods_view2), response.link, skuli, data, 1)

                // count_down_time is in seconds: 90 becomes 90,000 ms and first shows 00:01:30; 0
                // hides the timer.
                if (response.count_down_time == 0L) {
                    seckillTime!!.visibility = View.GONE
                } else {
                    seckillTime!!.visibility = View.VISIBLE
                    countTime((response.count_down_time * 1000).toLong())
                }

                setSeckillIcon(response.time_stamp)
            }

            override fun onFailed(code: Int, message: String) {

            }

        })
    }

    // A range whose start is not before its end is treated as spanning midnight.
    private fun isCurrentInTimeScope(beginHour: Int, beginMin: Int, endHour: Int, endMin: Int, time_stamp: Long): Boolean {
        var result = false
        val aDayInMillis = (1000 * 60 * 60 * 24).toLong()
        val currentTime = Time()
        // Each Time starts from the timestamp's local date and seconds, and only hour and minute
        // are replaced, so start and end fall on the timestamp's day.
        currentTime.set(time_stamp)
        val startTime = Time()
        startTime.set(time_stamp)
        startTime.hour = beginHour
        startTime.minute = beginMin
        val endTime = Time()
        endTime.set(time_stamp)
        endTime.hour = endHour
        endTime.minute = endMin
        // For 22:00 to 02:00, start first moves back a day, so 01:00 lies between yesterday 22:00
        // and today 02:00. Start is then restored, so 23:00 passes by being at or after today's
        // 22:00.
        if (!startTime.before(endTime)) {
            startTime.set(startTime.toMillis(true) - aDayInMillis)
            result = !currentTime.before(startTime) && !currentTime.after(endTime)
            val startTimeInMillis = startTime.toMillis(true)
            startTime.set(startTimeInMillis + aDayInMillis)
            return result || !currentTime.before(startTime)
        }
        // Both bounds are inclusive, and seconds are copied from the timestamp into both, so any
        // moment within minute 10:00 still matches an 8:00 to 10:00 range.
        result = !currentTime.before(startTime) && !currentTime.after(endTime)
        return result
    }

    /**
     * Loads the image over a placeholder and makes each click open link and report position to
     * trackClick.
     */
    private fun setImageView(imageView: ImageView, url: String?, link: String?, data: HomePageGroupModel, position: Int) {
        ImageHelper.with(mContext)
                .load(url, R.drawable.seat_goods231x231)
                .into(imageView)
        imageView.setOnClickListener {
            WebViewActivity.pushBusUrl(mContext, link)
            trackClick(data, position, link)
        }
    }

    /**
     * time_stamp is parsed as epoch milliseconds, and a non-numeric value makes parseLong throw
     * NumberFormatException. The 8 to 10 and 20 to 22 windows each choose their own icon; an empty
     * timestamp or any other time uses the default.
     */
    private fun setSeckillIcon(time_stamp: String) {
        if (TextUtils.isEmpty(time_stamp)) {
            sckillTitleIcon!!.setImageResource(R.drawable.index_title_goods_seckill)
        } else if (isCurrentInTimeScope(8, 0, 10, 0, java.lang.Long.parseLong(time_stamp))) {
            sckillTitleIcon!!.setImageResource(R.drawable.index_title_seckill_m)
        } else if (isCurrentInTimeScope(20, 0, 22, 0, java.lang.Long.parseLong(time_stamp))) {
            sckillTitleIcon!!.setImageResource(R.drawable.index_title_seckill_n)
        } else {
            sckillTitleIcon!!.setImageResource(R.drawable.index_title_goods_seckill)
        }
    }

    /**
     * Clicks do nothing when link is null. Otherwise the current SKU list is cached under
     * sec_kill_sku_code before the page opens, and trackClick runs only when a position is given.
     */
    private fun setTrackOnClick(view: View, link: String?, skuli: MutableList<String>, data: HomePageGroupModel, position: Int? = null) {
        view.setOnClickListener {
            if (link != null) {
                CacheMemoryStaticUtils.put("sec_kill_sku_code", skuli)
                WebViewActivity.pushBusUrl(mContext, link)
                if (position != null) {
                    trackClick(data, position, link)
                }
            }
        }
    }

    override fun onActivityOnPause() {
        // Recorded so resume can subtract the paused span from millisUntilTime.
        onPauseTime = System.currentTimeMillis()
        CountDownTimerHelper.INSTANCE.cancel()
    }

    override fun onActivityOnResume() {
        // E.g. paused with 60,000 ms left and resumed 15,000 ms later, the timer restarts at
        // 45,000 ms. If the pause outlasted the remainder, no timer restarts and the text keeps
        // its last tick.
        if (onPauseTime > 0 && millisUntilTime > 0) {
            val pt = System.currentTimeMillis() - onPauseTime
            if (millisUntilTime > pt) {
                countTime(millisUntilTime - pt)
            }
        }
    }
}
