/*
 * Declares the three-column home page image group: its model type ID and a column count of 3 for
 * AbsImageModelAdapter.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import com.pelvavik.library.le_library.config.HomePageModelType;

/**
 * 首页-3列图片
 */
public class Image3ModelAdapter extends AbsImageModelAdapter {

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_IMAGE_THREE_GROUP;
    }

    @Override
    public int getNumColumns() {
        return 3;
    }
}
