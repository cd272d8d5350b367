/*
 * Declares the queries a cart adapter answers: the selected count, selected items filtered by a
 * type or by the includeCartList and skipNotify flags, the whole cart object, the VIP-price flag,
 * item-change notification under a key, and filtering a list by cart type.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart;

import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;

import java.util.List;

public interface ShoppingCartAdapterOperation {

    int getSelectCount();
    List<ShoppingCartProductSingleVo> getSelectItem();
    List<ShoppingCartProductSingleVo> getSelectItem(int type);
    List<ShoppingCartProductSingleVo> getSelectItem(boolean includeCartList);
    List<ShoppingCartProductSingleVo> getSelectItem(boolean includeCartList, boolean skipNotify);
    BaseShoppingCartGroupAdapter.ShoppingCartObject getShoppingCartData();
    Boolean isUseVipPrice();
    void notifyAdapterItemChanged(List<ShoppingCartProductSingleVo> column0List, String key);

    /**
     * 根据不同类型选择不同的产品来显示
     * @param shoppingCartList 购物车列表
     */
    List<ShoppingCartProductSingleVo> selectList(List<ShoppingCartProductSingleVo> shoppingCartList, int cartType);

}
