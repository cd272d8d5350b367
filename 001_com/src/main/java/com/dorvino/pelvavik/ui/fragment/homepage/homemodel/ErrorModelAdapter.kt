/*
 * Item provider for the MODEL_ERROR view type, the fallback HomePageModelAdapter.getViewType picks
 * for unrecognised content types. It inflates adapter_model_error_layout and binds nothing, so
 * those rows show a fixed layout.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.model.HomePageGroupModel

class ErrorModelAdapter : BaseItemProvider<HomePageGroupModel, LeBaseViewHolder>() {
    override fun viewType(): Int = HomePageModelType.MODEL_ERROR.toInt()
    override fun convert(helper: LeBaseViewHolder?, data: HomePageGroupModel?, position: Int) {
    }

    override fun layout(): Int = R.layout.adapter_model_error_layout
}
