package com.dorvino.pelvavik.ui.fragment.homepage;

import android.text.TextUtils;

import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.ModelHomePageFragment;
import com.pelvavik.library.le_library.config.LeSettingInfo;

/**
 * 首页第三个 tab 的原生活动页（home_page_activity_info.activity_type == 1）：与首页频道同一套模块列表，
 * 模块数据取自 activity_url（没有时取首页接口）。
 */
public class LeActivityNativeFragment extends ModelHomePageFragment {

    @Override
    public String onDataSourceUrl() {
        String url = LeSettingInfo.get().setting.home_page_activity_info.activity_url;
        return TextUtils.isEmpty(url) ? super.onDataSourceUrl() : url;
    }
}
