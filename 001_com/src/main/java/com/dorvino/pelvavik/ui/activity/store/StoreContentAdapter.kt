/*
 * Binds a sectioned store list in which header rows carry a tag and product rows carry a product,
 * and lets callers jump to a section by its tag. Each bind reports the row's tag to the
 * TagCallback: headers pass it as the first argument and products as the second, so a caller can
 * follow which section is on screen. Jumping turns the tag into a list position and then scrolls.
 * When the target starts below the screen, the move and target fields hand the final alignment to
 * StoreContentScrollListener, which has to be attached to the same RecyclerView.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class StoreContentAdapter: BaseSectionQuickAdapter<StoreSectionProductVo, BaseViewHolder>(R.layout.adapter_store_product2, R.layout.adapter_section_head_store, null) {

    private var onCartClickListener: OnCartClickListener? = null
    var callback: TagCallback? = null
    var lastTag: String? = null

    /**
     * Rebuilds the promotion tag row from the list of strings. The layout is emptied first because
     * a recycled holder still holds the previous product's tags, and a null or empty list leaves
     * it empty.
     */
    private fun onIntiLabelsLayout(tagLayout: ViewGroup, data: List<String>?) {
        if(data.isNullOrEmpty()) {
            tagLayout.removeAllViews()
            return
        }

        if(tagLayout.childCount > 0) {
            tagLayout.removeAllViews()
        }
        val inflater = LayoutInflater.from(mContext)

        data.forEachIndexed { _, s ->
            val view = inflater.inflate(R.layout.view_store_promotion_tag, null) as TextView
            view.text = s
            tagLayout.addView(view)
        }
    }

    fun setOnCartClickListener(onCartClickListener: OnCartClickListener) {
        this.onCartClickListener = onCartClickListener
    }

    fun setTagCallback(callback: TagCallback) {
        this.callback = callback
    }

    /**
     * Hiding sets GONE and also zeroes both dimensions, so the recycled slot takes no space.
     * Showing restores full width and wrapped height. Reassigning layoutParams makes the view
     * request a new layout.
     */
    fun setVisibility(itemView: View, visible: Boolean) {
        val layoutParams = itemView.layoutParams
        if(visible) {
            itemView.visibility = View.VISIBLE
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            itemView.visibility = View.GONE
            layoutParams.height = 0
            layoutParams.width = 0
        }
        itemView.layoutParams = layoutParams
    }

    override fun convertHead(helper: BaseViewHolder?, item: StoreSectionProductVo?) {
        Log.d("head--->", item?.tag.toString())

        val itemView = helper?.itemView ?: return
        // A header is shown unless its status is 1, and a null item also stays visible.
        if (item == null || item.status != 1) {
            setVisibility(itemView, true)
        } else {
            setVisibility(itemView, false)
        }

        // Header binds pass the tag first with null second, and product binds in convert use the
        // reverse order.
        callback?.callback(item?.tag, null)
    }

    override fun convert(helper: BaseViewHolder, item: StoreSectionProductVo?) {
        val productVo = item?.t
        // This is reported before the null check, so a row with no product still reports its tag.
        callback?.callback(null, item?.tag)
        if (productVo == null) return
        val url = ImageUrlUtils.getImageUrl(productVo.le_image)
        ImageHelper.with(mContext).load(url, R.drawable.seat_goods462x462).into(helper.getView<ImageView>(R.id.iv_image))
        val tvName: TextView = helper.getView(R.id.tv_name)
        var title: String? = productVo.title
        // For flash products the title gets a one-character prefix and a space, and that first
        // character (span 0 to 1) is drawn as the centered image instead of as text.
        if (productVo.pelvavik_flash == 1) {
            val s = SpannableString("闪 $title")
            s.setSpan(CenterAlignImageSpan(mContext,R.drawable.sign_speed_search), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tvName.text = s
        } else {
            tvName.text = title
        }
        helper.setText(R.id.tv_price, PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(productVo.price.toString())))
        val ivAdd = helper.getView<View>(R.id.iv_add)
        ivAdd.setOnClickListener { view ->
            onCartClickListener?.onCartClick(productVo)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        val tvSaleCount: TextView = helper.getView(R.id.tv_sale_count)
        // Zero sold shows an empty label; any other count is placed between the sold prefix and
        // the unit suffix.
        val saleCount: String = if (productVo.prodcutsellamount == 0) "" else "已售"+ productVo.prodcutsellamount+"件"
        tvSaleCount.text = saleCount

        val tagLayout: ViewGroup = helper.getView(R.id.view_tag_layout)
        onIntiLabelsLayout(tagLayout,productVo.award_short_tag)
    }


    // scroll to the position
    var move = false
    /**
     * target holds the adapter position from the last smoothMoveToTag, or -1 if the tag was not
     * found. move is set only when that target lay below the screen, and the scroll listener
     * clears it after one alignment attempt.
     */
    var target = 0
    /**
     * This is cached on first use. It stays null if the RecyclerView uses another kind of
     * LayoutManager, and then smoothMoveToPosition does nothing.
     */
    var layoutManager: LinearLayoutManager? = null

    fun smoothMoveToPosition(position: Int) {
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager() as? LinearLayoutManager
        }

        val layoutManager = this.layoutManager
        if (layoutManager != null) {
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            val lastItem = layoutManager.findLastVisibleItemPosition()
            // A target at or above the first visible row is brought to the top edge directly by
            // scrollToPosition.
            if (position <= firstItem) {
                recyclerView.scrollToPosition(position)
            } else if (position <= lastItem) {
                val top = recyclerView.getChildAt(position - firstItem).top
                recyclerView.scrollBy(0, top)
            } else {
                recyclerView.scrollToPosition(position)
                move = true
            }
        }
    }

    fun smoothMoveToTag(tag: String?) {
        // indexOf compares items, using the item class's equals, against a header built from the
        // tag, and returns -1 when nothing matches.
        target = data.indexOf(StoreSectionProductVo(null, tag))
        Log.d("target--->", target.toString())
        smoothMoveToPosition(target)
    }


    inner class StoreContentScrollListener: RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if(move){
                move = false
                // Converts the adapter position into a child index. For example, target 40 with
                // first visible 36 gives child 4, and its top offset is scrolled away. If n is out
                // of range the row is not laid out, and nothing is done.
                val n = target - layoutManager!!.findFirstVisibleItemPosition()
                if(n in 0 until recyclerView.childCount){
                    val top = recyclerView.getChildAt(n).top
                    recyclerView.scrollBy(0, top)
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Does the same alignment, animated, when the list settles before an onScrolled call
            // has used up the flag.
            if(move && newState == RecyclerView.SCROLL_STATE_IDLE){
                move = false
                val n = target - layoutManager!!.findFirstVisibleItemPosition()
                if(n in 0 until recyclerView.childCount){
                    val top = recyclerView.getChildAt(n).top
                    recyclerView.smoothScrollBy(0, top)
                }
            }
        }

    }
}
