/*
 * Drives the order confirmation page: it loads order details from the refresh endpoint, shows
 * products, coupons, balance, gift card, invoice and settlement rows, and posts the order to the
 * submit endpoint. Two objects hold the shared state: refreshOrderTrueRequest carries the user's
 * current choices to later refreshes, and submitOrderRequest collects the same choices plus the
 * form token for the final submit. Clicks, checkbox changes and bus events update these objects,
 * and many then call RefreshOrderRequest, whose reply handler feeds initData. The firstLoad and
 * isCouponCancle flags decide which request a refresh sends.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CollectionHelper;
import com.dorvino.pelvavik.comm.view.CustomScrollView;
import com.dorvino.pelvavik.config.Constant;
import com.dorvino.pelvavik.model.AddressInfo;
import com.dorvino.pelvavik.model.Coupon;
import com.dorvino.pelvavik.model.GiftCardInfo;
import com.dorvino.pelvavik.model.InvoiceInfo;
import com.dorvino.pelvavik.model.RefreshCartsInfo;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.model.request.RefreshOrderRequest;
import com.dorvino.pelvavik.model.request.RefreshOrderTrueRequest;
import com.dorvino.pelvavik.model.request.SubmitOrderRequest;
import com.dorvino.pelvavik.model.response.ConfirmOrderResponse;
import com.dorvino.pelvavik.model.response.GetOrderShopsResponse;
import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.dorvino.pelvavik.model.response.RefreshOrderResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.dodola.rocoo.Hack;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeSettingInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderSubmitBaseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BusEventObserver {

    /**
     * Payloads of EVENT_IGNORE_INVALID_ORDER: "0" finishes the page, "1" submits while ignoring
     * gift stock, and "2" sets the ignore flag on both requests without submitting.
     */
    public static final String INVALID_GIFT_GO_CART = "0";
    public static final String INVALID_GIFT_GO_SUBMIT = "1";
    public static final String INVALID_GIFT_GO_IGNORE = "2";

    public OrderSubmitBaseActivity$MyViewHolder mView;
    public OrderSubmitBaseActivity$MultiItemViewHolder mMultiItemViewHolder;
    public OrderSubmitBaseActivity$OneItemViewHolder mOneItemViewHolder;

    /**
     * Carries the user's current selections. It is sent on every refresh except while firstLoad is
     * true and isCouponCancle is false.
     */
    public RefreshOrderTrueRequest refreshOrderTrueRequest;
    /**
     * Filled across refreshes, bus events and checkbox changes. Its form_token is replaced by each
     * refresh reply and by any submit reply that carries a token.
     */
    public SubmitOrderRequest submitOrderRequest;
    public OrderSubmitBaseActivity$MySettlementAdapter settleMentAdapter;
    /**
     * Helper for refresh requests; onDestroy cancels the refresh URL on it. Submits build their
     * own helper.
     */
    public LeHttpHelper httpHelper;
    public AddressInfo addressInfo;
    public InvoiceInfo invoiceInfo;
    public List settleList;
    public String refreshOrderUrl;
    public String submitOrderUrl;
    /**
     * Rebuilt by initProduct on each refresh. checkProductItemView reads index 0, so a refresh
     * must yield at least one product.
     */
    public List<RefreshCartsInfo> productData;
    public String total_order;
    public String sku;
    /**
     * Stays true until the first accepted refresh finishes initData. While true, initData applies
     * the server defaults for balance and coupon. The retry handlers and the coupon-cancel path
     * set it back to true.
     */
    public boolean firstLoad = true;
    public boolean isHaitao;
    /**
     * Checked only by submitOrder when isHaitao is set; false stops the submit with a toast.
     */
    public boolean hasIdCard = false;
    /**
     * Stays -1 until a refresh with a first-load listener copies the server value.
     */
    public int o2o_area_id = -1;//支持门店的地区id
    public boolean isSupportO2o;//是否支持线下门店

    /**
     * Passed to SelectCouponActivity. A refresh replaces these lists only when it returns
     * non-empty data, so an empty list from the server keeps the previous coupons.
     */
    public List<Coupon> useableCoupons;
    public List<Coupon> unUseableCoupons;
    /**
     * Filled only by refreshes that carry a first-load listener; EVENT_CHOOSE_SHIP_METHOD compares
     * the chosen value with entry 1.
     */
    public List<RefreshOrderInfo.KeyValue> mShipMethods;//配送方式
    public List<RefreshOrderInfo.KeyValue> mShipTime;//时间
    /**
     * Set when the user clears the coupon while the balance box is checked, and never cleared in
     * this class. After that, every refresh sends refreshOrderTrueRequest and initData no longer
     * preselects the server coupon.
     */
    public boolean isCouponCancle;

    public OrderSubmitBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int onSetErrorViewImageRes() {
        return R.drawable.error_default;
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_submit_order_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("提交订单");
        firstLoadSetting();
        initView();
        registBusManager();
    }

    /**
     * Creates the view holders, both request objects, empty coupon lists, the address and invoice
     * holders, and the refresh helper. Both URL fields are read at request time, so changing them
     * after this method sends later requests elsewhere.
     */
    public void firstLoadSetting() {
        mView = new OrderSubmitBaseActivity$MyViewHolder(this);

        mMultiItemViewHolder = new OrderSubmitBaseActivity$MultiItemViewHolder(this);
        mOneItemViewHolder = new OrderSubmitBaseActivity$OneItemViewHolder(this);
        refreshOrderTrueRequest = new RefreshOrderTrueRequest();
        submitOrderRequest = new SubmitOrderRequest();
        settleList = new ArrayList();
        //领取的礼券
        useableCoupons = new ArrayList<>();
        unUseableCoupons = new ArrayList<>();
        addressInfo = new AddressInfo();

        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        httpHelper = new LeHttpHelper(this, options);

        invoiceInfo = new InvoiceInfo();
        refreshOrderUrl = Constant.Interface.URL_ORDERINFO_REFRESH;
        submitOrderUrl = Constant.Interface.URL_SUBMIT_ORDER;
    }


    /**
     * For ordinary orders, null invoice fields become empty strings before posting. For isHaitao
     * orders, the call stops with a toast unless hasIdCard is true. refund_method is always 2.
     * Each submit builds a new helper with timeout 20, and OrderSubmitBaseActivity$1 handles the
     * reply.
     */
    public void submitOrder() {
        if (!isHaitao) {
            submitOrderRequest.invoice_title = submitOrderRequest.invoice_title == null ? "" : submitOrderRequest.invoice_title;
            submitOrderRequest.invoice_contect = submitOrderRequest.invoice_contect == null ? "" : submitOrderRequest.invoice_contect;
        } else {
            if (!hasIdCard) {
                ToastUtils.showMessage(OrderSubmitBaseActivity.this, "请输入正确的身份证号");
                return;
            }
        }
        CollectionHelper.get().countClick(this, "提交订单", "立即下单");
        // The transparent progress view stays up until OrderSubmitBaseActivity$1 dismisses it.
        getDialogHUB().showTransparentProgress();
        submitOrderRequest.refund_method = 2;
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        options.setTimeout(20);
        LeHttpHelper helper = new LeHttpHelper(this, options);

        helper.doPost(submitOrderUrl, submitOrderRequest, ConfirmOrderResponse.class, new OrderSubmitBaseActivity$1(this));
    }

    /**
     * Has two modes. While firstLoad is true and isCouponCancle is false, it sends a new request
     * with use_coupon "0", plus use_cash_money "0" for non-isHaitao orders, under a full progress
     * view. Otherwise it resends refreshOrderTrueRequest under a transparent progress view.
     * Example: after initData clears firstLoad, a checkbox change takes the second path.
     */
    public void RefreshOrderRequest(final OrderSubmitBaseActivity$FirstSuccessListener successListener) {
        if (firstLoad && !isCouponCancle) {
            getDialogHUB().showProgress();
            RefreshOrderRequest request = new RefreshOrderRequest();
            if (!isHaitao) {
                request.use_cash_money = "0";
            }
            request.use_coupon = "0";
            getOrderInfo(request, successListener);
        } else {
            getDialogHUB().showTransparentProgress();
            getOrderInfo(refreshOrderTrueRequest, successListener);
        }
    }

    /**
     * Both request types go to the same URL and the same reply handler; only the listener differs
     * between callers.
     */
    public void getOrderInfo(Object request, final OrderSubmitBaseActivity$FirstSuccessListener successListener) {
        httpHelper.doPost(refreshOrderUrl, request, RefreshOrderResponse.class, new OrderSubmitBaseActivity$2(this, successListener));
    }

    /**
     * Copies address fields from the refresh body into addressInfo; only post_address is
     * null-guarded and turned into an empty string.
     */
    final void initUserAddress(RefreshOrderInfo body) {
        addressInfo.setAddressId(body.lately_address_id);
        addressInfo.setProvince(body.post_province);
        addressInfo.setCity(body.post_city);
        addressInfo.setArea(body.post_district);
        addressInfo.setDetail(body.post_address == null ? "" : body.post_address);
        addressInfo.setName(body.consignee_name);
        addressInfo.setMobile(body.consignee_mobile);
        addressInfo.setProvince_id(body.post_province_id);
        addressInfo.setCity_id(body.post_city_id);
        addressInfo.setArea_id(body.post_district_id);

    }

    /**
     * The positive button opens address management through OrderSubmitBaseActivity$3; the negative
     * button only closes the dialog through OrderSubmitBaseActivity$4.
     */
    public void improveAddress() {
        final AlertDialog dialog = DialogBuilder.buildAlertDialog(this, "", "去完善收货地址？").create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "好的", new OrderSubmitBaseActivity$3(this, dialog));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "不", new OrderSubmitBaseActivity$4(this, dialog));
        dialog.show();
    }


    /**
     * Each tag registered here is unregistered in onDestroy. A new tag needs an entry in both
     * lists and a case in onBusEvent.
     */
    public void registBusManager() {
        BusManager.getInstance().register("event_submit_order_giftcard_info", this);
        BusManager.getInstance().register("event_submit_order_invoice_info", this);
        BusManager.getInstance().register("EVENT_CHOOSE_SHIP_METHOD", this);
        BusManager.getInstance().register("EVENT_PAY_SUCCESS_CLOSE_PRE_ACTIVITY", this);
        BusManager.getInstance().register("event_submit_order_receive_time", this);
        BusManager.getInstance().register("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getInstance().register("EVENT_ORDER_SEKECT_COUPON", this);
        BusManager.getInstance().register("EVENT_ORDER_SELECT_SHOP", this);
        BusManager.getInstance().register("EVENT_IGNORE_INVALID_ORDER", this);
    }

    /**
     * Opens OrderInvalidGiftActivity, not a dialog. It passes the products as a Serializable list
     * plus the source: "order" from the submit handler or "cart" from the refresh handler.
     */
    public void showIgnoreDialog(String source, OrderInvalidResponse.ErrorProduct[] products) {
        Intent intent = new Intent();
        intent.putExtra("invalid_products", (Serializable) Arrays.asList(products));
        intent.putExtra("source", source);
        pushActivity(OrderInvalidGiftActivity.class, intent);
    }

    @Override
    public void onBusEvent(String tag, Object object) {

        switch (tag) {
            // The card number and password go to both requests, while use_gift_card "0" goes only
            // to the refresh request; the refresh then recalculates the amounts.
            case "event_submit_order_giftcard_info":
                GiftCardInfo giftCardInfo = (GiftCardInfo) object;
                refreshOrderTrueRequest.card_num = giftCardInfo.cardNum;
                refreshOrderTrueRequest.card_password = giftCardInfo.cardPwd;
                refreshOrderTrueRequest.use_gift_card = "0";
                submitOrderRequest.card_num = giftCardInfo.cardNum;
                submitOrderRequest.card_password = giftCardInfo.cardPwd;
                RefreshOrderRequest(null);
                break;
            // header_index 0 shows the no-invoice text and leaves header null. Otherwise the
            // header is header_value, or invoice_type when header_value is empty. Empty content
            // hides the content line and blanks invoice_title; otherwise invoice_title takes the
            // header. No refresh is sent.
            case "event_submit_order_invoice_info":

                invoiceInfo = (InvoiceInfo) object;
                String header = null;
                if (invoiceInfo.getHeader_index() != 0) {
                    header = !TextUtils.isEmpty(invoiceInfo.getHeader_value()) ? invoiceInfo.getHeader_value() : invoiceInfo.invoice_type;
                    mView.invoiceHeaderTextView.setText(header);
                } else {
                    mView.invoiceHeaderTextView.setText("不开发票");
                }
                if (TextUtils.isEmpty(invoiceInfo.getContent())) {
                    mView.invoiceContentTextView.setVisibility(View.GONE);
                    submitOrderRequest.invoice_title = "";
                    submitOrderRequest.invoice_contect = invoiceInfo.getContent();
                } else {
                    mView.invoiceContentTextView.setText(invoiceInfo.getContent() + "(" + invoiceInfo.getHeader_name() + ")");
                    mView.invoiceContentTextView.setVisibility(View.VISIBLE);
                    submitOrderRequest.invoice_title = header;
                    submitOrderRequest.invoice_contect = invoiceInfo.getContent();
                }
                if (ObjectUtils.isNotNull(invoiceInfo.invoice_type)) {
                    // Set only when invoice_type is non-null: header_index 1 maps to 2, and any
                    // other index maps to 1.
                    submitOrderRequest.invoice_type = invoiceInfo.getHeader_index() == 1 ? 2 : 1;
                }
                break;
            // is_o2o is true only when the chosen value equals entry 1 of mShipMethods. Any other
            // method clears the chosen shop from the submit request before the refresh.
            case "EVENT_CHOOSE_SHIP_METHOD":
                String type = (String) object;
                refreshOrderTrueRequest.is_o2o = type.equals(mShipMethods.get(1).value);
                submitOrderRequest.ship_method = (String) object;
                if(!refreshOrderTrueRequest.is_o2o) {
                    submitOrderRequest.shops = null;
                }
                RefreshOrderRequest(null);

                break;
            case "EVENT_PAY_SUCCESS_CLOSE_PRE_ACTIVITY":
                finish();
                break;
            // Only the submit request changes and no refresh is sent; the value must parse as an
            // int.
            case "event_submit_order_receive_time":
                final RefreshOrderInfo.KeyValue keyValue = (RefreshOrderInfo.KeyValue) object;
                submitOrderRequest.ship_time_id = Integer.parseInt(keyValue.value);
                break;
            // With a null id, both requests keep their previous address ids, but a refresh is
            // still sent.
            case "EVENT_ADD_LATEST_ADDRESS":
                AddressInfo addressInfo = (AddressInfo) object;
                if (addressInfo.getAddressId() != null) {
                    refreshOrderTrueRequest.address_id = Integer.parseInt(addressInfo.getAddressId());
                    submitOrderRequest.address_id = Integer.parseInt(addressInfo.getAddressId());
                }
                RefreshOrderRequest(null);
                break;
            // Selecting a coupon sets use_coupon "0" and its id on both requests. Null means no
            // coupon: use_coupon "1" and the ids cleared. If the balance box is checked at that
            // moment, use_cash_money "0" is set and both flags raised. The refresh below then
            // sends refreshOrderTrueRequest, and initData reapplies the balance default but skips
            // preselecting a coupon.
            case "EVENT_ORDER_SEKECT_COUPON":
                Coupon coupon = (Coupon) object;
                if (coupon != null) {
                    refreshOrderTrueRequest.use_coupon = "0";
                    refreshOrderTrueRequest.coupon_id = coupon.id;
                    submitOrderRequest.coupon_id = coupon.id;
                    mView.useCouponValueTextView.setText("￥" + coupon.value);
                } else {//不使用优惠券
                    refreshOrderTrueRequest.use_coupon = "1";
                    refreshOrderTrueRequest.coupon_id = null;
                    submitOrderRequest.coupon_id = null;
                    mView.useCouponValueTextView.setText("");
                    //取消优惠券之后，需要将账户余款给勾选上
                    if (mView.useRemainMoneyCheckbox.isChecked()) {

                        refreshOrderTrueRequest.use_cash_money = "0";
                        firstLoad = true;
                        isCouponCancle = true;
                    }
                }
                RefreshOrderRequest(null);
                break;
            // Choosing a shop forces is_o2o to true; the shop id goes only to the submit request.
            case "EVENT_ORDER_SELECT_SHOP":
                GetOrderShopsResponse.OrderStoreVo orderStoreVo = (GetOrderShopsResponse.OrderStoreVo) object;
                refreshOrderTrueRequest.is_o2o = true;
                submitOrderRequest.shops = orderStoreVo.shop_id;
                RefreshOrderRequest(null);

                break;
            // For "1", the flag is set before submitOrder so it travels with that submit; "2"
            // changes only the flags and sends nothing.
            case "EVENT_IGNORE_INVALID_ORDER":
                String fromType = (String) object;
                if (fromType.equals(INVALID_GIFT_GO_SUBMIT)) {
                    submitOrderRequest.is_ignore_gift_stock = true;
                    submitOrder();
                } else if (fromType.equals(INVALID_GIFT_GO_CART)) {
                    finish();
                } else if (fromType.equals(INVALID_GIFT_GO_IGNORE)) {
                    refreshOrderTrueRequest.is_ignore_gift_stock = true;
                    submitOrderRequest.is_ignore_gift_stock = true;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpHelper.cancel(Constant.UrlConstant.URL_BASE + Constant.Interface.URL_ORDERINFO_REFRESH);

        BusManager.getInstance().unRegister("event_submit_order_giftcard_info", this);
        BusManager.getInstance().unRegister("event_submit_order_invoice_info", this);
        BusManager.getInstance().unRegister("EVENT_CHOOSE_SHIP_METHOD", this);
        BusManager.getInstance().unRegister("EVENT_PAY_SUCCESS_CLOSE_PRE_ACTIVITY", this);
        BusManager.getInstance().unRegister("event_submit_order_receive_time", this);
        BusManager.getInstance().unRegister("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getInstance().unRegister("EVENT_ORDER_SEKECT_COUPON", this);
        BusManager.getInstance().unRegister("EVENT_ORDER_SELECT_SHOP", this);
        BusManager.getInstance().unRegister("EVENT_IGNORE_INVALID_ORDER", this);
    }

    /**
     * Called inside OrderSubmitBaseActivity$2's try block, so an exception here, such as a bad
     * number or an empty product list, ends in the retry view. Throughout this class "0" pairs
     * with the checked or in-use state and "1" with off.
     */
    public void initData(RefreshOrderInfo refreshOrderInfo) {
        // Assigned without a null check, so a reply with no token clears the previous one; the
        // guarded assignment further down cannot restore it.
        submitOrderRequest.form_token = refreshOrderInfo.form_token;
        mView.submitOrderLayout.setVisibility(View.VISIBLE);
        mView.middleDataLayout.setVisibility(View.VISIBLE);
        mView.settlementItemListView.setVisibility(View.VISIBLE);

        if (refreshOrderInfo.useable_list != null && refreshOrderInfo.useable_list.length > 0) {
            useableCoupons = Arrays.asList(refreshOrderInfo.useable_list);
        }
        if (refreshOrderInfo.un_useable_list != null && refreshOrderInfo.un_useable_list.length > 0) {
            unUseableCoupons = Arrays.asList(refreshOrderInfo.un_useable_list);
        }
        if (refreshOrderInfo.pay_method != null && refreshOrderInfo.pay_method.length > 0) {
            mView.payMethodTextView.setText(refreshOrderInfo.pay_method[0].name);
            submitOrderRequest.pay_method = refreshOrderInfo.pay_method[0].value;
        }
        //是否使用余额
        if (refreshOrderInfo.cash_money != null && refreshOrderInfo.serial_total != null
                && refreshOrderInfo.freight != null
                && Double.valueOf(refreshOrderInfo.cash_money) > 0
                && Double.valueOf(refreshOrderInfo.serial_total) + Double.valueOf(refreshOrderInfo
                .freight)
                > 0) {
            if (firstLoad && !isHaitao) {
                refreshOrderTrueRequest.use_cash_money = "0";
                submitOrderRequest.use_cash_money = 0;
            }
            mView.accountRemainRelativelayout.setVisibility(View.VISIBLE);
            mView.useRemainMoneyTextview.setText("账户余额可支付" + refreshOrderInfo.cash_money + "元");
        } else {
            if (firstLoad && !isHaitao) {
                refreshOrderTrueRequest.use_cash_money = "1";
                submitOrderRequest.use_cash_money = 1;
            }
        }
        // Coupons count as available only when useable_list is non-empty and un_useable_list is
        // non-null. On first load, unless a coupon was cleared, the server's preselected coupons
        // entry becomes the chosen coupon in both requests.
        if (refreshOrderInfo.un_useable_list != null && refreshOrderInfo.useable_list != null &&
                refreshOrderInfo.useable_list.length > 0) {
            useableCoupons = Arrays.asList(refreshOrderInfo.useable_list);
            unUseableCoupons = Arrays.asList(refreshOrderInfo.un_useable_list);
            mView.useCouponValueTextView.setVisibility(View.VISIBLE);
            mView.useCountCouponsTextView.setText(refreshOrderInfo.useable_list.length + "张可用");

            if (firstLoad && !isCouponCancle) {
                refreshOrderTrueRequest.coupon_id = "" + refreshOrderInfo.coupons.id;
                submitOrderRequest.coupon_id = "" + refreshOrderInfo.coupons.id;
                mView.useCouponValueTextView.setText("￥" + refreshOrderInfo.coupons.value);
                refreshOrderTrueRequest.use_coupon = "0";
            }

        } else {
            mView.useCountCouponsTextView.setText("无可用");
            mView.useCouponValueTextView.setVisibility(View.GONE);
            if (firstLoad) {
                refreshOrderTrueRequest.use_coupon = "1";
            }
        }
        // A positive amount switches to the active gift-card layout and sets use_gift_card "0"; a
        // zero or missing amount leaves the layouts as they were.
        if (refreshOrderInfo.gift_card_amount != null && Double.valueOf(refreshOrderInfo
                .gift_card_amount) > 0) {
            refreshOrderTrueRequest.use_gift_card = "0";
            mView.giftCardValueTextView.setText("礼金卡支付" + refreshOrderInfo.gift_card_amount + "元");
            mView.giftcardUnactivedLayout.setVisibility(View.GONE);
            mView.giftcardActivedLayout.setVisibility(View.VISIBLE);
        }
        // All adapter rows are replaced, and the list is invalidated so it redraws from the new
        // data.
        if (refreshOrderInfo.consumption_descs != null) {
            settleList = Arrays.asList(refreshOrderInfo.consumption_descs);
            settleMentAdapter.clearAdapter();
            settleMentAdapter.addData(settleList);
            settleMentAdapter.notifyDataSetInvalidated();
        }
        if (isHaitao) {
            String card = refreshOrderInfo.consignee_id_card;
            BusManager.getInstance().postEvent("EVENT_UPDATE_IDCARD_LAYOUT", card);
        }
        if (refreshOrderInfo.form_token != null) {
            submitOrderRequest.form_token = refreshOrderInfo.form_token;
        }
        mView.payMoneyTextView.setText("￥" + refreshOrderInfo.payable_amount);
        // initProduct must run first, because checkProductItemView reads the productData it
        // rebuilds.
        initProduct(refreshOrderInfo);
        checkProductItemView(refreshOrderInfo.total_quantity);
        // firstLoad is cleared last, so every first-load branch above sees it as true on the first
        // pass.
        if (firstLoad) {
            firstLoad = false;
        }
    }


    /**
     * Flattens the ly skulist and each group_zeros skulist into one list, ly items first. Example:
     * 2 ly skus and groups of 1 and 3 give 6 entries. ly and zero must be non-null, as must each
     * group's skulist.
     */
    public void initProduct(RefreshOrderInfo refreshOrderInfo) {
        productData = new ArrayList<>();
        if (refreshOrderInfo.ly.skulist != null && refreshOrderInfo.ly.skulist.length > 0) {
            productData.addAll(Arrays.asList(refreshOrderInfo.ly.skulist));
        }
        if (refreshOrderInfo.zero.group_zeros != null && refreshOrderInfo.zero.group_zeros.length > 0) {
            for (int i = 0; i < refreshOrderInfo.zero.group_zeros.length; i++) {
                productData.addAll(Arrays.asList(refreshOrderInfo.zero.group_zeros[i].skulist));
            }
        }
    }

    /**
     * Binds the page views into mView and wires click and checkbox listeners; it needs
     * firstLoadSetting to have created mView.
     */
    public void initView() {

        mView.settlementItemListView = (ListView) findViewById(R.id.settlement_item_listView);
        settleMentAdapter = new OrderSubmitBaseActivity$MySettlementAdapter(this, this);
        mView.settlementItemListView.setAdapter(settleMentAdapter);

        mView.couponLayout = (RelativeLayout) findViewById(R.id.order_submit_coupons_relativeLayout);
        mView.submitOrderLayout = (LinearLayout) findViewById(R.id.base_bottom_view_layout);

        mView.giftcardUnactivedLayout = (RelativeLayout) findViewById(R.id
                .order_submit_giftcard_unactived_relativelayout);
        mView.giftcardActivedLayout = (RelativeLayout) findViewById(R.id
                .order_submit_giftcard_actived_relativelayout);

        mView.oneItemLayout = (RelativeLayout) findViewById(R.id.order_one_goods_item_layout);
        mView.multiItemLayout = (RelativeLayout) findViewById(R.id.order_multi_goods_item_layout);
        mView.payMethodTextView = (TextView) findViewById(R.id.order_submit_pay_type_textView);
        mView.giftCardValueTextView = (TextView) findViewById(R.id
                .order_submit_giftcard_actived_value_textview);

        mView.invoiceHeaderTextView = (TextView) findViewById(R.id.invoice_header_textView);
        mView.invoiceContentTextView = (TextView) findViewById(R.id.invoice_content_textView);
        mView.useRemainMoneyTextview = (TextView) findViewById(R.id.order_submit_use_all_money_textView);
        mView.useRemainMoneyCheckbox = (CheckBox) findViewById(R.id.order_submit_use_all_money_checkBox);
        mView.useCountCouponsTextView = (TextView) findViewById(R.id.order_submint_use_coupons_textView);
        mView.useCouponValueTextView = (TextView) findViewById(R.id.invoice_type_textView);

        mView.useGiftcardCheckBox = (CheckBox) findViewById(R.id.order_submit_giftcard_checkBox);
        mView.accountRemainRelativelayout = (RelativeLayout) findViewById(R.id
                .order_submit_use_all_money_relativeLayout);
        mView.normalInvoiceLayout = (RelativeLayout) findViewById(R.id
                .normal_invoice_detial_relativeLayout);
        mView.middleDataLayout = (LinearLayout) findViewById(R.id.submit_order_middle_data_layout);
        mView.useGiftcardCheckBox.setOnCheckedChangeListener(this);
        mView.useRemainMoneyCheckbox.setOnCheckedChangeListener(this);
        mView.settlementItemListView.setFocusable(false);//一开始不让他获得焦点，不然会跳到最底下
        CustomScrollView customScrollView = (CustomScrollView) findViewById(R.id.custom_scrollView);
        customScrollView.smoothScrollTo(0, 20);

        mView.payMoneyTextView = (TextView) findViewById(R.id.order_submit_pay_real_money_textView);


        // Registers this activity as click listener for every listed id; onClick then dispatches
        // by view id.
        ViewHelper.get(this).id(R.id.order_submit_giftcard_unactived_relativelayout, R.id
                .order_submit_giftcard_edit_imageView,
                R.id.normal_invoice_detial_relativeLayout, R.id.order_multi_goods_item_layout, R.id
                        .base_submit_button, R.id.order_submit_coupons_relativeLayout,
                R.id.new_shop_detial_relative_layout).listener(this);
        // The default invoice content is the first configured invoice entry, so the settings must
        // hold at least one.
        mView.invoiceContentTextView.setText(LeSettingInfo.get().setting.invoices[0]);

    }

    /**
     * 根据商品总数显示商品项
     */
    public void checkProductItemView(String total) {
        // Picks the layout by product count. One product fills the single row; two fill two images
        // and hide the third image and the dot indicator; three or more fill three images. A count
        // badge appears only for qty > 1. Views are looked up again on every call.
        total_order = total;
        sku = productData.get(0).sku;

        if (productData.size() == 1) {
            mView.oneItemLayout.setVisibility(View.VISIBLE);
            mOneItemViewHolder.oneItemImageView = (ImageView) findViewById(R.id.one_item_goods_imageView);
            mOneItemViewHolder.oneItemTitleTextView = (TextView) findViewById(R.id
                    .one_itme_goods_title);
            mOneItemViewHolder.oneItemInfoTextView = (TextView) findViewById(R.id
                    .one_item_goods_info_textView);
            mOneItemViewHolder.oneItemMoneyTextView = (TextView) findViewById(R.id
                    .one_item_goods_money_textView);
            mOneItemViewHolder.oneItemNumTextView = (TextView) findViewById(R.id
                    .one_item_goods_num_textView);
            //单商品
            ImageHelper.with(this)
                    .load(productData.get(0).img, R.drawable.default_image_bg)
                    .into(mOneItemViewHolder.oneItemImageView);
            mOneItemViewHolder.oneItemTitleTextView.setText(productData.get(0).marketing_title);
            //判断颜色展示
            if (productData.get(0).color != null && !productData.get(0).color.equals("") && !productData.get(0).color.equals("null")) {
                if (productData.get(0).specifications != null && !productData.get(0).specifications.equals("")
                        && !productData.get(0).specifications.equals("null")) {
                    mOneItemViewHolder.oneItemInfoTextView.setVisibility(View.VISIBLE);
                    mOneItemViewHolder.oneItemInfoTextView.setText("颜色：" + productData.get(0).color + " " +
                            "尺码：" + productData.get(0).specifications);
                } else {
                    mOneItemViewHolder.oneItemInfoTextView.setVisibility(View.GONE);
                }
            } else {
                mOneItemViewHolder.oneItemInfoTextView.setVisibility(View.GONE);
            }

            mOneItemViewHolder.oneItemMoneyTextView.setText("￥" + productData.get(0).sale_price);
            mOneItemViewHolder.oneItemNumTextView.setText("x" + productData.get(0).qty);


        } else if (productData.size() == 2) {
            mView.multiItemLayout.setVisibility(View.VISIBLE);
            mMultiItemViewHolder.multiItem1ImageView = (ImageView) findViewById(R.id.multi_item_goods_imageView);
            mMultiItemViewHolder.multiItem2ImageView = (ImageView) findViewById(R.id
                    .multi_item_goods_imageView2);
            mMultiItemViewHolder.multiItem1NumzTextView = (TextView) findViewById(R.id
                    .multi_item_goods_num_textView);
            mMultiItemViewHolder.multiItem2NumTextView = (TextView) findViewById(R.id
                    .multi_item_goods_num2_textView);
            mMultiItemViewHolder.multiItemNumTextView = (TextView) findViewById(R.id
                    .multi_item_goods_total_num_textView);
            mMultiItemViewHolder.multiItem3ImageView = (ImageView) findViewById(R.id
                    .multi_item_goods_imageView3);
            mMultiItemViewHolder.multiItem3ImageView.setVisibility(View.GONE);
            mMultiItemViewHolder.multiCircleLayout = (LinearLayout) findViewById(R.id
                    .change_pic_point_layout);
            mMultiItemViewHolder.multiCircleLayout.setVisibility(View.GONE);


            ImageHelper.with(this)
                    .load(productData.get(0).img, R.drawable.default_image_bg)
                    .into(mMultiItemViewHolder.multiItem1ImageView);

            ImageHelper.with(this)
                    .load(productData.get(1).img, R.drawable.default_image_bg)
                    .into(mMultiItemViewHolder.multiItem2ImageView);

            if (productData.get(0).qty > 1) {
                mMultiItemViewHolder.multiItem1NumzTextView.setVisibility(View.VISIBLE);
                mMultiItemViewHolder.multiItem1NumzTextView.setText(productData.get(0).qty + "件");
            } else {
                mMultiItemViewHolder.multiItem1NumzTextView.setVisibility(View.GONE);
            }

            if (productData.get(1).qty > 1) {
                mMultiItemViewHolder.multiItem2NumTextView.setVisibility(View.VISIBLE);
                mMultiItemViewHolder.multiItem2NumTextView.setText(productData.get(1).qty + "件");
            } else {
                mMultiItemViewHolder.multiItem2NumTextView.setVisibility(View.GONE);

            }

            // The total text is shown as the server sent it, not summed from the item quantities.
            mMultiItemViewHolder.multiItemNumTextView.setText("共" + total + "件");

        } else if (productData.size() >= 3) {
            mView.multiItemLayout.setVisibility(View.VISIBLE);
            mMultiItemViewHolder.multiItem1ImageView = (ImageView) findViewById(R.id.multi_item_goods_imageView);
            mMultiItemViewHolder.multiItem2ImageView = (ImageView) findViewById(R.id
                    .multi_item_goods_imageView2);
            mMultiItemViewHolder.multiItem3ImageView = (ImageView) findViewById(R.id
                    .multi_item_goods_imageView3);

            mMultiItemViewHolder.multiItem1NumzTextView = (TextView) findViewById(R.id
                    .multi_item_goods_num_textView);
            mMultiItemViewHolder.multiItem2NumTextView = (TextView) findViewById(R.id
                    .multi_item_goods_num2_textView);
            mMultiItemViewHolder.multiItem3NumTextView = (TextView) findViewById(R.id
                    .multi_item_goods_num3_textView);

            mMultiItemViewHolder.multiItemNumTextView = (TextView) findViewById(R.id
                    .multi_item_goods_total_num_textView);
            ImageHelper.with(this)
                    .load(productData.get(0).img, R.drawable.default_image_bg)
                    .into(mMultiItemViewHolder.multiItem1ImageView);

            ImageHelper.with(this)
                    .load(productData.get(1).img, R.drawable.default_image_bg)
                    .into(mMultiItemViewHolder.multiItem2ImageView);

            ImageHelper.with(this)
                    .load(productData.get(2).img, R.drawable.default_image_bg)
                    .into(mMultiItemViewHolder.multiItem3ImageView);

            if (productData.get(0).qty > 1) {
                mMultiItemViewHolder.multiItem1NumzTextView.setVisibility(View.VISIBLE);
                mMultiItemViewHolder.multiItem1NumzTextView.setText(productData.get(0).qty + "件");
            } else {
                mMultiItemViewHolder.multiItem1NumzTextView.setVisibility(View.GONE);
            }

            if (productData.get(1).qty > 1) {
                mMultiItemViewHolder.multiItem2NumTextView.setVisibility(View.VISIBLE);
                mMultiItemViewHolder.multiItem2NumTextView.setText(productData.get(1).qty + "件");
            } else {
                mMultiItemViewHolder.multiItem2NumTextView.setVisibility(View.GONE);

            }

            if (productData.get(2).qty > 1) {
                mMultiItemViewHolder.multiItem3NumTextView.setVisibility(View.VISIBLE);
                mMultiItemViewHolder.multiItem3NumTextView.setText(productData.get(2).qty + "件");
            } else {
                mMultiItemViewHolder.multiItem3NumTextView.setVisibility(View.GONE);

            }
            mMultiItemViewHolder.multiItemNumTextView.setText("共" + total + "件");

        }
    }

    /**
     * 获取屏幕宽
     */
    public int getScreenWidth() {
        // Returns the default display's width in pixels, read from its DisplayMetrics.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_submit_giftcard_unactived_relativelayout:
                pushActivity(OrderEditGiftCardActivity.class);
                break;
            case R.id.order_submit_giftcard_edit_imageView:
                pushActivity(OrderEditGiftCardActivity.class);
                break;
            case R.id.order_submit_coupons_relativeLayout:
                // The coupon screen receives the current coupon id and both coupon lists; the
                // lists must be Serializable, which Arrays.asList and ArrayList lists are.
                Intent intent = new Intent(this, SelectCouponActivity.class);
                intent.putExtra("selected_coupon_id", refreshOrderTrueRequest.coupon_id);
                intent.putExtra("jump_coupon", "select");
                intent.putExtra("coupon_detail", (Serializable) useableCoupons);
                intent.putExtra("un_coupon_detail", (Serializable) unUseableCoupons);
                pushActivity(intent);

                break;
            case R.id.base_submit_button://提交订单
                submitOrder();
                break;
            // The product screen gets the full flattened product list and the server's total
            // quantity text.
            case R.id.order_multi_goods_item_layout://多商品布局
                CollectionHelper.get().countClick(this, "提交订单", "商品清单");
                Intent product_intent = new Intent();
                product_intent.putExtra("products", (Serializable) productData);
                product_intent.putExtra("total", total_order);
                pushActivity(OrderProductItemActivity.class, product_intent);
                break;
            case R.id.normal_invoice_detial_relativeLayout://发票布局
                OrderInvoiceActivity.pushActivity(OrderSubmitBaseActivity.this, invoiceInfo);
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        switch (compoundButton.getId()) {
            case R.id.order_submit_use_all_money_checkBox:

                if (compoundButton.isChecked()) {
                    refreshOrderTrueRequest.use_cash_money = "0";
                    submitOrderRequest.use_cash_money = 0;
                } else {
                    refreshOrderTrueRequest.use_cash_money = "1";
                    submitOrderRequest.use_cash_money = 1;
                }
                RefreshOrderRequest(null);
                break;
            case R.id.order_submit_giftcard_checkBox:
                if (compoundButton.isChecked()) {
                    refreshOrderTrueRequest.use_gift_card = "0";
                } else {
                    refreshOrderTrueRequest.use_gift_card = "1";
                }
                RefreshOrderRequest(null);
                break;
        }
    }

}
