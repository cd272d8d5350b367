package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.SecKillProductVo

/**
 * 秒杀已抢光: the sold-out seckill product on top (a tap opens its ordinary detail page), then
 * products to buy instead.
 */
class ProductSecKillStockActivity : ProductResembleActivity() {

    companion object {
        private const val INTENT_SENSORS = "INTENT_SENSORS"

        fun push(context: Context, product: SecKillProductVo, sensorsOriginVo: SensorsOriginVo?) {
            val intent = Intent().putExtra(INTENT_PRODUCT, product as Parcelable).putExtra(INTENT_SENSORS, sensorsOriginVo)
            NavigationUtil.navigationTo(context, ProductSecKillStockActivity::class.java, intent)
        }
    }

    override val sceneType: String = ProductRecommendProvider.TYPE_SECKILL_EMPTY

    override fun getCustomPageTopic() = "秒杀已抢光"

    override fun onCreateHeader(product: ProductBaseVo): View {
        val header = super.onCreateHeader(product)
        header.findViewById<TextView>(R.id.tv_tag)?.apply {
            visibility = View.VISIBLE
            text = "已抢光"
        }
        header.findViewById<View>(R.id.view_left_product)?.setOnClickListener {
            ProductDetailActivity.invokeActivity(this, product.sku, intent.getParcelableExtra<SensorsOriginVo>(INTENT_SENSORS))
        }
        return header
    }

    override fun requestPage(adapter: BasePagingFrameAdapter<MutableList<ProductBaseVo>>, page: Int) {
        ProductRecommendProvider.requestGuessLike(this, product?.sku, sceneType, page, pageCallback(adapter))
    }
}
