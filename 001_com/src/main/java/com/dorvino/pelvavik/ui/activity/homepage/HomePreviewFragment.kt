package com.dorvino.pelvavik.ui.activity.homepage

import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.ModelHomePageFragment
import com.pelvavik.library.le_library.config.UrlProvider

/**
 * 类目预览：与首页频道同一套模块列表，模块数据取自预览接口（类目 id 为 modelId）。
 */
class HomePreviewFragment : ModelHomePageFragment() {

    companion object {
        val INTENT_HOME_PREVIEW_CATEGORY_ID = "INTENT_HOME_PREVIEW_CATEGORY_ID"
    }

    override fun onDataSourceUrl(): String = UrlProvider.getB2cUrl("content/getNewIndexPre/")
}
