/*
 * Completion listener for the buy-again request started by the order detail action listener.
 * Whatever the response, it only dismisses the transparent progress shown before the request was
 * sent.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.model.BaseResponse;

class BuyAgainCallback implements BaseRequestOperation.OperationListener<BaseResponse>{
    final OrderDetailActionListener listener;

    BuyAgainCallback(OrderDetailActionListener listener){
        this.listener = listener;
    }

    @Override
    public void onCallBack(BaseResponse response) {
        listener.activity.getDialogHUB().dismiss();
    }
}
