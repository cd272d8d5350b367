/*
 * Recycler adapter for presell price-manifest rows, each bound from a PriceManifestVo into left,
 * middle and right texts. Each row's height, left-text margin and trailing tip icon come from
 * fields of its own item. A tap on the row goes to an optional listener with the item's sort_num
 * and status_desc.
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

public class PreSellManifestAdapter extends BaseRecyclerFrameAdapter<PriceManifestVo> {

    public PreSellManifestAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_presell_manifest_item, parent, false);
    }

    /**
     * The listener can be set or replaced at any time; taps made while it is null are ignored.
     */
    public void setManifestItemClickListener(OnManifestItemClickListener onManifestItemClickListener) {
        this.onManifestItemClickListener = onManifestItemClickListener;
    }

    private OnManifestItemClickListener onManifestItemClickListener;

    public interface OnManifestItemClickListener {
        /**
         * position receives the item's sort_num, not the adapter position.
         */
        void onManifestItemClick(int position, String desc);
    }

    @Override
    public void onViewAttach(int position, @NonNull final PriceManifestVo item, @NonNull BaseRecyclerViewHolder holder) {
        TextView leftTxt = (TextView) holder.findViewById(R.id.textView_left_txt);
        LinearLayout itemLayout = (LinearLayout) holder.findViewById(R.id.linearLayout_item_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A defaultHeight of 0 falls back to 42 dp. Any other value is taken as dp, so 56 becomes
        // dip2px(56) pixels.
        if (item.defaultHeight == 0) {
            layoutParams.height = ViewUtil.dip2px(getContext(), 42);
        } else {
            layoutParams.height = ViewUtil.dip2px(getContext(), item.defaultHeight);
        }

        // The margin is replaced only for a positive left; with 0, the text keeps the params it
        // already has.
        if (item.left > 0) {
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftParams.leftMargin = ViewUtil.dip2px(getContext(), item.left);
            leftTxt.setLayoutParams(leftParams);
        }

        // tipId is a drawable resource id; 0 or below means no icon, and tipPadding then goes
        // unused.
        if (item.tipId > 0) {
            leftTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(item.tipId), null);
            leftTxt.setCompoundDrawablePadding(ViewUtil.dip2px(getContext(), item.tipPadding));
        }


        itemLayout.setLayoutParams(layoutParams);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onManifestItemClickListener != null) {
                    onManifestItemClickListener.onManifestItemClick(item.sort_num, item.status_desc);
                }
            }
        });
        leftTxt.setText(item.status_desc);
        TextView midTxt = (TextView) holder.findViewById(R.id.textView_middle_txt);
        midTxt.setText(item.status_desc_ext);
        TextView rightTxt = (TextView) holder.findViewById(R.id.textView_right_txt);
        rightTxt.setText(item.desc);

        // Every row uses the same fixed dark right-text color.
        rightTxt.setTextColor(Color.parseColor("#333333"));

    }
}
