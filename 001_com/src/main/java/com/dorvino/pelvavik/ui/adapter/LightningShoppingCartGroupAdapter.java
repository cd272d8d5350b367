/*
 * Adapts the shared shopping-cart group adapter for a flash-buy cart. It restyles the section
 * header and the product rows, adds a VIP price icon and an exchange icon for product_type 6, and
 * replaces the stock status drawing for cart type 5 and for products whose product_status is 0.
 * Decreasing a quantity at the minimum sale amount asks for confirmation before deleting. The
 * ShoppingCartAdapterUiHandler callbacks supply the product width, backgrounds and divider
 * visibility, and a product click opens the detail page in flash mode.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartAdapterUiHandler;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on state and helpers from BaseShoppingCartGroupAdapter, such as shoppingCartObject,
 * getProductQuantity, deleteProductList and the base quantity handling.
 */
public class LightningShoppingCartGroupAdapter extends BaseShoppingCartGroupAdapter implements ShoppingCartAdapterUiHandler {

    public LightningShoppingCartGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_lightning_product_item, parent, false);
    }

    @Override
    public void onSectionViewAttach(View convertView, int rawDataPos, ShoppingCartProductSingleVo item) {
        // The base binding runs first, and the lines below then override its styling for this
        // cart.
        super.onSectionViewAttach(convertView, rawDataPos, item);
        CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.checkbox_half_card_product_item);
        TextView tvWechatApp = (TextView) ViewHolder.get(convertView, R.id.tv_app_name);
        checkBox.setButtonDrawable(R.drawable.checkbox_small_style);
        // The section group, VIP spacing and bottom line are hidden, and the VIP check area is
        // given a transparent background, so the header shows only the checkbox and the app name.
        ViewUtil.setViewVisibility(View.GONE, ViewHolder.get(convertView, R.id.group_section));
        ViewHolder.get(convertView, R.id.group_vip_check).setBackgroundResource(R.color.le_transparent);
        tvWechatApp.setTextColor(ContextCompat.getColor(getContext(),R.color.le_color_text_secondary));
        ViewUtil.setViewVisibility(View.GONE, ViewHolder.get(convertView, R.id.group_vip_space), ViewHolder.get(convertView, R.id.section_line_bottom));
    }

    @Override
    public void onViewAttach(int position, @NonNull ShoppingCartProductSingleVo item, View convertView) {
        super.onViewAttach(position, item, convertView);

        TextView mTextTitle = (TextView) ViewHolder.get(convertView, R.id.textview_title);
        EmptyLayout marketLayout = (EmptyLayout) ViewHolder.get(convertView, R.id.empty_layout);
        // The empty layout is given an empty option description on every bind.
        marketLayout.setEmptyOptionDesc("");
        ViewHolder.get(convertView, R.id.sp_product_image);

        ImageView mPriceVip = (ImageView) ViewHolder.get(convertView, R.id.iv_vip_price);

        // The VIP price icon appears only when vip_price is non-empty, and it is hidden again on
        // recycled rows otherwise.
        if (TextUtils.isEmpty(item.vip_price)) {
            mPriceVip.setVisibility(View.GONE);
        } else {
            mPriceVip.setVisibility(View.VISIBLE);
            mPriceVip.setImageResource(R.drawable.price_vipicon_other_le);
        }

        if (item.product_type == 6) {
            // The leading character is covered by the exchange drawable through a span over index
            // 0 to 1. The space keeps a gap between the icon and the marketing title.
            SpannableString title = new SpannableString("换 " + item.marketing_title);
            title.setSpan(new CenterAlignImageSpan(getContext(), R.drawable.order_goods_change), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextTitle.setText(title);
        } else {
            mTextTitle.setText(item.marketing_title);
        }
    }

    @Override
    protected void drawStatusView(View convertView, @NonNull ShoppingCartProductSingleVo item) {
        TextView mTxtStatus = (TextView) ViewHolder.get(convertView, R.id.tv_stock_mark2);
        ImageView mIvSaleOut = (ImageView) ViewHolder.get(convertView, R.id.iv_sale_out);
        int shopQuantity;
        // Cart type 5 shows a text status only: "缺货" when stock parses to 0, otherwise stock_desc
        // when present, otherwise nothing. In every case the sold-out image is hidden and the
        // method returns.
        if (shoppingCartObject.native_shoppingcart_type == 5) {
            if (!TextUtils.isEmpty(item.stock) && Integer.parseInt(item.stock) == 0) {
                mTxtStatus.setText("缺货");
                ViewUtil.setViewVisibility(View.VISIBLE, mTxtStatus);
            } else if (!TextUtils.isEmpty(item.stock_desc)) {
                mTxtStatus.setText(item.stock_desc);
                ViewUtil.setViewVisibility(View.VISIBLE, mTxtStatus);
            } else {
                ViewUtil.setViewVisibility(View.GONE, mTxtStatus);
            }
            ViewUtil.setViewVisibility(View.GONE, mIvSaleOut);
            return;
        }else if (item.product_status == 0) {
            ViewUtil.setViewVisibility(View.GONE, mIvSaleOut);
            if (shoppingCartObject.native_shoppingcart_type == 5) {
                shopQuantity = !TextUtils.isEmpty(item.stock) ? Integer.parseInt(item.stock) : 0;
            } else {
                shopQuantity = item.shop_quantity;
            }
            if (getProductQuantity(item) > shopQuantity) {
                mTxtStatus.setBackgroundResource(R.drawable.shape_gray_bottom_corner_frame);
                ViewUtil.setViewVisibility(View.VISIBLE, mTxtStatus);
                mTxtStatus.setText(String.format("仅剩%s件", shopQuantity));
            } else {
                ViewUtil.setViewVisibility(View.GONE, mTxtStatus);
            }
        } else {
            // Every other product_status falls back to the base status drawing.
            super.drawStatusView(convertView, item);
        }
    }

    @Override
    public int onProductWidth(int position) {
        // A fixed width of 57.6dp, converted to pixels for the current screen density.
        return ViewUtil.dip2px(getContext(), 57.6f);
    }

    @Override
    public void onBottomLineVisibility(View convertView) {
        // Always shows the bottom line it is given.
        ViewUtil.setViewVisibility(View.VISIBLE, convertView);
    }

    @Override
    public void onFirstProductBackGroundDraw(View convertView) {
        convertView.setBackgroundResource(R.drawable.shape_corners_solid_white_1);
    }

    @Override
    public void onFirstPromotionBackground(int position, View convertView, View vPromotionDivider) {
        // The divider and rounded top background are used only for product_type 0; other types get
        // a plain white background and no divider.
        ShoppingCartProductSingleVo item = getData().get(position);
        if (item.product_type == 0) {
            ViewUtil.setViewVisibility(View.VISIBLE, vPromotionDivider);
            convertView.setBackgroundResource(R.drawable.shape_corners_solid_white_top);
        } else {
            ViewUtil.setViewVisibility(View.GONE, vPromotionDivider);
            convertView.setBackgroundResource(R.color.le_color_white);
        }
    }

    @Override
    public boolean isItemMinusEnable(@NonNull ShoppingCartProductSingleVo item) {
        // Minus is enabled only above the minimum sale amount. With mini_sale 2, a quantity of 3
        // allows minus and a quantity of 2 does not.
        return getProductQuantity(item) > item.mini_sale;
    }


    @Override
    public void onItemQuantityChanged(final int rawDataPosition, int quantity) {
        final ShoppingCartProductSingleVo item = getItem(rawDataPosition);
        // Only a change of -1 at or below the minimum triggers the prompt. Any other change goes
        // straight to the base handling.
        if (getProductQuantity(item) <= item.mini_sale
                && quantity == -1) {
            //询问删除
            AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getContext(), "是否删除此商品", "");
            builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    List<ShoppingCartProductSingleVo> wantDeleteItem = new ArrayList<ShoppingCartProductSingleVo>();
                    wantDeleteItem.add(item);
                    // Only this one item is passed for deletion.
                    deleteProductList(wantDeleteItem);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling clears the pending increment and calls the base method directly
                    // with 0, which skips this override and so does not prompt again.
                    item.native_quantity_increment = 0;
                    LightningShoppingCartGroupAdapter.super.onItemQuantityChanged(rawDataPosition, 0);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.show();
        } else {
            super.onItemQuantityChanged(rawDataPosition, quantity);
        }
    }

    @Override
    public void onProductItemClicked(@NonNull ShoppingCartProductSingleVo item) {
        // Opens the product detail page for this SKU and staff id, with the pager type set to the
        // flash page.
        ProductLauncherVo productLauncherVo = new ProductLauncherVo();
        productLauncherVo.sku = item.sku;
        productLauncherVo.staffId = item.staff_id;
        productLauncherVo.pagerType = "flash_pager";
        ProductDetailActivity.invokeActivity(this.getContext(), productLauncherVo);
    }
}
