/*
 * Gives AbsImagePointModelAdapter the left-variant group ID, a layout inflated without a parent,
 * and point type 0; ImagePointRightModelAdapter differs only in its ID, its layout and type 1.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.config.HomePageModelType;

public class ImagePointLeftModelAdapter extends AbsImagePointModelAdapter {

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_IMAGE_POINT_LEFT_GROUP;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup adapterView) {
        return inflater.inflate(R.layout.adapter_model_image_point_left_group, null);
    }
    @Override
    protected int getPointModelType() {
        return 0;
    }

}
