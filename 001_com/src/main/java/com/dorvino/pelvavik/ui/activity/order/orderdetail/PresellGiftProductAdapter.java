/*
 * Lists the gift promotions of a presale order, one row per GiftInfoVo, showing its tag, its name
 * and the currently chosen gifts in a nested list. Tapping a row gives the OnItemClickListener the
 * row position, the promotion's gift_sku_list and its current selectList. The owner writes the
 * result back through resetItemGift, or clears it with clearItemData. Both methods redraw the
 * whole list, and the selection itself lives only in each item's selectList field.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.response.NewPreSellSubmitOrderResponse;
import com.dorvino.pelvavik.ui.adapter.GiftListViewAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.view.FixedListView;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PresellGiftProductAdapter extends BaseRecyclerFrameAdapter<NewPreSellSubmitOrderResponse.GiftInfoVo> {

    private OnItemClickListener onItemClickListener;

    public PresellGiftProductAdapter(Context context) {
        super(context);
    }

    /**
     * Position must index the current data list, or get throws; a null Integer fails on unboxing.
     */
    public void resetItemGift(Integer position, List<ProductBaseVo> data) {
        getData().get(position).selectList = data;
        notifyDataSetChanged();
    }

    public void clearItemData(Integer position) {
        // The row is rebound with a null list, which resetData receives.
        getData().get(position).selectList = null;
        notifyDataSetChanged();
    }

    @Override
    public View onViewCreate(int itemViewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_presell_gift_adapter, parent, false);
    }

    @Override
    public void onViewAttach(final int position, @NonNull final NewPreSellSubmitOrderResponse.GiftInfoVo item, @NonNull BaseRecyclerViewHolder holder) {
        LinearLayout rl = (LinearLayout) holder.findViewById(R.id.view_product_promotion);
        TextView tvPromotionTitle = (TextView) holder.findViewById(R.id.textview_promotion_title);
        TextView tvPromotion = (TextView) holder.findViewById(R.id.textview_promotion_info);
        FixedListView giftListView = (FixedListView) holder.findViewById(R.id.gift_list_view);
        // A fresh nested adapter is created on each bind, so the gift list shows only this item's
        // selectList.
        GiftListViewAdapter giftListViewAdapter = new GiftListViewAdapter(getContext()) ;
        giftListView.setAdapter(giftListViewAdapter);

        giftListViewAdapter.resetData(item.selectList);

        // Text is only written when non-empty, so a recycled row can keep an earlier item's tag or
        // name.
        if (!TextUtils.isEmpty(item.short_tag)) {
            tvPromotionTitle.setText(item.short_tag);
        }
        if (!TextUtils.isEmpty(item.name)) {
            tvPromotion.setText(item.name);
        }
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    // Passes the position captured at bind time, which is the index resetItemGift
                    // and clearItemData expect back.
                    onItemClickListener.onItemClick(position, item.gift_sku_list, item.selectList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 选择赠品——点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, List<RefreshCartsInfo> gift_sku_list, List<ProductBaseVo> selectList);
    }
}
