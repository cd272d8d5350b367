/*
 * Sets up the three-column image group. It gives NewAbsImageModelAdapter the view type parsed from
 * MODEL_IMAGE_THREE_GROUP and a column count of 3.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel;

import com.pelvavik.library.le_library.config.HomePageModelType;

public class NewImage3ModelAdapter extends NewAbsImageModelAdapter {

    @Override
    public int viewType() {
        return Integer.valueOf(HomePageModelType.MODEL_IMAGE_THREE_GROUP);
    }

    @Override
    public int getNumColumns() {
        return 3;
    }
}
