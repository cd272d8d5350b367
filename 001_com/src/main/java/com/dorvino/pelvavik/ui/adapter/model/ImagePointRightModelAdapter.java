/*
 * Gives AbsImagePointModelAdapter the right-variant group ID, a layout inflated without a parent,
 * and point type 1; ImagePointLeftModelAdapter differs only in its ID, its layout and type 0.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.config.HomePageModelType;

public class ImagePointRightModelAdapter extends AbsImagePointModelAdapter {

    @Override
    public String getGroupModelID() {
        return HomePageModelType.MODEL_IMAGE_POINT_RIGHT_GROUP;
    }

    @Override
    public View getGroupViewCreate(int position, LayoutInflater inflater, ViewGroup adapterView) {
        return inflater.inflate(R.layout.adapter_model_image_point_right_group, null);
    }
    @Override
    protected int getPointModelType() {
        return 1;
    }

}
