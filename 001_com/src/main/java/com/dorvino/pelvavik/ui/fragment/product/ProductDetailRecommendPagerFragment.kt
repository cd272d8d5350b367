/*
 * Splits a product's recommendation list into pages of up to six products, shows each page as a
 * ProductDetailRecommendItemFragment inside a ViewPager, and reports the shown SKUs to tracking.
 * newInstance stores the ProductDetailRecommendVo as a parcelable argument, and onLazyCreate reads
 * it back under the same key. onLazyCreate builds the pages, attaches the pager adapter, adds a
 * page indicator only when there is more than one page, and sends one recShow event. Nothing is
 * built when no activity is attached, when it is finishing, or when the argument or its
 * recommend_list is null.
 */
package com.dorvino.pelvavik.ui.fragment.product

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.ViewPagerImageIndicator
import com.dorvino.pelvavik.model.ProductDetailRecommendVo
import com.dorvino.pelvavik.ui.adapter.ProductDetailRecommendPagerAdapter
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.model.FilterProductVo
import com.pelvavik.library.le_library.ui.BaseSimpleFragment
import org.json.JSONArray

class ProductDetailRecommendPagerFragment : BaseSimpleFragment() {

    companion object {
        private const val FRAGMENT_RECOMMEND_LIST_BUNDLE = "FRAGMENT_RECOMMEND_LIST_BUNDLE"

        /**
         * The data travels in the arguments bundle so it is still there when the framework
         * re-creates the fragment; FRAGMENT_RECOMMEND_LIST_BUNDLE is the only key written and
         * read.
         */
        fun newInstance(data: ProductDetailRecommendVo): Fragment {
            val fragment = ProductDetailRecommendPagerFragment()
            val bundle = Bundle()
            bundle.putParcelable(FRAGMENT_RECOMMEND_LIST_BUNDLE, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_product_detail_recommend_pager_layout
    }

    override fun onLazyCreate(view: View?) {
        // The `?: return` also leaves when activity is null, so child fragments are created only
        // for a live, non-finishing screen.
        activity?.let {
            if (it.isFinishing || childFragmentManager == null) return
        } ?: return
        val detailRecommendVo = arguments?.get(FRAGMENT_RECOMMEND_LIST_BUNDLE) as? ProductDetailRecommendVo
        if (detailRecommendVo != null && detailRecommendVo.recommend_list != null) {
            val products = detailRecommendVo.recommend_list
            val fragmentList = ArrayList<Fragment>()
            val size = products.size
            // Split the products into pages of six items each
            val chunkProducts = LinkedHashMap<Int, ArrayList<FilterProductVo>>()
            // index counts products and pageNum moves on after each sixth product (index 5, 11,
            // ...) or after the last one. With 14 products, pages 0 and 1 hold six each and page 2
            // holds two. No empty page is made, because a page list is only created when a product
            // is about to be added to it.
            var index = 0
            var pageNum = 0
            for (product in products) {
                if (chunkProducts[pageNum] == null) {
                    chunkProducts[pageNum] = ArrayList()
                }
                chunkProducts[pageNum]?.add(product)
                if (index % 6 == 5 || index == size - 1) {
                    pageNum++
                }
                index++
            }
            // LinkedHashMap keeps insertion order, so pages come out as 0, 1, 2, and each key is
            // passed on as that page's index.
            for (chunkProduct in chunkProducts) {
                fragmentList.add(
                    ProductDetailRecommendItemFragment.newInstance(
                        chunkProduct.value.toTypedArray(),
                        detailRecommendVo.recommend_type,
                        chunkProduct.key
                    )
                )
            }

            val viewPager = findViewById(R.id.view_pager2) as ViewPager
            // childFragmentManager makes the page fragments children of this fragment, so they
            // follow its lifecycle.
            viewPager.adapter =
                ProductDetailRecommendPagerAdapter(childFragmentManager, fragmentList)
            // A single page gets no indicator. An empty recommend_list gives an adapter with zero
            // pages.
            if (fragmentList.size > 1) {
                val viewPagerImageIndicator =
                    findViewById(R.id.view_indicator2) as ViewPagerImageIndicator
                viewPagerImageIndicator.setPageIndicator(
                    fragmentList.size,
                    intArrayOf(R.drawable.product_pic_slideoff, R.drawable.product_pic_slideon)
                )
                ViewPagerIndicatorHelper.bind(viewPagerImageIndicator, viewPager)
            }

            // Only recommend_type 0 and 1 have tracking labels; any other value sends an empty
            // label.
            val trackType = when (detailRecommendVo.recommend_type) {
                0 -> "商详相关推荐"
                1 -> "商详排行榜"
                else -> ""
            }
            val array = JSONArray()
            // Every SKU is reported in recommend_list order, including those on pages not yet
            // viewed.
            for (product in products) {
                array.put(product.sku)
            }
            AppTrackUtils.trackRecommend(context, "recShow", trackType, array, "达观")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
