package com.dorvino.pelvavik.ui.activity.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvino.pelvavik.model.SceneDetailModel
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity
import com.dorvino.pelvavik.ui.fragment.search.SearchHotKeyFragment
import com.dorvino.pelvavik.ui.fragment.search.SearchResultFragment
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.model.SearchOriginVo
import com.pelvavik.library.le_library.ui.BaseFragment

/**
 * 旧版搜索页: the search of SearchActivity with the old guide page (SearchHotKeyFragment). Opened by
 * ProductSearchActivity.jump (that screen's keyword, category and age extras), for a promotion's
 * products (coupons, links) and for a scene.
 */
class OldSearchActivity : SearchActivity() {

    companion object {
        private const val INTENT_SCENE = "INTENT_SCENE"
        /** the origin ProductSearchActivity.jump puts in */
        private const val INTENT_SEARCH_ORIGIN = "intent_search_origin_bundle"

        @JvmStatic
        @JvmOverloads
        fun invokeActivity(context: Context, promotionInfoVo: PromotionInfoVo?, searchType: Int? = null, shopId: Int? = null) {
            val intent = Intent().putExtra(INTENT_PROMOTION, promotionInfoVo).putExtra(INTENT_CART_TYPE, searchType ?: 1).putExtra(INTENT_SHOP_ID, shopId ?: -1)
            NavigationUtil.navigationTo(context, OldSearchActivity::class.java, intent)
        }

        /** 场景: the scene's content searched, under the scene's header. */
        @JvmStatic
        fun invokeActivity(context: Context, scene: SceneDetailModel) {
            NavigationUtil.navigationTo(context, OldSearchActivity::class.java, Intent().putExtra(INTENT_SCENE, scene))
        }
    }

    private val scene get() = intent.getSerializableExtra(INTENT_SCENE) as SceneDetailModel?

    override fun onStartSearch() {
        val value = intent.getStringExtra(ProductSearchActivity.BUNDLE_SEARCH)
        when {
            scene != null -> showResult("comblex", scene?.content, scene?.content, null)
            !value.isNullOrEmpty() -> showResult(intent.getStringExtra(ProductSearchActivity.BUNDLE_DISTING) ?: "comblex", value,
                    intent.getStringExtra(ProductSearchActivity.BUNDLE_SEARCH_VALUE) ?: value, intent.getStringExtra(ProductSearchActivity.BUNDLE_AGE_GROUP))
            else -> super.onStartSearch()
        }
    }

    override fun onCreateGuide(): BaseFragment = SearchHotKeyFragment().apply {
        setVisibilityHotKey(true)
        setSearchListener(searchListener)
        arguments = Bundle().apply { putInt(SearchHotKeyFragment.INTENT_POP_SHOP_ID, shopId) }
    }

    override fun onResultFragment(fragment: SearchResultFragment, key: String?) {
        intent.getParcelableExtra<SearchOriginVo>(INTENT_SEARCH_ORIGIN)?.let { fragment.setSearchOrigin(it) }
        scene?.let {
            fragment.setSearchKey(it)
            fragment.setSearchKeyword(key)
        }
    }
}
