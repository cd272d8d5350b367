/*
 * Binds ProductSecKillVo items to RecyclerView rows that show an image, a name, a tag and a price.
 * Row clicks are passed to an optional OnItemClickListener together with the bound position. Each
 * field falls back to a placeholder or empty text, so recycled rows are fully overwritten.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.ProductSecKillVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GalleryAdapter extends BaseRecyclerFrameAdapter<ProductSecKillVo> {

    /**
     * May stay null; the click handler checks it on each tap, so it can be set or replaced after
     * the rows are bound.
     */
    private OnItemClickListener mListener;


    public GalleryAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_model_product_seckill_item, parent, false);
    }

    /**
     * Takes effect for rows already on screen too, since the handlers read mListener only when
     * clicked.
     */
    public void setOnItemClick(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onViewAttach(final int position, @NonNull final ProductSecKillVo item, @NonNull BaseRecyclerViewHolder holder) {
        // A new listener is attached on every bind, and it captures the position current at that
        // bind.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageView mImgProduct = (ImageView) holder.findViewById(R.id.iv_product_img);

        // This name view is looked up with the shared library's R class rather than this module's
        // own.
        TextView mTxtName = (TextView) holder.findViewById(library.liuyh.com.lelibrary.R.id.tv_product_name);

        TextView mTvTag = (TextView) holder.findViewById(R.id.tv_rush_remark);


        TextView mTxtPrice = (TextView) holder.findViewById(R.id.tv_product_price);

        // Empty fields reset the view, so a recycled row does not keep the previous item's
        // image, name, tag or price.
        if (!TextUtils.isEmpty(item.url)) {
            ImageHelper.with(getContext()).load(item.url, R.drawable.seat_adv288x231).into(mImgProduct);
        } else {
            mImgProduct.setImageResource(R.drawable.seat_adv288x231);
        }
        // The tag view is made visible every time, even when its text ends up empty.
        mTvTag.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.name)) { //商品名称
            mTxtName.setText(item.name);
        } else {
            mTxtName.setText("");
        }
        if (!TextUtils.isEmpty(item.tag)) {
            mTvTag.setText(item.tag);
        } else {
            mTvTag.setText("");
        }
        if (!TextUtils.isEmpty(item.price)) {
            // The price text is prefixed with the yuan sign, so a price of "9.90" shows as
            // "￥9.90".
            mTxtPrice.setText("￥" + item.price);
        } else {
            mTxtPrice.setText("");
        }
    }

    /**
     * Receives the clicked row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
