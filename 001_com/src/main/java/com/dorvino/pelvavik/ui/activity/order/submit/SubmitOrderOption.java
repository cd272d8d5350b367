/*
 * Links the payment and discount options of the order confirmation screen to two request objects,
 * a refresh request and a submit request, and keeps their flags in step with what the user picks.
 * initView must run first to find the views and attach listeners. initOption then takes each
 * server response, fills the option adapter and the fixed rows, and writes the server's defaults
 * into both requests. Checkbox changes, adapter callbacks and row clicks update the same request
 * fields and then call RefreshOrderRequest on the host, which every handler assumes is an
 * OrderSubmitBaseActivity. Coupon choices are also kept in the shared useCouponList, and the
 * requests are given that list's reference.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo;
import com.dorvino.pelvavik.model.InvoiceInfo;
import com.dorvino.pelvavik.model.OrderOptionVo;
import com.dorvino.pelvavik.model.RedAmountItemVo;
import com.dorvino.pelvavik.model.RedAmountVo;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.model.ShoppingBagInfoVo;
import com.dorvino.pelvavik.model.ShoppingBagVo;
import com.dorvino.pelvavik.model.request.RefreshOrderTrueRequest;
import com.dorvino.pelvavik.model.request.SubmitOrderRequest;
import com.dorvino.pelvavik.ui.activity.order.OrderEditGiftCardActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderInvoiceActivity;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dorvino.pelvavik.ui.fragment.order.ExchangeCouponListActivity;
import com.dorvino.pelvavik.ui.fragment.order.OrderUtils;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.CountView;
import com.pelvavik.library.le_library.model.Coupon;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 在确认订单中与显示和选择相关方法
 */
public class SubmitOrderOption implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, Callback, BusEventObserver {
    /**
     * Value of Coupon.coupon_type that setRequestUseCouponList removes from the list when it is
     * called with null, as it is when a free-freight coupon is dropped.
     */
    public static final int COUPON_TYPE_FREE = 1;

    /**
     * Value of coupon_type for which setRequestUseCouponList matches old entries by coupon_id as
     * well as type. Several coupons of this type can therefore be held at once, while every other
     * type keeps one entry.
     */
    public static final int COUPON_TYPE_EXCHANGE = 2;

    //is_use_share_earning
    private TextView commissionTextView;
    private CheckBox commissionCheckBox;
    private RelativeLayout commissionLayout;

    //使用购物卡
    private RelativeLayout shoppingCardLayout;
    private TextView shoppingCardDesView;
    private CheckBox shoppingCardCheckBox;

    //is_buy_vip
    private RelativeLayout vipCardLayout;
    private TextView vipCardSave;
    private TextView vipCardDesc;
    private CheckBox vipCardCheckBox;

    //use_le_vip
    private RelativeLayout vipCardLeLayout;
    private TextView vipCardLePrice;
    private CheckBox vipCardLeCheckBox;

    //use_coupon
    private RelativeLayout couponLayout;
    private TextView useCouponValueTextView;
    private TextView useCountCouponsTextView;
    private TextView useCouponTipsTextView;
    private boolean isCouponCancle;

    /**
     * Read by coupons(): when it is true and there are no usable coupons, use_coupon is set to
     * "1". setAccountBalance also sets it to true.
     */
    private boolean firstLoad;

    //use_free_freight
    private RelativeLayout freeCouponsLayout;
    private TextView freeCouponsStatusTextView;

    //is_use_first_fee
    private RelativeLayout firstFreeRelativeLayout;
    private TextView firstFreeInfoTextView;
    private CheckBox firstFreeCheckBox;

    //is_use_vip
    private RelativeLayout useVipRelativeLayout;
    private CheckBox userVipCheckBox;

    //use_cash_money
    private RelativeLayout accountRemainRelativeLayout;
    private TextView useRemainMoneyTextView;
    private CheckBox useRemainMoneyCheckbox;

    //use_gift_card
    private RelativeLayout giftCardActiveLayout;
    private TextView giftCardValueTextView;
    private RelativeLayout giftCardUnactiveLayout;
    private TextView giftcardSwitchTextView;


    //invoice
    private RelativeLayout normalInvoiceLayout;
    private TextView invoiceHeaderTextView;

    //exchangeCouponLayout
    private RelativeLayout exchangeCouponLayout;
    private TextView exchangeCouponUsedCount;

    /**
     * Latest server response passed to initOption. The click handlers read its coupon lists, ids
     * and shopping bag.
     */
    private RefreshOrderInfo refreshOrderInfo;
    /**
     * Server's is_use_vip from the latest response. The VIP check handlers ask for a refresh only
     * when the new state differs from it, so userVip setting the box to this value does not start
     * another refresh.
     */
    private boolean isFirstUseVip;
    private Context context;
    /**
     * Must be set, through setIntentType or directly, before initOption runs. Value 1 fills the
     * VIP card row, 2 hides the free-freight row, and 4 makes the bag dialog require at least one
     * checked bag.
     */
    public int intentType;
    private boolean isScanCode;

    /**
     * Shared by reference with the use_coupon_list of both requests through
     * setRequestUseCouponList, so editing it changes what both requests send. It is created in
     * initView, so nothing may call setRequestUseCouponList before that.
     */
    private ArrayList<Coupon> useCouponList;
    private List<Coupon> useableCoupons;
    /**
     * After coupons() runs, this is the same list object as refreshOrderInfo.un_useable_list, and
     * the coupon row click appends pop-up coupons to it in place.
     */
    private List<Coupon> unUseableCoupons;
    public InvoiceInfo invoiceInfo;
    public InvoiceCompanyInfoVo invoiceCompanyInfo;

    /**
     * Request code that the invoice row click passes to OrderInvoiceActivity.
     */
    public static final int CODE_FOR_START_ACTIVITY_REQUEST_CODE = 0x001;
    private boolean isHaitao;
    /**
     * Both requests are passed in by initOption. This class writes into those objects, not into
     * copies, so the caller's requests see every change.
     */
    private RefreshOrderTrueRequest refreshOrderTrueRequest;
    private SubmitOrderRequest submitOrderRequest;


    //红包
    private View redBagLayout;
    private TextView redBagAmount;


    //购物袋
    private TextView bagPrice;
    private View bagLayout;
    //is_use_brand_card
    private RelativeLayout brandCardLayout;
    private TextView brandCardDescTextView;
    private CheckBox brandCardCheckBox;

    /**
     * Adapter for the server-driven option rows. It receives this object as its Callback, so taps
     * on those rows come back to onItemClickListener and onCheckClickListener.
     */
    private OrderOptionMultipleAdapter mAdapter;

    /**
     * The context is used to inflate views and read colours. Every click and check handler casts
     * it to OrderSubmitBaseActivity, so it must be that activity.
     */
    public SubmitOrderOption(Context context) {
        this.context = context;
    }

    /**
     * Must run once before initOption: it looks up each row, creates the adapter and the coupon
     * list, and attaches the listeners. isScanCode later hides the VIP row in userVip and changes
     * the invoice text.
     */
    public void initView(View v, boolean isScanCode) {
        // Registers for ship-method events, which are delivered to onBusEvent.
        BusManager.getDefault().register("EVENT_SELECT_SHIP_METHOD", this);
        this.isScanCode = isScanCode;
        LinearLayout vOptions = v.findViewById(R.id.layout_order_submit_middle_data);
        vOptions.setVisibility(View.VISIBLE);

        RecyclerView mRv = v.findViewById(R.id.rv_options);
        mRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mAdapter = new OrderOptionMultipleAdapter(this);
        mRv.setAdapter(mAdapter);

        //红包
        redBagLayout =  v.findViewById(R.id.ll_return_red_bag);
        redBagAmount =  v.findViewById(R.id.tv_all_amount);

        useCouponList = new ArrayList<>();
        useVipRelativeLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_use_vip);
        firstFreeRelativeLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_first_free);
        accountRemainRelativeLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_account_remain);
        freeCouponsLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_free_coupons);
        giftCardUnactiveLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_giftcard_unactived);
        giftCardActiveLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_giftcard_actived);
        couponLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_coupons);
        normalInvoiceLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_invoice);

        vipCardLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_vip_card);
        vipCardLeLayout = (RelativeLayout) v.findViewById(R.id.ordsub_rl_vip_le);
        brandCardLayout = v.findViewById(R.id.ordsub_rl_brand_card);
        shoppingCardLayout = v.findViewById(R.id.rl_shopping_card_layout);

        firstFreeCheckBox = (CheckBox) v.findViewById(R.id.ordsub_cb_first_free);
        userVipCheckBox = (CheckBox) v.findViewById(R.id.ordsub_cb_use_vip);
        useRemainMoneyCheckbox = (CheckBox) v.findViewById(R.id.ordsub_cb_use_remain);
        brandCardCheckBox = v.findViewById(R.id.ordsub_cb_use_brand_card);
        useGiftCardCheckBox = (CheckBox) v.findViewById(R.id.ordsub_cb_use_giftcard);

        vipCardCheckBox = (CheckBox) v.findViewById(R.id.ordsub_cb_vip_card);
        vipCardLeCheckBox = (CheckBox) v.findViewById(R.id.ordsub_cb_use_vip_le);
        shoppingCardCheckBox = v.findViewById(R.id.cb_shopping_card_option);

        firstFreeInfoTextView = (TextView) v.findViewById(R.id.ordsub_tv_first_free);
        useRemainMoneyTextView = (TextView) v.findViewById(R.id.ordsub_tv_account_remain);

        brandCardDescTextView = v.findViewById(R.id.ordsub_tv_brand_card);
        useCouponValueTextView = (TextView) v.findViewById(R.id.ordsub_tv_coupons_value);
        useCountCouponsTextView = (TextView) v.findViewById(R.id.ordsub_tv_coupons_status);
        useCouponTipsTextView = (TextView) v.findViewById(R.id.tv_submit_coupon_tips);
        freeCouponsStatusTextView = (TextView) v.findViewById(R.id.ordsub_tv_free_coupons_status);
        giftCardValueTextView = (TextView) v.findViewById(R.id.ordsub_tv_giftcard_value);
        invoiceHeaderTextView = (TextView) v.findViewById(R.id.ordsub_tv_invoice_type);
        giftcardSwitchTextView = (TextView) v.findViewById(R.id.ordsub_tv_giftcard_switch);
        // Sets the default invoice label before any invoice data arrives. setInvoice writes the
        // same text when the header index is 0.
        invoiceHeaderTextView.setText(isScanCode?"如需纸质发票，请联系门店工作人员":"不开发票");
        vipCardSave = (TextView) v.findViewById(R.id.text_order_vip_card_save);
        vipCardDesc = (TextView) v.findViewById(R.id.text_order_vip_card_desc);
        vipCardLePrice = (TextView) v.findViewById(R.id.ordsub_tv_vip_le);
        commissionLayout = v.findViewById(R.id.rl_commission_layout);
        commissionCheckBox = v.findViewById(R.id.cb_commission);
        // The commission checkbox gets its listener here, while every other checkbox gets its
        // listener in initListener.
        commissionCheckBox.setOnCheckedChangeListener(this);
        commissionTextView = v.findViewById(R.id.tv_commission_des);
        shoppingCardDesView = v.findViewById(R.id.tv_shopping_card_des);
        exchangeCouponLayout = v.findViewById(R.id.ordsub_rl_exchange_coupons);
        exchangeCouponUsedCount = v.findViewById(R.id.ordsub_tv_exchange_coupons_value);
        bagPrice = v.findViewById(R.id.tv_bag_price);
        bagLayout = v.findViewById(R.id.ll_shopping_bag);
        // The shopping bag row opens the bag picker dialog handled in onClick.
        v.findViewById(R.id.ll_shopping_bag).setOnClickListener(this);
        recommendTextView = (TextView) v.findViewById(R.id.best_text);

        initListener();
    }

    private CheckBox useGiftCardCheckBox;
    private TextView recommendTextView;

    /**
     * Sends every checkbox change and row click to this object's onCheckedChanged and onClick,
     * which switch on the view id.
     */
    private void initListener() {
        firstFreeCheckBox.setOnCheckedChangeListener(this);
        userVipCheckBox.setOnCheckedChangeListener(this);
        useRemainMoneyCheckbox.setOnCheckedChangeListener(this);
        brandCardCheckBox.setOnCheckedChangeListener(this);
        useGiftCardCheckBox.setOnCheckedChangeListener(this);
        vipCardCheckBox.setOnCheckedChangeListener(this);
        vipCardLeCheckBox.setOnCheckedChangeListener(this);
        shoppingCardCheckBox.setOnCheckedChangeListener(this);
        couponLayout.setOnClickListener(this);
        freeCouponsLayout.setOnClickListener(this);
        exchangeCouponLayout.setOnClickListener(this);
        giftCardUnactiveLayout.setOnClickListener(this);
        giftCardActiveLayout.setOnClickListener(this);
        giftcardSwitchTextView.setOnClickListener(this);
        normalInvoiceLayout.setOnClickListener(this);
    }

    /**
     * When gift_card_amount parses above zero, marks the gift card as used ("0" in this flag means
     * use) and swaps the inactive row for the active row showing the amount. A null or zero amount
     * leaves the rows and the flag unchanged.
     */
    private void giftCard() {
        String giftCardAmount = refreshOrderInfo.gift_card_amount;
        if (giftCardAmount != null && Double.valueOf(giftCardAmount) > 0){
            refreshOrderTrueRequest.use_gift_card = "0";
            giftCardUnactiveLayout.setVisibility(View.GONE);
            giftCardActiveLayout.setVisibility(View.VISIBLE);
            giftCardValueTextView.setText("礼金卡支付" + refreshOrderInfo.gift_card_amount + "元");
        }
    }

    public boolean isCheckedFirstFree() {
        return this.firstFreeCheckBox.isChecked();
    }

    /**
     * Returns true only when the box is checked and its row is shown. A row hidden in scan-code
     * mode or for a non-VIP user counts as off.
     */
    public boolean isCheckedUseVip() {
        return this.userVipCheckBox.isChecked() && (this.useVipRelativeLayout.getVisibility() != View.GONE);
    }

    /**
     * Rebuilds the dialog's bag list, one row per ShoppingBagVo, and writes the user's choices
     * straight into those objects. The requests hold the same ShoppingBagInfoVo, so these edits
     * are sent with the next refresh.
     */
    private void buildBagList(LinearLayout listContainer, List<ShoppingBagVo> listData) {
        listContainer.removeAllViews();
        for (final ShoppingBagVo shoppingBagVo : listData) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_bag, null,false);
            CheckBox cbCheck = view.findViewById(R.id.cb_check_button);
            // The listener is attached before the setChecked call below, so that first call also
            // runs it. It only writes back the same 1 or 0 the item already had.
            cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    shoppingBagVo.setChecked(isChecked ? 1 : 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            cbCheck.setChecked(shoppingBagVo.getChecked() == 1);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(String.format("%s  %s", shoppingBagVo.getMarketing_title(), PriceUtils.getPrice(shoppingBagVo.getSale_price())));
            CountView count = view.findViewById(R.id.view_counter);
            // Keeps the quantity between 1 and 99. Plus and minus write the new count into the
            // item, but typed input is not copied into it.
            count.setLimit(1,99);

            count.setCurrentCount(shoppingBagVo.getQty());
            count.setCountViewListener(new CountView.ICountViewListener() {
                @Override
                public void onMinus(int last, int current) {
                    shoppingBagVo.setQty(current);
                }

                @Override
                public void onPlus(int last, int current) {
                    shoppingBagVo.setQty(current);
                }

                @Override
                public void onInputNumber(int last, int current) {
                }
            });
            listContainer.addView(view);
        }
    }

    /**
     * Applies one server response. All arguments are stored first, so refreshOrderInfo and the
     * flags are set even when a null request makes the method return early. Option rows are
     * adjusted and their defaults copied into the requests. The fixed rows are then filled in this
     * order: red bag, VIP, coupons, VIP card, free freight, exchange coupons and shopping bag.
     */
    public void initOption(RefreshOrderInfo refreshOrderInfo, SubmitOrderRequest submitOrderRequest, RefreshOrderTrueRequest refreshOrderTrueRequest, boolean firstLoad, boolean isHaitaoOrder, boolean isCouponCancle) {
        this.refreshOrderInfo = refreshOrderInfo;
        this.submitOrderRequest = submitOrderRequest;
        this.refreshOrderTrueRequest = refreshOrderTrueRequest;
        this.firstLoad = firstLoad;
        this.isHaitao = isHaitaoOrder;
        this.isCouponCancle = isCouponCancle;
        if(refreshOrderTrueRequest==null || submitOrderRequest ==null){
            return;
        }

        //购物车选项
        List<OrderOptionVo> payOrderList = refreshOrderInfo.pay_order_list;
        if (payOrderList != null) {
            String giftCardAmount = refreshOrderInfo.gift_card_amount;
            //礼金卡可用展示显示
            int giftCardStatus = giftCardAmount != null && NumberUtil.str2Double(giftCardAmount) > 0 ? 0 : 1;
            for (OrderOptionVo optionVo : payOrderList) {
                if (optionVo.getType()!=null&&optionVo.getType() == 7) {
                    optionVo.setShow_type(giftCardStatus);
                    if (giftCardStatus==1){
                        optionVo.setTitle("礼金卡");
                        optionVo.setContent("使用礼金卡支付");
                    }else {
                        optionVo.setTitle("礼金卡支付" + refreshOrderInfo.gift_card_amount + "元");
                    }

                }
                // Copies each option's on/off default into the request flags before the adapter
                // shows the list.
                onInitOption(optionVo);
            }
        }
        mAdapter.setNewData(payOrderList);

        initRedBag();
        userVip();
        coupons();

        // The VIP card row is filled only when intentType is 1. Otherwise its visibility and
        // submitOrderRequest.is_buy_vip keep their previous values.
        if (intentType == 1) {
            vipCard();
        }
        freeCoupons();
        setExchangeCouponInfo();
        ShoppingBagInfoVo shoppingBagInfoVo = refreshOrderInfo.shopping_bag;

        // A shopping bag in the response is put into both requests, so refresh and submit send the
        // same object and the dialog edits it in place.
        if(shoppingBagInfoVo!=null){
            bagLayout.setVisibility(View.VISIBLE);
            refreshOrderTrueRequest.shopping_bag = shoppingBagInfoVo;
            submitOrderRequest.shopping_bag = shoppingBagInfoVo;
        }else{
            bagLayout.setVisibility(View.GONE);
        }

        if(shoppingBagInfoVo !=null){
            // is_buy_flag 1 means no choice has been made yet, so a prompt is shown. The dialog
            // buttons set the flag to 0, and after that is_buy selects between the total bag price
            // and the no-bag text.
            if(shoppingBagInfoVo.is_buy_flag()==1){
                bagPrice.setText("请选择购物袋");
                bagPrice.setTextColor(Color.parseColor("#333333"));
            }else{
                if(shoppingBagInfoVo.is_buy()!=null&&shoppingBagInfoVo.is_buy()){
                    bagPrice.setText(PriceUtils.getPrice(shoppingBagInfoVo.getShopping_bag_all_money()));
                    bagPrice.setTextColor(Color.parseColor("#ff5000"));
                }else{
                    bagPrice.setText("无需购物袋");
                    bagPrice.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

    }

    /**
     * 初始化红包
     */
    private void initRedBag(){
        // Hides the red-bag row when the response has no red_amount_vo. Otherwise it shows the
        // total and opens the detail sheet on tap.
        RedAmountVo redAmountVo = refreshOrderInfo.red_amount_vo;
        if(redAmountVo == null){
            redBagLayout.setVisibility(View.GONE);
        }else{
            redBagLayout.setVisibility(View.VISIBLE);
            redBagAmount.setText(redAmountVo.getRed_amount_alll());
            redBagLayout.setOnClickListener(v -> showRedBagDetailDialog(redAmountVo,v));
        }
    }

    /**
     * Shows a bottom sheet that reuses the coupon dialog layout with its own title and tip. It
     * lists one row per promotion red amount, filling only the tag and content. A null item list
     * leaves the sheet empty, and a touch outside or on the close button dismisses it.
     */
    private void showRedBagDetailDialog(RedAmountVo redAmountVo,View view){
        LeDialog.Builder builder = new LeDialog.Builder(context);
        builder.setGravity(Gravity.BOTTOM)
                .show(new LeDialog.UiBuilder() {
                    @Override
                    public int onLayoutInflate() {
                        return R.layout.dialog_submit_coupon_layout;
                    }

                    @Override
                    public void onViewCreated(@NotNull Dialog dialog, @NotNull View rootView) {
                        dialog.setCanceledOnTouchOutside(true);
                        LinearLayout couponLayout = rootView.findViewById(R.id.coupon_layout);
                        rootView.findViewById(R.id.close).setOnClickListener(v -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        couponLayout.removeAllViews();

                        TextView tips = rootView.findViewById(R.id.tv_tips);
                        tips.setText("付款成功后前往“我的钱包>红包”查看");


                        TextView title = rootView.findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_title);
                        title.setText("返红包详情");

                        List<RedAmountItemVo> vos = redAmountVo.getPromotion_red_amonunts();
                        if (vos != null){
                            for (RedAmountItemVo redAmountVo :vos){
                                View view = View.inflate(context,R.layout.item_coupon_promotion_layout,null);
                                ((TextView)view.findViewById(R.id.tag)).setText(redAmountVo.getRed_amount());
                                ((TextView)view.findViewById(R.id.count)).setVisibility(View.GONE);
                                ((TextView)view.findViewById(R.id.content)).setText(redAmountVo.getRed_promotion_title());
                                ((TextView)view.findViewById(R.id.more)).setVisibility(View.GONE);
                                couponLayout.addView(view);
                            }
                        }
                    }
                });
        // Records the tap on the red-bag row after the sheet has been shown.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Turns one server option into request flags. A null type becomes -1 and falls to default, and
     * a null on_off or is_show counts as false. For types 2 and 3 a hidden option forces the flag
     * off, while types 4, 5 and 7 leave the flag unchanged when hidden. Type 1 writes nothing
     * here.
     */
    private void onInitOption(OrderOptionVo optionVo) {
        if (optionVo == null) {
            return;
        }
        int type = optionVo.getType()==null?-1:optionVo.getType();
        int onOff = (optionVo.getOn_off()==null?false:optionVo.getOn_off())?1:0;
        boolean isOptionShow = optionVo.is_show()==null?false:optionVo.is_show();

        switch (type) {
            case 1://首次享受免单
                break;
            case 2://品牌企业卡
                if (isOptionShow){
                    refreshOrderTrueRequest.is_use_brand_card = (onOff!=0);
                    submitOrderRequest.is_use_brand_card = (onOff!=0);
                }
                else {
                    refreshOrderTrueRequest.is_use_brand_card = false;
                    submitOrderRequest.is_use_brand_card = false;
                }
                break;
            case 3://购物卡
                if (isOptionShow){
                    refreshOrderTrueRequest.use_shopping_account = (onOff!=0);
                    submitOrderRequest.use_shopping_account = (onOff!=0);
                }
                else {
                    refreshOrderTrueRequest.use_shopping_account = false;
                    submitOrderRequest.use_shopping_account = false;
                }
                break;
            case 4:
                if (isOptionShow){
                    refreshOrderTrueRequest.is_use_le_vip = (onOff!=0);
                    submitOrderRequest.is_use_le_vip = (onOff!=0);
                }
                break;
            case 5://分享赚钱
                if (isOptionShow){
                    refreshOrderTrueRequest.is_use_share_earning = (onOff!=0);
                    submitOrderRequest.is_use_share_earning = (onOff!=0);
                }
                break;
            case 6://账户余额
                if (isOptionShow){
                    if (!isHaitao) {
                        // use_cash_money is inverted: "0" (or 0) means use the balance and "1"
                        // means do not. Example: on_off true gives onOff 1 and so "0". When
                        // isHaitao is set, a shown option writes nothing.
                        refreshOrderTrueRequest.use_cash_money = onOff ==0 ? "1" : "0";
                        submitOrderRequest.use_cash_money = onOff ==0 ? 1 : 0;
                    }
                }
                else {
                    // When isHaitao is set, a hidden balance option always turns the balance off.
                    // Otherwise the on_off value is still applied.
                    if (isHaitao) {
                        refreshOrderTrueRequest.use_cash_money = "1";
                        submitOrderRequest.use_cash_money = 1;
                    }
                    else {
                        refreshOrderTrueRequest.use_cash_money = onOff ==0 ? "1" : "0";
                        submitOrderRequest.use_cash_money = onOff ==0 ? 1 : 0;
                    }
                }

                break;
            case 7://礼金卡
                if (isOptionShow){
                    // Uses the same inverted encoding as the balance: on_off true gives "0",
                    // meaning pay with the gift card.
                    refreshOrderTrueRequest.use_gift_card = onOff ==0 ? "1" : "0";
                }
                break;
            default:
                break;

        }
    }

    /**
     * 设置兑换优惠券信息
     */
    private void setExchangeCouponInfo() {
        // Shows how many exchange coupons there are and adds each one to the shared coupon list.
        // Because they go through setRequestUseCouponList, a COUPON_TYPE_EXCHANGE entry with the
        // same coupon_id as one already held is removed before the new one is appended.
        if (refreshOrderInfo.exchange_list != null&&refreshOrderInfo.exchange_list.size()>0) {
            ViewUtil.setViewVisibility(View.VISIBLE, exchangeCouponLayout);
            exchangeCouponUsedCount.setVisibility(View.VISIBLE);
            String viewUsedCount = new Formatter().format("已使用%d张", refreshOrderInfo.exchange_list.size()).toString();
            exchangeCouponUsedCount.setText(viewUsedCount);
            for (int i = 0; i < refreshOrderInfo.exchange_list.size(); i++) {
                useCouponList = setRequestUseCouponList(refreshOrderInfo.exchange_list.get(i));
            }
        } else {
            ViewUtil.setViewVisibility(View.GONE, exchangeCouponLayout);
        }
    }

    /**
     * 使用商品券
     */
    private void coupons() {
        // Keeps references to the response lists. With usable coupons, the "N张可用" count appears
        // only when the server preselected none, and setCoupons then applies the preselected
        // coupon or clears the choice. Example: 3 usable and coupons null gives "3张可用". With none
        // usable, the value is hidden and, on the first load only, use_coupon becomes "1" (not
        // used).
        useableCoupons = refreshOrderInfo.useable_list;
        unUseableCoupons = refreshOrderInfo.un_useable_list;
        useCountCouponsTextView.setText("");
        if (useableCoupons != null && useableCoupons.size() > 0) {
            if (refreshOrderInfo.coupons == null) {
                useCountCouponsTextView.setText(useableCoupons.size() + "张可用");
                useCountCouponsTextView.setTextColor(context.getResources().getColor(R.color.le_color_text_accent));
            }
            setCoupons(refreshOrderInfo.coupons);
        } else {
            useCountCouponsTextView.setTextColor(context.getResources().getColor(R.color.le_color_text_primary));
            useCountCouponsTextView.setText("无可用");
            useCouponValueTextView.setVisibility(View.GONE);
            if (firstLoad) {
                refreshOrderTrueRequest.use_coupon = "1";
            }
        }


    }

    /**
     * Shows the brand card row when allowed, using default text if the server sends none, and sets
     * the checkbox and both flags from can_use_brand_card_fee. Setting the box runs
     * onCheckedChanged if its state changes, which also refreshes the order. When not allowed,
     * both flags are forced off and the row is hidden.
     */
    private void brandCard() {
        //品牌企业卡
        if (refreshOrderInfo.can_display_brand_card_fee) {
            ViewUtil.setViewVisibility(View.VISIBLE, brandCardLayout);
            if (TextUtils.isEmpty(refreshOrderInfo.use_brand_card_fee_des)) {
                brandCardDescTextView.setText("使用品牌储值卡支付");
            } else {
                brandCardDescTextView.setText(refreshOrderInfo.use_brand_card_fee_des);
            }
            brandCardCheckBox.setChecked(refreshOrderInfo.can_use_brand_card_fee);
            refreshOrderTrueRequest.is_use_brand_card = brandCardCheckBox.isChecked();
            submitOrderRequest.is_use_brand_card = brandCardCheckBox.isChecked();

        } else {
            refreshOrderTrueRequest.is_use_brand_card = false;
            submitOrderRequest.is_use_brand_card = false;
            ViewUtil.setViewVisibility(View.GONE, brandCardLayout);
        }
    }

    /**
     * Follows the same pattern as the brand card row, for the shopping account. A shown row takes
     * its state from can_use_shopping_fee, and a hidden row forces both flags off.
     */
    private void initShoppingCardLayout() {

        if (refreshOrderInfo.can_display_shopping_fee) {
            ViewUtil.setViewVisibility(View.VISIBLE, shoppingCardLayout);
            shoppingCardDesView.setText(refreshOrderInfo.shopping_account_use_des);
            shoppingCardCheckBox.setChecked(refreshOrderInfo.can_use_shopping_fee);
            refreshOrderTrueRequest.use_shopping_account = shoppingCardCheckBox.isChecked();
            submitOrderRequest.use_shopping_account = shoppingCardCheckBox.isChecked();
        } else {
            refreshOrderTrueRequest.use_shopping_account = false;
            submitOrderRequest.use_shopping_account = false;
            ViewUtil.setViewVisibility(View.GONE, shoppingCardLayout);
        }
    }


    /**
     * The commission row appears only when share_earning_message has text, and the flags then
     * follow the current checkbox. An empty message hides the row and leaves the flags unchanged.
     */
    private void commission() {
        if (TextUtils.isEmpty(refreshOrderInfo.share_earning_message)) {
            ViewUtil.setViewVisibility(View.GONE, commissionLayout);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, commissionLayout);
            commissionTextView.setText(refreshOrderInfo.share_earning_message);
            refreshOrderTrueRequest.is_use_share_earning = commissionCheckBox.isChecked();
            submitOrderRequest.is_use_share_earning = commissionCheckBox.isChecked();
        }
    }

    /**
     * Copies is_buy_vip from the refresh request into the submit request so the two agree. Without
     * vip_info only the submit flag is cleared. The two texts are rendered from HTML markup.
     */
    private void vipCard() {
        if (refreshOrderInfo.vip_info != null) {
            submitOrderRequest.is_buy_vip = refreshOrderTrueRequest.is_buy_vip;
            vipCardLayout.setVisibility(View.VISIBLE);
            vipCardSave.setText(android.text.Html.fromHtml(refreshOrderInfo.vip_info.order_discount));
            vipCardDesc.setText(android.text.Html.fromHtml(refreshOrderInfo.vip_info.vip_display_info));
        } else {
            submitOrderRequest.is_buy_vip = false;
            vipCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the row only when le_vip_message has text and then syncs both flags to the checkbox.
     * An empty message hides the row and leaves the flags unchanged.
     */
    private void useLeVip() {
        if (TextUtils.isEmpty(refreshOrderInfo.le_vip_message)) {
            vipCardLeLayout.setVisibility(View.GONE);
        } else {
            vipCardLeLayout.setVisibility(View.VISIBLE);
            vipCardLePrice.setText(refreshOrderInfo.le_vip_message);
            refreshOrderTrueRequest.is_use_le_vip = vipCardLeCheckBox.isChecked();
            submitOrderRequest.is_use_le_vip = vipCardLeCheckBox.isChecked();
        }
    }

    /**
     * The row is shown only when cash_money is above zero and serial_total plus freight is above
     * zero. Example: cash_money "5", serial_total "0" and freight "0" hide it. Double.valueOf
     * throws NumberFormatException for non-numeric text. A hidden row still follows the checkbox
     * unless isHaitao is set, which forces the balance off.
     */
    private void accountBalance() {
        if (refreshOrderInfo.cash_money == null || refreshOrderInfo.serial_total == null
                || refreshOrderInfo.freight == null
                || !(Double.valueOf(refreshOrderInfo.cash_money) > 0)
                || !(Double.valueOf(refreshOrderInfo.serial_total) + Double.valueOf(refreshOrderInfo.freight) > 0)) {
            if (!isHaitao) {
                accountRemainRelativeLayout.setVisibility(View.GONE);
                refreshOrderTrueRequest.use_cash_money = useRemainMoneyCheckbox.isChecked() ? "0" : "1";
                submitOrderRequest.use_cash_money = useRemainMoneyCheckbox.isChecked() ? 0 : 1;
            } else {
                accountRemainRelativeLayout.setVisibility(View.GONE);
                refreshOrderTrueRequest.use_cash_money = "1";
                submitOrderRequest.use_cash_money = 1;
            }

        } else {
            // When isHaitao is set and the checks pass, nothing is written and the row keeps its
            // previous visibility.
            if (!isHaitao) {
                accountRemainRelativeLayout.setVisibility(View.VISIBLE);
                refreshOrderTrueRequest.use_cash_money = useRemainMoneyCheckbox.isChecked() ? "0" : "1";
                submitOrderRequest.use_cash_money = useRemainMoneyCheckbox.isChecked() ? 0 : 1;
                useRemainMoneyTextView.setText("账户余额可支付" + refreshOrderInfo.cash_money + "元");
            }



        }
    }

    /**
     * Scan-code orders hide the VIP row and clear the box. Otherwise the row follows is_vip and
     * the box is set to is_use_vip. Because isFirstUseVip already holds that value, the resulting
     * onCheckedChanged call updates the flags without another refresh.
     */
    private void userVip() {
        isFirstUseVip = refreshOrderInfo.is_use_vip;
        if (isScanCode) {
            useVipRelativeLayout.setVisibility(View.GONE);
            userVipCheckBox.setChecked(false);
        } else {
            useVipRelativeLayout.setVisibility(refreshOrderInfo.is_vip ? View.VISIBLE : View.GONE);
            userVipCheckBox.setChecked(refreshOrderInfo.is_use_vip);
        }
    }

    /**
     * 设置优惠券
     */
    public void setCoupons(Coupon coupon) {
        // A null coupon clears the selection. Otherwise the label reads "已选推荐优惠" for a recommended
        // coupon and "已选1张" for any other.
        boolean hasCoupon = coupon != null;
        if (hasCoupon) {
            if (coupon.recommend_coupon) {
                recommendTextView.setText("已选推荐优惠");
            } else {
                recommendTextView.setText("已选1张");
            }
            ViewUtil.setViewVisibility(View.VISIBLE, recommendTextView);
        } else {
            ViewUtil.setViewVisibility(View.GONE, recommendTextView);
        }

        // The flag is inverted, so "0" means a coupon is used. promotion is the opposite of the
        // coupon's exclusion flag, and the ids and promotion become null when no coupon is chosen.
        refreshOrderTrueRequest.use_coupon = hasCoupon ? "0" : "1";
        refreshOrderTrueRequest.coupon_id = hasCoupon ? coupon.id : null;
        refreshOrderTrueRequest.promotion = hasCoupon ? !coupon.exclusion : null;
        submitOrderRequest.coupon_id = hasCoupon ? coupon.id : null;
        submitOrderRequest.promotion = hasCoupon ? !coupon.exclusion : null;

        String value = "";

        if (hasCoupon && !TextUtils.isEmpty(coupon.value)) {
            // A coupon with type 0 and value type 2 shows its value text as it is, in the dark
            // text colour. Every other coupon shows a minus sign before the price formatted by
            // PriceUtils, in the other colour. An empty value text leaves the label blank.
            if (coupon.coupon_type == 0 && coupon.coupon_value_type == 2) {
                value = coupon.value;
                useCouponValueTextView.setTextColor(Color.parseColor("#333333"));
            } else {
                value = "-" + PriceUtils.getPrice(coupon.value);
                useCouponValueTextView.setTextColor(Color.parseColor("#ff5000"));
            }

        }

        if (hasCoupon && !TextUtils.isEmpty(coupon.limit_message)) {
            useCouponTipsTextView.setText(coupon.limit_message);
            useCouponTipsTextView.setVisibility(View.VISIBLE);
        } else {
            useCouponTipsTextView.setVisibility(View.GONE);
        }

        useCouponValueTextView.setText(value);
        useCouponValueTextView.setVisibility((hasCoupon ? View.VISIBLE : View.GONE));
    }

    /**
     * 使用免运费的券
     */
    public void setFreeCoupon(Coupon freeCoupon) {
        // A given coupon marks free freight as used ("0") and replaces any earlier entry of its
        // type in the shared list. Null sets "1" and removes free-type entries. Both requests
        // receive the same list object, so the second setRequestUseCouponList call leaves the same
        // entries in place.
        boolean hasFreeCoupon = freeCoupon != null;
        refreshOrderTrueRequest.use_free_freight = hasFreeCoupon ? "0" : "1";
        submitOrderRequest.use_free_freight = hasFreeCoupon ? "0" : "1";

        refreshOrderTrueRequest.use_coupon_list = setRequestUseCouponList(freeCoupon);

        submitOrderRequest.use_coupon_list =  setRequestUseCouponList(freeCoupon);


        freeCouponsStatusTextView.setText(hasFreeCoupon ? "已使用包邮劵" : "请选择");
        freeCouponsStatusTextView.setTextColor(hasFreeCoupon ? context.getResources().getColor(R.color.le_color_text_accent) : context.getResources().getColor(R.color.le_color_text_primary));
    }

    /**
     * intentType 2 hides the row without touching the requests. With usable free coupons, the
     * server's preselection is applied. Without them, the row shows only if unusable ones exist.
     * Only the submit request is then told to skip free freight, and free-type coupons are dropped
     * from the shared list, which the refresh request also holds if setFreeCoupon ran before.
     */
    private void freeCoupons() {
        if (intentType == 2) {
            freeCouponsLayout.setVisibility(View.GONE);
        } else {
            boolean hasUseable, hasUnUseable;
            List<Coupon> freeCouponList = refreshOrderInfo.free_freight_list;
            hasUseable = freeCouponList != null && freeCouponList.size() > 0;
            List<Coupon> unUseableFreeCouponList = refreshOrderInfo.un_useable_free_freight_list;
            hasUnUseable = unUseableFreeCouponList != null && unUseableFreeCouponList.size() > 0;
            if (hasUseable) {
                setFreeCoupon(refreshOrderInfo.free_freight_coupons);
                freeCouponsLayout.setVisibility(View.VISIBLE);
            } else {
                if (hasUnUseable) {
                    freeCouponsLayout.setVisibility(View.VISIBLE);
                    freeCouponsStatusTextView.setText("无可用");
                } else {
                    freeCouponsLayout.setVisibility(View.GONE);
                }
                submitOrderRequest.use_free_freight = "1";
                submitOrderRequest.use_coupon_list = setRequestUseCouponList(null);
            }
        }

    }

    /**
     * Shows the first-free row only when use_first_fee_des has text. The checkbox and flags are
     * not touched here.
     */
    private void firstFree() {
        if (!TextUtils.isEmpty(refreshOrderInfo.use_first_fee_des)) {
            firstFreeInfoTextView.setText(refreshOrderInfo.use_first_fee_des);
            firstFreeRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            firstFreeRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the invoice choice for the next opening of OrderInvoiceActivity and updates the
     * label. Header index 0 means no invoice, 1 means electronic and any other value means paper.
     * The type text is invoice_type when invoice_type_index is 0 or no company is given, otherwise
     * the company's invoice_title. Example: index 2 with the company title "X" gives "纸质-X".
     */
    public void setInvoice(InvoiceInfo invoiceInfo, InvoiceCompanyInfoVo invoiceCompanyInfoVo) {
        this.invoiceInfo = invoiceInfo;
        this.invoiceCompanyInfo = invoiceCompanyInfoVo;
        if (invoiceInfo == null && invoiceCompanyInfoVo == null) {
            return;
        }
        //[0 不开票 1-电子票 2-纸质票]
        String invoiceInfoStr;
        int headIndex = invoiceInfo.getHeader_index();
        if (headIndex == 0) {
            invoiceInfoStr = isScanCode?"如需纸质发票，请联系门店工作人员":"不开发票";
        } else {
            String headType = "";
            switch (headIndex) {
                case 1:
                    headType = "电子";
                    break;
                default:
                    headType = "纸质";
                    break;
            }
            String invoiceType = invoiceInfo.invoice_type_index == 0 ? invoiceInfo.invoice_type : invoiceCompanyInfoVo == null ? invoiceInfo.invoice_type : invoiceCompanyInfoVo.invoice_title;
            invoiceInfoStr = headType + "-" + invoiceType;
        }
        invoiceHeaderTextView.setText(invoiceInfoStr);
    }

    /**
     * When no coupon comes back and the balance box is checked, both requests are set to use the
     * balance ("0" and 0), and firstLoad and isCouponCancle become true. The le VIP flags are
     * always synced to their checkbox.
     */
    public void setAccountBalance(Coupon coupon) {
        if (coupon == null && useRemainMoneyCheckbox.isChecked()) {
            refreshOrderTrueRequest.use_cash_money = "0";
            submitOrderRequest.use_cash_money = 0;
            firstLoad = true;
            isCouponCancle = true;
        }
        refreshOrderTrueRequest.is_use_le_vip = vipCardLeCheckBox.isChecked();
        submitOrderRequest.is_use_le_vip = vipCardLeCheckBox.isChecked();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // All three gift card views open the gift card editor.
        switch (v.getId()) {
            case R.id.ordsub_rl_giftcard_actived:
                //礼金卡
            case R.id.ordsub_rl_giftcard_unactived:
                //礼金卡
            case R.id.ordsub_tv_giftcard_switch:
                //礼金卡
                ((OrderSubmitBaseActivity) context).pushActivity(OrderEditGiftCardActivity.class);
                break;
            case R.id.ordsub_rl_invoice:
                OrderInvoiceActivity.pushActivityForResult(context, CODE_FOR_START_ACTIVITY_REQUEST_CODE, invoiceInfo, invoiceCompanyInfo,  isScanCode);
                break;
            case R.id.ordsub_rl_coupons:// 商品优惠券
                // Opens the coupon picker with the current coupon id and, when the server chose a
                // coupon, its amount. Before starting, pop_useable_list and pop_un_useable_list
                // are merged into the unusable list, skipping coupons it already contains
                // according to equals. This edits refreshOrderInfo.un_useable_list in place, and a
                // null unusable list skips the merge.
                Intent intent = new Intent(context, SelectCouponActivity.class);
                intent.putExtra("selected_coupon_id", refreshOrderTrueRequest.coupon_id);
                if (refreshOrderInfo.coupons != null) {
                    intent.putExtra("selectedCouponMoney", refreshOrderInfo.coupons.coupon_money);
                }
                intent.putExtra("jump_coupon", "select");
                if (unUseableCoupons != null) {
                    if (refreshOrderInfo.pop_useable_list != null) {
                        for (Coupon coupon : refreshOrderInfo.pop_useable_list) {
                            if (!unUseableCoupons.contains(coupon))
                                unUseableCoupons.add(coupon);
                        }
                    }
                    if (refreshOrderInfo.pop_un_useable_list != null) {
                        for (Coupon coupon : refreshOrderInfo.pop_un_useable_list) {
                            if (!unUseableCoupons.contains(coupon))
                                unUseableCoupons.add(coupon);
                        }
                    }
                }
                // These casts require the lists to be Serializable objects, such as ArrayList.
                intent.putExtra("coupon_detail", (Serializable) useableCoupons);
                intent.putExtra("un_coupon_detail", (Serializable) unUseableCoupons);
                ((OrderSubmitBaseActivity) context).pushActivity(intent);
                break;
            case R.id.ordsub_rl_exchange_coupons://兑换优惠券
                ExchangeCouponListActivity.jump(context,refreshOrderInfo.exchange_list);
                break;

            case R.id.ordsub_rl_free_coupons://免邮券
                // Reuses the picker in "free" mode with the response's usable and unusable
                // free-freight lists. The selected id passed is still the goods coupon id from the
                // refresh request.
                intent = new Intent(context, SelectCouponActivity.class);
                intent.putExtra("selected_coupon_id", refreshOrderTrueRequest.coupon_id);
                intent.putExtra("jump_coupon", "free");
                intent.putExtra("coupon_detail", (Serializable) refreshOrderInfo.free_freight_list);
                intent.putExtra("un_coupon_detail", (Serializable) refreshOrderInfo.un_useable_free_freight_list);
                ((OrderSubmitBaseActivity) context).pushActivity(intent);
                break;
            case R.id.ll_shopping_bag:
                // The bag dialog opens only when the response has a non-empty bag list. initOption
                // hides this row when shopping_bag is null.
                ShoppingBagInfoVo shoppingBagInfoVo = refreshOrderInfo.shopping_bag;
                if(shoppingBagInfoVo.getShopping_bag_info_list()!=null&&shoppingBagInfoVo.getShopping_bag_info_list().size()>0){
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_shopping_bag, null,false);
                    LinearLayout llBagList = dialogView.findViewById(R.id.ll_bag_list);
                    // Builds a bottom dialog 550dp high, converted to pixels for the screen
                    // density.
                    AlertDialog bottomDialog = DialogUtil.getBottomDialog(context, ViewUtil.dip2px(context, 550f), dialogView, DialogUtil.DialogGravity.BOOTOM);
                    dialogView.findViewById(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            if(bottomDialog.isShowing()){
                                bottomDialog.dismiss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    // The no-bag button is disabled when OrderUtils reports the ship method "ms".
                    dialogView.findViewById(R.id.tv_cancel).setEnabled( !"ms".equals(OrderUtils.INSTANCE.getShipMethod(refreshOrderInfo)));
                    dialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            // When intentType is 4, at least one bag must be checked. Otherwise a
                            // toast is shown and the dialog stays open.
                            if(intentType == 4){
                                boolean  isChecked = false;
                                for(ShoppingBagVo vo:shoppingBagInfoVo.getShopping_bag_info_list()){
                                    if(vo.getChecked() ==1){
                                        isChecked = true;
                                        break;
                                    }
                                }
                                if(!isChecked){
                                    ToastUtils.showMessage(context,"请选择至少一个购物袋");
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    return;
                                }
                            }

                            // Confirming marks the bag as bought and the choice as made (flag 0),
                            // puts the edited object into both requests and asks the activity for
                            // a refresh.
                            shoppingBagInfoVo.set_buy(true);
                            shoppingBagInfoVo.set_buy_flag(0);
                            refreshOrderTrueRequest.shopping_bag = shoppingBagInfoVo;
                            submitOrderRequest.shopping_bag = shoppingBagInfoVo;
                            ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                            bottomDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    // Declining sets is_buy to false with the flag 0, so initOption shows the
                    // no-bag text, and then refreshes the order with that choice.
                    dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            //选择不要购物袋
                            shoppingBagInfoVo.set_buy(false);
                            shoppingBagInfoVo.set_buy_flag(0);
                            refreshOrderTrueRequest.shopping_bag = shoppingBagInfoVo;
                            submitOrderRequest.shopping_bag = shoppingBagInfoVo;
                            ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                            bottomDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    // The rows are built after the buttons are wired. Their check and quantity
                    // edits write into the same items that the confirm handler checks.
                    buildBagList(llBagList,shoppingBagInfoVo.getShopping_bag_info_list());
                }

                break;
            default:

                break;
        }
        // Every click, handled or not, is reported once to the analytics helper at the end.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Changes are ignored until initOption has supplied both requests, including setChecked calls
     * made before then. Each branch writes the same flag to both requests and then asks for a
     * refresh, except the VIP box when it matches the server state.
     */
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (refreshOrderTrueRequest == null || submitOrderRequest == null){
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        switch (buttonView.getId()) {
            case R.id.ordsub_cb_use_vip:
                refreshOrderTrueRequest.is_use_vip = isChecked;
                submitOrderRequest.is_use_vip = isChecked;
                if (isFirstUseVip != isChecked) {
                    ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                }
                break;
            case R.id.ordsub_cb_first_free:
                refreshOrderTrueRequest.is_use_first_fee = isChecked;
                submitOrderRequest.is_use_first_fee = isChecked;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case R.id.ordsub_cb_use_remain://账户余额
                // The encoding is inverted: checked gives "0" and 0, meaning use the balance.
                refreshOrderTrueRequest.use_cash_money = isChecked ? "0" : "1";
                submitOrderRequest.use_cash_money = isChecked ? 0 : 1;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case R.id.ordsub_cb_use_giftcard://礼金卡
                refreshOrderTrueRequest.use_gift_card = !isChecked ? "1" : "0";
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case R.id.ordsub_cb_vip_card:
                refreshOrderTrueRequest.is_buy_vip = isChecked;
                submitOrderRequest.is_buy_vip = isChecked;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case R.id.ordsub_cb_use_vip_le:
                refreshOrderTrueRequest.is_use_le_vip = isChecked;
                submitOrderRequest.is_use_le_vip = isChecked;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case R.id.ordsub_cb_use_brand_card:
                refreshOrderTrueRequest.is_use_brand_card = isChecked;
                submitOrderRequest.is_use_brand_card = isChecked;
                //互斥逻辑
                if (isChecked) {
                    refreshOrderTrueRequest.use_shopping_account = false;
                    submitOrderRequest.use_shopping_account = false;
                    shoppingCardCheckBox.setChecked(false);
                }
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);

                break;
            case R.id.cb_commission:
                refreshOrderTrueRequest.is_use_share_earning = isChecked;
                submitOrderRequest.is_use_share_earning = isChecked;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);

                break;
            case R.id.cb_shopping_card_option:
                //互斥逻辑
                refreshOrderTrueRequest.use_shopping_account = isChecked;
                submitOrderRequest.use_shopping_account = isChecked;
                // Mirrors the brand card case: checking the shopping account unchecks the brand
                // card box, whose own handler then runs and refreshes again if it was checked.
                if (isChecked) {
                    refreshOrderTrueRequest.is_use_brand_card = false;
                    submitOrderRequest.is_use_brand_card = false;
                    brandCardCheckBox.setChecked(false);
                }

                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * These setters let the activity hide rows. setVisibilityGiftCard affects only the inactive
     * gift card row.
     */
    public void setVisibilityCoupon(int visibility) {
        couponLayout.setVisibility(visibility);
    }

    public void setVisibilityGiftCard(int visibility) {
        giftCardUnactiveLayout.setVisibility(visibility);
    }

    public void setVisibilityInvoice(int visibility) {
        normalInvoiceLayout.setVisibility(visibility);
    }

    /**
     * 设置Request使用的优惠券列表
     *
     * @param newCoupon 使用的新优惠券 免邮券没有传null
     */
    public ArrayList<Coupon> setRequestUseCouponList(Coupon newCoupon) {
        for (int i = 0; i < useCouponList.size(); i++) {
            if(newCoupon == null){
                if(useCouponList.get(i).coupon_type == COUPON_TYPE_FREE){
                    useCouponList.remove(i);
                }
            } else if(newCoupon.coupon_type != COUPON_TYPE_EXCHANGE){
                if(useCouponList.get(i).coupon_type == newCoupon.coupon_type){
                    useCouponList.remove(i);
                }
            } else if(useCouponList.get(i).coupon_type == newCoupon.coupon_type && useCouponList.get(i).coupon_id.equals(newCoupon.coupon_id)){
                useCouponList.remove(i);
            }
        }
        if(newCoupon!=null){
            useCouponList.add(newCoupon);
        }
        return useCouponList;
    }

    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }

    /**
     * Callback from the option adapter. Only 7, the gift card number used in onInitOption, opens
     * the gift card editor.
     */
    @Override
    public void onItemClickListener(@Nullable Integer position) {
        if(position == null)return;
        switch (position){
            case 7:
                //礼金卡
                ((OrderSubmitBaseActivity) context).pushActivity(OrderEditGiftCardActivity.class);
                break;
            default:

                break;
        }
    }

    /**
     * Adapter version of the checkbox handler. Cases 1 to 7 follow the option type numbers of
     * onInitOption and set the same flags as the matching checkboxes, each followed by a refresh.
     * Nothing happens before initOption has supplied both requests, and a null position is
     * ignored.
     */
    @Override
    public void onCheckClickListener(@Nullable Integer position,boolean isCheck) {
        if (refreshOrderTrueRequest == null || submitOrderRequest == null){
            return;
        }
        if(position == null)return;
        switch (position){
            case R.id.ordsub_cb_use_vip:
                refreshOrderTrueRequest.is_use_vip = isCheck;
                submitOrderRequest.is_use_vip = isCheck;
                if (isFirstUseVip != isCheck) {
                    ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                }
                break;
            case R.id.ordsub_cb_vip_card:
                refreshOrderTrueRequest.is_buy_vip = isCheck;
                submitOrderRequest.is_buy_vip = isCheck;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case 1://首次享受免单
                refreshOrderTrueRequest.is_use_first_fee = isCheck;
                submitOrderRequest.is_use_first_fee = isCheck;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case 2://品牌企业卡
                //互斥逻辑
                refreshOrderTrueRequest.is_use_brand_card = isCheck;
                submitOrderRequest.is_use_brand_card = isCheck;
                if (isCheck) {
                    refreshOrderTrueRequest.use_shopping_account = false;
                    submitOrderRequest.use_shopping_account = false;
                    // This also clears the fixed shopping card checkbox. If that box was checked,
                    // its listener turns the shopping flags off again and asks for one more
                    // refresh.
                    shoppingCardCheckBox.setChecked(false);
                }

                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);

                break;
            case 3://购物卡
                refreshOrderTrueRequest.use_shopping_account = isCheck;
                submitOrderRequest.use_shopping_account = isCheck;
                //互斥逻辑
                if (isCheck) {
                    refreshOrderTrueRequest.is_use_brand_card = false;
                    submitOrderRequest.is_use_brand_card = false;
                    brandCardCheckBox.setChecked(false);
                }

                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case 4:
                refreshOrderTrueRequest.is_use_le_vip = isCheck;
                submitOrderRequest.is_use_le_vip = isCheck;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case 5://分享赚钱
                refreshOrderTrueRequest.is_use_share_earning = isCheck;
                submitOrderRequest.is_use_share_earning = isCheck;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case 6://账户余额
                // Uses the same inverted balance encoding as onInitOption: checked gives "0",
                // meaning use the balance.
                refreshOrderTrueRequest.use_cash_money = isCheck ? "0" : "1";
                submitOrderRequest.use_cash_money = isCheck ? 0 : 1;
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
            case 7://礼金卡
                refreshOrderTrueRequest.use_gift_card = !isCheck ? "1" : "0";
                ((OrderSubmitBaseActivity) context).RefreshOrderRequest(null);
                break;
        }
    }

    /**
     * Handles only the ship-method event registered in initView. A null payload is ignored, and
     * any other payload is cast to boolean.
     */
    @Override
    public void onBusEvent(String eventType, Object event) {
        if("EVENT_SELECT_SHIP_METHOD".equals(eventType)){
           if(event!=null){
               isFlash = (boolean)event;
           }
        }
    }
    private boolean isFlash;
}
