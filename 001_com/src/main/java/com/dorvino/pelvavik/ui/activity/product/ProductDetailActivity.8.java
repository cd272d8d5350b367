package com.dorvino.pelvavik.ui.activity.product;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.blankj.utilcode.util.SPUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.AddressOperation;
import com.dorvino.pelvavik.model.request.ProductSingleOrGroupRequest;
import com.dorvino.pelvavik.model.request.SkuOnlyRequest;
import com.dorvino.pelvavik.model.response.ClothingPairResponse;
import com.dorvino.pelvavik.model.response.ProductDetailRecommendListResponse;
import com.dorvino.pelvavik.model.response.ProductGroupResponse;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PromotionDialogBuilder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.PromotionCalVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;
import com.pelvavik.library.le_library.model.response.ExpectPriceResponse;
import com.pelvavik.library.le_library.model.response.LocalInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Map;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener,
        UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {
    private ProductDataManager dao;
    private PromotionDialogBuilder builder;
    private ClothingPairResponse clothingPairResponse;
    private ProductLauncherHelper launchHelper;
    String sku;
    private ProductRequestCache requestCache = new ProductRequestCache();
    private boolean isStaticBack = false;
    private boolean isPairBack = false;
    private boolean hasStock = true;

    /**
     * 请求所有数据。
     */
    private void requestAllData() {
        // The old manager's data is cleared before it is replaced, so nothing keeps reading
        // entries of the previous sku once the new manager exists.
        dao.getDataDao().clear();
        // A fresh manager per refresh keeps every later transform call keyed to the current sku.
        dao = new ProductDataManager(sku);
        // The pair, expected price, static and dynamic requests all run at once; the banner waits
        // on both the pair flag and the static flag, so the order of replies does not matter.
        requestClothingPair(sku);
        requestExpectPrice(sku);
        requestStaticInfo();
        requestDynamicInfo();
    }

    /**
     * 请求所有数据，并清空地址缓存。
     */
    private void requestAllDataNeedCleanAddressCache() {
        // The address cache is emptied after the refresh requests are sent, not before them.
        requestRefreshAllData();
        requestCache.setAddressCacheVo(null);
    }

    /**
     * 请求穿搭推荐
     */
    private void requestClothingPair(final String sku) {
        // The flag is reset before sending, so a banner gate that checks it only opens after this
        // sku's pair reply has arrived.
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
                        // Whichever of the pair reply and the static reply lands second starts the
                        // banner and the image request. If static info is not back yet, its own
                        // handler does this when it arrives.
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
                // Completion is reported before the code check, so a failed reply still counts as
                // finished for the launch helper.
                launchHelper.requestDynamicComplete();
                if (context.code != 0) {
                    // 动态接口请求失败，直接初始化轮播图
                    doInitBanner(sku);
                    return;
                }
                SkuInfoVo skuInfoVo = context.getResponseObject();

                // 搭配数据已返回时，请求图片信息并初始化轮播图
                if (isPairBack) {
                    requestExtraInfo();
                    // 请求轮播图
                    doInitBanner(skuInfoVo.sku);
                }

                // 初始化促销标签
                RelativeLayout labelRl = (RelativeLayout) findViewById(R.id.rl_promotion_limit_layout);
                TextView labelTextView = (TextView) findViewById(R.id.tv_promotion_limit_label);
                // A limit type of 0 means no label, so the layout is hidden. Any other value shows
                // the server's description.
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
        RequestOptions options = new RequestOptions();
        options.setCancelIfActivityFinish(true);
        options.toastDisplay(false);
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(getContext(), options);
        ProductSingleOrGroupRequest request = new ProductSingleOrGroupRequest(sku);
        buildRequestVo(request);
        String url = LeConstant.API.URL_BASE + "lyproduct/getProductDynamicInfo/";
        // The sku is captured at send time, so the reply is stored under the sku it was asked for
        // even if the field changes before it returns.
        final String requestSku = sku;
        // 券列表为空时才再次请求。
        if (getSkuInfoBySku().merge_coupon_list == null) {
            // 请求次数加1，并且判断是否是唯一的请求
            if (launchHelper.addDynamicRequestCountAndIsUnique(requestSku)) {
                httpHelper.post(url, request, SkuInfoVo.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String reqUrl, @NonNull HttpContext context) {
                        super.onHttpRequestComplete(reqUrl, context);
                        // Failed replies are dropped silently, and the pending count for this sku
                        // is not decreased on this path.
                        if (context.code != 0) {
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
                        // Each reply is stored, but only the last outstanding request for this sku
                        // redraws the views, so overlapping replies do not redraw several times.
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
        // The helper is told the error retry has started before the full reload, so completion
        // callbacks know which mode they finish.
        launchHelper.requestErrorBegin();
        requestAllData();
    }

    /**
     * 获取到手价和促销信息。
     */
    private void requestExpectPrice(final String sku) {
        // The expected price is requested only when the submit status is 0. Any other status
        // leaves these views as they were.
        if (getSubmitStatus() != 0)
            return;
        // Both price hints are hidden before the request, so a value from an earlier sku does not
        // stay visible while waiting or when the reply has nothing.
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
                            // At most three coupons are shown inline. For example, five coupons
                            // show the first three, and the full list goes to the dialog builder.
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
                        // An empty price or the string "0" counts as no expected price, and its
                        // hints are hidden.
                        if (TextUtils.isEmpty(expectPriceResponse.getExpect_price()) || "0".equals(expectPriceResponse.getExpect_price())) {
                            mTvExceptPriceDesc.setVisibility(View.GONE);
                            findViewById(R.id.tv_submit_extra_des).setVisibility(View.GONE);
                            findViewById(R.id.tv_dialog_expect_price).setVisibility(View.GONE);
                        } else {
                            // A null limit count leaves the title text unchanged. For example, a
                            // count of 3 gives "3件单件预估到手价", and 1 gives "预估到手价".
                            if (expectPriceResponse.getLimit_count() != null) {
                                if (expectPriceResponse.getLimit_count() > 1) {
                                    mTvExpectPriceDesc.setText(String.format("%d件单件预估到手价", expectPriceResponse.getLimit_count()));
                                } else {
                                    mTvExpectPriceDesc.setText("预估到手价");
                                }
                            }
                            // The submit and dialog hints appear only for a limit count of exactly
                            // 1. A null count or a count above 1 hides them.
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
                            // The click handler reads the field builder when clicked. The field is
                            // assigned further down in this same callback, before any click can
                            // happen.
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
                            // Counts above 1 put the count into the description. For example, 2
                            // gives "使用优惠购买2件单件预估到手价…".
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
                            // Promotions are also capped at three, and fewer are taken when the
                            // list is shorter.
                            int loopCount = Math.min(3, expectPriceResponse.getPromotion_list().size());
                            for (int i = 0; i < loopCount; i++) {
                                list.add(expectPriceResponse.getPromotion_list().get(i));
                            }
                            fillPromotionData(R.id.ll_promotion_list, R.id.ll_promotion_list, list);
                        }

                        // The search type is 2 for flash pages and 5 for store pages, checked in
                        // that order, and 1 otherwise.
                        int searchType;
                        if (launchHelper.isFlashPager()) {
                            searchType = 2;
                        } else if (launchHelper.isStorePager()) {
                            searchType = 5;
                        } else {
                            searchType = 1;
                        }
                        // A new builder is made on each successful reply, so the dialog always
                        // shows the latest lists.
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

                        // The shop id is passed only when both the shop and its id are present.
                        if (launchHelper.getShopVo() != null && launchHelper.getShopVo().getShop_id() != null) {
                            builder.setShopId(launchHelper.getShopVo().getShop_id());
                        }
                    }

                    @Override
                    public void onRequestFailed(@NonNull String requestUrl, @NonNull HttpContext context) {
                        // On failure the whole promotion area is hidden.
                        findViewById(R.id.ll_promotion_collection).setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 获取图片数据。
     */
    private void requestExtraInfo() {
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
                // A failed image reply leaves the stored data and extra layout unchanged.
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
                // Replies that arrive after the activity has finished are ignored, since the
                // manager would be updated for a closed page.
                if (isActivityFinish()) return;
                ProductGroupResponse productGroupResponse = (ProductGroupResponse) context.getResponseObject();
                // Success is decided by the header's res_code here, not by the context code used
                // elsewhere.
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
        launchHelper.requestLaunchBegin();
        requestAllData();
    }

    /**
     * 重新请求配送地址。
     */
    private void requestLocalAddress(final AddressVo selector, final LocalInfo info) {
        // The address check is sent with only the current sku.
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
                getDialogHUB().showTransparentProgress();
                if (context.code == LeConstant.CODE.CODE_OK) {
                    // A null alert flag means the switch needs no confirmation, so the address is
                    // applied at once.
                    if (localInfo.getAlert_flag() == null) {
                        // 无需提示时直接切换地址
                        onSendAddressLayoutItemClickCallback(selector);
                    } else {
                        // The chosen address fields are copied onto the reply, so the confirm
                        // dialog shows and applies the newly selected place.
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
        options.setRequestType("post");
        options.toastDisplay(false);
        options.setCancelIfActivityFinish(true);
        LeHttpHelper httpHelper = new LeHttpHelper(this, options);
        final SkuOnlyRequest request = new SkuOnlyRequest(sku);
        // is_all is sent as 0.
        request.is_all = 0;

        String[] permissionGroup = new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION};
        //是否手动拒绝过定位弹窗
        boolean oneRejectPermission = SPUtils.getInstance().getBoolean("SP_LOCATION_MANUAL_REJECT_KEY", false);
        //判断之前是否手动拒绝过权限
        if(!oneRejectPermission || XXPermissions.isGranted(getContext(), permissionGroup)) {
            XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // 全部权限授予后才读取定位信息
                    if(all){
                        LocationHelper.LocationVo locationVo = LocationHelper.getInstance().locationObject;
                        request.longitude = String.valueOf(locationVo.longitude);
                        request.latitude = String.valueOf(locationVo.latitude);
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // Any denial is remembered, which stops this method from asking again later.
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


}
