/*
 * Click handler for a shopping cart dialog that captures everything the out-of-stock QR handling
 * needs when it is built, then hands it all, with the clicked view, to
 * ShoppingCartDialogBuilder.onQrOutStockClick.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartAdapterOperation;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.model.QrShopVo;

import java.util.List;

/**
 * All fields are final, so one instance is tied to a single dialog, list position and request;
 * build a new listener when any of them changes.
 */
public final class ShoppingCartDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final boolean dismissAfter;
    public final ShoppingCartAdapterOperation adapterOperation;
    public final List dataList;
    public final Context context;
    public final QrShopVo qrShop;
    public final int requestType;
    public final RequestListener requestListener;
    public final int position;

    public ShoppingCartDialogClickListener(Dialog dialog, boolean dismissAfter, ShoppingCartAdapterOperation adapterOperation, List dataList, Context context, QrShopVo qrShop, int requestType, RequestListener requestListener, int position) {
        this.dialog = dialog;
        this.dismissAfter = dismissAfter;
        this.adapterOperation = adapterOperation;
        this.dataList = dataList;
        this.context = context;
        this.qrShop = qrShop;
        this.requestType = requestType;
        this.requestListener = requestListener;
        this.position = position;
    }

    @Override
    public final void onClick(View action) {
        // The captured values are passed in the order the constructor took them, followed by the
        // clicked view.
        ShoppingCartDialogBuilder.onQrOutStockClick(dialog, dismissAfter, adapterOperation, dataList, context, qrShop, requestType, requestListener, position, action);
    }
}
