package com.dorvino.pelvavik.ui.activity.popshop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.frame.InfoVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.ShareUtils
import com.pelvavik.library.le_library.model.PopStoreInfoVo
import com.pelvavik.library.le_library.model.ShareVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 门店详情: the store info PopShopHomeActivity already loaded (INTENT_STORE_INFO) and its share
 * info (INTENT_SHARE_INFO); nothing is requested here.
 */
class PopStoreDetailActivity : BaseActivity() {

    override fun onLayoutInflate(): Int {
        return R.layout.activity_pop_store_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("店铺详情")
        val storeInfo = intent.getSerializableExtra(PopShopHomeActivity.INTENT_STORE_INFO) as PopStoreInfoVo?
        val shareInfo = intent.getSerializableExtra("INTENT_SHARE_INFO") as ShareVo?
        ImageHelper.with(this).load(storeInfo?.icon_image, R.drawable.seat_goods231x231).into(findViewById<ImageView>(R.id.iv_shop_cover))
        findViewById<TextView>(R.id.tv_shop_name).text = storeInfo?.name
        findViewById<TextView>(R.id.tv_fans_count).text = "粉丝数 ${storeInfo?.fans_qty_val ?: 0}"
        findViewById<TextView>(R.id.tv_describe).text = storeInfo?.describe
        findViewById<TextView>(R.id.tv_sell_products).text = storeInfo?.sell_products
        findViewById<TextView>(R.id.tv_area).text = storeInfo?.area
        findViewById<TextView>(R.id.tv_brand_info).text = storeInfo?.brand_info
        findViewById<TextView>(R.id.tv_opening_hours).text = storeInfo?.opening_hours
        // The licence is an image; with no URL its row stays hidden.
        val license = findViewById<ImageView>(R.id.iv_license)
        license.visibility = if (storeInfo?.license_url.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageHelper.with(this).load(storeInfo?.license_url, R.drawable.seat_goods231x231).into(license)
        if (shareInfo != null) {
            navigationController.setRightButton("分享") {
                val user = TokenOperation.getUser(context)
                val infoVo = InfoVo(imageUrl = shareInfo.share_image, title = shareInfo.share_title, content = shareInfo.share_content,
                        productSku = "", userImage = user?.avatar, userName = user?.nickname, wxLinkUrl = null, linkUrl = shareInfo.share_link)
                ShareUtils.showShareDialog(supportFragmentManager, infoVo, "FROM_TYPE_STORE", null)
            }
        }
    }
}
