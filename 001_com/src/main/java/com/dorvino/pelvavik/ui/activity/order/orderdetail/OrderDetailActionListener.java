/*
 * Dispatches clicks on the order detail screen's operation buttons, each of which carries a string
 * action code as its view tag. Depending on the code it opens the cashier, asks to confirm
 * cancelling or receipt, re-adds the products to the cart, opens the review list, starts a return,
 * or opens a payment-success or bulk-return screen. Dialog buttons and request callbacks get this
 * listener and read the activity and response through its two fields. Each click is reported to
 * Sensors Data once, either at the end or on the early return for guests.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.OrderReviewItemVo;
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest;
import com.dorvino.pelvavik.model.response.OrderDetailResponse;
import com.dorvino.pelvavik.ui.activity.order.OrderReviewListActivity;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.dorvino.pelvavik.ui.activity.order.returngoods.BulkReturnActivity;
import com.dorvino.pelvavik.ui.activity.order.success.ScanCodePaySuccessActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

class OrderDetailActionListener implements View.OnClickListener {
    /**
     * Shared with the dialog listeners and callbacks, which read activity state such as
     * confirmOrder and productList through it.
     */
    final OrderDetailActivityBackup activity;
    /**
     * Detail response used to rebuild the operation layout and to choose the buy-again cart type;
     * case 0004 allows it to be null.
     */
    final OrderDetailResponse response;

    OrderDetailActionListener(OrderDetailActivityBackup activity, OrderDetailResponse response){
        this.activity = activity;
        this.response = response;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views without a String tag skip the switch but are still tracked at the end, and codes
        // not listed fall through with no action.
        if (v.getTag() instanceof String) {
            String actionState = (String) v.getTag();
            switch (actionState) {
                case "0001":
                    // 设置Intent Bundle 数据
                    Intent intent = new Intent();
                    intent.putExtra("confirm_order", activity.confirmOrder);
                    // Fills the intent from the activity's product list, serial number and order
                    // type before the cashier screen is pushed.
                    activity.setOrderInfoIntentBundle(intent, activity.productList, activity.confirmOrder.serial_num, activity.orderType);
                    OrderCashierActivity.push(activity, intent);
                    break;
                case "0002":
                    AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(activity, "", "确认要取消订单吗？");
                    final AlertDialog dialog = builder.create();
                    // 确定 runs CancelOrderClickListener, which sends the cancel request; 取消 only
                    // closes the dialog.
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new CancelOrderClickListener(this, dialog));
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new CancelDialogClickListener(this, dialog));
                    dialog.show();
                    break;
                case "0004":
                    // 再次购买
                    activity.getDialogHUB().showTransparentProgress();
                    ShoppingCartBuyAgainRequest.HandlerCart handlerCart;
                    List<ShoppingCartBuyAgainRequest.HandlerCart> handlerCarts = new ArrayList<>();
                    // A null product list is replaced on the activity by an empty one, so the loop
                    // sends an empty cart list instead of failing.
                    if (activity.productList == null) {
                        activity.productList = new ArrayList<>();
                    }
                    // Builds one checked, type-1 entry per product using the activity's cart type
                    // and each product's quantity and sku; e.g. two products give two entries.
                    for (int i = 0; i < activity.productList.size(); i++) {
                        handlerCart = new ShoppingCartBuyAgainRequest.HandlerCart();
                        handlerCart.hander_type = 1;// 1.再次购买
                        handlerCart.is_check = BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE;
                        handlerCart.cart_type = activity.cartType;
                        handlerCart.quantity = activity.productList.get(i).quantity;
                        handlerCart.sku = activity.productList.get(i).sku;
                        handlerCarts.add(handlerCart);
                    }
                    // 2.重新加入购物车
                    ShoppingCartOperation cartOperation = new ShoppingCartOperation(new ShoppingCartUrlProvider());
                    // The request's cart type is separate from the per-item one: it stays 1 unless
                    // the response flags is_first_shop_last_goods as 1, so a null or 0 flag keeps
                    // 1.
                    int cartType = 1;
                    if (response != null && response.is_first_shop_last_goods != null && response.is_first_shop_last_goods == 1) {
                        cartType = 5;
                    }
                    // Only the type-5 path takes the shop id from the response, which is known
                    // non-null here; otherwise activity.shopId keeps its current value.
                    if (cartType == 5) {
                        activity.shopId = response.shop_id;
                    }
                    cartOperation.buyAgain(activity, cartType, activity.freightType, activity.shopId, handlerCarts, new BuyAgainCallback(this));
                    break;
                case "0005":
                    // 进入评论单品列表界面
                    ArrayList<OrderReviewItemVo> orderList = new ArrayList<>();
                    // Maps each product to a review item, with review_status taken from the
                    // product's review_id.
                    for (OrderDetailProductVo productConfirm : activity.productList) {
                        OrderReviewItemVo orderReviewItemVo = new OrderReviewItemVo();
                        orderReviewItemVo.order_id = productConfirm.order_id;
                        orderReviewItemVo.product_id = productConfirm.product_id;
                        orderReviewItemVo.main_image = productConfirm.main_image;
                        orderReviewItemVo.le_image = productConfirm.le_image;
                        orderReviewItemVo.marketing_title = productConfirm.marketing_title;
                        orderReviewItemVo.review_status = productConfirm.review_id;
                        orderReviewItemVo.sku = productConfirm.sku;
                        orderList.add(orderReviewItemVo);
                    }
                    // With no products, no screen opens.
                    if (orderList.size() > 0) {
                        Intent reviewInList = new Intent();
                        reviewInList.putExtra("order_review_list", orderList);
                        NavigationUtil.navigationTo(activity, OrderReviewListActivity.class, reviewInList);
                    }
                    break;
                case "0006":
                    // 待退货
                    if (!TokenOperation.isLogin(activity)) {
                        activity.pushActivity(LoginActivity.class);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // A global setting chooses between the return check and showXNDialog. The cast
                    // requires productList to be an ArrayList at this point.
                    if (LeSettingInfo.get().setting.return_switch) {
                        activity.checkReturn((ArrayList<OrderDetailProductVo>) activity.productList, response, true);
                    } else {
                        activity.showXNDialog();
                    }
                    break;
                case "0007":
                    AlertDialog.Builder builderConfirReceipt = DialogBuilder.buildAlertDialog(activity, "", activity.getString(R.string.affirm_goods));
                    final AlertDialog dialogConfirReceipt = builderConfirReceipt.create();
                    // 取消 uses DialogCancelClickListener, which only closes the dialog.
                    dialogConfirReceipt.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogCancelClickListener(this, dialogConfirReceipt));
                    // The confirm button text is colored through a spannable; 确认 confirms the receipt.
                    dialogConfirReceipt.setButton(AlertDialog.BUTTON_POSITIVE, SpannableUtil.setTextColor(activity, "确认", R.color.le_color_text_description), new ConfirmReceiptClickListener(this, dialogConfirReceipt));
                    dialogConfirReceipt.show();
                    break;
                case "0008":
                    ScanCodePaySuccessActivity.pushActivity(activity, activity.confirmOrder.serial_num);
                    break;
                case "0010":
                    // Bulk return is keyed by order_id and passes the current order status from
                    // the response.
                    BulkReturnActivity.pushActivity(activity.getContext(), activity.confirmOrder.order_id, response.order_status);
                    break;
            }
        }
        // Runs for every click that does not return early, including views without a tag.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
