/*
 * Binds paged recommendation products into single grid cells, each with a square image half the
 * screen wide, a name, a price, a tag and a find-similar button. onViewCreate computes the shared
 * imageHeight before inflating, and fillProductView reads it, so a view must be created before any
 * bind sizes its image. Tapping a cell logs a recommendation click, reports to GrandUtil when the
 * item has a request id, and opens product detail with a SensorsOriginVo describing where the tap
 * came from. Tapping the button instead opens the similar-products screen for that product.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bonree.agent.android.harvest.crash.CrashTrail
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductResembleActivity
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.collection.trackRecommend
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.model.HomePageModelProductVo
import com.pelvavik.library.le_library.model.transform.ProductTransform

import org.json.JSONArray

class GuessLikeProductAdapter(context: Context?) : BaseRecyclerPagingAdapter<HomePageModelProductVo>(context) {
    /**
     * Side length in pixels of the square image area; stays 0 until the first onViewCreate.
     */
    private var imageHeight:Int = 0
    /**
     * Set only through setCategoryTitle and empty until then.
     */
    private var categoryTitle = ""

    fun setCategoryTitle(title:String){
        categoryTitle = title
    }

    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        // Recomputed on every view creation; for example, a 1080 px window with 12 dp = 36 px
        // gives (1080 - 36) / 2 = 522, and integer division drops any odd pixel.
        imageHeight = (DeviceUtil.getWindowWidth(context) - ViewUtil.dip2px(context,12f))/2
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the list at inflation.
        return inflater.inflate(R.layout.adapter_homepage_model_guess_like_single_product_item,null,false)
    }

    override fun onViewAttach(position: Int, item: HomePageModelProductVo, viewHolder: BaseRecyclerViewHolder) {
        // Built on each bind and capturing this item, so a recycled view's click always acts on
        // the product bound to it last.
        val listener =  object : View.OnClickListener {
            override fun onClick(v: View?) {
                CrashTrail.getInstance().onClickEventEnter(v, GuessLikeProductAdapter::class.java)
                val originVo = SensorsOriginVo()
                originVo.fromTag = categoryTitle
                originVo.fromModule = "个性化推荐"
                originVo.fromTag = "首页猜你喜欢"

                // The click payload is a one-element JSON array holding just this sku.
                var mayLikeSensorJsonArray = JSONArray()
                mayLikeSensorJsonArray.put(item.sku)
                // The A/B group is read here and turned into a track name by ab2TrackName before
                // it is sent.
                var requestMayLikeTestAb = TestABUtil.getRequestMayLikeTestAb(context)
                if(context != null){
                    trackRecommend(context,"recClick","首页猜你喜欢",mayLikeSensorJsonArray,TestABUtil.ab2TrackName(requestMayLikeTestAb))
                }
                // The GrandUtil report is skipped for an empty request_id, but the detail screen
                // still opens and still receives that request_id.
                if (!TextUtils.isEmpty(item.request_id)) {
                    GrandUtil.requestRecommend(context, item.sku, "android_cnxh", item.request_id);
                }
                originVo.sceneType = "android_cnxh"

                originVo.requestId = item.request_id

                ProductDetailActivity.invokeActivity(context,item.sku,originVo)
            }
        }
        // Filling first and then setting the listener replaces the listener left by the view's
        // previous binding.
        fillProductView(viewHolder.convertView,item)
        viewHolder.convertView.setOnClickListener(listener)
    }

    private fun fillProductView(view: View,productVo: HomePageModelProductVo){
        val ivIcon = ViewHolder.get(view, R.id.iv_icon) as ImageView
        val tvName = ViewHolder.get(view, R.id.tv_name) as TextView
        val tvPrice = ViewHolder.get(view, R.id.tv_price) as TextView
        val tvTag = ViewHolder.get(view, R.id.tv_tag) as TextView
        val findSimilarProduct = ViewHolder.get(view,R.id.find_button) as TextView
        val rlImageLayout = ViewHolder.get(view, R.id.rl_image_layout) as RelativeLayout
        // Width and height are both imageHeight, so the image container is square and matches
        // across cells.
        rlImageLayout.layoutParams = LinearLayout.LayoutParams(imageHeight,imageHeight)
        tvName.text = productVo.name

        // An empty price clears any text left from the previous item on a recycled view.
        if (!TextUtils.isEmpty(productVo.price)) {
            // The raw price is first formatted by getPrice and then styled into a span by
            // trans2Span.
            tvPrice.text = PriceUtils.trans2Span(PriceUtils.getPrice(productVo.price), 12, 14, 12)
        } else {
            tvPrice.text = ""
        }

        if(TextUtils.isEmpty(productVo.tag)) {
            // INVISIBLE rather than GONE keeps the tag's layout space, so cells with and without a
            // tag keep the same layout.
            ViewUtil.setViewVisibility(View.INVISIBLE,tvTag)
        } else {
            tvTag.text = productVo.tag
            // Set visible explicitly, because a recycled view may still be hiding the tag from an
            // earlier item.
            ViewUtil.setViewVisibility(View.VISIBLE,tvTag)
        }

        // Both views are made visible on every bind, so no earlier state carries over.
        findSimilarProduct.visibility = View.VISIBLE
        ivIcon.visibility = View.VISIBLE
        // The placeholder drawable is shown until the image for productVo.url loads.
        ImageHelper.with(context).load(productVo.url, R.drawable.seat_goods231x231).into(ivIcon)

        // The button has its own listener, so taps on it open the similar-products screen and do
        // not reach the cell's detail listener.
        findSimilarProduct.setOnClickListener { v ->
            CrashTrail.getInstance().onClickEventEnter(v, GuessLikeProductAdapter::class.java)
            ProductResembleActivity.push(context, ProductTransform.toProduct(productVo))
        }
    }
}
