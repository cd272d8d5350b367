/*
 * Binds a two-type favourites list in which type 0 rows show a followed product and type 1 rows
 * show a followed shop, each with a selection checkbox that only appears in edit mode. Selection
 * lives in the isChecked flags on each item's product or shop object rather than in the adapter.
 * convert reads those flags when a row binds, and selectedList and setAllSelectStatus read or
 * write them across all data. User actions such as selecting, cancelling a follow or adding to the
 * cart are passed out through the three constructor callbacks instead of being handled here.
 */
package com.dorvino.pelvavik.ui.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.AttentionVo
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs

class AttentionAdapter(
	var addCartListener: (PostShoppingCartRequest) -> Unit,
	var allSelectListener: (Boolean) -> Unit,
	var cancelAttention: (type: Int, pos: MutableList<AttentionVo>) -> Unit
) : BaseMultiItemQuickAdapter<AttentionVo, BaseViewHolder>(null) {
	/**
	 * Read only inside convert, so changing it affects rows only once they are bound again, for
	 * example after notifyDataSetChanged.
	 */
	var isEdit = false
	private val mDf: DecimalFormat by lazy { DecimalFormat("#.00", DecimalFormatSymbols(Locale.US)) }

	init {
		// Rows pick their layout by the item type each AttentionVo reports, so that type must be 0
		// or 1.
		addItemType(0, R.layout.adapter_user_favorite_item)// 关注商品
		addItemType(1, R.layout.adapter_attention_shop)// 关注店铺
	}

	override fun convert(helper: BaseViewHolder, item: AttentionVo?) {
		item ?: return
		val cbSelect = helper.getView<CheckBox>(R.id.cb_select_icon)
		cbSelect.visibility = if (this.isEdit) View.VISIBLE else View.GONE
		cbSelect.setOnClickListener {
			item.shop?.isChecked = cbSelect.isChecked
			item.product?.isChecked = cbSelect.isChecked
			// Passes true when the number of checked entries equals the number of rows, so the
			// caller can sync its select-all control.
			allSelectListener(this.selectedList.size == this.data.size)
		}
		// 取消关注
		helper.getView<View>(R.id.tv_cancel_attention).setOnClickListener {
			// Wraps the single row in a list so the same callback can serve a cancel of several
			// selected rows at once.
			val pos: MutableList<AttentionVo> = arrayListOf()
			pos.add(item)
			cancelAttention(helper.itemViewType, pos)
		}
		// 判断item type
		when (helper.itemViewType) {
			0 -> {// 商品
				val productVo = item.product
				cbSelect.isChecked = productVo?.isChecked ?: false
				// 状态
				val status = productVo?.status
				// 是否缺货或下柜
				val isOffSale = (status != null) && (status == 1 || status == 2)
				val nameView = helper.getView<TextView>(R.id.textview_user_favorite_item_name)
				nameView.text = productVo?.prod_name
				nameView.setTextColor(
					if (isOffSale) nameView.context.resources.getColor(R.color.le_color_text_gray) else nameView.context.resources.getColor(
						R.color.le_color_text_primary
					)
				)
				// 跳转pdp
				helper.getView<View>(R.id.rl_goods_layout).setOnClickListener {
					val intent = Intent(
						mContext, ProductDetailActivity::class.java
					)
					intent.putExtra("INTENT_PRODUCT_SKU_BUNDLE", productVo?.sku)
					NavigationUtil.navigationTo(mContext, intent)
				}
				// 属性描述
				val descView = helper.getView<TextView>(R.id.textview_user_favorite_item_desc)
				if (productVo?.sku_attr != null) {
					var attrDesc = ""
					for (key in productVo.sku_attr.keys) {
						// Every attribute adds "key:value " with a trailing space, so {颜色=红}
						// becomes "颜色:红 ".
						attrDesc += "$key:" + productVo.sku_attr[key] + " "
					}
					descView.text = attrDesc
					descView.visibility = View.VISIBLE
				} else {
					descView.visibility = View.GONE
				}
				descView.setTextColor(
					if (isOffSale) descView.context.resources.getColor(R.color.le_color_text_gray) else descView.context.resources.getColor(
						R.color.le_color_text_tertiary
					)
				)
				// 价格
				val priceView = helper.getView<TextView>(R.id.textview_user_favorite_item_price)
				priceView.setTextColor(
					if (isOffSale) priceView.context.resources.getColor(R.color.le_color_text_gray) else priceView.context.resources.getColor(
						R.color.le_color_text_accent
					)
				)
				priceView.text = PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(productVo?.mark_amount))
				// 降价
				val subPriceView = helper.getView<TextView>(R.id.textview_user_favorite_item_sub_price)
				val hasSub = productVo?.prod_amount != null && productVo.mark_amount != null && !TextUtils.isEmpty(productVo.prod_amount) && !TextUtils.isEmpty(productVo.mark_amount)
				if (hasSub) {
					// Both amounts must be numeric strings, because parseDouble throws otherwise.
					// Rounding to two decimals first keeps floating-point noise from making equal
					// prices look different.
					val prod_amount: Double = java.lang.Double.valueOf(mDf.format(java.lang.Double.parseDouble(productVo!!.prod_amount ?: "0")).toDouble())
					val mark_amount: Double = java.lang.Double.valueOf(mDf.format(java.lang.Double.parseDouble(productVo.mark_amount ?: "0")).toDouble())
					val subPrice = prod_amount - mark_amount
					if (subPrice == 0.0) {
						subPriceView.text = ""
						subPriceView.visibility = View.GONE
					} else {
						val dropAmount = mDf.format(abs(subPrice))
						subPriceView.visibility = View.VISIBLE
						// Text appears only when mark_amount exceeds prod_amount: 80 and 89.5 give
						// -9.5, shown as "已降价9.50元", while a positive difference leaves the text
						// empty.
						subPriceView.text = if (subPrice > 0) "" else "已降价" + dropAmount + "元"
					}
				}
				// Overrides the visibility set above, so off-sale rows and rows missing an amount
				// always hide the price-drop text.
				subPriceView.visibility = if (!isOffSale && hasSub) View.VISIBLE else View.GONE
				// 门店库存
				helper.setText(R.id.tv_stock_mark, productVo?.store_stock_remark)
				// Shows the stock note only when it is non-empty.
				helper.setGone(R.id.tv_stock_mark, !TextUtils.isEmpty(productVo?.store_stock_remark))
				// 商品图片
				ImageHelper.with(mContext).load(productVo?.img_url, R.drawable.seat_goods462x462).into(
					helper.getView<ImageView>(R.id.imageview_user_favorite_item_pic)
				)
				// 售罄标示图
				val saleFlagView = helper.getView<ImageView>(R.id.imageview_user_favorite_item_pic_flag)
				saleFlagView.visibility = if (isOffSale) View.VISIBLE else View.GONE
				val resId: Int = when (status) {
					1 -> {
						// 缺货
						R.drawable.order_goodlabel_stockout
					}
					2 -> {
						// 下柜
						R.drawable.order_goodlabel_soldout
					}
					else -> {
						// 其它
						0
					}
				}
				// For any other status the id is 0, which clears the image; the flag view is
				// hidden in that case anyway.
				saleFlagView.setImageResource(resId)
				// 该商品可以加入购物车
				val cartIconView = helper.getView<ImageView>(R.id.cart_icon)
				cartIconView.visibility = if (!isOffSale) View.VISIBLE else View.GONE
				cartIconView.setOnClickListener {
					// The third argument is fixed at 1, and the fourth is 1 only when the product
					// is marked is_ht.
					val req = PostShoppingCartRequest(productVo?.sku, null, 1, if (productVo != null && productVo.is_ht) 1 else 0)
					addCartListener(req)
				}
			}
			1 -> {// 店铺
				val shopVo = item.shop
				cbSelect.isChecked = shopVo?.isChecked ?: false
				helper.setText(R.id.tv_shop_name, shopVo?.pop_shop_name)    // 店铺名称
				helper.setText(R.id.tv_attention_count, "粉丝数 " + shopVo?.fans_qty_val)  // 关注人数
				val mSwipe = helper.getView<SwipeMenuLayout>(R.id.swipe_menu)

				// 整条item
				helper.getView<View>(R.id.rl_content_layout).setOnClickListener {
					// Opens the shop page only when the shop id is present; otherwise the tap does
					// nothing.
					shopVo?.pop_shop_id?.let { shopId -> PopShopHomeActivity.jump(mContext, shopId.toString()) } // 跳转到店铺主页
				}
				// 展开侧滑
				helper.getView<ImageView>(R.id.iv_open_menu).setOnClickListener {
					mSwipe.smoothExpand()
				}
				ImageHelper.with(mContext).load(shopVo?.logo, R.drawable.seat_goods462x462).into(helper.getView<ImageView>(R.id.riv_shop_logo))
			}
		}
	}

	/** 获取选中的数据 */
	val selectedList: List<AttentionVo>
		get() {
			// Rebuilt on every access by scanning all rows, so calling it inside a click handler
			// costs O(n).
			val selectedList: MutableList<AttentionVo> = ArrayList()
			this.data.forEach {
				if (it?.product?.isChecked==true) {
					selectedList.add(it)
				}
				if (it?.shop?.isChecked==true) {
					selectedList.add(it)
				}
			}
			return selectedList
		}

	/**
	 * Writes the flag to both product and shop so it covers both row types, then rebinds every row
	 * so the checkboxes show the new state.
	 */
	fun setAllSelectStatus(checked: Boolean) {
		this.data.forEach {
			it?.product?.isChecked = checked
			it?.shop?.isChecked = checked
		}
		notifyDataSetChanged()
	}
}
