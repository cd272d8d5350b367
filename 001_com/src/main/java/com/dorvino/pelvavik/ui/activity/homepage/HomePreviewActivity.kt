package com.dorvino.pelvavik.ui.activity.homepage

import android.os.Bundle
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 类目预览页（链接 action=HomePreview&category=…）：装着该类目的 HomePreviewFragment。
 */
class HomePreviewActivity : BaseActivity() {

    override fun onLayoutInflate(): Int = R.layout.activity_empty_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("类目预览")
        val fragment = HomePreviewFragment()
        fragment.modelId = intent.getStringExtra(HomePreviewFragment.INTENT_HOME_PREVIEW_CATEGORY_ID)
        loadRootFragment(R.id.view_main, fragment)
    }
}
