/*
 * A compound view that lists an order's products and drives the return-goods and customer-chat
 * actions for that order. restData stores the presell order response, copies its two refund flags
 * and order id into fields, and fills the product adapter. checkReturn later reads those fields to
 * show a chooser of two return methods, show a toast, or open the after-sale edit screen. An
 * IMManager built at construction hands back a UdeskViewMode through its callback, and onBusEvent
 * uses that mode to send a selected product or an order summary into the chat. The after-sale
 * screen opens only after restData has received a non-null response.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.aac.UdeskViewMode;
import cn.udesk.config.UdeskConfig;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.model.OrderDefaultItemVo;
import com.dorvino.pelvavik.model.response.PresellOrderResponse;
import com.dorvino.pelvavik.ui.activity.product.IMManager;
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity;
import com.dorvino.pelvavik.ui.activity.sale.SaleAfterEditActivity;
import com.dorvino.pelvavik.ui.adapter.PopProductAdapter;
import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.view.DialogViewHelper;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.ProductLabel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrderProductLayout extends LinearLayout {

    /**
     * Adapter for the product list; initRecyclerView reuses one already set on the RecyclerView
     * and otherwise creates it.
     */
    private PopProductAdapter mAdapter;

    /**
     * Product section container; restData hides it when the order has no products.
     */
    private LinearLayout mProductInfoLayout;

    private Context mContext;

    /**
     * Chat confirmation dialog. showXNDialog builds it on its first call and shows the same
     * instance on later calls.
     */
    private AlertDialog dialog;

    /**
     * Copied from can_refund_by_store in restData. Both return flags stay false until data
     * arrives, so checkReturn does nothing before then.
     */
    private boolean isStoreReturn;

    private boolean isOnlineReturn;

    /**
     * Chat view mode delivered by the IMManager callback. It is null until onSend fires, and
     * onBusEvent drops events while it is null.
     */
    private UdeskViewMode mUdeskViewMode;

    private IMManager mImManager;

    private String orderId;

    /**
     * Last non-null response given to restData; both return paths need it before they open the
     * after-sale screen.
     */
    private PresellOrderResponse mResponse;

    public OrderProductLayout(Context context) {
        super(context);
        initView(context);
    }

    public OrderProductLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderProductLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Setup shared by all three constructors, so the inflated content exists however the view is
     * created.
     */
    private void initView(Context context) {
        mContext = context;
        // Inflated with attachToRoot false and then attached by addView at the end, so the
        // layout's root becomes a single child of this LinearLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_product_list, this, false);

        mImManager = new IMManager(mContext);
        // The callback only records the view mode; messages are sent later from onBusEvent.
        mImManager.setCallback(new IMManager.SendCallBack() {
            @Override
            public void onSend(@NotNull UdeskViewMode viewMode) {
                mUdeskViewMode = viewMode;
            }
        });

        mProductInfoLayout = (LinearLayout) rootView.findViewById(R.id.layout_order_detail_product_info);

        initRecyclerView((RecyclerView) rootView.findViewById(R.id.recyclerView_product_list));

        addView(rootView);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        // The list sits inside a scrolling page, so nested scrolling is turned off and the outer
        // container does the scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // The cast assumes that any adapter already on the RecyclerView is a PopProductAdapter.
        mAdapter = (PopProductAdapter) recyclerView.getAdapter();
        if (mAdapter == null) {
            mAdapter = new PopProductAdapter(mContext);
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Bottom menu offering the two return methods. Row 0 is information only, with its button
     * hidden. Row 1 shows a button that closes the dialog and opens the after-sale screen. It
     * passes return type 2 for a full refund or 1 otherwise, plus the order status as a string and
     * the receive status from mResponse.
     */
    private void popReturnGoodsDialog(final List<OrderDetailProductVo> productVo, final boolean isAllRefund) {
        DialogViewHelper.INSTANCE.buildMenuDialogFromBottom(mContext, "", new String[]{"门店急速退货", "线上自助退货"}, 0f, new DialogViewHelper.DialogBuilderInterface<String>() {
            @NotNull
            @Override
            public View onDialogItemCreate(int position, @NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
                return inflater.inflate(R.layout.dialog_return_goods_bottom_item, parent);
            }

            @Override
            public View onLineDraw() {
                // Separator between rows: 1 px high, full width, indented 10 dp on the left.
                View view = new View(getContext());
                view.setBackgroundResource(R.color.le_color_line);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lineParams.leftMargin = ViewUtil.dip2px(getContext(), 10.0f);
                view.setLayoutParams(lineParams);
                return view;
            }

            @Override
            public void onTapClosed() {

            }

            @Override
            public void onDialogItemDraw(@NotNull final Dialog dialog, int position, String item, @NotNull View view) {
                TextView tvType = (TextView) view.findViewById(R.id.textview_return_tpye);
                TextView tvReturnInfo = (TextView) view.findViewById(R.id.textview_return_info);
                Button btnReturn = (Button) view.findViewById(R.id.button_return_online);
                // The position follows the order of the two-item array passed to the menu builder
                // above.
                if (position == 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.userorder_return_store);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                    tvType.setCompoundDrawables(drawable, null, null, null);
                    tvType.setText("门店急速退货");
                    tvReturnInfo.setText("带着商品到原门店，现场办理退货");
                    btnReturn.setVisibility(View.GONE);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.userorder_return_online);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                    tvType.setCompoundDrawables(drawable, null, null, null);
                    tvType.setText("线上自助退货");
                    tvReturnInfo.setText("线上申请，进度实时查询，预计2-7天完成");
                    btnReturn.setVisibility(View.VISIBLE);
                    btnReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            int returnType = isAllRefund ? 2 : 1;
                            String itemSku = "";
                            if (!isAllRefund) {
                                itemSku = productVo.get(0).sku;
                            }
                            // When restData never received data, mResponse is null and the click
                            // only closes the dialog.
                            if (mResponse != null) {
                                SaleAfterEditActivity.push(mContext, mResponse.order_status + "", returnType, orderId, (ArrayList<OrderDetailProductVo>) productVo, mResponse.receive_status, "");

                            }
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * Chooses the return flow from the flags set by restData. If both are true, the chooser dialog
     * opens. If exactly one is true, a store-only return shows a toast and an online-only return
     * goes straight to the after-sale screen. If both are false, nothing happens. Example:
     * store=false, online=true, isAllRefund=false gives returnType 1, and the screen opens with
     * the given products.
     */
    public void checkReturn(ArrayList<OrderDetailProductVo> productVo, boolean isAllRefund) {
        if (isStoreReturn && isOnlineReturn) {
            // 弹出选择框
            popReturnGoodsDialog(productVo, isAllRefund);
        } else if (isStoreReturn != isOnlineReturn) {
            // 只有一种方式
            if (isStoreReturn) {
                ToastUtils.showMessage(mContext, "请到原购买门店退货");
            } else {
                // Same mapping as the dialog button: 2 for a full refund, 1 otherwise.
                int returnType = isAllRefund ? 2 : 1;
                String itemSku = "";
                if (!isAllRefund) {
                    itemSku = productVo.get(0).sku;
                }
                if (mResponse != null) {
                    SaleAfterEditActivity.push(mContext, mResponse.order_status + "", returnType, orderId, productVo, mResponse.receive_status, "");

                }
            }
        }
    }

    /**
     * Forwards bus events into the open chat once a view mode exists. A product-selection event
     * carries a String array read by position as title, sku, price and image URL, and is sent as a
     * product card. An "intent_order" event carries an OrderDefaultItemVo, sent as three text
     * lines (order id, submit time, total fee) and then passed to sendCustomerOrder. Other types
     * are ignored.
     */
    public void onBusEvent(final String type, @Nullable Object object) {
        if (ProductSearchActivity.RESULT_SELECT_PRODUCT.equals(type)) {
            if (mUdeskViewMode != null && object != null) {
                String[] goods = (String[]) object;
                if (goods.length > 0) {
                    SendGoodsVo goodsVo = new SendGoodsVo();
                    goodsVo.goodsTitle = goods[0];
                    goodsVo.sku = goods[1];
                    goodsVo.goodsPrice = goods[2];
                    goodsVo.img_url = goods[3];
                    mUdeskViewMode.sendProductMessage(mImManager.createProduct(goodsVo));
                }
            }
        } else if ("intent_order".equals(type)) {
            if (mUdeskViewMode != null && object != null) {
                OrderDefaultItemVo orderDefaultItemVo = (OrderDefaultItemVo) object;
                String time;
                // When submit_time parses as a long, DateUtils formats it as yyyy-MM-dd. Otherwise
                // the raw string is shown unchanged.
                if (NumberUtil.isValidLong(orderDefaultItemVo.submit_time)) {
                    time = DateUtils.getDateString(Long.parseLong(orderDefaultItemVo.submit_time), "yyyy-MM-dd");
                } else {
                    time = orderDefaultItemVo.submit_time;
                }
                mUdeskViewMode.sendTxtMessage("订单号：" + orderDefaultItemVo.order_id + "\n" + "下单时间：" + time + "\n" + "订单金额：" + orderDefaultItemVo.orders_total_fee);
                mImManager.sendCustomerOrder(orderDefaultItemVo);
            }
        }

    }

    /**
     * A null argument returns at once and leaves all earlier state in place. The fields are set
     * before the product check, so the return flags and order id stay current even when the
     * product section is hidden.
     */
    public void restData(PresellOrderResponse presellOrderResponse) {
        if (presellOrderResponse == null) {
            return;
        }
        mResponse = presellOrderResponse;
        isStoreReturn = presellOrderResponse.can_refund_by_store;
        isOnlineReturn = presellOrderResponse.can_refund_online;
        orderId = presellOrderResponse.order_id;
        List<OrderDetailProductVo> orderProducts = presellOrderResponse.order_products;
        if (orderProducts == null || orderProducts.size() < 1) {
            mProductInfoLayout.setVisibility(View.GONE);
        } else {
            // Only the first product's first label decides the tag. The tag shows when that label
            // exists and has a non-empty name; otherwise it is hidden.
            List<ProductLabel> productLabels = orderProducts.get(0).product_labels;
            if (productLabels != null && productLabels.size() >= 1 && productLabels.get(0) != null && !TextUtils.isEmpty(productLabels.get(0).name)) {
                // The tag view is reached through ViewHelper on mContext, not through this
                // layout's inflated root.
                ViewHelper.get(mContext).id(R.id.tv_label_tag).text(productLabels.get(0).name).setVisibility(View.VISIBLE);
            } else {
                ViewHelper.get(mContext).id(R.id.tv_label_tag).setVisibility(View.GONE);
            }
            mProductInfoLayout.setVisibility(View.VISIBLE);
            // The adapter receives pop_shop_list. order_products only decides the section's
            // visibility and the label.
            mAdapter.resetData(presellOrderResponse.pop_shop_list);
        }
    }


    /**
     * Yes ("继续") cancels the dialog and enters the chat with a config from IMManager.makeBuilder
     * and the current user id. No ("取消") only cancels.
     */
    public void showXNDialog() {
        if (dialog == null) {
            dialog = DialogBuilder.buildAlertDialog(mContext, "", "您可以咨询在线客服申请退货，是否继续？").create();

            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener's parameter named dialog shadows the field, so the field is
                    // reached through OrderProductLayout.this.
                    OrderProductLayout.this.dialog.cancel();
                    UdeskConfig.Builder builder = mImManager.makeBuilder();
                    UdeskSDKManager.getInstance().entryChat(mContext, builder.build(), TokenOperation.getUserId(mContext));
                }
            });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderProductLayout.this.dialog.cancel();
                }
            });
        }
        dialog.show();
    }
}
