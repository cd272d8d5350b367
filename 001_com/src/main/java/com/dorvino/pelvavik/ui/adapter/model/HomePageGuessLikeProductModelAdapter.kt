/*
 * Renders one home-page row as up to two product cards side by side, filled from the group's
 * product_content_list. onModelCreate computes the square image side once, and fillProductView
 * uses it for every card, so a model must be created before rows bind. onGroupViewAttach shows the
 * right card only when there are at least two products, then binds index 0 to the left card and
 * index 1 to the right. Each card's click tracking depends on meta_content_type:
 * MODEL_PRODUCT_GRID uses a fixed module, sub-tag and A/B flag, while any other type takes the
 * personalized-recommendation path with an optional GrandUtil report. Both paths end by opening
 * product detail for the sku, and the grid type also hides the find-similar button.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bonree.agent.android.harvest.crash.CrashTrail
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductResembleActivity
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.collection.trackRecommend
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.SvipPriceUtils
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.comm.view.ProductImageView
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.kotlin.setPrice
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.HomePageModelProductVo
import com.pelvavik.library.le_library.model.transform.ProductTransform

import org.json.JSONArray

/**
 * 首页推荐
 */
class HomePageGuessLikeProductModelAdapter : BaseHomePageModelAdapter() {
    /**
     * Side of each card's square image in pixels; stays 0 until onModelCreate runs.
     */
    var imageHeight = 0
    override fun onModelCreate(context: Context?) {
        super.onModelCreate(context)
        // For example, a 1080 px window with 12 dp = 36 px gives (1080 - 36) / 2 = 522, and
        // integer division truncates.
        imageHeight = (DeviceUtil.getWindowWidth(context) - ViewUtil.dip2px(context, 12f))/2
    }

    /**
     * This group type id ties the adapter to home-page rows of that type.
     */
    override fun getGroupModelID(): String {
        return HomePageModelType.MODEL_GUESS_YOU_LIKE_PRODUCT
    }

    override fun getGroupViewCreate(rowPosition: Int, inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.adapter_homepage_model_guess_like_product_item, null)
    }

    override fun onGroupViewAttach(rowPosition: Int, item: HomePageGroupModel, convertView: View) {
        val leftProductLayout: View = ViewHolder.get(convertView,R.id.view_left_product)
        val rightProductLayout: View = ViewHolder.get(convertView,R.id.view_right_product)

        // The !! operator throws NullPointerException when content_obj is null, so every row of
        // this type needs content.
        val productSize = item.content_obj!!.product_content_list.size
        //right product view 是否显示
        ViewUtil.setViewVisibility(if(productSize>1) View.VISIBLE else View.INVISIBLE ,rightProductLayout)

        // Only the first two products are used. With size 1, index 0 fills the left card, index 1
        // is skipped and the right card stays invisible; with size 3, index 2 is never shown.
        for (index in 0..1){
            if(index >= productSize) continue

            val productVo = item.content_obj!!.product_content_list[index]

            // A new listener is made for each card, capturing this iteration's productVo and the
            // row's item.
            val linearlistener =  object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CrashTrail.getInstance().onClickEventEnter(v, HomePageGuessLikeProductModelAdapter::class.java)
                    val originVo = SensorsOriginVo()
                    originVo.fromTag = item.native_category_title
                    // The grid type reports its own module and sub-tag and keeps
                    // native_category_title as the tag.
                    if (item.meta_content_type == HomePageModelType.MODEL_PRODUCT_GRID) {

                        originVo.fromModule = "首页"
                        originVo.fromSubTag = "商品-一行两列"

                        var mayLikeSensorJsonArray = JSONArray()
                        mayLikeSensorJsonArray.put(productVo.sku)
                        // The flag string goes straight to trackRecommend as the track name,
                        // unlike the other branch, which converts through ab2TrackName.
                        var requestMayLikeTestAb = TestABUtil.getTestInStringFlag(context,"shouye_from" ,"pelvavik");
                        if(context != null){
                            trackRecommend(context,"recClick","首页商品模块排序",mayLikeSensorJsonArray,requestMayLikeTestAb)
                        }
                        // This path sets no sceneType or requestId and sends no GrandUtil report.
                        ProductDetailActivity.invokeActivity(context, productVo.sku, originVo)
                    } else {
                        originVo.fromModule = "个性化推荐"
                        // This replaces the native_category_title set above, so this branch always
                        // reports the fixed tag.
                        originVo.fromTag = "首页猜你喜欢"

                        var mayLikeSensorJsonArray = JSONArray()
                        mayLikeSensorJsonArray.put(productVo.sku)
                        var requestMayLikeTestAb = TestABUtil.getRequestMayLikeTestAb(context)
                        if(context != null) {
                            trackRecommend(context, "recClick", "首页猜你喜欢", mayLikeSensorJsonArray, TestABUtil.ab2TrackName(requestMayLikeTestAb))
                        }
                        // An empty request_id skips the report, yet the detail screen still opens
                        // with that request_id.
                        if (!TextUtils.isEmpty(productVo.request_id)) {
                            GrandUtil.requestRecommend(context, productVo.sku, "android_cnxh", productVo.request_id);
                        }
                        originVo.sceneType = "android_cnxh"

                        originVo.requestId = productVo.request_id

                        ProductDetailActivity.invokeActivity(context, productVo.sku, originVo)
                    }
                }
            }
            // The index decides the side: 0 is the left card and 1 is the right card.
            when(index){
                0->{
                    fillProductView(leftProductLayout,productVo,rowPosition,item.meta_content_type)
                    leftProductLayout.setOnClickListener(linearlistener)
                }
                1->{
                    fillProductView(rightProductLayout,productVo,rowPosition,item.meta_content_type)
                    rightProductLayout.setOnClickListener(linearlistener)
                }
            }

        }
    }

    private fun fillProductView(view: View?,productVo: HomePageModelProductVo,rowPosition: Int,type: String?){
        val ivIcon = ViewHolder.get(view, R.id.iv_icon) as ImageView
        val tvName = ViewHolder.get(view, R.id.tv_name) as TextView
        val tvPrice = ViewHolder.get(view, R.id.tv_price) as TextView
        val tvTag = ViewHolder.get(view, R.id.tv_tag) as TextView
        val ivProductIcon = ViewHolder.get(view, R.id.iv_product_icon) as ProductImageView
        val rlImageLayout = ViewHolder.get(view, R.id.rl_image_layout) as ProductImageView
        val findSimilarProduct = ViewHolder.get(view, R.id.find_button) as TextView
        // Width and height are both imageHeight, so the image area is square and both cards match.
        rlImageLayout.layoutParams = LinearLayout.LayoutParams(imageHeight,imageHeight)

        val priceLayout = ViewHolder.get(view, R.id.ll_price_layout) as LinearLayout
        // The VIP price is drawn into its own layout, separate from the normal price text below.
        SvipPriceUtils.setPrice(productVo.vip_price, priceLayout)
        tvName.text = productVo.name

        // An empty price clears whatever text a recycled view already showed.
        if (!TextUtils.isEmpty(productVo.price)) {
            val productPrice = productVo.price
            // The price is shown through the setPrice extension on TextView.
            tvPrice.setPrice(productPrice)
        } else {
            tvPrice.text = ""
        }

        if(TextUtils.isEmpty(productVo.tag)) {
            ViewUtil.setViewVisibility(View.INVISIBLE,tvTag)
        } else {
            tvTag.text = productVo.tag
            ViewUtil.setViewVisibility(View.VISIBLE,tvTag)
        }

        // The button is reset to visible before the grid check, so a view recycled from a grid row
        // shows it again for other types.
        findSimilarProduct.visibility = View.VISIBLE
        if (type == HomePageModelType.MODEL_PRODUCT_GRID) {
            findSimilarProduct.visibility = View.GONE
        }
        // On every bind ivProductIcon is hidden and ivIcon is shown, so only the image loaded
        // below appears.
        ivProductIcon.visibility = View.GONE
        ivIcon.visibility = View.VISIBLE
        ImageHelper.with(context).load(productVo.url, R.drawable.seat_goods231x231).into(ivIcon)

        // This is the button's own listener, so taps on it open the similar-products screen and do
        // not trigger the card's detail listener.
        findSimilarProduct.setOnClickListener { v ->
            CrashTrail.getInstance().onClickEventEnter(v, HomePageGuessLikeProductModelAdapter::class.java)
            ProductResembleActivity.push(context, ProductTransform.toProduct(productVo))
        }
    }
}
