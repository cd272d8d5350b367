package com.dorvino.pelvavik.ui.activity.product;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

import cn.udesk.UdeskSDKManager;
import cn.udesk.aac.UdeskViewMode;
import cn.udesk.config.UdeskConfig;
import cn.udesk.multimerchant.callback.IEntryChatCallback;
import cn.udesk.multimerchant.callback.IInitCallBack;

import com.amap.api.services.core.LatLonPoint;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FeedbackOperation;
import com.dorvino.pelvavik.comm.operation.SignMoneyOperation;
import com.dorvino.pelvavik.comm.service.StayService;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.comm.view.DragScrollDetailsLayout;
import com.dorvino.pelvavik.comm.view.ObservableScrollView;
import com.dorvino.pelvavik.model.OrderDefaultItemVo;
import com.dorvino.pelvavik.model.PoiInfo;
import com.dorvino.pelvavik.model.response.ClothingPairResponse;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.store.shoppingcart.WebStoreShoppingCartActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartFlowView;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PromotionDialogBuilder;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartActivity;
import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo;
import com.dalong.refreshlayout.OnRefreshListener;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.view.InterceptTouchRefreshLayout;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.AreaStoreVo;
import com.pelvavik.library.le_library.model.ProductLabelVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.model.response.LocalInfo;
import com.pelvavik.library.le_library.service.OrderService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {
    private ProductRequestCache requestCache = new ProductRequestCache();
    private ProductDataManager dao;
    private ProductLauncherHelper launchHelper;
    private InterceptTouchRefreshLayout refreshView;

    MultiManager multiManager;
    private ClothingPairResponse clothingPairResponse;

    private PromotionDialogBuilder builder;
    String sku;
    long start;

    private SendGoodsVo sendGoodsVo = new SendGoodsVo();

    private boolean isVideo;

    private Animation animIn;
    private Animation animOut;
    private boolean isFastBuy;
    private ConvenientBanner mBanner;
    private IMManager mImManager;
    private RelativeLayout mLayout_add_cart_toast;
    private UdeskViewMode mUdeskViewMode;
    private PopupWindow popupWindow;
    private long reach_time;
    private ShoppingCartFlowView shoppingFlowView;
    private boolean isShareClick = false;
    private float alpha = 0.0F;

    /**
     * Handles the result of entering a merchant's customer-service chat; only state 2 gets a
     * message (the merchant has no service enabled), every other state is ignored.
     */
    private IEntryChatCallback iEntryChatCallback = new IEntryChatCallback() {
        @Override
        public void entryChat(int state) {
            switch (state) {
                case 2:
                    ToastUtils.showMessage(getContext(), "商户未开通客服服务");
                    break;
            }
        }
    };

    /**
     * Request code 1 returns a chosen store, request code 2 a chosen delivery address; results
     * other than RESULT_OK are dropped, so cancelling a picker leaves the current store and
     * address unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
                // A store result replaces the cached store and reloads every section, since stock
                // and price depend on the store.
                AreaStoreVo storeVo = data.getParcelableExtra(OrderService.INTENT_STORE_DATE);
                if (storeVo != null) {
                    requestCache.setAreaStoreVo(storeVo);
                    requestRefreshAllData();
                }
                break;
            case 2:
                PoiInfo poiInfo = data.getParcelableExtra("INTENT_ADDRESS_DATE");
                String cityId = data.getStringExtra("INTENT_CITY_ID");
                if (poiInfo != null) {
                    LocalInfo localInfo = new LocalInfo();
                    AddressVo addressVo = new AddressVo();
                    // Each assignment fills the AddressVo field and passes the same value to
                    // LocalInfo, so both objects carry the same name and detail text.
                    localInfo.setAdd_name(addressVo.poi_name = poiInfo.name);
                    localInfo.setAdd_detail(addressVo.poi_address = poiInfo.address);
                    addressVo.city_id = cityId;
                    localInfo.setCity_id(cityId);
                    LatLonPoint point = poiInfo.location;
                    // Coordinates are optional; without a location both objects keep their default
                    // latitude and longitude and only name, detail and city are sent on.
                    if (point != null) {
                        localInfo.setLongitude(String.valueOf(point.getLongitude()));
                        localInfo.setLatitude(String.valueOf(point.getLatitude()));
                        addressVo.latitude = "" + point.getLatitude();
                        addressVo.longitude = "" + point.getLongitude();
                    }
                    localInfo.setAdd_detail(poiInfo.address);
                    // On a store page the address goes to the send-address callback; otherwise it
                    // is sent through requestLocalAddress together with the LocalInfo copy.
                    if (launchHelper.isStorePager()) {
                        onSendAddressLayoutItemClickCallback(addressVo);
                    }
                    else {
                        requestLocalAddress(addressVo, localInfo);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opening timestamp for this page; kept on the activity alongside reach_time.
        start = System.currentTimeMillis();
        // These four bus registrations give onBusEvent its scroll-to-top, follow-refresh,
        // product-pick and order-pick events.
        BusManager.getDefault().register("EVENT_SCROLL_TO_TOP", this);
        BusManager.getDefault().register("EVENT_REFRESH_ATTENTION", this);
        BusManager.getDefault().register(ProductSearchActivity.RESULT_SELECT_PRODUCT, this);
        BusManager.getDefault().register("intent_order", this);

        // 接入IM相关代码
        mImManager = new IMManager(this);
        // The IM manager hands back the single-merchant chat view model once it exists; onBusEvent
        // sends products and orders through it while it is non-null.
        mImManager.setCallback(new IMManager.SendCallBack() {
            @Override
            public void onSend(@NotNull UdeskViewMode mUdeskViewFragment) {
                mUdeskViewMode = mUdeskViewFragment;
            }
        });

        launchHelper = new ProductLauncherHelper(this);
        launchHelper.initData();

        // reach_time is recorded only for a search launch that is not a flash page and whose scene
        // is "aliyun"; otherwise it stays 0.
        if(launchHelper.isFromSearch()){
            if(!launchHelper.isFlashPager()){
                if(launchHelper.getGrandScene() != null && "aliyun".equals(launchHelper.getGrandScene())){
                    reach_time = System.currentTimeMillis();
                }
            }
        }

        // Flash pages show a floating cart view with its icon hidden; the cart button then opens
        // this view instead of starting the cart activity, so the view must be set up here before
        // any click.
        if(launchHelper.isFlashPager()){
            shoppingFlowView = (ShoppingCartFlowView) findViewById(R.id.view_shopping_flow);
            shoppingFlowView.attachWindows();
            shoppingFlowView.getViewHandler().hideIconView();
        }
        sku = launchHelper.getSku();
        // Without a sku nothing on the page can be loaded, so the activity shows an error toast
        // and closes; the return keeps the later setup from running with an empty sku.
        if (TextUtils.isEmpty(sku)) {
            ToastUtils.showMessage(this, "数据异常");
            finish();
            return;
        }

        dao = new ProductDataManager(sku);
        launchHelper.trackProduct();
        launchHelper.onCreate();
        // The page type label ("online store" or "regular mall") is chosen by isStorePager for
        // both the show event and the saved add-to-cart location.
        AppTrackUtils.trackProductShow(getContext(), sku, launchHelper.isStorePager()? "线上门店" : "普通商城");

        AppTrackUtils.saveAddCartLocation(launchHelper.isStorePager()? "线上门店商详页" : "普通商详页");

        initOperationLayout();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);


        ViewHelper.get(this).id(R.id.toolbar_return, R.id.toolbar_share).listener(this);
        mBanner = (ConvenientBanner) findViewById(R.id.view_cb_banner);
        ((ImageView) findViewById(R.id.imageView_scroll_top)).setOnClickListener(this);
        navigationController.hideNavigation(true);

        ((ObservableScrollView) findViewById(R.id.view_observable_scroll_layout)).setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Any open popup is closed as soon as the content scrolls so it does not float
                // over moved content.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Toolbar opacity follows scroll distance over 288dp: at 144dp of scroll alpha is
                // 0.5. Values above 1 are not clamped here.
                alpha = t / (float) ViewUtil.dip2px(getContext(), 288);
                ViewHelper.get(getContext()).id(R.id.view_title_line).setVisibility(View.VISIBLE);
                findViewById(R.id.toolbar_translucent_layout).setAlpha(alpha);

                //  详情图片在屏幕上才播放视频
                if(mBanner != null){
                    if(isVideo){
                        checkIsVisible(mBanner);
                    }
                }
            }
        });

        ((DragScrollDetailsLayout) findViewById(R.id.view_slide_layout)).setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideFinishListener() {
            @Override
            public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex currentTargetIndex) {
                // DOWNSTAIRS means the lower detail section is showing: the toolbar becomes fully
                // opaque, the title and scroll-top button appear and the divider hides. Going back
                // restores the alpha from the last scroll.
                if (currentTargetIndex == DragScrollDetailsLayout.CurrentTargetIndex.DOWNSTAIRS) {
                    // The match-view event is tracked only when there is at least one hot-area
                    // item; the sku and name lists keep the same order as those items.
                    if (clothingPairResponse != null && clothingPairResponse.getHot_area_list() != null && !clothingPairResponse.getHot_area_list().isEmpty()){
                        List<String> skuList = new ArrayList<String >();
                        List<String> productList = new ArrayList<String >();
                        for (ProductLabelVo item : clothingPairResponse.getHot_area_list()){
                            skuList.add(item.getSku());
                            productList.add(item.getProduct_name());
                        }
                        String grandScene = launchHelper.isStorePager() ? "线上门店" : "普通商城";
                        AppTrackUtils.trackMatchView(getActivity(),"详情图", sku, getSkuInfoBySku().marketing_title, skuList,productList,grandScene);


                    }
                    findViewById(R.id.imageView_scroll_top).setVisibility(View.VISIBLE);
                    ViewHelper.get(getContext()).id(R.id.toolbar_title).setVisibility(View.VISIBLE);
                    ViewHelper.get(getContext()).id(R.id.view_title_line).setVisibility(View.GONE);
                    findViewById(R.id.toolbar_translucent_layout).setAlpha(1f);
                } else {
                    findViewById(R.id.imageView_scroll_top).setVisibility(View.GONE);
                    ViewHelper.get(getContext()).id(R.id.toolbar_title).setVisibility(View.GONE);
                    ViewHelper.get(getContext()).id(R.id.view_title_line).setVisibility(View.VISIBLE);
                    findViewById(R.id.toolbar_translucent_layout).setAlpha(alpha);
                }
            }
        });

        ViewHelper.get(this).id(R.id.fl_shop_item).listener(this);

        initSelectLayoutAnim();

        requestLaunchAllData();

        // Recommendations are requested unless the page is both a flash page and a store page.
        if(!launchHelper.isFlashPager() || !launchHelper.isStorePager()){
            requestRecommendList();
        }
        findViewById(R.id.ll_open_promotion_dialog).setOnClickListener(this);

        refreshView = findViewById(R.id.pull_refresh_layout);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefreshAllData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Feedback is tied to this sku with source 2, and the stay service runs with 90000 ms,
        // i.e. 90 seconds.
        FeedbackOperation.Companion.getInstance().init(getContext())
                .setSource(sku, 2)
                .registerService(new StayService(90000L));

        SignMoneyOperation.look2Money(getContext(), () -> getProductDetailLayout());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The add-to-cart toast slides in, then slides out when the in-animation ends, and hides
        // when the out-animation ends.
        if (null != animOut && animOut.equals(animation)) {
            mLayout_add_cart_toast.setVisibility(View.GONE);
        }
        if (null != animIn && animIn.equals(animation)) {
            mLayout_add_cart_toast.startAnimation(animOut);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back first closes an open spec selector; the page is left only when the selector is
        // hidden.
        boolean showSelectLayout = findViewById(R.id.rl_product_standard_bottom_layout).getVisibility() == View.VISIBLE;
        if (showSelectLayout) {
            closeProductSelector();
        } else {
            super.onBackPressedSupport();
        }
    }



    @Override
    public void onBusEvent(final String eventType, @Nullable final Object param) {
        if (ProductSearchActivity.RESULT_SELECT_PRODUCT.equals(eventType)) {
            // Picked products and orders are forwarded only while a chat exists, either the
            // single-merchant view model or a multi-merchant manager with a presenter. The
            // single-merchant chat takes precedence.
            if (mUdeskViewMode != null || multiManager != null && multiManager.getPresenter() != null) {

                if (param == null) {
                    return;
                }
                // The payload is read as title, sku, price and image URL at indexes 0 to 3; the
                // length check only rejects an empty array.
                String[] sku = (String[]) param;
                if (sku.length <= 0) {
                    return;
                }
                SendGoodsVo sendGoodsVo = new SendGoodsVo();
                sendGoodsVo.goodsTitle = sku[0];
                sendGoodsVo.sku = sku[1];
                sendGoodsVo.goodsPrice = sku[2];
                sendGoodsVo.img_url = sku[3];
                if (mUdeskViewMode != null) {
                    mUdeskViewMode.sendProductMessage(mImManager.createProduct(sendGoodsVo));
                } else if (multiManager.getPresenter() != null) {
                    multiManager.setSendProductOrOrder(MultiManager.createSendProduct(sendGoodsVo));
                }
            }
        } else if ("intent_order".equals(eventType)) {
            if (mUdeskViewMode != null || multiManager != null && multiManager.getPresenter() != null) {
                if (param == null) {
                    return;
                }

                OrderDefaultItemVo itemVo = (OrderDefaultItemVo) param;
                String submitTime;
                // A numeric submit time is treated as epoch milliseconds and shown as yyyy-MM-dd;
                // any other value is shown unchanged.
                if (NumberUtil.isValidLong(itemVo.submit_time)) {
                    submitTime = DateUtils.getDateString(Long.parseLong(itemVo.submit_time), "yyyy-MM-dd");
                } else {
                    submitTime = itemVo.submit_time;
                }
                if (mUdeskViewMode != null) {
                    // The order summary goes out as text (order number, order time, amount) and
                    // then as a customer order record.
                    mUdeskViewMode.sendTxtMessage("订单号：" + itemVo.order_id + "\n" +
                            "下单时间：" + submitTime + "\n" +
                            "订单金额：" + itemVo.orders_total_fee);
                    mImManager.sendCustomerOrder(itemVo);
                } else if (multiManager.getPresenter() != null) {
                    multiManager.setSendProductOrOrder(MultiManager.createSendOrder(itemVo));
                }
            }
        }
        else if ("EVENT_REFRESH_ATTENTION".equals(eventType)) {
            ImageView store = (ImageView) findViewById(R.id.ib_brand);
            Drawable drawable = getResources().getDrawable(R.drawable.pop_tabbar_store);
            store.setImageDrawable(drawable);
        } else if ("EVENT_SCROLL_TO_TOP".equals(eventType)) {
            ((DragScrollDetailsLayout) findViewById(R.id.view_slide_layout)).smoothClose(true);
            findViewById(R.id.view_observable_scroll_layout).scrollTo(0, 0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toolbar_return:
            popBack();
            break;
        case R.id.toolbar_share:
            //  检测分享按钮状态
            isShareClick = true;
            doExecuteShareClick();
            break;
        case R.id.iv_close:
            closeProductSelector();
            break;
        case R.id.button_cart_submit:
            doExecuteOnSubmitClick();
            break;
        case R.id.button_submit:
            doExecuteOnSubmitClick();
            break;

        case R.id.button_extra_submit:
        case R.id.tv_submit_cycle:
            // Status 0 sends a logged-in user to the spec selector in fast-buy mode with the
            // button labelled "confirm"; a guest is sent to login first. Any other status runs the
            // extra submit action.
            if(getSubmitStatus() == 0){
                if(!TokenOperation.isLogin(this)){
                    pushActivity(LoginActivity.class);
                    // Early returns skip the shared tracking call at the end of onClick, so each
                    // one tracks the click itself.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //  循环购
                ((TextView)findViewById(R.id.button_standard_cart_submit)).setText("确定");
                isFastBuy = true;
                openProductSelector();
                break;
            }
            doExecuteOnSubmitExtraClick();
            break;
        case R.id.ll_taxation_layout:
            showTaxationDialog();
            break;
        case R.id.view_tv_coupon_num:
            //  优惠券弹层
            openCouponLayer();
            break;
        case R.id.tv_product_select_color_size_layout:
            //  选规格
            openProductSelector();
            break;
        case R.id.imageView_scroll_top:
            ((DragScrollDetailsLayout) findViewById(R.id.view_slide_layout)).smoothClose(true);
            findViewById(R.id.view_observable_scroll_layout).scrollTo(0, 0);
            break;
        case R.id.tv_promotion:
            //  满减
            openPromotionLayer();
            break;
        case R.id.view_image_banner_play:
            //播放视频，先展开下方详情
            BusManager.getDefault().postEvent("PRODUCT_BANNER_VIDEO_PAUSE", 0);
            ((DragScrollDetailsLayout) findViewById(R.id.view_slide_layout)).smoothOpen(true);
            break;
        case R.id.fl_shop_item:
            if(launchHelper.isFlashPager()){
                shoppingFlowView.getViewHandler().open();
                break;
            }
            pushActivity(RootShoppingCartActivity.class);
            break;
        case R.id.fl_service_item:// 客服
            if(!TokenOperation.isLogin(this)){
                pushActivity(LoginActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Products without a POP shop customer flag use the platform's customer service;
            // flagged products need a shop id and use the merchant's own service.
            if (getSkuInfoBySku().pop_shop_customer == null || !getSkuInfoBySku().pop_shop_customer.shop_customer) {
                UdeskConfig.Builder customBuild = mImManager.makeBuilder().setCommodity(
                        mImManager.createCommodity(sendGoodsVo.goodsTitle, sendGoodsVo.goodsPrice, sendGoodsVo.img_url, sendGoodsVo.sku));
                UdeskSDKManager.getInstance().entryChat(getApplicationContext(), customBuild.build(), TokenOperation.getUserId(this));
            } else {
                if (TextUtils.isEmpty(getSkuInfoBySku().pop_shop_customer.shop_id)) {
                    ToastUtils.showMessage(getActivity(),"POP店铺Id不存在");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The multi-merchant manager is built once and reused; if initialisation fails it
                // is set back to null so the next tap tries again.
                if (multiManager == null) {
                    multiManager = new MultiManager.IMUdeskMultiBuilder(getContext())
                            .setMerchantId(getSkuInfoBySku().pop_shop_customer.shop_id)
                            .setProduct(MultiManager.createMutiProduct(sendGoodsVo))
                            .setIconList(MultiManager.getDefaultIcon())
                            .setInitCallback(new IInitCallBack() {
                                @SuppressWarnings("ConstantConditions")
                                @Override
                                public void initSuccess(boolean isInitSuccess) {
                                    if (isInitSuccess) {
                                        multiManager.entryChat(iEntryChatCallback);
                                    } else {
                                        ToastUtils.showMessage(getContext(), "初始化失败请求重试");
                                        multiManager = null;
                                    }
                                }
                            })
                            .build();
                } else {
                    multiManager.entryChat(iEntryChatCallback);
                }
            }
            break;
        case R.id.fl_follow_item:// 关注收藏
            if(!TokenOperation.isLogin(this)){
                pushActivity(LoginActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            doExecuteOnFollowClick();
            break;
        case R.id.ll_open_promotion_dialog:
            //打开满减对话框
            if (builder != null) {
                builder.build().show();
            }
            break;
        case R.id.button_shop:// 进入购物车
            QrShopVo shopVo = launchHelper.getShopVo();
            if (shopVo != null) {
                // A null shop id becomes 0; any other value is parsed as an int, which throws if
                // it is not numeric.
                WebStoreShoppingCartActivity.push(this, shopVo.getShop_id() == null ? 0 : Integer.parseInt(shopVo.getShop_id().toString()));
            }
            break;
        }
        // Called once for every click that reaches the end of the switch, including ids not
        // handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }




}
