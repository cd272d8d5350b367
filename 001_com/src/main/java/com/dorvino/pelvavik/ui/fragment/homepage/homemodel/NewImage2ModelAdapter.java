/*
 * Sets up the two-column image group. It gives NewAbsImageModelAdapter the view type parsed from
 * MODEL_IMAGE_TWO_GROUP and a column count of 2.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import com.pelvavik.library.le_library.config.HomePageModelType;

/**
 * 双格模块
 */
public class NewImage2ModelAdapter extends NewAbsImageModelAdapter {

    @Override
    public int viewType() {
        return Integer.parseInt(HomePageModelType.MODEL_IMAGE_TWO_GROUP);
    }

    @Override
    public int getNumColumns() {
        return 2;
    }
}
