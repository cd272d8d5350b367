/*
 * Defines the hooks a cart item adapter calls so the owning screen decides image width,
 * color-and-size visibility, divider and background handling and item clicks, whether the minus
 * and plus quantity controls are enabled, and what happens when an item's quantity changes.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

import android.view.View;

import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;

/**
 * 购物车商品适配器业务操作
 */
public interface ShoppingCartAdapterUiHandler {

    /**
     * 产品图片宽度设置
     */
    int onProductWidth(int defaultDimension);

    /**
     * 购物车商品颜色和尺寸可见性
     */
    int onColorAndSizeVisibility();

    /**
     * 购物车商品第一个以上底线可见性
     */
    void onBottomLineVisibility(View bottomLineView);

    /**
     * 购物车商品点击
     */
    void onProductItemClicked(ShoppingCartProductSingleVo b2CProductSingleVo);

    /**
     * 商品组件展示前处理
     */
    void onFirstPromotionBackground(int shoppingCartSize, View bottomLineView, View mFirstBotomLine);

    /**
     * 商品组件背景绘制前处理
     */
    void onFirstProductBackGroundDraw(View mFirstBotomLine);

    boolean isItemMinusEnable(ShoppingCartProductSingleVo b2CProductSingleVo);
    boolean isItemPlusEnable(ShoppingCartProductSingleVo b2CProductSingleVo);
    void onItemQuantityChanged(int productBuyQuantity,int position);
}
