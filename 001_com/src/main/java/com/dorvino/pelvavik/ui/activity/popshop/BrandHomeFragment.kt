package com.dorvino.pelvavik.ui.activity.popshop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.BrandHouseVo
import com.pelvavik.library.le_library.model.BrandImageVo
import com.pelvavik.library.le_library.ui.BaseFragment
import com.stx.xhb.xbanner.XBanner

/**
 * 品牌馆首页: the brand house banners (search_house_image_list, a tap opens link_url) above the
 * products of its brands (BrandHomeChildFragment, home tab).
 */
class BrandHomeFragment : BaseFragment() {
    private var brandHouseVo: BrandHouseVo? = null

    fun setBrandHouseVo(brandHouseVo: BrandHouseVo?) {
        this.brandHouseVo = brandHouseVo
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_brand_home
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val banner = requireView().findViewById<XBanner>(R.id.view_cb_banner)
        val images = brandHouseVo?.search_house_image_list
        // No banners hides the carousel and leaves the products alone on the page.
        banner.visibility = if (images.isNullOrEmpty()) View.GONE else View.VISIBLE
        banner.setBannerData(images ?: ArrayList())
        banner.loadImage { _: XBanner, model: Any, view: View, _: Int ->
            ImageHelper.with(context).centerCrop(false).load((model as BrandImageVo).search_house_image, R.drawable.seat_goods231x231).into(view as ImageView)
        }
        banner.setOnItemClickListener { _: XBanner, model: Any, _: View, _: Int ->
            val url = (model as BrandImageVo).link_url
            if (!url.isNullOrEmpty()) WebViewActivity.pushBusUrl(context, url)
        }
        val products = BrandHomeChildFragment()
        products.brandList = brandHouseVo?.brand_list
        products.arguments = Bundle().apply {
            putString("INTENT_POP_SHOP_ID", "")
            putInt("ARGUMENT_INTENT_TYPE", BrandHomeChildFragment.TYPE_TAB_HOME_HOME)
        }
        loadRootFragment(R.id.fl_brand_products, products)
    }
}
