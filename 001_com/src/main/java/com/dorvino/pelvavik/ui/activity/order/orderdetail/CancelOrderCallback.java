/*
 * Handles the server reply to a cancel-order request and, on success, switches the order detail
 * screen to its cancelled state. It reaches the activity through the click listener that sent the
 * request and that listener's action listener.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.view.View;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.model.BaseResponse;

class CancelOrderCallback implements BaseRequestOperation.OperationListener<BaseResponse> {
    final CancelOrderClickListener clickListener;

    CancelOrderCallback(CancelOrderClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onCallBack(BaseResponse response) {
        // A res_code of 0 means success; any other code leaves the screen unchanged.
        if (response.header.res_code == 0) {
            // The timer may be null, so it is cancelled only when one exists, before its bar is
            // hidden.
            if (clickListener.listener.activity.timer != null) {
                clickListener.listener.activity.timer.cancel();
            }
            ViewHelper.get(clickListener.listener.activity).id(R.id.layout_check_timer_bar).setVisibility(View.GONE);
            TextView statusTextVeiw = (TextView) clickListener.listener.activity.findViewById(R.id.status_text_view);
            // Swaps in the cancel icon at the left of the status text, then the status reads 已取消
            // and the total price is cleared.
            statusTextVeiw.setCompoundDrawables(clickListener.listener.activity.getLeftDrawable(R.drawable.userorder_icon_cancel), null, null, null);
            ViewHelper.get(clickListener.listener.activity).id(R.id.status_text_view).text("已取消");
            ViewHelper.get(clickListener.listener.activity).id(R.id.order_total_price).text("");
            // Rebuilds the operation buttons from the response captured when the action listener
            // was created, not from a fresh fetch.
            clickListener.listener.activity.onInitOperationLayout(clickListener.listener.response);
        }
    }


}
