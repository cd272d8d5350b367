package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.dorvino.pelvavik.ui.adapter.ProductRecommendAdapter
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 找相似: the product on top, then the products like it, two a row, page by page.
 */
open class ProductResembleActivity : BaseActivity() {

    companion object {
        const val INTENT_PRODUCT = "INTENT_PRODUCT"

        @JvmStatic
        fun push(context: Context, product: ProductBaseVo?) {
            NavigationUtil.navigationTo(context, ProductResembleActivity::class.java, Intent().putExtra(INTENT_PRODUCT, product as Parcelable?))
        }
    }

    protected var product: ProductBaseVo? = null

    /** The recommendation scene the list is asked for and tracked under. */
    protected open val sceneType: String = ProductRecommendProvider.TYPE_SIMILARITY

    override fun onLayoutInflate() = R.layout.activity_empty_listview_layout

    override fun getCustomPageTopic() = "找相似"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        product = intent.getParcelableExtra(INTENT_PRODUCT)
        val listView = findViewById<ListView>(R.id.lv_content)
        product?.let { listView.addHeaderView(onCreateHeader(it)) }
        val adapter = object : ProductRecommendAdapter(this@ProductResembleActivity) {
            override fun getSceneFrom() = sceneType
        }
        adapter.setOnPagingListener { a, page -> requestPage(a, page) }
        listView.adapter = adapter
    }

    /** The product itself, in the card the list rows use (its own "find similar" button hidden). */
    protected open fun onCreateHeader(product: ProductBaseVo): View {
        val header = LayoutInflater.from(this).inflate(R.layout.adapter_homepage_model_guess_like_product_item, null, false)
        ProductRecommendAdapter.fillProductData(this, header, false, mutableListOf(product), sceneType)
        return header
    }

    protected open fun requestPage(adapter: BasePagingFrameAdapter<MutableList<ProductBaseVo>>, page: Int) {
        ProductRecommendProvider.requestFindSimilar(this, product?.sku, sceneType, page, pageCallback(adapter))
    }

    protected fun pageCallback(adapter: BasePagingFrameAdapter<MutableList<ProductBaseVo>>) = object : ProductRecommendProvider.ProductRecommendCallback {
        override fun onDataChanged(data: ProductRecommendProvider.ProductRecommendDoubleVo) {
            adapter.addData(data.product_list)
            if (data.is_end || data.product_list.isEmpty()) adapter.noMorePage() else adapter.mayHaveNextPage()
        }

        override fun onFailed(code: Int, message: String) {
            adapter.noMorePage()
        }
    }
}
