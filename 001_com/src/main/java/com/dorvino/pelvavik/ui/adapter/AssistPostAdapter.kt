/*
 * Recycler adapter that shows each AssistModel as a circular avatar image in the
 * item_sign_in_post_assist row layout.
 */
package com.dorvino.pelvavik.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.AssistModel
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform
import com.pelvavik.library.le_library.comm.helper.ImageHelper

class AssistPostAdapter(context: Context?) : BaseRecyclerFrameAdapter<AssistModel>(context) {

    override fun onViewCreate(viewType: Int, inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.item_sign_in_post_assist, null)
    }

    /**
     * Runs for each bound row; only the avatar view is set, so any other views in the row keep
     * what the layout gives them.
     */
    override fun onViewAttach(position: Int, item: AssistModel, viewHolder: BaseRecyclerViewHolder) {
        var sdImage: ImageView = viewHolder.findViewById(R.id.iv_avatar) as ImageView
        // The image is cropped to a circle, and small_head_no is passed to ImageHelper together
        // with the avatar value.
        ImageHelper.with(context).transform(GlideCircleTransform(context)).load(item.avatar, R.drawable.small_head_no).into(sdImage)
    }
}
