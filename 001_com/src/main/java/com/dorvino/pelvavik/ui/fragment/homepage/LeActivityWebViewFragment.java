package com.dorvino.pelvavik.ui.fragment.homepage;

import android.view.View;

import com.pelvavik.library.le_library.ui.webview.X5WebViewFragment;

/**
 * 首页第三个 tab 的 H5 活动页（home_page_activity_info.activity_type 不为 1）：MainActivity 用 setUrl
 * 传入 activity_url。作为 tab 没有可返回的页面，不显示返回键。
 */
public class LeActivityWebViewFragment extends X5WebViewFragment {

    @Override
    protected void onLazyCreate(View parentView) {
        super.onLazyCreate(parentView);
        navigationController.hideLeftButton();
    }
}
