package com.dorvino.pelvavik.ui.activity.product;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.udesk.aac.UdeskViewMode;
import cn.udesk.multimerchant.callback.IEntryChatCallback;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CountDownHelper;
import com.dorvino.pelvavik.comm.operation.FlashOperation;
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.view.SpaceItemDecoration;
import com.dorvino.pelvavik.comm.view.VideoAndImageViewHolderView;
import com.dorvino.pelvavik.model.AddressCacheVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.model.request.CycleActivityRequest;
import com.dorvino.pelvavik.model.request.ProductSingleOrGroupRequest;
import com.dorvino.pelvavik.model.response.ClothingPairResponse;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.StockAddressPresenter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartFlowView;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PromotionDialogBuilder;
import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.filterView.FlipperView;
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.view.InterceptTouchRefreshLayout;
import com.pelvavik.library.le_library.comm.view.NumEditView;
import com.pelvavik.library.le_library.model.AreaStoreVo;
import com.pelvavik.library.le_library.model.InstalmentVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.List;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {

    public static final int REQUEST_STORE_LIST_CODE = 0x01;
    public static final int REQUEST_ADDRESS_FLASH_CODE = 0x02;

    public static final String INTENT_PRODUCT_SKU_BUNDLE = "INTENT_PRODUCT_SKU_BUNDLE";
    public static final String INTENT_PRODUCT_IMAGE_URL_BUNDLE = "INTENT_PRODUCT_IMAGE_URL_BUNDLE";
    public static final String INTENT_PRODUCT_STAFF_BUNDLE = "INTENT_PRODUCT_STAFF_BUNDLE";
    //0:普通提交
    private static final int STATUS_SUBMIT_COMMON = 0x00;
    //1:去提醒
    private static final int STATUS_SUBMIT_STOCK_ADD_REMIND = 0x01;
    //2:取消提醒
    private static final int STATUS_SUBMIT_STOCK_CANCEL_REMIND = 0x02;
    //3:预售
    private static final int STATUS_SUBMIT_PRE_SELL = 0x03;
    //4:预售中...
    private static final int STATUS_SUBMIT_PRE_SELLING = 0x04;
    //可支付预售
    private static final int STATUS_SUBMIT_PRE_PAY = 0x05;
    //支付预售中...
    private static final int STATUS_SUBMIT_PRE_PAYING = 0x06;
    //即将秒杀
    private static final int STATUS_SUBMIT_SEC_KILL_PRE = 0x07;
    //立即秒杀
    private static final int STATUS_SUBMIT_SEC_KILLING = 0x08;
    private boolean isFastBuy;
    // 花呗分期
    private InstalmentVo huaBeiVo;
    // 试衣间搭配
    private ClothingPairResponse clothingPairResponse;
    //配置颜色
    private String colorName, sizeName;
    private String colorMark, sizeMark;

    /**
     * 分享标志
     */
    public static final int TYPE_SAVE_SHARE_WX = 0x01;
    public static final int TYPE_SHARE_WX_CIRCLE = 0x02;

    private SendGoodsVo sendGoodsVo = new SendGoodsVo();
    private boolean isShareClick = false;
    private Animation animIn, animOut;
    private Animation selectLayoutIn, selectLayoutOut;

    private long page_stay_time;//页面停留时间
    private long reach_time;//到达时间

    String sku;
    private ProductLauncherHelper launchHelper;

    private boolean isVideo;
    private String videoUrl;
    private VideoAndImageViewHolderView videoHolderView;

    private String coverUrl;
    private UdeskViewMode mUdeskViewMode;
    private IMManager mImManager;
    private RelativeLayout mLayout_add_cart_toast;
    MultiManager multiManager;

    private SpaceItemDecoration spaceItemDecoration;

    long start;

    private PromotionDialogBuilder builder;
    private FlipperView flipperView;
    private ConvenientBanner mBanner;
    private PopupWindow popupWindow;
    private List<ProductReviewVo> productReviewList;
    private InterceptTouchRefreshLayout refreshView;
    private ShoppingCartFlowView shoppingFlowView;

    /**
     * Seckill phase codes: 1 before start, 2 in progress, 0 after end.
     */
    private int preSeckill = 1;
    private int seckilling = 2;
    private int postSeckill = 0;

    private boolean hasInitStoreLayout = false;
    private int submitButtonType = 0;
    private boolean isBoth = true;
    private boolean hasStock = true;

    /**
     * 提示加入购物车成功
     */
    private void addFloatingLayerView() {
        // Shows a short toast only; the bezier animation version is addFloatingLayerView2.
        com.blankj.utilcode.util.ToastUtils.showShort("加入购物车成功");
    }

    private void addFloatingLayerView2() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        View endView = findViewById(R.id.tv_web_shoppingcart_count);
        View finalView = findViewById(R.id.ib_product_share_friend);
        // Animates from the cart count view toward the share button inside the content view.
        BezierAnimatorUtil.startAnimator(getContext(), decorView, endView, finalView);
    }

    /*
     * 创建视频holder view
     */
    private VideoAndImageViewHolderView createVideoHolderView(String substring) {
        // The callback notifies the banner once the holder's media has loaded.
        return new VideoAndImageViewHolderView(videoUrl, isVideo, substring, () -> notifyBannerLoaded());
    }

    /*
     *构建商品详情、地址信息请求对象
     */
    private void buildRequestVo(ProductSingleOrGroupRequest request) {
        // Store-page launches send product_type 3; the shop fields below are also filled from the
        // launcher's shop, overriding any manually chosen store.
        if (launchHelper.isStorePager()) {
            request.product_type = 3;
        }
        // Cycle-activity launches attach a CycleActivityRequest carrying the activity id with
        // cycle_page_flag set to 1.
        if (launchHelper.isCycleActivity()) {
            CycleActivityRequest cycle = new CycleActivityRequest();
            cycle.setActivity_id(launchHelper.getActivityId());
            cycle.setCycle_page_flag(1);

            request.cycle_buy_info = cycle;
        }

        //手动选的门店自提地址
        AreaStoreVo areaStore = requestCache.getAreaStoreVo();
        // Only non-empty shop id and name are copied, so an empty cached value never clears a
        // field set earlier.
        if (areaStore != null) {
            String shopName = areaStore.shopName;
            String shopId = areaStore.shopId;
            if (!TextUtils.isEmpty(shopId)) {
                request.shop_id = shopId;
            }
            if (!TextUtils.isEmpty(shopName)) {
                request.shop_name = shopName;
            }
        }

        // Runs after the manual store selection, so on a store page the launcher's shop id and
        // name replace it. A null shop id is sent as null rather than the string "null".
        if (launchHelper.isStorePager()) {
            QrShopVo vo = launchHelper.getShopVo();
            if (vo != null) {
                request.shop_id = (vo.getShop_id() == null ? null : vo.getShop_id() + "");
                request.shop_name = vo.getShop_name();
                request.one_hour_arrive = vo.is_suport_flash();
                request.store_self_mention = vo.is_suport_pick();
            }
        }
        if (launchHelper.isFlashPager()) {
            request.lightning_shop_id = FlashOperation.getFlashShopId(getContext());
        }

        //选择收货地址
        AddressCacheVo addressCacheVo = requestCache.getAddressCacheVo();
        // A cached delivery address takes priority over device location; the location branch is
        // used only when no address is cached.
        if (addressCacheVo != null) {
            int addressId = addressCacheVo.addressId;
            String latitude = addressCacheVo.latitude;
            if (!TextUtils.isEmpty(latitude)) {
                request.city_latitude = latitude;
            }
            String longitude = addressCacheVo.longitude;
            if (!TextUtils.isEmpty(longitude)) {
                request.city_longitude = longitude;
            }
            // An addressId of 0 means no saved address was chosen, so the POI name, address, city
            // and coordinates are sent instead of address_id. Coordinates go into both
            // city_latitude/city_longitude and latitude/longitude.
            if (addressId == 0) {//未选择收货地址
                String poi_name = addressCacheVo.poi_name;
                if (!TextUtils.isEmpty(poi_name)) {
                    request.poi_name = poi_name;
                }
                String poi_address = addressCacheVo.poi_address;
                if (!TextUtils.isEmpty(poi_address)) {
                    request.poi_address = poi_address;
                }
                String city_id = addressCacheVo.city_id;
                if (!TextUtils.isEmpty(city_id)) {
                    request.city_id = city_id;
                }
                String latitude2 = addressCacheVo.latitude;
                if (!TextUtils.isEmpty(latitude2)) {
                    request.latitude = latitude2;
                }
                String longitude2 = addressCacheVo.longitude;
                if (!TextUtils.isEmpty(longitude2)) {
                    request.longitude = longitude2;
                }
            } else {
                // A saved address is sent only by id; POI fields stay unset.
                request.address_id = addressId;
            }
        } else {
            //定位地址请求处理
            LocationHelper.LocationVo locationVo = LocationHelper.getInstance().locationObject;
            if (locationVo != null) {
                // A coordinate of exactly 0.0 is sent as an empty string rather than "0.0", so an
                // unset location is not taken as a real position.
                request.latitude = (locationVo.latitude == 0.0d ? "" : locationVo.latitude + "");
                request.longitude = (locationVo.longitude == 0.0d ? "" : locationVo.longitude + "");
            }
        }

    }

    @SensorsDataInstrumented
    private void dismissPopupOnClick(View view) {
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 判断banner是否可见，不可见，则停止播放
     */
    private Boolean checkIsVisible(View view) {
        // The rect passed in is overwritten by getLocalVisibleRect; the screen size only seeds it.
        int width = getScreenMetrics(this).x;
        int height = getScreenMetrics(this).y;
        Rect rect = new Rect(0, 0, width, height);
        int[] lacation = new int[2];
        view.getLocationInWindow(lacation);
        boolean localVisibleRect = view.getLocalVisibleRect(rect);
        if (localVisibleRect) {
            return true;
        } else {
            // When the banner scrolls off screen, the banner video is told to pause over the bus.
            BusManager.getDefault().postEvent("PRODUCT_BANNER_VIDEO_PAUSE", 0);
            return false;
        }
    }

    /**
     * 关闭选择规格弹层
     */
    private void closeProductSelector() {
        // Clears the fast-buy flag so a later submit from the selector is treated as a normal add.
        isFastBuy = false;
        NumEditView view = (NumEditView) findViewById(R.id.view_count_layout);//数量布局
        view.hideKeyboard();

        View layout = findViewById(R.id.rl_product_standard_bottom_layout);
        // The exit animation and hiding run only if the layer is showing, so closing twice does
        // not replay the animation.
        if (layout.getVisibility() == View.VISIBLE) {
            layout.startAnimation(selectLayoutOut);
            ViewUtil.setViewVisibility(View.GONE, layout);
        }
    }

    /**
     * @param startTime 需要倒计时的时长
     * @param type      1代表离开始时间（距开始），2代表离结束时间（距结束）
     */
    private void countTime(long startTime, final int type, final TextView textView) {
        CountDownHelper.INSTANCE.startTimer(startTime, new CountDownHelper.TimeCallBack() {
            @Override
            public void onTick(long day, long hour, long minute, long second, long millis) {
                // Days are folded into hours, so 1 day 3 hours shows as "27"; the last digit is
                // tenths of a second, e.g. 450 ms shows as ".4".
                String time = unitFormat(day * 24 + hour) + ":" + unitFormat(minute) + ":" + unitFormat(second) + "." + millis / 100;

                // Only types 1 and 2 update the text; any other type leaves the TextView
                // unchanged.
                switch (type) {
                    case 1:
                        textView.setText("距开始:  " + time);
                        break;
                    case 2:
                        textView.setText("距结束:  " + time);
                        break;
                }
            }

            @Override
            public void onFinish() {
                switch (type) {
                    case 1:
                        textView.setText("距开始:  00:00:00.0");
                        break;
                    case 2:
                        textView.setText("距结束:  00:00:00.0");
                        break;
                }
            }

            /**
             * 显示格式化，不足两位补0
             */
            private String unitFormat(long timeNum) {
                String retStr;
                // Pads only single digits; values of 100 or more, such as 120 hours, print in
                // full.
                if (timeNum < 10) {
                    retStr = "0" + timeNum;
                } else {
                    retStr = timeNum + "";
                }
                return retStr;
            }
        });
    }


    private ProductRequestCache requestCache = new ProductRequestCache();


    private ProductDataManager dao;
    private boolean isStaticBack = false;
    private boolean isPairBack = false;


    //门店地址管理
    private StockAddressPresenter mPresenter = new StockAddressPresenter(this, this);


    private float alpha = 0;

    private IEntryChatCallback iEntryChatCallback = new IEntryChatCallback() {
        @Override
        public void entryChat(int code) {
            // Only code 2 produces a message; other codes are ignored here.
            if (code == 2) {
                ToastUtils.showMessage(getContext(), "商户未开通客服服务");
            }
        }

    };

    // 购物车数量变化时刷新角标
    private BusEventObserver observer = new BusEventObserver() {
        @Override
        public void onBusEvent(String event, Object message) {
            // Reacts to both normal and lightning cart count events, and only when the payload is
            // an Integer.
            if ((event.equals("EVENT_SHOPPINGCART_COUNT_CHANGED") || event.equals("EVENT_LIGHTNING_SHOPPINGCART_COUNT_CHANGED"))
                    && message instanceof Integer) {
                // The Integer is turned into a String and back before the display count is worked
                // out.
                resetCardNum(ShoppingCartOperation.getShoppingCartDisplayCount(Integer.valueOf("" + message)));
            }
        }
    };

    private void doExecuteMarkClick() {
        // When isBoth is false, only the closed-stock layout is shown and none of the SKU requests
        // or selector setup runs.
        if (isBoth) {
            requestClothingPair(sku);
            getSkuInfoBySku();
            requestDynamicInfo2();
            requestExpectPrice(sku);
            dynamicInfo();
            doInitSelectorImage(sku);
            doInitExtraInfoLayout();
            doInitSelectorBasicInfo();
            doInitSelectorQuantitySpinner();
        } else {
            onInitCloseStockLayout();
        }
    }


    /**
     * 商品关注点击
     */
    private void doExecuteOnFollowClick() {
        // vo must not be null here; its prod_id is dereferenced below, and a null prod_id is sent
        // as 0.
        final SkuInfoVo vo = getSkuInfoBySku();
        View ib_follow = findViewById(R.id.ib_follow);
        // The button's selected state decides whether this removes or adds the favorite; the state
        // and vo.is_focus change only in the success callback.
        if (ib_follow.isSelected()) {//取消关注
            ProductAttentionOperation.removeFavorite(this, vo.prod_id != null ? vo.prod_id : 0, new ProductAttentionOperation.LeAttentionListener() {
                @Override
                public void onSuccessListener(Context mContext, int collect_sum) {
                    vo.is_focus = false;
                    findViewById(R.id.ib_follow).setSelected(false);
                }
            });
        } else {//关注
            ProductAttentionOperation.addFavorite(this, vo.prod_id != null ? vo.prod_id : 0, vo.list_price, new ProductAttentionOperation.LeAttentionListener() {
                @Override
                public void onSuccessListener(Context mContext, int collect_sum) {
                    super.onSuccessListener(mContext, collect_sum);
                    // A "collect" event for this sku is reported only after a favorite is added,
                    // not when it is removed.
                    GrandUtil.requestSimple(ProductDetailActivity.this.getContext(), "collect", sku);

                    vo.is_focus = true;
                    findViewById(R.id.ib_follow).setSelected(true);
                }
            });

        }
    }

    /**
     * 额外提交按钮点击
     */
    private void doExecuteOnSubmitExtraClick() {
        int statusType = getSubmitStatus();
        SkuInfoVo vo = getSkuInfoBySku();
        Boolean isTextiles = vo.is_textiles;
        // For textile items the size/color selector opens first in "add reminder" mode, except in
        // pre-pay and pre-sell states, which submit directly.
        if (isTextiles != null && isTextiles && statusType != STATUS_SUBMIT_PRE_PAY && statusType != STATUS_SUBMIT_PRE_SELL) {
            // submitButtonType 1 marks that the selector was opened from the extra button; 0 marks
            // the normal submit button.
            submitButtonType = 1;
            doInitSelectorSubmitStatus(STATUS_SUBMIT_STOCK_ADD_REMIND);
            openProductSelector();
        } else {
            submitExtraInfo(STATUS_SUBMIT_STOCK_ADD_REMIND);
        }
    }

    /**
     * 提交按钮点击
     */
    private void doExecuteOnSubmitClick() {
        SkuInfoVo vo = getSkuInfoBySku();
        Boolean isTextiles = vo.is_textiles;
        // Textile items must pick a spec in the selector before adding to cart; other items go
        // straight to the cart.
        if (isTextiles != null && isTextiles) {
            submitButtonType = 0;
            doInitSelectorSubmitStatus(STATUS_SUBMIT_COMMON);
            openProductSelector();
        } else {
            submitShoppingCart(sku, STATUS_SUBMIT_COMMON);
        }
    }

    /**
     * 商品分享点击
     */
    private void doExecuteShareClick() {
        // Sharing needs a loaded sku; until then only a retry message is shown.
        if (TextUtils.isEmpty(sku)) {
            ToastUtils.showMessage(this, "请稍后再试");
            return;
        }

        share(0, 0);
    }
}
