/*
 * Binds each flash-sale product row with a title that may carry a "new" badge, a sale price, a
 * struck-through list price, a capped sold-percentage bar, a buyer or follower count, and an
 * action button whose look and click both follow sub_status. A button click either opens the
 * product detail page or calls setRemindRequest. The remind response rewrites the item's
 * sub_status and seckill_member, then notifyDataSetChanged makes convert redraw the row in its new
 * state. A row click records tracking and opens either the detail page or the stock page, reading
 * secKillTime at click time rather than at bind time.
 */
package com.dorvino.pelvavik.ui.adapter.seckill

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.SecKillOperation
import com.dorvino.pelvavik.model.request.RemindSecKillRequest
import com.dorvino.pelvavik.model.response.RemindSecKillResponse
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductSecKillDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductSecKillStockActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan
import com.pelvavik.library.le_library.kotlin.setPrice
import com.pelvavik.library.le_library.model.SecKillProductVo
import com.pelvavik.library.le_library.ui.BaseActivity

class SecKillProductAdapter : BaseQuickAdapter<SecKillProductVo, BaseViewHolder>(R.layout.adapter_new_seckill_product_item) {

    /**
     * Split on ";" into timeInterval (first part) and intervalStatus (second part), so "a;b" gives
     * "a" and "b". Null, empty or a value with no ";" leaves both fields unset.
     */
    var secKillTime: String? = ""

    /**
     * subStatus is the item's current status (1 or 2) passed from the button click. The progress
     * dialog is shown here and dismissed in the callback only when mContext is a BaseActivity.
     */
    private fun setRemindRequest(item: SecKillProductVo, subStatus: Int) {
        val request = RemindSecKillRequest()
        request.prod_title = item.prod_title
        request.seckill_time = item.seckill_time
        request.end_time = item.end_time
        request.sku = item.sku
        request.sub_status = subStatus

        val activity = mContext
        if (activity is BaseActivity) {
            (activity as ProductSecKillDetailActivity).dialogHUB.showTransparentProgress()
        }

        // Only a response code of 0 changes the item. Any other code just dismisses the dialog and
        // leaves the row as it was.
        SecKillOperation.setRemindSecKill(mContext, request, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val activity = mContext
                if (activity is BaseActivity) {
                    (activity as ProductSecKillDetailActivity).dialogHUB.dismiss()
                }
                if (httpContext.code == 0) {
                    val response = httpContext.responseObject as RemindSecKillResponse

                    // The response's status, not the requested one, sets the counter. With 1 the
                    // count drops but never below zero. With 2 it rises, so a seckill_member of 5
                    // becomes 6 and the label reads "6人已关注". Any other value shows no toast but is
                    // still stored.
                    when (response.sub_status) {
                        1 -> {
                            if (item.seckill_member > 0) {
                                item.seckill_member--
                            }
                            ToastUtils.showMessage(mContext, httpContext.message)
                        }
                        2 -> {
                            item.seckill_member++
                            ToastUtils.showMessage(mContext, httpContext.message)
                        }
                    }
                    // The status must be stored before the refresh so the next convert takes the
                    // matching button branch. The whole list is redrawn, not just this row.
                    item.sub_status = response.sub_status
                    notifyDataSetChanged()
                }

            }
        })
    }

    /**
     * Runs on every bind and after every notifyDataSetChanged. Because holders are reused, each
     * view's text, visibility and background is set again here rather than assumed.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: SecKillProductVo) {
        var mTvTitle: TextView = helper.getView(com.dorvino.pelvavik.busmodule.R.id.tv_title)
        var mTvSalePrice: TextView = helper.getView(R.id.sale_price)
        var mTvRemindBtn: TextView = helper.getView(R.id.remind_button)
        var mIvSellOutImg: ImageView = helper.getView(R.id.sell_out)
        var mTvPrice: TextView = helper.getView(R.id.goods_price)
        var mIvProImag: ImageView = helper.getView(R.id.goods_img)
        var mTvRemindTxt: TextView = helper.getView(R.id.member_count)

        // 品类券
        helper.setVisible(R.id.tv_promotion_str, !TextUtils.isEmpty(item.special_coupon_subtitle))
        helper.setText(R.id.tv_promotion_str, item.special_coupon_subtitle)

        mTvTitle.apply {
            if (item.is_new_prod_flag == 1) {
                // The span covers only index 0 to 1, so the "新" character is drawn as the badge
                // image and the space keeps it apart from the title.
                val spannableString = SpannableString("新 ${item.prod_title}")
                spannableString.setSpan(
                        CenterAlignImageSpan(mContext, R.drawable.seckill_label_new),
                        0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                mTvTitle.text = spannableString
            } else {
                mTvTitle.text = item.prod_title
            }
        }


        //售价
        mTvSalePrice.apply {
            val discountPrice = PriceUtils.getPrice(item.sale_price)
            text = PriceUtils.trans2Span(discountPrice, 13, 19, 13)
        }

        //划线价
        mTvPrice.apply {
            val price = item.list_price
            if (TextUtils.isEmpty(item.list_price)) {

                text = ""
            } else {
                setPrice(price)
                //中间加上刪除线
                paint.isAntiAlias = true
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
        //进度条
        var mProgressBar = helper.getView<ProgressBar>(R.id.view_progress)

        // The fraction is scaled to a percentage, capped at 100 and truncated. For example, 0.456
        // gives 45.6 and then 45, and 1.2 gives 120 and then 100.
        mProgressBar.progress = with(item.seckill_product_percent * 100) {
            if (this > 100) {
                100
            } else {
                this.toInt()
            }
        }
        // The label reads the capped progress, so it never shows more than 100%.
        helper.setText(R.id.tv_pick_percent, "已抢${mProgressBar.progress}%")

        //人已抢购
        mTvRemindTxt.text = item.seckill_member.toString() +
                if (item.sub_status == 0) {
                    "人已抢购"
                } else {
                    "人已关注"
                }

        // 图片
        ImageHelper.with(mContext)
                .load(item.image, R.drawable.seat_goods231x231)
                .into(mIvProImag)

        // These defaults undo what a recycled holder may carry from another item before the status
        // branch below changes them.
        mTvRemindBtn.visibility = View.VISIBLE
        mIvSellOutImg.visibility = View.GONE

        mTvRemindBtn.setBackgroundResource(R.drawable.selector_btn_circular_solid_default)
        //提醒按钮根据状态改变背景和文本
        when (item.sub_status) {
            0 -> { // 立即抢购，卖光按钮
                mTvRemindTxt.visibility = View.GONE

                mTvRemindBtn.setTextColor(Color.parseColor("#ffffff"))
                mProgressBar.visibility = View.VISIBLE

                //进度条是100% 或者商品是已抢光状态的, 按钮显示灰色
                if (item.product_status == 0 && mProgressBar.progress < 100) {

                    // Reached only when product_status is 0 and progress is under 100. Because of
                    // truncation, a fraction of 0.995 gives 99 and still shows the active button.
                    mTvRemindBtn.setBackgroundResource(R.drawable.shape_circular_gradient_ff8800_ff5000)
                    mProgressBar.visibility = View.VISIBLE
                    mTvRemindBtn.text = "马上抢"

                } else {

                    // Covers any nonzero product_status or a full bar. The bar is hidden so only
                    // the grey button remains.
                    mTvRemindBtn.setBackgroundResource(R.drawable.shape_circular_gradient_dddddd_bbbbbb)
                    mProgressBar.visibility = View.GONE
                    mTvRemindBtn.text = "已抢光"

                }
            }

            1 -> {  //提醒我按钮
                // States 1 and 2 show the count line that status 0 hides, and both hide the
                // progress bar.
                mTvRemindTxt.visibility = View.VISIBLE
                mTvRemindBtn.setTextColor(Color.parseColor("#ffffff"))
                mProgressBar.visibility = View.GONE
                mTvRemindBtn.setBackgroundResource(R.drawable.shape_circular_gradient_fac800_ff8c00)
                mTvRemindBtn.text = "提醒我"
            }
            2 -> { //已关注
                mTvRemindTxt.visibility = View.VISIBLE
                mTvRemindBtn.setTextColor(Color.parseColor("#ff8c00"))
                mProgressBar.visibility = View.GONE
                mTvRemindBtn.text = "取消提醒"
                mTvRemindBtn.setBackgroundResource(R.drawable.shape_circular_stoke_ff8c00)
            }
        }

        // The listener is set again on every bind and reads sub_status when clicked, so it follows
        // the latest stored status.
        mTvRemindBtn.setOnClickListener {
            when (item.sub_status) {
                0 -> { // 立即抢购
                    val time = secKillTime
                    val split = time?.split(";")
                    var sensorsOriginVo = SensorsOriginVo()
                    if (split != null) {
                        if (split.size > 1) {
                            sensorsOriginVo.timeInterval = split[0]
                            sensorsOriginVo.intervalStatus = split[1]
                        }
                    }
                    // The source is saved before navigation so the detail page can read it.
                    AppTrackUtils.saveFrom("秒杀", null, null)
                    ProductDetailActivity.invokeActivity(mContext, item.sku, sensorsOriginVo)
                }
                1 -> {  // 提醒我
                    // The request carries the current status, and the server's reply decides the
                    // state the row moves to.
                    setRemindRequest(item, 1)
                }
                2 -> {
                    setRemindRequest(item, 2)
                }
            }
        }
        // The tracking origin is labelled for the seckill list. The event is tracked only when
        // secKillTime splits into at least two parts, using the row's adapter position at click
        // time.
        helper.itemView.setOnClickListener {
            var sensorsOriginVo = SensorsOriginVo("秒杀", "秒杀列表")
            val time = secKillTime
            val split = time?.split(";")
            if (split != null) {
                if (split.size > 1) {
                    sensorsOriginVo.timeInterval = split[0]
                    sensorsOriginVo.intervalStatus = split[1]

                    AppTrackUtils.trackSecKill(mContext, "列表", helper.adapterPosition, null, item.sku, split[0], split[1], item.prod_title)
                }
            }
            // The row click scales the fraction by 100 as the progress bar does, so a fraction
            // such as 1.0 shows 100% and a grey "已抢光" button and opens the stock page here.
            if (item.product_status == 0 && item.seckill_product_percent * 100 < 100f) {
                // 原商品详情
                AppTrackUtils.saveFrom("秒杀", null, null)
                // Opens the same detail page as the button's status-0 branch, but with an origin
                // that also carries the list labels.
                ProductDetailActivity.invokeActivity(mContext, item.sku, sensorsOriginVo)
            } else {
                // 秒杀已抢光
                mContext?.let { ProductSecKillStockActivity.push(it, item, sensorsOriginVo) }

            }
        }
    }

}
