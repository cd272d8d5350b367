/*
 * Runs the order confirmation screen: it reads the launch intent, asks the server for the priced
 * order, passes the reply to helper components that fill the page, and posts the final order. Two
 * request objects are the shared state: refreshOrderTrueRequest carries the buyer's choices into
 * every refresh after the first, and submitOrderRequest collects what will be submitted; bus
 * events, dialogs and activity results edit them and then call RefreshOrderRequest again. While
 * firstLoad is true, the first refresh is built from intent data instead, and initData clears the
 * flag once a reply is accepted. onCreate has to run firstLoadSetting before initView, because
 * initView fills the view holder that firstLoadSetting creates and reads signActivityId, which
 * firstLoadSetting sets, to choose the endpoints. A submit reply leads to a cashier page, a
 * success page, a shortage dialog or an image code dialog.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheMemoryStaticUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.AddressOperation;
import com.dorvino.pelvavik.comm.view.ImageCodeDialog;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.model.GiftCardInfo;
import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo;
import com.dorvino.pelvavik.model.InvoiceInfo;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.model.ShopInfoVo;
import com.dorvino.pelvavik.model.request.CycleActivityRequest;
import com.dorvino.pelvavik.model.request.RefreshOrderRequest;
import com.dorvino.pelvavik.model.request.RefreshOrderTrueRequest;
import com.dorvino.pelvavik.model.request.SubmitOrderRequest;
import com.dorvino.pelvavik.model.response.ConfirmOrderResponse;
import com.dorvino.pelvavik.model.response.OrderInvalidResponse;
import com.dorvino.pelvavik.model.response.RefreshOrderResponse;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.dorvino.pelvavik.ui.activity.order.success.OrderPaySuccessActivity;
import com.dorvino.pelvavik.ui.activity.order.success.ScanCodePaySuccessActivity;
import com.dorvino.pelvavik.ui.fragment.order.OrderDataHandler;
import com.dorvino.pelvavik.ui.fragment.order.OrderShipDialogFragment;
import com.dorvino.pelvavik.ui.fragment.order.OrderUtils;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.FrameUiHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.utils.FieldUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.StringUtils;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.comm.view.CenterDialog;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.pelvavik.library.le_library.model.response.LocalInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Besides driving the page, the class answers the OrderDataHandler queries at the bottom by
 * returning its live fields, so callers see later edits to the refresh reply and the submit
 * request.
 */
public class OrderSubmitBaseActivity extends BaseActivity implements View.OnClickListener, BusEventObserver, FrameUiHelper.IUiErrorHandler, OrderDataHandler {

    /**
     * These three values are compared with the String payload of EVENT_IGNORE_INVALID_ORDER in
     * onBusEvent: "1" sets the gift stock flag and submits, "0" closes the page, and "2" only sets
     * the gift stock flags on both requests without starting a refresh.
     */
    public static final String INVALID_GIFT_GO_CART = "0";
    public static final String INVALID_GIFT_GO_SUBMIT = "1";
    public static final String INVALID_GIFT_GO_IGNORE = "2";

    public static final String INVALID_CART = "cart";
    public static final String INVALID_ORDER = "order";

    public static final String GOTO_INVALID_ORDER_TYPE = "order_type";

    public static final String INTENT_IS_USE_VIP_BUNDLE = "intent_is_use_vip_bundle";
    public static final String INTENT_PRODUCT_LIST = "product_list";
    public static final String INTENT_EXCHANGE_COUPON_LIST = "exchange_coupon_list";
    public static final String INTENT_IS_FROM_SHOPPING_CART = "intent_is_from_shopping_cart";
    public static final String SHOP_ID = "shop_id";
    /**
     * Extra key for the order kind. initView turns INTENT_FROM_TYPE_DEFAULT into
     * INTENT_FROM_TYPE_EXPRESS, so the 0 read from a missing extra is handled as an express order.
     */
    public static final String INTENT_FROM_TYPE = "intent_from_type";
    public static final int INTENT_FROM_TYPE_DEFAULT = 0;//默认（不知道什么时候需要用到）
    public static final int INTENT_FROM_TYPE_EXPRESS = 1;//普通快递订单
    public static final int INTENT_FROM_TYPE_STORE = 2;//门店订单
    public static final int INTENT_FROM_TYPE_FREE = 3;//零元购商品订单
    public static final int INTENT_FROM_TYPE_FLASH = 4;//闪电送订单或者闪电速达订单
    public static final int INTENT_FROM_TYPE_CODE = 5;//提货码订单

    public static final int INTENT_FROM_TYPE_SEA = 6;// 海淘
    public static final int INTENT_FROM_TYPE_SIGN = 7;//门店签到订单
    public static final String INTENT_IGNORE_GIFT_STOCK = "is_ignore_gift_stock";//赠品统一须知框传递的
    public static final String INTENT_IGONE_SHOPPING_CART = "igone_shopping_cart";
    /**
     * Compared with order_type from the refresh reply, not with intentType;
     * submitOrderSuccessIntent takes the pickup code route only when this matches and the request
     * is also marked o2o.
     */
    public static final int ORDER_TYPE_SCAN_CODE = 4;//订单支付方式为闪电链接提货码 type 值为 4
    public static final String INTENT_ADD_CART_LOCATION = "intent_add_cart_location";
    protected String latitude, longitude;
    protected String regionName;//收货城市
    protected GetOrderShopsResponse.OrderStoreVo o2oStore;
    /**
     * Stays -1 until the first accepted refresh copies o2o_area_id from the reply in initData.
     */
    public int o2o_area_id = -1;
    public boolean isIgnoreGiftStock = false;//赠品统一须知传递参数
    public boolean isIgoneShoppingCart = false;//赠品统一须知传递参数
    /**
     * Created in firstLoadSetting and bound to views in initView; initData makes its layout
     * visible, so a reply must not be handled before initView has run.
     */
    public MyViewHolder mView;
    /**
     * Replaced by a new helper on every getOrderInfo call, so it holds only the latest refresh;
     * onDestroy cancels the refresh address through it.
     */
    public LeHttpHelper httpHelper;
    public InvoiceInfo invoiceInfo;
    public SubmitOrderSiteOption siteOption;
    public SubmitOrderShipOption shipOption;
    public SubmitOrderProduct submitOrderProduct;
    public SubmitOrderOption submitOrderOption;
    private SubmitOrderSettlement submitOrderSettlement;
    public SubmitOrderEvent submitOrderEvent;
    public SubmitOrderView submitOrderView;
    public SubmitOrderOther submitOrderOther;
    public SubmitOrderChooseShipArea mSelectShipArea;
    /**
     * Reused for every refresh after the first one, so a value set by an event, such as
     * ship_method or del_cache_address, stays in place for later refreshes until something
     * overwrites it.
     */
    public RefreshOrderTrueRequest refreshOrderTrueRequest;
    /**
     * Built up over the whole life of the page and posted by requestSubmitOrder; its form_token is
     * replaced by the one carried in each refresh reply or submit reply.
     */
    public SubmitOrderRequest submitOrderRequest;
    /**
     * Body of the last refresh reply that was accepted; null before the first one. onClick and the
     * ship method event read it.
     */
    public RefreshOrderInfo refreshOrderInfo;
    public InvoiceCompanyInfoVo invoiceCompanyInfo;
    public AddressVo addressInfo;
    /**
     * Null when the intent carries no product list; the free order branches check for this before
     * they use it.
     */
    public List<RefreshCartsInfo> skulist;//外面传递过来的sku
    /**
     * Never null after initView, which puts an empty list in place when the extra is missing.
     */
    public List<Coupon> exchangeCouponList;//这个列表给后台使用

    private ProductBaseVo productVo;

    public boolean isHaitao;
    private String isTestAB;//具体哪个实验

    public String submitOrderUrl;
    public String refreshOrderUrl;

    /**
     * True until initData finishes its first run; the retry handlers in getOrderInfo set it back
     * to true when a listener is present, so the retry rebuilds the request from intent data.
     */
    public boolean firstLoad = true;
    /**
     * Copied from the reply's order_type in initData and written into the submit reply body by
     * submitOrderInitData.
     */
    private int orderType;
    /**
     * Non-null only when the intent carried a sign activity id; initView then points both
     * endpoints at the sign-in order service, and the first refresh sends it as activity_id.
     */
    protected Integer signActivityId;
    /**
     * Both prompt fields are set again on each accepted refresh; when hasPrompt is true,
     * submitOrder asks for confirmation and shows promptInfo before posting.
     */
    public String promptInfo;
    public boolean hasPrompt;

    public int intentType;
    /**
     * Taken from the SHOP_ID extra when it is non-zero, then overwritten by initShopInfo on each
     * refresh, by store selection and by the "mt" ship method event.
     */
    private Integer shopId;//门店提交保存门店id
    /**
     * Once the free coupon event has set this it stays true, so later refreshes no longer reset
     * use_free_freight to "0".
     */
    private boolean isFreeCoupon = false;//判断是否是 push 的零元购
    private Object addressVo;
    /**
     * When true, even the first refresh skips the intent-based request and uses
     * refreshOrderTrueRequest with its current choices.
     */
    public boolean isCouponCancle;//是否取消优惠券
    /**
     * The flash fields are filled only when a reply carries pelvavik_flash; a reply without it
     * leaves the values from the previous reply in place.
     */
    private String flashStatusTitle;
    private Integer flashShopId;
    private boolean flashSupport;
    private boolean flashEditAddress;
    private String flashDesc;
    public boolean isUseVip;//传递 true 代表使用乐视会员金额
    /**
     * Copied into the submit reply body by submitOrderInitData before the body is handed to the
     * next page.
     */
    public String sku;//外面传递过来的 sku 是否有值 有值的时候使用sku 否则不使用 sku
    private LinearLayout layoutFlashStatus;
    private TextView mTextStatusTitle;
    /**
     * Read from the "BUNDLE_COUPON_ID" extra and used as the coupon_id of a type 2 coupon whenever
     * a free order is refreshed or submitted.
     */
    private String exchangeCouponID;// 需要补差价的代金券的ID
    /**
     * When true, the next later refresh keeps the skulist already in refreshOrderTrueRequest
     * instead of reloading it from the product component, and clears the flag, so this applies to
     * one refresh only.
     */
    public boolean isProductShortage = false;//是否存在商品缺货情况

    public static final String INTENT_PAGER_FROM_BUNDLE = "INTENT_PAGER_FROM_BUNDLE";//其他页面进来看不好维护都加在这个 key 值里面
    /**
     * Empty unless a sign activity id was passed; it is handed to the shortage dialog.
     */
    protected String pageFrom = "";//从那个页面过来的
    public static final String PAGER_FROM_STORE = "PAGER_FROM_STORE";//从快闪转换过来的 这类页面页面值不一样 所以写在这里
    public static final String PAGER_FROM_SIGN = "PAGER_FROM_SIGN";//从签到页面过来的
    public static final String INTENT_BIG_ORDER_ACTIVITY_ID = "intent_big_order_activity_id";
    /**
     * 签到活动id
     */
    public static final String INTENT_SIGN_ACTIVITY_ID = "intent_sign_activity_id";
    public static final String INTENT_ADDRESS_ID = "intent_address_id";//当前选择地址id
    public static final String INTENT_SHOP_NAME_BUNDLE = "INTENT_SHOP_NAME_BUNDLE";

    /**
     * Holds the two views that initData updates after each refresh: the bottom submit bar and the
     * payable amount text.
     */
    public class MyViewHolder {
        LinearLayout submitOrderLayout;
        TextView payMoneyTextView;
    }

    /**
     * Creates the helper components and a new pair of requests, then copies the sign activity id
     * and cycle purchase info from the intent into both requests, so the refresh and the
     * submission carry the same activity data.
     */
    public void firstLoadSetting() {
        // Puts 0 under the cached flash time position key each time the page is built.
        CacheMemoryStaticUtils.put("CACHE_ORDER_FLASH_TIME_POSITION_KEY", 0);
        mSelectShipArea = new SubmitOrderChooseShipArea(this);
        siteOption = new SubmitOrderSiteOption(getContext(), findViewById(R.id.include_site_layout));
        siteOption.setPagerFrom(getIntent().getStringExtra(INTENT_PAGER_FROM_BUNDLE));
        shipOption = new SubmitOrderShipOption(getContext(), findViewById(R.id.include_ship_layout));
        submitOrderProduct = new SubmitOrderProduct(this);
        submitOrderOption = new SubmitOrderOption(this);
        submitOrderSettlement = new SubmitOrderSettlement(this);
        submitOrderSettlement.initView(findViewById(R.id.listview_settlement_item));
        submitOrderEvent = new SubmitOrderEvent(this);
        submitOrderView = new SubmitOrderView(this);
        submitOrderOther = new SubmitOrderOther(this);
        mView = new MyViewHolder();
        refreshOrderTrueRequest = new RefreshOrderTrueRequest();
        submitOrderRequest = new SubmitOrderRequest();
        addressInfo = new AddressVo();
        invoiceInfo = new InvoiceInfo();
        // -1 is the "absent" value, so only a real id other than -1 switches the page into sign-in
        // mode.
        int sign_activity_id = getIntent().getIntExtra(INTENT_SIGN_ACTIVITY_ID,-1);
        if (sign_activity_id != -1) {
            pageFrom = PAGER_FROM_SIGN;
            signActivityId = sign_activity_id;
            refreshOrderTrueRequest.activity_id = sign_activity_id;
            submitOrderRequest.activity_id = sign_activity_id;
        }

        // The first refresh uses a freshly built RefreshOrderRequest, so RefreshOrderRequest
        // builds this cycle info a second time for that request.
        String big_order_activity_id = getIntent().getStringExtra(INTENT_BIG_ORDER_ACTIVITY_ID);
        if (!TextUtils.isEmpty(big_order_activity_id)) {
            CycleActivityRequest cycleActivityRequest = new CycleActivityRequest();
            cycleActivityRequest.setCycle_page_flag(1);
            cycleActivityRequest.setActivity_id(big_order_activity_id);
            refreshOrderTrueRequest.cycle_buy_info =  cycleActivityRequest;
            submitOrderRequest.cycle_buy_info =  cycleActivityRequest;
        }
    }


    /**
     * Reads the intent extras into fields, picks the endpoints and binds the submit bar;
     * signActivityId has to be set already, which firstLoadSetting does.
     */
    public void initView() {
        navigationController.setTitle("提交订单");
        TextView expressTipText = (TextView) findViewById(R.id.tv_express_tip);
        LinearLayout expressTipLayout = (LinearLayout) findViewById(R.id.ll_express_tip_layout);
        View onCloseView = findViewById(com.vector.update_app_kotlin.R.id.iv_close);
        // The tip is shown only when the reminder text is non-empty and the position string
        // contains "2" as a substring; for example "1,2" shows it and "1" hides it.
        if (!TextUtils.isEmpty(LeSettingInfo.get().setting.logistics_reminder)) {
            if (LeSettingInfo.get().setting.logistics_reminder_position != null && LeSettingInfo.get().setting.logistics_reminder_position.contains("2")) {
                expressTipLayout.setVisibility(View.VISIBLE);
                expressTipText.setText(LeSettingInfo.get().setting.logistics_reminder);
            } else {
                expressTipLayout.setVisibility(View.GONE);
            }
        } else {
            expressTipLayout.setVisibility(View.GONE);
        }
        onCloseView.setOnClickListener(view -> expressTipLayout.setVisibility(View.GONE));

        // Default order endpoints; they are replaced a few steps below when the page was opened
        // for a sign-in activity.
        submitOrderUrl = LeConstant.API.URL_BASE + "order/anySubmitOrderNew/";
        refreshOrderUrl = LeConstant.API.URL_BASE + "order/anyOrderInfoNew/";
        // The button label below calls equals on this value, so a non-null result is required; "2"
        // gives the pay label and any other value gives the order-now label.
        isTestAB = TestABUtil.getTestInStringFlag(getContext(), "purchase_btn");
        isUseVip = getIntent().getBooleanExtra(INTENT_IS_USE_VIP_BUNDLE, false);//是否使用乐视会员支付
        intentType = getIntent().getIntExtra(INTENT_FROM_TYPE, INTENT_FROM_TYPE_DEFAULT);
        isIgnoreGiftStock = getIntent().getBooleanExtra(INTENT_IGNORE_GIFT_STOCK, false);
        isIgoneShoppingCart = getIntent().getBooleanExtra(INTENT_IGONE_SHOPPING_CART, false);
        skulist = (List<RefreshCartsInfo>) getIntent().getSerializableExtra(INTENT_PRODUCT_LIST);
        if (getIntent().getSerializableExtra(INTENT_EXCHANGE_COUPON_LIST) != null) {
            exchangeCouponList = (List<Coupon>) getIntent().getSerializableExtra(INTENT_EXCHANGE_COUPON_LIST);
        } else {
            exchangeCouponList = new ArrayList<Coupon>();
        }
        if (intentType == INTENT_FROM_TYPE_DEFAULT) {
            intentType = INTENT_FROM_TYPE_EXPRESS;
        }

        if (signActivityId != null) {//说明是门店签到
            submitOrderUrl = LeConstant.API.URL_BASE + "signInOrder/anySubmitSignOrder/";
            refreshOrderUrl = LeConstant.API.URL_BASE + "signInOrder/signInOrderInfo/";
        }
        // getInt returns 0 when the key is missing, so 0 means no shop was passed; getExtras
        // itself needs the intent to carry extras.
        int extraShopId = getIntent().getExtras().getInt(SHOP_ID);
        if (extraShopId != 0) {
            shopId = extraShopId;
        }

        // Both values are read from the extras bundle by literal keys, and either may be null.
        productVo = (ProductBaseVo) getIntent().getExtras().getSerializable("order_submit_coupon_product");
        exchangeCouponID = getIntent().getExtras().getString("BUNDLE_COUPON_ID");
        mView.submitOrderLayout = (LinearLayout) findViewById(R.id.ll_submit_order_layout);
        mView.payMoneyTextView = (TextView) findViewById(R.id.tv_pay_money);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview_order_submit);
        scrollView.smoothScrollTo(0, 20);
        TextView submitOrderButton = (TextView) findViewById(R.id.button_submit_order);
        submitOrderButton.setOnClickListener(this);
        submitOrderButton.setText(isTestAB.equals("2") ? "去付款" : "立即下单");
    }


    /**
     * 刷新订单数据
     */
    public void RefreshOrderRequest(final FirstSuccessListener dataSuccessListener) {
        // Two paths lead to getOrderInfo. The first load, when no coupon was cancelled, builds a
        // new RefreshOrderRequest from intent data with default toggles and shows a blocking
        // progress view; every later call sends refreshOrderTrueRequest as the user's choices have
        // left it, under a transparent progress view. Both paths also copy flags into
        // submitOrderRequest so that the submission matches what was priced.
        RefreshOrderRequest refreshRequest;
        if (firstLoad && !isCouponCancle) {//使用初始数据来刷新订单
            refreshRequest = new RefreshOrderRequest();
            getDialogHUB().showProgress();
            // A free order with a product list pays with stored cash ("1") and sends a type 2
            // coupon built from exchangeCouponID; other orders send "0" and use the first fee.
            if (intentType == INTENT_FROM_TYPE_FREE && skulist != null) {
                refreshRequest.skulist = skulist;
                refreshRequest.use_cash_money = "1";
                refreshRequest.is_use_first_fee = false;
                Coupon coupon = new Coupon();
                coupon.coupon_type = 2;
                coupon.coupon_id = exchangeCouponID;
                refreshRequest.use_coupon_list = submitOrderOption.setRequestUseCouponList(coupon);
            } else {
                // For haitao orders use_cash_money is left at whatever the new request starts
                // with.
                if (!isHaitao) {
                    refreshRequest.use_cash_money = "0";//默认传0是代表使用获得的钱，传1是代表使用自己存的钱
                }
                refreshRequest.is_use_first_fee = true;
            }
            String big_order_activity_id = getIntent().getStringExtra(INTENT_BIG_ORDER_ACTIVITY_ID);
            if (!TextUtils.isEmpty(big_order_activity_id)) {
                CycleActivityRequest cycleActivityRequest = new CycleActivityRequest();
                cycleActivityRequest.setCycle_page_flag(1);
                cycleActivityRequest.setActivity_id(big_order_activity_id);
                refreshRequest.cycle_buy_info =  cycleActivityRequest;
            }
            refreshRequest.igone_shoppingcart = isIgoneShoppingCart;
            refreshRequest.is_use_le_vip = true;
            refreshRequest.is_use_brand_card = true;
            refreshRequest.is_buy_vip = false;//是否购买vip（续费）
            refreshRequest.use_coupon = "0";
            refreshRequest.is_o2o = refreshOrderTrueRequest.is_o2o;//是否是o2o
            refreshRequest.is_use_vip = isUseVip;
            refreshRequest.shops = shopId;//门店选择id值
            refreshRequest.use_free_freight = "0";
            refreshRequest.skulist = skulist;//传递单独的 sku 提交订单

            // 签到零元购传递的activity_id
            refreshRequest.activity_id = signActivityId;
            // Each coupon is passed to setRequestUseCouponList and the result is assigned again,
            // so both requests keep what the call returned for the last coupon; for a free order
            // this replaces the coupon list set above.
            if (!exchangeCouponList.isEmpty()) {
                for (Coupon coupon : exchangeCouponList) {
                    refreshRequest.use_coupon_list = submitOrderOption.setRequestUseCouponList(coupon);
                    submitOrderRequest.use_coupon_list = submitOrderOption.setRequestUseCouponList(coupon);
                }
            }
            if (intentType == INTENT_FROM_TYPE_SEA) {//填写海淘字段
                submitOrderRequest.igone_shoppingcart = isIgoneShoppingCart;
            }
            // Store, express and flash orders carry the gift stock and shopping cart flags; a
            // flash order also asks for lightning order 1 and ship method "ms" in both requests.
            if (intentType == INTENT_FROM_TYPE_STORE || intentType == INTENT_FROM_TYPE_EXPRESS || intentType == INTENT_FROM_TYPE_FLASH) {//门店字段
                refreshRequest.is_ignore_gift_stock = isIgnoreGiftStock;
                submitOrderRequest.is_ignore_gift_stock = isIgnoreGiftStock;
                submitOrderRequest.igone_shoppingcart = isIgoneShoppingCart;
                if (intentType == INTENT_FROM_TYPE_STORE) {

                } else if (intentType == INTENT_FROM_TYPE_FLASH) {
                    refreshRequest.shop_lightning_order = 1;
                    submitOrderRequest.shop_lightning_order = 1;
                    refreshRequest.ship_method = "ms";
                    submitOrderRequest.ship_method = "ms";
                }
                String pageFromStr = getIntent().getStringExtra(INTENT_PAGER_FROM_BUNDLE);
                // A store flow reached from the flash page changes lightning order to 3 in both
                // requests, even after a flash order set 1. For example, a flash intent with
                // PAGER_FROM_STORE sends 3 and keeps ship_method "ms", while an express intent
                // sends 3 with ship_method "j" on the refresh only.
                if (pageFromStr != null && pageFromStr.equals(PAGER_FROM_STORE)) {//从快闪转到的门店购物流程
                    refreshRequest.shop_lightning_order = 3;
                    submitOrderRequest.shop_lightning_order = 3;
                    if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_ADDRESS_ID))) {
                        refreshRequest.address_id = getIntent().getStringExtra(INTENT_ADDRESS_ID);
                    }
                    if (intentType == INTENT_FROM_TYPE_EXPRESS) {//快递转换增加 j 标志
                        refreshRequest.ship_method = "j";
                    }
                }
            }
            getOrderInfo(refreshRequest, dataSuccessListener);
        } else {
            // Later refreshes reuse the request that holds the user's edits; unlike the first
            // load, they do not set ship_method for flash orders.
            getDialogHUB().showTransparentProgress();
            if (intentType == INTENT_FROM_TYPE_SEA) {//填写海淘字段
                submitOrderRequest.igone_shoppingcart = isIgoneShoppingCart;
            }
            if (intentType == INTENT_FROM_TYPE_STORE || intentType == INTENT_FROM_TYPE_EXPRESS|| intentType == INTENT_FROM_TYPE_FLASH) {//门店字段
                refreshOrderTrueRequest.is_ignore_gift_stock = isIgnoreGiftStock;
                submitOrderRequest.is_ignore_gift_stock = isIgnoreGiftStock;
                submitOrderRequest.igone_shoppingcart = isIgoneShoppingCart;
                if (intentType == INTENT_FROM_TYPE_STORE) {

                } else if (intentType == INTENT_FROM_TYPE_FLASH) {

                    refreshOrderTrueRequest.shop_lightning_order = 1;
                    submitOrderRequest.shop_lightning_order = 1;
                }
                String pageFromStr = getIntent().getStringExtra(INTENT_PAGER_FROM_BUNDLE);
                if (pageFromStr != null && pageFromStr.equals(PAGER_FROM_STORE)) {//从快闪转到的门店购物流程
                    refreshOrderTrueRequest.shop_lightning_order = 3;
                    submitOrderRequest.shop_lightning_order = 3;
                }
            }
            refreshOrderTrueRequest.igone_shoppingcart = isIgoneShoppingCart;
            // The VIP flag comes from the option checkbox here, not from the intent extra that the
            // first load used.
            refreshOrderTrueRequest.is_use_vip = submitOrderOption.isCheckedUseVip();

            if (isProductShortage == true) {//存在商品缺货
                isProductShortage = false;
            } else {//尝试重新获取商品
                refreshOrderTrueRequest.skulist = submitOrderProduct.getProductRecombinationData();
            }

            // After the free coupon has been chosen once, use_free_freight is no longer forced, so
            // the value that the free coupon handling stored stays in place.
            if (!isFreeCoupon) {
                refreshOrderTrueRequest.use_free_freight = "0";
            }

            // For a free order the intent's product list and the exchange coupon replace the
            // recombined products and the coupon choice.
            if (intentType == INTENT_FROM_TYPE_FREE && skulist != null) {
                refreshOrderTrueRequest.skulist = skulist;
                refreshOrderTrueRequest.use_coupon = "0";
                Coupon coupon = new Coupon();
                coupon.coupon_type = 2;
                coupon.coupon_id = exchangeCouponID;
                refreshOrderTrueRequest.use_coupon_list = submitOrderOption.setRequestUseCouponList(coupon);
            }

            if (!exchangeCouponList.isEmpty()) {
                for (Coupon coupon : exchangeCouponList) {
                    refreshOrderTrueRequest.use_coupon_list = submitOrderOption.setRequestUseCouponList(coupon);
                    submitOrderRequest.use_coupon_list = submitOrderOption.setRequestUseCouponList(coupon);
                }
            }

            getOrderInfo(refreshOrderTrueRequest, dataSuccessListener);
        }
    }

    /**
     * 刷新订单数据请求
     *
     * @param object              RefreshOrderRequest/RefreshOrderTrueRequest
     * @param dataSuccessListener 用于回调出去订单请求成功 返回 msg 判断商品是否 ok
     */
    public void getOrderInfo(Object object, final FirstSuccessListener dataSuccessListener) {

        // Toasts are turned off so the callback below decides for each res_code whether a message
        // is shown.
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        options.toastDisplay(false);

        httpHelper = new LeHttpHelper(this, options);
        httpHelper.doPost(refreshOrderUrl, object, RefreshOrderResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext context) {
                super.onHttpRequestComplete(url, context);
                try {
                    // The reply is parsed first as BaseResponse for its header and parsed a second
                    // time as RefreshOrderResponse only for the codes that are accepted.
                    BaseResponse baseResponse = GsonHelper.build().fromJson(context.getResponse(), BaseResponse.class);
                    if (baseResponse != null) {
                        int resCode = baseResponse.header.res_code;
                        String message = baseResponse.header.message;
                        // Every non-zero code outside this list is toasted; the listed ones are
                        // accepted quietly or handled by a dialog. 6001001, for example, is both
                        // toasted and accepted.
                        if (resCode != 0 && resCode != 6001010 && resCode != 6001005 && resCode != 6002019
                                && resCode != 6002026 && resCode != 6002044) {
                            ToastUtils.showMessage(OrderSubmitBaseActivity.this, message);
                        }
                        // These codes fill the page. 6002044 also opens the shortage dialog of
                        // kind 2, built from the lists in the refresh body.
                        if (resCode == 0 || resCode == 6001001 || resCode == 6001005 || resCode == 6001006
                                || resCode == 6001000 || resCode == 6001008 || resCode == 6001009
                                || resCode == 6001010 || resCode == 6002044) {
                            getDialogHUB().dismiss();
                            RefreshOrderResponse refreshOrderResponse = GsonHelper.build().fromJson(context.getResponse(), RefreshOrderResponse.class);
                            refreshOrderInfo = refreshOrderResponse.body;
                            refreshOrderInfo.native_from = intentType;
                            String promp = refreshOrderInfo.is_prompt;
                            // Only the exact string "1" turns the prompt on.
                            hasPrompt = !TextUtils.isEmpty(promp) && "1".equals(promp) ? true : false;
                            String promptHtmlInfo = LeSettingInfo.get().setting.prompt_html_info;
                            promptInfo = TextUtils.isEmpty(promptHtmlInfo) ? "" : promptHtmlInfo;
                            // initData clears firstLoad, so the next call to RefreshOrderRequest
                            // takes the path that reuses the request.
                            initData(refreshOrderInfo);
                            if (baseResponse.header.res_code == 6002044) {
                                OrderInvalidResponse orderInvalidResponse = new OrderInvalidResponse();
                                OrderInvalidResponse.OrderInvalidBody body = new OrderInvalidResponse.OrderInvalidBody();
                                body.error_product_list = refreshOrderInfo.error_product_list;
                                body.all_sku_list = refreshOrderInfo.all_sku_list;
                                orderInvalidResponse.body = body;
                                orderProductShortage(orderInvalidResponse, 2);
                            }
                            // The listener gets the body's msg and is called only for accepted
                            // codes, after the page has been filled.
                            if (dataSuccessListener != null) {
                                dataSuccessListener.onSuccess(refreshOrderInfo.msg);
                            }
                        } else if (resCode != 6001002 && resCode != 6001003 && resCode != 6001007) {
                            if (resCode == 6002019) {
                                OrderInvalidResponse orderInvalidResponse = GsonHelper.build().fromJson(context.getResponse(), OrderInvalidResponse.class);
                                orderProductShortage(orderInvalidResponse, 0);
                            } else if (resCode == 6002026) {//门店订单商品缺货
                                OrderInvalidResponse orderInvalidResponse = GsonHelper.build().fromJson(context.getResponse(), OrderInvalidResponse.class);
                                orderProductShortage(orderInvalidResponse, 3);
                            } else {
                                // Retrying resets firstLoad only when a listener is present, so a
                                // failed first load is rebuilt from intent data, while
                                // event-driven refreshes, which pass null, retry with
                                // refreshOrderTrueRequest.
                                getDialogHUB().showMessageView(message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (dataSuccessListener != null) {
                                            firstLoad = true;
                                        }
                                        RefreshOrderRequest(dataSuccessListener);
                                    }
                                });
                            }
                        } else {
                            finish();
                        }
                    } else {
                        // A body that does not parse into a header object shows the not-error
                        // view, which retries the same way.
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dataSuccessListener != null) {
                                    firstLoad = true;
                                }
                                RefreshOrderRequest(dataSuccessListener);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown while parsing or filling the page ends here and offers
                    // the same retry.
                    getDialogHUB().showMessageView("请求异常，点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dataSuccessListener != null) {
                                firstLoad = true;
                            }
                            RefreshOrderRequest(dataSuccessListener);
                        }
                    });
                }
            }
        });
    }

    /**
     * 订单商品缺货
     *
     * @param fragType 0、2 取 error_product_list，1、4 取 errorProducts，其它取 error_sku_maps
     */
    private void orderProductShortage(OrderInvalidResponse orderInvalidResponse, int fragType) {
        // Nothing is shown when the reply or its body is null. A missing array becomes an empty
        // list, so the dialog always gets a list, and all_sku_list is passed on as it is. The
        // refresh callback uses kinds 0, 2 and 3, and the submit callback uses 1, 3 and 4.
        if (orderInvalidResponse != null && orderInvalidResponse.body != null) {
            List<OrderInvalidResponse.ErrorProduct> error_product_list = null;
            if (fragType == 0) {
                error_product_list = orderInvalidResponse.body.error_product_list != null ? Arrays.asList(orderInvalidResponse.body.error_product_list) : null;
            } else if (fragType == 1) {
                error_product_list = orderInvalidResponse.body.errorProducts != null ? Arrays.asList(orderInvalidResponse.body.errorProducts) : null;
            } else if (fragType == 2) {
                error_product_list = orderInvalidResponse.body.error_product_list != null ? Arrays.asList(orderInvalidResponse.body.error_product_list) : null;
            } else if (fragType == 4) {
                error_product_list = orderInvalidResponse.body.errorProducts != null ? Arrays.asList(orderInvalidResponse.body.errorProducts) : null;
            } else {
                error_product_list = orderInvalidResponse.body.error_sku_maps != null ? coverList(Arrays.asList(orderInvalidResponse.body.error_sku_maps)) : null;
            }
            if (error_product_list == null) {
                error_product_list = new ArrayList<>();
            }
            // The dialog is told whether the page was opened from the shopping cart, which
            // defaults to false when the extra is missing.
            boolean isFromShopCart = getIntent().getBooleanExtra(INTENT_IS_FROM_SHOPPING_CART, false);
            submitOrderView.showOrderSubmitShortageDialog(fragType, error_product_list, orderInvalidResponse.body.all_sku_list, mSelectShipArea, refreshOrderTrueRequest, pageFrom, isFromShopCart);
        }
    }

    /**
     * Turns each exchange product into an ErrorProduct with the same order and count: product_name
     * becomes marketing_title, main_img becomes image and price becomes sale_price, while qty,
     * cart_product_type and error_msg keep their names; other fields keep their defaults.
     */
    private List<OrderInvalidResponse.ErrorProduct> coverList(List<OrderInvalidResponse.ErrorExchangeProduct> list) {
        List<OrderInvalidResponse.ErrorProduct> errorLists = new ArrayList<>();
        for (OrderInvalidResponse.ErrorExchangeProduct errorList : list) {
            OrderInvalidResponse.ErrorProduct product = new OrderInvalidResponse.ErrorProduct();
            product.qty = errorList.qty;
            product.marketing_title = errorList.product_name;
            product.image = errorList.main_img;
            product.sale_price = errorList.price;
            product.marketing_title = errorList.product_name;
            product.marketing_title = errorList.product_name;
            product.cart_product_type = errorList.cart_product_type;
            product.error_msg = errorList.error_msg;
            errorLists.add(product);
        }
        return errorLists;
    }

    /**
     * 获取数据成功后调用
     */
    public void initData(RefreshOrderInfo result) {
        // A reply without a form token leaves the earlier token in submitOrderRequest, so it is
        // never cleared to null here.
        if (result.form_token != null) {
            submitOrderRequest.form_token = result.form_token;
        }
        mView.submitOrderLayout.setVisibility(View.VISIBLE);
        o2o_area_id = result.o2o_area_id; //获取当前mt o2o的 area_id

        // regionName and o2oStore are refreshed from each reply.
        regionName = result.post_city;
        o2oStore = result.shop_info;
        orderType = result.order_type;

        // The address and shop are written into both requests before the site, ship and option
        // sections receive submitOrderRequest.
        initUserAddress(result);
        initShopInfo(result);
        siteOption.registerEventObserver().isHt(isHaitao).initData(result, submitOrderRequest);
        shipOption.registerEventObserver().isHt(isHaitao).initData(result, submitOrderRequest);

        /**
         * 创建 闪电送展示部分
         */
        initFlashStatusView(result);

        invoiceCompanyInfo = result.invoice_info;
        // firstLoad is still true during the first call, because it is cleared only at the end of
        // this method, so the helpers below can tell the first fill from later ones.
        submitOrderOption.initOption(result, submitOrderRequest, refreshOrderTrueRequest, firstLoad, isHaitao, isCouponCancle);
        submitOrderSettlement.initSettlement(result);
        submitOrderProduct.initProduct(result, isHaitao, intentType, submitOrderRequest, refreshOrderTrueRequest);
        // The add-to-cart location extra defaults to 1 when the intent lacks it.
        submitOrderEvent.initEvent(submitOrderRequest, refreshOrderTrueRequest, getIntent().getIntExtra(INTENT_ADD_CART_LOCATION, 1));
        submitOrderOther.initSvip(findViewById(R.id.include_other), result.order_return_list);


        // Haitao orders send the reply's real_name_id back in both requests and post the ID card
        // value to the bus so the ID card section can update.
        if (isHaitao) {
            String idcard = result.consignee_id_card;
            Integer real_name_id = result.real_name_id;
            refreshOrderTrueRequest.real_name_id = real_name_id;
            submitOrderRequest.real_name_id = real_name_id;
            BusManager.getInstance().postEvent("EVENT_UPDATE_IDCARD_LAYOUT", idcard);
        }
        // The payable amount is formatted by PriceUtils with the sizes 12, 16 and 12.
        mView.payMoneyTextView.setText(PriceUtils.trans2Span(PriceUtils.getPrice(result.payable_amount), 12, 16, 12));
        if (firstLoad) {
            firstLoad = false;
        }
    }

    /**
     * 闪电送展示部分
     * RefreshOrderInfo pelvavik_flash 闪电送或闪电速达展示部分
     */
    private void initFlashStatusView(RefreshOrderInfo result) {
        // Runs only when the reply carries pelvavik_flash; without it the flash layout is not
        // touched and the flash fields keep their old values.
        if (result.pelvavik_flash != null) {
            flashShopId = result.pelvavik_flash.shop_id;
            flashSupport = result.pelvavik_flash.support;
            flashEditAddress = result.pelvavik_flash.edit_address;
            flashDesc = result.pelvavik_flash.desc;
            flashStatusTitle = result.pelvavik_flash.lightning_order_transfer_title;
            flashStatusTitle = TextUtils.isEmpty(flashStatusTitle) ? "" : flashStatusTitle;
            layoutFlashStatus = (LinearLayout) findViewById(R.id.ll_order_flash_status_layout);
            mTextStatusTitle = (TextView) findViewById(R.id.tv_order_flash_status_title);
            List<FlashInfo.LightningOrderTransferInfo> listTransfers = result.pelvavik_flash.lightning_order_transfer_list;
            // The title is joined with the description of the last transfer entry; with an empty
            // title and two entries, only the second entry's description is shown.
            if (listTransfers != null && listTransfers.size() > 0) {
                mTextStatusTitle.setText(flashStatusTitle + listTransfers.get(listTransfers.size() - 1).transfer_type_desc);
            }
            // Because this runs after initShopInfo, a supported "ms" delivery replaces the shop
            // chosen there with the flash shop id in both requests.
            if (flashSupport) {//支持闪电送时
                String shipMethod = OrderUtils.INSTANCE.getShipMethod(result);
                if ("ms".equals(shipMethod)) {//判断是否是 ms 快闪配送
                    submitOrderRequest.shops = refreshOrderTrueRequest.shops = flashShopId;
                    layoutFlashStatus.setVisibility(View.VISIBLE);
                } else {
                    layoutFlashStatus.setVisibility(View.GONE);
                }
            } else {
                layoutFlashStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The reply's latest address becomes the page's address; a null street detail becomes an empty
     * string.
     */
    private void initUserAddress(RefreshOrderInfo orderData) {
        addressInfo.address_id = orderData.lately_address_id;
        addressInfo.province = orderData.post_province;
        addressInfo.city = orderData.post_city;
        addressInfo.area = orderData.post_district;
        addressInfo.add_detail = orderData.post_address == null ? "" : orderData.post_address;
        addressInfo.consignee = orderData.consignee_name;
        addressInfo.mobile = orderData.consignee_mobile;
        addressInfo.province_id = orderData.post_province_id;
        addressInfo.city_id = orderData.post_city_id;
        addressInfo.area_id = orderData.post_district_id;
        addressInfo.poi_name = orderData.poi_name;
        addressInfo.poi_address = orderData.poi_address;
        addressInfo.latitude = orderData.latitude;
        addressInfo.longitude = orderData.longitude;
        // address_id is parsed only when it is non-empty and not the literal "null"; a non-numeric
        // id shows a toast and leaves the previous address_id in both requests.
        if (!TextUtils.isEmpty(addressInfo.address_id) && !orderData.lately_address_id.equals("null")) {
            try {
                submitOrderRequest.address_id = Integer.parseInt(orderData.lately_address_id);
                refreshOrderTrueRequest.address_id = Integer.parseInt(orderData.lately_address_id);
            } catch (Exception e) {
                ToastUtils.showMessage(this, "地址编号异常");
            }
        }
    }


    /**
     * The reply's shop_info comes first, then the shop chosen by OrderUtils; when neither gives a
     * shop, the previous shopId stays and is written into both requests, even if it is null.
     */
    private void initShopInfo(RefreshOrderInfo orderData) {
        GetOrderShopsResponse.OrderStoreVo shopVo = orderData.shop_info;
        if (shopVo != null) {
            shopId = shopVo.shop_id;
        } else {
            ShopInfoVo shopInfoVo = OrderUtils.INSTANCE.getSelectShopInfo(orderData);
            if (shopInfoVo != null) {
                shopId = shopInfoVo.getShop_id();
            }
        }
        submitOrderRequest.shops = refreshOrderTrueRequest.shops = shopId;
    }

    /**
     * Adds local state to the submit reply before it is put into the next page's intent; when
     * several orders were created, the first id in order_ids becomes order_id.
     */
    private void submitOrderInitData(ConfirmOrderResponse response) {
        response.body.sku = sku;
        response.body.is_haitao = isHaitao;
        if (response.body.order_ids != null && response.body.order_ids.length > 0) {
            response.body.order_id = response.body.order_ids[0];
        }

        response.body.order_type = orderType;
        response.body.is_o2o = refreshOrderTrueRequest.is_o2o;
    }

    /**
     * Called from requestSubmitOrder just before each post, so the checkbox state, the products
     * and the invoice are read at submit time.
     */
    public void getSubmitRequest() {
        if (!isHaitao) {//创建开票部分所需属性
            createInvoiceRequestParams();
        }
        // refund_method is reset to 2 every time a submission is built; ship_time_id is 3 unless
        // a receive time was picked.
        if (submitOrderRequest.ship_time_id == null) {
            submitOrderRequest.ship_time_id = 3;
        }
        submitOrderRequest.refund_method = 2;
        submitOrderRequest.is_use_vip = submitOrderOption.isCheckedUseVip();
        // The recombined product list is used unless this is a free order with an intent list,
        // which replaces it below.
        submitOrderRequest.skulist = submitOrderProduct.getProductRecombinationData();
        // transfer_type is set to 2 only when flash delivery is supported; otherwise it keeps any
        // earlier value.
        if (flashSupport) {//默认值2 快闪,0 正常
            submitOrderRequest.transfer_type = 2;
        }
        if (intentType == INTENT_FROM_TYPE_FREE && skulist != null) {
            submitOrderRequest.skulist = skulist;
            Coupon coupon = new Coupon();
            coupon.coupon_type = 2;
            coupon.coupon_id = exchangeCouponID;
            submitOrderRequest.use_coupon_list = submitOrderOption.setRequestUseCouponList(coupon);
        }
    }

    /**
     * header_index 0 means no invoice, 1 maps to company (type 2), and any other non-zero value
     * maps to personal (type 1). For example, header_index 1 with invoice_type_index 1 sends type
     * 2 together with the company invoice_id.
     */
    private void createInvoiceRequestParams() {
        int invoiceType = 0;//发票类型 0 不开发票 1 个人 2公司
        Integer invoice_id = null;
        String invoice_title = null;
        String invoice_content = null;
        int header_index = invoiceInfo != null ? invoiceInfo.getHeader_index() : 0;
        if (header_index != 0) {
            //判断具体发票类型
            invoiceType = header_index == 1 ? 2 : 1;
            // 个人 invoice_type = 1 公司 invoice_type = 2
            if (invoiceInfo.invoice_type_index == 1) {//公司发票，我们传相关发票id
                invoice_id = invoiceCompanyInfo != null ? invoiceCompanyInfo.invoice_id : null;
            }
            invoice_title = invoiceInfo.invoice_type;
            invoice_content = invoiceInfo.getContent();
        }
        // All four fields are written on every call, so removing the invoice clears the earlier
        // values as well.
        submitOrderRequest.invoice_id = invoice_id;
        submitOrderRequest.invoice_title = invoice_title;
        submitOrderRequest.invoice_contect = invoice_content;
        submitOrderRequest.invoice_type = invoiceType;
    }


    /**
     * With a prompt the order is posted only after the user confirms; otherwise it is posted at
     * once with no verification code.
     */
    public void submitOrder() {
        if (hasPrompt) {
            popupAlert();

        } else {
            requestSubmitOrder(null);
        }
    }

    /**
     * Cancel only closes the dialog; confirm posts the order and then closes the dialog.
     */
    private void popupAlert() {
        new CenterDialog.Builder(getContext())
                .setTitle("温馨提示")
                .setMessage(promptInfo)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    requestSubmitOrder(null);
                    dialog.dismiss();
                }).show();
    }

    /**
     * Stops early when the shopping bag choice still has flag 1. The verification code is null on
     * the first attempt and holds the code typed in the image dialog on a retry; the post times
     * out after 20 and is cancelled once the page has finished.
     */
    private void requestSubmitOrder(String verification_code) {
        if (submitOrderRequest.shopping_bag != null && submitOrderRequest.shopping_bag.is_buy_flag() == 1) {//是否购买跳款条件显示阻断 是否使用购物袋标示 1 为否 2 为是
            ToastUtils.showMessage(this, "请选择是否使用购物袋");
            return;
        }
        submitOrderRequest.verification_code = verification_code;
        TestABUtil.setTestInTrack(getContext(), "purchase_btn_num");
        getSubmitRequest();
        RequestOptions options = new RequestOptions();
        options.setCancelIfActivityFinish(true);
        options.setRequestType("post");
        options.toastDisplay(false);
        options.setTimeout(20);
        LeHttpHelper submitHttpHelper = new LeHttpHelper(this, options);
        submitHttpHelper.doPost(submitOrderUrl, submitOrderRequest, ConfirmOrderResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@androidx.annotation.NonNull String url) {
                super.onHttpRequestBegin(url);
                // A transparent progress view covers the page while the post runs and is dismissed
                // as soon as the reply arrives.
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(String url, HttpContext context) {
                super.onHttpRequestComplete(url, context);
                getDialogHUB().dismiss();
                // Codes other than 0 and the three that have their own dialogs are toasted; the
                // branches below then act on the code.
                ConfirmOrderResponse response = (ConfirmOrderResponse) context.getResponseObject();
                if ((response.header.res_code != 0 && response.header.res_code != 6001010
                        && response.header.res_code != 6002019 && response.header.res_code != 6002050)) {
                    ToastUtils.showMessage(OrderSubmitBaseActivity.this, response.header.message);
                }
                // Any reply that carries a form token updates submitOrderRequest, so a later retry
                // sends the newest token.
                if (response.body != null && !TextUtils.isEmpty(response.body.form_token)) {
                    submitOrderRequest.form_token = response.body.form_token;
                }
                int resCode = response.header.res_code;
                // On success the body is filled in, the next page is opened, tracking events are
                // sent, and this page closes.
                if (resCode == 0) {
                    submitOrderInitData(response);
                    submitOrderSuccessIntent(response);
                    submitOrderEvent.submitOrderTrack(response);
                    submitOrderEvent.onSubmitOrderEvent(intentType, response, shopId, addressInfo);
                    submitOrderEvent.onSubmitOrderDetailEvent(intentType, response, submitOrderProduct);

                    finish();
                } else if (resCode == 6002019) {//商品缺货
                    OrderInvalidResponse orderInvalidResponse = GsonHelper.build().fromJson(context.getResponse(), OrderInvalidResponse.class);
                    orderProductShortage(orderInvalidResponse, 1);
                } else if (resCode == 6002026) {
                    OrderInvalidResponse orderInvalidResponse = GsonHelper.build().fromJson(context.getResponse(), OrderInvalidResponse.class);
                    orderProductShortage(orderInvalidResponse, 3);
                } else if (resCode == 6002050) {// 商品缺货
                    OrderInvalidResponse orderInvalidResponse = GsonHelper.build().fromJson(context.getResponse(), OrderInvalidResponse.class);
                    orderProductShortage(orderInvalidResponse, 4);
                } else if (context.code == 100711) {//显示验证码
                    String url_to = LeConstant.API.URL_BASE + "haitaoOrder/submitHaiTaoOrder/";
                    // The request type is "haitaoto" only when submitOrderUrl equals the haitao
                    // address; the two addresses set in initView give "OrderSubmitto".
                    String type_request = url_to.equals(submitOrderUrl) ? "haitaoto" : "OrderSubmitto";
                    ImageCodeDialog.Companion.Builder builder = new ImageCodeDialog.Companion.Builder(getActivity())
                            .setRequestType(type_request)
                            .setSubmitClick((verify_code, alertDialog) -> {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                getDialogHUB().showTransparentProgress();
                                requestSubmitOrder(verify_code);
                                return null;
                            });
                    builder.build().show();
                }
            }
        });
    }

    /**
     * 提交订单后跳转到收银台或支付成功页面
     */
    private void submitOrderSuccessIntent(ConfirmOrderResponse response) {
            // For a pickup code order the intent is used only on the cashier route; when no
            // payment is due, the scan success page opens with just the serial number. Other
            // orders go to the cashier when payment is due, and otherwise send the pay tracking
            // events and open the pay success page with the order body.
            Intent intent = new Intent();
        if (orderType == ORDER_TYPE_SCAN_CODE && refreshOrderTrueRequest.is_o2o) {//闪电链接提货码
            ConfirmOrder body = response.body;
                if (!body.is_to_pay) {//进入支付成功页面
                    ScanCodePaySuccessActivity.pushActivity(this, body.serial_num);
                } else {
                    intent.putExtra("confirm_order", response.body);
                    submitOrderEvent.setOrderInfoIntentBundle(response, intent, submitOrderProduct);
                    OrderCashierActivity.push(getActivity(), intent);
                }
        } else {
            intent.putExtra("confirm_order", response.body);
            if (response.body.is_to_pay) {
                submitOrderEvent.setOrderInfoIntentBundle(response, intent, submitOrderProduct);
                OrderCashierActivity.push(getActivity(), intent);
            } else {
                submitOrderEvent.onEventPayOrder(intentType, response);
                submitOrderEvent.onEventPayOrderDetail(intentType, response, submitOrderProduct);
                submitOrderEvent.onEventPaySuccess(submitOrderProduct);
                pushActivity(OrderPaySuccessActivity.class, intent);
            }
        }
    }

    @Override
    public int onSetErrorViewImageRes() {
        // Image shown by the frame's error view.
        return R.drawable.no_wifi_icon;
    }

    /**
     * Passed through RefreshOrderRequest into getOrderInfo; a non-null listener also makes a retry
     * start again from first-load data.
     */
    public interface FirstSuccessListener {
        void onSuccess(String message);
    }

    /**
     * 显示返回弹窗
     */
    private void showDialog() {
        // Shows the leave dialog from the view helper.
        submitOrderView.showOrderSubmitBackDialog();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return replaces the invoice data, and the new values are not sent until
        // createInvoiceRequestParams runs at the next submission.
        if (requestCode == SubmitOrderOption.CODE_FOR_START_ACTIVITY_REQUEST_CODE) {// 发票信息
            if (resultCode == RESULT_OK) {
                invoiceInfo = (InvoiceInfo) data.getParcelableExtra("BUNDLE_INVOICE_INFO");
                invoiceCompanyInfo = (InvoiceCompanyInfoVo) data.getParcelableExtra("BUNDLE_INVOICE_COMPANY_INFO");
                submitOrderOption.setInvoice(invoiceInfo, invoiceCompanyInfo);
            }
        }
    }

    /**
     * Each case casts the payload to the type that its sender posts. Most cases change both
     * requests and then refresh with a null listener, so a failed refresh retries with
     * refreshOrderTrueRequest.
     */
    @Override
    public void onBusEvent(String event, Object data) {
        switch (event) {
            case "EVENT_FINISH_ADDRESS"://mt地址选择自定义删除
                // Nothing in this class sets del_cache_address back to false, so it stays true for
                // later refreshes.
                refreshOrderTrueRequest.del_cache_address = true;
                mSelectShipArea.isAddressClick = true;
                RefreshOrderRequest(null);
                break;
            case "EVENT_FINISH_ORDER":
                finish();
                break;
            case "EVENT_ADD_LATEST_ADDRESS"://添加地址返回该页面选中添加的地址
                refreshOrderTrueRequest.del_cache_address = true;
                // In the store flow reached from the flash page, the new address is used at once
                // with ship method "j"; any other flow first checks the address against local
                // stores.
                String pageFromKuaiShan = getIntent().getStringExtra(INTENT_PAGER_FROM_BUNDLE);
                AddressVo addressVo = (AddressVo) data;
                if (pageFromKuaiShan != null && pageFromKuaiShan.equals(PAGER_FROM_STORE)) {//从快闪转到的门店购物流程
                    refreshOrderTrueRequest.ship_method = "j";
                    if (addressVo.address_id != null) {
                        refreshOrderTrueRequest.address_id = Integer.parseInt(addressVo.address_id);
                        submitOrderRequest.address_id = Integer.parseInt(addressVo.address_id);
                    }
                    siteOption.initAddress(addressVo);
                    RefreshOrderRequest(null);
                } else {
                    if (addressVo != null) {
                        requestLocalAddress(addressVo);
                    }
                }
                break;
            case "EVENT_CHOOSE_SHIP_METHOD":
                // The payload is either the dialog's PositionStatus, which may also carry the gift
                // stock choice, or a plain method String; an empty method leaves ship_method as it
                // was.
                String shipmentMethod = "";
                if (data instanceof OrderShipDialogFragment.PositionStatus) {
                    OrderShipDialogFragment.PositionStatus ship = (OrderShipDialogFragment.PositionStatus) data;
                    shipmentMethod = ship.getType();
                    if (ship.getIgnoreGiftStock() != null) {
                        isIgnoreGiftStock = ship.getIgnoreGiftStock();
                    }
                } else if (data instanceof String) {
                    shipmentMethod = (String) data;
                }
                if (!TextUtils.isEmpty(shipmentMethod)) {
                    // Only "mt" marks the refresh as o2o.
                    refreshOrderTrueRequest.is_o2o = "mt".equals(shipmentMethod);
                    submitOrderRequest.ship_method = shipmentMethod;
                    refreshOrderTrueRequest.ship_method = shipmentMethod;
                }
                // The shopping bag choice is cleared on both requests whenever the ship method
                // event arrives.
                submitOrderRequest.shopping_bag = null;
                refreshOrderTrueRequest.shopping_bag = null;
                // "mt" takes the shop chosen by OrderUtils from the last reply and otherwise keeps
                // shopId; "ms" uses the flash shop and stores the selected flash time slot as
                // available_time; other methods restore shopId.
                if (submitOrderRequest.ship_method.equals("mt")) {//mt 获取 shop_id 当地址切换的时候会定向到新的门店
                    ShopInfoVo shopInfoVo = OrderUtils.INSTANCE.getSelectShopInfo(refreshOrderInfo);
                    if (shopInfoVo != null) {
                        shopId = shopInfoVo.getShop_id();
                    }
                    refreshOrderTrueRequest.is_o2o = true;
                    submitOrderRequest.shops = refreshOrderTrueRequest.shops = shopId;
                } else if (submitOrderRequest.ship_method.equals("ms")) {//快闪获取 shop_id 当地址切换的时候会定向到新的门店
                    submitOrderRequest.shops = refreshOrderTrueRequest.shops = flashShopId;
                    OrderUtils orderUtils = OrderUtils.INSTANCE;
                    orderUtils.setSelectFlashTimePosition(refreshOrderInfo);
                    FlashInfo.LightningTimeDetail lightningTimeDetail = orderUtils.getSelectFlashTimeInfo(refreshOrderInfo);
                    submitOrderRequest.available_time = lightningTimeDetail;
                } else {//其它情况直接将之前的 shop_id 赋值上
                    submitOrderRequest.shops = refreshOrderTrueRequest.shops = shopId;
                }
                RefreshOrderRequest(null);
                break;
            case "EVENT_IGNORE_INVALID_ORDER"://忽略失效订单
                String invalidAction = (String) data;
                // Submitting from here goes through submitOrder, so the prompt dialog still
                // appears when hasPrompt is set.
                if (invalidAction.equals(INVALID_GIFT_GO_SUBMIT)) {//提交订单
                    submitOrderRequest.is_ignore_gift_stock = true;
                    submitOrder();
                } else if (invalidAction.equals(INVALID_GIFT_GO_CART)) {//回到购物车结算页面
                    finish();
                } else if (invalidAction.equals(INVALID_GIFT_GO_IGNORE)) {//忽略赠品库存
                    refreshOrderTrueRequest.is_ignore_gift_stock = true;
                    submitOrderRequest.is_ignore_gift_stock = true;

                }

                break;
            case "EVENT_ORDER_SEKECT_COUPON":
                // A pop coupon passes "0" when it has a coupon id and "1" when it has none; any
                // other coupon updates both the balance and the coupon selection.
                Coupon coupon = (Coupon) data;
                if (coupon != null && coupon.pop) {
                    //相比 刷新请求 这里会给刷新的那个特殊的 字段
                    if (coupon != null && coupon.coupon_id != null) {
                        submitOrderProduct.setPopCouponRequestData(coupon, "0");
                    } else {
                        submitOrderProduct.setPopCouponRequestData(coupon, "1");
                    }

                } else {
                    submitOrderOption.setAccountBalance(coupon);
                    submitOrderOption.setCoupons(coupon);
                }
                RefreshOrderRequest(null);
                break;
            case "EVENT_ORDER_SEKECT_FREE_COUPON":
                // Sets the free coupon flag that stops later refreshes from resetting
                // use_free_freight.
                isFreeCoupon = true;
                Coupon pushCoupon = (Coupon) data;
                submitOrderOption.setFreeCoupon(pushCoupon);//点击使用
                RefreshOrderRequest(null);
                break;
            case "EVENT_ORDER_SELECT_SHOP":
                // Choosing a store forces delivery method "mt" and o2o on the refresh request and
                // sets the store in both requests.
                GetOrderShopsResponse.OrderStoreVo store = (GetOrderShopsResponse.OrderStoreVo) data;
                Integer shop_id = store.shop_id;
                this.shopId = shop_id;
                refreshOrderTrueRequest.is_o2o = true;
                refreshOrderTrueRequest.ship_method = "mt";
                refreshOrderTrueRequest.shops = shop_id;
                submitOrderRequest.shops = shop_id;
                RefreshOrderRequest(null);
                break;

            case "EVENT_PAY_SUCCESS_CLOSE_PRE_ACTIVITY"://购物车支付成功回调
                finish();
                break;
            case "event_submit_order_receive_time":
                // The value is parsed as an int and used only at submit time, where it replaces
                // the default of 3; no refresh is started.
                RefreshOrderInfo.KeyValue keyValue = (RefreshOrderInfo.KeyValue) data;
                submitOrderRequest.ship_time_id = Integer.parseInt(keyValue.value);
                break;
            case "event_submit_order_giftcard_info":
                GiftCardInfo giftCardInfo = (GiftCardInfo) data;
                // The chained assignments put the card number and password into both requests, and
                // use_gift_card is set to "0".
                String cardNum = refreshOrderTrueRequest.card_num = giftCardInfo.cardNum;
                String cardPwd = refreshOrderTrueRequest.card_password = giftCardInfo.cardPwd;
                refreshOrderTrueRequest.use_gift_card = "0";
                submitOrderRequest.card_num = cardNum;
                submitOrderRequest.card_password = cardPwd;
                RefreshOrderRequest(null);
                break;
        }
    }

    /**
     * Sends the address id, the city id and the SKUs of the current products, each only when
     * present, so the server can decide whether the store has to change.
     */
    private void requestLocalAddress(final AddressVo addressVo) {
        LocalInfo localInfoRequest = new LocalInfo();
        if (!FieldUtil.isEmpty(addressVo.address_id)) {
            localInfoRequest.setAddress_id(addressVo.address_id);
        }
        if (!FieldUtil.isEmpty(addressVo.city_id)) {
            localInfoRequest.setCity_id(addressVo.city_id);
        }
        if (submitOrderProduct.getProductRecombinationData() != null && !submitOrderProduct.getProductRecombinationData().isEmpty()) {
            List<String> skuList = new ArrayList<>();
            for (RefreshCartsInfo info : submitOrderProduct.getProductRecombinationData()) {
                skuList.add(info.sku);
            }
            localInfoRequest.setSku_list(skuList);
        }

        AddressOperation.INSTANCE.requestLocalAddressList(getContext(), localInfoRequest, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@androidx.annotation.NonNull String url) {
                super.onHttpRequestBegin(url);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@androidx.annotation.NonNull String url, @androidx.annotation.NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                LocalInfo localInfo = (LocalInfo) httpContext.getResponseObject();
                // Progress stays up after a successful reply; it is dismissed by the next refresh
                // or when the store change dialog closes.
                getDialogHUB().showTransparentProgress();


                // On success both requests take the new address id before the refresh or the
                // dialog.
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    if (!FieldUtil.isEmpty(addressVo.address_id)) {
                        refreshOrderTrueRequest.address_id = Integer.parseInt(addressVo.address_id);
                        submitOrderRequest.address_id = Integer.parseInt(addressVo.address_id);
                    }
                    // With no alert flag the address is applied and the order refreshed at once;
                    // otherwise the user is asked to change the store.
                    if (localInfo.getAlert_flag() == null) {//否则强制切换
                        siteOption.initAddress(addressVo);
                        RefreshOrderRequest(null);
                    } else {
                        //弹窗提示
                        showChangeShopDialog(addressVo, localInfo.getAlert_flag(), localInfo.getShop_name(),
                                localInfo.getShop_id());

                    }
                } else {
                    // On failure the address is not applied and only the progress view is closed.
                    getDialogHUB().dismiss();
                }
            }
        });
    }

    /**
     * 提示店铺改变
     *
     * @param alert_flag 门店提示标志
     * @param name       自提门店名称
     * @param id         自提门店id
     */
    private void showChangeShopDialog(AddressVo addressVo, Boolean alert_flag, String name, Integer id) {
        // Shows nothing when the flag or the store name is missing.
        if (alert_flag == null || name == null) {
            return;
        }
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_product_change_shop, null, false);
        final AlertDialog dialog = DialogUtil.getDialog(this, view, DialogUtil.DialogGravity.CENTER);
        // However the dialog closes, the progress view is dismissed with it.
        dialog.setOnDismissListener(closedDialog -> getDialogHUB().dismiss());
        //展示样式
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        TextView contentTextView = (TextView) view.findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_content);
        contentTextView.setText(StringUtils.getChangeShopSpan(OrderSubmitBaseActivity.this, alert_flag, name));
        // Confirming applies the store id and the address passed in from the local address reply.
        view.findViewById(R.id.tv_goto_change_shop).setOnClickListener(changeShopButton -> applyChangedShop(id,addressVo,dialog,changeShopButton));
        dialog.show();
    }

    /**
     * 确定更换门店
     */

    private void applyChangedShop(Integer shopId, AddressVo addressVo, AlertDialog dialog, View view) {

        // A null store id keeps the stores already in both requests, while the address is still
        // applied and the order refreshed.
        if (shopId != null) {
            refreshOrderTrueRequest.shops = shopId;
            submitOrderRequest.shops = shopId;
        }
        //返回无货的更换门店
        siteOption.initAddress(addressVo);
        RefreshOrderRequest(null);
        dialog.dismiss();
    }

    /**
     * Back presses are always consumed and show the leave dialog instead of closing the page.
     */
    @Override
    protected boolean onPressBackMenu() {
        showDialog();
        return true;
    }

    /**
     * Flash delivery ("ms") is checked first: when it is supported and the address has to be
     * edited, the flash dialog opens; when it is supported otherwise, the order is submitted; when
     * it is not supported, a flash order shows a toast and other orders show the dialog. Any other
     * ship method submits at once.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_submit_order) {
            {
                String shipName = OrderUtils.INSTANCE.getShipMethod(refreshOrderInfo);
                if ("ms".equals(shipName)) {//判断是否是 ms 快闪配送
                    if (flashSupport) {
                        if (flashEditAddress) {//弹窗
                            submitOrderView.showOrderSubmitFlashDialog(true, flashDesc, addressInfo, mSelectShipArea, intentType);
                        } else {//可以提交订单
                            submitOrder();
                        }
                    } else {//弹窗提示
                        if (intentType == INTENT_FROM_TYPE_FLASH) {
                           ToastUtils.showMessage(this,flashDesc);
                        } else {
                            submitOrderView.showOrderSubmitFlashDialog(false, flashDesc, addressInfo, mSelectShipArea, intentType);
                        }
                    }
                } else {
                    submitOrder();
                }

            }
        }

    }

    /**
     * Order matters: the components and requests are created, then the views and intent fields are
     * read, then bus listening starts, so no event arrives before the fields exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoadSetting();
        initView();
        registerBusManager();

    }

    /**
     * Releases the helpers' observers, cancels the pending refresh at the default refresh address,
     * and removes this page from the bus names it listens to.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSelectShipArea.onDestroy();
        siteOption.unRegisterEventObserver();
        shipOption.unRegisterEventObserver();
        httpHelper.cancel(LeConstant.API.URL_BASE + "order/anyOrderInfoNew/");
        BusManager.getDefault().unRegister("event_submit_order_giftcard_info", this);
        BusManager.getDefault().unRegister("event_submit_order_invoice_info", this);
        BusManager.getDefault().unRegister("EVENT_CHOOSE_SHIP_METHOD", this);
        BusManager.getDefault().unRegister("EVENT_PAY_SUCCESS_CLOSE_PRE_ACTIVITY", this);
        BusManager.getDefault().unRegister("event_submit_order_receive_time", this);
        BusManager.getDefault().unRegister("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().unRegister("EVENT_FINISH_ADDRESS", this);
        BusManager.getDefault().unRegister("EVENT_FINISH_ORDER", this);
        BusManager.getDefault().unRegister("EVENT_ORDER_SEKECT_COUPON", this);
        BusManager.getDefault().unRegister("EVENT_ORDER_SEKECT_FREE_COUPON", this);
        BusManager.getDefault().unRegister("EVENT_ORDER_SELECT_SHOP", this);
        BusManager.getDefault().unRegister("EVENT_IGNORE_INVALID_ORDER", this);
        BusManager.getDefault().unRegister("EVENT_SELECT_SHIP_METHOD", this);
    }

    /**
     * Every event name handled in onBusEvent is registered here; onDestroy removes the same names.
     */
    public void registerBusManager() {
        BusManager.getDefault().register("event_submit_order_giftcard_info", this);
        BusManager.getDefault().register("event_submit_order_invoice_info", this);
        BusManager.getDefault().register("EVENT_CHOOSE_SHIP_METHOD", this);
        BusManager.getDefault().register("EVENT_PAY_SUCCESS_CLOSE_PRE_ACTIVITY", this);
        BusManager.getDefault().register("event_submit_order_receive_time", this);
        BusManager.getDefault().register("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().register("EVENT_FINISH_ADDRESS", this);
        BusManager.getDefault().register("EVENT_FINISH_ORDER", this);
        BusManager.getDefault().register("EVENT_ORDER_SEKECT_COUPON", this);
        BusManager.getDefault().register("EVENT_ORDER_SEKECT_FREE_COUPON", this);
        BusManager.getDefault().register("EVENT_ORDER_SELECT_SHOP", this);
        BusManager.getDefault().register("EVENT_IGNORE_INVALID_ORDER", this);
    }


    @Override
    protected int onLayoutInflate() {
        // Layout used by the base activity for this page.
        return R.layout.activity_submit_order;
    }

    /****************************获取数据的 api*************************************/
    @Nullable
    @Override
    public RefreshOrderInfo handleOrderResponse() {
        // Returns the live reply object, which is null before the first accepted refresh.
        return refreshOrderInfo;
    }

    @Nullable
    @Override
    public SubmitOrderRequest handleOrderSubmitData() {
        // Returns the live request, so changes that callers make here are part of the next
        // submission.
        return submitOrderRequest;
    }

    @Nullable
    @Override
    public List<RefreshCartsInfo> handleOrderProductList() {
        // The products come from the product component as it holds them now.
        return submitOrderProduct.getLyProductList();
    }

    @Nullable
    @Override
    public Boolean handleIsStore() {
        // True only when the order kind is the store order.
        return intentType == INTENT_FROM_TYPE_STORE;
    }
}
