/*
 * Reuses the lightning shopping cart group adapter for cart type 3 and changes three things after
 * the base class binds each view. The VIP check group in section headers is hidden, and tapping a
 * product does nothing. On default item rows, the promotion add-price text is hidden for some
 * promotion kinds.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo;

import org.jetbrains.annotations.NotNull;

public class QrShoppingCartGroupAdapter extends LightningShoppingCartGroupAdapter {
    public QrShoppingCartGroupAdapter(Context context) {
        super(context);
        // Set after super returns, so the base constructor still sees the earlier cartType value.
        cartType = 3;
    }

    @Override
    public void onSectionViewAttach(View convertView, int position, ShoppingCartProductSingleVo item) {
        super.onSectionViewAttach(convertView, position, item);
        ViewUtil.setViewVisibility(View.GONE, ViewHolder.get(convertView, R.id.group_vip_check));
    }


    /**
     * The empty override replaces whatever the base class does on a product tap.
     */
    @Override
    public void onProductItemClicked(ShoppingCartProductSingleVo item) {
    }

    @Override
    public void onViewAttach(int position, @NonNull @NotNull ShoppingCartProductSingleVo data, View convertView) {
        super.onViewAttach(position, data, convertView);

        if (LAYOUT_TYPE_ITEM_DEFAULT ==data.native_data_type){

            ShoppingCartPromotionInfoVo promotionInfoVo = data.promotionInfoVo;
            boolean is_promotion_gf = promotionInfoVo != null && promotionInfoVo.group_type == 2;

            TextView mTvPriceAdd = ViewHolder.get(convertView, R.id.tv_promotion_price_add);
            // This reduces to: is_promotion equals PRODUCT_PROMOTION_TRUE and group_type is not 2.
            if ((PRODUCT_PROMOTION_TRUE == data.is_promotion || is_promotion_gf) && !is_promotion_gf) {
                // The text is hidden only when cash_group_full is false and promotion_type is
                // neither 1 nor 8; otherwise the visibility set by the base class stays.
                if (!data.promotionInfoVo.cash_group_full && (promotionInfoVo.promotion_type != 1 && promotionInfoVo.promotion_type != 8)){
                    mTvPriceAdd.setVisibility(View.GONE);
                }
            }
        }
    }
}
