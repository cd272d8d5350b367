/*
 * Configures NewAbsImagePointModelAdapter for the MODEL_IMAGE_POINT_RIGHT_GROUP view type,
 * supplying its layout and returning IMAGE_POINT_RIGHT_MODEL_TYPE from getPointModelType; all
 * binding is inherited from the parent.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.config.HomePageModelType

/**
 * 功能：首页样式 左点右图
 */

class NewImagePointRightModelAdapter : NewAbsImagePointModelAdapter() {

    override fun viewType(): Int {
        return HomePageModelType.MODEL_IMAGE_POINT_RIGHT_GROUP.toInt()
    }

    override fun layout(): Int {
        return R.layout.adapter_model_image_point_right_group
    }

    override fun getPointModelType(): Int {
        return IMAGE_POINT_RIGHT_MODEL_TYPE
    }

}
