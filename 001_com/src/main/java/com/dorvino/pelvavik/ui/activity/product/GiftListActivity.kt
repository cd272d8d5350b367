package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dorvino.pelvavik.ui.adapter.GiftListViewAdapter
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 促销赠品列表：活动标题(gift_tag)、说明(gift_msg)和全部赠品。
 */
class GiftListActivity : BaseActivity() {

    companion object {
        private const val INTENT_PROMOTION_BUNDLE = "INTENT_PROMOTION_BUNDLE"

        fun jump(context: Context?, promotion: PromotionInfoVo) {
            NavigationUtil.navigationTo(context, GiftListActivity::class.java, Intent().putExtra(INTENT_PROMOTION_BUNDLE, promotion))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val promotion = intent.getParcelableExtra<PromotionInfoVo>(INTENT_PROMOTION_BUNDLE)
        navigationController.setTitle(promotion?.gift_tag ?: "赠品")
        val padding = ViewUtil.dip2px(this, 12f)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        if (!promotion?.gift_msg.isNullOrEmpty()) {
            root.addView(TextView(this).apply {
                text = promotion?.gift_msg
                setTextColor(Color.parseColor("#666666"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setPadding(padding, padding, padding, padding)
            })
        }
        val adapter = GiftListViewAdapter(this)
        root.addView(ListView(this).apply { this.adapter = adapter },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mContentView.addView(root)
        adapter.resetData(promotion?.gift_list ?: emptyList())
    }
}
