/*
 * Describes the five-icon home page group to AbsIconModelAdapter: its model type ID, an icon count
 * of 5, and one layout whatever the padding flag.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.config.HomePageModelType;

public class Icon5ModelAdapter extends AbsIconModelAdapter {
    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_ICON_5_GROUP;
    }

    @Override
    protected int getIconSize() {
        return 5;
    }

    @Override
    protected int inflaterLayout(boolean usePadding) {
        return R.layout.adapter_model_icon_5_layout;
    }


}
