/*
 * Extension helpers that fill order and after-sale screens: typed child lookups, an order-status
 * icon, "label：value" text, product rows and operation buttons. The upload path runs one image at
 * a time in bitmapPath order: updateImage starts at index 0, startUpdate uploads that path, and
 * both the success and failure callbacks call afterUpdate. afterUpdate either starts the next
 * index or, after the last one, reports once on the UI thread. One Ref.IntRef counter and one list
 * are passed along the chain, so the callbacks share and add to the same state.
 */
package com.dorvino.pelvavik.kotlin

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ThreadUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.o2o.view.picturepick.PhotoPickerView
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.operation.O2oUploadOperation
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.SpecsUtils
import com.pelvavik.library.le_library.kotlin.loadFromUrl
import com.pelvavik.library.le_library.model.ImageVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import kotlin.jvm.internal.Ref

/**
 * T comes from the call site, as in findViewByIdExt<LinearLayout>(id); the view returned by
 * findViewById is given that type unchecked.
 */
fun <T: View> View.findViewByIdExt(viewId: Int): T {
    return findViewById(viewId)
}

/**
 * The non-null cast throws if ViewHolder returns null or a view that is not a TextView.
 */
fun View.getTextView(id: Int): TextView {
    return ViewHolder.get(this, id) as TextView
}

fun View.getImageView(id: Int): ImageView {
    return ViewHolder.get(this, id) as ImageView
}

/**
 * The nullable cast returns null when no view is found, but still throws for a view of another
 * type.
 */
fun View.getButton(id: Int): Button? {
    return ViewHolder.get(this, id) as Button?
}

// 设置订单各个状态对应的图标
fun TextView.setOrderStatusLeftDrawable(orderStatus: String?, orderType: Int) {

    // orderType 1 shows the store icon whatever the status is. Otherwise the status code decides:
    // for example type 0 with "5" gives the cancel icon, while "3", "4", unknown codes and null
    // all share the finish icon.
    val logisticsTextViewLeftDrawable = if (orderType == 1)
        getLeftDrawable(this, R.drawable.userorder_icon_store)
    else {
        if (orderStatus != null) {
            when (orderStatus) {
            //1(待付款)
                "1" -> getLeftDrawable(this, R.drawable.userorder_icon_pay)
            //2(已付款)
                "2" -> getLeftDrawable(this, R.drawable.userorder_icon_receive)
            //3(已发货)
                "3" -> getLeftDrawable(this, R.drawable.userorder_icon_finish)
            //4(交易完成)
                "4" -> getLeftDrawable(this, R.drawable.userorder_icon_finish)
            //5(已取消)
                "5" -> getLeftDrawable(this, R.drawable.userorder_icon_cancel)
                else -> getLeftDrawable(this, R.drawable.userorder_icon_finish)
            }
        } else
            getLeftDrawable(this, R.drawable.userorder_icon_finish)
    }

    // setCompoundDrawables draws with the drawable's own bounds, which is why getLeftDrawable sets
    // them first.
    this.setCompoundDrawables(
            logisticsTextViewLeftDrawable,
            null,
            null,
            null
    )
}

private fun getLeftDrawable(view: TextView, resid: Int): Drawable {
    val orderIconLeftDrawable = view.context.resources.getDrawable(resid)
    // These bounds use the drawable's minimum size; without them the compound drawable would have
    // no area to draw in.
    orderIconLeftDrawable.setBounds(
            0,
            0,
            orderIconLeftDrawable.minimumWidth,
            orderIconLeftDrawable.minimumHeight
    )
    return orderIconLeftDrawable
}

fun TextView.setStringFormatterText(fontText: String, afterText: String?) {
    // Null or empty afterText hides the whole view instead of showing a label with nothing after
    // it.
    if (TextUtils.isEmpty(afterText)) {
        visibility = View.GONE
    } else {
        // With ("Phone", "123") the result is "Phone：123", joined by a full-width colon.
        val text = String.format("%1s：%2s", fontText, afterText ?: "")
        this.text = text
        visibility = View.VISIBLE
    }
}

// 快捷上传操作，依次逐张上传图片
fun PhotoPickerView.updateImage(remoteDir: String, listener: PhotoPickViewUpdateListener) {

    val view = this

    // With no pictures selected, the listener gets (0, empty list) at once, on the caller's thread
    // rather than through runOnUiThread.
    if (view.bitmapPath.isEmpty()) {
        listener.onUpdate(0, ArrayList())
        return
    }
    // Each call makes a new counter and list, so results from separate updateImage calls never
    // mix.
    startUpdate(view, remoteDir, Ref.IntRef(),  ArrayList(), listener, 0)
}

private fun startUpdate(view: PhotoPickerView, remoteDir: String, succCount: Ref.IntRef, imageList: MutableList<ImageVo>, listener: PhotoPickViewUpdateListener, index: Int) {

    // Throws when index is past bitmapPath; updateImage handles an empty picker before calling here.
    val filePath = view.bitmapPath[index]

    // Both callbacks continue the chain, so a failed image is skipped and later images are still
    // uploaded.
    O2oUploadOperation.upload(view.context, remoteDir, filePath, object : O2oUploadOperation.OnUploadListener {
        override fun uploadFailure(filePath: String?) {
            afterUpdate(view, remoteDir, succCount, imageList, listener, index)
        }

        override fun uploadSuccess(fileName: String?) {
            // 图片上传成功
            succCount.element = succCount.element + 1
            // Only successful uploads are added, in path order, so imageList.size always equals
            // succCount.element.
            var imageVo = ImageVo()
            imageVo.url = fileName
            imageList.add(imageVo)
            afterUpdate(view, remoteDir, succCount, imageList, listener, index)
        }
    })
}

/**
 * With three paths, indexes 0 and 1 start the next upload, and index 2 ends the chain and reports
 * the totals.
 */
private fun afterUpdate(view: PhotoPickerView, remoteDir: String, succCount: Ref.IntRef, imageList: MutableList<ImageVo>, listener: PhotoPickViewUpdateListener, index: Int) {

    // 查询下一条记录
    if (index < view.bitmapPath.size - 1) {
        startUpdate(view, remoteDir, succCount, imageList, listener, index + 1)
    } else {
        // 最后一条执行完成，说明结束了
        ThreadUtils.runOnUiThread {
            // Posting to the UI thread lets the listener touch views whichever thread the upload
            // callback ran on.
            listener.onUpdate(succCount.element, imageList)
        }
    }
}

/**
 * 循环遍历并填充售后商品信息
 *@param productClickListener 点击事件
 */
fun View.fillSaleAfterInfo(products: List<ProductBaseVo>?, productClickListener: View.OnClickListener?) {
    // Shows the quantity, because hideQuantity is false here.
    fillSaleAfterInfo(products, false, productClickListener)
}

fun View.fillSaleAfterInfo(products: List<ProductBaseVo>) {
    fillSaleAfterInfo(products, null)
}

// 填充单个售后商品信息
fun View.fillSaleAfterInfo(product: ProductBaseVo?, productClickListener: View.OnClickListener?) {

    // A null product leaves the view unchanged.
    product ?: return

    val singleView = findViewByIdExt<View>(R.id.group_product_single)
    val listView = findViewByIdExt<View>(R.id.group_product_list)

    // This argument order is the one the list overload uses when it shows the single layout; the
    // list branch passes them reversed.
    ViewUtil.swapView(listView, singleView)
    val stylecode = product.stylecode
    if (stylecode != null && stylecode.isNotEmpty()) {

    }

    // image_url is used first and url is the fallback, with a placeholder drawable while the image
    // loads.
    getImageView(R.id.iv_icon).loadFromUrl(context, R.drawable.seat_goods231x231, product.image_url
            ?: product.url)
    getImageView(R.id.iv_icon).setOnClickListener(productClickListener)
    // The icon takes clicks only when a listener is given.
    getImageView(R.id.iv_icon).isClickable = productClickListener != null

    getTextView(R.id.tv_name).text = product.prod_title
    val tvQuantity = getTextView(R.id.tv_count)
    val quantity = product.quantity
    // For quantity 2 the text is "× 2". A zero or negative quantity leaves the text as it was and
    // hides the view.
    if (quantity > 0) {
        tvQuantity.text = "× $quantity"
    }
    ViewUtil.setViewVisibility(if (quantity > 0) View.VISIBLE else View.GONE, tvQuantity)
    getTextView(R.id.tv_price).text = PriceUtils.getPrice(product.sale_price)

    SpecsUtils.setSpecs(product.sku_attribute_str, getTextView(R.id.tv_specs))
}

/**
 * Picks the layout from the list size. Null returns without changes.
 */
fun View.fillSaleAfterInfo(products: List<ProductBaseVo>?, hideQuantity: Boolean, productClickListener: View.OnClickListener?) {

    products ?: return

    val singleView = findViewByIdExt<View>(R.id.group_product_single)
    val listView = findViewByIdExt<View>(R.id.group_product_list)

    // An empty list goes to the else branch, which shows the list layout with no rows.
    val productCount = products.size
    // Exactly one product uses the single layout; productClickListener is attached to its icon.
    if (productCount == 1) { // 仅一项商品信息，展示单个商品信息
        ViewUtil.swapView(listView, singleView)
        val productBaseVo = products[0]
        val stylecode = productBaseVo.stylecode
        if (stylecode != null && stylecode.isNotEmpty()) {

        }

        getImageView(R.id.iv_icon).loadFromUrl(context, R.drawable.seat_goods231x231, productBaseVo.image_url
                ?: productBaseVo.url)
        getImageView(R.id.iv_icon).setOnClickListener(productClickListener)
        getImageView(R.id.iv_icon).isClickable = productClickListener != null

        getTextView(R.id.tv_name).text = productBaseVo.prod_title
        val tvQuantity = getTextView(R.id.tv_count)
        val quantity = productBaseVo.quantity
        // hideQuantity hides the count even when the quantity is positive.
        if (quantity > 0 && !hideQuantity) {
            tvQuantity.text = "× $quantity"
        }
        ViewUtil.setViewVisibility(if (quantity > 0 && !hideQuantity) View.VISIBLE else View.GONE, tvQuantity)
        getTextView(R.id.tv_price).text = PriceUtils.getPrice(productBaseVo.sale_price)

        SpecsUtils.setSpecs(productBaseVo.sku_attribute_str, getTextView(R.id.tv_specs))
    } else { // 多项商品信息，展示商品列表
        ViewUtil.swapView(singleView, listView)

        val ll_product_group = listView.findViewByIdExt<LinearLayout>(R.id.ll_product_group)
        // Clearing first keeps repeated calls from stacking rows from earlier data.
        ll_product_group.removeAllViews()

        for (productBaseVo in products) {

            // The row is inflated with no parent, so its layout params are set by hand on the next
            // line.
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_product_image_item, null)
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val iv_icon = view.findViewByIdExt<ImageView>(R.id.iv_icon)
            // Each thumbnail is a fixed 58dp square, converted to pixels for the current screen.
            iv_icon.layoutParams = RelativeLayout.LayoutParams(ViewUtil.dip2px(context,58.0f), ViewUtil.dip2px(context,58.0f))

            iv_icon.loadFromUrl(context, R.drawable.seat_goods231x231, productBaseVo.image_url ?: productBaseVo.url)

            val tv_count = view.findViewByIdExt<TextView>(R.id.tv_count)
            // List rows always show the count, even zero, and use a plain "x", unlike the "×" in
            // the single layout.
            tv_count.text = "x" + productBaseVo.quantity
            ll_product_group.addView(view)
            // Every icon gets the same listener, and no tag is set here to tell the rows apart.
            iv_icon.setOnClickListener(productClickListener)
        }
    }
}

/**
 * Adds one button for each known code, in list order. "0003" and unknown codes add nothing, and a
 * repeated code adds a second button. Orange or black layouts are chosen per code.
 */
fun LinearLayout.addOperationButton(operations: List<String>, listener: View.OnClickListener) {
    for (s in operations) {
        var button: Button? = null
        when (s) {
        // 去评价
            "0005" -> {
                // The cast throws if the inflated layout's root is not a Button.
                button = LayoutInflater.from(context).inflate(R.layout.view_hollow_orange_button, null) as Button
                button.text = "去评价"
            }
        // 申请售后
            "0006" -> {
                button = LayoutInflater.from(context).inflate(R.layout.view_hollow_black_button, null) as Button
                button?.text = "申请售后"

            }
        // 确认收货
            "0007" -> {
                button = LayoutInflater.from(context).inflate(R.layout.view_hollow_orange_button, null) as Button
                button?.text = "确认收货"

            }
        // 去支付
            "0001" -> {
                button = LayoutInflater.from(context).inflate(R.layout.view_hollow_orange_button, null) as Button
                button?.text = "去支付"

            }
        // 查看检验码
            "0008" -> {
                button = LayoutInflater.from(context).inflate(R.layout.view_hollow_orange_button, null) as Button
                button?.text = "查看检验码"

            }
        // 取消订单
            "0002" -> {
                button = LayoutInflater.from(context).inflate(R.layout.view_hollow_black_button, null) as Button

                button?.text = "取消订单"

            }
        // 再次购买
            "0004" -> {
                button = LayoutInflater.from(context).inflate(R.layout.view_hollow_orange_button, null) as Button
                button?.text = "再次购买"

            }
        // 修改身份信息
            "0012" -> {
                button = LayoutInflater.from(context).inflate(R.layout.view_hollow_orange_button, null) as Button
                button?.text = "修改身份信息"

            }
            "0003" -> {
                // 无按钮
            }
        // 批量退货
            "0010" -> {
                button = LayoutInflater.from(context).inflate(R.layout.view_hollow_black_button, null) as Button
                button?.text = "批量退货"

            }
        }

        // 按钮点击事件
        if (button != null) {
            // The tag holds the operation code, so the one shared listener can tell which button
            // was pressed.
            button.tag = s
            button.setOnClickListener(listener)
            this.addView(button)
        }
    }
}
