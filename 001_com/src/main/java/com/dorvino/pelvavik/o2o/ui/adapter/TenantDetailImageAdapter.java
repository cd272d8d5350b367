/*
 * Binds each ImageVo in a merchant's detail gallery to a row that holds only a thumbnail, loading
 * item.url through ImageHelper into iv_tenant_thumb.
 */
package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvino.pelvavik.o2o.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.ImageVo;

public class TenantDetailImageAdapter extends BaseFrameAdapter<ImageVo> {
    public TenantDetailImageAdapter(Context cx) {
        super(cx);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_o2o_merchant_detail_image_item, parent , false);
    }

    @Override
    public void onViewAttach(int position, final ImageVo item, View v) {
        ImageView ivThumb= ViewHolder.get(v, R.id.iv_tenant_thumb);
        // Every bind reloads the thumbnail into the reused ImageView, passing seat_pic330x230 as
        // the drawable argument alongside the URL.
        ImageHelper.with(getContext()).load(item.url, R.drawable.seat_pic330x230).into(ivThumb);
    }

}
