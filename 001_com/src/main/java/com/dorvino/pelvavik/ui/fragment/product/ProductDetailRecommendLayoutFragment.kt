/*
 * Shows recommendation groups as tabs, with one child page per group that has products.
 * newInstance stores the response as a Parcelable and the current product as a Serializable;
 * callers can first use verifyData to check that at least one tab would exist. onLazyCreate keeps
 * the non-empty groups, builds one pager fragment per group, wires a MagicIndicator navigator
 * through a FragmentContainerHelper and opens page 0. Tab position i, validList[i] and
 * fragments[i] always refer to the same group, and tab clicks and switchPages rely on that
 * alignment. The "all" link opens ProductRecommendActivity for the current product.
 */
package com.dorvino.pelvavik.ui.fragment.product

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.ProductDetailRecommendVo
import com.dorvino.pelvavik.model.response.ProductDetailRecommendListResponse
import com.dorvino.pelvavik.ui.activity.product.ProductRecommendActivity
import com.dorvino.pelvavik.ui.activity.product.SkuInfoVo
import com.pelvavik.library.le_library.ui.BaseSimpleFragment
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class ProductDetailRecommendLayoutFragment : BaseSimpleFragment() {

    companion object {
        private const val FRAGMENT_RECOMMEND_BUNDLE = "FRAGMENT_RECOMMEND_BUNDLE"
        private const val CURRENT_PRODUCT_BUNDLE = "CURRENT_PRODUCT_BUNDLE"

        fun newInstance(skuInfoVo: SkuInfoVo, data: ProductDetailRecommendListResponse): ProductDetailRecommendLayoutFragment {
            return ProductDetailRecommendLayoutFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable(FRAGMENT_RECOMMEND_BUNDLE, data)
                    putSerializable(CURRENT_PRODUCT_BUNDLE, skuInfoVo)
                }
            }
        }

        /**
         * Uses the same non-empty rule as onLazyCreate, so true means at least one tab will be
         * built. For example, groups with lists [empty, null, 2 items] give true, while all-empty
         * or null recommends give false.
         */
        fun verifyData(data: ProductDetailRecommendListResponse?): Boolean {
            return data?.recommends?.any { it.recommend_list?.isNotEmpty() == true } == true
        }
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_product_detail_recommend_layout
    }

    override fun onLazyCreate(view: View?) {
        // The safe cast yields null for a missing or differently typed argument, and then nothing
        // is built.
        val recommends = (arguments?.get(FRAGMENT_RECOMMEND_BUNDLE) as? ProductDetailRecommendListResponse)?.recommends
        if (activity != null && !activity!!.isFinishing && recommends != null) {
            // only groups that contain products get a tab and a page
            val validList = mutableListOf<ProductDetailRecommendVo>()
            recommends.forEach {
                if (it.recommend_list?.isNotEmpty() == true) validList.add(it)
            }
            // Pages are added in validList order, which keeps fragments index-aligned with the tab
            // positions.
            validList.forEach {
                fragments.add(ProductDetailRecommendPagerFragment.newInstance(it))
            }
            val fragmentContainerHelper = FragmentContainerHelper()
            val magicIndicator = findViewById(R.id.view_indicator1) as MagicIndicator
            magicIndicator.apply {
                val commonNavigator = CommonNavigator(this@ProductDetailRecommendLayoutFragment.context).apply {
                    // With adjust mode off, tabs keep their own widths instead of being stretched
                    // evenly across the bar.
                    this.isAdjustMode = false
                    this.adapter = object : CommonNavigatorAdapter() {
                        override fun getCount(): Int {
                            return validList.size
                        }

                        override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                            return buildPagerTabView(
                                fragmentContainerHelper,
                                validList.toTypedArray(),
                                index
                            )
                        }

                        // No indicator line is drawn; the selected tab marks itself in onSelected
                        // instead.
                        override fun getIndicator(context: Context?): IPagerIndicator? {
                            return null
                        }
                    }
                }
                this.navigator = commonNavigator
            }
            // The helper must be attached before handlePageSelected so that the navigator receives
            // the initial selection; false selects page 0 without animation.
            fragmentContainerHelper.attachMagicIndicator(magicIndicator)
            fragmentContainerHelper.handlePageSelected(0, false)
            // Adds the first group's page to the container; the other pages are added only when
            // their tab is first chosen.
            switchPages(0)
            requireView().findViewById<TextView>(R.id.tv_all).setOnClickListener {
                // The product is read when the link is clicked; if it is missing, every field
                // passed on is null.
                val current = arguments?.getSerializable(CURRENT_PRODUCT_BUNDLE) as? SkuInfoVo
                ProductRecommendActivity.push(
                    requireActivity(),
                    current?.sku,
                    current?.marketing_title,
                    current?.main_image,
                    current?.sale_price
                )
            }
        }
    }

    /**
     * Builds the tab at position. A click goes through the helper, which drives onSelected and
     * onDeselected on the tabs, and then swaps the visible child page.
     */
    fun buildPagerTabView(containerHelper: FragmentContainerHelper, list: Array<ProductDetailRecommendVo>, position: Int): IPagerTitleView {
        val item = list[position]
        return CommonPagerTitleView(requireActivity()).apply {
            this.setOnClickListener {
                containerHelper.handlePageSelected(position)
                switchPages(position)
            }
            val customLayout = LayoutInflater.from(requireActivity()).inflate(R.layout.view_product_recommend_tab, null)
            customLayout.findViewById<TextView>(R.id.tv_title).text = item.recommend_title
            this.setContentView(customLayout)
            this.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    // The link shows only for a group with is_all == 1 and recommend_type == 0;
                    // for example, is_all = 1 with recommend_type = 2 hides it.
                    requireView().findViewById<TextView>(R.id.tv_all).visibility = if (list[index].let { it.is_all == 1 && it.recommend_type == 0 }) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    customLayout.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333333"))
                    customLayout.findViewById<ImageView>(R.id.iv_selected).visibility = View.VISIBLE
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    customLayout.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#808080"))
                    // INVISIBLE rather than GONE keeps the marker's space, so tab sizes do not
                    // shift when selection changes.
                    customLayout.findViewById<ImageView>(R.id.iv_selected).visibility = View.INVISIBLE
                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                }
            }
        }
    }

    /**
     * Uses one transaction: the chosen page is added on first visit and shown afterwards, and
     * every other added page is hidden, never removed, so each page keeps its state. Going from 0
     * to 2 adds page 2, hides page 0 and leaves page 1, not yet added, untouched.
     * commitAllowingStateLoss does not throw after state is saved, but the change can then be lost
     * on restore.
     */
    private fun switchPages(page: Int) {
        if (activity != null && !activity!!.isFinishing) {
            childFragmentManager.beginTransaction().run {
                fragments.forEachIndexed { index, fragment ->
                    if (index == page) {
                        if (fragment.isAdded) {
                            this.show(fragment)
                        } else {
                            this.add(R.id.fragment_recommend_container, fragment)
                        }
                    } else if (fragment.isAdded) {
                        this.hide(fragment)
                    }
                }
                this.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Child pages in tab order, filled by onLazyCreate and indexed by switchPages.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
