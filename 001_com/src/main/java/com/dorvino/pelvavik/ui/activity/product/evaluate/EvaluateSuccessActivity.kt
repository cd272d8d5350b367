/*
 * Shows the screen reached after an evaluation is finished. onCreate styles the navigation bar,
 * asks the presenter for items still waiting for a comment, and attaches a product recommendation
 * list to rv_guess_like. The presenter was built with this activity as its view, so its results
 * come back through the IOrderCommentView overrides. In those overrides, loadData either hides the
 * next-comment block or inflates one row per item into ll_evaluate_list. Each row links to the
 * shop when pop_shop_info exists, and its button opens ProductEvaluateActivity with that item's
 * fields.
 */
package com.dorvino.pelvavik.ui.activity.product.evaluate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvino.pelvavik.LeApplication
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.GuessLikeOperation
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.dorvino.pelvavik.model.OrderCommentVo
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity
import com.dorvino.pelvavik.ui.activity.product.ProductEvaluateActivity
import com.dorvino.pelvavik.ui.fragment.order.comment.presenter.CommentPresenter
import com.dorvino.pelvavik.ui.fragment.order.comment.presenter.ICommentPresenter
import com.dorvino.pelvavik.ui.fragment.order.comment.presenter.IOrderCommentView
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 评价完成页
 */
class EvaluateSuccessActivity : BaseActivity(), IOrderCommentView<OrderCommentVo> {

    /**
     * The presenter is created lazily on first access, which is the requestWaitComment call in
     * onCreate, so it is not built while the activity's fields are initialised.
     */
    private val mPresenter: ICommentPresenter by lazy { CommentPresenter(this, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setFitStatusBar(true)
        super.onCreate(savedInstanceState)

        navigationController.setBackgroundResource(R.drawable.order_pay_title_bg)
        // The right button returns to the home page and then finishes this screen, so going back
        // does not land on it again.
        navigationController.setRightButton("完成") {
            (applicationContext as LeApplication).pushToHomePage(context)
            finish()
        }
        navigationController.hideNavigationLine(true)
        (navigationController.rightButton as TextView).setTextColor(resources.getColor(R.color.white))

        // A custom white arrow replaces the default left button, and tapping it only finishes this
        // activity.
        val imageView = ImageView(this)
        imageView.setBackgroundResource(R.drawable.navbar_return_white)
        imageView.setOnClickListener { view -> finish() }
        navigationController.setLeftButton(imageView)

        mPresenter.requestWaitComment(4, 5)

        //商品推荐
        val guessLikeOperation = GuessLikeOperation.Builder()
                .setType(ProductRecommendProvider.TYPE_SEARCH_EMPTY)
                .build()
        // The recommendation list is configured with the TYPE_SEARCH_EMPTY provider type and bound
        // straight into the rv_guess_like RecyclerView.
        guessLikeOperation.initRecyclerView(context, findViewById(R.id.rv_guess_like))
    }

    override fun onLayoutInflate(): Int {
        return R.layout.activity_evaluate_success
    }

    override fun dismissLoading() {
        dialogHUB.dismiss()
    }

    override fun loadError(isFirst: Boolean, type: Int) {

    }

    /**
     * isFirst and isEnd are ignored here. Rows are appended rather than replaced, so a second
     * non-empty call adds more rows under the existing ones.
     */
    override fun loadData(isFirst: Boolean, isEnd: Boolean, list: List<OrderCommentVo>) {
        if (list.isEmpty()) {
            findViewById<View>(R.id.tv_next_comment_txt).visibility = View.GONE
            findViewById<View>(R.id.ll_evaluate_list).visibility = View.GONE
        }else
            buildCommentView(list)
    }

    override fun loadTitleCount(judgement: Int, confinedJCount: Int, jcountLable: Boolean) {
        super.loadTitleCount(judgement, confinedJCount, jcountLable)
    }
    /**评论列表 */
    private fun buildCommentView(list: List<OrderCommentVo>) {
        // Because the loop breaks when index > 5, only indices 0 to 5 are used. For example, a
        // list of 10 items produces at most six rows.
        for ((index, itemVo) in list.withIndex()) {
            if (index > 5) {
                break
            }
            // A null orderReviewItemVo stops the whole loop, not just that item. For example, a
            // null at index 2 leaves only rows 0 and 1.
            val orderReviewItemVo = itemVo.orderReviewItemVo ?: break
            // The list is passed as the parent only to supply layout params; the row is attached
            // later at the addView call.
            val layoutView = LayoutInflater.from(this).inflate(R.layout.item_order_review_list, findViewById(R.id.ll_evaluate_list), false)
            // 门店
            layoutView.findViewById<TextView>(R.id.tv_business_name)?.let { textView ->
                textView.text = if (orderReviewItemVo.pop_shop_info == null) {
                    // Rows are built fresh, so clearing the listener here only guarantees that a
                    // row without shop info does nothing on tap.
                    textView.setOnClickListener(null)
                    orderReviewItemVo.ext_desc
                } else {
                    // When shop info exists, a trailing arrow is shown, and tapping opens
                    // PopShopHomeActivity with shop_id converted to a String.
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, textView.resources.getDrawable(R.drawable.n_shop_icon_arrow_r_bl), null)
                    textView.setOnClickListener { view ->
                        PopShopHomeActivity.jump(activity, orderReviewItemVo.pop_shop_info?.shop_id.toString())
                    }
                    orderReviewItemVo.pop_shop_info?.shop_name
                }
            }

            // 标题
            layoutView.findViewById<TextView>(R.id.tv_product_title).let { textView ->
                textView.text = if (orderReviewItemVo.pop_shop_info == null) {
                    // The first character "自" is covered by an image span over range 0..1, so it
                    // renders as the dealer icon, followed by a space and the title.
                    val spannableString = SpannableString("自 " + orderReviewItemVo.marketing_title)
                    spannableString.setSpan(CenterAlignImageSpan(activity, R.drawable.search_list_dealer), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableString
                } else {
                    orderReviewItemVo.marketing_title
                }
            }

            // 图片
            ImageHelper.with(this)
                    .load(ImageUrlUtils.getImageUrl(orderReviewItemVo.le_image), R.drawable.seat_goods231x231)
                    .into(layoutView.findViewById(R.id.iv_product_thumb))

            // 评价按钮
            layoutView.findViewById<Button>(R.id.bt_order_evaluate).run {
                text = "评价晒单"
                setOnClickListener {
                    // The thumbnail URL is resolved again here through ImageUrlUtils, in the same
                    // way as the image load above.
                    ProductEvaluateActivity.invokeActivity(
                            this@EvaluateSuccessActivity,
                            orderReviewItemVo.product_scource,
                            orderReviewItemVo.review_status,
                            false, orderReviewItemVo.order_id, orderReviewItemVo.product_id,
                            orderReviewItemVo.marketing_title,
                            ImageUrlUtils.getImageUrl(orderReviewItemVo.le_image),
                            orderReviewItemVo.sku
                    )
                }
            }
            findViewById<LinearLayout>(R.id.ll_evaluate_list).addView(layoutView)
        }
    }

    companion object {
        /**
         * jump stores the order id under this key as an Int extra.
         */
        const val INTENT_ORDER_ID = "INTENT_ORDER_ID"
        @JvmStatic
        fun jump(context: Context, orderId: Int) {
            val intent = Intent(context, EvaluateSuccessActivity::class.java)
            intent.putExtra(INTENT_ORDER_ID, orderId)
            NavigationUtil.navigationTo(context, intent)
        }
    }
}
