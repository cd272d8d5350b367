/*
 * Adapts the shopping cart group list to a single store chosen through StoreOperation, setting
 * cartType to 5 and overriding the parent's hooks for backgrounds, product clicks and section
 * headers. Section headers show that store's name in place of the VIP and selection controls, and
 * product clicks open the detail page for that store.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;

public class WebStoreShoppingCartGroupAdapter extends LightningShoppingCartGroupAdapter {

    public WebStoreShoppingCartGroupAdapter(Context context) {
        super(context);
        cartType = 5;
    }

    @Override
    public void onFirstProductBackGroundDraw(View dragView) {
        dragView.setBackgroundResource(R.drawable.shape_corners_solid_white_bottom);
    }

    @Override
    public void onFirstPromotionBackground(int position, View dragView, View promotionView) {
        // The first position hides the promotion view and uses a plain white background; later
        // positions show it with a top-rounded background.
        if (position == 0) {
            ViewUtil.setViewVisibility(View.GONE, promotionView);
            dragView.setBackgroundResource(R.color.le_color_white);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, promotionView);
            dragView.setBackgroundResource(R.drawable.shape_corners_solid_white_top);
        }
    }

    @Override
    public void onProductItemClicked(ShoppingCartProductSingleVo productGoods) {
        String sku = productGoods.sku;
        ProductLauncherVo productLauncherVo = new ProductLauncherVo();
        productLauncherVo.pagerType = "store_pager";
        productLauncherVo.sku = sku;
        // The shop comes from StoreOperation at click time, so the detail page follows whatever
        // store is current then.
        productLauncherVo.shopVo = StoreOperation.INSTANCE.getShop(getContext());
        ProductDetailActivity.invokeActivity(getContext(), productLauncherVo);
    }

    @Override
    public void onSectionViewAttach(View sectionView, int section, ShoppingCartProductSingleVo element) {
        // The parent binds first, and these calls then override its visibility and text settings
        // for this cart type.
        super.onSectionViewAttach(sectionView, section, element);

        ViewUtil.setViewVisibility(View.GONE, ViewHolder.get(sectionView, R.id.group_vip_check));
        ViewUtil.setViewVisibility(View.GONE, ViewHolder.<CheckBox>get(sectionView, R.id.checkbox_section_title));

        QrShopVo qrShopVo = StoreOperation.INSTANCE.getShop(getContext());
        TextView tvSectionPopName = ViewHolder.get(sectionView, R.id.tv_section_pop_name);
        tvSectionPopName.setVisibility(View.VISIBLE); // 显示门店名称
        // Clears any drawables the parent set, so only the plain store name appears.
        tvSectionPopName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        // With no current shop the name keeps whatever text the view already had.
        if(qrShopVo != null){
            tvSectionPopName.setText(qrShopVo.getShop_name());
        }
        ViewUtil.setViewVisibility(View.VISIBLE, ViewHolder.get(sectionView, R.id.group_section));
        ViewUtil.setViewVisibility(View.GONE, ViewHolder.get(sectionView, R.id.group_vip_space), ViewHolder.get(sectionView, R.id.section_line_bottom));
    }
}
