/*
 * Recycler adapter for price-breakdown rows that shows three texts from each PriceManifestVo and
 * styles the last row apart from the others.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.PriceManifestVo;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;

public class PriceManifestAdapter extends BaseRecyclerFrameAdapter<PriceManifestVo> {

    public PriceManifestAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_price_manifest_item, parent, false);
    }

    @Override
    public void onViewAttach(int position, @NonNull PriceManifestVo item, @NonNull BaseRecyclerViewHolder holder) {
        TextView leftTxt = (TextView) holder.findViewById(R.id.textView_left_txt);
        LinearLayout itemLayout = (LinearLayout) holder.findViewById(R.id.linearLayout_item_layout);
        leftTxt.setText(item.status_desc);
        TextView midTxt = (TextView) holder.findViewById(R.id.textView_middle_txt);
        midTxt.setText(item.status_desc_ext);
        TextView rightTxt = (TextView) holder.findViewById(R.id.textView_right_txt);
        rightTxt.setText(item.desc);

        int padding = ViewUtil.dip2px(getContext(), 10);
        int lastRowPadding = ViewUtil.dip2px(getContext(), 14);
        // The last row by position gets orange-red right text, a visible right image, and 14 dp
        // top and bottom padding. Every other row gets dark text, a hidden image, and 10 dp
        // padding with none at the bottom. With three items, only position 2 takes the last-row
        // style. Both branches set all three properties, so a reused row view always matches its
        // current position.
        if (position == getData().size() - 1) {
            rightTxt.setTextColor(Color.parseColor("#ff5000"));
            holder.findViewById(R.id.textView_right_image).setVisibility(View.VISIBLE);
            itemLayout.setPadding(padding, lastRowPadding, padding, lastRowPadding);
        } else {
            rightTxt.setTextColor(Color.parseColor("#333333"));
            holder.findViewById(R.id.textView_right_image).setVisibility(View.GONE);
            itemLayout.setPadding(padding, padding, padding, 0);
        }
    }
}
