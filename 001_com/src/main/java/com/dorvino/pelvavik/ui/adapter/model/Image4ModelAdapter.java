/*
 * Declares the four-column home page image group: its model type ID and a column count of 4 for
 * AbsImageModelAdapter.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import com.pelvavik.library.le_library.config.HomePageModelType;

/**
 * 首页-4列图片
 */
public class Image4ModelAdapter extends AbsImageModelAdapter {

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_IMAGE_FOUR_GROUP;
    }

    @Override
    public int getNumColumns() {
        return 4;
    }

}
