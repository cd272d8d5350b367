/*
 * Sets up the five-icon group row. It supplies the view type parsed from MODEL_ICON_5_GROUP, an
 * icon count of 5 and the five-icon layout to NewAbsIconModelAdapter.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.config.HomePageModelType;

public class NewIcon5ModelAdapter extends NewAbsIconModelAdapter {
    @Override
    public int viewType() {
        return Integer.parseInt(HomePageModelType.MODEL_ICON_5_GROUP);
    }

    @Override
    protected int getIconSize() {
        return 5;
    }

    @Override
    protected int inflaterLayout() {
        return R.layout.adapter_model_icon_5_layout;
    }
}
