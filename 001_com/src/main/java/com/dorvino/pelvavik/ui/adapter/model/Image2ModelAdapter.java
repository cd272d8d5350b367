/*
 * Declares the two-column home page image group: its model type ID and a column count of 2 for
 * AbsImageModelAdapter.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import com.pelvavik.library.le_library.config.HomePageModelType;

/**
 * 首页-2列图片
 */
public class Image2ModelAdapter extends AbsImageModelAdapter {

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_IMAGE_TWO_GROUP;
    }


    @Override
    public int getNumColumns() {
        return 2;
    }
}
