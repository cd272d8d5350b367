/*
 * Shows the detail screen of a presale order: every onResume posts a request to the
 * getMyPreOrderInfo endpoint, keyed by order id when the pay flag from the intent is set and by
 * serial number otherwise. A successful response is spread over the header views: title,
 * deposit/final/receipt status icons, logistics, address, products, basic info, price manifest, a
 * bar of action buttons and a one-time share float button. Each action button carries its server
 * status code as a tag, and one shared listener dispatches on it to pay, cancel, buy again,
 * review, after-sale or confirm receipt. Below the header a paging list loads recommended
 * products. Bus keys are registered in onCreate and unregistered in onDestroy, and the
 * support-chat buttons hand the loaded product list to the chat.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.aac.UdeskViewMode;
import cn.udesk.config.UdeskConfig;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.OrderOperation;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.comm.view.FloatDragView;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.model.OperationVo;
import com.dorvino.pelvavik.model.OrderReviewItemVo;
import com.dorvino.pelvavik.model.PreSellStatusVo;
import com.dorvino.pelvavik.model.request.GetOrderDetailRequest;
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest;
import com.dorvino.pelvavik.model.response.PresellOrderResponse;
import com.dorvino.pelvavik.ui.activity.order.ExpressDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderReviewListActivity;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.view.OrderBasicInfoLayout;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.view.OrderDetailTitleLayout;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.view.OrderProductLayout;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.view.PriceManifestAdapter;
import com.dorvino.pelvavik.ui.activity.order.submit.SubmitOrderOther;
import com.dorvino.pelvavik.ui.activity.product.IMManager;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.adapter.BaseShoppingCartGroupAdapter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dorvino.pelvavik.xiaoneng.XNHelper;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.utils.GlobalUtil;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.comm.view.DialogViewHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ExpressTraceInfo;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.ShareVo;
import com.pelvavik.library.le_library.model.ShipInfo;
import com.pelvavik.library.le_library.service.XNKFService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.adapter.ProductRecommendAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Receives bus events for the keys listed in busRegister, and passes each one on to the product
 * layout before handling its own.
 */
public class PresellOrderDetailActivity extends BaseActivity implements BusEventObserver {
    /**
     * Extra keys written by instance() and read back in initView; both sides must use the same
     * constants.
     */
    public static final String INTENT_ORDER_ID = "bundle_order_id";
    public static final String INTENT_SERIAL_NUM = "bundle_serial_num";
    public static final String INTENT_IS_PAY = "bundle_is_pay";
    /**
     * Operation codes compared with OperationVo.status from the server and stored as button tags;
     * code 4 is also the status of the placeholder operation built when there is no response.
     */
    public final static int ORDER_OPERATION_PAY = 1;
    public final static int ORDER_OPERATION_CANCEL = 2;
    public final static int ORDER_OPERATION_SHIP_INFO = 3;
    public final static int ORDER_OPERATION_BUY_AGAIN = 4;
    public final static int ORDER_OPERATION_GO_EVALUATE = 5;
    public final static int ORDER_OPERATION_RETURN_GOODS = 6;
    public final static int ORDER_OPERATION_AFFIRM_GOODS = 7;
    /**
     * Holds the ids taken from the launching intent; its serial_num and order_id feed every later
     * request (detail, cashier, cancel, receipt).
     */
    private ConfirmOrder confirmOrder = new ConfirmOrder();
    private OrderDetailTitleLayout titleLayout;
    private OrderBasicInfoLayout basicInfoLayout;
    private OrderProductLayout productLayout;
    private TextView consigneeText;
    private TextView phoneText;
    private TextView addressText;
    /**
     * Replaced by order_products on each successful load and null before the first one; buy-again,
     * review, after-sale and the support chat all read it.
     */
    private List<OrderDetailProductVo> productList;
    private PriceManifestAdapter priceManifestAdapter;
    private IMManager mImManager;
    private UdeskViewMode mUDeskViewMode;
    private TextView payFontText;
    private TextView payFinalText;
    private TextView orderReceiveText;
    /**
     * Lets the share float view be added only once, although the order is reloaded on every
     * resume.
     */
    private boolean isFirst = true;
    private RelativeLayout mSettlementLayout;
    private TextView expressContentTextView;
    private TextView expressTimeTextView;
    /**
     * Created at the start of initView, so it is set before any response can arrive.
     */
    public SubmitOrderOther submitOrderOther;


    /**
     * Forwards the event to the product layout first, so that layout sees every registered key,
     * including those not handled here.
     */
    @Override
    public void onBusEvent(String eventKey, Object data) {
        if (productLayout != null) {
            productLayout.onBusEvent(eventKey, data);
        }
        // For this key data is turned into a string with toString, so it must be non-null; values
        // other than the two below are ignored.
        if ("EVENT_REQUEST_REFRESH".equals(eventKey)) {
            switch (data.toString()) {
                case "showLoading":
                    getDialogHUB().showTransparentProgress();
                    break;
                case "hideLoading":
                    getDialogHUB().dismiss();
                    break;
                default:
                    break;
            }
        } else if ("EVENT_KEY_SALE_AFTER_SUCCESS".equals(eventKey)) {
            // A finished after-sale request closes this screen; the next open reloads the order.
            finish();
        }
    }

    /**
     * Adds a draggable share button when the response enables sharing; shareVo is captured so
     * later clicks keep using the values of the first response that passed this check.
     */
    private void initFloatButton(final PresellOrderResponse orderResponse) {
        final ShareVo shareVo = orderResponse.share_vo;
        if (shareVo != null && shareVo.enable && isFirst) {
            // Cleared before the view is added so a later reload with sharing still enabled cannot
            // add a second float button.
            isFirst = false;
            FloatDragView.addFloatDragView(this, (RelativeLayout) findViewById(R.id.layout_float_container), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.displayShareDialog(ShareUtils.SHARE_SOURCE_WEB, PresellOrderDetailActivity.this, shareVo.share_title, shareVo.share_content, shareVo.share_image_url, shareVo.share_link);
                }
            });
        }
    }


    /**
     * Rebuilds the bottom action bar from the response's operations; a null response stands for
     * the state after a cancel or a confirmed receipt and yields one buy-again placeholder.
     */
    private void initOperationLayout(PresellOrderResponse orderResponse) {
        List<OperationVo> operations = null;
        if (orderResponse == null) {
            operations = new ArrayList<>();
            OperationVo operationVo = new OperationVo();
            // Status 4 matches ORDER_OPERATION_BUY_AGAIN, so the placeholder list shows a single
            // buy-again button.
            operationVo.status = 4;
            operations.add(operationVo);
        } else {
            operations = orderResponse.operations;
        }
        LinearLayout operationLayout = (LinearLayout) findViewById(R.id.ll_operation_layout);
        // An absent or empty list hides the whole bar rather than showing an empty strip.
        if (operations == null || operations.size() < 1) {
            operationLayout.setVisibility(View.GONE);
            return;
        } else {
            operationLayout.setVisibility(View.VISIBLE);
            // Old buttons are removed because this runs on every reload and after cancel or
            // receipt; without it buttons would pile up.
            if (operationLayout.getChildCount() > 0) {
                operationLayout.removeAllViews();
            }
        }
        // One listener serves all buttons and closes over this response, which is null for the
        // placeholder bar.
        View.OnClickListener onClickListener = buildOnClickListener(orderResponse);
        for (OperationVo operationVo : operations) {
            Button button = null;
            // Status values outside the cases below produce no button and are skipped silently.
            switch (operationVo.status) {
                case ORDER_OPERATION_PAY:
                    button = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);
                    // A non-empty server desc overrides the built-in default label; the same rule
                    // applies to every case.
                    button.setText(!TextUtils.isEmpty(operationVo.desc) ? operationVo.desc : "去支付");
                    // Without a start_time the button keeps the hollow orange style it was
                    // inflated with.
                    if (orderResponse != null && !TextUtils.isEmpty(orderResponse.start_time)) {
                        // start_time in milliseconds, the same unit as GlobalUtil.getServiceTime.
                        long operationTimeStamp = DateUtils.getTimeStamp(orderResponse.start_time);
                        // A start time still later than the server time greys the pay button.
                        // Otherwise the main button style is applied.
                        if (operationTimeStamp > GlobalUtil.getServiceTime(this)) {
                            button.setBackgroundResource(R.drawable.shape_circular_solid_main_grey);
                            button.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            button.setTextAppearance(this, R.style.le_style_button_main);
                        }
                    }

                    break;
                case ORDER_OPERATION_CANCEL:
                    button = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_black_button, null);
                    button.setText(!TextUtils.isEmpty(operationVo.desc) ? operationVo.desc : "取消订单");
                    break;
                case ORDER_OPERATION_GO_EVALUATE:
                    button = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);
                    button.setText(!TextUtils.isEmpty(operationVo.desc) ? operationVo.desc : "去评价");
                    break;
                case ORDER_OPERATION_BUY_AGAIN:
                    button = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);
                    button.setText(!TextUtils.isEmpty(operationVo.desc) ? operationVo.desc : "再次购买");
                    break;
                case ORDER_OPERATION_RETURN_GOODS:
                    button = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);
                    button.setText(!TextUtils.isEmpty(operationVo.desc) ? operationVo.desc : "申请售后");
                    break;
                case ORDER_OPERATION_AFFIRM_GOODS:
                    button = (Button) LayoutInflater.from(this).inflate(R.layout.view_hollow_orange_button, null);
                    button.setText(!TextUtils.isEmpty(operationVo.desc) ? operationVo.desc : "确认收货");
                    break;
            }
            if (button != null) {
                // The tag is the only link to the operation; the shared listener reads it back to
                // pick the action.
                button.setTag(operationVo.status);
                button.setOnClickListener(onClickListener);
                operationLayout.addView(button);
            }
        }
    }

    /**
     * Builds the click handler for the action bar; views whose tag is not an Integer are ignored.
     */
    private View.OnClickListener buildOnClickListener(final PresellOrderResponse orderResponse) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object instanceof Integer) {
                    int operation = (int) v.getTag();
                    switch (operation) {
                        case ORDER_OPERATION_PAY:
                            // While start_time is still later than the server time, the click
                            // never reaches the cashier. It shows a toast and returns here. Once
                            // the start time has arrived, or when there is none, it goes on to
                            // payment.
                            if (!TextUtils.isEmpty(orderResponse.start_time)) {
                                long operationTimeStamp = DateUtils.getTimeStamp(orderResponse.start_time);
                                if (operationTimeStamp > GlobalUtil.getServiceTime(PresellOrderDetailActivity.this)) {
                                    ToastUtils.showMessage(PresellOrderDetailActivity.this, orderResponse.start_time + "开始支付尾款");
                                    return;
                                }
                            }
                            Intent intent = new Intent();
                            ConfirmOrder orderParams = new ConfirmOrder();
                            // Picks the serial for the cashier: order_status 1 with a non-empty
                            // deposit_serial_num uses that deposit serial, otherwise the serial
                            // from the intent. Example: status 1 and deposit serial D1 gives D1;
                            // status 2 or an empty deposit serial gives the intent serial.
                            orderParams.serial_num = orderResponse.order_status == 1 ? (TextUtils.isEmpty(orderResponse.deposit_serial_num) ? confirmOrder.serial_num : orderResponse.deposit_serial_num) : confirmOrder.serial_num;
                            // Pay flag and order id always come from the launching intent, not
                            // from the response.
                            orderParams.isPay = confirmOrder.isPay;
                            orderParams.order_id = confirmOrder.order_id;
                            intent.putExtra("confirm_order", orderParams);
                            OrderCashierActivity.push(getActivity(), intent);
                            break;
                        case ORDER_OPERATION_CANCEL:
                            // Cancelling needs a confirmation; only the positive button sends the
                            // request.
                            final AlertDialog alertDialog = DialogBuilder.buildAlertDialog(PresellOrderDetailActivity.this, "", "确认要取消订单吗？").create();
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog is closed first so it does not stay up
                                            // while the request runs.
                                            alertDialog.cancel();
                                            OrderOperation operation = new OrderOperation();
                                            operation.cancelOrder(PresellOrderDetailActivity.this, confirmOrder.serial_num, new BaseRequestOperation.OperationListener<BaseResponse>() {
                                                @Override
                                                public void onCallBack(BaseResponse model) {
                                                    // Only result code 0 changes the screen: the bar
                                                    // becomes the buy-again placeholder, the countdown
                                                    // stops, the title shows status 2 and the deposit
                                                    // step gets the fail icon. Other codes leave
                                                    // everything as it was.
                                                    if (model.header.res_code == 0) {
                                                        updateOperationLayout();
                                                        titleLayout.cancelTimer();
                                                        titleLayout.updateTitleStatus(2);
                                                        setTopDrawable(payFontText, R.drawable.orderpresell_icon_fail);
                                                    }
                                                }
                                            });
                                        }
                                    });
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.cancel();
                                        }
                                    });
                            alertDialog.show();
                            break;
                        case ORDER_OPERATION_BUY_AGAIN:
                            // The progress HUD shown here is dismissed in the callback whatever
                            // the result code.
                            getDialogHUB().showTransparentProgress();
                            List<ShoppingCartBuyAgainRequest.HandlerCart> hander_list_buagain = new ArrayList<ShoppingCartBuyAgainRequest.HandlerCart>();
                            for (int i = 0; i < productList.size(); i++) {
                                ShoppingCartBuyAgainRequest.HandlerCart handlerCart = new ShoppingCartBuyAgainRequest.HandlerCart();
                                // Every ordered product is sent back to the cart as a checked
                                // own-store line with its original sku and quantity.
                                handlerCart.hander_type = 1;
                                handlerCart.is_check = BaseShoppingCartGroupAdapter.PRODUCT_CHECKED_TRUE;
                                handlerCart.cart_type = BaseShoppingCartGroupAdapter.PRODUCT_TYPE_SELF;
                                handlerCart.quantity = productList.get(i).quantity;
                                handlerCart.sku = productList.get(i).sku;
                                hander_list_buagain.add(handlerCart);
                            }
                            ShoppingCartOperation shoppingCartOperation = new ShoppingCartOperation(new ShoppingCartUrlProvider());
                            shoppingCartOperation.buyAgain(getContext(), 1, 0, hander_list_buagain, new BaseRequestOperation.OperationListener<BaseResponse>() {
                                @Override
                                public void onCallBack(BaseResponse model) {
                                    getDialogHUB().dismiss();
                                }
                            });
                            break;
                        case ORDER_OPERATION_GO_EVALUATE:
                            // Turns each product into a review item; review_status is filled from
                            // the product's review_id.
                            List<OrderReviewItemVo> orderReviewItemVoList = new ArrayList<>();
                            for (OrderDetailProductVo orderProductVo : productList) {
                                OrderReviewItemVo orderReviewItemVo = new OrderReviewItemVo();
                                orderReviewItemVo.order_id = orderProductVo.order_id;
                                orderReviewItemVo.product_id = orderProductVo.product_id;
                                orderReviewItemVo.main_image = orderProductVo.main_image;
                                orderReviewItemVo.le_image = orderProductVo.le_image;
                                orderReviewItemVo.marketing_title = orderProductVo.marketing_title;
                                orderReviewItemVo.review_status = orderProductVo.review_id;
                                orderReviewItemVo.sku = orderProductVo.sku;
                                orderReviewItemVoList.add(orderReviewItemVo);
                            }

                            // Navigation happens only when at least one product exists, so an
                            // empty order does nothing on click.
                            if (orderReviewItemVoList.size() > 0) {
                                Intent reviewIntent = new Intent();
                                reviewIntent.putExtra("order_review_list", (ArrayList) orderReviewItemVoList);
                                NavigationUtil.navigationTo(getContext(), OrderReviewListActivity.class, reviewIntent);
                            }

                            break;
                        case ORDER_OPERATION_RETURN_GOODS:
                            // After-sale requires a login; a logged-out user is sent to login and
                            // the action stops there.
                            if (!TokenOperation.isLogin(getContext())) {
                                pushActivity(LoginActivity.class);
                                return;
                            }
                            // The global return_switch setting picks the in-app return check over
                            // the support-chat dialog.
                            if (LeSettingInfo.get().setting.return_switch) {
                                productLayout.checkReturn((ArrayList<OrderDetailProductVo>) productList, true);
                            } else {
                                productLayout.showXNDialog();
                            }
                            break;
                        case ORDER_OPERATION_AFFIRM_GOODS:
                            // Confirming receipt also needs a dialog; its positive button starts
                            // requestReceipt with forceConfirm 0.
                            final AlertDialog affirmGoodsDialog = DialogBuilder.buildAlertDialog(getContext(), "", getString(R.string.affirm_goods)).create();
                            affirmGoodsDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            affirmGoodsDialog.cancel();
                                        }
                                    });
                            affirmGoodsDialog.setButton(DialogInterface.BUTTON_POSITIVE, SpannableUtil.setTextColor(getContext(), "确认", R.color.le_color_text_description),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestReceipt(0);
                                            affirmGoodsDialog.cancel();
                                        }
                                    });
                            affirmGoodsDialog.show();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Copies consignee name, phone and postal address into the header text views.
     */
    private void initOrderAddressData(PresellOrderResponse data) {
        consigneeText.setText(data.consignee_name);
        phoneText.setText(data.consignee_mobile);
        addressText.setText(data.post_address);
    }

    /**
     * Maps status_list by position onto the three steps: entry 0 to the deposit text, 1 to the
     * final payment text, 2 to the receipt text. A null or empty list leaves the icons untouched.
     */
    private void initPresellStatusData(PresellOrderResponse data) {
        List<PreSellStatusVo> statusVoList = data.status_list;
        if (null == statusVoList || 0 == statusVoList.size()) {
            return;
        }
        TextView[] textViews = new TextView[]{payFontText, payFinalText, orderReceiveText};
        for (Integer i = 0; i < textViews.length; i++) {
            TextView textView = textViews[i];
            setPresellStatus(textView, data.status_list.get(i).status);
        }
    }

    /**
     * Sets up the price manifest list inside the ListView header; nested scrolling is off so the
     * outer list does the scrolling, and the adapter is filled later from each response's
     * manifest.
     */
    private void initPriceManifest(View rootView) {
        RecyclerView price_manifest = (RecyclerView) rootView.findViewById(R.id.recyclerView_price_manifest);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        price_manifest.setLayoutManager(manager);
        price_manifest.setNestedScrollingEnabled(false);
        price_manifest.setHasFixedSize(true);
        priceManifestAdapter = new PriceManifestAdapter(this);
        price_manifest.setAdapter(priceManifestAdapter);
    }

    /**
     * Resets the action bar to the single buy-again placeholder by passing no response.
     */
    private void updateOperationLayout() {
        initOperationLayout(null);
    }

    /**
     * Loads the presale order detail; islsPay selects whether the request is keyed by order id or
     * by serial number, and the arguments are kept for a retry.
     */
    private void requestOrderInfo(final boolean islsPay, final String confirmOrderId, final String serial_num) {
        GetOrderDetailRequest request = new GetOrderDetailRequest();
        if (islsPay) {
            request.order_id = confirmOrderId;
        } else {
            request.serial_num = serial_num;
        }
        LeHttpHelper leHttpHelper = new LeHttpHelper(this);
        leHttpHelper.post(UrlProvider.Companion.getB2cUrl("myorder/getMyPreOrderInfo/"), request, PresellOrderResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String identifier) {
                super.onHttpRequestBegin(identifier);
                // The blocking progress shown here is dismissed first thing in
                // onHttpRequestComplete, before any other check.
                getDialogHUB().showProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String identifier, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(identifier, httpContext);

                getDialogHUB().dismiss();
                // A closing activity ignores the result so no views are filled after the screen
                // goes away.
                if (isFinishing()) {
                    return;
                }
                if (LeConstant.CODE.CODE_OK == httpContext.code) {
                    PresellOrderResponse orderResponse = (PresellOrderResponse) httpContext.getResponseObject();
                    productList = orderResponse.order_products;
                    List<?> orders = orderResponse.orders;
                    // The order_id handed to the sub-layouts is the intent serial when the
                    // response has sub-orders and the intent order id otherwise.
                    if (orders != null && orders.size() > 0) {
                        orderResponse.order_id = String.valueOf(confirmOrder.serial_num);
                    } else {
                        orderResponse.order_id = String.valueOf(confirmOrder.order_id);
                    }
                    // productList is assigned above before these calls, so the action listener
                    // built in initOperationLayout sees the current products.
                    titleLayout.restData(orderResponse);
                    initPresellStatusData(orderResponse);
                    restLogisticsData(orderResponse);
                    initOrderAddressData(orderResponse);
                    productLayout.restData(orderResponse);
                    basicInfoLayout.restData(orderResponse);
                    priceManifestAdapter.resetData(orderResponse.manifest);
                    initOperationLayout(orderResponse);
                    initFloatButton(orderResponse);
                    if (submitOrderOther != null) {
                        submitOrderOther.initSvip(findViewById(R.id.include_other), orderResponse.order_return_list);
                    }
                } else {
                    // A failed response shows the error view; tapping it repeats the request with
                    // the same three arguments.
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestOrderInfo(islsPay, confirmOrderId, serial_num);
                        }
                    });
                }
            }
        });
    }

    /**
     * Chooses a step icon from a status code: 0 not started, 1 ongoing, 2 success, 3 failure; any
     * other value falls back to the not-started icon.
     */
    private void setPresellStatus(TextView textView, int status) {
        switch (status) {
            case 0:
                //未开始
                setTopDrawable(textView, R.drawable.orderpresell_icon_default);
                break;
            case 1:
                //进行中
                setTopDrawable(textView, R.drawable.orderpresell_icon_ongoing);
                break;
            case 2:
                //成功
                setTopDrawable(textView, R.drawable.orderpresell_icon_success);
                break;
            case  3:
                //失败
                setTopDrawable(textView, R.drawable.orderpresell_icon_fail);
                break;
            default:
                setTopDrawable(textView, R.drawable.orderpresell_icon_default);
                break;
        }
    }

    /**
     * 设置textview上操作了drawable
     *
     * @param drawable
     */
    private void setTopDrawable(TextView textView, int drawable) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this the icon would have empty bounds and not show.
        Drawable topDrawable = getResources().getDrawable(drawable);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        textView.setCompoundDrawables(null, topDrawable, null, null);
    }

    /**
     * Confirms receipt of the order id from the intent; the first attempt passes 0 and the retry
     * from the code 909981 dialog passes 1.
     */
    private void requestReceipt(int forceConfirm) {
        OrderOperation.confirmReceipt(getContext(), forceConfirm, String.valueOf(confirmOrder.order_id), new BaseRequestOperation.OperationListener<BaseResponse>() {
            @Override
            public void onCallBack(BaseResponse model) {
                switch (model.header.res_code) {
                    case 0:
                        // On success the receipt step gets the success icon, the title shows
                        // status 1, the bar becomes the placeholder and other screens are told
                        // through the bus.
                        setTopDrawable(orderReceiveText, R.drawable.orderpresell_icon_success);
                        titleLayout.updateTitleStatus(1);
                        updateOperationLayout();
                        BusManager.getDefault().postEvent("EVENT_EVALUATION_CONFIRM_SUCCESS", null);
                        break;
                    // Result code 909981 shows the server message in a dialog; only the button set
                    // through setNoBtn has a listener, and it repeats the call with forceConfirm
                    // 1. Other codes do nothing.
                    case 909981:
                        DialogViewHelper.DialogViewBuilder dialogViewBuilder = new DialogViewHelper.DialogViewBuilder();
                        dialogViewBuilder.setNoBtn("确定");
                        dialogViewBuilder.setOkBtn("取消");
                        dialogViewBuilder.setNoListener((View v) -> {
                            requestReceipt(1);
                        });
                        dialogViewBuilder.setHideCloseBtn(true);
                        dialogViewBuilder.setMarginLeft(ViewUtil.dip2px(getContext(), 30));
                        dialogViewBuilder.setMarginRight(ViewUtil.dip2px(getContext(), 30));
                        dialogViewBuilder.setAnimation(0);
                        dialogViewBuilder.setMessage(model.header.message);
                        DialogViewHelper.buildLeDialog(getContext(), dialogViewBuilder).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Registers this activity for four bus keys; busUnregister removes the same four in onDestroy,
     * and the two lists must stay in step.
     */
    private void busRegister() {
        BusManager.getDefault().register(ProductSearchActivity.RESULT_SELECT_PRODUCT, this);
        BusManager.getDefault().register("intent_order", this);
        BusManager.getDefault().register("EVENT_REQUEST_REFRESH", this);
        BusManager.getDefault().register("EVENT_KEY_SALE_AFTER_SUCCESS", this);
    }

    private void busUnregister() {
        BusManager.getDefault().unRegister(ProductSearchActivity.RESULT_SELECT_PRODUCT, this);
        BusManager.getDefault().unRegister("intent_order", this);
        BusManager.getDefault().unRegister("EVENT_REQUEST_REFRESH", this);
        BusManager.getDefault().unRegister("EVENT_KEY_SALE_AFTER_SUCCESS", this);
    }

    /**
     * Starts this screen with the order id, serial number and pay flag that initView reads back;
     * requestOrderInfo uses the flag to pick which of the two ids keys the request.
     */
    public static void instance(Context context, int orderId, String serialNum, Boolean isPay) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_ORDER_ID, orderId);
        intent.putExtra(INTENT_SERIAL_NUM, serialNum);
        intent.putExtra(INTENT_IS_PAY, isPay);
        NavigationUtil.navigationTo(context, PresellOrderDetailActivity.class, intent);
    }

    /**
     * Reads the launch extras (defaults false and 0), builds the order header and installs the
     * recommendation list under it.
     */
    private void initView() {
        submitOrderOther = new SubmitOrderOther(this);
        Intent intent = getIntent();
        boolean isPay = intent.getBooleanExtra(INTENT_IS_PAY, false);
        int orderId = intent.getIntExtra(INTENT_ORDER_ID, 0);
        String serial_num = getIntent().getStringExtra(INTENT_SERIAL_NUM);
        confirmOrder.isPay = isPay;
        confirmOrder.order_id = orderId;
        confirmOrder.serial_num = serial_num;
        // The header is added before setAdapter below, the order ListView needs for header views
        // to work on older platform versions.
        ListView rootView = (ListView) findViewById(R.id.listView_root);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_presell_order_detail, rootView, false);
        TextView remind_title = (TextView) headerView.findViewById(R.id.remind_title);
        remind_title.setText("猜你喜欢");
        titleLayout = (OrderDetailTitleLayout) headerView.findViewById(R.id.layout_order_title_info);
        productLayout = (OrderProductLayout) headerView.findViewById(R.id.layout_order_product_list);
        basicInfoLayout = (OrderBasicInfoLayout) headerView.findViewById(R.id.layout_order_basic_info);
        payFontText = headerView.findViewById(R.id.tv_pay_font);
        payFinalText = headerView.findViewById(R.id.tv_pay_final);
        orderReceiveText = headerView.findViewById(R.id.tv_order_receive);
        consigneeText = headerView.findViewById(R.id.tv_consignee_name);
        phoneText = headerView.findViewById(R.id.tv_consignee_phone);
        addressText = headerView.findViewById(R.id.tv_consignee_address);
        mSettlementLayout = headerView.findViewById(R.id.tv_order_settlement);
        expressContentTextView=headerView.findViewById(R.id.express_desc_info_textView);
        expressTimeTextView=headerView.findViewById(R.id.express_time_textView);
        initPriceManifest(headerView);
        rootView.addHeaderView(headerView);
        // The recommendation adapter reports the order-detail scene, the same type passed to
        // requestGuessLike below.
        final ProductRecommendAdapter mAdapter = new ProductRecommendAdapter(this) {
            @NotNull
            @Override
            public String getSceneFrom() {
                return ProductRecommendProvider.TYPE_ORDER_DETAIL;
            }
        };
        // Paging starts at page 1; each onNextPageRequest asks for the page number the adapter
        // supplies.
        mAdapter.setStartPage(1);
        mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<List<ProductBaseVo>>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<List<ProductBaseVo>> listBasePagingFrameAdapter, int nextPage) {
                ProductRecommendProvider.requestGuessLike(
                        getContext(), ProductRecommendProvider.TYPE_ORDER_DETAIL,
                        nextPage, new ProductRecommendProvider.ProductRecommendCallback() {
                            @Override
                            public void onFailed(int errorCode, @NotNull String msg) {
                                // A failed page switches the adapter to its tap-to-load state
                                // instead of ending paging.
                                mAdapter.tapNextPage();
                            }

                            @Override
                            public void onDataChanged(@NotNull ProductRecommendProvider.ProductRecommendDoubleVo doubleVo) {
                                // The paging state is set from is_end before the new page is
                                // added, so the adapter knows whether to ask for more.
                                if (doubleVo.is_end) {
                                    mAdapter.noMorePage();
                                } else {
                                    mAdapter.mayHaveNextPage();
                                }
                                mAdapter.addData(doubleVo.getProduct_list());
                            }
                        });

            }
        });

        rootView.setAdapter(mAdapter);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_presell_order_detail;
    }

    /**
     * Bus registration and the views are set up here; the first order request comes from onResume,
     * which runs after these views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("订单详情");
        mImManager = new IMManager(getContext());
        mImManager.setCallback(new IMManager.SendCallBack() {
            @Override
            public void onSend(@NotNull UdeskViewMode mViewModel) {
                // Stores the chat view mode delivered by the IM manager callback.
                mUDeskViewMode = mViewModel;
            }
        });
        busRegister();
        initView();
        initTestAB();
    }

    /**
     * An A/B flag decides where the customer service entry goes: a visible bottom button, or a
     * 23dp icon on the right of the navigation bar with a 9dp right margin.
     */
    private void initTestAB() {
        boolean hasContactIcon = TestABUtil.getTestInBooleanFlag(getContext(), "hasContactIcon");
        if (hasContactIcon) {
            Button contactSellerButton = (Button) findViewById(R.id.bottom);
            contactSellerButton.setVisibility(View.VISIBLE);
            setCustomerServiceClickListener(contactSellerButton);
        } else {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtil.dip2px(this, 23), ViewUtil.dip2px(this, 23)));
            imageView.setBackgroundResource(R.drawable.navbar_kefu);
            setCustomerServiceClickListener(imageView);
            navigationController.setRightButton(imageView);
            RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) navigationController.getRightView().getLayoutParams();
            marginLayoutParams.setMargins(0, 0, ViewUtil.dip2px(this, 9), 0);
            navigationController.getRightView().setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Both customer service entries share this click logic: a logged-out user goes to login,
     * otherwise both chat SDKs are opened and the order's products are handed to the chat.
     */
    private void setCustomerServiceClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View title) {
                if (!TokenOperation.isLogin(getActivity())) {
                    pushActivity(LoginActivity.class);
                } else {
                    // Records the contact click for the A/B test before the chat is opened.
                    TestABUtil.setTestInTrack(getContext(), "serviceContact_num");
                    UdeskConfig.Builder builder = mImManager.makeBuilder();
                    UdeskSDKManager.getInstance().entryChat(PresellOrderDetailActivity.this, builder.build(), TokenOperation.getUserId(getContext()));
                    XNHelper.getInstance().startChat(PresellOrderDetailActivity.this, XNKFService.Companion.getTalkId("order_info"), "订单详情", null);
                    ArrayList<ProductBaseVo> productBaseVos = new ArrayList<>();
                    // productList is null until the first load succeeds. Until then no products
                    // are handed over.
                    for (OrderDetailProductVo orderDetailProductVo : productList != null ? productList : new ArrayList<OrderDetailProductVo>()) {
                        ProductBaseVo productBaseVo = new ProductBaseVo();
                        productBaseVo.sku = orderDetailProductVo.sku;
                        productBaseVo.sale_price = orderDetailProductVo.sale_price;
                        productBaseVo.prod_title = orderDetailProductVo.marketing_title;
                        // The chat gets a full image URL built from the product's le_image, and
                        // its title from marketing_title.
                        productBaseVo.image_url = ImageUrlUtils.getImageUrl(orderDetailProductVo.le_image);
                        productBaseVos.add(productBaseVo);
                    }
                    ProductOperation.getInstance().setChatProductData(PresellOrderDetailActivity.this, productBaseVos);

                }
            }
        });
    }

    /**
     * Stops the title countdown, drops bus registrations and clears the chat product data before
     * the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (titleLayout != null) {
            titleLayout.cancelTimer();
        }
        busUnregister();
        ProductOperation.getInstance().clearChatProductData(this);
        super.onDestroy();
    }

    /**
     * Reloads on every resume, so the screen shows fresh state after returning from the cashier,
     * review or after-sale screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestOrderInfo(confirmOrder.isPay, String.valueOf(confirmOrder.order_id), confirmOrder.serial_num);
    }

    /**
     * Shows the latest logistics entry: the panel stays hidden unless the first ship info exists
     * and has at least one trace, and a click opens the tracking detail for that ship info.
     */
    private void restLogisticsData(PresellOrderResponse orderResponse) {
        List<ShipInfo> ship_infos = orderResponse.ship_infos;
        if (ship_infos == null || ship_infos.size() < 1) {
            mSettlementLayout.setVisibility(View.GONE);
            return;
        }
        // Only the first ship info is shown, even when the order has several shipments.
        ShipInfo finalRealShipInfo = ship_infos.get(0);
        if (finalRealShipInfo == null) {
            mSettlementLayout.setVisibility(View.GONE);
            return;
        }
        List<ExpressTraceInfo> expresstraces = finalRealShipInfo.expresstraces;
        if (expresstraces == null || expresstraces.size() == 0) {
            mSettlementLayout.setVisibility(View.GONE);
            return;
        }
        mSettlementLayout.setVisibility(View.VISIBLE);
        // The first trace supplies both the time and the remark shown in the panel.
        String ope_time = expresstraces.get(0).ope_time;
        expressTimeTextView.setText(ope_time);
        String ope_remark = expresstraces.get(0).ope_remark;
        expressContentTextView.setText(ope_remark);
        // The listener is set again on every reload, each time capturing the ship info from the
        // newest response.
        mSettlementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressDetailActivity.jump(PresellOrderDetailActivity.this, "订单追踪", finalRealShipInfo);
            }
        });
    }
}
