/*
 * Runs the pre-sale order confirmation screen. It reads launch parameters, asks the server for a
 * quote, draws the reply (address, products, gifts, coupons, price breakdown, payment options),
 * then submits the order and moves to the cashier or the success screen. All user choices go into
 * one shared `request` object. Each choice then calls getPreSellOrderData, which replaces
 * `response`, and resetData redraws the page from it. onCreate must fill parameterVo, request and
 * preSellOrderFactory before the views are built. Bus events are registered there and unregistered
 * in onDestroy.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.OrderOperation;
import com.dorvino.pelvavik.comm.view.ImageCodeDialog;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.dorvino.pelvavik.comm.view.OrderSubmitAddressDialog;
import com.dorvino.pelvavik.comm.view.OrderSubmitShortageDialog;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.model.GiftCardInfo;
import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo;
import com.dorvino.pelvavik.model.InvoiceInfo;
import com.dorvino.pelvavik.model.OrderOptionVo;
import com.dorvino.pelvavik.model.PreSellOrderParameterVo;
import com.dorvino.pelvavik.model.PriceManifestVo;
import com.dorvino.pelvavik.model.request.PreSellSubmitOrderRequest;
import com.dorvino.pelvavik.model.response.NewPreSellSubmitOrderResponse;
import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity;
import com.dorvino.pelvavik.ui.activity.address.AddressNewActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderEditGiftCardActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderInvoiceActivity;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.PresellGiftProductAdapter;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.PresellProductAdapter;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.view.PreSellManifestAdapter;
import com.dorvino.pelvavik.ui.activity.order.submit.factory.PreSellFactory;
import com.dorvino.pelvavik.ui.activity.order.submit.factory.PreSellOrderMethod;
import com.dorvino.pelvavik.ui.activity.order.success.OrderPaySuccessActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange.ExchangeProductAdapter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.exchange.ExchangeProductFragment;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.impl.AnimationListenerImpl;
import com.pelvavik.library.le_library.comm.utils.FieldUtil;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.response.PreSellSubmitOrderSuccessResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the listener for its own views, adapters, option rows and bus events, so almost every
 * callback below edits `request` and then asks for a new quote.
 */
public class OrderSubmitPreSellActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BusEventObserver, Callback, PresellGiftProductAdapter.OnItemClickListener, PresellProductAdapter.DataCountChangeListener, PreSellManifestAdapter.OnManifestItemClickListener {
    /**
     * Created lazily on the first back press and reused afterwards; its click listener is set
     * again each time it is shown.
     */
    OrderSubmitAddressDialog orderSubmitBackDialog;
    /**
     * The product being pre-sold. It is filled from the launch parameters and sent on its own only
     * in the first quote request; later quotes send `products` instead.
     */
    RefreshCartsInfo preSellProduct = new RefreshCartsInfo();
    public LinearLayout viewExpressLayout;

    private TextView shopName;

    private CheckBox useRemainMoneyCheckbox;

    public RelativeLayout couponLayout;
    private RelativeLayout freeCouponsLayout;
    private TextView freeCouponsStatusTextView;
    private RelativeLayout normalInvoiceLayout;
    private TextView invoiceHeaderTextView;
    public TextView preSellPriceAccent;
    public TextView textPreSellText;
    private TextView payMoneyTextView;
    public Button subOrderButton;


    /**
     * Strategy picked by PreSellFactory from pre_sale_type; onCreate finishes the activity when
     * none is returned. It supplies the address view, the address text and the default layout.
     */
    PreSellOrderMethod preSellOrderFactory;

    /**
     * True only when pre_sale_type is 1. It turns off address editing, the missing-address prompt
     * and the freight rule link, and it is passed to the product adapter.
     */
    private boolean isBalance;

    private List<Coupon> useableCoupons;
    private List<Coupon> unUseableCoupons;

    private PreSellManifestAdapter priceManifestAdapter;
    private RecyclerView manifestRecyclerView;

    private PresellProductAdapter productAdapter;
    private RecyclerView productRecyclerView;

    private PresellGiftProductAdapter giftProductAdapter;
    private RecyclerView giftProductRecyclerView;

    /**
     * Created the first time a reply carries a non-empty pay_order_list, then reused for later
     * replies.
     */
    private OrderOptionMultipleAdapter mAdapter;
    public SubmitOrderOther submitOrderOther;

    public TextView couponHint;
    private TextView couponText;
    private RelativeLayout rebateCouponLayout;
    private LinearLayout productSendCouponsList;
    View closeView;
    private TextView giftSubmit;

    public InvoiceInfo invoiceInfo;
    public InvoiceCompanyInfoVo invoiceCompanyInfo;
    ExchangeProductFragment exchangeFragment;

    PreSellOrderParameterVo parameterVo;
    /**
     * One request object for the whole screen. Each toggle, coupon, address, invoice or gift
     * change edits it in place, and the same object is sent both for quoting and for submitting.
     */
    PreSellSubmitOrderRequest request;

    /**
     * Overwritten by every quote reply, even when the reply object is null.
     */
    NewPreSellSubmitOrderResponse response;//预售接口返回值

    /**
     * Rebuilt by setProductData from the last reply and sent in every quote after the first and in
     * the submit. It stays null until the first reply has been drawn.
     */
    List<RefreshCartsInfo> products;//所有商品
    /**
     * Shared buffer that is cleared and refilled before each quote or submit, then handed to
     * request.skulist.
     */
    List<RefreshCartsInfo> skulist = new ArrayList<>();//用于提交的商品

    /**
     * Maps a gift group index in response.gift_info to the gift products chosen for it.
     * resetGiftLayout and transProductVo2Refresh read it so choices survive re-quotes. It is
     * cleared when the product count becomes 1.
     */
    Map<Integer, List<ProductBaseVo>> giftSkuListMap = new HashMap<>();

    /**
     * Starts true and becomes false after any later quote request or a successful reply. The
     * error-view retry passes it on to decide between the first-load and the normal path.
     */
    boolean isFirst = true;
    /**
     * Index of the gift group whose picker is open. It is set by onItemClick and used as the key
     * into gift_info and giftSkuListMap.
     */
    private Integer giftPosition = 0;

    /**
     * Packs the loose arguments into a PreSellOrderParameterVo in constructor order (title, spu,
     * id, quantity, type, serial number, order id) and delegates to the overload below.
     */
    public static void invokeActivity(Context context, String spu, int quantity, int presellId, int presell_product_type, String presell_title, String pre_serial_num, String pre_order_id) {
        PreSellOrderParameterVo parameterVo = new PreSellOrderParameterVo(presell_title, spu, presellId, quantity, presell_product_type, pre_serial_num, pre_order_id);
        invokeActivity(context, parameterVo);
    }

    public static void invokeActivity(Context context, PreSellOrderParameterVo parameterVo) {
        Intent intent = new Intent();
        // The extra key "parameterVo" must match the key onCreate reads back.
        intent.putExtra("parameterVo", parameterVo);
        NavigationUtil.navigationTo(context, OrderSubmitPreSellActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_presell_submit_order_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without parameters there is nothing to quote, so the screen shows a toast and closes
        // before any view or request is set up.
        parameterVo = getIntent().getParcelableExtra("parameterVo");
        if (parameterVo == null) {
            ToastUtils.showMessage(this, "预售参数为空");
            finish();
            return;
        }
        submitOrderOther = new SubmitOrderOther(this);

        request = new PreSellSubmitOrderRequest();

        preSellOrderFactory = PreSellFactory.getPreSellOrder(parameterVo.pre_sale_type, this);

        if (preSellOrderFactory == null) {
            ToastUtils.showMessage(this, "预售类型错误");
            finish();
            return;
        }
        // Must run before isBalance is read below and before initManifest, which builds the
        // product adapter with isBalance.
        checkBalance();

        // product_type 0 marks the main product, as opposed to gift items added from
        // giftSkuListMap.
        preSellProduct.product_type = 0;
        if (!TextUtils.isEmpty(parameterVo.sku)) {
            preSellProduct.sku = parameterVo.sku;
        }
        if (!TextUtils.isEmpty(parameterVo.spu)) {
            preSellProduct.spu = parameterVo.spu;
        }
        // A zero quantity or id leaves the field at its default value instead of sending 0.
        if (parameterVo.quantity != 0) {
            preSellProduct.qty = parameterVo.quantity;
        }
        if (parameterVo.presell_id != 0) {
            request.presell_id = parameterVo.presell_id;
        }

        request.pre_sale_type = parameterVo.pre_sale_type;
        // The earlier order's serial number and id are sent only for balance payment (type 1).
        if (isBalance) {
            request.pre_serial_num = parameterVo.pre_serial_num;
            request.pre_order_id = parameterVo.pre_order_id;
        }

        // The string flags use "0" for "use it" and "1" for "don't". For example, a checked box
        // becomes "0" in onCheckedChanged. So the defaults turn on cash balance and coupons, leave
        // free-freight off, and set all boolean options to true.
        request.use_cash_money = "0";
        request.is_use_first_fee = true;
        request.use_coupon = "0";
        request.use_free_freight = "0";
        request.use_shopping_account = true;
        request.is_use_brand_card = true;
        request.is_use_share_earning = true;
        request.is_use_le_vip = true;

        // Order matters: initView asks the factory for the address view, initManifest needs
        // isBalance, and initListener attaches to views found in initView.
        initView();
        initManifest();
        initListener();
        preSellOrderFactory.setDefaultLayout();

        // The first load (true) sends only preSellProduct with coupons turned off and a
        // full-screen progress.
        getPreSellOrderData(true);
        // These four keys must match the unRegister calls in onDestroy; the events are handled in
        // onBusEvent.
        BusManager.getDefault().register("event_submit_order_giftcard_info", this);
        BusManager.getDefault().register("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().register("EVENT_ORDER_SEKECT_COUPON", this);
        BusManager.getDefault().register("EVENT_ORDER_SEKECT_FREE_COUPON", this);

    }

    public void checkBalance() {
        // Derived only from the launch parameters, so calling it again gives the same result.
        isBalance = parameterVo.pre_sale_type == 1;
    }

    /**
     * 初始化页面
     */
    private void initView() {
        viewExpressLayout = (LinearLayout) findViewById(R.id.address_layout);
        shopName = (TextView) findViewById(R.id.shop_name);
        useRemainMoneyCheckbox = (CheckBox) findViewById(R.id.ordsub_cb_use_remain);
        // Changes to the balance checkbox reach onCheckedChanged, which re-quotes.
        useRemainMoneyCheckbox.setOnCheckedChangeListener(this);
        couponLayout = (RelativeLayout) findViewById(R.id.ordsub_rl_coupons);
        couponText = (TextView) findViewById(R.id.coupon_text);
        couponHint = (TextView) findViewById(R.id.coupon_hint);

        freeCouponsLayout = (RelativeLayout) findViewById(R.id.ordsub_rl_free_coupons);
        freeCouponsStatusTextView = (TextView) findViewById(R.id.ordsub_tv_free_coupons_status);

        normalInvoiceLayout = (RelativeLayout) findViewById(R.id.ordsub_rl_invoice);
        invoiceHeaderTextView = (TextView) findViewById(R.id.ordsub_tv_invoice_type);
        normalInvoiceLayout.setOnClickListener(this);

        preSellPriceAccent = (TextView) findViewById(R.id.tv_presell_price_accent);
        textPreSellText = (TextView) findViewById(R.id.text_presell_text);
        payMoneyTextView = (TextView) findViewById(R.id.ordsub_tv_pay_money);
        subOrderButton = (Button) findViewById(R.id.ordsub_btn_sub_order);
        subOrderButton.setOnClickListener(this);

        rebateCouponLayout = findViewById(R.id.ll_order_submit_send_coupons);
        productSendCouponsList = findViewById(R.id.ll_order_submit_send_coupons_list);
        closeView = findViewById(R.id.iv_close);
        giftSubmit = findViewById(R.id.gift_submit);

        // The factory fills or configures the address block according to the pre-sale type.
        preSellOrderFactory.getAddressView(viewExpressLayout);
    }

    private void initManifest() {
        manifestRecyclerView = findViewById(R.id.recyclerView_price_manifest);
        productRecyclerView = findViewById(R.id.recyclerView_product);
        giftProductRecyclerView = findViewById(R.id.gift_product_recyclerView);

        manifestRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off in all three lists so they scroll with the outer page
        // rather than on their own.
        manifestRecyclerView.setNestedScrollingEnabled(false);
        manifestRecyclerView.setHasFixedSize(true);
        priceManifestAdapter = new PreSellManifestAdapter(this);
        manifestRecyclerView.setAdapter(priceManifestAdapter);
        priceManifestAdapter.setManifestItemClickListener(this);

        productRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        productRecyclerView.setNestedScrollingEnabled(false);
        productRecyclerView.setHasFixedSize(true);
        // The adapter caps each product count at 20 and reports count changes to
        // onDataCountChanged.
        productAdapter = new PresellProductAdapter(this, isBalance);
        productAdapter.setMaxQuantity(20);
        productAdapter.setDataCountChangeListener(this);
        productRecyclerView.setAdapter(productAdapter);

        giftProductRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        giftProductRecyclerView.setNestedScrollingEnabled(false);
        // The gift list gets its adapter later, in resetGiftLayout, and only when a reply contains
        // gift groups.
        giftProductRecyclerView.setHasFixedSize(true);

    }

    private void initListener() {
        closeView.setOnClickListener(this);
        giftSubmit.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        freeCouponsLayout.setOnClickListener(this);
        // In balance mode the address row gets no listener, so the address from the earlier order
        // cannot be changed here.
        if (!isBalance) {
            viewExpressLayout.setOnClickListener(this);
        }
    }

    /**
     * 重置界面
     */
    private void resetData() {
        // Redraws the page from the latest reply and does nothing when it is null. Several steps
        // also write back into `request`: the address id, coupon fields, free-freight fields and
        // payment flags. This keeps the next request consistent with what the server chose.
        if (response != null) {
            setAddressData();
            setProductData();
            resetGiftLayout();
            resetCouponLayout();
            resetManifest();
            coupons();
            freeCoupons();

            List<OrderOptionVo> payList = response.pay_order_list;
            if (mAdapter == null && !CollectionUtils.isEmpty(payList)) {
                RecyclerView recycleView = (RecyclerView) findViewById(R.id.rv_options);
                recycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                recycleView.setNestedScrollingEnabled(false);
                recycleView.setHasFixedSize(true);
                mAdapter = new OrderOptionMultipleAdapter(this);
                recycleView.setAdapter(mAdapter);
            }
            if (payList != null) {
                for (OrderOptionVo orders : payList) {
                    int type;
                    boolean on_off;
                    boolean is_show;
                    // Null fields fall back to type -1, which matches no case, and to false for
                    // on_off and is_show.
                    if (orders.getType() == null) {
                        type = -1;
                    } else {
                        type = orders.getType();
                    }
                    if (orders.getOn_off() == null) {
                        on_off = false;
                    } else {
                        on_off = orders.getOn_off();
                    }
                    if (orders.is_show() == null) {
                        is_show = false;
                    } else {
                        is_show = orders.is_show();
                    }

                    // For types 2, 3 and 4, the request flag follows the server's on_off while the
                    // row is shown and is forced false when it is hidden. Type 7 only changes the
                    // row's display: an amount such as "12.5" gives show_type 0 with the amount in
                    // the title, while a null, zero or unparsable amount gives show_type 1 with
                    // the generic gift card title.
                    switch (type) {
                        case 2:
                            if (is_show) {
                                request.is_use_brand_card = on_off;
                            } else {
                                request.is_use_brand_card = false;
                            }
                            break;
                        case 3:
                            if (is_show) {
                                request.use_shopping_account = on_off;
                            } else {
                                request.use_shopping_account = false;
                            }
                            break;
                        case 7:
                            int giftCardShowType = 1;
                            if (response.gift_card_amount != null && NumberUtil.str2Double(response.gift_card_amount) > 0) {
                                giftCardShowType = 0;
                            }
                            orders.setShow_type(giftCardShowType);
                            if (giftCardShowType == 1) {
                                orders.setTitle("礼金卡");
                                orders.setContent("使用礼金卡支付");
                            } else {
                                orders.setTitle("礼金卡支付" + response.gift_card_amount + "元");
                            }
                            break;
                        case 4:
                            if (is_show) {
                                request.is_use_le_vip = on_off;
                            } else {
                                request.is_use_le_vip = false;
                            }
                            break;

                    }
                }
            }
            if (mAdapter != null) {
                mAdapter.setNewData(payList);
            }

            // The same payable amount is shown both in the highlighted price and in the bottom
            // bar.
            preSellPriceAccent.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(response.payable_amount)));
            payMoneyTextView.setText(PriceUtils.shoppingCartSizeSpan(PriceUtils.getPrice(response.payable_amount)));
            submitOrderOther.initSvip(findViewById(R.id.include_sell_other), response.order_return_list);
        }
    }

    private void setAddressData() {
        // An empty id or "0" means the server has no address, so request.address_id and the
        // address text keep their previous values.
        if (!TextUtils.isEmpty(response.lately_address_id) && !"0".equals(response.lately_address_id)) {
            request.address_id = response.lately_address_id;
            preSellOrderFactory.setAddressInfo(response.consignee_name, response.consignee_mobile, response.post_address);
        }
    }

    private void setProductData() {
        // The same list object is kept and cleared so that earlier references to `products` see
        // the new content.
        if (products == null) {
            products = new ArrayList<>();
        } else {
            products.clear();
        }
        // The shop name starts at a fixed default and is replaced only by a non-empty shop_name of
        // the first pop group.
        shopName.setText("乐商城");
        if (response.ly != null && response.ly.skulist != null && response.ly.skulist.length > 0) {

            products.addAll(Arrays.asList(response.ly.skulist));
        }

        // Products are merged in the order ly, zero groups, pop groups into one flat list. That
        // list is both shown and sent back in later requests.
        if (response.zero != null && response.zero.group_zeros != null && response.zero.group_zeros.length > 0) {
            for (int i = 0; i < response.zero.group_zeros.length; i++) {
                products.addAll(Arrays.asList(response.zero.group_zeros[i].skulist));
            }
        }

        if (response.pop != null && response.pop.group_pops != null && response.pop.group_pops.length > 0) {
            for (int i = 0; i < response.pop.group_pops.length; i++) {
                if (!TextUtils.isEmpty(response.pop.group_pops[0].shop_name)) {
                    shopName.setText(response.pop.group_pops[0].shop_name);
                }
                products.addAll(Arrays.asList(response.pop.group_pops[i].skulist));
            }
        }

        productAdapter.resetData(products);
    }

    private void resetGiftLayout() {
        if (!CollectionUtils.isEmpty(response.gift_info)) {
            if (giftProductAdapter == null) {
                giftProductAdapter = new PresellGiftProductAdapter(this);
                giftProductAdapter.setOnItemClickListener(this);
                giftProductRecyclerView.setAdapter(giftProductAdapter);
            }

            // Gift groups are matched to saved choices by index. A group with no entry gets a null
            // selectList, so choices stick only while the group order stays the same.
            for (int index = 0; index < response.gift_info.size(); index++) {
                response.gift_info.get(index).selectList = giftSkuListMap.get(index);
            }
            giftProductAdapter.resetData(response.gift_info);
        }

    }

    private void resetCouponLayout() {
        if (!CollectionUtils.isEmpty(response.send_coupons)) {
            rebateCouponLayout.setVisibility(View.VISIBLE);
            // Old chips are removed first so re-quotes don't stack duplicates.
            productSendCouponsList.removeAllViews();
            for (int i = 0; i < response.send_coupons.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setText(response.send_coupons.get(i).title);
                textView.setBackgroundResource(R.drawable.product_label_coupon);
                textView.setTextColor(getContext().getResources().getColor(R.color.le_color_text_white));
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(ViewUtil.dip2px(getContext(), 6), 0, ViewUtil.dip2px(getContext(), 6), 0);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(ViewUtil.dip2px(getContext(), 4), 0, 0, 0);
                textView.setLayoutParams(layoutParams);
                productSendCouponsList.addView(textView);
            }
            // The listener is replaced on every reset and reads the `response` field at click
            // time, so the dialog always lists the latest coupons.
            productSendCouponsList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new LeDialog.Builder(getContext()).setGravity(Gravity.BOTTOM).show(new LeDialog.UiBuilder() {
                        @Override
                        public int onLayoutInflate() {
                            return R.layout.dialog_submit_coupon_layout;
                        }

                        @Override
                        public void onViewCreated(@NotNull final Dialog dialog, @NotNull View rootView) {
                            dialog.setCanceledOnTouchOutside(true);
                            final LinearLayout couponLayout = rootView.findViewById(R.id.coupon_layout);
                            rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            couponLayout.removeAllViews();
                            for (int i = 0; i < response.send_coupons.size(); i++) {
                                View couponItemView = View.inflate(getContext(), R.layout.item_coupon_promotion_layout, null);
                                TextView coupon = couponItemView.findViewById(R.id.tag);
                                coupon.setText(response.send_coupons.get(i).tag);
                                TextView count = couponItemView.findViewById(R.id.count);
                                TextView content = couponItemView.findViewById(R.id.content);
                                TextView couponMore = couponItemView.findViewById(R.id.more);
                                couponMore.setVisibility(View.GONE);
                                // The count appears only for more than one coupon. For example,
                                // num 3 shows "x3", and num 1 hides the count view.
                                if (response.send_coupons.get(i).num > 1) {
                                    count.setText("x" + response.send_coupons.get(i).num);
                                } else {
                                    count.setVisibility(View.GONE);
                                }
                                content.setText(response.send_coupons.get(i).coupon_desc);
                                couponLayout.addView(couponItemView);
                            }
                        }
                    });
                }
            });
        } else {
            rebateCouponLayout.setVisibility(View.GONE);
        }
    }

    private void resetManifest() {
        if (!CollectionUtils.isEmpty(response.manifest)) {
            // Only non-balance orders mark the freight row ("运费") with a tip icon and 6 of
            // padding, matching onManifestItemClick, which opens the freight rule only for them.
            if (!isBalance) {
                for (PriceManifestVo vo : response.manifest) {
                    if ("运费".equals(vo.status_desc)) {
                        vo.tipId = R.drawable.public_tip_gray;
                        vo.tipPadding = 6;
                    }
                }
            }
            priceManifestAdapter.resetData(response.manifest);
        }
    }

    /**
     * 可用与不可用优惠券
     */
    private void coupons() {
        // The label shows the usable count; for example, 3 coupons gives "3张可用" in the accent
        // color. setCoupons then applies the server-chosen coupon to the request. With none
        // usable, the label reads "无可用" and the request's coupon fields are left unchanged.
        List<Coupon> useableCoupons = response.useable_list;
        this.useableCoupons = useableCoupons;
        unUseableCoupons = response.un_useable_list;
        if (useableCoupons != null && useableCoupons.size() > 0) {
            couponText.setText(useableCoupons.size() + "张可用");
            couponText.setTextColor(this.getResources().getColor(R.color.le_color_text_accent));
            setCoupons(response.coupons);
        } else {
            couponText.setTextColor(this.getResources().getColor(R.color.le_color_text_primary));
            couponText.setText("无可用");
        }
    }

    /**
     * 包邮券
     */
    private void freeCoupons() {
        // With usable free-freight coupons, the server's pick in free_freight_coupons is applied
        // and the row is shown. Otherwise the row is shown with "无可用" only if unusable ones exist.
        // Free freight is also turned off in the request ("1") and the coupon list is reset.
        boolean hasFreeFreight = !CollectionUtils.isEmpty(response.free_freight_list);
        boolean hasUnusableFreeFreight = !CollectionUtils.isEmpty(response.un_useable_free_freight_list);
        if (hasFreeFreight) {
            setFreeCoupon(response.free_freight_coupons);
            freeCouponsLayout.setVisibility(View.VISIBLE);
        } else {
            if (hasUnusableFreeFreight) {
                //不可用包邮券数量大于0
                freeCouponsLayout.setVisibility(View.VISIBLE);
                freeCouponsStatusTextView.setText("无可用");
            } else {
                freeCouponsLayout.setVisibility(View.GONE);
            }
            request.use_free_freight = "1";
            request.use_coupon_list = setRequestUseCouponList(null);
        }
    }

    /**
     * 提示去完善收货地址
     */
    public void improveAddress() {

        // The positive button opens address management preselected with the reply's
        // lately_address_id. The negative button only closes the dialog.
        AlertDialog builder = DialogBuilder.buildAlertDialog(this, "", "去完善收货地址？").create();
        builder.setButton(AlertDialog.BUTTON_POSITIVE, "好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.cancel();
                AddressManageActivity.instance(OrderSubmitPreSellActivity.this, true, response.lately_address_id);
            }
        });
        builder.setButton(AlertDialog.BUTTON_NEGATIVE, "不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                builder.cancel();
            }
        });
        builder.show();
    }

    /**
     * operatingType picks which error field to read: 0 and 2 read error_product_list, 1 reads
     * errorProducts, and any other value converts error_sku_maps. The quote passes 0 and the
     * submit passes 1. A missing field gives an empty list, but the dialog still opens. A null
     * reply or body shows nothing.
     */
    private void orderProductShortage(OrderInvalidResponse response, int operatingType) {
        if (response != null && response.body != null) {
            List<OrderInvalidResponse.ErrorProduct> errorProducts = null;
            if (operatingType == 0) {
                if (response.body.error_product_list != null) {
                    errorProducts = Arrays.asList(response.body.error_product_list);
                }
            } else if (operatingType == 1) {
                if (response.body.errorProducts != null) {
                    errorProducts = Arrays.asList(response.body.errorProducts);
                }
            } else if (operatingType == 2) {
                if (response.body.error_product_list != null) {
                    errorProducts = Arrays.asList(response.body.error_product_list);
                }
            } else {
                if (response.body.error_sku_maps != null) {
                    errorProducts = coverList(Arrays.asList(response.body.error_sku_maps));
                }
            }

            if (errorProducts == null) {
                errorProducts = new ArrayList<>();
            }

            showOrderSubmitShortageDialog(operatingType, errorProducts);
        }

    }

    /**
     * Copies each exchange-product error into an ErrorProduct (product_name to marketing_title,
     * main_img to image, price to sale_price) so the shortage dialog handles a single type.
     */
    private List<OrderInvalidResponse.ErrorProduct> coverList(List<OrderInvalidResponse.ErrorExchangeProduct> errorExchangeProducts) {
        List<OrderInvalidResponse.ErrorProduct> errorProductList = new ArrayList<>();
        for (OrderInvalidResponse.ErrorExchangeProduct errorExchangeProduct : errorExchangeProducts) {
            OrderInvalidResponse.ErrorProduct errorProduct = new OrderInvalidResponse.ErrorProduct();
            errorProduct.qty = errorExchangeProduct.qty;
            errorProduct.marketing_title = errorExchangeProduct.product_name;
            errorProduct.image = errorExchangeProduct.main_img;
            errorProduct.sale_price = errorExchangeProduct.price;
            errorProduct.marketing_title = errorExchangeProduct.product_name;
            errorProduct.marketing_title = errorExchangeProduct.product_name;
            errorProduct.cart_product_type = errorExchangeProduct.cart_product_type;
            errorProduct.error_msg = errorExchangeProduct.error_msg;
            errorProductList.add(errorProduct);
        }
        return errorProductList;
    }

    public void showOrderSubmitBackDialog() {
        if (orderSubmitBackDialog == null) {
            orderSubmitBackDialog = new OrderSubmitAddressDialog(getContext());
        }
        orderSubmitBackDialog.setMessage("商品库存有限，您确定不再想想吗？");
        orderSubmitBackDialog.setLeftMessage("去意已决");
        orderSubmitBackDialog.setRightMessage("再想想");
        orderSubmitBackDialog.show();
        // onClickCancel dismisses and closes the screen, while onClickAddress only dismisses. The
        // listener is attached after show() and replaced on each call.
        orderSubmitBackDialog.setOrderSubmitCliickListener(new OrderSubmitAddressDialog.OnOrderSubmitClickListener() {
            @Override
            public void onClickAddress() {
                if (orderSubmitBackDialog != null) {
                    orderSubmitBackDialog.dismiss();
                }
            }

            @Override
            public void onClickCancel() {
                if (orderSubmitBackDialog != null) {
                    orderSubmitBackDialog.dismiss();
                }
                finish();
            }
        });
    }

    private void showOrderSubmitShortageDialog(int operatingType, List<OrderInvalidResponse.ErrorProduct> products) {
        // A new dialog is built each time, and both of its buttons only dismiss it.
        OrderSubmitShortageDialog orderSubmitShortageDialog = new OrderSubmitShortageDialog(this, products, operatingType);
        orderSubmitShortageDialog.setSubmit("重新选购");
        orderSubmitShortageDialog.setMessage("以下商品库存不足");
        orderSubmitShortageDialog.show();
        orderSubmitShortageDialog.setOrderSubmitCliickListener(new OrderSubmitShortageDialog.OnOrderSubmitClickListener() {
            @Override
            public void onClickSubmit() {
                orderSubmitShortageDialog.dismiss();

            }

            @Override
            public void onClickClose() {
                orderSubmitShortageDialog.dismiss();

            }
        });
    }

    /**
     * Toggles the gift picker by sliding layout_list_container over 300 ms. The distance is the
     * content height plus 120dp; for example, 800px plus 360px at density 3 gives 1160px. A
     * visible panel slides down and then becomes INVISIBLE. A hidden panel is made visible and
     * slides up from that offset, after its fragment data and limit are refreshed for the current
     * gift group.
     */
    private void openOrCloseView(ArrayList<? extends ProductBaseVo> products) {

        View contentView = findViewById(R.id.content_layout);
        View targetView = findViewById(R.id.layout_list_container);
        int height = ViewUtil.dip2px(getContext(), 120);

        final int measuredHeight = contentView.getMeasuredHeight() + height;
        TranslateAnimation translateAnimation = null;
        if (contentView.getVisibility() == View.VISIBLE) {
            translateAnimation = new TranslateAnimation(0, 0, 0, measuredHeight);
            translateAnimation.setAnimationListener(new AnimationListenerImpl() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    ViewUtil.setViewVisibility(View.INVISIBLE, contentView);
                    // On the first close with exchange-type products (product_type 1), the
                    // exchange tip is hidden after 2 seconds. This reads products.get(0), so the
                    // list must not be empty here.
                    if (isFirst && products.get(0).product_type == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isFirst = false;
                                findViewById(R.id.tv_exchange_tip).setVisibility(View.GONE);
                            }
                        }, 2000L);
                    }
                }
            });

        } else {
            translateAnimation = new TranslateAnimation(0, 0, measuredHeight, 0);
            ViewUtil.setViewVisibility(View.VISIBLE, contentView);
            if (products != null && !products.isEmpty()) {
                // The fragment is created once. Later openings reuse exchangeFragment and push the
                // new products into it with resetData.
                if (findFragment(ExchangeProductFragment.class) == null) {
                    initExchangeFragment(products);
                }
            }
            // The group's optional_max_num text is parsed as the selection limit; "2" allows two
            // gifts. A blank value leaves the fragment's earlier data and limit in place.
            if (!CollectionUtils.isEmpty(response.gift_info) && !TextUtils.isEmpty(response.gift_info.get(giftPosition).optional_max_num)) {
                exchangeFragment.resetData(products);
                exchangeFragment.setMaxQuantity(Integer.parseInt(response.gift_info.get(giftPosition).optional_max_num));
            }
        }
        translateAnimation.setDuration(300);
        targetView.startAnimation(translateAnimation);
        // Clicking the dimmed content area toggles the panel again with the same products.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseView(products);
            }
        });
    }

    private void initExchangeFragment(ArrayList<? extends ProductBaseVo> list) {
        exchangeFragment = new ExchangeProductFragment();
        exchangeFragment.setHideNavigationController(true);
        // The fragment's type comes from the first product, so callers pass a non-empty list.
        exchangeFragment.setType(list.get(0).product_type);
        if (!CollectionUtils.isEmpty(response.gift_info) && !TextUtils.isEmpty(response.gift_info.get(giftPosition).optional_max_num)) {
            exchangeFragment.setMaxQuantity(Integer.parseInt(response.gift_info.get(giftPosition).optional_max_num));
        }
        exchangeFragment.setMeetPromotion(true);
        exchangeFragment.setShowLimitCountDesc(true);
        final TextView selectedCount = findViewById(R.id.item_order_count);
        exchangeFragment.setCheckedListener(new ExchangeProductAdapter.OnCheckedChangeListener() {
            @Override
            public void onChanged(int checkedCount) {
                if (selectedCount.getVisibility() != View.VISIBLE) {
                    selectedCount.setVisibility(View.VISIBLE);
                }
                Formatter formatter = new Formatter();
                // Shows the checked count against the limit; for example, 1 of 2 gives "已选择1/2件".
                formatter.format("已选择%d/%d件", checkedCount, exchangeFragment.getMaxQuantity());
                selectedCount.setText(formatter.toString());
            }
        });
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_PRODUCT_LIST", list);
        exchangeFragment.setArguments(bundle);
        // The products go through the "INTENT_PRODUCT_LIST" argument, and the fragment is loaded
        // into list_content.
        mDelegate.loadRootFragment(R.id.list_content, exchangeFragment, false, false);
    }

    /**
     * 点了确认下单
     */
    private void subPreSellOrder(String verificationCode) {
        getDialogHUB().showTransparentProgress();
        request.form_token = response.form_token;
        skulist.clear();
        skulist.addAll(products);
        skulist.addAll(transProductVo2Refresh());
        request.skulist = skulist;
        request.verification_code = verificationCode;
        OrderOperation.subPreSellBalanceOrFullOrder(this, request, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String responseJson, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(responseJson, httpContext);
                getDialogHUB().dismiss();
                // This local `response` is the submit result and hides the quote field of the same
                // name within this callback.
                PreSellSubmitOrderSuccessResponse response = (PreSellSubmitOrderSuccessResponse) httpContext.getResponseObject();
                if (response == null || httpContext.code != LeConstant.CODE.CODE_OK) {
                    if (httpContext.code == 6002019) {
                        OrderInvalidResponse orderInvalidResponse = GsonHelper.build().fromJson(httpContext.getResponse(), OrderInvalidResponse.class);
                        orderProductShortage(orderInvalidResponse, 1);
                    } else if (httpContext.code == 100711) {
                        new ImageCodeDialog.Companion.Builder(getActivity())
                                .setRequestType("preSaleAllto")
                                .setSubmitClick((imageCode, dialog) -> {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    getDialogHUB().showTransparentProgress();
                                    subPreSellOrder(imageCode);
                                    return null;
                                })
                                .build().show();
                    }
                } else {
                    ConfirmOrder confirmOrder = new ConfirmOrder();
                    confirmOrder.serial_num = response.serial_num;
                    confirmOrder.payable_amount = response.payable_amount;

                    // The amount is parsed as a float. Any positive value such as "0.01" goes to
                    // the cashier. "0.00" goes straight to the success screen with
                    // orderPayProductType "4". Both paths close this screen.
                    if (Float.parseFloat(confirmOrder.payable_amount) > 0) {
                        Intent intentPay = new Intent();
                        intentPay.putExtra("confirm_order", confirmOrder);
                        OrderCashierActivity.push(getActivity(), intentPay);
                        finish();
                    } else {//无需支付，直接进入支付成功
                        Intent intent = new Intent();
                        intent.putExtra("confirm_order", confirmOrder);
                        intent.putExtra("orderPayProductType", "4");
                        pushActivity(OrderPaySuccessActivity.class, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onManifestItemClick(int sortNum, String statusDesc) {
        // Finds the manifest row with the clicked sort_num and acts only when the clicked label is
        // the freight label. In balance mode the match ends the loop without navigating.
        for (PriceManifestVo vo : response.manifest) {
            if (vo.sort_num == sortNum && "运费".equals(statusDesc)) {
                if (!isBalance) {
                    NavigationUtil.navigationTo(getContext(), OrderSubmitFreightRuleActivity.class);
                }
                break;
            }
        }
    }

    /**
     * 支付选项勾选状态变化
     *
     * @param type 操作类型
     */
    @Override
    public void onCheckClickListener(@Nullable Integer type, boolean checked) {
        // Each option type sets one request field and re-quotes; null and unknown types are
        // ignored. Types 2 and 3 exclude each other: checking the brand card clears the shopping
        // account and the reverse. Types 6 and 7 use the inverted strings, so checked becomes "0".
        if (type == null) {
            return;
        }
        switch (type) {
            case 1:
                request.is_use_first_fee = checked;
                getPreSellOrderData();
                break;
            case 2:
                request.is_use_brand_card = checked;
                if (checked) {
                    request.use_shopping_account = false;
                }
                getPreSellOrderData();
                break;
            case 3:
                request.use_shopping_account = checked;
                if (checked) {
                    request.is_use_brand_card = false;
                }
                getPreSellOrderData();
                break;
            case 4:
                request.is_use_le_vip = checked;
                getPreSellOrderData();
                break;
            case 5:
                request.is_use_share_earning = checked;
                getPreSellOrderData();
                break;
            case 6:
                request.use_cash_money = checked ? "0" : "1";
                getPreSellOrderData();
                break;
            case 7:
                request.use_gift_card = checked ? "0" : "1";
                getPreSellOrderData();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Same inverted mapping as option types 6 and 7, driven by the checkboxes instead of
        // option rows.
        switch (buttonView.getId()) {
            case R.id.ordsub_cb_use_remain://是否使用余额支付
                request.use_cash_money = isChecked ? "0" : "1";
                getPreSellOrderData();
                break;
            case R.id.ordsub_cb_use_giftcard://是否使用礼金卡
                request.use_gift_card = isChecked ? "0" : "1";
                getPreSellOrderData();
                break;
        }
    }

    @Override
    public void onDataCountChanged(int count) {
        // When the count reaches 1, all saved gift choices are dropped before re-quoting, so the
        // next request carries no gifts.
        if (count == 1) {
            giftSkuListMap.clear();
        }
        getPreSellOrderData();
    }

    @Override
    protected boolean onPressBackMenu() {
        // Returning true consumes the back press so the confirmation dialog decides whether to
        // leave.
        showOrderSubmitBackDialog();
        return true;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.address_layout://地址
                // With a known latest address id, the user picks from existing addresses;
                // otherwise the new-address form opens.
                if (response != null && !TextUtils.isEmpty(response.lately_address_id)) {
                    AddressManageActivity.instance(this, true, response.lately_address_id);
                } else {
                    AddressNewActivity.instance(this, "order");
                }
                break;
            case R.id.ordsub_rl_coupons://选择优惠券
                // The selector gets the current coupon id and both coupon lists. It answers
                // through the EVENT_ORDER_SEKECT_COUPON bus event rather than a result.
                Intent intent = new Intent(this, SelectCouponActivity.class);
                intent.putExtra("selected_coupon_id", request.coupon_id);
                intent.putExtra("jump_coupon", "select");
                intent.putExtra("coupon_detail", (Serializable) useableCoupons);
                intent.putExtra("un_coupon_detail", (Serializable) unUseableCoupons);
                pushActivity(intent);
                break;
            case R.id.ordsub_rl_free_coupons://选择包邮券
                Intent freeIntent = new Intent(this, SelectCouponActivity.class);
                // The free-freight selector also receives request.coupon_id and answers through
                // EVENT_ORDER_SEKECT_FREE_COUPON.
                freeIntent.putExtra("selected_coupon_id", request.coupon_id);
                freeIntent.putExtra("jump_coupon", "free");
                freeIntent.putExtra("coupon_detail", (Serializable) response.free_freight_list);
                freeIntent.putExtra("un_coupon_detail", (Serializable) response.un_useable_free_freight_list);
                pushActivity(freeIntent);
                break;
            case R.id.ordsub_rl_invoice://发票信息
                // Request code 1 must match the check in onActivityResult.
                OrderInvoiceActivity.pushActivityForResult(this, 1, invoiceInfo, invoiceCompanyInfo, false);
                break;
            case R.id.ordsub_rl_giftcard_unactived://绑定礼金卡
                pushActivity(OrderEditGiftCardActivity.class);
                break;
            case R.id.ordsub_btn_sub_order://提交预售订单
                subPreSellOrder(null);
                break;
            case R.id.iv_close:
                // Toggles the picker for the current gift group; nothing happens when there are no
                // gift groups or no gift SKUs.
                if (!CollectionUtils.isEmpty(response.gift_info) && !CollectionUtils.isEmpty(response.gift_info.get(giftPosition).gift_sku_list)) {
                    openOrCloseView(transProductVo(response.gift_info.get(giftPosition).gift_sku_list));
                }
                break;
            case R.id.gift_submit:
                // Saves the fragment's selection under the current group. An empty selection
                // clears that gift row and closes the panel without a re-quote. A non-empty one
                // updates the row, closes the panel and re-quotes so the gifts are sent.
                giftSkuListMap.put(giftPosition, exchangeFragment.getSelectedItem());
                if (CollectionUtils.isEmpty(giftSkuListMap.get(giftPosition))) {
                    giftProductAdapter.clearItemData(giftPosition);
                    openOrCloseView(transProductVo(response.gift_info.get(giftPosition).gift_sku_list));
                } else {
                    giftProductAdapter.resetItemGift(this.giftPosition, giftSkuListMap.get(giftPosition));
                    openOrCloseView(transProductVo(response.gift_info.get(giftPosition).gift_sku_list));
                    getPreSellOrderData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the invoice screen's OK result is handled. The request fields are built first, then
        // the label is updated.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            invoiceInfo = data.getParcelableExtra("BUNDLE_INVOICE_INFO");
            invoiceCompanyInfo = data.getParcelableExtra("BUNDLE_INVOICE_COMPANY_INFO");
            createInvoiceRequestParams();
            setInvoice();
        }
    }

    @Override
    public void onBusEvent(String event, Object data) {
        // Each event's data is cast to the type its sender posts. Every branch ends in a re-quote
        // so the page shows the new choice.
        switch (event) {
            case "event_submit_order_giftcard_info"://选择礼金卡返回
                GiftCardInfo giftCardInfo = (GiftCardInfo) data;
                request.card_num = giftCardInfo.cardNum;
                request.card_password = giftCardInfo.cardPwd;
                getPreSellOrderData();
                break;
            case "EVENT_ORDER_SEKECT_COUPON"://选择优惠券返回
                Coupon coupon = (Coupon) data;
                // setAccountBalance runs first so clearing the coupon (null) while balance is
                // checked keeps balance on before setCoupons updates the coupon fields.
                setAccountBalance(coupon);
                setCoupons(coupon);
                getPreSellOrderData();
                break;
            case "EVENT_ORDER_SEKECT_FREE_COUPON"://选择包邮券返回
                Coupon freeCoupon = (Coupon) data;
                setFreeCoupon(freeCoupon);
                getPreSellOrderData();
                break;
            case "EVENT_ADD_LATEST_ADDRESS"://新增地址返回
                AddressVo latestAddress = (AddressVo) data;
                // An empty address id keeps the previous address, but the page is still re-quoted.
                if (!FieldUtil.isEmpty(latestAddress.address_id)) {
                    request.address_id = latestAddress.address_id;
                }
                getPreSellOrderData();
                break;
        }
    }

    /**
     * 设置余额使用情况
     */
    public void setAccountBalance(Coupon selectedValue) {
        // Acts only when the coupon was cleared and the balance box is checked; the flags are then
        // set to use balance and no coupon.
        if (selectedValue == null && useRemainMoneyCheckbox.isChecked()) {
            request.use_cash_money = "0";
            request.use_coupon = "1";
        }
    }

    public void setCoupons(Coupon selectedValue) {
        // A null coupon clears coupon_id and promotion and sets use_coupon to "1" but leaves the
        // label text unchanged. promotion is the negation of the coupon's exclusion flag.
        boolean hasSelectedCoupon = selectedValue != null;
        request.use_coupon = hasSelectedCoupon ? "0" : "1";
        request.coupon_id = hasSelectedCoupon ? selectedValue.id : null;
        request.promotion = hasSelectedCoupon ? !selectedValue.exclusion : null;
        if (hasSelectedCoupon && !TextUtils.isEmpty(selectedValue.value)) {
            String price;
            // For coupon_type 0 with coupon_value_type 2 the raw value text is shown as is; every
            // other coupon goes through PriceUtils.getPrice.
            if (selectedValue.coupon_type == 0 && selectedValue.coupon_value_type == 2) {
                price = selectedValue.value;
            } else {
                price = PriceUtils.getPrice(selectedValue.value);
            }
            couponText.setText(price);
        }
    }

    public void setFreeCoupon(Coupon freeCouponVo) {
        boolean hasSelectedCoupon = freeCouponVo != null;
        // Writes the free-freight flag ("0" when a coupon is chosen), the coupon list and the
        // status label and color in one place, so they stay in step.
        request.use_free_freight = hasSelectedCoupon ? "0" : "1";
        request.use_coupon_list = setRequestUseCouponList(freeCouponVo);
        freeCouponsStatusTextView.setText(hasSelectedCoupon ? "已使用包邮劵" : "请选择");
        freeCouponsStatusTextView.setTextColor(hasSelectedCoupon ? this.getResources().getColor(R.color.le_color_text_accent) : this.getResources().getColor(R.color.le_color_text_primary));
    }

    /**
     * 去除同一类型的券，留下最后选中的
     */
    public ArrayList<Coupon> setRequestUseCouponList(Coupon selectedValue) {
        // The list is built fresh on each call, so the result is empty for null and otherwise
        // holds only the given coupon.
        ArrayList<Coupon> couponArrayList = new ArrayList<>();
        for (int i = 0; i < couponArrayList.size(); i++) {
            if (selectedValue == null) {
                if (couponArrayList.get(i).coupon_type == 1) {
                    couponArrayList.remove(i);
                }
            } else if (selectedValue.coupon_type != 2) {
                if (couponArrayList.get(i).coupon_type == selectedValue.coupon_type) {
                    couponArrayList.remove(i);
                }
            } else {
                if (couponArrayList.get(i).coupon_type == selectedValue.coupon_type && couponArrayList.get(i).coupon_id.equals(selectedValue.coupon_id)) {
                    couponArrayList.remove(i);
                }
            }
        }
        if (selectedValue != null) {
            couponArrayList.add(selectedValue);
        }

        return couponArrayList;
    }

    public void setInvoice() {
        // Exits only when both are null; otherwise invoiceInfo is read directly.
        if (invoiceInfo == null && invoiceCompanyInfo == null) {
            return;
        }
        String invoiceTitleString = "";
        int type = invoiceInfo.getHeader_index();
        // header_index 0 means no invoice, 1 gives the electronic prefix and any other value the
        // paper one. The detail is the company title only for a company invoice with company info
        // present. For example, header 1, type index 1 and title "X" gives "电子-X".
        if (type == 0) {
            invoiceTitleString = "不开发票";
        } else {
            String typeString = type == 1 ? "电子" : "纸质";

            String detailString;
            if (invoiceInfo.invoice_type_index == 0) {
                detailString = invoiceInfo.invoice_type;
            } else {
                detailString = invoiceCompanyInfo == null
                        ? invoiceInfo.invoice_type
                        : invoiceCompanyInfo.invoice_title;
            }

            invoiceTitleString = typeString + "-" + detailString;
        }
        invoiceHeaderTextView.setText(invoiceTitleString);
    }

    /**
     * 发票请求参数
     */
    private void createInvoiceRequestParams() {
        String invoice_title = null;
        String invoice_content = null;
        Integer invoice_id = null;

        // With header_index 0 the title and content stay null. invoice_id is set only for a
        // company invoice (invoice_type_index 1) that has company info.
        if (invoiceInfo != null) {
            int header_index = invoiceInfo.getHeader_index();
            invoice_title = header_index == 0 ? null : invoiceInfo.invoice_type;
            invoice_content = header_index == 0 ? null : invoiceInfo.getContent();
            if (header_index != 0 && invoiceInfo != null && invoiceInfo.invoice_type_index == 1
                    && invoiceCompanyInfo != null) {
                invoice_id = invoiceCompanyInfo.invoice_id;
            }
        }
        int invoice_type_index = invoiceInfo == null ? 0 : invoiceInfo.getHeader_index();
        request.invoice_id = invoice_id;//index=1时设置
        request.invoice_title = invoice_title;
        request.invoice_content = invoice_content;
        // The request type is 0 for no invoice and 2 for any invoice. The company info is copied
        // whether or not it applies.
        request.invoice_type = invoice_type_index == 0 ? 0 : 2;
        request.invoice_company = invoiceCompanyInfo;
    }

    public ArrayList<ProductBaseVo> transProductVo(List<RefreshCartsInfo> refreshCartsInfoList) {
        return transProductVo(refreshCartsInfoList, null);
    }

    public ArrayList<RefreshCartsInfo> transProductVo2Refresh() {
        // Flattens every saved gift choice into cart entries so gifts travel in skulist next to
        // the products. Stock text is parsed, so "15" becomes 15; a null stock keeps the default.
        // The order follows HashMap iteration, not the gift group order.
        Iterator<Map.Entry<Integer, List<ProductBaseVo>>> iterator = giftSkuListMap.entrySet().iterator();
        ArrayList<RefreshCartsInfo> refreshCartsInfos = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<ProductBaseVo>> next = iterator.next();
            for (ProductBaseVo vo : next.getValue()) {
                RefreshCartsInfo info = new RefreshCartsInfo();
                info.img = vo.image;
                info.qty = vo.quantity;
                info.sku = vo.sku;
                info.product_type = vo.product_type;
                info.marketing_title = vo.marketing_title;
                info.product_status = vo.product_status;
                info.promotion_id = vo.promotion_id;
                if (vo.stock != null) {
                    info.stock = Integer.parseInt(vo.stock);
                }
                refreshCartsInfos.add(info);
            }
        }

        return refreshCartsInfos;
    }

    /**
     * Converts gift SKUs into picker items. An empty or null input returns null. When earlier
     * choices are given, is_check and quantity are restored from them by sku, so reopening the
     * picker shows the last selection.
     */
    public ArrayList<ProductBaseVo> transProductVo(List<RefreshCartsInfo> refreshCartsInfoList, List<ProductBaseVo> productVos) {
        if (CollectionUtils.isEmpty(refreshCartsInfoList)) {
            return null;
        }
        Map<String, ProductBaseVo> productBaseVoMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(productVos)) {
            for (ProductBaseVo vo : productVos) {
                productBaseVoMap.put(vo.sku, vo);
            }
        }
        ArrayList<ProductBaseVo> productBaseVoList = new ArrayList<>();
        for (RefreshCartsInfo info : refreshCartsInfoList) {
            ProductBaseVo vo = new ProductBaseVo();
            vo.image = info.img;
            vo.quantity = info.qty;
            vo.marketing_title = info.marketing_title;
            vo.product_status = info.product_status;
            vo.product_type = info.product_type;
            vo.sku = info.sku;
            vo.stock = String.valueOf(info.stock);
            vo.promotion_id = info.promotion_id;

            ProductBaseVo productBaseVo = productBaseVoMap.get(info.sku);
            if (productBaseVo != null) {
                vo.is_check = productBaseVo.is_check;
                vo.quantity = productBaseVo.quantity;
            }
            productBaseVoList.add(vo);
        }
        return productBaseVoList;
    }

    /**
     * 页面加载接口
     */
    private void getPreSellOrderData() {
        // Clearing isFirst here means a later error retry takes the normal path instead of
        // resending only the pre-sale product.
        isFirst = false;
        getPreSellOrderData(false);
    }

    /**
     * 页面加载接口，asyn 为 true 时提交预售商品本身
     */
    private void getPreSellOrderData(boolean asyn) {
        // The first load (true) shows a full progress, turns coupons off and sends only
        // preSellProduct. Later loads use a transparent progress and send `products`, so they rely
        // on a prior successful reply having filled it. Chosen gifts and the last form_token are
        // added in both cases.
        skulist.clear();
        if (asyn) {
            getDialogHUB().showProgress();
            request.use_coupon = "1";
            skulist.add(preSellProduct);
        } else {
            getDialogHUB().showTransparentProgress();
            skulist.addAll(products);
        }
        if (response != null) {
            request.form_token = response.form_token;
        }
        skulist.addAll(transProductVo2Refresh());
        request.skulist = skulist;
        OrderOperation.getBalanceOrFullPreSellOrder(OrderSubmitPreSellActivity.this, request, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String responseJson, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(responseJson, httpContext);
                getDialogHUB().dismiss();
                response = (NewPreSellSubmitOrderResponse) httpContext.getResponseObject();

                int code = httpContext.code;
                // CODE_OK and the listed codes all count as a usable reply and redraw the page.
                // Code 6002017 shows a notice and closes on confirm. Codes 6001002, 6001003 and
                // 6001007 close at once, and 6001004 does nothing. Any other code shows an error
                // view whose retry repeats the current path.
                if (response == null || (code != LeConstant.CODE.CODE_OK && code != 6001001 &&
                        code != 6001005 && code != 6001006 &&
                        code != 6001000 && code != 6001008 &&
                        code != 6001009 && code != 6001010 &&
                        code != 6002019
                )) {
                    if (code == 6002017) {
                        AlertDialog dialog = DialogBuilder.buildAlertDialog(getContext(), "", "预售已结束，请您重新选购").create();
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                finish();
                            }
                        });
                        dialog.show();
                    } else if (code == 6001002 || code == 6001003 || code == 6001007) {
                        finish();
                    } else if (code != 6001004) {
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPreSellOrderData(isFirst);
                            }
                        });
                    }
                } else {
                    // With code 6001005 and no saved address, a non-balance order asks the user to
                    // complete the address before the page is redrawn.
                    if (code == 6001005 && !isBalance && (TextUtils.isEmpty(response.lately_address_id) || "0".equals(response.lately_address_id))) {
                        improveAddress();
                    }

                    resetData();
                    // The page is redrawn first, then the shortage dialog (type 0) is shown over
                    // it.
                    if (code == 6002019) {
                        OrderInvalidResponse orderInvalidResponse = GsonHelper.build().fromJson(httpContext.getResponse(), OrderInvalidResponse.class);
                        orderProductShortage(orderInvalidResponse, 0);
                    }
                    isFirst = false;
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, List<RefreshCartsInfo> skuInfos, List<ProductBaseVo> selectList) {
        // Remembers the group so gift_submit and iv_close act on it, then opens the picker with
        // that group's earlier choices.
        giftPosition = position;
        openOrCloseView(transProductVo(skuInfos, selectList));
    }

    @Override
    public void onItemClickListener(@Nullable Integer goodsId) {
        // Option type 7 is the gift card row, so clicking it opens the gift card page. The result
        // comes back through event_submit_order_giftcard_info.
        if (goodsId == 7) {
            pushActivity(OrderEditGiftCardActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same four keys as the register calls in onCreate.
        BusManager.getDefault().unRegister("event_submit_order_giftcard_info", this);
        BusManager.getDefault().unRegister("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().unRegister("EVENT_ORDER_SEKECT_COUPON", this);
        BusManager.getDefault().unRegister("EVENT_ORDER_SEKECT_FREE_COUPON", this);
    }

}
