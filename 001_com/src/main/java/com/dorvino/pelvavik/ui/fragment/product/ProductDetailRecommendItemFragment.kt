/*
 * Shows a fixed array of FilterProductVo products as a three-column grid. newInstance packs the
 * array, a type and a page index into the fragment arguments. onLazyCreate reads them back and,
 * only while the host activity is alive, sets up the RecyclerView with a grid layout, spacing
 * decoration and a RecommendProductAdapter seeded with the list.
 */
package com.dorvino.pelvavik.ui.fragment.product

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.adapter.RecommendProductAdapter
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration
import com.pelvavik.library.le_library.model.FilterProductVo
import com.pelvavik.library.le_library.ui.BaseSimpleFragment

class ProductDetailRecommendItemFragment : BaseSimpleFragment() {

    companion object {
        private const val FRAGMENT_RECOMMEND_LIST_BUNDLE = "FRAGMENT_RECOMMEND_LIST_BUNDLE"
        private const val FRAGMENT_RECOMMEND_LIST_TYPE_BUNDLE = "FRAGMENT_RECOMMEND_LIST_TYPE_BUNDLE"
        private const val FRAGMENT_RECOMMEND_PAGE_INDEX_BUNDLE = "FRAGMENT_RECOMMEND_PAGE_INDEX_BUNDLE"

        /**
         * Values go into arguments rather than fields so the FragmentManager restores them when it
         * re-creates the fragment; type and pageIndex are handed on unchanged to the adapter.
         */
        fun newInstance(data: Array<FilterProductVo>, type: Int, pageIndex: Int): Fragment {
            return ProductDetailRecommendItemFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelableArray(FRAGMENT_RECOMMEND_LIST_BUNDLE, data)
                    putInt(FRAGMENT_RECOMMEND_LIST_TYPE_BUNDLE, type)
                    putInt(FRAGMENT_RECOMMEND_PAGE_INDEX_BUNDLE, pageIndex)
                }
            }
        }
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_product_detail_recommend_item
    }

    override fun onLazyCreate(view: View?) {
        // A missing array becomes null and nothing is drawn; null or wrongly typed elements are
        // dropped.
        val data = arguments?.getParcelableArray(FRAGMENT_RECOMMEND_LIST_BUNDLE)?.filterIsInstance<FilterProductVo>()?.toTypedArray()
        // getInt returns 0 for a missing key, so these are null only when there are no arguments
        // at all; the adapter call below maps null to 0 too.
        val type = arguments?.getInt(FRAGMENT_RECOMMEND_LIST_TYPE_BUNDLE)
        val pageIndex = arguments?.getInt(FRAGMENT_RECOMMEND_PAGE_INDEX_BUNDLE)
        // Skips all view setup when the fragment is detached or the activity is finishing, so no
        // adapter is built for a screen that is going away.
        if (activity != null && !activity!!.isFinishing && data != null) {
            val list = data.asList().filterNotNull()
            (findViewById(R.id.view_content_layout) as RecyclerView).run {
                // Three products per row; a list of 7 fills rows of 3, 3 and 1.
                this.layoutManager = GridLayoutManager(this@ProductDetailRecommendItemFragment.context, 3)
                // Spacing comes from dimension resources: space_14 between columns and space_5
                // between rows.
                this.addItemDecoration(GridSpaceItemDecoration.Builder(requireActivity())
                    .setHorizontalSpan(R.dimen.space_14)
                    .setVerticalSpan(R.dimen.space_5)
                    .setShowLastLine(false)
                    .build())
                this.adapter = RecommendProductAdapter(this@ProductDetailRecommendItemFragment.context, type ?: 0, pageIndex ?: 0).apply {
                    this.resetData(list)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
