/*
 * Binds merchant images to rows that show each picture with an optional caption, rendered from the
 * HTML in desc and hidden when ObjectUtils.isNotNull rejects desc.
 */
package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.ImageVo;

public class O2oProductInfoAdapter extends BaseFrameAdapter<ImageVo> {

    public O2oProductInfoAdapter(Context cx) {
        super(cx);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with a null root, so the inflater does not apply the layout_* attributes on the
        // layout's root view.
        return inflater.inflate(R.layout.adapter_o2o_merchant_image_group_item, null);
    }

    @Override
    public void onViewAttach(int position, ImageVo item, View v) {
        TextView tvText = ViewHolder.get(v, R.id.tv_text);
        ImageView ivImage = ViewHolder.get(v, R.id.iv_image);

        if (ObjectUtils.isNotNull(item.desc)) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(Html.fromHtml(item.desc));
        } else {
            // Hiding and clearing the caption keeps a reused row from showing the previous image's
            // text.
            tvText.setVisibility(View.GONE);
            tvText.setText("");
        }
        ImageHelper.with(getContext()).load(item.url, R.drawable.seat_adv1026x288).into(ivImage);
    }

}
