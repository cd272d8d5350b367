/*
 * Binds each order of a paged list to a card with a shop or source header, a status, an item count
 * and total, a nested vertical list of products and a row of action buttons built from the order's
 * operation codes. onViewCreate inflates the card once and gives its nested RecyclerView a layout
 * manager, while onViewAttach refills everything on every bind and calls buildOperations to turn
 * each code into a styled button with a click handler. Confirming receipt runs requestReceipt and
 * then handleReceiptResponse, which either removes "0007" and rebuilds the row, or, on result code
 * 909981, shows a dialog that leads to retryReceipt. Deleting an order strips entries with the
 * same serial number from the adapter data and resets it.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.OrderOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.model.OrderDefaultItemVo;
import com.dorvino.pelvavik.model.OrderDefaultProductVo;
import com.dorvino.pelvavik.model.OrderReviewItemVo;
import com.dorvino.pelvavik.model.SensorsOrderProductVo;
import com.dorvino.pelvavik.model.SensorsOrderVo;
import com.dorvino.pelvavik.model.request.ShoppingCartBuyAgainRequest;
import com.dorvino.pelvavik.ui.activity.order.OrderDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderListActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderReviewListActivity;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.NewPresellOrderDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.PresellOrderDetailActivity;
import com.dorvino.pelvavik.ui.activity.order.success.ScanCodePaySuccessActivity;
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity;
import com.dorvino.pelvavik.ui.activity.user.CertificationListActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.view.DialogViewHelper;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

public class OrderListAdapter extends BasePagingFrameAdapter<OrderDefaultItemVo> {

    //检验码
    private static final String OPERATION_CHECK_CODE = "0008";

    /**
     * Operation code compared against each entry of item.operations in buildOperations; it
     * produces the "删除订单" button.
     */
    private static final String OPERATION_DELETE_ORDER = "0009";


    /**
     * Status passed in by the caller; it is read only in handleReceiptResponse, where 0 is sent as
     * a null event payload and any other value is sent as is.
     */
    private int status = 0;

    public OrderListAdapter(Context context, int status) {
        super(context);
        this.status = status;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with the parent for layout params but not attached (false), since the returned
        // view is handed back to the base adapter.
        View vItemView = inflater.inflate(R.layout.adapter_order_list_item, parent, false);
        RecyclerView recyclerView = ViewHolder.get(vItemView, R.id.rv_recycler_view);
        // The layout manager is set once per created card; the nested adapter is created lazily in
        // onViewAttach and reused on later binds of the same view.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        return vItemView;
    }

    @Override
    public void onViewAttach(int position, final OrderDefaultItemVo item, View view) {
        TextView tvOrderSource = ViewHolder.get(view, R.id.tv_order_source);
        TextView tvOrderStatus = ViewHolder.get(view, R.id.tv_order_status);

        View vSingleProduct = ViewHolder.get(view, R.id.rl_order_single_product);
        View vMultipleProduct = ViewHolder.get(view, R.id.fl_order_multiple_product);
        RecyclerView recyclerView = ViewHolder.get(view, R.id.rv_recycler_view);

        TextView tvTotalPrice = ViewHolder.get(view, R.id.tv_order_total);
        final LinearLayout llOperation = ViewHolder.get(view, R.id.ll_operations_layout);

        TextView tvMoneyName = ViewHolder.get(view,R.id.tv_order_money_name);

        ImageView iv_sui_xin = ViewHolder.get(view, R.id.iv_suixin);
        // A sub_business_type of 1 shows the iv_suixin badge and any other value hides it; both
        // branches set visibility because a recycled card may carry the previous order's state.
        if (item.sub_business_type== 1 ) {
            iv_sui_xin.setVisibility(View.VISIBLE);
        }else{
            iv_sui_xin.setVisibility(View.GONE);
        }

        // Sums the quantity of every product; for example, products with quantities 2 and 3 give
        // "共5件商品，合计：".
        int quantity = 0;
        for (OrderDefaultProductVo productVo:item.products) {
            quantity += productVo.quantity;
        }
        tvMoneyName.setText(new Formatter().format("共%d件商品，合计：",quantity).toString());
        // Buttons from an earlier bind are cleared here because buildOperations only appends to
        // the layout.
        llOperation.removeAllViews();

        ImageView imageView_red_packet = ViewHolder.get(view, R.id.imageView_red_packet);

        // Made visible first so that a card hidden by an earlier order shows again; it is hidden
        // below unless share_vo exists and is enabled.
        imageView_red_packet.setVisibility(View.VISIBLE);

        if(item.share_vo!=null && item.share_vo.enable) {
            Glide.with(getContext()).load(R.drawable.order_wel_icon_gif).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView_red_packet);
        }else{
            imageView_red_packet.setVisibility(View.GONE);
        }


        TextView tv_forward_status = ViewHolder.get(view, R.id.textView_forward_status);
        // flash_status values 1, 2 and 3 each map to a bracketed suffix; any other value clears
        // the text so a recycled card does not keep an old label.
        if (item.flash_status == 1) {
            tv_forward_status.setText("(已转发快递)");
        } else if (item.flash_status == 2) {
            tv_forward_status.setText("(已取消)");
        } else if (item.flash_status == 3) {
            tv_forward_status.setText("(转发快递失败)");
        } else {
            tv_forward_status.setText("");
        }


        // With shop info, the source label shows the shop name between two icons with 5dp padding
        // and opens the shop home with shop_id as a string; otherwise icons and listener are
        // cleared and ext_desc is shown, undoing whatever a prior bind set.
        if (item.pop_shop_info != null) {
            tvOrderSource.setCompoundDrawablePadding(ViewUtil.dip2px(getContext(), 5));
            tvOrderSource.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.store_link_icon_order), null, getContext().getResources().getDrawable(R.drawable.public_arrow_right), null);
            tvOrderSource.setText(item.pop_shop_info.shop_name);
            tvOrderSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopShopHomeActivity.jump(getContext(), String.valueOf(item.pop_shop_info.shop_id));
                }
            });
        } else {
            tvOrderSource.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvOrderSource.setOnClickListener(null);
            tvOrderSource.setText(item.ext_desc);
        }
        tvOrderStatus.setText(item.status_desc);
        // The total fee goes through PriceUtils.getPrice and is then turned into a styled span
        // with the size arguments 14, 14 and 11.
        tvTotalPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(item.orders_total_fee), 14, 14, 11));
        buildOperations(llOperation, item);

        //商品数据
        final List<OrderDefaultProductVo> skuList = item.products;
        ViewUtil.swapView(vSingleProduct, vMultipleProduct);
        // The nested adapter is created only on the first bind of this card view; resetData then
        // replaces its rows with this order's products.
        OrderMultipleRecyclerViewAdapter adapter = (OrderMultipleRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new OrderMultipleRecyclerViewAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
        adapter.resetData(skuList);

        //点击条目进入订单详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ext_type chooses the detail screen: "bm" opens PresellOrderDetailActivity, "ym"
                // or "y5" opens NewPresellOrderDetailActivity with the pre-order fields, and
                // anything else, null included, opens OrderDetailActivity with order_source;
                // literals on the left keep a null ext_type from throwing.
                if ("bm".equals(item.ext_type)) {
                    PresellOrderDetailActivity.instance(getContext(), item.order_id, item.serial_num,item.is_merge);
                } else if ("ym".equals(item.ext_type) || "y5".equals(item.ext_type)) {
                    NewPresellOrderDetailActivity.instance(getContext(), item.order_id, item.serial_num,item.pre_order_id,item.pre_serial_num,item.pre_order_status);
                } else {
                    OrderDetailActivity.instance(getContext(), item.order_id, item.serial_num,item.is_merge,item.order_source);
                }
            }
        });

    }


    /**
     * Appends one button per recognised code in list order; an unrecognised code inflates a view
     * that is never added. A null or empty list returns at once and leaves the row empty, so
     * callers must clear the layout first, as onViewAttach and handleReceiptResponse both do.
     */
    private void buildOperations(LinearLayout operationsLayout, final OrderDefaultItemVo item) {

        List<String> operations = item.operations;

        if (operations == null || operations.size() <= 0) return;

        for (int i = 0; i < operations.size(); i++) {
            String operation = operations.get(i);
            // Inflated with no parent, so the layout's own root params are not applied; the row
            // decides the sizing when the view is added.
            View view = getInflater().inflate(R.layout.view_hollow_button, null);

            // Every button after the first gets an 11dp left margin with wrap-content size, which
            // spaces the buttons apart; the first keeps the params addView gives it.
            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(ViewUtil.dip2px(getContext(), 11), 0, 0, 0);
                view.setLayoutParams(params);
            }
            final Button bt_view = (Button) view.findViewById(R.id.bt_view);

            // "0001" builds the "去支付" button, whose style and click result both depend on whether
            // pay_time is set.
            if ("0001".equals(operation)) {
                //去支付
                bt_view.setText("去支付");

                //pay_time 有值时尚未到尾款支付时间，按钮置灰
                if (item.pay_time != null && item.pay_time != 0) {
                    // The grey state uses a fixed background and white text rather than the
                    // selector pair from setButtonStyle, so it has no pressed-state change.
                    bt_view.setBackgroundResource(R.drawable.shape_circular_solid_main_grey);
                    bt_view.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    setButtonStyle(bt_view, true);
                }


                operationsLayout.addView(view);
                bt_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConfirmOrder confirmOrder = new ConfirmOrder();
                        confirmOrder.is_haitao = item.is_haitao;

                        // A non-empty deposit_serial_num is sent to the cashier in place of the
                        // order's own serial_num; for example, deposit "D1" is used over serial
                        // "S1".
                        if (TextUtils.isEmpty(item.deposit_serial_num)) {
                            confirmOrder.serial_num = item.serial_num;
                        } else {
                            confirmOrder.serial_num = item.deposit_serial_num;

                        }

                        confirmOrder.order_id = item.order_id;
                        confirmOrder.payable_amount = item.orders_total_fee;


                        confirmOrder.noMoney = true;

                        Intent intent = new Intent();
                        intent.putExtra("confirm_order", confirmOrder);
                        // Adds a SensorsOrderVo built from the products, with the order's
                        // serial_num as orderID and an empty orderType.
                        setOrderInfoIntentBundle(intent, item.products, item.serial_num, "");


                        // The click checks pay_time again: only a null or zero value opens the
                        // cashier with the intent; otherwise a toast shows the date DateUtils
                        // formats from pay_time.
                        if (item.pay_time != null && item.pay_time != 0) {
                            ToastUtils.showMessage(getContext(), DateUtils.getDateString(item.pay_time) + "开始支付尾款");
                        } else {
                            OrderCashierActivity.push(getContext(), intent);
                        }
                    }
                });
            } else if ("0003".equals(operation)) {
                // "0003" gets the secondary style and opens the same detail screen that tapping
                // the whole card chooses by ext_type.
                setButtonStyle(bt_view, false);
                //查看物流
                bt_view.setText("查看物流");
                operationsLayout.addView(view);
                bt_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("bm".equals(item.ext_type)) {
                            PresellOrderDetailActivity.instance(getContext(), item.order_id, item.serial_num,item.is_merge);
                        } else if ("ym".equals(item.ext_type) || "y5".equals(item.ext_type)) {
                            NewPresellOrderDetailActivity.instance(getContext(), item.order_id, item.serial_num,item.pre_order_id,item.pre_serial_num,item.pre_order_status);
                        } else {
                            OrderDetailActivity.instance(getContext(), item.order_id, item.serial_num,item.is_merge,item.order_source);
                        }

                    }
                });
            } else if ("0005".equals(operation) || "0013".equals(operation)) {
                //评价晒单 / 追加评价
                setButtonStyle(bt_view, true);
                // "0005" and "0013" share one handler and style; only the label differs.
                if ("0005".equals(operation)) {
                    bt_view.setText("评价晒单");
                } else {
                    bt_view.setText("追加评价");
                }
                operationsLayout.addView(view);
                bt_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One review entry per product, copying order-level fields (serial, id,
                        // status text as ext_desc, submit time) together with that product's own
                        // image, sku and review fields.
                        ArrayList<OrderReviewItemVo> orderList = new ArrayList<>();
                        for (OrderDefaultProductVo productVo : item.products) {
                            OrderReviewItemVo vo = new OrderReviewItemVo();
                                vo.serial_num = item.serial_num;
                                vo.order_id = item.order_id;
                                vo.ext_desc = item.status_desc;
                                vo.submit_time = item.submit_time;
                                vo.product_id = productVo.product_id;
                                vo.main_image = productVo.main_image;
                                vo.le_image = productVo.le_image;
                                vo.marketing_title = productVo.product_name;
                                vo.review_status = productVo.review_status;
                                vo.sku = productVo.sku;
                                vo.review_return_status = productVo.review_return_status;
                            vo.product_scource = productVo.product_scource;
                                orderList.add(vo);
                        }
                        // An order with no products builds an empty list, and then nothing opens.
                        if (orderList.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("order_review_list", orderList);
                            NavigationUtil.navigationTo(getContext(), OrderReviewListActivity.class, intent);
                        }

                    }
                });
            } else if ("0007".equals(operation)) {
                //确认收货
                setButtonStyle(bt_view, true);
                bt_view.setText("确认收货");
                operationsLayout.addView(view);
                bt_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // "0007" asks for confirmation first; only the positive button sends the
                        // receipt request, with confirm reason 0.
                        AlertDialog alertDialog = DialogBuilder.buildAlertDialog(getContext(), "", getContext().getString(R.string.affirm_goods)).create();
                        final AlertDialog finalAlertDialog = alertDialog;
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finalAlertDialog.cancel();
                            }
                        });
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, SpannableUtil.setTextColor(getContext(), "确认", R.color.le_color_text_description), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The row and button are passed on so the response handler can
                                // rebuild the row in place without a full list refresh.
                                requestReceipt(0, item, operationsLayout, bt_view);
                                finalAlertDialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }
                });
            } else if ("0004".equals(operation)) {
                //再购买
                setButtonStyle(bt_view, true);
                bt_view.setText("再次购买");
                operationsLayout.addView(view);
                bt_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each product becomes a HandlerCart with its sku and quantity,
                        // hander_type 1 and is_check 1; cart_type is 1 for is_haitao products and
                        // 0 otherwise.
                        List<OrderDefaultProductVo> product = item.products;
                        List<ShoppingCartBuyAgainRequest.HandlerCart> list = new ArrayList<>();
                        for (final OrderDefaultProductVo productVo : product) {
                            ShoppingCartBuyAgainRequest.HandlerCart handlerCart = new ShoppingCartBuyAgainRequest.HandlerCart();
                            handlerCart.sku = productVo.sku;
                            handlerCart.quantity = productVo.quantity;
                            handlerCart.hander_type = 1;
                            handlerCart.cart_type = productVo.is_haitao ? 1 : 0;
                            handlerCart.is_check = 1;
                            list.add(handlerCart);
                        }
                        ((OrderListActivity) getContext()).getDialogHUB().showTransparentProgress();

                        // cartType defaults to 1 and becomes 5 only when is_first_shop_last_goods
                        // is non-null and equals 1; a null or empty freight_type sends 1,
                        // otherwise getFreightType() is used.
                        int cartType = 1;
                        if(item.is_first_shop_last_goods != null && item.is_first_shop_last_goods == 1){
                            cartType = 5;//先购首店尾货
                        }
                        new ShoppingCartOperation(new ShoppingCartUrlProvider()).buyAgain(getContext(),
                                cartType,
                                TextUtils.isEmpty(item.freight_type) ? 1 : item.getFreightType(),
                                item.shop_id, list, new BaseRequestOperation.OperationListener<BaseResponse>() {
                                    // The progress shown before the request is dismissed in this
                                    // callback whatever the response holds.
                                    @Override
                                    public void onCallBack(BaseResponse result) {
                                        ((OrderListActivity) getContext()).getDialogHUB().dismiss();
                                    }
                                });
                    }
                });
            } else if (OPERATION_CHECK_CODE.equals(operation)) {
                //查看检验码
                bt_view.setText("查看检验码");
                operationsLayout.addView(view);
                bt_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ScanCodePaySuccessActivity keyed by the order's serial number.
                        ScanCodePaySuccessActivity.pushActivity(getContext(), item.serial_num);
                    }
                });

            } else if (OPERATION_DELETE_ORDER.equals(operation)) {
                //删除订单
                bt_view.setText("删除订单");
                setButtonStyle(bt_view, false);
                operationsLayout.addView(view);
                bt_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion also asks for confirmation; the positive button sends the
                        // request and closes the dialog at once without waiting for the reply.
                        AlertDialog alertDialog = DialogBuilder.buildAlertDialog(getContext(), "", getContext().getString(R.string.order_delete)).create();
                        final AlertDialog finalAlertDialog = alertDialog;
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finalAlertDialog.cancel();
                            }
                        });
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, SpannableUtil.setTextColor(getContext(), "确认", R.color.le_color_text_description), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                OrderOperation.deleteOrder(getContext(), item.serial_num, new LeRequestListener() {

                                    @Override
                                    public void onRequestSuccess(@NonNull String functionTag, @NonNull HttpContext resultEntity) {
                                        // On success every entry whose serial_num equals the
                                        // deleted one is removed, through the iterator so the list
                                        // can be changed while walking it, and then resetData
                                        // redraws the list.
                                        List<OrderDefaultItemVo> list = getData();
                                        Iterator<OrderDefaultItemVo> iterator = list.iterator();
                                        while (iterator.hasNext()) {
                                            if (iterator.next().serial_num.equals(item.serial_num)) {
                                                iterator.remove();
                                            }
                                        }
                                        resetData(list);
                                    }

                                    @Override
                                    public void onRequestFailed(@NonNull String functionTag, @NonNull HttpContext resultEntity) {

                                    }
                                });
                                finalAlertDialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }
                });


            } else if ("0012".equals(operation)) {
                //修改身份信息
                bt_view.setText("修改身份信息");
                setButtonStyle(bt_view, true);
                operationsLayout.addView(view);
                bt_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "0012" opens the certification list for this order_id with the flag
                        // true.
                        CertificationListActivity.Companion.push(getContext(), item.order_id, true);
                    }
                });
            }
        }

    }

    /**
     * true picks the main text and background selectors, false the secondary ones; the text colour
     * is loaded as a colour state list so it follows the pressed state.
     */
    private void setButtonStyle(Button bt_view, boolean mainOrSecond) {
        int textColor = mainOrSecond ? R.drawable.selector_btn_text_main : R.drawable.selector_btn_text_second;
        int backgroundColor = mainOrSecond ? R.drawable.selector_btn_circular_solid_main : R.drawable.selector_btn_circular_solid_second;
        bt_view.setTextColor(getContext().getResources().getColorStateList(textColor));
        bt_view.setBackgroundResource(backgroundColor);
    }

    /**
     * 请求收货接口
     */
    private void requestReceipt(final int confirm_reason, final OrderDefaultItemVo item, final LinearLayout operationsLayout, final Button bt_view) {
        // order_id is turned into a string by concatenation; the response is always forwarded to
        // handleReceiptResponse with the same item, row and button.
        OrderOperation.confirmReceipt(getContext(), confirm_reason, item.order_id + "", response -> handleReceiptResponse(item, operationsLayout, bt_view, response));
    }


    private void handleReceiptResponse(final OrderDefaultItemVo item, LinearLayout operationsLayout, Button bt_view, BaseResponse response) {
        // On result code 0, every "0007" is removed from item.operations itself, so a later rebind
        // of this order also lacks the button, and then the row is rebuilt from the updated list.
        if (response.header.res_code == 0) {
            List<String> operations = item.operations;
            Iterator<String> iterator = operations.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("0007".equals(next)) {
                    iterator.remove();
                }
            }
            operationsLayout.removeAllViews();
            buildOperations(operationsLayout, item);
            // Hides the old button, which removeAllViews has already taken out of the row.
            bt_view.setVisibility(View.GONE);
            // Posts the receipt-success event; a status of 0 sends null, and any other status is
            // boxed and sent.
            BusManager.getDefault().postEvent("EVENT_EVALUATION_CONFIRM_SUCCESS", status == 0 ? null : status);
        } else if (response.header.res_code == 909981) {
            //提示后点击“确定”以 1 再次请求确认收货
            DialogViewHelper.DialogViewBuilder builder = new DialogViewHelper.DialogViewBuilder();
            // The labels are the reverse of the method names: the "no" button reads "确定" and runs
            // the retry, while the "ok" button reads "取消".
            builder.setNoBtn("确定");
            builder.setOkBtn("取消");
            // Result codes other than 0 and 909981 fall through and do nothing.
            builder.setNoListener(v -> retryReceipt(item, operationsLayout, bt_view, v));
            builder.setHideCloseBtn(true);
            builder.setMarginLeft(ViewUtil.dip2px(getContext(), 30));
            builder.setMarginRight(ViewUtil.dip2px(getContext(), 30));
            builder.setAnimation(0);
            // The dialog text is the server's message from the response header.
            builder.setMessage(response.header.message);
            DialogViewHelper.buildLeDialog(getContext(), builder).show();
        }
    }

    /**
     * Repeats the request with confirm reason 1; its response goes back through
     * handleReceiptResponse, so another 909981 shows the dialog again.
     */
    private void retryReceipt(OrderDefaultItemVo item, LinearLayout operationsLayout, Button bt_view, View v) {
        requestReceipt(1, item, operationsLayout, bt_view);
    }


    /**
     * Stores the order's sku and quantity list, ID and type as a SensorsOrderVo under the
     * "INTENT_SENSORS_ORDER_BUNDLE" extra of the given intent.
     */
    private void setOrderInfoIntentBundle(Intent intent, List<OrderDefaultProductVo> orderProductList, String orderID, String orderType) {
        List<SensorsOrderProductVo> productList = transformPrductList(orderProductList);
        SensorsOrderVo bean = new SensorsOrderVo();
        bean.orderID = orderID;
        bean.orderType = orderType;
        bean.products = productList;
        intent.putExtra("INTENT_SENSORS_ORDER_BUNDLE", bean);
    }

    /**
     * 转换
     */
    private List<SensorsOrderProductVo> transformPrductList(List<OrderDefaultProductVo> orderDefaultProductList) {
        // A null product list gives an empty result; otherwise each product becomes a
        // SensorsOrderProductVo with only its sku and quantity, in the same order.
        List<SensorsOrderProductVo> list = new ArrayList<>();

        if (orderDefaultProductList != null) {
            for (OrderDefaultProductVo product : orderDefaultProductList) {
                SensorsOrderProductVo item = new SensorsOrderProductVo(product.sku, product.quantity);
                list.add(item);
            }
        }

        return list;
    }

}
