/*
 * Shows the detail page for one product sku and handles buying it, sharing it and related actions.
 * On create it reads the launch data through ProductLauncherHelper and starts four requests in
 * parallel: static info, dynamic info, clothing pairing and expected price. Each reply is merged
 * into the ProductDataManager held in dao, keyed by sku, and every doInit method redraws its
 * section from getSkuInfoBySku(), so the current value of sku decides what is drawn. The banner
 * waits for both the product data and the pairing reply, using the isStaticBack and isPairBack
 * flags. Address and store picks are kept in requestCache, which buildRequestVo copies into every
 * request, and purchases go to a different cart depending on whether the page is a flash page, a
 * store page or a normal page.
 */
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
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.comm.operation.CommentOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.dorvino.pelvavik.model.DistributionShareVo;
import com.dorvino.pelvavik.model.ProductBrandVo;
import com.dorvino.pelvavik.model.ProductSellingPointVo;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.popshop.ProductBrandHomeActivity;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.UserVo;
import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.Button;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dorvino.pelvavik.model.PreSellInfoVo;
import com.dorvino.pelvavik.model.RecommendInfoVo;
import com.dorvino.pelvavik.model.response.ProductDetailRecommendListResponse;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoActivity;
import com.dorvino.pelvavik.ui.activity.guide.GuiderRecommendListActivity;
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity;
import com.dorvino.pelvavik.ui.fragment.product.ProductDetailRecommendLayoutFragment;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.view.FlowLayoutManager;
import java.util.ArrayList;
import java.util.Formatter;
import android.widget.FrameLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.comm.view.ObservableScrollView;
import com.dorvino.pelvavik.model.AddressSupportVo;
import com.dorvino.pelvavik.model.ProductAddressVo;
import com.dorvino.pelvavik.model.ProductStockVo;
import com.dorvino.pelvavik.ui.activity.store.StoreHomeActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dalsaza.libs.core.comm.view.dialog.RollUiBuilder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.ui.adapter.ProductRecommendAdapter;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import androidx.annotation.IdRes;
import com.dorvino.pelvavik.model.CycleActivityInfoVo;
import com.dorvino.pelvavik.model.PoiInfo;
import com.dorvino.pelvavik.model.PreSellVo;
import com.dorvino.pelvavik.model.response.ShoppingCartCountResponse;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.adapter.MultipleItemAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.utils.GlobalUtil;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.ProductCouponVo;
import com.pelvavik.library.le_library.model.ProductLabel;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import android.os.Bundle;
import com.blankj.utilcode.util.TimeUtils;
import com.dorvino.pelvavik.ui.activity.order.OrderSelectStoreActivity;
import com.dorvino.pelvavik.ui.fragment.user.UserCouponGetFragment;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.ProductSkillVo;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import android.app.AlertDialog;
import android.widget.AdapterView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.dorvino.pelvavik.comm.operation.AddressOperation;
import com.dorvino.pelvavik.model.request.ProductArrivalRemindingRequest;
import com.dorvino.pelvavik.model.response.GetAddressListResponse;
import com.dorvino.pelvavik.model.response.PostShoppingCartResponse;
import com.dorvino.pelvavik.model.response.ShoppingCartGetAllDataResponse;
import com.dorvino.pelvavik.ui.activity.search.SearchPromotionActivity;
import com.dorvino.pelvavik.ui.adapter.promotioncollection.PromotionProvider;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.WebStoreShoppingCartFragment;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ConfirmClickListener;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.ShoppingCartDialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.view.BottomDialog;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.FlashPostageVo;
import com.dorvino.pelvavik.model.SubmitLimitVo;
import com.pelvavik.library.le_library.model.response.LocalInfo;
import java.text.NumberFormat;
import com.dorvino.pelvavik.model.request.SkuOnlyRequest;
import com.dorvino.pelvavik.model.response.ProductGroupResponse;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.PromotionCalVo;
import com.pelvavik.library.le_library.model.response.ExpectPriceResponse;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import com.blankj.utilcode.util.ImageUtils;
import com.dorvino.pelvavik.comm.operation.SignMoneyOperation;
import com.dorvino.pelvavik.model.request.ProductFlashFreightRequest;
import com.dorvino.pelvavik.model.response.ProductFlashFreightResponse;
import com.dorvino.pelvavik.ui.activity.other.ActionCodeItemView;
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo;
import com.dorvino.pelvavik.ui.frame.InfoVo;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.utils.QrCodeUtils;
import com.pelvavik.library.le_library.comm.utils.SavePhoto;
import com.pelvavik.library.le_library.comm.utils.ShareBuilder;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.comm.utils.StringUtils;
import com.pelvavik.library.le_library.comm.utils.Type;
import com.prileza.entity.SHARE_MEDIA;
import org.json.JSONObject;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.viewpager.widget.ViewPager;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dorvino.pelvavik.comm.operation.FeedbackOperation;
import com.dorvino.pelvavik.model.ProductImageDetailVo;
import com.dorvino.pelvavik.model.ProductStandardVo;
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest;
import com.dorvino.pelvavik.ui.activity.order.OrderListActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitSeaActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.pelvavik.library.le_library.comm.helper.CitiesHelper;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.view.DialogViewHelper;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.ProductBannerVo;
import com.pelvavik.library.le_library.model.ProductLabelVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.service.OrderService;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;
import cn.udesk.multimerchant.callback.IInitCallBack;
import com.amap.api.services.core.LatLonPoint;
import com.dorvino.pelvavik.comm.service.StayService;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.comm.view.DragScrollDetailsLayout;
import com.dorvino.pelvavik.model.OrderDefaultItemVo;
import com.dorvino.pelvavik.ui.activity.store.shoppingcart.WebStoreShoppingCartActivity;
import com.dorvino.pelvavik.ui.shoppingcartref.RootShoppingCartActivity;
import com.dalong.refreshlayout.OnRefreshListener;
import android.Manifest;
import android.os.Looper;
import android.os.MessageQueue;
import android.widget.RadioButton;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.LogUtils;
import com.dorvino.pelvavik.comm.operation.ProductOperation;
import com.dorvino.pelvavik.comm.operation.SearchOperation;
import com.dorvino.pelvavik.model.request.SearchAliyunRequest;
import com.dalsaza.libs.core.comm.permission.PermissionManager;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.model.StockAddressVo;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {

    /**
     * Request codes for picker screens. onActivityResult switches on the literal values 1 and 2,
     * not on these names: a store pick comes back on 1 and a POI address pick on 2. If either
     * value changes, the matching case there has to change with it.
     */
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
    /**
     * True only while the spec selector is open for an immediate purchase. The selector's confirm
     * button then calls toFastBuy instead of adding to the cart, and it skips the "both specs
     * chosen" check. closeProductSelector sets it back to false, so the next time the selector
     * opens from another button it goes back to cart mode.
     */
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
    /**
     * showDistributionImageDialog reads its type argument against these values: 1 saves the
     * snapshot and shares it to a chat, and any other value shares it to moments.
     */
    public static final int TYPE_SHARE_WX_CIRCLE = 0x02;

    /**
     * Product card for the customer-service chat. initSendGoodsVo fills it after static info
     * arrives, and the service button reads its title, price, image and sku. Until the fill runs,
     * the fields keep their defaults. The fill is skipped when the sku has no images.
     */
    private SendGoodsVo sendGoodsVo = new SendGoodsVo();
    /**
     * Set when the toolbar share button is tapped and read once in onPause. It makes the video
     * pause event carry 1 instead of 0, and it is cleared right after that event is posted, so
     * only the pause that follows a share tap is marked.
     */
    private boolean isShareClick = false;
    /**
     * Add-to-cart toast animations, chained in onAnimationEnd: when animIn ends, animOut starts on
     * mLayout_add_cart_toast, and when animOut ends the toast is hidden. The chain runs only when
     * these fields and the toast layout are non-null.
     */
    private Animation animIn, animOut;
    /**
     * Slide-in and slide-out animations for the spec selector sheet, loaded by
     * initSelectLayoutAnim. openProductSelector and closeProductSelector start them without a null
     * check, so onCreate must load them before any request callback or click can open the
     * selector.
     */
    private Animation selectLayoutIn, selectLayoutOut;

    /**
     * reach_time is set in onCreate only for search launches on non-flash pages with the "aliyun"
     * scene. onStop turns it into page_stay_time and reports both, then clears them after a
     * successful reply so a later stop does not report the same visit again.
     */
    private long page_stay_time;//页面停留时间
    private long reach_time;//到达时间

    /**
     * The sku being shown. It starts from the launch data and is replaced when the spec selector
     * settles on a full combination. getSkuInfoBySku looks up the dao with this value, so
     * assigning it switches the data every section draws on its next redraw.
     */
    String sku;
    private ProductLauncherHelper launchHelper;

    /**
     * True when the product info has a non-empty video stream url. The banner then puts the video
     * cover at page 0, so every product image sits one page later. Click handling and flipper
     * visibility subtract or test for that extra page.
     */
    private boolean isVideo;
    private String videoUrl;
    private VideoAndImageViewHolderView videoHolderView;

    private String coverUrl;
    /**
     * Set by the IM manager callback once a chat view is ready. onBusEvent forwards product and
     * order picks through it when it is non-null, and otherwise through multiManager.
     */
    private UdeskViewMode mUdeskViewMode;
    private IMManager mImManager;
    private RelativeLayout mLayout_add_cart_toast;
    /**
     * Built the first time the service button is tapped for a product with its own shop customer
     * service. It is set back to null when initialisation fails, so the next tap builds it again
     * instead of reusing a broken instance.
     */
    MultiManager multiManager;

    /**
     * Null until the selector list is first set up. doInitSelectorLayout can run several times,
     * and this check makes the layout manager and spacing decoration attach only once, because
     * RecyclerView would stack a decoration added twice.
     */
    private SpaceItemDecoration spaceItemDecoration;

    /**
     * Time at creation, used by the idle handler in onResume to log how long the first render
     * took.
     */
    long start;

    /**
     * Promotion breakdown dialog, rebuilt on every successful expected-price reply. The promotion
     * row click checks it for null, because it stays null until the first such reply and is not
     * reset by later failures.
     */
    private PromotionDialogBuilder builder;
    private FlipperView flipperView;
    private ConvenientBanner mBanner;
    /**
     * Follow-bubble popup, created once in doInitPopLayout. It is dismissed on any touch-down in
     * dispatchTouchEvent, on scroll, by its close button and after jumping to the shop.
     */
    private PopupWindow popupWindow;
    /**
     * Good reviews shown in the flipper over the banner. The banner page listener also reads it to
     * decide whether the flipper may show, so a null or empty list keeps the flipper hidden on
     * every page.
     */
    private List<ProductReviewVo> productReviewList;
    private InterceptTouchRefreshLayout refreshView;
    private ShoppingCartFlowView shoppingFlowView;

    /**
     * Phase codes returned by getSecKillType. The values 1 and 2 also match the case labels in
     * onInitSecKillContentLayout and the type argument of countTime, where 1 gets the "to start"
     * prefix and 2 the "to end" prefix.
     */
    private int preSeckill = 1;
    private int seckilling = 2;
    private int postSeckill = 0;

    /**
     * Makes doInitStoreLayout copy the stock shop into the launch QrShopVo and save it only on the
     * first draw that has both a shop id and a name. Later redraws leave the saved shop alone.
     */
    private boolean hasInitStoreLayout = false;
    /**
     * Chooses what the selector's confirm button does: 0 means a cart add or fast buy, and 1 means
     * submitExtraInfo. doExecuteOnSubmitClick sets 0 and doExecuteOnSubmitExtraClick sets 1, each
     * just before opening the selector.
     */
    private int submitButtonType = 0;
    /**
     * Set to false when the selector callback reports no complete sku, that is a partial spec
     * choice. doExecuteMarkClick then only hides the stock rows, and the confirm button refuses
     * unless in fast-buy mode. The local variable with the same name in doInitVipLayout is
     * unrelated.
     */
    private boolean isBoth = true;
    /**
     * Whether the chosen sku can be bought, which sets the enabled state of the selector confirm
     * button. The selector callback treats a null stock flag as in stock, and the dynamic reply
     * recomputes it with isHasStock.
     */
    private boolean hasStock = true;

    /**
     * 提示加入购物车成功
     */
    private void addFloatingLayerView() {
        // Normal and flash cart adds only show a short toast. Store-cart adds use the flying
        // animation in addFloatingLayerView2 instead.
        com.blankj.utilcode.util.ToastUtils.showShort("加入购物车成功");
    }

    private void addFloatingLayerView2() {
        // Passes the content root and two target views to BezierAnimatorUtil for the fly-to-cart
        // effect. It is called from every completion of a store-cart add, whatever the outcome.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        View endView = findViewById(R.id.tv_web_shoppingcart_count);
        View finalView = findViewById(R.id.ib_product_share_friend);
        BezierAnimatorUtil.startAnimator(getContext(), decorView, endView, finalView);
    }

    /*
     * 创建视频holder view
     */
    private VideoAndImageViewHolderView createVideoHolderView(String substring) {
        // ConvenientBanner calls this once per page holder. Each holder gets the page-wide video
        // url and flag plus the sale overlay image, and reports through the lambda to launchHelper
        // when it has loaded.
        return new VideoAndImageViewHolderView(videoUrl, isVideo, substring, () -> notifyBannerLoaded());
    }

    /*
     *构建商品详情、地址信息请求对象
     */
    private void buildRequestVo(ProductSingleOrGroupRequest request) {
        // Copies the shared location and shop context into a product request; every product
        // request method calls this right before posting. Store pages are marked with product_type
        // 3. The order of steps matters: a store picked by hand is written first, and on store
        // pages the launch QR shop then overwrites shop_id and shop_name, so on those pages the
        // launch shop wins.
        if (launchHelper.isStorePager()) {
            request.product_type = 3;
        }
        if (launchHelper.isCycleActivity()) {
            // Cycle-purchase pages send the activity id with page flag 1, so the server returns
            // data for that activity.
            CycleActivityRequest cycle = new CycleActivityRequest();
            cycle.setActivity_id(launchHelper.getActivityId());
            cycle.setCycle_page_flag(1);

            request.cycle_buy_info = cycle;
        }

        //手动选的门店自提地址
        AreaStoreVo areaStore = requestCache.getAreaStoreVo();
        // Store picked in OrderSelectStoreActivity, cached by onActivityResult case 1. Empty
        // strings are skipped so that they do not overwrite fields the request already has.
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

        if (launchHelper.isStorePager()) {
            QrShopVo vo = launchHelper.getShopVo();
            if (vo != null) {
                // The Integer shop id is turned into a string, and null stays null instead of
                // becoming the text "null".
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
        // A cached address comes before device location; the location branch runs only when no
        // address is cached. addressId 0 means a POI was picked without a saved address, so the
        // POI name, address, city and coordinates are sent. Any other id sends address_id, plus
        // the city coordinates set just below.
        if (addressCacheVo != null) {
            int addressId = addressCacheVo.addressId;
            String latitude = addressCacheVo.latitude;
            if (!TextUtils.isEmpty(latitude)) {
                // The same cached coordinates go into city_latitude and city_longitude for both
                // kinds of cached address, and are copied again into latitude and longitude in the
                // POI branch.
                request.city_latitude = latitude;
            }
            String longitude = addressCacheVo.longitude;
            if (!TextUtils.isEmpty(longitude)) {
                request.city_longitude = longitude;
            }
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
                String poiLatitude = addressCacheVo.latitude;
                if (!TextUtils.isEmpty(poiLatitude)) {
                    request.latitude = poiLatitude;
                }
                String poiLongitude = addressCacheVo.longitude;
                if (!TextUtils.isEmpty(poiLongitude)) {
                    request.longitude = poiLongitude;
                }
            } else {
                request.address_id = addressId;
            }
        } else {
            //定位地址请求处理
            LocationHelper.LocationVo locationVo = LocationHelper.getInstance().locationObject;
            if (locationVo != null) {
                // Zero coordinates are sent as empty strings. For example, latitude 0.0 gives ""
                // and 31.2 gives "31.2".
                request.latitude = (locationVo.latitude == 0.0d ? "" : locationVo.latitude + "");
                request.longitude = (locationVo.longitude == 0.0d ? "" : locationVo.longitude + "");
            }
        }

    }

    @SensorsDataInstrumented
    private void dismissPopupOnClick(View view) {
        // Close button of the follow bubble. The tracking call comes after the dismiss.
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 判断banner是否可见，不可见，则停止播放
     */
    private Boolean checkIsVisible(View view) {
        // Despite the name, returns whether any part of the view is on screen. getLocalVisibleRect
        // overwrites the screen-sized rect with the visible part and returns false when nothing is
        // visible. In that case it posts the banner video pause event. It is called from the
        // scroll listener only when the banner holds a video.
        int width = getScreenMetrics(this).x;
        int height = getScreenMetrics(this).y;
        Rect rect = new Rect(0, 0, width, height);
        int[] lacation = new int[2];
        view.getLocationInWindow(lacation);
        boolean localVisibleRect = view.getLocalVisibleRect(rect);
        if (localVisibleRect) {
            return true;
        } else {
            BusManager.getDefault().postEvent("PRODUCT_BANNER_VIDEO_PAUSE", 0);
            return false;
        }
    }

    /**
     * 关闭选择规格弹层
     */
    private void closeProductSelector() {
        // Clearing fast-buy mode first means the next opening from the cart or spec button adds to
        // the cart. The count editor's keyboard is hidden before the sheet leaves, and the
        // slide-out animation starts before the sheet is set to GONE, and only when it was
        // visible.
        isFastBuy = false;
        NumEditView view = (NumEditView) findViewById(R.id.view_count_layout);//数量布局
        view.hideKeyboard();

        View layout = findViewById(R.id.rl_product_standard_bottom_layout);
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
        // Runs one shared CountDownHelper timer and writes the remaining time into textView. Hours
        // include whole days, for example 1 day, 2 h, 3 min, 4 s and 567 ms gives "26:03:04.5",
        // where the last digit is millis/100. Type 1 gets the "to start" prefix and type 2 the "to
        // end" prefix. Any other type leaves the text unchanged. Callers cancel the previous timer
        // first.
        CountDownHelper.INSTANCE.startTimer(startTime, new CountDownHelper.TimeCallBack() {
            @Override
            public void onTick(long day, long hour, long minute, long second, long millis) {
                String time = unitFormat(day * 24 + hour) + ":" + unitFormat(minute) + ":" + unitFormat(second) + "." + millis / 100;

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
                // Pads single digits only: 7 gives "07", 42 gives "42", and hour totals of 100 or
                // more keep all their digits, for example "120".
                if (timeNum < 10) {
                    retStr = "0" + timeNum;
                } else {
                    retStr = timeNum + "";
                }
                return retStr;
            }
        });
    }


    /**
     * Address and store the user picked. buildRequestVo reads it while each request is built.
     * requestAllDataNeedCleanAddressCache clears the address right after starting a refresh, so
     * only that refresh carries it. Later requests, such as those after a spec change, fall back
     * to device location.
     */
    private ProductRequestCache requestCache = new ProductRequestCache();


    /**
     * Product data for the current page, looked up by sku. onCreate creates it. requestAllData
     * clears the old data and creates a fresh one, so replies from requests started before a
     * refresh are merged into the new instance.
     */
    private ProductDataManager dao;
    /**
     * Readiness flags for the banner, which needs both the product images and the pairing reply
     * with its anchor points. Each request clears its own flag when it starts. Static info sets
     * isStaticBack only on success, while pairing sets isPairBack on any completion. Whichever
     * reply arrives second draws the banner.
     */
    private boolean isStaticBack = false;
    private boolean isPairBack = false;


    //门店地址管理
    private StockAddressPresenter mPresenter = new StockAddressPresenter(this, this);


    /**
     * Toolbar alpha computed from scroll: scroll y divided by 288dp. For example, 144dp of scroll
     * gives 0.5, and scrolling past 288dp gives values above 1. It is kept in a field so that
     * returning from the lower detail pane restores the same alpha.
     */
    private float alpha = 0;

    private IEntryChatCallback iEntryChatCallback = new IEntryChatCallback() {
        @Override
        public void entryChat(int code) {
            // Only result code 2 shows the "merchant has no customer service" toast. Other codes
            // from entryChat pass silently.
            if (code == 2) {
                ToastUtils.showMessage(getContext(), "商户未开通客服服务");
            }
        }

    };

    // 购物车数量变化时刷新角标
    private BusEventObserver observer = new BusEventObserver() {
        @Override
        public void onBusEvent(String event, Object message) {
            // Handles both the normal and the flash cart count events. onResume registers it for
            // only one of the two, depending on page type. The Integer message is turned into
            // display text by getShoppingCartDisplayCount before the badge is redrawn.
            if ((event.equals("EVENT_SHOPPINGCART_COUNT_CHANGED") || event.equals("EVENT_LIGHTNING_SHOPPINGCART_COUNT_CHANGED"))
                    && message instanceof Integer) {
                resetCardNum(ShoppingCartOperation.getShoppingCartDisplayCount(Integer.valueOf("" + message)));
            }
        }
    };

    private void doExecuteMarkClick() {
        // Runs after the selector callback has already moved sku to the new combination. It
        // restarts pairing, expected price and the guarded second dynamic request, then redraws
        // every section at once from the dao data already held for the new sku. The dynamic reply
        // redraws again later. When the choice is incomplete, only the stock rows are hidden.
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
        // The follow state is taken from the button's selected flag, not from vo.is_focus. A null
        // prod_id is sent as 0. After a successful reply both the cached vo and the button change,
        // and only a new follow is reported to GrandUtil.
        final SkuInfoVo vo = getSkuInfoBySku();
        View ib_follow = findViewById(R.id.ib_follow);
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
        // Textile products outside the presale states 3 and 5 first need a spec, so the selector
        // opens in extra mode with submitButtonType 1 and the label chosen by the presale status.
        // Otherwise submitExtraInfo runs at once, with the constant 1 passed in its amount slot.
        int statusType = getSubmitStatus();
        SkuInfoVo vo = getSkuInfoBySku();
        Boolean isTextiles = vo.is_textiles;
        if (isTextiles != null && isTextiles && statusType != STATUS_SUBMIT_PRE_PAY && statusType != STATUS_SUBMIT_PRE_SELL) {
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
        // Textile products need a size and colour, so the selector opens in cart mode. Any other
        // product is added straight away with amount 0, which submitShoppingCart raises to
        // min_quantity or 1. For example, min_quantity "2" adds 2, and an empty value adds 1.
        SkuInfoVo vo = getSkuInfoBySku();
        Boolean isTextiles = vo.is_textiles;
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
        // The sku can be empty while launch data is unresolved. share(0, 0) passes staff id 0, so
        // share falls back to the logged-in user's own staff id, and type 0.
        if (TextUtils.isEmpty(sku)) {
            ToastUtils.showMessage(this, "请稍后再试");
            return;
        }

        share(0, 0);
    }


    private void doInitBasicInfo() {
        // Draws price, selling points, cross-border tax and labels for the current sku.
        // dynamicInfo calls it first, so later sections can override the price visibility it sets.
        SkuInfoVo skuVo = getSkuInfoBySku();

        final TextView tvPromotionInfo = findViewById(R.id.tv_promotion_info);
        final LinearLayout llSellingPoint = findViewById(R.id.ll_selling_point);
        tvPromotionInfo.setMaxLines(3);

        if (skuVo.product_selling_point == null) {
            tvPromotionInfo.setVisibility(View.GONE);
            tvPromotionInfo.setOnClickListener(null);
        } else {
            tvPromotionInfo.setVisibility(View.VISIBLE);
            final ProductSellingPointVo sellingPointVo = skuVo.product_selling_point;
            if (sellingPointVo.getPoint_tag_list() != null && !sellingPointVo.getPoint_tag_list().isEmpty()) {
                llSellingPoint.setVisibility(View.VISIBLE);
                llSellingPoint.removeAllViews();
                // Each tag gets weight 1, so spare width in ll_selling_point is split evenly. A
                // dot drawable at the start marks each tag.
                for (String tagStr : sellingPointVo.getPoint_tag_list()) {
                    TextView tagTv = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    tagTv.setLayoutParams(params);
                    tagTv.setText(tagStr);
                    tagTv.setCompoundDrawablesRelativeWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.shape_dot_solid_333333_w_3_h3), null, null, null);
                    tagTv.setCompoundDrawablePadding(ViewUtil.dip2px(this, 6));
                    tagTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    llSellingPoint.addView(tagTv);
                }
            } else {
                llSellingPoint.setVisibility(View.GONE);
            }

            final String content = sellingPointVo.getContent();
            final String link = sellingPointVo.getLink();
            // The grey content is followed by the orange "查看>" suffix only when a link exists. The
            // whole text view opens that link on tap.
            SpanUtils.with(tvPromotionInfo)
                    .append(TextUtils.isEmpty(content) ? "" : content).setForegroundColor(Color.parseColor("#999999"))
                    .append(TextUtils.isEmpty(link) ? "" : "  查看>").setForegroundColor(Color.parseColor("#ff5000"))
                    .create();

            tvPromotionInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(link)) {
                        WebViewActivity.pushBusUrl(getContext(), link);
                    }
                }
            });
            // Cut the text to three lines and keep the link suffix visible
            tvPromotionInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so truncation runs once per
                    // doInitBasicInfo call, after the first layout pass has produced line counts.
                    tvPromotionInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int totalLine = tvPromotionInfo.getLineCount();
                    if (totalLine > 3) {
                        // getLineEnd(2) is the end index of the third line. Characters are cut
                        // from there: 4 when a link suffix must stay, otherwise 1, then "..." and
                        // the suffix are added again. For example, a third line ending at index 60
                        // with a link keeps 56 characters.
                        int onLineMaxIndex = tvPromotionInfo.getLayout().getLineEnd(2);
                        int sub = 1;
                        if (!TextUtils.isEmpty(link)) {
                            sub = 4;
                        }
                        SpanUtils.with(tvPromotionInfo)
                                .append(tvPromotionInfo.getText().subSequence(0, onLineMaxIndex - sub) + "...")
                                .setForegroundColor(Color.parseColor("#999999"))
                                .append(TextUtils.isEmpty(link) ? "" : "  查看>").setForegroundColor(Color.parseColor("#ff5000"))
                                .create();
                    }
                }
            });
        }

        ((TextView) findViewById(R.id.tv_product_sale_price)).setText(PriceUtils.trans2Span(PriceUtils.getPrice(skuVo.sale_price), 16, 23, 16));

        // The svip and community price rows are shared with the selector header and drawn by
        // setSvipPrice.
        setSvipPrice(skuVo);
        String price_info = skuVo.price_info;
        String guiding_price = skuVo.guiding_price;
        boolean isVisible = !TextUtils.isEmpty(price_info) || !TextUtils.isEmpty(guiding_price);

        if (isVisible) {
            ViewHelper.get(this).id(R.id.tv_product_price_info).setVisibility(View.VISIBLE);
            ViewHelper.get(this).id(R.id.tv_product_price_info).text(price_info);
        } else {
            ViewHelper.get(this).id(R.id.tv_product_price_info).setVisibility(View.GONE);
        }

        // parseFloat turns empty, "null" or unparsable prices into 0. For example, sale "59"
        // against list "79" shows the struck-through list price, while an empty list price gives 0
        // and hides it.
        if (parseFloat(skuVo.sale_price) < parseFloat(skuVo.list_price)) {
            ViewHelper.get(this).id(R.id.tv_product_list_price).setVisibility(View.VISIBLE);
        } else {
            ViewHelper.get(this).id(R.id.tv_product_list_price).setVisibility(View.GONE);
        }

        TextView tvProductListPrice = (TextView) findViewById(R.id.tv_product_list_price);
        tvProductListPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        tvProductListPrice.setText(PriceUtils.getPrice(skuVo.list_price));

        View rlHaitaoTax = findViewById(R.id.rl_product_haitao_tax_tariff);
        View ivHaitaoAuthentication = findViewById(R.id.iv_product_haitao_authentication);
        // The authentication area opens a bottom sheet with the global cross-border service text,
        // rendered as HTML. When that setting is empty, tapping does nothing.
        findViewById(R.id.space_authentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String seaServiceDescription = LeSettingInfo.get().setting.after_sea_service_language;
                if (!TextUtils.isEmpty(seaServiceDescription)) {
                    new LeDialog.Builder(getContext()).setGravity(Gravity.BOTTOM).show(new LeDialog.UiBuilder() {
                        @Override
                        public int onLayoutInflate() {
                            return R.layout.dialog_product_sea_des_layout;
                        }

                        @Override
                        public void onViewCreated(@NotNull final Dialog dialog, final @NotNull View contentView) {
                            ((TextView) contentView.findViewById(R.id.tv_content)).setText(Html.fromHtml(seaServiceDescription));
                            contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });
        View llHaitaoTaxLayout = findViewById(R.id.ll_taxation_layout);
        llHaitaoTaxLayout.setOnClickListener(this);

        Boolean isHt = skuVo.is_ht;
        // A null is_ht counts as not cross-border. Tax row, authentication badge and tax layout
        // are hidden or shown together.
        int visibility = isHt == null || !isHt ? View.GONE : View.VISIBLE;
        ViewUtil.setViewVisibility(visibility, rlHaitaoTax, ivHaitaoAuthentication, llHaitaoTaxLayout);

        isHt = skuVo.is_ht;
        if (isHt != null && isHt) {
            String tax_rate = skuVo.tax_rate;
            String tariff = skuVo.tariff;
            ImageView mHtOriginImageView = findViewById(R.id.iv_product_haitao_origin);
            TextView mHaitaoOriginTextView = findViewById(R.id.tv_product_haitao_origin);
            if (TextUtils.isEmpty(skuVo.nation)) {
                mHaitaoOriginTextView.setVisibility(View.GONE);
            } else {
                mHaitaoOriginTextView.setVisibility(View.VISIBLE);
                mHaitaoOriginTextView.setText(getResources().getString(R.string.product_origin, skuVo.nation));
            }
            ((TextView) findViewById(R.id.tv_product_bonded_warehouse)).setText(skuVo.bonded);

            TextView tvTax = (TextView) findViewById(R.id.tv_ht_tax);
            TextView tvTaxationDesc = (TextView) findViewById(R.id.tv_taxation_des);

            // bear_taxe 1 means the merchant pays the tax. Otherwise the tariff estimate and rate
            // are shown; percentFormat turns a rate of "0.091" into "9.10%".
            Integer isInclude = skuVo.bear_taxe;
            if (isInclude != null && isInclude == 1) {
                tvTax.setText("[包税]售价已含税费");
                tvTaxationDesc.setText("商家承担");
            } else {
                tvTaxationDesc.setText(String.format("约%s", PriceUtils.getPrice(tariff)));
                tvTax.setText(getResources().getString(R.string.product_tax, percentFormat(parseFloat(tax_rate)), PriceUtils.getPrice(tariff)));
            }

            llHaitaoTaxLayout.setOnClickListener(this);
            // Maps the Chinese country name in skuVo.nation to the token used in the
            // R.string.product_nation image URL. A country not in the map hides the flag image.
            Map<String, String> nationMap = new HashMap(12);
            nationMap.put("日本", "japan");
            nationMap.put("英国", "english");
            nationMap.put("美国", "america");
            nationMap.put("韩国", "korea");
            nationMap.put("荷兰", "holland");
            nationMap.put("德国", "germany");
            nationMap.put("意大利", "italy");
            nationMap.put("爱尔兰", "ireland");
            nationMap.put("以色列", "israel");
            nationMap.put("加拿大", "canada");
            nationMap.put("澳大利亚", "australia");
            nationMap.put("丹麦", "denmark");

            String nation = nationMap.get(skuVo.nation);
            nationMap.clear();
            nationMap = null;
            if (!TextUtils.isEmpty(nation)) {
                String nationUrl = getResources().getString(R.string.product_nation, nation);
                // The flag image is set visible right after the load starts, and hidden again from
                // onLoadError if the download fails.
                ImageHelper.with(this).transform(new GlideCircleTransform(this)).load(nationUrl, R.drawable.seat_goods231x231).listener(new ImageHelper.ImageLoaderListener() {
                    @Override
                    public void onLoadOk() {

                    }

                    @Override
                    public void onLoadError() {
                        ViewUtil.setViewVisibility(View.GONE, mHtOriginImageView);
                    }
                }).into(mHtOriginImageView);
                ViewUtil.setViewVisibility(View.VISIBLE, mHtOriginImageView);
            } else {
                ViewUtil.setViewVisibility(View.GONE, mHtOriginImageView);
            }

        }

        fillLabelsData(skuVo.product_labels);
        ((TextView) findViewById(R.id.tv_price_limit_desc)).setText(skuVo.price_limit_desc);
    }

    private void doInitBrand() {
        // Flash pages never show the brand entry. Products with a pop shop hide the brand card and
        // return before the brand click listener is set, so in that case doInitPopLayout alone
        // owns the ib_brand click.
        if (launchHelper.isFlashPager()){
            ViewHelper.get(getContext()).id(R.id.fl_brand_item).setVisibility(View.GONE);
            return;
        }
        SkuInfoVo skuVo = getSkuInfoBySku();

        View brandLayout = findViewById(R.id.product_brand_layout);

        if (skuVo.pop_shop != null) {
            brandLayout.setVisibility(View.GONE);
            return;
        }

        ProductBrandVo brandVo = skuVo.brand_info;
        if (brandVo == null) {
            brandLayout.setVisibility(View.GONE);
            return;
        }

        final String brandIcon = brandVo.brand_icon;
        final String brandDesc = brandVo.brand_desc;
        final String brandName = brandVo.brand_name;
        final String brandLink = brandVo.brand_link;
        ImageVo brandImage = brandVo.brand_image;
        final String brand_id = brandVo.brand_id;
        ImageView brandIconImageView = findViewById(R.id.ib_brand);
        ImageHelper.with(this).load(brandIcon, R.drawable.tabbar_brandshop).transform(new GlideCircleTransform(this)).into(brandIconImageView);

        // A brand home record with an id opens the native brand page, otherwise the brand web link
        // opens. With neither, the tap does nothing. The listener is set even when the brand card
        // is hidden.
        ViewHelper.get(getContext()).id(R.id.ib_brand, R.id.tv_go_band).listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSkuInfoBySku().brand_house_info !=null && getSkuInfoBySku().brand_house_info.getId() !=null){
                    ProductBrandHomeActivity.Companion.invokeActivity(getActivity(),getSkuInfoBySku().brand_house_info);
                }else{
                    if (!TextUtils.isEmpty(brandLink)) {
                        WebViewActivity.pushBusUrl(getContext(), brandLink);
                    }
                }
            }
        });

        if (TextUtils.isEmpty(brandIcon) && TextUtils.isEmpty(brandDesc)) {
            brandLayout.setVisibility(View.GONE);
        } else {
            brandLayout.setVisibility(View.VISIBLE);
            ImageView brandImageView = (ImageView) findViewById(R.id.product_brand_image);
            TextView brandNameTextView = (TextView) findViewById(R.id.product_brand_name);
            TextView brandDescTextView = (TextView) findViewById(R.id.product_brand_desc);
            brandNameTextView.setText(brandName);
            brandDescTextView.setText(brandDesc);
            ImageHelper.with(this).load(brandIcon, R.drawable.seat_goods462x462).transform(new GlideCircleTransform(this)).into(brandImageView);
        }
    }

    private void doInitCard() {
        // Stored-value card row, shown only when a title exists. The title is HTML and the link
        // opens in a web view. The coupon and promotion container is rechecked at the end because
        // this row sits inside it.
        LinearLayout cardLayout = (LinearLayout) findViewById(R.id.ll_card_layout);
        final TextView cardTextView = (TextView) findViewById(R.id.tv_card_desc);
        final SkuInfoVo skuVo = getSkuInfoBySku();

        SkuInfoVo.StoredCardVo storedCard = skuVo.brand_stored_card;

        if (storedCard == null || TextUtils.isEmpty(storedCard.title)) {
            cardLayout.setVisibility(View.GONE);
        } else {
            cardLayout.setVisibility(View.VISIBLE);
            cardTextView.setText(Html.fromHtml(skuVo.brand_stored_card.title));
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.push(ProductDetailActivity.this, skuVo.brand_stored_card.link);
                }
            });
        }


        onInitCouponPromotionLayout();
    }

    private void doInitComment() {
        // The comment section is always made visible. A review_count that is null or not a number
        // counts as 0, and a null prod_id becomes "0" for the list screen.
        final SkuInfoVo skuVo = getSkuInfoBySku();
        List<ProductReviewVo> reviewList = skuVo.review_list;
        findViewById(R.id.ll_comment_layout).setVisibility(View.VISIBLE);

        int lightCount = 0;
        String lightCountStr = skuVo.review_count;
        try {
            if (lightCountStr != null)
                lightCount = Integer.parseInt(lightCountStr);
        } catch (Exception e) {
            lightCount = 0;
        }

        final String productId = skuVo.prod_id == null ? "0" : "" + skuVo.prod_id;

        CommentOperation.doInitCommentLayout(this, this, skuVo.review_count_txt, lightCount, reviewList, new CommentOperation.OnclickCommentListener() {
                    @Override
                    public void onClickMore() {
                        GrandUtil.requestSimple(getContext(), "comment", sku);
                        OldProductEvaluateListActivity.newInstance(ProductDetailActivity.this, productId);

                    }

                    @Override
                    public void onClickEmpty() {
                        GrandUtil.requestSimple(getContext(), "comment", sku);
                        OldProductEvaluateListActivity.newInstance(ProductDetailActivity.this, productId);
                    }
                }
        );
    }

    private void doInitCommission() {
        // The commission text exists only when share_flag is true and a share vo is present.
        // isVertical reads the price layout visibility, which the special-price and sec-kill
        // sections have already set, because dynamicInfo calls this after them. Without commission
        // the toolbar share button shows, and the buy count goes to slot 3 on store pages and to
        // slot 1 elsewhere.
        final SkuInfoVo skuInfoVo = getSkuInfoBySku();
        String commission = "";
        boolean isVertical = false;
        Boolean sharedFlag = skuInfoVo.share_flag;
        if (sharedFlag != null && sharedFlag) {
            final DistributionShareVo distributionVo = skuInfoVo.product_share_vo;
            if (distributionVo != null) {
                commission = "佣金" + distributionVo.getCommission_money() + "元";
            }
            isVertical = findViewById(R.id.rl_product_price_layout).getVisibility() == View.GONE;
        }
        if (TextUtils.isEmpty(commission)) {
            ViewHelper.get(getContext()).id(R.id.toolbar_share).setVisibility(View.VISIBLE);
            ViewHelper.get(getContext()).id(R.id.ll_commission_radio_layout_1, R.id.ll_commission_radio_layout_2).setVisibility(View.GONE);
            if (launchHelper.isStorePager() && launchHelper.getShopVo() != null) {
                ViewHelper.get(getContext()).id(R.id.tv_product_buy_num,R.id.tv_product_buy_num_2).setVisibility(View.GONE);
                ViewHelper.get(getContext()).id(R.id.tv_product_buy_num_3).text("已有" + skuInfoVo.selling_quantity + "人购买").setVisibility(!TextUtils.isEmpty(skuInfoVo.selling_quantity) && !"0".equals(skuInfoVo.selling_quantity) ? View.VISIBLE : View.GONE);
            } else {
                ViewHelper.get(getContext()).id(R.id.tv_product_buy_num_2,R.id.tv_product_buy_num_3).setVisibility(View.GONE);
                // The buy count is hidden when selling_quantity is empty or "0". For example, "15"
                // shows "已有15人购买".
                ViewHelper.get(getContext()).id(R.id.tv_product_buy_num).text("已有" + skuInfoVo.selling_quantity + "人购买").setVisibility(!TextUtils.isEmpty(skuInfoVo.selling_quantity) && !"0".equals(skuInfoVo.selling_quantity) ? View.VISIBLE : View.GONE);
            }
        } else {
            ViewHelper.get(getContext()).id(R.id.toolbar_share).setVisibility(View.GONE);
            ViewHelper.get(getContext()).id(R.id.tv_product_buy_num, R.id.tv_product_buy_num_3).setVisibility(View.GONE);
            ViewHelper.get(getContext()).id(R.id.tv_product_buy_num_2).text("已有" + skuInfoVo.selling_quantity + "人购买").setVisibility(!TextUtils.isEmpty(skuInfoVo.selling_quantity) && !"0".equals(skuInfoVo.selling_quantity) ? View.VISIBLE : View.GONE);
            final DistributionShareVo distributionVo = skuInfoVo.product_share_vo;

            ViewHelper.get(getContext()).id(R.id.ll_commission_radio_layout_1, R.id.ll_commission_radio_layout_2).listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs a login. The user's staff id is written into the share vo
                    // before the dialog opens, so the share content is tied to that staff member.
                    if (UserOperation.checkAndLogin(getContext())) {
                        UserVo userVo = TokenOperation.getUser(getContext());
                        if (userVo != null) {
                            distributionVo.setStaff_id(userVo.staff_id);
                        }
                        showDistributionShareDialog(distributionVo);
                    }
                }
            });
            // The commission badge goes in slot 2 when the normal price block is hidden, and in
            // slot 1 otherwise. Both slots play the same animated GIF, cached by source.
            if (isVertical) {
                ViewHelper.get(getContext()).id(R.id.ll_commission_radio_layout_1).setVisibility(View.GONE);
                ViewHelper.get(getContext()).id(R.id.ll_commission_radio_layout_2).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.tv_commission_radio_2).text(commission);
                Glide.with(getContext()).load(R.drawable.share_product_share).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) findViewById(R.id.iv_commission_2));
            } else {
                ViewHelper.get(getContext()).id(R.id.ll_commission_radio_layout_1).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.ll_commission_radio_layout_2).setVisibility(View.GONE);
                ViewHelper.get(getContext()).id(R.id.tv_commission_radio_1).text(commission);
                Glide.with(getContext()).load(R.drawable.share_product_share).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) findViewById(R.id.iv_commission_1));
            }
        }
    }

    // ======================= 优惠券 =======================

    private void doInitCouponLayout() {
        // Shows at most the first three coupons that can still be received, the same cap used for
        // promotions.
        SkuInfoVo skuInfo = getSkuInfoBySku();
        int couponSize = skuInfo.can_receive_coupon_list != null ? skuInfo.can_receive_coupon_list.size() : 0;

        ViewHelper.get(this).id(R.id.ll_coupon_layout).listener(this);

        List<ProductCouponVo> couponList = new ArrayList<>();
        for (int i = 0; i < 3 && i < couponSize; i++) {
            couponList.add(skuInfo.can_receive_coupon_list.get(i));
        }

        fillCouponData(couponList);
    }

    private void doInitExtraInfoLayout() {
        // The extra-info fragment is replaced on every call, so it rebuilds from current dao data.
        // commitAllowingStateLoss lets the commit happen from a network callback after state has
        // been saved, without throwing.
        if (isActivityFinish()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        ProductExtraFragment fragment = new ProductExtraFragment();
        fragment.setPop(getSkuInfoBySku().is_pop);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_extra_layout, fragment);
        ft.commitAllowingStateLoss();
    }

    private void doInitFollow() {
        // The follow button shows is_focus, with null counted as false. The follow item is always
        // visible and routes taps to onClick.
        SkuInfoVo skuInfo = getSkuInfoBySku();

        View itemView = findViewById(R.id.ib_follow);
        itemView.setSelected(skuInfo.is_focus != null && skuInfo.is_focus);

        ViewHelper.get(this).id(R.id.fl_follow_item).listener(this).setVisibility(View.VISIBLE);
    }

    // ======================= 导购推荐 =======================

    private void doInitGuiderRecommend() {
        // The guide block shows only when a guide with a non-null count exists. Taps open the
        // guide's page or the full guide list for this sku.
        SkuInfoVo skuInfo = getSkuInfoBySku();

        ViewHelper.get(this).id(R.id.ll_product_guider_layout).setVisibility(skuInfo.sku_market_guide != null && skuInfo.sku_market_guide.count != null ? View.VISIBLE : View.GONE);
        if (skuInfo.sku_market_guide == null) {
            return;
        }

        final RecommendInfoVo guideInfo = skuInfo.sku_market_guide;
        ImageHelper.with(this).transform(new GlideCircleTransform(this)).load(guideInfo.user_icon, R.drawable.small_head_no).into(R.id.iv_product_guider_avatar);
        ViewHelper.get(this).id(R.id.tv_product_guider_avatar,
                R.id.tv_product_guider_introduce,
                R.id.tv_product_guider_account).text(
                guideInfo.nick_name,
                skuInfo.sku_market_guide.remark,
                skuInfo.sku_market_guide.count
        );

        ViewHelper.get(this).id(R.id.rl_product_guider_single).listener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                GuideInfoActivity.invokeActivity(ProductDetailActivity.this, guideInfo.staff_id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ViewHelper.get(this).id(R.id.rl_product_see_more_guider).listener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                GuiderRecommendListActivity.invokeActivity(ProductDetailActivity.this, sku);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        fillGuideTagData(skuInfo.sku_market_guide.label_list);
    }


    private void doInitHuaBei() {

        // Draws the Huabei instalment row. The periods last confirmed by the user are kept in
        // SPUtils under "periods" across all products. The matching entry is marked checked and
        // its text shown: if getPrice gives "33.33" for 6 periods, the format "%1sx%2d期" gives
        // "33.33x 6期". With no stored choice the default 3/6/12 text shows, and with a stored
        // choice that matches nothing the text is left unchanged.
        LinearLayout ll_hua_bei_layout = findViewById(R.id.ll_hua_bei_layout);
        TextView mTextHuaBei = findViewById(R.id.tv_hua_bei_content);

        final ArrayList<InstalmentVo> huaBeiList = (ArrayList<InstalmentVo>) getSkuInfoBySku().instalment_infos;
        if (huaBeiList != null && huaBeiList.size() > 0) {

            int tmpPeriods = SPUtils.getInstance().getInt("periods", -1);
            if (tmpPeriods != -1) {
                for (int i = 0; i < huaBeiList.size(); i++) {
                    if (huaBeiList.get(i).periods == tmpPeriods) {
                        huaBeiList.get(i).native_is_checked = true;
                        mTextHuaBei.setText(new Formatter().format("%1sx%2d期", PriceUtils.getPrice(huaBeiList.get(i).prin_and_fee), huaBeiList.get(i).periods).toString());
                    }
                }
            } else {
                mTextHuaBei.setText("享花呗3/6/12期分期付款");
            }

            ll_hua_bei_layout.setVisibility(View.VISIBLE);
            ll_hua_bei_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    showHuaBeiDialog(huaBeiList, mTextHuaBei);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            ll_hua_bei_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The recommendation fragment is added only when verifyData accepts the reply, otherwise the
     * frame is hidden. The finish guard avoids fragment transactions on a closing activity.
     */
    private void doInitIndicator(ProductDetailRecommendListResponse data) {

        if (isActivityFinish()) {
            return;
        }

        ProductDetailRecommendLayoutFragment.Companion companion = ProductDetailRecommendLayoutFragment.Companion;
        boolean hasData = companion.verifyData(data);

        if (hasData) {
            findViewById(R.id.fl_recommend_layout).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            ProductDetailRecommendLayoutFragment fragment = ProductDetailRecommendLayoutFragment.Companion.newInstance(getSkuInfoBySku(), data);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_recommend_layout, fragment);
            ft.commitAllowingStateLoss();
        } else {
            findViewById(R.id.fl_recommend_layout).setVisibility(View.GONE);

        }
    }

    //     ======================= POP店铺 =======================

    private void doInitPopLayout() {


        // Draws the pop shop card and its bottom-bar entry. A null pop_shop hides the card and
        // leaves ib_brand's icon and listener untouched. fwiGift reads the gift flag as 1 or 0 and
        // fwiStatus reads the follow status as 1 or 0.
        final ProductPopVo vo = getSkuInfoBySku().pop_shop;

        View itemView = findViewById(R.id.product_pop_layout);
        ImageView favView = findViewById(R.id.ib_brand);

        if (vo == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        String imageUrl = vo.getImage_url();
        String desc = vo.getDesc();
        String name = vo.getName();
        int fwiStatus = 0;
        int fwiGift = 0;
        if (vo.getFwi_status() != null && vo.getFwi_status() == 1) {
            fwiStatus = 1;
        }
        if (vo.getFwi_gift() != null && vo.getFwi_gift()) {
            fwiGift = 1;
        }

//      未关注且有赠送券时显示 pop_tabbar_store_gz 图标，其余情况显示 pop_tabbar_store
        if (fwiStatus == 0 && fwiGift != 0) {
            favView.setImageDrawable(getResources().getDrawable(R.drawable.pop_tabbar_store_gz));
        } else {
            favView.setImageDrawable(getResources().getDrawable(R.drawable.pop_tabbar_store));
        }

        //气泡
        if (popupWindow == null && fwiGift != 0 && fwiStatus == 0) {
            // The bubble is created at most once per activity because of the popupWindow null
            // check. Later redraws, even after the follow state changes, do not show it again.
            View popupView = View.inflate(this, R.layout.popup_prodcut_attention, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_bubble_txt = popupView.findViewById(R.id.tv_bubble_txt);

            ImageView iv_close = popupView.findViewById(com.vector.update_app_kotlin.R.id.iv_close);
            Button btn_attention = popupView.findViewById(R.id.btn_attention);

            iv_close.setOnClickListener(v -> dismissPopupOnClick(v));
            btn_attention.setOnClickListener(v -> onPopShopClick(vo, v));

            if (!popupWindow.isShowing()) {

                tv_bubble_txt.setText(vo.getFwi_status_val());

                // On Android N and later the bubble is placed in window coordinates: x 10dp, y is
                // the icon's top minus its height minus 10dp. For example, top 1800px, height
                // 120px and 10dp = 30px gives y 1650. Older versions drop it below the icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    favView.getLocationInWindow(location);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, ViewUtil.dip2px(ProductDetailActivity.this, 10), location[1] - favView.getHeight() - ViewUtil.dip2px(ProductDetailActivity.this, 10));
                } else {
                    popupWindow.showAsDropDown(favView);
                }

            }
        }

        // The shop id opens the pop shop home from both the text entry and the ib_brand icon. The
        // listener is set before the empty-card check, so the bar entry works even when the card
        // is hidden.
        final String brandId = vo.getShop_id();
        ViewHelper.get(getContext()).id(R.id.tv_go_pop, R.id.ib_brand).listener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        PopShopHomeActivity.jump(getContext(), brandId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );

        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(desc)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);

        ImageView iv_product_pop_image = (ImageView) findViewById(R.id.product_pop_image);
        TextView tv_product_pop_name = (TextView) findViewById(R.id.product_pop_name);
        TextView tv_product_pop_desc = (TextView) findViewById(R.id.product_pop_desc);

        tv_product_pop_name.setText(name);
        tv_product_pop_desc.setText(desc);
        ImageHelper.with(this).load(imageUrl, R.drawable.seat_goods462x462).transform(new GlideCircleTransform(this)).into(iv_product_pop_image);

    }

    // 拼团 与 预售
    private void doInitPreSellLayout() {

        // Group buy and presale rows share one container. The group text is built from people_num
        // and group_price: with 3 people and getPrice giving "19.90" it reads "3人囤呗价：19.90起". The
        // container is hidden only when both rows are hidden.
        final SkuInfoVo skuInfo = getSkuInfoBySku();
        final SkuInfoVo.GroupProductVo groupProductVo = skuInfo.product_group_base_sku_vo;

        if (groupProductVo == null) {
            findViewById(R.id.ll_buy_group_layout).setVisibility(View.GONE);
        } else {

            findViewById(R.id.ll_buy_group_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    UrlParser.getInstance().parser(getActivity(), groupProductVo.link);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            TextView tvGroupBuyDesc = findViewById(R.id.tv_group_buy_desc);
            tvGroupBuyDesc.setText(new Formatter().format("%d人囤呗价：%s起", groupProductVo.people_num, PriceUtils.getPrice(groupProductVo.group_price)).toString());

            findViewById(R.id.ll_buy_group_layout).setVisibility(View.VISIBLE);
        }

        final PreSellInfoVo jumpInfo = skuInfo.presale_jump_info;

        if (jumpInfo != null) {

            findViewById(R.id.ll_pre_sell_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ProductPreSellDetailsActivity.Companion.invokeActivity(getContext(), jumpInfo.getJump_sku());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            TextView tvPreSellDesc = findViewById(R.id.tv_pre_sell_desc);
            tvPreSellDesc.setText(jumpInfo.getJump_text());
            findViewById(R.id.ll_pre_sell_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_pre_sell_layout).setVisibility(View.GONE);
        }

        if (findViewById(R.id.ll_pre_sell_layout).getVisibility() == View.GONE && findViewById(R.id.ll_buy_group_layout).getVisibility() == View.GONE) {
            findViewById(R.id.ll_pre_group_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_pre_group_layout).setVisibility(View.VISIBLE);
        }
    }




    private void doInitProductSelector() {
        // Tapping the dimmed background around the sheet closes the selector. Header, quantity and
        // spec list are built once here, after static info arrives.
        ViewHelper.get(this).id(R.id.rl_product_standard_bottom_layout).listener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closeProductSelector();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ViewHelper.get(this).id(com.vector.update_app_kotlin.R.id.iv_close).listener(this);

        doInitSelectorImage(sku);
        doInitSelectorBasicInfo();
        doInitSelectorQuantitySpinner();

        TextView submitButton = (TextView) findViewById(R.id.button_standard_cart_submit);

        doInitSelectorLayout();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Confirm needs a complete spec unless in fast-buy mode. The count comes from the
                // NumEditView, which doInitSelectorQuantitySpinner has limited to the sku's min
                // and max.
                if (!isBothChecked() && !isFastBuy) {
                    ToastUtils.showMessage(ProductDetailActivity.this, "请选择规格");
                } else {
                    NumEditView numEditView = (NumEditView) findViewById(R.id.view_count_layout);
                    int count = numEditView.getCurrentCount();

                    // Routing: fast buy records the source and goes to order submit.
                    // Cycle-activity pages also go to order submit without recording the source.
                    // Other pages add to the cart, and submitButtonType 1 goes to submitExtraInfo.
                    if (submitButtonType == 0) { // 正常立即购买，加入购物车逻辑
                        if (isFastBuy) { // 立即购买逻辑
                            saveProductOriginVo("立即购买", "立即购买");
                            toFastBuy(count);
                        } else if(launchHelper.isCycleActivity()) {
                            toFastBuy(count);
                        } else {
                            submitShoppingCart(sku, count);
                        }
                    } else {
                        submitExtraInfo(count);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void doInitPromotionLayout() {
        // Shows only the first three promotions; the full list is in the promotion sheet.
        SkuInfoVo skuInfo = getSkuInfoBySku();
        int promotionSize = skuInfo.promotion_list != null ? skuInfo.promotion_list.size() : 0;

        ViewHelper.get(this).id(R.id.ll_promotion_layout).listener(this);

        List<PromotionInfoVo> promotionList = new ArrayList<>();
        for (int i = 0; i < 3 && i < promotionSize; i++) {
            promotionList.add(skuInfo.promotion_list.get(i));
        }

        fillPromotionData(R.id.ll_promotion_layout, R.id.ll_promotion_list_layout, promotionList);
    }

    private void doInitRecruitLayout() {
        // Returns early when there is no recruit price. When there is one, the recruit view
        // replaces the sale-type content. The special-price and sec-kill sections both return
        // early for recruit products, so this view is the only child of fl_sale_type_content then.
        final SkuInfoVo skuInfo = getSkuInfoBySku();

        if (TextUtils.isEmpty(skuInfo.recruit_sale)) {
            return;
        }

        ViewHelper.get(this).id(R.id.tv_new_remark).text(skuInfo.recruit_sale + "元")
        .setVisibility(TextUtils.isEmpty(skuInfo.recruit_sale) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(skuInfo.recruit_sale)) {
            final ViewGroup flTypeContent = (ViewGroup) findViewById(R.id.fl_sale_type_content);
            if (flTypeContent.getChildCount() > 0) {
                flTypeContent.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewHelper.get(this).id(R.id.rl_product_price_layout).setVisibility(View.VISIBLE);
            View rootView = inflater.inflate(R.layout.view_product_detail_type_vip_layout, null);

            TextView tvHeaderTitle = (TextView) rootView.findViewById(R.id.tv_header_right_price);
            tvHeaderTitle.setText(PriceUtils.trans2Span(PriceUtils.getPrice(skuInfo.recruit_sale), 16, 31, 16));

            final String recruitLink = skuInfo.recruit_link;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    WebViewActivity.pushBusUrl(ProductDetailActivity.this, recruitLink);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            flTypeContent.addView(rootView);

            flTypeContent.setVisibility(View.VISIBLE);
        } else {
            ((ViewGroup) findViewById(R.id.fl_sale_type_content)).setVisibility(View.GONE);
        }
    }

    // ====================== Selector 页面 ===========================

    private void doInitSelectorBasicInfo() {

        // Redraws the selector header for the current sku and enables confirm according to
        // hasStock. It needs hasStock to be updated first when the sku changes.
        final SkuInfoVo skuInfo = getSkuInfoBySku();

        TextView tvSalePrice = (TextView) findViewById(R.id.tv_survey_sale_price);

        tvSalePrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(skuInfo.sale_price), 12, 16, 12));

        setSvipPrice(skuInfo);


        TextView priceLimitTv = findViewById(R.id.tv_price_limit_desc);
        priceLimitTv.setText(skuInfo.price_limit_desc);
        TextView submitTv = findViewById(R.id.button_standard_cart_submit);
        submitTv.setEnabled(hasStock);


    }

    private void doInitSelectorImage(String sku) {
        // The thumbnail comes from the current sku's main image, or its first image, with 8px
        // rounded corners. Nothing is loaded when the sku string is empty.
        Sku9InfoVo sku9Info = getSku9InfoBySku(sku);
        if (sku9Info != null) {
            GlideRoundTransform roundTransform = new GlideRoundTransform(this, 8);
            ImageHelper.with(this).transform(roundTransform).load(sku9Info.main_image, R.drawable.seat_goods231x231).into(R.id.iv_product_thumb_s);
        }
    }

    private void doInitSelectorLayout() {
        // The spec adapter gets the spu list, the in-stock list and the current sku. Its callback
        // gives the next sku, a description and a stock flag. A null next sku means the choice is
        // incomplete, and a null stock flag counts as in stock. The callback then updates sku and
        // calls doExecuteMarkClick.
        SPUStandardAdapter spuAdapter = new SPUStandardAdapter(dao.getDataDao().getSpuList(), dao.getDataDao().getOnStockList(), sku);

        RecyclerView fl = findViewById(R.id.rv_spu_content);
        fl.setNestedScrollingEnabled(false);

        if (spaceItemDecoration == null) {
            spaceItemDecoration = new SpaceItemDecoration(0, 0, SizeUtils.dp2px(13), SizeUtils.dp2px(4));
            fl.setLayoutManager(new FlowLayoutManager());
            fl.addItemDecoration(spaceItemDecoration);
        }

        fl.setAdapter(spuAdapter);
        fl.setFocusable(false);

        spuAdapter.setCallback(new Callback() {
            @Override
            public void callback(@Nullable String nextSku, @Nullable String describe, @Nullable Boolean onStock) {

                isBoth = nextSku != null;
                hasStock = onStock == null || onStock == true;
                if (nextSku != null) {
                    sku = nextSku;
                }
                TextView textView = findViewById(R.id.tv_show_select_size);
                textView.setText(getLayoutDescribe(describe));
                TextView tv_size_description = findViewById(R.id.tv_size_description);
                tv_size_description.setText(describe == null || TextUtils.isEmpty(describe) ? "规格" : "已选");
                doExecuteMarkClick();
            }
        });

        String text = spuAdapter.getStandardDes();
        TextView textView = findViewById(R.id.tv_show_select_size);
        textView.setText(getLayoutDescribe(text));
        TextView tv_size_description = findViewById(R.id.tv_size_description);
        tv_size_description.setText(text == null || TextUtils.isEmpty(text) ? "规格" : "已选");

    }

    private void doInitSelectorQuantitySpinner() {
        // Limits come from the sku: min defaults to 1 and max to 99 when they cannot be parsed.
        // The count is reset to min on every call, so each dynamic redraw drops a count the user
        // typed.
        SkuInfoVo skuInfo = getSkuInfoBySku();
        NumEditView viewCount = (NumEditView) findViewById(R.id.view_count_layout);
        int min = NumberUtil.str2Int(skuInfo.min_quantity, 1);
        int max = NumberUtil.str2Int(skuInfo.max_quantity, 99);

        viewCount.initLimitQuantity(min, max);
        viewCount.setCurrentCount(min);
    }


    private void doInitSelectorSubmitStatus(int isSelectColorSize) {
        // 0 always sets the cart label. Any other value labels the button from the presale status:
        // 4 gets "支付定金" and 6 gets "支付尾款". Other statuses keep the current text.
        TextView tvSubmitCart = findViewById(R.id.button_standard_cart_submit);
        if (isSelectColorSize != 0) {
            int submitType = getSubmitStatus();
            switch (submitType) {
                case 4:
                    tvSubmitCart.setText("支付定金");
                    break;
                case 6:
                    tvSubmitCart.setText("支付尾款");
                    break;
            }

        } else {
            tvSubmitCart.setText("加入购物车");
        }
    }


    private void doInitService() {
        ViewHelper.get(this).id(R.id.fl_service_item).listener(this);
    }


    private void doInitShoppingCartCount() {
        // Flash pages read the lightning cart count and other pages the normal cart count, both
        // from ShoppingCartProvider's stored values, not from the network.
        String cartCount = launchHelper.isFlashPager() ? ShoppingCartOperation.ShoppingCartProvider.getShoppingCartCount(this, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING) : ShoppingCartOperation.ShoppingCartProvider.getShoppingCartCount(this);
        resetCardNum(cartCount);
    }

    private void doInitSizeUi() {
        // Only textile products show the spec row, reset here to the "please choose" prompt before
        // any choice is made.
        SkuInfoVo skuInfo = getSkuInfoBySku();
        Boolean isInit = skuInfo.is_textiles;

        if (isInit != null && isInit) {
            ViewHelper.get(this).id(R.id.tv_product_select_color_size_layout).listener(this).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_show_select_size)).setText("请选择规格");

            ((TextView) findViewById(R.id.tv_size_description)).setText("规格");
        } else {
            ViewUtil.setViewVisibility(View.GONE, findViewById(R.id.tv_product_select_color_size_layout));
        }

    }

    private void doInitSoldOutLayout() {
        // Shown when static info returns code 1002. The header row is added as not selectable.
        // Flash and store pages show no guess-you-like list. Other pages page through it starting
        // at page 1: a failure calls tapNextPage, and is_end stops paging.
        ViewHelper.get(getContext()).id(R.id.ll_sold_out_layout).setVisibility(View.VISIBLE);
        ViewHelper.get(getContext()).id(R.id.toolbar_title).text("商品详情");
        ListView listView = ((ListView) findViewById(R.id.lv_sold_out_content));
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_public_product_empty_header, null);
        listView.addHeaderView(headerView, null, false);
        BasePagingFrameAdapter<List<ProductBaseVo>> adapter = new ProductRecommendAdapter(getContext()) {
            @NotNull
            @Override
            public String getSceneFrom() {
                return ProductRecommendProvider.TYPE_SOLD_OUT;
            }
        };

        if (launchHelper.isFlashPager() || launchHelper.isStorePager()) {
            findViewById(R.id.remind_title).setVisibility(View.GONE);
        } else {
            adapter.setStartPage(1);
            adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<List<ProductBaseVo>>() {
                @Override
                public void onNextPageRequest(BasePagingFrameAdapter<List<ProductBaseVo>> adapter, int nextUnloadPage) {
                    ProductRecommendProvider.requestGuessLike(getContext(), ProductRecommendProvider.TYPE_SOLD_OUT, nextUnloadPage, new ProductRecommendProvider.ProductRecommendCallback() {
                        @Override
                        public void onFailed(int code, @NotNull String msg) {
                            adapter.tapNextPage();
                        }

                        @Override
                        public void onDataChanged(@NotNull ProductRecommendProvider.ProductRecommendDoubleVo productRecommendVo) {
                            if (productRecommendVo.is_end) {
                                adapter.noMorePage();
                            } else {
                                adapter.mayHaveNextPage();
                            }
                            adapter.addData(productRecommendVo.getProduct_list());
                        }
                    });
                }
            });
        }

        listView.setAdapter(adapter);
    }

    /**
     * 初始化门店信息
     */
    private void doInitStoreLayout() {
        // Draws delivery limits and the store row. When delivery is not supported, the spec row is
        // swapped for the "find similar" button, which scrolls to the recommendations at the
        // bottom.
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        // 关联门店
        ProductStockVo product_stock = skuInfoVo.product_stock;
        // 配送地址支持情况
        ProductAddressVo support_distr_address = skuInfoVo.support_distr_address;
        TextView tvSendLimitTxt = findViewById(R.id.tv_send_limit_txt);

        // 不支持配送时显示配送限制提示和找相似，反之显示商品规格选项
        if (support_distr_address != null && support_distr_address.support_address != null && support_distr_address.support_address.support_delivery != null && !support_distr_address.support_address.support_delivery) {
            tvSendLimitTxt.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_product_option).setVisibility(View.GONE);
            findViewById(R.id.btn_find_same).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_product_option).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_find_same).setVisibility(View.GONE);
            tvSendLimitTxt.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_find_same).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ObservableScrollView rlScrollLayout = findViewById(R.id.view_observable_scroll_layout);
                rlScrollLayout.fullScroll(View.FOCUS_DOWN);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (launchHelper.isStorePager()) {
            QrShopVo qrShopVo = launchHelper.getShopVo();
            if (qrShopVo != null) {
                Integer id = null;
                String name = null;
                if (product_stock != null) {
                    // On store pages the shop comes from the stock data. A shop_id that does not
                    // parse gives null, and then the store row is not drawn.
                    id = NumberUtil.str2IntOrNull(product_stock.shop_id);
                    name = product_stock.shop_name;
                }
                Integer shop_suport_flash = null;
                Integer shop_suport_pick = null;
                Integer is_support_one_hour_flash = null;
                if (support_distr_address != null && support_distr_address.support_address != null) {
                    // 是否支持一小时达
                    shop_suport_flash = support_distr_address.support_address.one_hour_arrive;
                    // 是否支持门店自提
                    shop_suport_pick = support_distr_address.support_address.store_self_mention;

                    is_support_one_hour_flash=support_distr_address.support_address.flash_support;
                }

                if (id != null && name != null) {
                    // The launch shop is updated with the stock shop's id, name and flash/pickup
                    // support and saved through StoreOperation only once. Later redraws only draw
                    // the row and its link.
                    if (!hasInitStoreLayout) {
                        hasInitStoreLayout = true;
                        qrShopVo.setShop_id(id);
                        qrShopVo.setShop_name(name);
                        qrShopVo.set_suport_flash(shop_suport_flash);
                        qrShopVo.set_suport_pick(shop_suport_pick);
                        launchHelper.setShopVo(qrShopVo);
                        StoreOperation.INSTANCE.putShop(getContext(), qrShopVo);
                    }
                    Integer finalId = id;
                    ViewHelper.get(getContext()).id(R.id.ll_product_store_layout).setVisibility(View.VISIBLE).listener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            StoreHomeActivity.Companion.invokeActivity(getContext(), finalId, "商品详情页");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    ViewHelper.get(getContext()).id(R.id.tv_store_name).text(name);
                }
            }
        }
    }

    private void doInitSubmitLayout() {
        // The main button is 153dp wide for the reminder statuses 1 and 2 and 91dp otherwise.
        // Presale statuses 3 to 6 show the extra button area with its description. The default
        // status 0 shows "加入购物车" next to "立即购买".
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_submit_cart_layout);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        ViewHelper.get(getContext()).id(R.id.button_cart_submit, R.id.button_extra_submit).listener(this);
        int submitType = getSubmitStatus();

        switch (submitType) {
            case 1:
            case 2:
                findViewById(R.id.button_cart_submit).setBackgroundResource(R.drawable.selector_btn_circular_seckill_yellow);
                ViewHelper.get(getContext()).id(R.id.fl_submit_extra_layout, R.id.tv_submit_cart_des).setVisibility(View.GONE);
                params.width = ViewUtil.dip2px(this, 153);  // 到货提醒按钮需要加宽
                ViewHelper
                        .get(getContext())
                        .id(R.id.tv_submit_cart_info, R.id.button_cart_submit)
                        .text(submitType == 1 ? "设置到货提醒" : "取消到货提醒");
                ViewHelper.get(getContext()).id(R.id.fl_submit_extra_layout, R.id.tv_submit_cart_des).setVisibility(View.GONE);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                params.width = ViewUtil.dip2px(this, 91);
                findViewById(R.id.button_cart_submit).setBackgroundResource(R.drawable.selector_btn_circular_seckill_yellow);
                ViewHelper.get(getContext()).id(R.id.tv_submit_cart_info).text("加入购物车");
                findViewById(R.id.button_cart_submit).setBackgroundResource(R.drawable.selector_btn_circular_seckill_yellow);
                ViewHelper.get(getContext()).id(R.id.fl_submit_extra_layout, R.id.tv_submit_cart_des).setVisibility(View.VISIBLE);
                break;
            default:
                params.width = ViewUtil.dip2px(this, 91);
                findViewById(R.id.button_cart_submit).setBackgroundResource(R.drawable.selector_btn_circular_seckill_yellow);
                ViewHelper.get(getContext()).id(R.id.tv_submit_cart_info).text("加入购物车");
                ((TextView) findViewById(R.id.button_cart_submit)).setText("加入购物车");
                //出现立即购买
                findViewById(R.id.button_extra_submit).setBackgroundResource(R.drawable.selector_btn_circular_solid_default);
                ViewHelper.get(getContext()).id(R.id.fl_submit_extra_layout).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.tv_submit_extra_info).text("立即购买");
                break;
        }
        frameLayout.setLayoutParams(params);
    }

    private void doInitTitleView() {
        // The price block is made visible here first. Later sections in dynamicInfo hide it again
        // for special price and active sec-kill.
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        //商品价格
        ViewHelper.get(getContext()).id(R.id.rl_product_price_layout).setVisibility(View.VISIBLE);
        new ProductTitleView().doInitView(getContext(), skuInfoVo);
    }

    private void doInitVideoLayout() {
        // Reads the video fields for the banner. When a video exists, the review flipper starts
        // hidden because page 0 is the video, and the banner page listener shows it on image
        // pages. The roll frequency equals the review count.
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        videoUrl = skuInfoVo.video_stream_url;
        coverUrl = skuInfoVo.video_cover_url;
        isVideo = !TextUtils.isEmpty(videoUrl);
        flipperView = findViewById(R.id.fv_flitter);
        //产品评价
        productReviewList = skuInfoVo.good_review_list;
        if (productReviewList != null && productReviewList.size() != 0) {
            if (isVideo) {
                flipperView.setVisibility(View.GONE);
                ViewHelper.get(getContext()).id(R.id.rl_review_layout).setVisibility(View.GONE);
            } else {
                flipperView.setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.rl_review_layout).setVisibility(View.VISIBLE);
            }
            flipperView.setUiBuilder(new RollUiBuilder() {
                @Override
                public View onViewCreate(@NonNull LayoutInflater inflater) {
                    View rootView = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.view_product_barrage_layout, null);
                    return rootView;
                }

                @Override
                public void onViewDraw(@NonNull View view, String test, int position) {
                    ImageView ivEvaluateUserAvatar = (ImageView) view.findViewById(R.id.img_evaluate_user_avatar);
                    TextView tvProductEvaluateContent = (TextView) view.findViewById(R.id.tv_product_evaluate_content);
                    tvProductEvaluateContent.setHeight(ViewUtil.dip2px(ProductDetailActivity.this, 42.0f));
                    tvProductEvaluateContent.setMaxLines(2);
                    tvProductEvaluateContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                    tvProductEvaluateContent.setText(productReviewList.get(position).review_desc);
                    ImageHelper.with(ProductDetailActivity.this).load(productReviewList.get(position).header_imge_url, R.drawable.small_head_no).transform(new GlideCircleTransform(ProductDetailActivity.this)).into(ivEvaluateUserAvatar);

                }
            });
            flipperView.setRollFrequency(productReviewList.size());
        } else {
            ViewHelper.get(getContext()).id(R.id.rl_review_layout).setVisibility(View.GONE);
            flipperView.setVisibility(View.GONE);
        }
        // Holds the product id, not the sku, with "0" when null. The flipper opens the review list
        // for that product.
        String sPrendID = skuInfoVo.prod_id == null ? "0" : skuInfoVo.prod_id + "";
        final String finalSku = sPrendID;
        flipperView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                OldProductEvaluateListActivity.newInstance(ProductDetailActivity.this, finalSku);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void doInitVipLayout() {
        // Vip card layout depends on which descriptions exist and two flags. isVip is true only
        // when pelvavik_vip_action is 0, and isLe only when is_open_le_vip is 1. With no
        // descriptions the row is hidden. With only the vip one, it shows when isVip. With only
        // the le one, the apply hint is invisible once le is open. With both, four layouts follow
        // from the two flags.
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        String vipDes = skuInfoVo.pelvavik_vip_info;
        String leDes = skuInfoVo.le_vip_message;

        ViewHelper.get(this).id(R.id.tv_vip_card_des).text(vipDes);
        ViewHelper.get(this).id(R.id.tv_le_card_des).text(leDes);

        boolean hasVipDes = !TextUtils.isEmpty(vipDes);
        boolean hasLeDes = !TextUtils.isEmpty(leDes);
        boolean isVip = false;
        boolean isLe = false;
        Integer vipResult = skuInfoVo.pelvavik_vip_action;
        if (vipResult != null && vipResult == 0) {
            isVip = true;
            isLe = false;
        }
        Integer isOpenLePin = skuInfoVo.is_open_le_vip;
        if (isOpenLePin != null && isOpenLePin == 1) {
            isLe = true;
        } else {
            isLe = false;
        }



        //不可用
        if (!hasVipDes && !hasLeDes) {
            ViewHelper.get(getContext()).id(R.id.rl_card_layout).setVisibility(View.GONE);
            return;
        } else {
            ViewHelper.get(getContext()).id(R.id.rl_card_layout).setVisibility(View.VISIBLE);
        }

        if (hasVipDes && !hasLeDes) {
            if (!isVip) {
                ViewHelper.get(getContext()).id(R.id.rl_card_layout).setVisibility(View.GONE);
                return;
            } else {
                ViewHelper.get(getContext()).id(R.id.rl_vip_card_layout, R.id.rl_vip_arrow_layout).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.rl_le_card_layout, R.id.rl_both_divide_layout, R.id.rl_both_arrow_layout).setVisibility(View.GONE);
            }

        }

        if (!hasVipDes && hasLeDes) {
            ViewHelper.get(getContext()).id(R.id.rl_le_card_layout, R.id.rl_le_arrow_layout).setVisibility(View.VISIBLE);
            ViewHelper.get(getContext()).id(R.id.rl_vip_card_layout, R.id.rl_both_divide_layout, R.id.rl_both_arrow_layout).setVisibility(View.GONE);
            ViewHelper.get(getContext()).id(R.id.tv_le_card_apply).setVisibility(isLe ? View.INVISIBLE : View.VISIBLE);
        }
        //两者都可用
        boolean isBoth = false;
        if (hasVipDes && hasLeDes) {
            if (!isVip || !isLe) {
                isBoth = false;
            } else {
                isBoth = true;
                ViewHelper.get(getContext()).id(R.id.rl_vip_card_layout, R.id.rl_le_card_layout, R.id.rl_both_divide_layout, R.id.view_both_space, R.id.rl_both_arrow_layout).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.rl_le_arrow_layout, R.id.rl_vip_arrow_layout, R.id.tv_le_card_apply, R.id.view_both_line).setVisibility(View.GONE);
            }

            if (isVip && !isLe) {
                ViewHelper.get(getContext()).id(R.id.rl_vip_card_layout, R.id.rl_vip_arrow_layout, R.id.rl_le_card_layout, R.id.rl_le_arrow_layout, R.id.tv_le_card_apply, R.id.rl_both_divide_layout, R.id.view_both_line).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.view_both_space, R.id.rl_both_arrow_layout).setVisibility(View.GONE);
            }

            if (!isVip && isLe) {
                ViewHelper.get(getContext()).id(R.id.rl_le_card_layout, R.id.rl_le_arrow_layout).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.rl_vip_card_layout, R.id.tv_le_card_apply, R.id.rl_both_divide_layout, R.id.rl_both_arrow_layout).setVisibility(View.GONE);
                ViewHelper.get(getContext()).id(R.id.tv_le_card_apply).setVisibility(View.INVISIBLE);
            }

            if (!isVip && !isLe) {
                ViewHelper.get(getContext()).id(R.id.rl_le_card_layout, R.id.rl_le_arrow_layout, R.id.tv_le_card_apply).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.rl_vip_card_layout, R.id.rl_both_divide_layout, R.id.rl_both_arrow_layout).setVisibility(View.GONE);
            }

        }

        final boolean finalIsBoth = isBoth;
        ViewHelper.get(this).id(R.id.rl_vip_card_layout).listener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When both cards apply, the vip card also links to the le info page, not the vip
                // page.
                WebViewActivity.pushBusUrl(ProductDetailActivity.this, finalIsBoth ? LeSettingInfo.get().setting.le_vip_info_url : LeSettingInfo.get().setting.vip_info_url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ViewHelper.get(this).id(R.id.rl_le_card_layout, R.id.rl_both_arrow_layout, R.id.view_both_space).listener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                WebViewActivity.pushBusUrl(ProductDetailActivity.this, LeSettingInfo.get().setting.le_vip_info_url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void donInitCycleActivity() {
        // The guide image opens a detail page in cycle-activity mode for the same sku after login.
        // Cycle pages replace the spec row with a cycle button and show the gift row when activity
        // info exists.
        final SkuInfoVo skuInfo = getSkuInfoBySku();

        CycleActivityInfoVo cycleActivityInfo = skuInfo.cycle_activity_info;
        ImageView ivCycle = findViewById(R.id.iv_cycle_activity);

        if (cycleActivityInfo == null || TextUtils.isEmpty(cycleActivityInfo.getGuide_image())) {
            ivCycle.setVisibility(View.GONE);
            ivCycle.setOnClickListener(null);
        } else {
            ImageHelper.with(this).load(cycleActivityInfo.getGuide_image(), 0).into(ivCycle);
            ivCycle.setVisibility(View.VISIBLE);
            ivCycle.setOnClickListener(v -> onCycleActivityClick(skuInfo, v));
        }

        TextView tvSubmitCycle = findViewById(R.id.tv_submit_cycle);
        if (launchHelper.isCycleActivity()) {
            RelativeLayout rlCycleGift = findViewById(R.id.rl_cycle_gift);
            if (cycleActivityInfo != null) {
                tvSubmitCycle.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_product_option).setVisibility(View.GONE);

                // Sign type 0 means signing comes first, on CycleSignActivity. Any other type
                // opens the selector with "确定", whose confirm goes to toFastBuy through the cycle
                // branch.
                if (cycleActivityInfo.getCycle_sign_type() == 0) {
                    tvSubmitCycle.setText("先签约，后周期购");
                    tvSubmitCycle.setOnClickListener(v -> onCycleSignClick(cycleActivityInfo, v));
                } else {
                    ((TextView) findViewById(R.id.button_standard_cart_submit)).setText("确定");
                    tvSubmitCycle.setText("周期购");
                    tvSubmitCycle.setOnClickListener(this::onProductSelectorClick);
                }
                rlCycleGift.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_gift_name)).setText(cycleActivityInfo.getGift_name());
                ImageHelper.with(this).load(cycleActivityInfo.getGift_image(), 0).into((ImageView) findViewById(R.id.iv_gift_cover));
                ((TextView) findViewById(R.id.tv_gift_quantity)).setText(String.format("x%s", cycleActivityInfo.getGift_number()));
                TextView tvGiftPrice = findViewById(R.id.tv_gift_price);
                tvGiftPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvGiftPrice.setText(cycleActivityInfo.getGift_list_price());
            } else {
                tvSubmitCycle.setVisibility(View.GONE);
                rlCycleGift.setVisibility(View.GONE);
            }
        } else {
            tvSubmitCycle.setVisibility(View.GONE);
        }
    }

    private void dynamicInfo() {
        // Redraws every section that depends on dynamic data, in an order that matters: the title
        // view shows the price block, the special price and sec-kill sections may then hide it,
        // and doInitCommission reads that result. The sale-type frame is hidden first so that only
        // a section which adds a view shows it again.
        doInitBasicInfo();
        doInitVipLayout();
        doInitTitleView();
        doInitSubmitLayout();
        doInitPreSellLayout();
        //重置促销内容
        View fl_sale_type_content = findViewById(R.id.fl_sale_type_content);
        fl_sale_type_content.setVisibility(View.GONE);

        onInitSpecialPriceLayout();
        onInitSecKillContentLayout();
        doInitRecruitLayout();
        onInitAddressLayout();
        doInitService();
        doInitGuiderRecommend();
        doInitBrand();
        doInitPopLayout();

        onInitStockLayout();
        doInitComment();
        doInitFollow();

        doInitCommission();

        doInitStoreLayout();

        donInitCycleActivity();

        doInitHuaBei();
        doInitCard();

        int submitStatus = getSubmitStatus();
        if (submitStatus == 1 || submitStatus == 2) {
            ViewHelper.get(this).id(R.id.tv_product_fast_buy).text((submitStatus == 1 ? "设置到货提醒" : "取消到货提醒"));
        }
    }

    /**
     * 店铺首页
     */
    @SensorsDataInstrumented
    private void onPopShopClick(ProductPopVo pop, View v) {
        // The bubble is dismissed only when the shop id exists. With an empty id the tap is only
        // tracked.
        if (!TextUtils.isEmpty(pop.getShop_id())) {
            PopShopHomeActivity.jump(v.getContext(), pop.getShop_id());
            popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 填充优惠券信息
     */
    private void fillCouponData(List<ProductCouponVo> couponVos) {
        // Fills ll_coupon_list_layout with one tag per coupon through MultipleItemAdapter, then
        // rechecks the parent container's visibility.
        new MultipleItemAdapter<ProductCouponVo>(this) {

            @Override
            public void fillData(View viewItem, ProductCouponVo couponVo) {
                final TextView label = (TextView) viewItem;
                label.setText(couponVo.getCondition_tag());
            }

            @Override
            public int inflateItem() {
                return R.layout.layout_product_coupon;
            }

            @Override
            public int inflateLayout() {
                return R.id.ll_coupon_list_layout;
            }

            @Override
            public int inflateRoot() {
                return R.id.ll_product_coupon_root;
            }
        }.buildLayout(couponVos);

        onInitCouponPromotionLayout();
    }

    /**
     * 营养师推荐底部填充
     */
    private void fillGuideTagData(List<String> tags) {
        new MultipleItemAdapter<String>(this) {
            @Override
            public void fillData(View viewItem, String tag) {
                TextView label = (TextView) viewItem;
                label.setText(tag);
            }

            @Override
            public int inflateItem() {
                return R.layout.item_tag_basic_1_layout;
            }

            @Override
            public int inflateLayout() {
                return R.id.ll_product_guider_operations_layout;
            }

            @Override
            public int inflateRoot() {
                return R.id.ll_product_guider_operations_layout;
            }
        }.buildLayout(tags);
    }

    /**
     * 标签
     */
    private void fillLabelsData(List<ProductLabel> labels) {
        // Label tags are enabled or disabled from is_checked, so the layout's state drawables show
        // which labels apply.
        MultipleItemAdapter<ProductLabel> productLabelAdapter = new MultipleItemAdapter<ProductLabel>(this) {
            @Override
            public int inflateRoot() {
                return R.id.view_wholesale_layout;
            }

            @Override
            public int inflateLayout() {
                return R.id.view_wholesale_layout;
            }

            @Override
            public int inflateItem() {
                return R.layout.layout_product_wholesale;
            }

            @Override
            public void fillData(View viewItem, final ProductLabel productLabel) {
                TextView label = (TextView) viewItem;
                label.setText(productLabel.name);
                label.setEnabled(productLabel.is_checked);
            }
        };
        productLabelAdapter.buildLayout(labels);
    }

    private void fillPromotionData(final @IdRes int rootViewId, final @IdRes int layoutId, List<PromotionInfoVo> promotionInfoVos) {
        // Shared promotion filler: root and list ids come from the caller, so it serves both the
        // in-page list and the expected-price block. The container check runs afterwards.
        new MultipleItemAdapter<PromotionInfoVo>(this) {
            @Override
            public int inflateRoot() {
                return rootViewId;
            }

            @Override
            public int inflateLayout() {
                return layoutId;
            }

            @Override
            public int inflateItem() {
                return R.layout.item_product_promotion_in_page_layout;
            }

            @Override
            public void fillData(View viewItem, PromotionInfoVo promotionInfoVo) {
                TextView tv_title = viewItem.findViewById(R.id.tv_promotion_title);
                TextView tv_desc = viewItem.findViewById(R.id.tv_promotion_desc);
                tv_title.setText(promotionInfoVo.title);
                tv_desc.setText(promotionInfoVo.content);
            }
        }.buildLayout(promotionInfoVos);

        onInitCouponPromotionLayout();
    }


    /**
     * 填充优惠券  新ui上加的
     */
    private void fillSimpleCouponList(List<ProductCouponVo> sku18CouponVos) {
        // Fills the short coupon list in the promotion block from the expected-price reply.
        // Callers pass at most three coupons.
        new MultipleItemAdapter<ProductCouponVo>(getActivity()) {

            @Override
            public void fillData(View viewItem, ProductCouponVo couponVo) {
                final TextView label = (TextView) viewItem;
                label.setText(couponVo.getCondition_tag());
            }

            @Override
            public int inflateItem() {
                return R.layout.layout_product_coupon;
            }

            @Override
            public int inflateLayout() {
                return R.id.ll_simple_coupon_list;
            }

            @Override
            public int inflateRoot() {
                return R.id.ll_promotion_collection;
            }
        }.buildLayout(sku18CouponVos);
    }

    @SensorsDataInstrumented
    private void onCycleActivityClick(SkuInfoVo skuInfoVo, View view) {
        // Reopens the same sku in cycle-activity mode, with the guide activity id, as a new detail
        // page. A logged-out user goes to login instead.
        if (TokenOperation.isLogin(this)) {
            ProductLauncherVo productLauncherVo = new ProductLauncherVo();
            productLauncherVo.pagerType = "cycle_activity";
            productLauncherVo.sku = sku;
            productLauncherVo.activityId = skuInfoVo.cycle_activity_info.getActivity_id();

            invokeActivity(ProductDetailActivity.this, productLauncherVo);
        } else {
            pushActivity(LoginActivity.class);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 规格描述，为空时返回提示文字
     */
    private String getLayoutDescribe(String describe) {
        // Null and empty both give the "please choose" prompt, so the size row never shows blank
        // text.
        String text;
        if (describe == null || TextUtils.isEmpty(describe)) {
            text = "请选择规格";
        } else {
            text = describe;
        }
        return text;
    }

    /*
     * 获取屏幕的尺寸
     */
    private Point getScreenMetrics(Context context) {
        // Screen size in pixels from the display metrics.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * 获取远程时间
     */
    private long getRemoteTime() {
        // Server time, so countdowns do not depend on the device clock.
        return GlobalUtil.getServiceTime(this);
    }

    /**
     * 根据当前时间、秒杀开始结束时间，获取类型 0-其它时间，1-预秒杀，2-秒杀中
     *
     * @param currentTime 当前服务器时间
     * @param resultTime  秒杀开始时间
     * @param overTime    秒杀结束时间
     */
    private int getSecKillType(long currentTime, long resultTime, long overTime) {
        // Result as coded, by parameter: 0 unless resultTime > currentTime. When it is greater,
        // overTime < currentTime gives 1, overTime ≥ resultTime gives 0, and otherwise 2. For
        // example (10, 20, 5) gives 1, (10, 20, 15) gives 2 and (10, 20, 30) gives 0.
        if (resultTime > currentTime) {
            if (overTime < currentTime) {
                return preSeckill;
            } else if (overTime >= resultTime) {
                return postSeckill;
            } else {
                return seckilling;
            }
        }

        return 0;
    }

    final String getShareImage(Sku9InfoVo sku9InfoVo) {
        // Share image fallback order: main image, then first image, then "". A null vo also gives
        // "".
        String shareImgUrl = "";
        if (sku9InfoVo != null) {
            if (sku9InfoVo.main_image != null && !TextUtils.isEmpty(sku9InfoVo.main_image)) {
                shareImgUrl = sku9InfoVo.main_image;
            } else if (sku9InfoVo.images != null && sku9InfoVo.images.length > 0) {
                shareImgUrl = sku9InfoVo.images[0];
            }
        }
        return shareImgUrl;
    }

    /**
     * 获取分享标题
     */
    private String getShareTitle(SkuInfoVo skuInfoVo) {
        // Uses the marketing title, or "" when the info is null.
        String shareTitle = "";
        if (skuInfoVo != null) {
            shareTitle = skuInfoVo.marketing_title;
        }
        return shareTitle;
    }

    final Sku9InfoVo getSku9InfoBySku(String sku) {
        // The argument is used only for the emptiness check and as the returned sku. Images and
        // the square flag always come from the current sku field's data. The main image falls back
        // to the first image.
        if (TextUtils.isEmpty(sku)) {
            return null;
        }

        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        String imageUrl = skuInfoVo.main_image;

        if (TextUtils.isEmpty(imageUrl) && skuInfoVo.images != null && skuInfoVo.images.length > 0) {
            imageUrl = skuInfoVo.images[0];
        }

        return new Sku9InfoVo(sku, imageUrl, skuInfoVo.images, skuInfoVo.square);
    }

    final SkuInfoVo getSkuInfoBySku() {
        // Every section reads through this, so the value of sku decides whose data is drawn.
        return dao.getSkuInfo(sku);
    }

    /**
     * 获取提交按钮的状态
     */
    private int getSubmitStatus() {
        // Maps presale status to a submit status: "0" gives 3, "1" gives 4, "2" gives 5 and "3"
        // gives 6. No presale, an empty status or an unknown status gives 0, the normal cart case.
        // For example, "2" gives 5.
        SkuInfoVo skuInfoVo = getSkuInfoBySku();

        PreSellVo preSellVo = skuInfoVo.presell;

        int status = 0;
        if (preSellVo != null && !TextUtils.isEmpty(preSellVo.status)) {
            switch (preSellVo.status) {
                case "0"://未开始
                    status = 3;//立即预订
                    break;
                case "1"://正在进行 , 已经缴纳定金
                    status = 4; //支付尾款
                    break;
                case "2"://正在进行 , 未缴纳定金
                    status = 5;//支付定金
                    break;
                case "3"://已结束
                    status = 6;//预约结束
                    break;
            }
        }
        return status;
    }

    private void getWebStoreCartCount(String userGroupCode) {
        // Store cart count from the network. On success the cart id is saved under cart type 5, or
        // cleared when the reply has none, and the badge hides for 0 or null. On failure the text
        // becomes "0" but the badge keeps its last visibility.
        ShoppingCartOperation.getShoppingCartCount(this, userGroupCode, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String operationTag, @NonNull HttpContext context) {
                super.onHttpRequestComplete(operationTag, context);
                ShoppingCartCountResponse cartCountResponse = (ShoppingCartCountResponse) context.getResponseObject();
                TextView shoppingcart_count = (TextView) findViewById(R.id.tv_web_shoppingcart_count);
                if (context.code == LeConstant.CODE.CODE_OK) {
                    if (cartCountResponse.getCart_id() != null) {
                        ShoppingCartOperation.ShoppingCartProvider.saveCartId(getActivity(), cartCountResponse.getCart_id(), 5);
                    } else {
                        ShoppingCartOperation.ShoppingCartProvider.clearCartId(getActivity(), 5);
                    }

                    if (cartCountResponse.getNum() == null || cartCountResponse.getNum() == 0) {
                        shoppingcart_count.setVisibility(View.GONE);
                    } else {
                        shoppingcart_count.setVisibility(View.VISIBLE);
                    }

                    shoppingcart_count.setText(cartCountResponse.getNum() != null ? cartCountResponse.getNum().toString() : "0");
                } else {
                    shoppingcart_count.setText("0");
                }
            }
        });
    }

    /**
     * 含有库存
     */
    private boolean hasStock() {
        // An empty stock counts as in stock here. isHasStock treats the same value as out of
        // stock, so for stock "" this returns true and isHasStock returns false.
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        return TextUtils.isEmpty(skuInfoVo.stock) || !skuInfoVo.stock.equals("0");
    }

    @SensorsDataInstrumented
    private void onCycleSignClick(CycleActivityInfoVo cycleActivityInfoVo, View view) {
        // Opens the signing flow for the cycle activity.
        CycleSignActivity.Companion.push(this, cycleActivityInfoVo.getActivity_id());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Flash pages swap in the green-channel bottom bar. Store pages hide it, show the store submit
     * bar and store cart, and route both buttons to onClick.
     */
    private void initOperationLayout() {
        // 绿色通道扫码购
        if (launchHelper.isFlashPager()) {
            FrameLayout flGreenOperationLayout = findViewById(R.id.fl_green_operation_layout);
            flGreenOperationLayout.removeAllViews();
            flGreenOperationLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.include_product_green_channel_operation_layout, null));
        }

        // 门店底部操作
        if (launchHelper.isStorePager()) {
            findViewById(R.id.ll_green_channel_layout).setVisibility(View.GONE);
            findViewById(R.id.rl_scan_concave_submit).setVisibility(View.VISIBLE);
            findViewById(R.id.front_bottom_shopcart).setOnClickListener(this);
            findViewById(R.id.tv_product_fast_buy).setOnClickListener(this);
            findViewById(R.id.rl_store_cart_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化bottom弹起和下沉动画
     */
    private void initSelectLayoutAnim() {
        // The sheet background stays transparent while it slides in and turns to the dim colour
        // only when the animation ends, so the dim layer does not move with the sheet. Sliding out
        // clears it straight away.
        selectLayoutIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        selectLayoutIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // 弹起的过程中添加透明背景色#00000000 结束之后添加半透明背景色#33000000
                findViewById(R.id.rl_product_standard_bottom_layout).setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.rl_product_standard_bottom_layout).setBackgroundColor(Color.parseColor("#33000000"));
            }
        });

        selectLayoutOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        selectLayoutOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.rl_product_standard_bottom_layout).setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    private void initSendGoodsVo() {
        // The chat card needs at least one image, otherwise all fields keep their defaults. The
        // link is the cross-border or normal share base plus the sku, chosen by is_ht.
        final SkuInfoVo skuInfoVo = getSkuInfoBySku();

        Sku9InfoVo sku9InfoVo = getSku9InfoBySku(sku);
        if (sku9InfoVo != null && sku9InfoVo.images != null && sku9InfoVo.images.length != 0) {
            /**
             * 会话页面需要的参数
             */
            String share_url = skuInfoVo.is_ht != null && skuInfoVo.is_ht ? LeSettingInfo.get().setting.haitao_share_url : LeSettingInfo.get().setting.product_share_url;
            sendGoodsVo.url = share_url + sku;
            sendGoodsVo.goodsPrice = PriceUtils.getPrice(skuInfoVo.sale_price);
            sendGoodsVo.goodsTitle = skuInfoVo.marketing_title;
            sendGoodsVo.img_url = sku9InfoVo.images[0];
            sendGoodsVo.sku = sku;
        }
    }

    public static void invokeActivity(android.content.Context context, final ProductLauncherVo productLauncherVo) {
        // All launch paths go through ProductLauncherHelper, which puts the launcher vo into the
        // intent.
        ProductLauncherHelper.Companion.invokeActivity(context, productLauncherVo, ProductDetailActivity.class);
    }

    /**
     * 判断是否两种规格都勾选
     */
    private boolean isBothChecked() {
        // True when a sku exists and the last selector callback reported a complete choice.
        return sku != null && isBoth;
    }

    /**
     * 判断是否有null
     */
    private boolean isEmpty(String value) {
        // Also treats the literal text "null" as empty, because server strings can carry it.
        return value == null || TextUtils.isEmpty(value) || "null".equals(value);
    }

    private boolean isHasStock() {
        // Empty, "0" and "null" count as out of stock, for example "5" gives true and "" gives
        // false.
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        String stock = skuInfoVo.stock;
        return !(TextUtils.isEmpty(stock) || stock.equals("0") || stock.equals("null"));
    }

    @SensorsDataInstrumented
    private void onProductSelectorClick(View v) {
        // Used as the cycle button listener in cycle mode.
        openProductSelector();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyBannerLoaded() {
        // Forwarded from each banner holder's load callback.
        launchHelper.onBannerLoaded();
    }

    private ViewGroup getProductDetailLayout() {
        // Layout handed to the sign-money helper, which measures the page content from it.
        return (ViewGroup) findViewById(R.id.ll_product_detail);
    }

    private void onAddressFlashActivityItemClickCallback(PoiInfo model, String cityId) {
        // A POI picked on the flash address screen. addressId is not set here, so buildRequestVo
        // sends the POI name, address, city and coordinates instead of a saved address id.
        AddressCacheVo cacheVo = new AddressCacheVo();

        cacheVo.poi_name = model.name;
        cacheVo.poi_address = model.address;
        cacheVo.city_id = cityId;
        // 经纬度
        if (model.location != null) {
            cacheVo.latitude = "" + model.location.getLatitude();
            cacheVo.longitude = "" + model.location.getLongitude();
        }

        requestCache.setAddressCacheVo(cacheVo);
        requestAllDataNeedCleanAddressCache();
    }

    /**
     * event
     */
    private void onBrowseEvent() {
        // Store pages report the stock shop and the logged-in staff id (0 means none) with the
        // "身边门店" source. Other pages report only the sku.
        String staff = null;
        if (launchHelper.isStorePager()) {
            ProductStockVo product_stock = getSkuInfoBySku().product_stock;
            String shopId = null, shopName = null;
            if (product_stock != null) {
                shopId = product_stock.shop_id;
                shopName = product_stock.shop_name;
            }
            UserVo userVo = TokenOperation.getUser(getContext());
            if (userVo != null && userVo.staff_id != 0) {
                staff = "" + userVo.staff_id;
            }
            AppTrackUtils.trackProduct(getContext(), "commodityDetail", sku, "身边门店", shopName, shopId, staff);
        } else {
            AppTrackUtils.trackProduct(getContext(), "commodityDetail", sku, null, null);
        }
    }

    private void onInitAddressLayout() {
        // The delivery info block needs both support_distr_address and its support_address. The
        // address text prefers the full address, else POI address followed by name: "X Road" and
        // "Tower" give "X RoadTower". Empty gives the "choose an address" prompt.
        ProductAddressVo address = getSkuInfoBySku().support_distr_address;
        if (address == null) {
            ViewHelper.get(getContext()).id(R.id.ll_flash_pick_info_layout).setVisibility(View.GONE);
            return;
        }
        AddressSupportVo supportVo = address.support_address;
        if (supportVo == null) {
            ViewHelper.get(getContext()).id(R.id.ll_flash_pick_info_layout).setVisibility(View.GONE);
            return;
        }
        ViewHelper.get(getContext()).id(R.id.ll_flash_pick_info_layout).setVisibility(View.VISIBLE);
        final Integer addressId = address.address_id;

        String address_info = (address.poi_address == null ? "" : address.poi_address)
                + (address.poi_name == null ? "" : address.poi_name);
        if (!TextUtils.isEmpty(address.address)) {
            address_info = address.address;
        }
        ViewHelper.get(getContext()).id(R.id.tv_flash_address).text(TextUtils.isEmpty(address_info) ? "请选择收货地址" : address_info);
        if (launchHelper.isFlashPager()) {
            ViewHelper.get(getContext()).id(R.id.iv_flash_address_more).setVisibility(View.GONE);
        } else {
            // Outside flash pages, the address row opens the saved address list after login, with
            // the current address id (0 when null) marked.
            ViewHelper.get(getContext()).id(R.id.ll_address_info_layout).listener(v -> {
                if (UserOperation.checkAndLogin(getContext())) {
                    requestAddressList(addressId == null ? 0 : addressId);
                }
            });
        }

        // Express, pickup and lightning support each choose a check or cross icon and the accent
        // or tertiary colour. Only the value 1 counts as supported, and null counts as not.
        int expressSupport = supportVo.express_support != null && supportVo.express_support == 1 ? 1 : 0;
        //快递服务
        TextView exNameTextView = (TextView) findViewById(R.id.tv_exp_name);
        exNameTextView.setCompoundDrawablesWithIntrinsicBounds(expressSupport == 1 ? getResources().getDrawable(R.drawable.product_show_icon01) : getResources().getDrawable(R.drawable.product_icon_location_no), null, null, null);
        exNameTextView.setTextColor(expressSupport == 1 ? getResources().getColor(R.color.le_color_text_accent) : getResources().getColor(R.color.le_color_text_tertiary));
        //到店服务
        int storeMention = supportVo.store_self_mention != null && supportVo.store_self_mention == 1 ? 1 : 0;
        TextView pickNameTextView = (TextView) findViewById(R.id.tv_pick_name);
        pickNameTextView.setCompoundDrawablesWithIntrinsicBounds(storeMention == 1 ? getResources().getDrawable(R.drawable.product_show_icon01) : getResources().getDrawable(R.drawable.product_icon_location_no), null, null, null);
        pickNameTextView.setTextColor(storeMention == 1 ? getResources().getColor(R.color.le_color_text_accent) : getResources().getColor(R.color.le_color_text_tertiary));
        pickNameTextView.setText(TextUtils.isEmpty(supportVo.store_self_mention_desc) ? "自提" : supportVo.store_self_mention_desc);
        //闪电提货
        int api_lightning_support = supportVo.lightning_support != null && supportVo.lightning_support == 1 ? 1 : 0;
        // The lightning row opens the delivery rule list whether or not lightning is supported.
        // openSendRuleLayout ignores empty lists.
        TextView flashNameTextView = (TextView) findViewById(R.id.tv_flash_name);
        flashNameTextView.setCompoundDrawablesWithIntrinsicBounds(api_lightning_support == 1 ? getResources().getDrawable(R.drawable.product_show_icon01) : getResources().getDrawable(R.drawable.product_icon_location_no), null, null, null);
        flashNameTextView.setTextColor(api_lightning_support == 1 ? getResources().getColor(R.color.le_color_text_accent) : getResources().getColor(R.color.le_color_text_tertiary));
        ViewHelper.get(getContext()).id(R.id.tv_flash_des).text(supportVo.lightning_desc).setVisibility(TextUtils.isEmpty(supportVo.lightning_desc) ? View.GONE : View.VISIBLE);
        final List<String> shippingList = supportVo.introduction;
        ViewHelper.get(getContext()).id(R.id.ll_flash_layout).listener(v -> openSendRuleLayout(shippingList));
        //闪电包邮

        ViewHelper.get(getContext()).id(R.id.ll_flash_postage_layout).setVisibility(TextUtils.isEmpty(supportVo.freight_desc) ? View.GONE : View.VISIBLE);
        ViewHelper.get(getContext()).id(R.id.tv_flash_postage_des).text(supportVo.freight_desc);
        final List<FlashPostageVo> freightList = supportVo.freight_list;
        // The postage list opens only when lightning delivery is supported. Flash pages also hide
        // the arrow, but the tap still works.
        ViewHelper.get(getContext()).id(R.id.ll_flash_postage_layout).listener(v -> {
            if (api_lightning_support == 1) {
                openPostageLayout(freightList);
            }
        });
        ViewHelper.get(getContext()).id(R.id.iv_postage_more).setVisibility(api_lightning_support == 1 ? View.VISIBLE : View.GONE);
        if (launchHelper.isFlashPager()) {
            ViewHelper.get(getContext()).id(R.id.iv_postage_more).setVisibility(View.GONE);
        }
    }

    private void onInitCloseStockLayout() {
        // Hides both stock rows, used when the spec choice is incomplete.
        findViewById(R.id.rl_total_stock_layout).setVisibility(View.GONE);
        findViewById(R.id.rl_store_stock_layout).setVisibility(View.GONE);
    }

    /**
     * 初始化赠券、满减等
     */
    private void onInitCouponPromotionLayout() {
        // The coupon and promotion container is shown when any child is visible and hidden
        // otherwise. It must run after any child's visibility changes, which is why the fill
        // methods call it at their end.
        LinearLayout couponLayout = (LinearLayout) findViewById(R.id.ll_coupon_promotion_layout);
        boolean isHidden = true;
        for (int i = 0, s = couponLayout.getChildCount(); i < s; i++) {
            View view = couponLayout.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                isHidden = false;
                break;
            }
        }
        couponLayout.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    private void onInitSecKillContentLayout() {
        // Sec-kill content is skipped for recruit products, for presale statuses 3 to 6, and when
        // there is no skill info. Otherwise the start and end times are parsed in "yyyy-MM-dd
        // HH:mm:ss" format and compared with server time.
        View seckillView = null;
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        if (!TextUtils.isEmpty(skuInfoVo.recruit_sale)) {//招募中
            return;
        }
        if (Arrays.asList(new Integer[]{3, 4, 5, 6}).contains(getSubmitStatus())) {
            return;
        }
        ProductSkillVo skillVo = skuInfoVo.product_skill;
        if (skillVo == null) {//没有秒杀
            return;
        }
        //分两种状态  1：预热    2：秒杀中
        long remoteTime = getRemoteTime();
        long preTime = TimeUtils.string2Millis(skillVo.start_time, "yyyy-MM-dd HH:mm:ss");
        long overTime = TimeUtils.string2Millis(skillVo.end_time, "yyyy-MM-dd HH:mm:ss");
        int seckillType = getSecKillType(preTime, overTime, remoteTime);//返回2 则直接展示秒杀中
        // Nothing is shown for a preheat more than one day away, or a sec-kill that ended more
        // than one day ago. One day is 1000·60·60·24 = 86,400,000 ms.
        if (seckillType == preSeckill && preTime - remoteTime > 1000l * 60 * 60 * 24) {
            return;//预热倒计时大于一天
        }
        if (seckillType == seckilling && remoteTime - overTime > 1000l * 60 * 60 * 24) {
            return;//秒杀结束超过一天
        }
        //进行UI展示
        long counter = 0;
        TextView timeTV = null;
        ViewGroup container = (ViewGroup) findViewById(R.id.fl_sale_type_content);
        if (container.getChildCount() > 0) container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Type 1 shows the preheat card with its start time in "MM月dd日 HH:mm:ss开抢" format and
        // counts down to the start. Type 2 shows the live card with list price, buy count and svip
        // price and counts down to the end. Type 0 adds no card.
        switch (seckillType) {
            case 1:
                seckillView = inflater.inflate(R.layout.view_product_detail_type_notice_layout, null);
                timeTV = (TextView) seckillView.findViewById(R.id.tv_pre_time);
                TextView priceTV = (TextView) seckillView.findViewById(R.id.tv_product_price_value);
                CharSequence priceSp = PriceUtils.trans2Span(PriceUtils.getPrice(skillVo.skill_price), 16, 31, 16);
                priceTV.setText(priceSp);
                SimpleDateFormat f = new SimpleDateFormat("MM月dd日 HH:mm:ss开抢");
                TextView preTV = (TextView) seckillView.findViewById(R.id.tv_notice_info);
                preTV.setText(f.format(new Date(preTime)));
                counter = preTime - remoteTime;
                break;
            case 2:
                seckillView = inflater.inflate(R.layout.view_product_detail_type_seckill_layout, null);
                timeTV = (TextView) seckillView.findViewById(R.id.tv_time_post);

                TextView seckillPriceTV = (TextView) seckillView.findViewById(R.id.tv_product_price_value);
                CharSequence seckillPriceSp = PriceUtils.trans2Span(PriceUtils.getPrice(skillVo.skill_price), 16, 31, 16);
                seckillPriceTV.setText(seckillPriceSp);

                TextView listPrice = (TextView) seckillView.findViewById(R.id.tv_list_price_seckill);
                listPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                listPrice.setText(PriceUtils.getPrice(skillVo.list_price + ""));

                TextView billNum = (TextView) seckillView.findViewById(R.id.tv_notice_info);
                if (TextUtils.isEmpty(skuInfoVo.selling_quantity) || "0".equals(skuInfoVo.selling_quantity)) {
                    billNum.setVisibility(View.GONE);
                } else {
                    billNum.setText("已" + skuInfoVo.selling_quantity + "人购买");
                    billNum.setVisibility(View.VISIBLE);
                }
                counter = overTime - remoteTime;
                seckillView.findViewById(R.id.ll_exclusive_price_layout).setVisibility(TextUtils.isEmpty(skuInfoVo.vip_price) ? View.GONE : View.VISIBLE);
                TextView exclusivePriceTv = (TextView) seckillView.findViewById(R.id.tv_exclusive_price);
                exclusivePriceTv.setText(skuInfoVo.vip_price);
                break;
        }
        // The normal price block is hidden only during an active sec-kill, because the live card
        // shows the price.
        ViewHelper.get(this).id(R.id.rl_product_price_layout).setVisibility(seckillType == 2 ? View.GONE : View.VISIBLE); //秒杀时隐藏价格

        // The card is added only when there is a countdown. For type 0 the frame stays hidden from
        // dynamicInfo's reset. The previous timer is cancelled first because CountDownHelper runs
        // one shared timer.
        if (counter != 0 && timeTV != null) {
            //时间赋值  初始化
            CountDownHelper.INSTANCE.cancelTimer();
            countTime(counter, seckillType, timeTV);
            container.addView(seckillView);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 专属价
     */
    private void onInitSpecialPriceLayout() {
        // When special_tag is true and the product is not a recruit product, the special card
        // replaces the normal price block. It shows the buy count (hidden for empty or "0"), the
        // sale price and an svip row when vip_price exists.
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        if (!TextUtils.isEmpty(skuInfoVo.recruit_sale)) {//招募中
            return;
        }
        if (skuInfoVo.special_tag != null && skuInfoVo.special_tag) {
            ViewGroup container = (ViewGroup) findViewById(R.id.fl_sale_type_content);
            if (container.getChildCount() > 0)
                container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewHelper.get(this).id(R.id.rl_product_price_layout).setVisibility(View.GONE);
            View specialView = inflater.inflate(R.layout.view_product_detail_type_special_layout, null);

            TextView selling_quantity_tv = (TextView) specialView.findViewById(R.id.tv_selling_quantity);
            if (TextUtils.isEmpty(skuInfoVo.selling_quantity) || "0".equals(skuInfoVo.selling_quantity)) {
                selling_quantity_tv.setVisibility(View.GONE);
            } else {
                selling_quantity_tv.setText("已" + skuInfoVo.selling_quantity + "人购买");
                selling_quantity_tv.setVisibility(View.VISIBLE);
            }


            TextView priceTV = (TextView) specialView.findViewById(R.id.tv_product_price_value);
            CharSequence priceSp = PriceUtils.trans2Span(PriceUtils.getPrice(skuInfoVo.sale_price), 17, 32, 17);
            priceTV.setText(priceSp);
            container.addView(specialView);
            container.setVisibility(View.VISIBLE);
            specialView.findViewById(R.id.ll_exclusive_price_layout).setVisibility(TextUtils.isEmpty(skuInfoVo.vip_price) ? View.GONE : View.VISIBLE);
            TextView exclusivePriceTv = (TextView) specialView.findViewById(R.id.tv_exclusive_price);
            exclusivePriceTv.setText(skuInfoVo.vip_price);
        }
    }

    /**
     * 初始化标准商品的库存
     */
    private void onInitStockLayout() {
        // Flash and store pages ignore product_stock here, so only the textile spec row can show
        // for them. The combined text joins store and express text with ";" when both exist:
        // "store A" and "express B" give "store A;express B". Otherwise it is whichever one is not
        // empty.
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        ProductStockVo stockVo = skuInfoVo.product_stock;
        final String stock_info;//快递和自提合并的库存字段
        Integer areaId = null;
        String areaName = null;
        if (launchHelper.isFlashPager() || launchHelper.isStorePager()) { //闪电和门店页面不展示库存信息
            stockVo = null;
        }
        String expressStock = "";
        String storeStock = "";

        if (stockVo != null) {
            expressStock = stockVo.express_stock_desc;
            storeStock = stockVo.shop_stock_desc;
            expressStock = TextUtils.isEmpty(expressStock) ? "" : expressStock;
            storeStock = TextUtils.isEmpty(storeStock) ? "" : storeStock;
            areaId = stockVo.area_id;
            areaName = stockVo.area_name;
            stock_info = !TextUtils.isEmpty(storeStock) && !TextUtils.isEmpty(expressStock) ? (storeStock + ";" + expressStock) : (storeStock + expressStock);
        } else {
            stock_info = "";
        }

        // Textile pages always show the stock section, with the spec row in place of the
        // total-stock row. Other pages show it only when at least one stock text exists.
        boolean isStandPager = skuInfoVo.is_textiles != null && skuInfoVo.is_textiles; //是否是服装品类的标准品页面
        if (!isStandPager && TextUtils.isEmpty(storeStock) && TextUtils.isEmpty(expressStock)) {
            findViewById(R.id.ll_standard_stock_layout).setVisibility(View.GONE);
        } else {
            ViewHelper.get(getContext()).id(R.id.ll_standard_stock_layout).setVisibility(View.VISIBLE);

            if (isStandPager) {
                findViewById(R.id.tv_product_select_color_size_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_total_stock_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_product_select_color_size_layout).setVisibility(View.GONE);
                findViewById(R.id.rl_total_stock_layout).setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(expressStock)) {
                findViewById(R.id.rl_total_stock_layout).setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(storeStock)) {
                ViewHelper.get(getContext()).id(R.id.rl_store_stock_layout).setVisibility(View.GONE);
            } else {
                ViewHelper.get(getContext()).id(R.id.rl_store_stock_layout).setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(expressStock)) {
                ((TextView) findViewById(R.id.tv_stock_layout_total_stock)).setText(Html.fromHtml(expressStock));
                ((TextView) findViewById(R.id.tv_size_layout_total_stock)).setText(Html.fromHtml(expressStock));
            } else {
                ((TextView) findViewById(R.id.tv_stock_layout_total_stock)).setText("");
                ((TextView) findViewById(R.id.tv_size_layout_total_stock)).setText("");
            }

            if (!TextUtils.isEmpty(storeStock)) {
                ((TextView) findViewById(R.id.tv_store_stock)).setText(Html.fromHtml(storeStock));
            } else {
                ((TextView) findViewById(R.id.tv_store_stock)).setText("");
            }

            if (!TextUtils.isEmpty(stock_info)) {
                findViewById(R.id.tv_standard_stock_info).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_standard_stock_info)).setText(Html.fromHtml(stock_info));
            } else {
                findViewById(R.id.tv_standard_stock_info).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_standard_stock_info)).setText("");
            }

            final Integer regionId = areaId;
            final String region_name = areaName;
            ViewHelper.get(this).id(R.id.rl_store_stock_layout).listener(v -> {

                OrderSelectStoreActivity.invokeActivity(getContext(),
                        1,
                        sku, regionId, region_name);
            });

            // Textile pages hide both stock rows until the spec choice is complete, because stock
            // is per combination.
            if (isStandPager && !isBothChecked()) {//未选择完毕，先不展示
                onInitCloseStockLayout();
            }
        }
    }


    /**
     * 处理地址选择完毕的事件
     */
    private void onSendAddressLayoutItemClickCallback(AddressVo addressVo) {
        // A saved address chosen from the list, or from the presenter, becomes the cached request
        // address. The whole page reloads, and the cache is cleared after the reload has used it.
        AddressCacheVo addressCacheVo = new AddressCacheVo();
        addressCacheVo.addressId = NumberUtil.str2Int(addressVo.address_id);
        addressCacheVo.poi_name = addressVo.poi_name;
        addressCacheVo.poi_address = addressVo.add_detail;
        addressCacheVo.city_id = addressVo.city_id;
        addressCacheVo.latitude = addressVo.latitude;
        addressCacheVo.longitude = addressVo.longitude;
        requestCache.setAddressCacheVo(addressCacheVo);

        requestAllDataNeedCleanAddressCache();
    }

    private void onShoppingCartEvent(String proAlias, int productNum) {
        // Reports a cart add with the sku and the final amount.
        AppTrackUtils.trackAddCart(getContext(), proAlias, productNum);
    }

    private void openCouponLayer() {
        // Promotion type follows the page kind: 2 for flash, 5 for store, 1 otherwise. Receiving
        // coupons writes the updated list back into the current sku's info, so reopening shows
        // what was received.
        ArrayList<ProductCouponVo> couponVoList = getSkuInfoBySku().merge_coupon_list;

        UserCouponGetFragment dialogFragment = new UserCouponGetFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("BUNDLE_COUPON_LIST", couponVoList);
        dialogFragment.setArguments(args);
        int promotionType = launchHelper.isFlashPager() ? 2 : launchHelper.isStorePager() ? 5 : 1;
        dialogFragment.setPromotionType(promotionType);

        dialogFragment.setOnCouponGetCallback(new UserCouponGetFragment.CouponGetCallback() {
            @Override
            public void onUserGet(@NotNull List<ProductCouponVo> data) {
                getSkuInfoBySku().merge_coupon_list = (ArrayList<ProductCouponVo>) data;
            }
        });

        dialogFragment.show(getSupportFragmentManager(), "coupon_list");
    }

    private void openPostageLayout(List<FlashPostageVo> list) {
        // Null or empty lists open nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        new BottomDialog(this).show(new BottomDialog.UiBuilder() {

            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.dialog_product_postage_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                ListView listView = (ListView) view.findViewById(R.id.lv_content);
                BaseFrameAdapter<FlashPostageVo> adapter = new PostageAdapter(getContext());
                listView.setAdapter(adapter);
                adapter.resetData(list);
            }

            class PostageAdapter extends BaseFrameAdapter<FlashPostageVo> {

                public PostageAdapter(@NonNull Context context) {
                    super(context);
                }

                @Override
                public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup vp) {

                    return inflater.inflate(R.layout.adapter_send_postage_item, null);
                }

                @Override
                public void onViewAttach(int position, @NonNull FlashPostageVo itemData, View convertView) {
                    TextView titleTxt = ViewHolder.get(convertView, com.dorvino.pelvavik.busmodule.R.id.tv_title);
                    TextView describeTxt = ViewHolder.get(convertView, R.id.tv_describe);

                    titleTxt.setText(itemData.freight_name);
                    // Literal backslash-n pairs in the server text become real line breaks, so
                    // "a\nb" shows on two lines. A null item or value shows "".
                    final String alias = itemData == null
                            ? "" : itemData.freight_value == null
                            ? "" : itemData.freight_value.replace("\\n", "\n");
                    describeTxt.setText(alias);
                }
            }
        });
    }

    private synchronized void openProductSelector() {
        // Visibility is set after the slide-in animation starts, matching closeProductSelector.
        View rootLayout = findViewById(R.id.rl_product_standard_bottom_layout);
        rootLayout.startAnimation(selectLayoutIn);
        ViewUtil.setViewVisibility(View.VISIBLE, rootLayout);
    }

    private void openPromotionLayer() {
        // No sku or no promotions means no sheet. Each non-null promotion adds a row with title,
        // content and up to 8 gifts.
        if(TextUtils.isEmpty(sku)){
            return;
        }
        List<PromotionInfoVo> promotion_list = getSkuInfoBySku().promotion_list;
        if (promotion_list == null || promotion_list.size() < 1)
            return;

        new BottomDialog(this).show(new BottomDialog.UiBuilder() {

            private LayoutInflater inflater;

            @Override
            public View onViewCreate(LayoutInflater inflater) {
                this.inflater = inflater;
                View view = inflater.inflate(R.layout.dialog_product_promotion_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                //设置促销
                int promotionSize = promotion_list.size();

                LinearLayout itemsLayout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
                for (int i = 0; i < promotionSize; i++) {
                    final PromotionInfoVo promotionVo = promotion_list.get(i);
                    if (promotionVo == null) continue;
                    // The parameter view is reused for each row. itemsLayout was looked up before
                    // the loop, so reusing view does not affect it.
                    view = inflater.inflate(R.layout.item_product_promotion_layout, null);
                    LinearLayout giftLayout = (LinearLayout) view.findViewById(R.id.fl_gift_layout);
                    TextView lookGiftButton = (TextView) view.findViewById(R.id.tv_look_detail_button);
                    List<ProductBaseVo> list = promotionVo.gift_list;
                    if (list == null || list.isEmpty()) {
                        giftLayout.setVisibility(View.GONE);
                    } else {
                        giftLayout.setVisibility(View.VISIBLE);
                        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rcv_multiple_gift);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        PromotionProvider.MultipleGiftAdapter mAdapter = new PromotionProvider.MultipleGiftAdapter();
                        mAdapter.setPromotionVo(promotionVo);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setNewData(promotionVo.gift_list.size() > 8 ? promotionVo.gift_list.subList(0, 8) : promotionVo.gift_list);

                    }

                    TextView titleTxt = (TextView) view.findViewById(R.id.tv_title);
                    TextView contentTxt = (TextView) view.findViewById(R.id.tv_describe);
                    View itemRight = view.findViewById(R.id.iv_right);

                    titleTxt.setText(promotionVo.title);
                    contentTxt.setText(promotionVo.content);

                    // Only promotions with a positive id link to the promotion search. The title
                    // code is 2 for flash pages, 5 for store pages and 1 otherwise, and the arrow
                    // shows only on those rows.
                    if (promotionVo.promotion_id > 0) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                int title = 1;
                                if(launchHelper.isFlashPager()) {
                                    title = 2;
                                }else if(launchHelper.isStorePager()){
                                    title = 5;
                                }
                                SearchPromotionActivity.invokeActivity(getContext(), "促销活动", promotionVo, title, "商详促销", "商详促销");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        itemRight.setVisibility(View.VISIBLE);
                    } else {
                        itemRight.setVisibility(View.GONE);
                        view.setOnClickListener(null);
                    }

                    itemsLayout.addView(view);
                }
            }
        });
    }

    private void openSendAddressLayout(final List<AddressVo> addressList, final int addressId) {
        // "Set another address" opens the POI picker with request code 2, and onActivityResult
        // handles the result.
        new BottomDialog(this).show(new BottomDialog.UiBuilder() {

            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.dialog_product_send_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                view.findViewById(R.id.tv_set_other_address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NavigationUtil.navigationToForResult(getContext(), AddressFlashSelectorActivity.class, 2);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                ListView listView = (ListView) view.findViewById(R.id.lv_content);
                BaseFrameAdapter<AddressVo> adapter = new SendAddressAdapter(getContext(), addressId);

                listView.setAdapter(adapter);
                adapter.resetData(addressList);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        AddressVo item = (AddressVo) adapterView.getItemAtPosition(position);
                        if (item != null) {
                            LocalInfo info = new LocalInfo();
                            info.setAddress_id(item.address_id);

                            // Store pages switch address straight away. Other pages first ask the
                            // server whether the address change also changes the serving store.
                            if (launchHelper.isStorePager()) {
                                onSendAddressLayoutItemClickCallback(item);
                            } else {
                                requestLocalAddress(item, info);
                            }

                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    }
                });
            }

            class SendAddressAdapter extends BaseFrameAdapter<AddressVo> {

                private int addressId;

                public SendAddressAdapter(@NonNull Context context, int addressId) {
                    super(context);
                    this.addressId = addressId;
                }

                @Override
                public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup vp) {

                    return inflater.inflate(R.layout.adapter_address_send_select_item, null);
                }

                @Override
                public void onViewAttach(int position, @NonNull AddressVo itemData, View convertView) {
                    TextView titleTxt = ViewHolder.get(convertView, R.id.tv_describe);
                    View flagVg = ViewHolder.get(convertView, R.id.iv_check_flag);

                    titleTxt.setText(itemData.add_detail);
                    // The check mark compares address_id as text with the selected id, for example
                    // "12" against 12 + "".
                    flagVg.setVisibility(itemData.address_id.equals(addressId + "") ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void openSendRuleLayout(final List<String> list) {
        // The rules are numbered from 1 by row position. Null or empty lists open nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        new BottomDialog(this).show(new BottomDialog.UiBuilder() {

            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.dialog_product_send_rule_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View view) {
                view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                ListView listView = (ListView) view.findViewById(R.id.lv_content);
                BaseFrameAdapter<String> adapter = new RuleAdapter(getContext());
                listView.setAdapter(adapter);
                adapter.resetData(list);
            }

            class RuleAdapter extends BaseFrameAdapter<String> {

                public RuleAdapter(@NonNull Context context) {
                    super(context);
                }

                @Override
                public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup vp) {

                    return inflater.inflate(R.layout.adapter_send_rule_item, null);
                }

                @Override
                public void onViewAttach(int position, @NonNull String itemData, View convertView) {
                    TextView titleTxt = ViewHolder.get(convertView, com.dorvino.pelvavik.busmodule.R.id.tv_title);
                    TextView describeTxt = ViewHolder.get(convertView, R.id.tv_describe);

                    titleTxt.setText((position + 1) + "");
                    describeTxt.setText(itemData);
                }
            }
        });
    }

    private float parseFloat(String flaotString) {
        // Tolerant float parse: "12.5" gives 12.5, and empty, "null" or "abc" give 0.
        float value = 0;

        if (!isEmpty(flaotString)) {
            try {
                value = Float.parseFloat(flaotString);
            } catch (Exception e) {
                value = 0;
            }
        }

        return value;
    }

    private String percentFormat(float value) {
        // Percent with exactly two decimals: 0.091f gives "9.10%", in the default locale's format.
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMaximumFractionDigits(2);
        nt.setMinimumFractionDigits(2);
        return nt.format(value);
    }

    private void postArrivalReminding() {
        // Toggles the arrival reminder after login: a current value of 0 or null sends status 1,
        // and 1 sends 0. Only code 0 updates the cached flag and both button texts; other codes
        // only close the progress.
        final SkuInfoVo skuInfoBySku = getSkuInfoBySku();

        if (UserOperation.checkAndLogin(this)) {
            getDialogHUB().showTransparentProgress();

            Integer sale_out_notify = skuInfoBySku.sale_out_notify;
            int currentStatus = sale_out_notify == null ? 0 : sale_out_notify;

            String remindUrl = LeConstant.API.URL_BASE + "product/setUpReminder/";//设置可选到货提醒

            ProductArrivalRemindingRequest request = new ProductArrivalRemindingRequest();
            request.sku = sku;
            request.status = currentStatus == 0 ? 1 : 0;

            RequestOptions options = new RequestOptions();
            options.setRequestType("get");
            LeHttpHelper httpHelper = new LeHttpHelper(this, options);

            httpHelper.post(remindUrl, request, BaseResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                    super.onHttpRequestComplete(url, context);
                    getDialogHUB().dismiss();

                    if (context.code == 0) {
                        SkuInfoVo skuInfoVo = getSkuInfoBySku();
                        if (currentStatus == 1) {
                            skuInfoVo.sale_out_notify = 0;
                            ToastUtils.showMessage(getContext(), "取消成功");
                            ViewHelper.get(getContext()).id(R.id.tv_submit_cart_info).text("设置到货提醒");
                            ViewHelper.get(getContext()).id(R.id.tv_product_sell_out).text("设置到货提醒");
                        } else {
                            skuInfoVo.sale_out_notify = 1;
                            ToastUtils.showMessage(getContext(), "商品到货后, 会通过消息中心提醒您");
                            ViewHelper.get(getContext()).id(R.id.tv_submit_cart_info).text("取消到货提醒");
                            ViewHelper.get(getContext()).id(R.id.tv_product_sell_out).text("取消到货提醒");
                        }
                    }
                }
            });
        }
    }

    @SensorsDataInstrumented
    private void dismissAndRequestStockAddress(LocalInfo localInfo, AlertDialog dialog, View v) {
        // Confirms the store change. The presenter's result comes back through loadAddressAndShop,
        // which switches the page address.
        mPresenter.requestStockAddressList(localInfo, true);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestAddToWebStoreShoppingCart(final int shopId, final int quantity, final QrShopVo shopVo, final int product_status, final List<SubmitLimitVo> submitLimitList) {
        // Adds to the store cart. product_status 0 is the first try. For the two limit codes the
        // reply's limit info goes into a replace dialog, whose confirm retries with status 1 and
        // the transformed limits, but only when error skus exist. Every completion closes the
        // selector, plays the fly animation and refreshes the store cart count.
        RequestListener listener = new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestComplete(url, context);
                getDialogHUB().dismiss();
                closeProductSelector();
                addFloatingLayerView2();

                getDialogHUB().dismiss();
                getWebStoreCartCount(String.valueOf(shopVo.getShop_id()));
                final ShoppingCartGetAllDataResponse response = (ShoppingCartGetAllDataResponse) context.getResponseObject();
                if (response != null && response.body != null && context.code == 5001018) {
                    ShoppingCartDialogBuilder.buildReplaceProductDialog(getContext(), true, response.body.limit_info, new ConfirmClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            dialog.dismiss();
                            List<PostShoppingCartResponse.LimitInfoVo> error_sku_infos = response.body.limit_info.error_sku_infos;
                            if (error_sku_infos != null && error_sku_infos.size() > 0) {
                                requestAddToWebStoreShoppingCart(shopId, quantity, shopVo, 1, response.body.limit_info.transform());
                            }
                        }
                    }, 5, String.valueOf(shopVo.getShop_id()));
                } else if (response != null && response.body != null && context.code == 5001016) {
                    ShoppingCartDialogBuilder.buildReplaceProductDialog(getContext(), true, response.body.limit_info, new ConfirmClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            dialog.dismiss();
                            List<PostShoppingCartResponse.LimitInfoVo> error_sku_infos = response.body.limit_info.error_sku_infos;
                            if (error_sku_infos != null && error_sku_infos.size() > 0) {
                                requestAddToWebStoreShoppingCart(shopId, quantity, shopVo, 1, response.body.limit_info.transform());
                            }
                        }
                    }, 5, String.valueOf(shopVo.getShop_id()));
                }
            }
        };

        if (product_status == 0) {
            new ShoppingCartOperation(WebStoreShoppingCartFragment.getWebStoreShoppingCartUrlProvider(this)).addShoppingCart(this, shopId, sku, quantity, listener);
        } else {
            new ShoppingCartOperation(WebStoreShoppingCartFragment.getWebStoreShoppingCartUrlProvider(this)).addShoppingCart(this, shopId, sku, quantity, product_status, submitLimitList, listener);
        }
    }

    /**
     * 请求地址列表数据
     *
     * @param addressId 控制选中地址
     */
    private void requestAddressList(final int addressId) {
        // Saved addresses after login. An empty or failed list goes straight to the POI picker
        // with request code 2, otherwise the choice sheet opens.
        AddressOperation.INSTANCE.requestAddressList(getContext(), new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestComplete(url, context);
                getDialogHUB().dismiss();

                GetAddressListResponse response = (GetAddressListResponse) context.getResponseObject();
                if (response == null) {
                    return;
                }

                List<AddressVo> addressList = null;
                AddressVo[] arrayAddress = null;
                if (response.header.res_code == 0 && (arrayAddress = response.body.address_list) != null) {
                    addressList = Arrays.asList(arrayAddress);
                }

                if (addressList == null || addressList.isEmpty()) {
                    NavigationUtil.navigationToForResult(getContext(), AddressFlashSelectorActivity.class, 2);
                } else {
                    openSendAddressLayout(addressList, addressId);
                }
            }
        });
    }

    /**
     * 请求所有数据。
     */
    private void requestAllData() {
        // Full reload for the current sku: old data is cleared and a new dao is created, then
        // pairing, expected price, static and dynamic info are requested again. Recommendations
        // are not requested again here.
        dao.getDataDao().clear();
        dao = new ProductDataManager(sku);
        requestClothingPair(sku);
        requestExpectPrice(sku);
        requestStaticInfo();
        requestDynamicInfo();
    }

    /**
     * 请求所有数据，并清空地址缓存。
     */
    private void requestAllDataNeedCleanAddressCache() {
        // The refresh builds every request synchronously, so they all carry the picked address
        // before the cache drops it.
        requestRefreshAllData();
        requestCache.setAddressCacheVo(null);
    }

    /**
     * 请求穿搭推荐
     */
    private void requestClothingPair(final String sku) {
        // isPairBack is set on any completion, success or failure. If static info is already back
        // it draws the banner and requests the image info, otherwise static or dynamic info does
        // that later.
        isPairBack = false;
        ProductSingleOrGroupRequest request = new ProductSingleOrGroupRequest(sku);
        buildRequestVo(request);
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper leHttpHelper = new LeHttpHelper(this, options);
        leHttpHelper.post(UrlProvider.getB2cUrl("lyproduct/getClothingRecommend"),
                request, ClothingPairResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String reqUrl, @NonNull HttpContext context) {
                        super.onHttpRequestComplete(reqUrl, context);
                        clothingPairResponse = context.getResponseObject();
                        isPairBack = true;
                        if (isStaticBack) {
                            doInitBanner(sku);
                            requestExtraInfo();
                        }
                    }
                });
    }

    /**
     * 请求动态数据。
     */
    private void requestDynamicInfo() {
        // Dynamic info: price, stock and promotions for the current sku. Failure still draws the
        // banner from what is held.
        RequestOptions options = new RequestOptions();
        options.setCancelIfActivityFinish(true);
        options.toastDisplay(false);
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getContext(), options);
        ProductSingleOrGroupRequest request = new ProductSingleOrGroupRequest(sku);
        buildRequestVo(request);
        String url = LeConstant.API.URL_BASE + "lyproduct/getProductDynamicInfo/";

        httpHelper.post(url, request, SkuInfoVo.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String reqUrl, @NonNull HttpContext context) {
                super.onHttpRequestComplete(reqUrl, context);
                // The launch helper is told the request finished before the code check, so
                // failures count as finished too.
                launchHelper.requestDynamicComplete();
                if (context.code != 0) {
                    // 动态接口请求失败，直接初始化轮播图
                    doInitBanner(sku);
                    return;
                }
                SkuInfoVo skuInfoVo = context.getResponseObject();

                // 搭配数据已返回时，请求图片信息并初始化轮播图
                if (isPairBack) {
                    // Pairing is already back, so the banner can be drawn now, with the reply's
                    // sku.
                    requestExtraInfo();
                    // 请求轮播图
                    doInitBanner(skuInfoVo.sku);
                }

                // 初始化促销标签
                RelativeLayout labelRl = (RelativeLayout) findViewById(R.id.rl_promotion_limit_layout);
                TextView labelTextView = (TextView) findViewById(R.id.tv_promotion_limit_label);
                // promotion_limit_type 0 hides the limit label; any other value shows the
                // description.
                if (skuInfoVo.promotion_limit_type == 0) {
                    labelRl.setVisibility(View.GONE);
                } else {
                    labelRl.setVisibility(View.VISIBLE);
                    labelTextView.setText(skuInfoVo.promotion_limit_type_desc);
                }
                // 将动态数据更新至DAO中
                dao.transformSingleInfo(sku, skuInfoVo);
                // 将库存更新至DAO中
                dao.transformStockUnit(sku, getSkuInfoBySku().stock);
                // 初始化动态详情
                dynamicInfo();
                // 初始化购买数量
                doInitSelectorQuantitySpinner();
                // 判断是否有货
                hasStock = isHasStock();
                // 根据库存设置加入按钮是否可用
                findViewById(R.id.button_standard_cart_submit).setEnabled(hasStock);
            }
        });
    }

    /**
     * 二次请求动态数据。
     */
    private void requestDynamicInfo2() {
        // Second dynamic request after a spec change. It runs only when the sku has no merged
        // coupon list yet, and only when the launch helper reports no other pending request for
        // the same sku.
        RequestOptions options = new RequestOptions();
        options.setCancelIfActivityFinish(true);
        options.toastDisplay(false);
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getContext(), options);
        ProductSingleOrGroupRequest request = new ProductSingleOrGroupRequest(sku);
        buildRequestVo(request);
        String url = LeConstant.API.URL_BASE + "lyproduct/getProductDynamicInfo/";
        final String requestSku = sku;
        // 券列表为空时才再次请求。
        if (getSkuInfoBySku().merge_coupon_list == null) {
            // 请求次数加1，并且判断是否是唯一的请求
            if (launchHelper.addDynamicRequestCountAndIsUnique(requestSku)) {
                httpHelper.post(url, request, SkuInfoVo.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String reqUrl, @NonNull HttpContext context) {
                        super.onHttpRequestComplete(reqUrl, context);
                        // Failed replies are dropped silently, but the pending count for this sku
                        // is still decreased on this path.
                        if (context.code != 0) {
                            launchHelper.removeDynamicRequestCountAndIsLastRequest(requestSku);
                            return;
                        }
                        SkuInfoVo skuInfoVo = context.getResponseObject();

                        // 初始化促销标签
                        RelativeLayout labelRl = (RelativeLayout) findViewById(R.id.rl_promotion_limit_layout);
                        TextView labelTextView = (TextView) findViewById(R.id.tv_promotion_limit_label);
                        if (skuInfoVo.promotion_limit_type == 0) {
                            labelRl.setVisibility(View.GONE);
                        } else {
                            labelRl.setVisibility(View.VISIBLE);
                            labelTextView.setText(skuInfoVo.promotion_limit_type_desc);
                        }
                        // 将动态数据更新至DAO中
                        dao.transformSingleInfo(requestSku, skuInfoVo);
                        // Only the reply that clears the last pending request for the sku redraws
                        // the page, and it draws whatever sku is current by then. Earlier replies
                        // are merged into the dao without redrawing.
                        if (launchHelper.removeDynamicRequestCountAndIsLastRequest(requestSku)) {
                            // 初始化动态详情
                            dynamicInfo();
                            // 初始化规格图片
                            doInitSelectorImage(sku);
                            // 初始化额外信息
                            doInitExtraInfoLayout();
                            // 初始化基本信息
                            doInitSelectorBasicInfo();
                            // 初始化购买数量
                            doInitSelectorQuantitySpinner();
                        }
                    }
                });
            }
        }
    }

    /**
     * 错误后重新请求。
     */
    private void requestErrorAllData() {
        // Retry from the error view uses the same full reload, marked as an error retry for the
        // launch helper.
        launchHelper.requestErrorBegin();
        requestAllData();
    }

    /**
     * 获取到手价和促销信息。
     */
    private void requestExpectPrice(final String sku) {
        // Expected price applies only to normal status 0; presale products skip it. Both
        // expected-price descriptions are hidden first, so a failure leaves them hidden.
        if (getSubmitStatus() != 0)
            return;
        findViewById(R.id.tv_submit_extra_des).setVisibility(View.GONE);
        findViewById(R.id.tv_dialog_expect_price).setVisibility(View.GONE);
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        ProductSingleOrGroupRequest request = new ProductSingleOrGroupRequest(sku);
        buildRequestVo(request);
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        httpHelper.post(UrlProvider.getB2cUrl("lyproduct/getProductComeInPrice"),
                request, ExpectPriceResponse.class, new LeRequestListener() {

                    @Override
                    public void onRequestSuccess(@NonNull String reqUrl, @NonNull HttpContext context) {
                        ExpectPriceResponse expectPriceResponse = context.getResponseObject();

                        // When there are neither promotions nor coupons, it returns before
                        // touching the promotion block, so the previous content stays.
                        boolean promotion_empty = expectPriceResponse.getPromotion_list() == null || expectPriceResponse.getPromotion_list().isEmpty();
                        boolean available_coupon_empty = expectPriceResponse.getCan_receive_coupon_list() == null || expectPriceResponse.getCan_receive_coupon_list().isEmpty();
                        // 优惠和优惠券都为空，则不处理
                        if (promotion_empty && available_coupon_empty) {
                            return;
                        }

                        List firstPageList = new ArrayList<>();
                        if (expectPriceResponse.getCan_receive_coupon_list() == null || expectPriceResponse.getCan_receive_coupon_list().isEmpty()) {
                            findViewById(R.id.ll_simple_coupon_layout).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ll_simple_coupon_layout).setVisibility(View.VISIBLE);
                            // At most three coupons are shown, for example 5 received gives the
                            // first 3.
                            if (expectPriceResponse.getCan_receive_coupon_list().size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    firstPageList.add(expectPriceResponse.getCan_receive_coupon_list().get(i));
                                }
                                // 填充优惠券数据
                                fillSimpleCouponList(firstPageList);
                            } else {
                                // 填充优惠券数据
                                fillSimpleCouponList(expectPriceResponse.getCan_receive_coupon_list());
                            }
                        }

                        findViewById(R.id.ll_promotion_collection).setVisibility(View.VISIBLE);

                        LinearLayout mLlExpectPrice = (LinearLayout) findViewById(R.id.ll_expect_price);
                        TextView mTvExceptPriceDesc = (TextView) findViewById(R.id.tv_except_price_desc);
                        TextView mTvExpectPrice = (TextView) findViewById(R.id.tv_expect_price);
                        TextView mTvExpectPriceDesc = (TextView) findViewById(R.id.tv_expect_price_title_desc);
                        // An empty or "0" expected price hides the price descriptions, but the
                        // promotion block itself stays visible.
                        if (TextUtils.isEmpty(expectPriceResponse.getExpect_price()) || "0".equals(expectPriceResponse.getExpect_price())) {
                            mTvExceptPriceDesc.setVisibility(View.GONE);
                            findViewById(R.id.tv_submit_extra_des).setVisibility(View.GONE);
                            findViewById(R.id.tv_dialog_expect_price).setVisibility(View.GONE);
                        } else {
                            // limit_count above 1 describes a multi-piece price: 2 gives
                            // "2件单件预估到手价". Only limit_count exactly 1 shows the short labels on
                            // the buttons and in the dialog.
                            if (expectPriceResponse.getLimit_count() != null) {
                                if (expectPriceResponse.getLimit_count() > 1) {
                                    mTvExpectPriceDesc.setText(String.format("%d件单件预估到手价", expectPriceResponse.getLimit_count()));
                                } else {
                                    mTvExpectPriceDesc.setText("预估到手价");
                                }
                            }
                            if (expectPriceResponse.getLimit_count() != null && expectPriceResponse.getLimit_count() == 1) {
                                findViewById(R.id.tv_submit_extra_des).setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_dialog_expect_price).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_dialog_expect_price)).setText(new Formatter().format(
                                        "预估到手价%s", PriceUtils.getPrice(expectPriceResponse.getExpect_price())).toString());
                                ((TextView) findViewById(R.id.tv_submit_extra_des)).setText(new Formatter().format("到手价%s", PriceUtils.getPrice(expectPriceResponse.getExpect_price())).toString());
                            } else {
                                findViewById(R.id.tv_submit_extra_des).setVisibility(View.GONE);
                                findViewById(R.id.tv_dialog_expect_price).setVisibility(View.GONE);
                            }
                            mLlExpectPrice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    builder.build().show();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            mLlExpectPrice.setVisibility(View.VISIBLE);
                            mTvExceptPriceDesc.setVisibility(View.VISIBLE);
                            mTvExpectPrice.setText(PriceUtils.getPrice(expectPriceResponse.getExpect_price()));
                            if (expectPriceResponse.getLimit_count() != null && expectPriceResponse.getLimit_count() > 1) {
                                mTvExceptPriceDesc.setText(new Formatter().format(
                                        "使用优惠购买%d件单件预估到手价%s", expectPriceResponse.getLimit_count(), PriceUtils.getPrice(expectPriceResponse.getExpect_price())).toString());
                            } else {
                                mTvExceptPriceDesc.setText(new Formatter().format(
                                        "使用优惠预估到手价%s", PriceUtils.getPrice(expectPriceResponse.getExpect_price())).toString());
                            }
                        }
                        if (expectPriceResponse.getPromotion_list() != null) {
                            List<PromotionInfoVo> list = new ArrayList<>();
                            // Up to three promotions are shown in the in-page list.
                            int loopCount = Math.min(3, expectPriceResponse.getPromotion_list().size());
                            for (int i = 0; i < loopCount; i++) {
                                list.add(expectPriceResponse.getPromotion_list().get(i));
                            }
                            fillPromotionData(R.id.ll_promotion_list, R.id.ll_promotion_list, list);
                        }

                        // The search type uses the same page codes as elsewhere: 2 for flash, 5
                        // for store, 1 otherwise. The builder keeps the full reply, and the shop
                        // id when the launch shop has one.
                        int searchType;
                        if (launchHelper.isFlashPager()) {
                            searchType = 2;
                        } else if (launchHelper.isStorePager()) {
                            searchType = 5;
                        } else {
                            searchType = 1;
                        }
                        builder = new PromotionDialogBuilder(getActivity());
                        PromotionCalVo promotionCalVo = expectPriceResponse.getExpect_price_formula();
                        builder.setLabelList(expectPriceResponse.getLabel_list())
                                .setPromotionCalVo(promotionCalVo)
                                .setSearchType(searchType)
                                .setLimitCount(expectPriceResponse.getLimit_count())
                                .setExceptPrice(expectPriceResponse.getExpect_price())
                                .setPromotionList(expectPriceResponse.getPromotion_list())
                                .setAvailableCouponListList(expectPriceResponse.getCan_receive_coupon_list())
                                .setPointCouponListList(expectPriceResponse.getPoints_coupon_list());

                        if (launchHelper.getShopVo() != null && launchHelper.getShopVo().getShop_id() != null) {
                            builder.setShopId(launchHelper.getShopVo().getShop_id());
                        }
                    }

                    @Override
                    public void onRequestFailed(@NonNull String requestUrl, @NonNull HttpContext context) {
                        findViewById(R.id.ll_promotion_collection).setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 获取图片数据。
     */
    private void requestExtraInfo() {
        // Image and detail info, requested once both static info and pairing are back. Success
        // merges it into the dao and rebuilds the extra-info fragment; failures are dropped.
        RequestOptions options = new RequestOptions();
        options.setCancelIfActivityFinish(true);
        options.toastDisplay(false);
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getContext(), options);
        ProductSingleOrGroupRequest request = new ProductSingleOrGroupRequest(sku);
        buildRequestVo(request);
        String url = LeConstant.API.URL_BASE + "lyproduct/getProductImageInfo/";

        httpHelper.post(url, request, SkuInfoVo.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String reqUrl, @NonNull HttpContext context) {
                super.onHttpRequestComplete(reqUrl, context);
                if (context.code != 0) {
                    return;
                }
                SkuInfoVo skuInfoVo = context.getResponseObject();
                // 将图片数据更新至DAO中
                dao.transformSingleInfo(sku, skuInfoVo);
                // 初始化额外信息
                doInitExtraInfoLayout();
            }
        });
    }

    /**
     * 请求搭配商品信息。
     */
    private void requestGroupProduct() {
        // 请求搭配商品，返回{@link ProductGroupResponse}对象.
        RequestOptions options = new RequestOptions();
        // Related skus for multi-attribute products. The reply map is merged into the dao with its
        // units so the spec selector can switch sku without a new request.
        options.setRequestType("post");
        options.toastDisplay(false);
        options.setCancelIfActivityFinish(true);
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        ProductSingleOrGroupRequest request = new ProductSingleOrGroupRequest(sku);
        buildRequestVo(request);
        String url = LeConstant.API.URL_BASE + "product/getRelatedSkuInfo/";
        httpHelper.doPost(url, request, ProductGroupResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String reqUrl, HttpContext context) {
                super.onHttpRequestComplete(reqUrl, context);
                if (isActivityFinish()) return;
                ProductGroupResponse productGroupResponse = (ProductGroupResponse) context.getResponseObject();
                if (productGroupResponse.header.res_code == 0) {
                    Map<String, SkuInfoVo> groupProductMap = productGroupResponse.body;
                    // 将搭配商品，结果返回到DAO中
                    dao.transformGroupInfo(groupProductMap);
                    // 转化搭配商品单位
                    dao.transformGroupUnit(groupProductMap);
                }
            }
        });
    }

    /**
     * 启动时请求所有数据。
     */
    private void requestLaunchAllData() {
        // First load, marked as a launch so the launch helper tracks it.
        launchHelper.requestLaunchBegin();
        requestAllData();
    }

    /**
     * 重新请求配送地址。
     */
    private void requestLocalAddress(final AddressVo selector, final LocalInfo info) {
        // Asks the server whether the new address changes the serving store. With no alert, the
        // address switches directly. With an alert, the dialog shows the new shop, and the shop id
        // is cleared because the new address decides the shop.
        final List<String> skuList = new ArrayList<>();
        skuList.add(getSkuInfoBySku().sku);
        info.setSku_list(skuList);
        AddressOperation.INSTANCE.requestLocalAddressList(getContext(), info, new RequestListener() {

            @Override
            public void onHttpRequestBegin(@NonNull String reqUrl) {
                super.onHttpRequestBegin(reqUrl);
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String reqUrl, @NonNull HttpContext context) {
                super.onHttpRequestComplete(reqUrl, context);
                LocalInfo localInfo = context.getResponseObject();
                getDialogHUB().dismiss();
                if (context.code == LeConstant.CODE.CODE_OK) {
                    if (localInfo.getAlert_flag() == null) {
                        // 无需提示时直接切换地址
                        onSendAddressLayoutItemClickCallback(selector);
                    } else {
                        localInfo.setAdd_name(selector.poi_name);
                        localInfo.setCity_id(selector.city_id);
                        localInfo.setAdd_detail(selector.poi_address);
                        localInfo.setLongitude(selector.longitude);
                        localInfo.setLatitude(selector.latitude);
                        localInfo.setAddress_id(selector.address_id);
                        // 选中新地址，门店清空
                        localInfo.setShop_id(null);
                        showChangeShopDialog(localInfo);
                    }
                }
            }
        });
    }


    /**
     * 请求相关推荐列表。
     */
    private void requestRecommendList() {
        // 请求相关推荐，返回{@link ProductDetailRecommendListResponse}对象.
        RequestOptions options = new RequestOptions();
        // Related recommendations, requested once from onCreate. is_all is 0.
        options.setRequestType("post");
        options.toastDisplay(false);
        options.setCancelIfActivityFinish(true);
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        final SkuOnlyRequest request = new SkuOnlyRequest(sku);
        request.is_all = 0;

        String[] permissionGroup = new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION};
        //是否手动拒绝过定位弹窗
        boolean oneRejectPermission = SPUtils.getInstance().getBoolean("SP_LOCATION_MANUAL_REJECT_KEY", false);
        //判断之前是否手动拒绝过权限
        if(!oneRejectPermission || XXPermissions.isGranted(getContext(), permissionGroup)) {
            // The location permission prompt runs unless the user once denied it by hand, or when
            // it is already granted. A denial saves the flag, so later pages skip the prompt.
            // Coordinates are copied into the request only when all permissions are granted.
            XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // 全部权限授予后才读取定位信息
                    if(all){
                        LocationHelper.LocationVo locationVo = LocationHelper.getInstance().locationObject;
                        if (locationVo != null) {
                            request.longitude = String.valueOf(locationVo.longitude);
                            request.latitude = String.valueOf(locationVo.latitude);
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    SPUtils.getInstance().put("SP_LOCATION_MANUAL_REJECT_KEY", true);
                }
            });
        }

        String url = LeConstant.API.URL_BASE + "hotlist/LYRelatedRecommend/";
        httpHelper.post(url, request, ProductDetailRecommendListResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String reqUrl, HttpContext context) {
                super.onHttpRequestComplete(reqUrl, context);
                ProductDetailRecommendListResponse response = (ProductDetailRecommendListResponse) context.getResponseObject();
                // 初始化推荐列表
                doInitIndicator(response);

            }
        });
    }

    private void requestRefreshAllData() {
        // Pull-to-refresh, login and store or address changes all reload through here.
        launchHelper.requestRefreshBegin();
        requestAllData();
    }

    private void requestStaticInfo() {
        // Static info: images, attributes and the spec list. Code 1002 switches to the sold-out
        // layout with an opaque toolbar. Any other non-zero code shows the error view with a
        // retry.
        isStaticBack = false;
        RequestOptions options = new RequestOptions();
        options.setCancelIfActivityFinish(true);
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getContext(), options);
        ProductSingleOrGroupRequest requestVo = new ProductSingleOrGroupRequest(sku);
        buildRequestVo(requestVo);
        httpHelper.post(LeConstant.API.URL_BASE + "lyproduct/getProductStaticInfo/", requestVo, SkuInfoVo.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(String createUrl) {
                super.onHttpRequestBegin(createUrl);
            }

            @Override
            public void onHttpRequestComplete(@NonNull String createUrl, @NonNull HttpContext context) {
                super.onHttpRequestComplete(createUrl, context);

                refreshView.stopRefresh(true);
                int code = context.code;

                if (code == 1002) {
                    findViewById(R.id.toolbar_translucent_layout).setAlpha(1f);
                    doInitSoldOutLayout();
                    return;
                } else if (code != 0) {//未获取到 请求
                    error();
                    return;
                }
                //请求完成
                isStaticBack = true;
                launchHelper.requestStaticComplete();

                final SkuInfoVo skuInfoVo = (SkuInfoVo) context.getResponseObject();
                try {
                    // The action-code view gets a JSON tracking context. Errors are swallowed so a
                    // bad code record cannot stop the page from drawing.
                    ActionCodeVo act_code_app_res_vo = skuInfoVo.act_code_app_res_vo;
                    int codeType = 0;
                    if (act_code_app_res_vo != null && act_code_app_res_vo.getCode_type() != null) {
                        codeType = act_code_app_res_vo.getCode_type();
                    }
                    //初始化 行为码 view;
                    ActionCodeItemView actionCodeItemView=new ActionCodeItemView(getContext(), findViewById(R.id.iv_action_code));
                    actionCodeItemView.initView(act_code_app_res_vo,new JSONObject()
                            .putOpt("entryFrom", launchHelper.isStorePager()?"线上门店":"线上商城")
                            .putOpt("entryFirFrom","")
                            .putOpt("entrySecFrom","商品详情页")
                            .putOpt("entryThrFrom","普通商品")
                            .putOpt("entryForFrom",skuInfoVo.spu)
                            .putOpt("codeType",codeType==1?"加好友二维码":"入群二维码"));
                } catch (Exception ignored) {}

                // Order matters: static data and attribute units go into the dao first, then the
                // sections draw, then the selector that reads the spu list is built.
                dao.transformSingleInfo(sku, skuInfoVo);
                dao.transformSimpleUnit(skuInfoVo.sku_attribute_big_list);//具体尺码选择业务

                dynamicInfo();
                doInitVideoLayout();

                if (isPairBack) {
                    doInitBanner(sku);
                }

                doInitSizeUi();
                doInitProductSelector();
                initSendGoodsVo();
                saveProductOriginVo();

                onBrowseEvent();
                Map<String, Map<String, String>> sku_attribute_map = skuInfoVo.sku_attribute_map;
                // Related skus are requested only when the attribute map has more than one entry,
                // that is when there is something to switch between.
                if (sku_attribute_map != null && !sku_attribute_map.isEmpty()) {
                    if (sku_attribute_map.size() != 1) {
                        requestGroupProduct();
                    }
                }

            }
        });
    }


    private void resetCardNum(String num) {
        // An empty value or "0" hides the badge but keeps its space, because it is set INVISIBLE,
        // not GONE.
        TextView tv_cart_quantity = findViewById(R.id.tv_cart_quantity);
        ViewUtil.setViewVisibility(TextUtils.isEmpty(num) || num.equals("0") ? View.INVISIBLE : View.VISIBLE, tv_cart_quantity);
        tv_cart_quantity.setText(num);
    }


    private void saveProductOriginVo() {
        // Default source recording, with no module override.
        saveProductOriginVo(null, "立即购买");
    }

    private void setRequestFlashList() {
        // Asks for the lightning freight list with the sku and the current delivery flags (null
        // counts as 0). It opens the postage sheet on success and closes the progress on every
        // completion.
        getDialogHUB().showTransparentProgress();
        RequestOptions options = new RequestOptions();
        options.setCancelIfActivityFinish(true);
        options.toastDisplay(false);
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getContext(), options);
        ProductFlashFreightRequest requestVo = new ProductFlashFreightRequest();
        ProductAddressVo product_address = getSkuInfoBySku().support_distr_address;
        requestVo.sku = sku;
        if (product_address != null && product_address.support_address != null) {
            requestVo.address_id = product_address.address_id != null ? product_address.address_id : requestVo.address_id;
            requestVo.express_support = product_address.support_address.express_support == null ? 0 : product_address.support_address.express_support;
            requestVo.lightning_support = product_address.support_address.lightning_support == null ? 0 : product_address.support_address.lightning_support;

        }
        httpHelper.post(LeConstant.API.URL_BASE + "lyproduct/freightDescription/", requestVo, ProductFlashFreightResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String createUrl, @NonNull HttpContext context) {
                super.onHttpRequestComplete(createUrl, context);
                if (context.code == 0) {
                    ProductFlashFreightResponse responseVo = (ProductFlashFreightResponse) context.getResponseObject();
                    openPostageLayout(responseVo.freight_list);
                }
                getDialogHUB().dismiss();

            }
        });

    }

    private void setSvipPrice(SkuInfoVo skuInfoBySku) {
        // The svip row is hidden when vip_price is empty. The community row is hidden when
        // community_price is null, so the "null" text the string join produces never shows.
        ViewHelper.get(getContext())
                .id(R.id.ll_exclusive_price_layout)
                .setVisibility(TextUtils.isEmpty(skuInfoBySku.vip_price)? View.GONE: View.VISIBLE);
        ViewHelper.get(getContext())
                .id(R.id.tv_exclusive_price)
                .text(skuInfoBySku.vip_price);
        ViewHelper.get(getContext())
                .id(R.id.ll_community_price_layout)
                .setVisibility(skuInfoBySku.community_price!=null? View.VISIBLE: View.GONE);
        ViewHelper.get(getContext())
                .id(R.id.tv_community_price)
                .text(skuInfoBySku.community_price+"");
    }


    /**
     * 分享  弹框
     *
     */
    final void share(Integer staffId, int type) {


        // A non-zero staffId argument wins, otherwise the logged-in user's staff id is used, and
        // logged out gives 0. The image is the current sku's main image, and the link carries sku,
        // staff, module and store shop.
        UserVo userVo = TokenOperation.getUser(getContext());
        String userName = null;
        String avatars = null;
        int shareStaffId = 0;

        if (userVo != null) {
            avatars = userVo.avatar;
            userName = userVo.nickname;
            if (staffId != null && staffId != 0) {
                shareStaffId = staffId;
            } else {
                shareStaffId = userVo.staff_id;
            }
        }

        Sku9InfoVo sku9Vo = getSku9InfoBySku(sku);
        String product_img = null;
        if (sku9Vo != null) {
            product_img = sku9Vo.main_image;
        }
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        String product_name = skuInfoVo.price;
        String product_title = skuInfoVo.marketing_title;
        // Example of the built link: base?sku=123&utm_source=pelvavik_app, then &staff_id=45 when the
        // staff id is non-zero, then &shareFromModule=..., and then &channel=store and
        // &shop_id=... when they apply.
        String shareUrl = LeSettingInfo.get().setting.sku_qrcode_url + "?sku=" + sku + "&utm_source=pelvavik_app";

        if (shareStaffId != 0) {
            shareUrl += "&staff_id=" + shareStaffId;
        }
        shareUrl += "&shareFromModule=" + launchHelper.getFromModule();
        if (launchHelper.isStorePager()) {
            shareUrl = shareUrl + "&channel=store";
        }
        QrShopVo qrShopVo = launchHelper.getShopVo();
        if (qrShopVo != null) {
            shareUrl = shareUrl + "&shop_id=" + qrShopVo.getShop_id();
        }


        Boolean is_ht = skuInfoVo.is_ht;
        String product_url = is_ht != null && is_ht ? LeSettingInfo.get().setting.haitao_share_url : LeSettingInfo.get().setting.product_share_url;

        String productShareUrl = product_url + sku;

        String from_type = "";
        String price = "";
        String createTime = "";
        String saleImages = "";
        // Share type priority: a sec-kill with status 0 or 1, then special price, then presale
        // status "1", then a sale image. Any other sec-kill status ends the chain with no type.
        ProductSkillVo product_skill = skuInfoVo.product_skill;
        if (product_skill != null) {
            if (product_skill.skill_status == 1 || product_skill.skill_status == 0) {
                from_type = "FROM_TYPE_PRODUCT_SECKILL";
                price = product_skill.skill_price;
            }
        } else if (skuInfoVo.special_tag!=null && skuInfoVo.special_tag) {
            from_type = "FROM_TYPE_PRODUCT_SPECIAL_OFFER";
            price = skuInfoVo.sale_price;
        } else if (skuInfoVo.presell != null && "1".equals(skuInfoVo.presell.status)) {
            from_type = "FROM_TYPE_PRODUCT_ADVANCE_SALE";
            price = skuInfoVo.presell.presell_price;
            createTime = skuInfoVo.presell.pre_share_info;
        } else {
            if (!TextUtils.isEmpty(skuInfoVo.sale_image_url)) {
                from_type = "FROM_TYPE_PRODUCT_PROMOTION";
                saleImages = skuInfoVo.sale_image_url;
            }
        }
        ProductBaseVo mBaseVo = skuInfoVo;

        InfoVo vo = new InfoVo(product_img, product_title, "", product_name, avatars, userName
                , shareUrl, productShareUrl
                , shareStaffId != 0 ? shareStaffId + "" : null, price, createTime, saleImages, "",
                skuInfoVo.price_type, skuInfoVo.price_type_cn);
        vo.setVip_price(mBaseVo.vip_price);
        vo.setOrigin_price(mBaseVo.list_price);

        ShareUtils.showShareDialog(getSupportFragmentManager(), vo, from_type, type, new com.dorvino.pelvavik.ui.frame.Callback() {
            @Override
            public void callback(@NotNull String shareTypeStr) {
                SignMoneyOperation.do2Money(getContext(), SignMoneyOperation.INSTANCE.getTYPE_DO_SHARE());

                QrShopVo qrShopVo = launchHelper.getShopVo();
                AppTrackUtils.trackShare(getContext(), sku, launchHelper.isStorePager() ? "线上门店" : "普通商城", shareTypeStr, vo.getStaffId(), launchHelper.isStorePager() && qrShopVo != null && qrShopVo.getShop_id() != null ? qrShopVo.getShop_id().toString() : null, launchHelper.isStorePager() && qrShopVo != null ? qrShopVo.getShop_name() : null);
            }
        });

    }

    private void showChangeShopDialog(LocalInfo localInfo) {
        // The dialog needs both an alert flag and a shop name. Dismissing it also closes the
        // progress.
        if (localInfo.getAlert_flag() == null || localInfo.getShop_name() == null) {
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_product_change_shop, null, false);

        final AlertDialog alertDialog = DialogUtil.getDialog(this, dialogView, DialogUtil.DialogGravity.CENTER);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getDialogHUB().dismiss();
            }
        });
        dialogView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
        TextView tvContent = dialogView.findViewById(com.dorvino.pelvavik.busmodule.R.id.tv_content);
        tvContent.setText(StringUtils.getChangeShopSpan(this, localInfo.getAlert_flag(), localInfo.getShop_name()));

        dialogView.findViewById(R.id.tv_yes).setOnClickListener(v -> dismissAndRequestStockAddress(localInfo, alertDialog, v));

        alertDialog.show();
    }

    private void showDistributionImageDialog(DistributionShareVo distributionShareVo, int type) {
        // Builds a share card, snapshots it to a bitmap and shares it. For type 1 it asks for
        // storage permission and saves in the callback, while the chat share and tracking start
        // right away. Other types share to moments. Any error shows a retry toast.
        BottomDialog dialog = new BottomDialog(this);
        dialog.show(new BottomDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                return inflater.inflate(R.layout.dialog_product_distribution_share_layout, null);
            }

            @Override
            public void onViewDraw(final Dialog dialog, View contentView) {
                final View rootView = contentView.findViewById(R.id.rl_share_layout);
                final TextView tvSaveAndShare = contentView.findViewById(R.id.tv_save_and_share);
                if (type == 1) {
                    tvSaveAndShare.setText("保存并分享");
                } else {
                    tvSaveAndShare.setText("分享到朋友圈");
                }

                contentView.findViewById(R.id.tv_save_and_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                            Bitmap bitmap = ImageUtils.view2Bitmap(rootView);
                            if (type == 1) {
                                //保存
                                final SavePhoto savePhoto = new SavePhoto(ProductDetailActivity.this);
                                XXPermissions.with(getContext()).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        savePhoto.saveBitmap(bitmap);
                                        ToastUtils.showMessage(getContext(), "图片保存成功");
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {

                                    }
                                });


                                //去分享
                                ShareBuilder shareBuilder = new ShareBuilder.Builder(ProductDetailActivity.this).setType(Type.IMAGE).setImage(bitmap).create();
                                shareBuilder.share(SHARE_MEDIA.WEIXIN);

                                UserVo user = TokenOperation.getUser(getContext());
                                String staffId = null;
                                String staffName = null;
                                if (user != null) {
                                    staffName = user.user_id;
                                }

                                Integer staffIdInt = distributionShareVo.getStaff_id();
                                if (staffIdInt != null && staffIdInt != 0) {
                                    staffId = staffIdInt + "";
                                }

                                AppTrackUtils.trackShareProduct(getContext(), sku, "图文分享", staffId, staffName);


                            } else {
                                ShareBuilder shareBuilder = new ShareBuilder.Builder(ProductDetailActivity.this).setType(Type.IMAGE).setImage(bitmap).create();
                                shareBuilder.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }


                        } catch (Exception e) {
                            ToastUtils.showMessage(getContext(), "稍后再试");
                        }


                    }
                });


                Sku9InfoVo sku9Vo = getSku9InfoBySku(sku);
                ImageView iv_info_1 = contentView.findViewById(R.id.iv_share_image);
                if (sku9Vo != null) {
                    ImageHelper.with(getContext()).load(sku9Vo.main_image, R.drawable.bg_logo_place_holder).into(iv_info_1);
                }
                ImageView ivLogo = contentView.findViewById(R.id.iv_logo);
                ShareUtils.setActiveImage(getContext(), ivLogo);


                ProductBaseVo skuInfoVo = getSkuInfoBySku();

                TextView tv_info_1 = contentView.findViewById(R.id.tv_share_price);
                TextView tv_info_2 = contentView.findViewById(R.id.tv_share_product_title);
                tv_info_1.setText(PriceUtils.trans2Span(PriceUtils.getPrice(skuInfoVo.sale_price), 12, 16, 12));
                tv_info_2.setText(skuInfoVo.marketing_title);

                UserVo user = TokenOperation.getUser(getContext());
                if (user != null) {
                    ImageView ivHead = contentView.findViewById(R.id.iv_share_avatar);
                    ImageHelper.with(getContext()).load(user.avatar, R.drawable.small_head_no).into(ivHead);

                    TextView tv_info_5 = contentView.findViewById(R.id.tv_share_name);
                    tv_info_5.setText(user.nickname);
                }


                try {
                    String distributionUrl = distributionShareVo.getShare_url();
                    if (distributionUrl != null) {
                        // The distribution link's query string is moved onto the configured QR
                        // base: "path?sku=1&a=2" gives base + "?sku=1&a=2", plus staff_id when it
                        // is non-zero. Links without exactly one "?" get no QR code.
                        String[] split = distributionUrl.split("\\?");
                        if (split.length == 2) {
                            String shareUrl = LeSettingInfo.get().setting.sku_qrcode_url + "?" + split[1];

                            Integer staffId = distributionShareVo.getStaff_id();
                            if (staffId != null && staffId != 0) {
                                shareUrl += ("&staff_id=" + staffId);
                            }

                            ImageView ivQr = contentView.findViewById(R.id.iv_qr);
                            // The QR code is drawn at 67.2dp square.
                            int size = SizeUtils.dp2px(67.2f);
                            ivQr.setImageBitmap(QrCodeUtils.createTwoDCode(shareUrl, size, size, true));
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void showDistributionShareDialog(final DistributionShareVo data) {
        // Shows the distribution rules. The server content is wrapped in a minimal UTF-8 HTML page
        // and loaded without a base URL.
        BottomDialog dialog = new BottomDialog(this);
        dialog.show(new BottomDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View contentView = inflater.inflate(R.layout.dialog_distribution_share_layout, null, false);

                return contentView;
            }


            @Override
            public void onViewDraw(final Dialog dialog, View contentView) {
                ImageView cancel = contentView.findViewById(R.id.iv_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                TextView mTitle = contentView.findViewById(R.id.tv_dialog_title);
                mTitle.setText(data.title);

                WebView webView = contentView.findViewById(R.id.wv_content);
                WebSettings webSettings = webView.getSettings();
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadWithOverviewMode(true);
                webView.setSaveEnabled(true);
                webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.getSettings().setBlockNetworkImage(false);
                        return super.shouldOverrideUrlLoading(view, url);

                    }
                });

                StringBuilder html = new StringBuilder();

                html.append("<!DOCTYPE html><html><head><meta charset=\"UTF8\">");
                html.append("</head><body>");
                html.append(data.content);
                html.append("</body></html>");

                webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
            }
        });
    }

    private void showTaxationDialog() {
        // Tax text is rendered from HTML. bear_taxe 1 says the merchant pays, otherwise it shows
        // the tariff estimate.
        BottomDialog dialog = new BottomDialog(this);
        dialog.show(new BottomDialog.UiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View contentView = inflater.inflate(R.layout.dialog_taxation_layout, null, false);

                return contentView;
            }

            @Override
            public void onViewDraw(final Dialog dialog, View contentView) {
                View cancel = contentView.findViewById(R.id.iv_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                TextView mTaxationDes = contentView.findViewById(R.id.tv_taxation_des);
                SkuInfoVo skuInfoVo = getSkuInfoBySku();

                TextView mContent = contentView.findViewById(R.id.tv_tax_content);
                mContent.setText(Html.fromHtml(skuInfoVo.tax_content));

                Integer b_taxe = skuInfoVo.bear_taxe;
                if (b_taxe != null && b_taxe == 1) {
                    mTaxationDes.setText("税费：商家承担");
                } else {
                    mTaxationDes.setText(new Formatter().format("税费：约%s", PriceUtils.getPrice(skuInfoVo.tariff)).toString());
                }
            }
        });
    }

    private void showHuaBeiDialog(final ArrayList<InstalmentVo> data, final TextView mTextHuaBei) {
        // Instalment choice sheet. Tapping a row only stores it in huaBeiVo, and confirm saves its
        // periods to preferences and writes its text into the page row.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_instalment_layout, null, false);

        final Dialog dialog = DialogViewHelper.buildMenuDialogFromBottom(this, "请选择分期", view, 380f);
        dialog.show();

        view.findViewById(R.id.tv_hua_bei_describe).setVisibility(View.VISIBLE);

        ImageView mClose = view.findViewById(com.vector.update_app_kotlin.R.id.iv_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        TextView mConfirmBtn = view.findViewById(R.id.tv_confirm_button);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (huaBeiVo != null) {
                    SPUtils.getInstance().put("periods", huaBeiVo.periods);

                    String priceFee = PriceUtils.getPrice(huaBeiVo.prin_and_fee);
                    mTextHuaBei.setText(new Formatter().format("%1sx%2d期", priceFee, huaBeiVo.periods).toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ListView mContent = view.findViewById(R.id.sv_content);
        BaseFrameAdapter adapter = new HuaBeiAdapter(this);
        mContent.setAdapter(adapter);
        adapter.resetData(data);
    }

    private void submitExtraInfo(int amount) {
        // Presale actions: status 6 opens the order list on tab 1 after login, while statuses 5
        // and 3 show the presale start time. Other statuses do nothing.
        SkuInfoVo skuInfo = getSkuInfoBySku();
        int submitStatus = getSubmitStatus();
        if (submitStatus == 6) {
            // 跳转到订单列表
            if (UserOperation.checkAndLogin(this)) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_SELECT_PAGE", 1);
                pushActivity(OrderListActivity.class, intent);
            }
        } else if (submitStatus == 5) {
            // 提示预售开始时间
            if (skuInfo.presell != null) {
                ToastUtils.showMessage(getContext(), skuInfo.presell.pre_start_time);
            }
        } else if (submitStatus == 3) {
            if (skuInfo.presell != null) {
                ToastUtils.showMessage(getContext(), skuInfo.presell.pre_start_time);
            }
        }
    }

    /**
     * 提交购物车(购买/轻松购；/立即购买，)
     */
    private void submitShoppingCart(final String sku, int amount) {
        // Amount below 1 is raised to min_quantity, then to at least 1. For example, 0 with min
        // "2" gives 2, and 0 with an empty min gives 1.
        if (TextUtils.isEmpty(sku) || sku.equals("null")) return;

        SkuInfoVo skuInfo = getSkuInfoBySku();

        if (amount < 1) {
            //商品起购数量
            String min_quantity = skuInfo.min_quantity;
            if (!TextUtils.isEmpty(min_quantity) && !min_quantity.equals("null")) {
                int submitNum = Integer.parseInt(min_quantity);
                amount = submitNum;
            }
        }

        if (amount < 1) {
            amount = 1;
        }
        /** 快闪特卖, 走接掉自己加入购物车 **/
        if (launchHelper.isFlashPager()) {
            // Flash pages add through the flow view's cart. Success reports the add, records the
            // source and shows the feedback prompt. Both success and failure close the selector.
            final int amount_1 = amount;
            shoppingFlowView.getViewHandler().addCart(sku, amount, new LeRequestListener() {
                @Override
                public void onRequestFailed(@NonNull String key, @NonNull HttpContext context) {
                    closeProductSelector();
                    getDialogHUB().dismiss();
                }

                @Override
                public void onRequestSuccess(@NonNull String key, @NonNull HttpContext context) {
                    addFloatingLayerView();

                    String grandScene = launchHelper.getGrandScene();
                    String grandRequestId = launchHelper.getGrandRequestId();
                    String mKeyWord = launchHelper.getKeyword();
                    Integer searchTypeId = launchHelper.getSearchTypeId();
                    GrandUtil.requestCart(getContext(), sku, grandScene, grandRequestId, mKeyWord, searchTypeId);

                    saveProductOriginVo();
                    onShoppingCartEvent(sku, amount_1);

                    closeProductSelector();
                    getDialogHUB().dismiss();

                    FeedbackOperation.Companion.getInstance().init(getContext()).setSource(sku, 2).showActiveDialog();
                }
            });
            return;
        }
        /** 线上门店商品直投门店购物车 **/
        if (launchHelper.isStorePager()) {

            // Store pages add to the store cart, and only when the launch shop has an id.
            QrShopVo shopVo = launchHelper.getShopVo();

            if (shopVo == null)
                return;

            if (shopVo.getShop_id() == null)
                return;

            requestAddToWebStoreShoppingCart(shopVo.getShop_id(), amount, shopVo, 0, null);
            return;
        }

        /** 普通商品,自己加入购物车 **/

        getDialogHUB().showTransparentProgress();
        // Normal cart: the request carries the launch staff id and a cross-border flag of 1 or 0.
        PostShoppingCartRequest request = new PostShoppingCartRequest(sku, launchHelper.getStaffId(), amount, skuInfo.is_ht != null && skuInfo.is_ht ? 1 : 0);


        final int amount_1 = amount;

        ShoppingCartOperation operation = new ShoppingCartOperation(new ShoppingCartUrlProvider());
        operation.postShoppingCart(this, request, new BaseRequestOperation.OperationListener<BaseResponse>() {
            @Override
            public void onCallBack(BaseResponse response) {
                // Only a success code reports the add and records the source. The selector closes
                // and the feedback prompt shows on every reply.
                if (LeConstant.CODE.CODE_OK == response.header.res_code) {
                    addFloatingLayerView();

                    String grandScene = launchHelper.getGrandScene();
                    String grandRequestId = launchHelper.getGrandRequestId();
                    String mKeyWord = launchHelper.getKeyword();
                    Integer searchTypeId = launchHelper.getSearchTypeId();
                    GrandUtil.requestCart(getContext(), sku, grandScene, grandRequestId, mKeyWord, searchTypeId);

                    saveProductOriginVo();
                    onShoppingCartEvent(sku, amount_1);
                }
                closeProductSelector();
                getDialogHUB().dismiss();

                FeedbackOperation.Companion.getInstance().init(getContext()).setSource(sku, 2).showActiveDialog();
            }
        });
    }


    private void toFastBuy(int amount) {
        // Skips the cart and builds the order directly. The quantity is at least min_quantity, for
        // example 1 with min "3" gives 3. Cycle pages attach the activity id.
        OrderSubmitVo submitVo = new OrderSubmitVo();
        submitVo.igone_shoppingcart = true;
        SkuInfoVo skuInfo = getSkuInfoBySku();

        if (launchHelper.isCycleActivity()) {
            CycleActivityInfoVo activity_info = skuInfo.cycle_activity_info;
            if (activity_info != null && !TextUtils.isEmpty(activity_info.getActivity_id())) {
                submitVo.bigOrderActivityId = skuInfo.cycle_activity_info.getActivity_id();
            }
        }

        List<RefreshCartsInfo> infos = new ArrayList<>();
        RefreshCartsInfo info = new RefreshCartsInfo();
        info.sku = skuInfo.sku;
        if (TextUtils.isEmpty(skuInfo.min_quantity) || TextUtils.equals(skuInfo.min_quantity, "null")) {
            info.qty = amount;
        } else {
            int parseInt = Integer.parseInt(skuInfo.min_quantity);
            info.qty = amount >= parseInt ? amount : parseInt;
        }

        info.product_type = skuInfo.product_type;
        infos.add(info);
        submitVo.skulist = infos;

        // Cross-border products go to the sea order screen with intentType 6 and return before the
        // buy-now tracking. Flash pages use 4 and other pages 1.
        if (skuInfo.is_ht != null && skuInfo.is_ht) {
            submitVo.intentType = 6;  // 6: 海淘
            OrderSubmitSeaActivity.pushActivity(getContext(), submitVo);
            return;
        }

        if (launchHelper.isFlashPager()) {
            submitVo.intentType = 4; //快闪商品
        } else {
            submitVo.intentType = 1;
        }

        AppTrackUtils.trackBuyNow(getContext(), sku, amount);
        OrderService.getInstance().getService().pushOrderSubmitActivityWithList(getContext(), submitVo);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down anywhere closes the bubble, then the event is passed on as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 点击空白区域关闭PopupWindow。
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void doInitBanner(final String product_sku) {
        // Draws the banner. Square images give a width × width banner, others width × width/0.75,
        // for example 1080 wide gives 1440 high.
        Sku9InfoVo skuInfo = getSku9InfoBySku(product_sku);
        if (null == skuInfo) return;
        final String sale_image_url = getSkuInfoBySku().sale_image_url;

        final String[] images = skuInfo.images;
        if (null == images || images.length < 1) return;

        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();

        if (skuInfo.square == 1) {
            layoutParams.width = DeviceUtil.getWindowWidth(getActivity());
            layoutParams.height = DeviceUtil.getWindowWidth(getActivity());
        } else {
            layoutParams.width = DeviceUtil.getWindowWidth(getActivity());
            layoutParams.height = (int) (DeviceUtil.getWindowWidth(getActivity()) / 0.75f);
        }

        mBanner.setLayoutParams(layoutParams);

        final List<ProductBannerVo> bannerList = new ArrayList<>();

        // The video cover is page 0, so image i is page i+1.
        if (isVideo) {
            bannerList.add(0, new ProductBannerVo(coverUrl));
        }

        for (int i = 0; i < images.length; i++) {
            ProductBannerVo bannerVo = new ProductBannerVo(images[i]);
            // Pairing anchor points are attached only to the second image, index 1.
            if (i == 1) {
                // 给banner添加锚点
                if (clothingPairResponse != null && clothingPairResponse.getAnchor_point_list() != null && !clothingPairResponse.getAnchor_point_list().isEmpty()) {
                    bannerVo.setAnchorPointList(clothingPairResponse.getAnchor_point_list());
                }
            }
            bannerList.add(bannerVo);
        }

        mBanner.setPages(new CBViewHolderCreator<VideoAndImageViewHolderView>() {
            @Override
            public VideoAndImageViewHolderView createHolder() {
                return createVideoHolderView(sale_image_url);
            }
        }, bannerList)
              .setPageIndicator(new int[]{R.drawable.product_pic_slideoff, R.drawable.product_pic_slideon});

        mBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The video page does not open full screen. For other pages the index is shifted
                // back, for example page 3 with a video opens image 2.
                if (isVideo) {
                    if (position == 0) {// 视频不跳转
                    } else {
                        ProductImageFullScreenActivity.invokeActivity(ProductDetailActivity.this, position - 1, images, false);
                    }
                } else {
                    ProductImageFullScreenActivity.invokeActivity(ProductDetailActivity.this, position,  images, false);
                }
            }
        });
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page with anchor points reports which paired products were shown, with the
                // store or mall source.
                if (bannerList.get(position).getAnchorPointList() != null && !bannerList.get(position).getAnchorPointList().isEmpty()) {
                    List<String> sku = new ArrayList<>();
                    List<String> name = new ArrayList<>();
                    List<ProductLabelVo> anchorPointList = bannerList.get(position).getAnchorPointList();
                    for (ProductLabelVo productLabelVo : anchorPointList) {
                        sku.add(productLabelVo.getSku());
                        name.add(productLabelVo.getProduct_name());
                    }
                    String type = launchHelper.isStorePager() ? "线上门店" : "普通商城";
                    AppTrackUtils.trackMatchView(getActivity(), "主图", product_sku, getSkuInfoBySku().marketing_title, sku, name, type);
                }

                // The review flipper shows only when reviews exist and the page is not the video.
                if (productReviewList == null || productReviewList.size() == 0) {
                    flipperView.setVisibility(View.GONE);
                    return;
                }
                if (isVideo && position == 0) {
                    flipperView.setVisibility(View.GONE);
                } else {
                    flipperView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void error() {
        // Shows the error view, and its tap retries through requestErrorAllData.
        launchHelper.error();
        getDialogHUB().showNotErrorView(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                requestErrorAllData();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public ProductImageDetailVo getProductImageTxtData() {
        // Adds the pairing hot areas and current sku to the image detail when pairing is back. It
        // reads product_images_detail without a null check.
        SkuInfoVo skuInfo = getSkuInfoBySku();
        if (clothingPairResponse != null && clothingPairResponse.getHot_area_list() != null) {
            skuInfo.product_images_detail.hotAreaList = clothingPairResponse.getHot_area_list();
            skuInfo.product_images_detail.currentSku = sku;
        }
        return skuInfo.product_images_detail;
    }

    @Override
    public Boolean getProductIsHt() {
        // Null counts as false.
        Boolean is_ht = getSkuInfoBySku().is_ht;
        return is_ht != null && is_ht;
    }

    @Override
    public List<ProductStandardVo> getProductStandardData() {
        // Drops entries with an empty key or value. The order follows the map's iteration order.
        SkuInfoVo skuInfo = getSkuInfoBySku();

        List<ProductStandardVo> standardVoList = new ArrayList<>();

        Map<String, String> standards = skuInfo.standards;
        if (standards != null) {
            for (Map.Entry<String, String> entry : standards.entrySet()) {
                String standrKey = entry.getKey();
                String standardValue = entry.getValue();
                if (!TextUtils.isEmpty(standrKey) && !TextUtils.isEmpty(standardValue)) {
                    standardVoList.add(new ProductStandardVo(standrKey, standardValue));
                }
            }
        }
        return standardVoList;
    }

    @Override
    public void hideLoading() {
        // The presenter calls this when its request ends.
        getDialogHUB().dismiss();
    }

    /**
     * 重新保存地理位置信息
     */
    @Override
    public void loadAddressAndShop(@Nullable LocalInfo getLocalRes) {
        // Saves the store's address as the current city, tells the home page, then switches this
        // page to it with a full reload.
        if (null == getLocalRes) return;
        // 保存当前城市到缓存
        CitiesHelper.saveCurrentCity2CacheFromLocalAddress(this, getLocalRes);
        BusManager.getDefault().postEvent("EVENT_REFRESH_HOME_ADDRESS", getLocalRes);

        AddressVo vo = new AddressVo();
        vo.address_id = getLocalRes.getAddress_id();
        vo.longitude = getLocalRes.getLongitude();
        vo.latitude = getLocalRes.getLatitude();
        vo.city_id = getLocalRes.getCity_id();
        vo.add_detail = getLocalRes.getAdd_detail();
        onSendAddressLayoutItemClickCallback(vo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled. Case 1 caches the picked store and reloads. Case 2 turns a
        // picked POI into an address, which switches directly on store pages and is checked with
        // the server elsewhere.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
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
                    // Each assignment sets the AddressVo field and passes the same value to
                    // LocalInfo in one step.
                    localInfo.setAdd_name(addressVo.poi_name = poiInfo.name);
                    localInfo.setAdd_detail(addressVo.poi_address = poiInfo.address);
                    addressVo.city_id = cityId;
                    localInfo.setCity_id(cityId);
                    LatLonPoint point = poiInfo.location;
                    if (point != null) {
                        localInfo.setLongitude(String.valueOf(point.getLongitude()));
                        localInfo.setLatitude(String.valueOf(point.getLatitude()));
                        addressVo.latitude = "" + point.getLatitude();
                        addressVo.longitude = "" + point.getLongitude();
                    }
                    localInfo.setAdd_detail(poiInfo.address);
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
        // Registers bus events, creates the IM manager and the launch helper, and stops with a
        // toast when the launch sku is empty. Everything after that relies on a valid sku and dao.
        super.onCreate(savedInstanceState);

        start = System.currentTimeMillis();
        BusManager.getDefault().register("EVENT_SCROLL_TO_TOP", this);
        BusManager.getDefault().register("EVENT_REFRESH_ATTENTION", this);
        BusManager.getDefault().register(ProductSearchActivity.RESULT_SELECT_PRODUCT, this);
        BusManager.getDefault().register("intent_order", this);

        // 接入IM相关代码
        mImManager = new IMManager(this);
        mImManager.setCallback(new IMManager.SendCallBack() {
            @Override
            public void onSend(@NotNull UdeskViewMode mUdeskViewFragment) {
                mUdeskViewMode = mUdeskViewFragment;
            }
        });

        launchHelper = new ProductLauncherHelper(this);
        launchHelper.initData();

        // The stay timer starts only for non-flash search launches with the "aliyun" scene, the
        // same test onStop uses.
        if(launchHelper.isFromSearch()){
            if(!launchHelper.isFlashPager()){
                if(launchHelper.getGrandScene() != null && "aliyun".equals(launchHelper.getGrandScene())){
                    reach_time = System.currentTimeMillis();
                }
            }
        }

        // The flash cart flow view is attached before the sku check, and its own icon is hidden.
        if(launchHelper.isFlashPager()){
            shoppingFlowView = (ShoppingCartFlowView) findViewById(R.id.view_shopping_flow);
            shoppingFlowView.attachWindows();
            shoppingFlowView.getViewHandler().hideIconView();
        }
        sku = launchHelper.getSku();
        if (TextUtils.isEmpty(sku)) {
            ToastUtils.showMessage(this, "数据异常");
            finish();
            return;
        }

        dao = new ProductDataManager(sku);
        launchHelper.trackProduct();
        launchHelper.onCreate();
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
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Scroll turns into toolbar alpha, and the video is paused when the banner leaves
                // the screen.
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
                // The lower detail pane shows the scroll-to-top button, the title and an opaque
                // toolbar, and reports paired hot areas. Returning up restores the stored alpha.
                if (currentTargetIndex == DragScrollDetailsLayout.CurrentTargetIndex.DOWNSTAIRS) {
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

        // Animations are loaded before the first requests, so callbacks can open the selector.
        requestLaunchAllData();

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
        // Registers a 90000 ms (90 s) stay service for the feedback prompt on this sku.
        FeedbackOperation.Companion.getInstance().init(getContext())
                .setSource(sku, 2)
                .registerService(new StayService(90000L));

        SignMoneyOperation.look2Money(getContext(), () -> getProductDetailLayout());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The toast slides in, then out, then is hidden.
        if (null != animOut && animOut.equals(animation)) {
            mLayout_add_cart_toast.setVisibility(View.GONE);
        }
        if (null != animIn && animIn.equals(animation)) {
            mLayout_add_cart_toast.startAnimation(animOut);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back closes the selector first when it is open.
        boolean showSelectLayout = findViewById(R.id.rl_product_standard_bottom_layout).getVisibility() == View.VISIBLE;
        if (showSelectLayout) {
            closeProductSelector();
        } else {
            super.onBackPressedSupport();
        }
    }



    @Override
    public void onBusEvent(final String eventType, @Nullable final Object param) {
        // A product picked from search arrives as a String[] read as title, sku, price and image,
        // indexes 0 to 3. It is sent to whichever chat is open.
        if (ProductSearchActivity.RESULT_SELECT_PRODUCT.equals(eventType)) {
            if (mUdeskViewMode != null || multiManager != null && multiManager.getPresenter() != null) {

                if (param == null) {
                    return;
                }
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
                // A numeric submit_time is formatted as "yyyy-MM-dd", otherwise it is sent as
                // received.
                if (NumberUtil.isValidLong(itemVo.submit_time)) {
                    submitTime = DateUtils.getDateString(Long.parseLong(itemVo.submit_time), "yyyy-MM-dd");
                } else {
                    submitTime = itemVo.submit_time;
                }
                if (mUdeskViewMode != null) {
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
        // The tracking call at the end runs for every case. The early returns track before
        // returning.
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
            // In status 0 the extra button opens the selector in fast-buy mode after login.
            // Presale statuses use doExecuteOnSubmitExtraClick.
            if(getSubmitStatus() == 0){
                if(!TokenOperation.isLogin(this)){
                    pushActivity(LoginActivity.class);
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
            // The platform customer service is used unless pop_shop_customer says the shop has its
            // own. An empty shop id stops with a toast.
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
                WebStoreShoppingCartActivity.push(this, shopVo.getShop_id() == null ? 0 : Integer.parseInt(shopVo.getShop_id().toString()));
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_product_detail_layout;
    }


    public static void invokeActivity(Context context, String sku) {
        // Launches with only a sku.
        ProductLauncherVo productLauncherVo = new ProductLauncherVo(sku);
        invokeActivity(context, productLauncherVo);
    }

    public static void invokeActivity(Context context, String sku, String staffId) {
        // Launches with a sku and a staff id for attribution.
        ProductLauncherVo productLauncherVo = new ProductLauncherVo(sku);
        productLauncherVo.staffId = staffId;
        invokeActivity(context, productLauncherVo);
    }

    /**
     * 保存商品详情信息
     */

    private void saveProductOriginVo(String fromModle, String pageSource) {
        // Records the product view or buy source. The category keys v2, v4 and v6 give levels one
        // to three, and a selling quantity that does not parse counts as 0. The source is the
        // explicit module, else the launch module, and a UTM source overrides both with "下载app".
        SkuInfoVo vo = getSkuInfoBySku();
        int month_sales = 0;//月销量
        String prod_id;
        String product_name;//商品名称
        float original_price = 0;//原价
        float selling_price = 0;//售价
        String brand_id;//品牌id
        String brand_name;//品牌名称
        String category_name;//品类 名称
        String category_id;//品类 id
        String category_second_name;//二级品类名称
        String category_second_id;//二级品类id
        String category_third_name;//三级品类名称
        String category_third_id;//三级品类id
        String scene_type = launchHelper.getGrandScene();
        String request_id = launchHelper.getGrandRequestId();
        String keyword = launchHelper.getKeyword();
        Integer search_tag = launchHelper.getSearchTypeId();
        String utmsource = launchHelper.getUtmSource();//渠道来源

        String share_id = null;
        String staff_id = null;
        String profits_ratio = null;
        String profits_cash = null;
        String time_interval = "";//时间间隔
        String interval_status = "";//当前状态点

        SensorsOriginVo sensors = launchHelper.getSensors();
        if (sensors != null) {
            staff_id = sensors.staff_id; // 作者ID
            share_id = sensors.share_id; // 分享ID
            profits_ratio = sensors.profitsRatio; // 分成比例
            profits_cash = sensors.profitsCash; // 分成金额
            time_interval = sensors.timeInterval; // 时间区间
            interval_status = sensors.intervalStatus; // 区间状态
        }
        prod_id = sku;
        product_name = vo.marketing_title;
        original_price = parseFloat(vo.list_price);
        selling_price = parseFloat(vo.sale_price);

        brand_id = vo.mfct_id;
        brand_name = vo.mfct_name;

        Map<String, String> cateMap = vo.product_ctgy_info;
        if (cateMap != null) {
            category_name = cateMap.get("category_prod_name_v2");
            category_id = cateMap.get("category_prod_value_v2");
            category_second_name = cateMap.get("category_prod_name_v4");
            category_second_id = cateMap.get("category_prod_value_v4");
            category_third_name = cateMap.get("category_prod_name_v6");
            category_third_id = cateMap.get("category_prod_value_v6");
        } else {
            category_name = "";
            category_id = "";
            category_second_name = "";
            category_second_id = "";
            category_third_name = "";
            category_third_id = "";
        }

        try {
            Integer monthSales = Integer.valueOf(vo.selling_quantity);
            month_sales = monthSales;
        } catch (Exception e) {
        }
        String issPageSource;
        issPageSource = TextUtils.isEmpty(fromModle) ? launchHelper.getFromModule() : fromModle;

        String fromTag = launchHelper.getFromTag();
        String fromSubTag = launchHelper.getFromSubTag();
        issPageSource = !TextUtils.isEmpty(utmsource) ? "下载app" : issPageSource;

        NumEditView view_count_layout = findViewById(R.id.view_count_layout);
        int count = view_count_layout.getCurrentCount();

        AppTrackUtils.saveProduct(getContext(),
                sku,/** 当前页面*/
                issPageSource,/** 入口来源 */
                fromTag,/** 入口标识*/
                fromSubTag,/** 入口标识2*/
                prod_id,/** 商品id */
                product_name,/** 商品名称 */
                original_price,/** 原价  */
                selling_price,/** 售价  */
                month_sales,/** 月销量 */
                brand_id,/** 品牌id  */
                brand_name,/** 品牌名称  */
                category_name,/** 品类 名称 */
                category_id,/** 品类 id */
                category_second_name,/** 二级品类 名称 */
                category_second_id,/** 二级品类 id */
                category_third_name,/** 三级品类 名称 */
                category_third_id,/** 三级品类 id*/
                scene_type,/** 渠道  */
                request_id,/** request_id  */
                keyword,/** keyword*/
                search_tag,/** search_tag */
                staff_id, // 作者id
                share_id, // 分享id
                profits_ratio, // 分成比例
                profits_cash, // 分成金额
                time_interval, // 时间区间
                interval_status, //区间状态
                utmsource, // 渠道来源
                pageSource,
                count, 0
        );
    }


    public static void invokeActivity(Context context, String sku, SensorsOriginVo sensors) {
        // Copies the tracking fields from the sensors vo into the launcher vo and keeps the whole
        // vo.
        ProductLauncherVo productLauncherVo = new ProductLauncherVo(sku);
        productLauncherVo.fromModule = sensors.fromModule; // 维护来源模块
        productLauncherVo.fromTag = sensors.fromTag; // 维护标签
        productLauncherVo.fromSubTag = sensors.fromSubTag; // 维护二级标签
        productLauncherVo.sceneType = sensors.sceneType; // 维护渠道
        productLauncherVo.requestId = sensors.requestId; // 维护唯一标识ID

        productLauncherVo.sensors = sensors;
        invokeActivity(context, productLauncherVo);
    }


    @Override
    protected void onDestroy() {
        // Unregisters the bus events, stops the video and clears the dao data and the shared
        // countdown timer.
        super.onDestroy();
        ProductOperation.getInstance().clearChatProductData(this);
        BusManager.getDefault().unRegister("EVENT_SCROLL_TO_TOP", this);//回到顶部
        BusManager.getDefault().unRegister("EVENT_REFRESH_ATTENTION", this);//更新关注
        BusManager.getDefault().unRegister(ProductSearchActivity.RESULT_SELECT_PRODUCT, this);//选择商品
        BusManager.getDefault().unRegister("intent_order", this);
        BusManager.getInstance().unRegister("EVENT_SHOPPINGCART_COUNT_CHANGED", observer);
        BusManager.getDefault().unRegister("EVENT_LIGHTNING_SHOPPINGCART_COUNT_CHANGED", observer);
        if (isVideo) {
            BusManager.getDefault().postEvent("PRODUCT_BANNER_VIDEO_DESTROY", 0);
        }
        if (dao != null) {
            dao.getDataDao().clear();
        }
        CountDownHelper.INSTANCE.cancelTimer();
    }

    @Override
    protected void onPause() {
        // Pauses the video, with 1 after a share tap and 0 otherwise, then clears the flag.
        super.onPause();
        if (isVideo) {
            int allowToOther = 0;
            if (isShareClick) {
                allowToOther = 1;
            }
            BusManager.getDefault().postEvent("PRODUCT_ACTIVITY_VIDEO_PAUSE", allowToOther);
            isShareClick = false;
        }
    }
    /*********************************** status **********************************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only fine location results are passed to PermissionManager.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                PermissionManager.isDenied(grantResults[i]);
            }
        }
    }

    @Override
    protected void onResume() {
        // Store pages fetch the cart count from the network on each resume. Other pages register
        // the matching bus observer and read the stored count.
        super.onResume();
        if (launchHelper.isStorePager()) {
            if (launchHelper.getShopVo() != null) {
                getWebStoreCartCount(launchHelper.getShopVo().getShop_id() + "");
            }
        } else {
            if (launchHelper.isFlashPager()) {
                BusManager.getDefault().register("EVENT_LIGHTNING_SHOPPINGCART_COUNT_CHANGED", observer);
            } else {
                BusManager.getDefault().register("EVENT_SHOPPINGCART_COUNT_CHANGED", observer);
            }
            doInitShoppingCartCount();//正常页面的购物车
        }

        // Returning false removes the idle handler after its first run, so the render time is
        // logged once per resume.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LogUtils.d("---------ProductDetail",
                        "onRender cost:" + (System.currentTimeMillis() - start));
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        // Reports stay time only for the aliyun search case, and only when both times are
        // non-zero. They are zeroed after a success so a later stop does not report again.
        super.onStop();
        FeedbackOperation.Companion.getInstance().free();

        if (launchHelper.isFromSearch() && !launchHelper.isFlashPager() && "aliyun".equals(launchHelper.getGrandScene())) {
            if (getSkuInfoBySku() == null || getSkuInfoBySku().prod_id == null)
                return;

            // 上传AliYun 进、出 统计时间
            page_stay_time = System.currentTimeMillis() - reach_time;
            // 发送AliYun 商品详情页 时间统计
            SearchAliyunRequest request = new SearchAliyunRequest();
            request.sku = launchHelper.getSku();
            request.page_stay_time = page_stay_time;
            request.reach_time = reach_time;
            request.request_id = launchHelper.getGrandRequestId();
            request.product_id = getSkuInfoBySku().prod_id.toString();
            if ((reach_time != 0 && page_stay_time != 0))
                SearchOperation.INSTANCE.aliYunStatisticalTime(getContext(), request, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(result, httpContext);
                        BaseResponse response = (BaseResponse) httpContext.getResponseObject();
                        if ((response == null || httpContext.code != 0))
                            return;

                        page_stay_time = reach_time = 0;
                    }
                });
        }
    }

    /**
     * A login triggers a full reload, so user-specific fields are fetched again.
     */
    @Override
    public void onUserLogin() {
        //登录后重新刷新
        requestRefreshAllData();
    }

    @Override
    public void showLoading() {
        // The presenter calls this when its request starts.
        getDialogHUB().showTransparentProgress();//请求数据
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public String getCustomPageTopic() {
        // Page topic name used by the base activity.
        return "商品详情页";
    }

    @Override
    public void loadContentList(@Nullable List<StockAddressVo> data) {

    }

    @Override
    public void loadSearchAddressResult(@Nullable List<Tip> data) {

    }

    /**
     * Gift list adapter showing at most three gifts.
     */
    class PromotionGiftAdapter extends BaseFrameAdapter<ProductBaseVo> {

        public PromotionGiftAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Caps the count at 3: 5 gifts show 3, and 2 show 2.
            return getData().size() < 3 ? super.getCount() : 3;
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_promotion_gift, parent, false);
        }

        @Override
        public void onViewAttach(int position, @NonNull ProductBaseVo vo, View convertView) {
            // A quantity of 0 hides the count, otherwise it shows "x" and the number, for example
            // "x2".
            convertView.findViewById(R.id.rl_single_product).setVisibility(View.VISIBLE);
            ImageView ivGiftCover = ViewHolder.get(convertView, R.id.iv_gift_cover);
            ImageHelper.with(getContext())
                    .load(vo.image, R.drawable.seat_goods231x231)
                    .into(ivGiftCover);

            TextView tvTitle = ViewHolder.get(convertView, R.id.tv_gift_name);
            tvTitle.setText(vo.marketing_title);

            TextView tvNum = ViewHolder.get(convertView, R.id.tv_gift_num);
            if (vo.quantity == 0) {
                ViewUtil.setViewVisibility(View.GONE, tvNum);
            } else {
                Formatter builder = new Formatter().format("x%d", vo.quantity);
                tvNum.setText(builder.toString());
                ViewUtil.setViewVisibility(View.VISIBLE, tvNum);
            }
        }

    }

    private class HuaBeiAdapter extends BaseFrameAdapter<InstalmentVo> {
        /**
         * Single-choice instalment list: a tap marks only that row as checked and stores its item
         * in huaBeiVo until the dialog's confirm.
         */
        public HuaBeiAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_instalment_layout, parent, false);
        }

        @Override
        public void onViewAttach(final int position, @NonNull final InstalmentVo item, final View convertView) {
            TextView tvTitle = convertView.findViewById(R.id.tv_item_title);
            TextView tvContent = convertView.findViewById(R.id.tv_item_content);
            RadioButton rbCheckBox = convertView.findViewById(R.id.rb_check_box);
            Formatter builderTitle = new Formatter().format("%1sx%2d期", PriceUtils.getPrice(item.prin_and_fee), item.periods);
            String title = builderTitle.toString();
            Formatter builderContent = new Formatter().format("含手续费%s/期", PriceUtils.getPrice(item.each_fee));
            String content = builderContent.toString();

            tvTitle.setText(title);
            tvContent.setText(content);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {

                    for (int i = 0; i < getData().size(); i++) {
                        InstalmentVo data = getData().get(i);
                        data.native_is_checked = i == position ? true : false;
                    }
                    huaBeiVo = item;
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            rbCheckBox.setOnClickListener(onClickListener);
            convertView.setOnClickListener(onClickListener);
            rbCheckBox.setChecked(item.native_is_checked);
        }
    }
}
