package com.pelvavik.library.le_library.ui;

/**
 * 由 BaseDataManager（数据）与 BaseUiManager（界面）组成的页面的基类
 */
public abstract class BaseSystemActivity extends BaseActivity {
}
