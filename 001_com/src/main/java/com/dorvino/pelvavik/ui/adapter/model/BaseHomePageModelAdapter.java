/*
 * Base class for home-page group adapters that only stores the Context from onModelCreate for
 * subclasses. View creation and binding are left to the subclasses.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;

import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;
import com.pelvavik.library.le_library.model.HomePageGroupModel;

/**
 * @ClassName BaseHomePageModelAdapter
 * @Des 首页模块适配器基类
 */

public abstract class BaseHomePageModelAdapter implements GroupModelAdapter<HomePageGroupModel> {

    protected Context context;

    @Override
    public void onModelCreate(Context context) {
        this.context = context;
    }


}
