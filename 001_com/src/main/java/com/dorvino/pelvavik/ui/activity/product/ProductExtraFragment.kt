/*
 * Shows three product-detail pages in a ViewPager, with a tab strip above them, and copies the
 * selected tab's title into the host's toolbar. During lazy view setup it reads image-text data,
 * specification data and a boolean flag from the host activity and passes them to the three page
 * fragments. A nested adapter gives those prebuilt fragments to the pager, and a MagicIndicator
 * navigator draws one title for each entry in the titles array. Pager scroll events are forwarded
 * to the indicator so the highlight follows swipes, and tapping a title moves the pager.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.DragDetailFragmentPagerAdapter
import com.dorvino.pelvavik.model.ProductImageDetailVo
import com.dorvino.pelvavik.model.ProductStandardVo
import com.dorvino.pelvavik.ui.fragment.product.ProductImageTxtFragment
import com.dorvino.pelvavik.ui.fragment.product.ProductServiceFragment
import com.dorvino.pelvavik.ui.fragment.product.ProductStandardFragment
import com.dalsaza.libs.core.comm.view.ViewHelper
import com.pelvavik.library.le_library.ui.BaseLoadingFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ProductExtraFragment : BaseLoadingFragment() {

    /**
     * Only the value 1 turns on the flag passed to the service page; 0, null or any other number
     * passes false. It is read once during view setup, so it must be set before then.
     */
    var isPop: Int? = 0

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_product_extra_layout
    }

    override fun onLazyCreate(view: View?) {

    }

    override fun onLazyOnResume(context: Context?) {

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // The host activity must implement ExtraDataHandler; otherwise this cast throws
        // ClassCastException.
        val handler = activity as ExtraDataHandler
        val imageTxtData: ProductImageDetailVo? = handler.productImageTxtData
        val standardData: List<ProductStandardVo>? = handler.productStandardData
        val productIsHt: Boolean? = handler.productIsHt


        val fragments = ArrayList<Fragment>()
        // A null flag from the host is treated as false.
        val product_image_text = ProductImageTxtFragment.newInstance(imageTxtData, productIsHt
                ?: false)
        fragments.add(product_image_text)

        val product_param = ProductStandardFragment.newInstance(standardData)
        fragments.add(product_param)

        val product_service = ProductServiceFragment.newInstance(isPop == 1)
        fragments.add(product_service)

        val view_pager = findViewById(R.id.view_pager) as ViewPager
        // With three pages the limit is 2, so every page stays attached and none is rebuilt when
        // swiping between tabs.
        view_pager.offscreenPageLimit = fragments.size - 1
        val adapter: PagerAdapter = PagerAdapter(childFragmentManager, fragments)
        view_pager.adapter = adapter


        // The navigator counts tabs from this array while the pager counts fragments, so both must
        // keep the same length and order.
        val titles = arrayOf("图文详情", "参数规格", "售后服务")
        val indicator = findViewById(com.dalsaza.core_library.R.id.view_indicator) as MagicIndicator
        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the tabs evenly across the indicator's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context?, i: Int): IPagerTitleView? {
                val title = SimplePagerTitleView(context)
                title.text = (titles[i])
                title.textSize = (14f)
                title.maxLines = (1)
                title.normalColor = Color.parseColor("#333333")
                title.selectedColor = Color.parseColor("#ff5000")
                // Tapping a title selects the matching page, and the change listener below then
                // updates the indicator and the toolbar.
                title.setOnClickListener { view_pager.currentItem = (i) }
                return title
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 1
                indicator.setColors(Color.parseColor("#ff5000"))
                return indicator
            }
        }
        indicator.navigator = commonNavigator
        // The indicator is not bound to the pager on its own, so each pager callback is passed on
        // by hand.
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                ViewHelper.get(activity).id(R.id.toolbar_title).text(titles[position])
                indicator.onPageSelected(position)
            }
        })

        // The pager does not report its first page as selected, so the toolbar gets the first
        // title here.
        ViewHelper.get(context).id(R.id.toolbar_title).text(titles[0])
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the fragments built in onLazyInitView by position and creates no new instances.
     */
    class PagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : DragDetailFragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

}
