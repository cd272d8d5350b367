package com.dorvino.pelvavik.ui.activity.product;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.AddressCacheVo;
import com.dorvino.pelvavik.model.CycleActivityInfoVo;
import com.dorvino.pelvavik.model.PoiInfo;
import com.dorvino.pelvavik.model.PreSellVo;
import com.dorvino.pelvavik.model.ProductStockVo;
import com.dorvino.pelvavik.model.response.ShoppingCartCountResponse;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.adapter.MultipleItemAdapter;
import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.GlobalUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ProductCouponVo;
import com.pelvavik.library.le_library.model.ProductLabel;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.List;

/**
 * Description: 商品详情.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {
    private ProductDataManager dao;
    private ProductLauncherHelper launchHelper;
    private PopupWindow popupWindow;
    private Animation selectLayoutIn;
    private Animation selectLayoutOut;

    String sku;

    private SendGoodsVo sendGoodsVo = new SendGoodsVo();

    private int preSeckill = 1;//预秒杀
    private int seckilling = 2; //正在秒杀
    private int postSeckill = 0;
    private ProductRequestCache requestCache = new ProductRequestCache();// cache
    private boolean isBoth = true;
    private boolean hasStock = true;

    private void donInitCycleActivity() {
        final SkuInfoVo skuInfo = getSkuInfoBySku();

        CycleActivityInfoVo cycleActivityInfo = skuInfo.cycle_activity_info;
        ImageView ivCycle = findViewById(R.id.iv_cycle_activity);

        if (cycleActivityInfo == null || TextUtils.isEmpty(cycleActivityInfo.getGuide_image())) {
            ivCycle.setVisibility(View.GONE);
            ivCycle.setOnClickListener(null);
        } else {
            ImageHelper.with(this).load(cycleActivityInfo.getGuide_image(), 0).into(ivCycle);
            ivCycle.setVisibility(View.VISIBLE);
            // The lambda keeps the skuInfo captured at init time, so a click after the data is
            // reloaded still uses the earlier sku's activity id.
            ivCycle.setOnClickListener(v -> onCycleActivityClick(skuInfo, v));
        }

        TextView tvSubmitCycle = findViewById(R.id.tv_submit_cycle);
        if (launchHelper.isCycleActivity()) {
            RelativeLayout rlCycleGift = findViewById(R.id.rl_cycle_gift);
            if (cycleActivityInfo != null) {
                tvSubmitCycle.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_product_option).setVisibility(View.GONE);

                // Sign type 0 routes the cycle button to signing first; any other value reuses the
                // normal spec selector and relabels its confirm button.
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
                // Setting the flags replaces every existing paint flag, so anti-aliasing has to be
                // passed again next to the strike-through.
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
        doInitBasicInfo();
        doInitVipLayout();
        doInitTitleView();
        doInitSubmitLayout();
        doInitPreSellLayout();
        //重置促销内容
        View fl_sale_type_content = findViewById(R.id.fl_sale_type_content);
        // The promotion area is hidden before the price and seckill sections run, so only a
        // section that fills it makes it visible again.
        fl_sale_type_content.setVisibility(View.GONE);

        onInitSpecialPriceLayout();
        onInitSecKillContentLayout();
        doInitRecruitLayout();
        onInitAddressLayout();
        doInitService();
        doInitGuiderRecommend();
        doInitBrand();
        doInitPopLayout();

        // Stock is laid out after address and shop sections; later init steps may depend on the
        // state they set.
        onInitStockLayout();
        doInitComment();
        doInitFollow();

        doInitCommission();

        doInitStoreLayout();

        // Cycle activity runs after the submit layout, because it hides the option row and may
        // relabel the cart button that the submit setup prepared.
        donInitCycleActivity();

        doInitHuaBei();
        doInitCard();

        // Status 1 and 2 switch the fast-buy label between setting and cancelling an arrival
        // reminder. getSubmitStatus only returns 0 or 3 to 6, so this branch does nothing unless
        // that method changes.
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
        if (!TextUtils.isEmpty(pop.getShop_id())) {
            PopShopHomeActivity.jump(v.getContext(), pop.getShop_id());
            // Only dismissed after a jump. With an empty shop id the popup stays open and the
            // click is still tracked.
            popupWindow.dismiss();
        }
        // The tracking call runs last, after the click work, in every click handler marked for the
        // analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 填充优惠券信息
     */
    private void fillCouponData(List<ProductCouponVo> couponVos) {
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
                return 2131297735;
            }
        }.buildLayout(couponVos);

        // Both coupon and promotion fillers refresh the shared collection layout after their own
        // items are built.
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
        // A guest is sent to login instead. The cycle page is not reopened automatically after
        // login.
        if (TokenOperation.isLogin(this)) {
            ProductLauncherVo productLauncherVo = new ProductLauncherVo();
            productLauncherVo.pagerType = "cycle_activity";
            productLauncherVo.sku = sku;
            // Assumes cycle_activity_info is non-null; the click listener is only set when it is.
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
    private String getLayoutDescribe(String str) {
        String text;
        // Null or empty specs show the prompt text to choose a spec.
        if (str == null || TextUtils.isEmpty(str)) {
            text = "请选择规格";
        } else {
            text = str;
        }
        return text;
    }

    /*
     * 获取屏幕的尺寸
     */
    private Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Raw pixel size of the current display metrics, not dp, and it may leave out system bars.
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * 获取远程时间
     */
    private long getRemoteTime() {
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
        // Only a start time later than the current time reaches the branches below; a start at or
        // before the current time always returns 0.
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
        String shareImgUrl = "";
        if (sku9InfoVo != null) {
            // An empty main image falls through to the first gallery image; the result is "" when
            // neither exists or the input is null.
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
        String shareTitle = "";
        if (skuInfoVo != null) {
            // May return null when the marketing title is unset; only a null skuInfoVo gives "".
            shareTitle = skuInfoVo.marketing_title;
        }
        return shareTitle;
    }

    final Sku9InfoVo getSku9InfoBySku(String sku) {
        // Returns null for an empty sku before the data manager is asked, so callers must check
        // for null.
        if (TextUtils.isEmpty(sku)) {
            return null;
        }

        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        String imageUrl = skuInfoVo.main_image;

        // Falls back to the first gallery image when no main image is set; imageUrl stays empty if
        // both are missing.
        if (TextUtils.isEmpty(imageUrl) && skuInfoVo.images != null && skuInfoVo.images.length > 0) {
            imageUrl = skuInfoVo.images[0];
        }

        return new Sku9InfoVo(sku, imageUrl, skuInfoVo.images, skuInfoVo.square);
    }

    final SkuInfoVo getSkuInfoBySku() {
        // Every caller reads the current sku through this method, so changing sku switches all
        // sections at once.
        return dao.getSkuInfo(sku);
    }

    /**
     * 获取提交按钮的状态
     */
    private int getSubmitStatus() {
        SkuInfoVo skuInfoVo = getSkuInfoBySku();

        PreSellVo preSellVo = skuInfoVo.presell;

        int status = 0;
        if (preSellVo != null && !TextUtils.isEmpty(preSellVo.status)) {
            // Presale status maps to the button modes 3 to 6; an unknown code leaves 0, the normal
            // buy mode.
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
        ShoppingCartOperation.getShoppingCartCount(this, userGroupCode, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String operationTag, @NonNull HttpContext context) {
                super.onHttpRequestComplete(operationTag, context);
                ShoppingCartCountResponse cartCountResponse = (ShoppingCartCountResponse) context.getResponseObject();
                TextView shoppingcart_count = (TextView) findViewById(R.id.tv_web_shoppingcart_count);
                if (context.code == LeConstant.CODE.CODE_OK) {
                    // A null cart id clears the stored id for cart type 5, so a stale id does not
                    // outlive a response without one.
                    if (cartCountResponse.getCart_id() != null) {
                        ShoppingCartOperation.ShoppingCartProvider.saveCartId(getActivity(), cartCountResponse.getCart_id(), 5);
                    } else {
                        ShoppingCartOperation.ShoppingCartProvider.clearCartId(getActivity(), 5);
                    }

                    // The badge is hidden for both null and 0, but its text is still set to "0" so
                    // it is never left showing a stale count.
                    if (cartCountResponse.getNum() == null || cartCountResponse.getNum() == 0) {
                        shoppingcart_count.setVisibility(View.GONE);
                    } else {
                        shoppingcart_count.setVisibility(View.VISIBLE);
                    }

                    shoppingcart_count.setText(cartCountResponse.getNum() != null ? cartCountResponse.getNum().toString() : "0");
                } else {
                    // On a failed request only the text is reset; the badge keeps whatever
                    // visibility it had before.
                    shoppingcart_count.setText("0");
                }
            }
        });
    }

    /**
     * 含有库存
     */
    private boolean hasStock() {
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        // Stock counts as present when the field is empty or anything other than "0", so a missing
        // stock value never blocks buying.
        return TextUtils.isEmpty(skuInfoVo.stock) || !skuInfoVo.stock.equals("0");
    }

    @SensorsDataInstrumented
    private void onCycleSignClick(CycleActivityInfoVo cycleActivityInfoVo, View view) {
        CycleSignActivity.Companion.push(this, cycleActivityInfoVo.getActivity_id());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initOperationLayout() {
        // 绿色通道扫码购
        if (launchHelper.isFlashPager()) {
            FrameLayout flGreenOperationLayout = findViewById(R.id.fl_green_operation_layout);
            // Old children are removed first so the green-channel bar is never inflated twice when
            // this runs again.
            flGreenOperationLayout.removeAllViews();
            // Inflated with a null parent, so the layout's own root layout params are dropped and
            // the FrameLayout defaults apply.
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
        selectLayoutIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        selectLayoutIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // 弹起的过程中添加透明背景色#00000000 结束之后添加半透明背景色#33000000
                findViewById(R.id.rl_product_standard_bottom_layout).setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                findViewById(R.id.rl_product_standard_bottom_layout).setBackgroundColor(Color.parseColor("#33000000"));
            }
        });

        selectLayoutOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        selectLayoutOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // Clearing the dim layer at the start of the slide-out lets the page show through
                // at once. The end callback is left empty on purpose, so the layer is not dimmed
                // again.
                findViewById(R.id.rl_product_standard_bottom_layout).setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });
    }

    private void initSendGoodsVo() {
        final SkuInfoVo skuInfoVo = getSkuInfoBySku();

        Sku9InfoVo sku9InfoVo = getSku9InfoBySku(sku);
        // The chat goods card is only filled when an image exists; otherwise sendGoodsVo keeps its
        // previous or default fields.
        if (sku9InfoVo != null && sku9InfoVo.images != null && sku9InfoVo.images.length != 0) {
            /**
             * 会话页面需要的参数
             */
            String share_url = skuInfoVo.is_ht != null && skuInfoVo.is_ht ? LeSettingInfo.get().setting.haitao_share_url : LeSettingInfo.get().setting.product_share_url;
            // The URL is the configured prefix with the sku appended, e.g. prefix ".../p/" and sku
            // "123" give ".../p/123".
            sendGoodsVo.url = share_url + sku;
            sendGoodsVo.goodsPrice = PriceUtils.getPrice(skuInfoVo.sale_price);
            sendGoodsVo.goodsTitle = skuInfoVo.marketing_title;
            sendGoodsVo.img_url = sku9InfoVo.images[0];
            sendGoodsVo.sku = sku;
        }
    }

    public static void invokeActivity(android.content.Context context, final ProductLauncherVo productLauncherVo) {
        ProductLauncherHelper.Companion.invokeActivity(context, productLauncherVo, ProductDetailActivity.class);
    }

    /**
     * 判断是否两种规格都勾选
     */
    private boolean isBothChecked() {
        // Both specs count as chosen only when a sku is set and the isBoth flag is still true.
        return sku != null && isBoth;
    }

    /**
     * 判断是否有null
     */
    private boolean isEmpty(String str) {
        // The literal text "null" is treated as empty, because such a value can reach the view as
        // a string.
        return str == null || TextUtils.isEmpty(str) || "null".equals(str);
    }

    private boolean isHasStock() {
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        String str = skuInfoVo.stock;
        // This is stricter than hasStock(): empty, "0" and the literal "null" all count as out of
        // stock. Pick the one whose rule the caller needs.
        return !(TextUtils.isEmpty(str) || str.equals("0") || str.equals("null"));
    }

    @SensorsDataInstrumented
    private void onProductSelectorClick(View v) {
        openProductSelector();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyBannerLoaded() {
        launchHelper.onBannerLoaded();
    }

    private ViewGroup getProductDetailLayout() {
        return (ViewGroup) findViewById(R.id.ll_product_detail);
    }

    private void onAddressFlashActivityItemClickCallback(PoiInfo model, String cityId) {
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
        // The new address is stored before the reload so the refreshed requests use it.
        requestAllDataNeedCleanAddressCache();
    }

    /**
     * event
     */
    private void onBrowseEvent() {
        String staff = null;
        if (launchHelper.isStorePager()) {
            // Store pages report the shop and the staff id. A staff id of 0 means no staff, so
            // staff stays null.
            ProductStockVo product_stock = getSkuInfoBySku().product_stock;
            String shopId = null, shopName = null;
            if (product_stock != null) {
                shopId = product_stock.shop_id;
                shopName = product_stock.shop_name;
            }
            UserVo userVo = TokenOperation.getUser(getContext());
            // Staff is sent as text; a guest or non-staff user leaves it null.
            if (userVo != null && userVo.staff_id != 0) {
                staff = "" + userVo.staff_id;
            }
            AppTrackUtils.trackProduct(getContext(), "commodityDetail", sku, "身边门店", shopName, shopId, staff);
        } else {
            AppTrackUtils.trackProduct(getContext(), "commodityDetail", sku, null, null);
        }
    }
}
