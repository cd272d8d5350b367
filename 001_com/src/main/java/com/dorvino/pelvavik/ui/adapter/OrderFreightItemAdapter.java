/*
 * Single-image cells for the horizontal strip that OrderFreightAdapter fills with SKU image URLs.
 * Each item is a URL string loaded through ImageHelper into the cell's image view.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

public class OrderFreightItemAdapter extends BaseRecyclerFrameAdapter<String> {

    public OrderFreightItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the strip.
        return inflater.inflate(R.layout.adapter_order_freight_image_item, null);
    }

    @Override
    public void onViewAttach(int position, @NonNull String item, @NonNull BaseRecyclerViewHolder holder) {
        ImageView imageView = holder.findViewById(R.id.iv_product_img);
        // The URL is loaded as given, without the ImageUrlUtils conversion the other order
        // adapters apply, together with the same seat_goods231x231 drawable they use.
        ImageHelper.with(getContext()).load(item, R.drawable.seat_goods231x231).into(imageView);

    }
}
