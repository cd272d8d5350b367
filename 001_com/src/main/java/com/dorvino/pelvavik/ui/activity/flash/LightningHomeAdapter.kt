/*
 * Binds filter-product items into card rows for a paging RecyclerView. onViewCreate inflates one
 * card layout, and onViewAttach then fills every field of each recycled card from its
 * FilterProductVo. setVipType stores two membership flags on the adapter. Taps on the cart icon
 * and on the whole card are forwarded to the ShoppingCartListener registered through
 * addShoppingCartListener. That listener is read only when a tap happens, so it must be set before
 * the first tap.
 */
package com.dorvino.pelvavik.ui.activity.flash

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.helper.ProductItemHelper
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan
import com.pelvavik.library.le_library.comm.view.RoundAngleImageView
import com.pelvavik.library.le_library.model.FilterProductVo
import java.util.Formatter

/**
 * The base paging adapter supplies the context and inflater used here; each item is a
 * FilterProductVo.
 */
class LightningHomeAdapter(context: Context?) : BaseRecyclerPagingAdapter<FilterProductVo>(context) {

    private var isOpenVip = 0
    private var isOpenLeVip = 0

    override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.item_flash_home_body, parent, false)
    }

    /*
     * 设置会员信息
     * @param isOpenVip 是否开通会员
     * @param isOpenLeVip 是否开通乐友会员
     */
    fun setVipType(isOpenVip: Int, isOpenLeVip: Int) {
        // Both flags are replaced together and start at 0 until this is called.
        this.isOpenVip = isOpenVip
        this.isOpenLeVip = isOpenLeVip
    }


    override fun onViewAttach(
        position: Int,
        item: FilterProductVo,
        viewHolder: BaseRecyclerViewHolder
    ) {
        val layoutParams: RecyclerView.LayoutParams = viewHolder.convertView.layoutParams as RecyclerView.LayoutParams
        // Positions 0 and 1 get a 10dp top margin and every later position gets 0. Both branches
        // assign the margin because the row view may be recycled from another position.
        if (position < 2) {
            layoutParams.topMargin = ViewUtil.dip2px(context, 10f)
        } else {
            layoutParams.topMargin = ViewUtil.dip2px(context, 0f)
        }

        // Assigning the params back makes the view apply the changed margin.
        viewHolder.convertView.layoutParams = layoutParams
        // 图片
        val productImg = viewHolder.findViewById<RoundAngleImageView>(R.id.imageView_product_grid_display)
        // 广告图片
        val adImg = viewHolder.findViewById<RoundAngleImageView>(R.id.iv_ad)

        val productName = viewHolder.findViewById<TextView>(library.liuyh.com.lelibrary.R.id.tv_product_name)
        val priceView = viewHolder.findViewById<TextView>(R.id.tv_sell_price)
        val stockMark = viewHolder.findViewById<TextView>(R.id.tv_stock_mark)
        val shopIcon = viewHolder.findViewById<ImageView>(R.id.shop_icon)
        val payText = viewHolder.findViewById<TextView>(R.id.textView_product_pay)
        val videoIcon = viewHolder.findViewById<ImageView>(R.id.iv_video)
        val stockStatusIcon = viewHolder.findViewById<TextView>(R.id.tv_stock_status_icon)
        ViewUtil.setViewVisibility(View.VISIBLE, shopIcon)
        // The lateinit listener is read inside the lambda, so an unset listener throws
        // UninitializedPropertyAccessException only when the icon is tapped.
        shopIcon.setOnClickListener { onShoppingCartListener.onAddCart(productImg, item) }

        // Pre-sell is checked first, so an item with both is_pre_sell and is_only_shop equal to 1
        // shows only the pre-sell mark. The colors are ARGB with alpha first.
        if (item.is_pre_sell == 1) {
            stockMark.visibility = View.VISIBLE
            stockMark.setBackgroundColor(Color.parseColor("#e6ff5000"))
            stockMark.text = "预售"
        } else if (item.is_only_shop == 1) {
            stockMark.visibility = View.VISIBLE
            stockMark.setBackgroundColor(Color.parseColor("#66333333"))
            stockMark.text = "门店有货"
        } else {
            stockMark.visibility = View.GONE
        }

        // When ishaitao is neither 0 nor 1 and pelvavik_flash is not 1, the title is left as it was
        // on the recycled row.
        if (item.ishaitao == 0) {
            productName.text = item.title
        }


        if (item.ishaitao == 1) {
            val title = item.title
            // The first character is only a placeholder: the image span over range 0 to 1 draws
            // the icon in its place, and the space separates the icon from the title.
            val sbString = SpannableString("全 $title")
            val span = CenterAlignImageSpan(context, R.drawable.search_list_overseas)
            sbString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            productName.text = sbString
        }

        //闪
        if (item.pelvavik_flash == 1) {
            val title = item.title
            val sbString = SpannableString("闪 $title")
            val span = CenterAlignImageSpan(context, R.drawable.search_sign_speed)
            sbString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            productName.text = sbString
        }


        // Any non-zero video value shows the icon.
        ViewUtil.setViewVisibility(if (item.video == 0) View.GONE else View.VISIBLE, videoIcon)

        productImg.leftTopRadius = ViewUtil.dip2px(context, 8f)
        productImg.rightTopRadius = ViewUtil.dip2px(context, 8f)

        // 广告图片设置左上角、右上角圆弧
        adImg.leftTopRadius = ViewUtil.dip2px(context, 8f)
        adImg.rightTopRadius = ViewUtil.dip2px(context, 8f)

        // 活动广告图
        if (TextUtils.isEmpty(item.sale_image_url)) {
            adImg.visibility = View.GONE
        } else {
            adImg.visibility = View.VISIBLE
            ImageHelper.with(context).load(item.sale_image_url, R.drawable.seat_goods231x231).into(adImg)
        }

        if (!TextUtils.isEmpty(item.le_image)) {
            // Values starting with "http" are loaded as given; other values are turned into a URL
            // by ImageUrlUtils. An empty le_image loads nothing into productImg.
            if (item.le_image?.startsWith("http") == true) {
                ImageHelper.with(context).load(item.le_image, R.drawable.seat_goods231x231).into(productImg)
            } else {
                ImageHelper.with(context)
                    .load(ImageUrlUtils.getImageUrl(item.le_image), R.drawable.seat_goods231x231).into(productImg)
            }
        }

        // An empty price string clears the price text.
        if (!TextUtils.isEmpty(item.prices)) {
            // The raw price string is parsed by getPrice and then converted to styled text.
            priceView.text = PriceUtils.trans2Span(PriceUtils.getPrice(item.prices))
        } else {
            priceView.text = ""
        }

        val vipView = viewHolder.findViewById<TextView>(R.id.tv_vip_price)
        // GONE is passed as the visibility argument for the VIP price view.
        ProductItemHelper.setPriceWithVisibility(vipView, item.vip_price, View.GONE)
        val tagLayout = viewHolder.findViewById<ViewGroup>(R.id.view_tag_layout)
        ProductItemHelper.onInitLabelsLayoutWithVisibility(tagLayout, item.award_short_tag)

        viewHolder.convertView.setOnClickListener {
            onShoppingCartListener.onItemClickListener(item)
        }

        // The stock status icon is hidden on every row.
        ViewUtil.setViewVisibility(View.GONE, stockStatusIcon)

        payText.visibility = View.VISIBLE
        // For example, sellamount 10 shows "10人已购买", while 9 or less makes the text INVISIBLE.
        // That keeps its space in the layout, unlike GONE, and overrides the VISIBLE set just
        // above.
        if (item.sellamount > 9) {
            payText.visibility = View.VISIBLE
            val formatter = Formatter()
            payText.text = formatter.format("%d人已购买", item.sellamount).toString()
        } else {
            payText.visibility = View.INVISIBLE
        }
    }

    /**
     * Set through addShoppingCartListener; it is shared by every row's click handlers.
     */
    private lateinit var onShoppingCartListener: ShoppingCartListener

    fun addShoppingCartListener(listener: ShoppingCartListener) {
        this.onShoppingCartListener = listener
    }

    /**
     * onAddCart receives the row's product image view together with the item; onItemClickListener
     * receives only the item.
     */
    interface ShoppingCartListener {
        fun onAddCart(imageView: ImageView, productVo: FilterProductVo)
        fun onItemClickListener(item: FilterProductVo)
    }

    /**
     * With a non-empty list, old children are removed and only the first two labels (indexes 0 and
     * 1) become tag views. With a null or empty list, the layout turns INVISIBLE and one empty tag
     * view is appended without clearing existing children. Inflating with a null root drops the
     * layout params of the tag XML's root.
     */
    private fun buildTags(mOperationLayout: ViewGroup, operations: List<String>?) {
        if (operations != null && !operations.isEmpty()) {
            mOperationLayout.visibility = View.VISIBLE
            if (mOperationLayout.childCount > 0) {
                mOperationLayout.removeAllViews()
            }

            operations.forEachIndexed { index, s ->
                if (index <= 1) {
                    val textView =
                        inflater.inflate(R.layout.view_hollow_flash_red_tag, null) as TextView
                    textView.text = s
                    mOperationLayout.addView(textView)
                }
            }

        } else {
            mOperationLayout.visibility = View.INVISIBLE
            val textView =
                inflater.inflate(R.layout.view_hollow_flash_red_tag, null) as TextView
            textView.text = ""
            mOperationLayout.addView(textView)
        }
    }
}
