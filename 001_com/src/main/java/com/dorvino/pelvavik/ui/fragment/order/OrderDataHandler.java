/*
 * Declares what an order screen asks its host for: the cart product list, the submit request, the
 * refreshed order info and a store flag.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.model.request.SubmitOrderRequest;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.util.List;

public interface OrderDataHandler {
	List<RefreshCartsInfo> handleOrderProductList();

	SubmitOrderRequest handleOrderSubmitData();

	RefreshOrderInfo handleOrderResponse();

	Boolean handleIsStore();


}
