/*
 * Shows one product's detail page for the SKU passed in the launch intent. It loads the product
 * with a POST request and hands the response to a ProductDao, which fills dao.skuMap and
 * dao.sku9Map. The banner, price, review, follow, address and size sections are then built from
 * the entry for that SKU. A recommendation request runs alongside it and fills its own grid on its
 * own. Address choices and cart-count changes arrive as BusManager events that are registered here
 * and dropped in onDestroy, and the chosen address is cached per user token as JSON. Every SKU
 * lookup dereferences dao, so the builders and click handlers that use it are wired only after the
 * first successful product response.
 */
package com.dorvino.pelvavik.ui.activity.prod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CollectionHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.ObservableScrollView;
import com.dorvino.pelvavik.comm.view.SlideDetailsLayout;
import com.dorvino.pelvavik.comm.view.banner.ConvenientBanner;
import com.dorvino.pelvavik.comm.view.banner.holder.CBViewHolderCreator;
import com.dorvino.pelvavik.comm.view.banner.view.NetworkImageHolderView;
import com.dorvino.pelvavik.config.Constant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.dorvino.pelvavik.model.ChooseAreaInfo;
import com.dorvino.pelvavik.model.ProductBaseVo;
import com.dorvino.pelvavik.model.ProductDetailBaseVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.model.Sku9InfoVo;
import com.dorvino.pelvavik.model.request.ProductBySkuRequest;
import com.dorvino.pelvavik.model.request.ProductRecommendRequest;
import com.dorvino.pelvavik.model.response.ProductDetailsResponse;
import com.dorvino.pelvavik.model.response.ProductGetSkuInfoResponse;
import com.dorvino.pelvavik.model.response.ProductRecommendResponse;
import com.dorvino.pelvavik.ui.activity.product.ProductReviewListActivity;
import com.dorvino.pelvavik.ui.activity.shoppingcart.ShoppingCartActivity;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.adapter.ProductReviewSimpleAdapter;
import com.dorvino.pelvavik.ui.adapter.RecommendProductAdapter;
import com.dorvino.pelvavik.ui.fragment.user.ChooseAddressDialog;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own bus observer and click listener; onBusEvent switches on the event name and
 * onClick on the view id.
 */
public class ProdDetailActivity extends BaseActivity implements BusEventObserver, View.OnClickListener {

    /**
     * Starts the page only for a non-empty SKU; an empty or null SKU does nothing. Inside a
     * BaseActivity the intent goes through pushActivity, otherwise through plain startActivity.
     */
    public static void invokeActivity(Context context, String sku) {

        if (!TextUtils.isEmpty(sku)) {
            Intent mIntent = new Intent(context, ProdDetailActivity.class);
            mIntent.putExtra(INTENT_PRODUCT_SKU_BUNDLE, sku);

            if (context instanceof BaseActivity) {
                ((BaseActivity) context).pushActivity(mIntent);
            } else {
                context.startActivity(mIntent);
            }
        }


    }

    /**
     * Extra key shared by invokeActivity, which writes the SKU, and onCreate, which reads it back.
     */
    public static final String INTENT_PRODUCT_SKU_BUNDLE = "INTENT_PRODUCT_SKU_BUNDLE";

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_product_detail_layout;
    }

    /**
     * Parsed product data. It stays null until the first response with res_code 0 arrives, is
     * reused on retries, and is cleared in onDestroy.
     */
    private ProductDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing SKU shows a toast and ends the activity before any view or request setup runs.
        String sku = getIntent().getStringExtra(INTENT_PRODUCT_SKU_BUNDLE);
        if (TextUtils.isEmpty(sku)) {
            ToastUtils.showMessage(this, "数据异常");
            finish();
            return;
        }
        // Page-view tracking: for sku "123456789" the extra is "&id=123456789&bid=12"; SKUs
        // shorter than three characters get no bid part.
        CollectionHelper.get().countView(this, "产品详情页", "&id=" + sku + (sku.length() >= 3 ? "&bid=" + sku.substring(0, 2) : ""));
        navigationController.hideNavigation(true);
        // The translucent toolbar starts fully transparent and is faded in by the scroll and slide
        // listeners below.
        findViewById(R.id.toolbar_translucent_layout).setAlpha(0f);
        ViewHelper.get(this).id(R.id.toolbar_return, R.id.toolbar_share).listener(this);

        ((ObservableScrollView) findViewById(R.id.view_observable_scroll_layout)).setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView observableScrollView, int l, int t, int ol, int ot) {
                // Alpha grows linearly with the scroll offset over 288dp. On a screen where 288dp
                // is 864px, t = 432 gives 0.5 and t = 864 gives 1.
                findViewById(R.id.toolbar_translucent_layout).setAlpha(t / (float) ViewUtil.dip2px(ProdDetailActivity.this, 288));
            }
        });
        ((SlideDetailsLayout) findViewById(R.id.view_slide_layout)).setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatusChanged(SlideDetailsLayout.Status status) {
                // Opening the lower details panel forces the toolbar opaque; any other status
                // resets it to transparent, whatever the current scroll offset.
                if (status == SlideDetailsLayout.Status.OPEN) {
                    findViewById(R.id.toolbar_translucent_layout).setAlpha(1f);
                } else {
                    findViewById(R.id.toolbar_translucent_layout).setAlpha(0f);
                }
            }
        });
        // The cart badge and the recommendations need no product data, so they start at once; the
        // recommendation request runs alongside the main one.
        doInitShoppingCartCount();
        fetchSingleProduct(sku);
        fetchRemindProduct(sku);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both events, which were registered in doInitShoppingCartCount and doInitAddress.
        BusManager.getInstance().unRegister("EVENT_SHOPPING_CART_COUNT_CHANGED", this);
        BusManager.getInstance().unRegister("EVENT_CHOOSE_AREA_RESULT", this);

        // dao can still be null if no product response succeeded before the page closed.
        if (dao != null) {
            dao.clear();
        }
    }


    @Override
    public void onBusEvent(String action, Object msg) {

        // The message is cast to a list whose entries 0, 1 and 2 are read as province, city and
        // street, so it must hold at least three items.
        if (action.equals("EVENT_CHOOSE_AREA_RESULT")) {
            List<ChooseAreaInfo> mResult = (List<ChooseAreaInfo>) msg;
            String mProvince = mResult.get(0).chooseValue;
            String mCity = mResult.get(1).chooseValue;
            String mStreet = mResult.get(2).chooseValue;
            // 所选结果的字符串  表现:广东省 广州市 黄埔区
            String address = mProvince + " " + mCity + " " + mStreet;

            String json = GsonHelper.build().toJson(mResult);
            // The selection is saved as JSON under "address" in a store keyed by the user token,
            // the same place getProviderAddress reads from.
            new SharedPreferencesProvider().getProvider(this, UserOperation.getToken(this)).putCache("address", json);

            // Passing a non-empty address skips the cached and location fallbacks inside
            // doInitAddress.
            doInitAddress(address);

        } else if (action.equals("EVENT_SHOPPING_CART_COUNT_CHANGED")) {

            // Only String payloads update the badge; other types are ignored.
            if (msg instanceof String) {
                resetCardNum("" + msg);
            }

        }
    }

    /**
     * Loads the product and, on success, drives the whole page build. It is also the retry target
     * used by error.
     */
    private void fetchSingleProduct(String sku) {

        LeHttpHelper mHttp = new LeHttpHelper(this);

        // Progress shows when the request begins. It is dismissed only on the success path; both
        // failure paths go to error, which offers a retry.
        mHttp.doPost(Constant.Interface.URL_PRODUCT_GET_PRODUCT, new ProductBySkuRequest(sku), ProductDetailsResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(String url) {
                super.onHttpRequestBegin(url);
                getDialogHUB().showProgress();
            }

            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);

                ProductDetailsResponse mResponse = (ProductDetailsResponse) httpContext.getResponseObject();

                // A non-zero res_code and a body that ProductDao cannot transform both count as
                // failure.
                if (mResponse.header.res_code != 0) {
                    error(sku);
                    return;
                }
                // dao is created once and reused, so a retry from error feeds the new body into
                // the same instance.
                if (dao == null) {
                    dao = new ProductDao();
                }
                boolean ok = dao.transformSingleInfo(mResponse.body);
                if (!ok) {
                    error(sku);
                    return;
                }

                getDialogHUB().dismiss();

                // The banner is built only when the Sku9 data could be transformed; the other
                // sections still run without it.
                if (dao.transformSku9Info(mResponse.body)) {
                    doInitBanner(sku);
                }

                // Each builder below looks the SKU up in dao, so they must run after
                // transformSingleInfo has succeeded.
                dynamicInfo(sku);

                // An empty string makes doInitAddress fall back to the cached selection or the
                // device location.
                doInitAddress("");

                doInitSizeUi(sku);

                // The related-info request is sent only when dao marks the product as textiles.
                if (dao.is_textiles) {

                    fetchGroupProduct(sku);
                }
            }
        });
    }

    /**
     * 纺织品关联商品信息
     */
    private void fetchGroupProduct(String sku) {
        // These options switch the helper to a "get" request type with toasts turned off, so a
        // failure here shows no toast.
        RequestOptions mOptions = new RequestOptions();
        mOptions.setRequestType("get");
        mOptions.toastDisplay(false);
        LeHttpHelper mHttp = new LeHttpHelper(this, mOptions);

        mHttp.doPost(Constant.Interface.URL_PRODUCT_GET_RELATED_INFO, new ProductBySkuRequest(sku), ProductGetSkuInfoResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                ProductGetSkuInfoResponse mResponse = (ProductGetSkuInfoResponse) httpContext.getResponseObject();

                if (mResponse.header.res_code != 0) {

                } else {
                    Map<String, ProductDetailBaseVo> result = mResponse.body;
                }
            }
        });

    }

    private void fetchRemindProduct(String sku) {

        // Same silent options as fetchGroupProduct, independent of the main product request and
        // its progress dialog.
        RequestOptions mOptions = new RequestOptions();
        mOptions.setRequestType("get");
        mOptions.toastDisplay(false);
        LeHttpHelper mHttp = new LeHttpHelper(this, mOptions);

        ProductRecommendRequest request = new ProductRecommendRequest(sku);
        mHttp.doPost(Constant.Interface.URL_PRODUCT_GET_RECOMMEND, request, ProductRecommendResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                ProductRecommendResponse data = (ProductRecommendResponse) httpContext.getResponseObject();
                // The body goes straight to doInitRemind, which hides the recommendation section
                // when it is null or empty.
                doInitRemind(data.body);
            }
        });
    }

    private void doInitShoppingCartCount() {
        // Registers for cart-count changes before reading the stored count, so later changes
        // arrive through onBusEvent.
        BusManager.getInstance().register("EVENT_SHOPPING_CART_COUNT_CHANGED", this);
        ViewHelper.get(this).id(R.id.fl_shop_item).listener(this);
        String count = ShoppingCartOperation.getInstance().getShoppingCartCount(this);
        resetCardNum(count);
    }

    private void resetCardNum(String count) {

        TextView mShoppingCardQuantityTextView = (TextView) findViewById(R.id.tv_cart_quantity);
        // The badge is hidden for an empty count or exactly "0"; any other string, even "00", is
        // shown as given.
        ViewUtil.setViewVisibility((TextUtils.isEmpty(count) || "0".equals(count)) ? View.GONE : View.VISIBLE, mShoppingCardQuantityTextView);
        mShoppingCardQuantityTextView.setText(count);
    }

    /**
     * Builds the three sections that read the SKU's SkuInfoVo; each does nothing when the lookup
     * returns null.
     */
    private void dynamicInfo(String sku) {

        doInitBasicInfo(sku);

        doInitReview(sku);

        doInitFollow(sku);

    }

    public void doInitBanner(String sku) {
        // Sku9 data is keyed by the first nine characters of the SKU, so variants sharing that
        // prefix share one image set.
        Sku9InfoVo info = getSku9InfoBySku(sku);
        if (info == null) {
            return;
        }
        String[] banners = info.images;
        if (banners == null || banners.length < 1) {
            // 没有图片时不创建轮播
            return;
        }

        ConvenientBanner mCBannerView = (ConvenientBanner) findViewById(R.id.view_cb_banner);
        //设置正方形
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCBannerView.getLayoutParams();
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        // Width and height both take the screen width in pixels, so a 1080px-wide screen gets a
        // 1080 by 1080 banner.
        params.width = screenWidth;
        params.height = screenWidth;
        mCBannerView.setLayoutParams(params);

        // Each string in info.images becomes one page created by NetworkImageHolderView, and the
        // two drawables are passed as the page indicator images.
        mCBannerView.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, Arrays.asList(banners))
                .setPageIndicator(new int[]{R.drawable.round_gray01, R.drawable.round_orange});

    }


    private void doInitBasicInfo(String sku) {
        String min_quantity;
        SkuInfoVo vo = getSkuInfoBySku(sku);
        if (vo != null) {

            // A minimum quantity other than empty or "1" is put before the title in orange through
            // Html.fromHtml: min_quantity "3" yields "【3件起售】" followed by marketing_title.
            if (!TextUtils.isEmpty(vo.min_quantity) && !vo.min_quantity.equals("1")) {
                min_quantity = "【" + vo.min_quantity + "件起售】";
                String titleName = "<font color=\"#ffb000\">" + min_quantity + "</font>" + vo.marketing_title;
                ((TextView) findViewById(R.id.tv_product_title)).setText(Html.fromHtml(titleName));
            } else {
                ((TextView) findViewById(R.id.tv_product_title)).setText(vo.marketing_title);
            }
            // Tapping the title opens the lower details panel through onClick, which in turn makes
            // the toolbar opaque.
            ViewHelper.get(this).id(R.id.tv_product_title).listener(this);
            TextView mPrmotionInfosTextView = (TextView) findViewById(R.id.tv_promotion_info);
            mPrmotionInfosTextView.setText(vo.promotion_desc);
            ViewUtil.setViewVisibility(TextUtils.isEmpty(vo.promotion_desc) ? View.GONE : View.VISIBLE, mPrmotionInfosTextView);

            TextView mMsgTextView = (TextView) findViewById(R.id.tv_unit);
            TextView mSalePriceTextView = (TextView) findViewById(R.id.tv_product_sale_price);
            TextView mListPriceTextView = (TextView) findViewById(R.id.tv_product_list_price);

            //设置中划线 ——增加中划线
            mListPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            ViewUtil.setViewVisibility(View.VISIBLE, mMsgTextView);

            mSalePriceTextView.setText(vo.sale_price);
            // The sale price is set as given, while the list price gets a "￥" prefix; the list
            // price is struck through and shown only when a discount applies.
            mListPriceTextView.setText("￥" + vo.list_price);

            TextView mDiscountTextView = (TextView) findViewById(R.id.tv_product_discount);
            mDiscountTextView.setText(getResources().getString(R.string.product_discount, vo.discount));
            // The discount text is formatted first, then hidden together with the list price when
            // discount is empty or starts with "10": "8.5" shows both, while "10" or "10.0" hides
            // them.
            if (TextUtils.isEmpty(vo.discount) || vo.discount.startsWith("10")) {
                ViewUtil.setViewVisibility(View.GONE, mListPriceTextView, mDiscountTextView);
            } else {// 有折扣时展现原价与折扣
                ViewUtil.setViewVisibility(View.VISIBLE, mListPriceTextView, mDiscountTextView);

            }
            TextView mPointsTextView = (TextView) findViewById(R.id.tv_product_points);
            // The points line is filled from sale_price through the product_give_points string.
            mPointsTextView.setText(getResources().getString(R.string.product_give_points, vo.sale_price));

            //海淘关税计算
            View mTaxTariffLayout = findViewById(R.id.rl_product_haitao_tax_tariff);
            ImageView mHtAuthenticImageView = (ImageView) findViewById(R.id.iv_product_haitao_authentication);
            // The tariff block and the authentication badge both follow dao.is_ht, a product-level
            // flag rather than a field of the SKU entry.
            ViewUtil.setViewVisibility(dao.is_ht ? View.VISIBLE : View.GONE, mTaxTariffLayout, mHtAuthenticImageView);

            if (dao.is_ht) {
                // Worked case: tax_rate "0.119" and sale_price "100" give 11.90% from
                // percentFormat and ￥11.90 from 100 × 0.119 with two decimals. Missing or "null"
                // values count as 0.
                String taxRate = percentFormat(parseFloat(vo.tax_rate));
                String tariff = "￥" + decimalFormat(parseFloat(vo.sale_price) * parseFloat(vo.tax_rate));
                TextView mHtTaxTextView = (TextView) findViewById(R.id.tv_product_haitao_tax);
                TextView mHtTariffTextView = (TextView) findViewById(R.id.tv_product_haitao_tariff);

                TextView mHtNationTextView = (TextView) findViewById(R.id.tv_product_haitao_origin);
                ImageView mHtOriginImageView = (ImageView) findViewById(R.id.iv_product_haitao_origin);

                mHtTaxTextView.setText(getResources().getString(R.string.product_tax_rate, taxRate));
                mHtTariffTextView.setText(getResources().getString(R.string.product_tariff, tariff));
                mHtNationTextView.setText(getResources().getString(R.string.product_origin, vo.nation));
                // Maps the origin country name to the token that fills the product_nation string,
                // which is then loaded as an image URL; a nation outside this table hides the flag
                // image.
                HashMap<String, String> nations = new HashMap<>();
                nations.put("日本", "japan");
                nations.put("英国", "english");
                nations.put("美国", "america");
                nations.put("韩国", "korea");
                nations.put("荷兰", "holland");
                nations.put("德国", "germany");
                nations.put("意大利", "italy");
                nations.put("爱尔兰", "ireland");
                nations.put("以色列", "israel");
                nations.put("加拿大", "canada");
                nations.put("澳大利亚", "australia");
                nations.put("丹麦", "denmark");
                String nationEn = nations.get(vo.nation);
                // The table is rebuilt on each call and emptied right after its single lookup.
                nations.clear();
                if (!TextUtils.isEmpty(nationEn)) {
                    String areaUrl = getResources().getString(R.string.product_nation, nationEn);//拼接图片下载的url地址
                    ImageHelper.with(this).load(areaUrl, R.drawable.seat_goods231x231).into(mHtOriginImageView);//展示国籍
                    ViewUtil.setViewVisibility(View.VISIBLE, mHtOriginImageView);
                } else {
                    ViewUtil.setViewVisibility(View.GONE, mHtOriginImageView);
                }

            }
        }
    }

    private void doInitSizeUi(String sku) {
        SkuInfoVo mSkuInfo = getSkuInfoBySku(sku);
        // The color and size selector shows only when the SKU entry exists and its own is_textiles
        // is set. That is the entry's flag, separate from dao.is_textiles, which controls the
        // related-info request.
        if (mSkuInfo == null) { // 不显示
            ViewUtil.setViewVisibility(View.GONE, findViewById(R.id.tv_product_select_color_size_layout));
        } else if (!mSkuInfo.is_textiles) { // 不显示
            ViewUtil.setViewVisibility(View.GONE, findViewById(R.id.tv_product_select_color_size_layout));
        } else { // 显示
            TextView colorSizeLayout = (TextView) findViewById(R.id.tv_product_select_color_size_layout);
            colorSizeLayout.setText("请选择颜色尺寸");
            ViewHelper.get(this).view(colorSizeLayout).listener(this);
            ViewUtil.setViewVisibility(View.VISIBLE, colorSizeLayout);
        }
    }

    private void doInitAddress(String address) {
        // Called after each product load and after each area event, so the event registration and
        // the click listener are set again each time.
        BusManager.getInstance().register("EVENT_CHOOSE_AREA_RESULT", this);
        ViewHelper.get(this).id(R.id.rl_send_layout).listener(this);
        TextView mAddressTextView = (TextView) findViewById(R.id.tv_address);
        TextView mPostageTextView = (TextView) findViewById(R.id.tv_postage);

        if (TextUtils.isEmpty(address)) {
            address = getAddress();
        }
        // An address containing "null" counts as absent. This covers the location fallback in
        // getAddress, which concatenates province, city and street even when one of them is null.
        if (!TextUtils.isEmpty(address) && !address.contains("null")) {
            // Postage comes from the settings table keyed by the address's first two characters;
            // see getLeSettingPostage.
            String postage = getLeSettingPostage(address);
            if (!TextUtils.isEmpty(postage)) {
                mPostageTextView.setText(postage);
                ViewUtil.setViewVisibility(View.VISIBLE, mPostageTextView);
            } else {
                ViewUtil.setViewVisibility(View.GONE, mPostageTextView);
            }

        } else {
            address = "请选择地区";
            ViewUtil.setViewVisibility(View.GONE, mPostageTextView);
        }
        //设置地区信息
        mAddressTextView.setText(address);

        //设置运费情况
        if (dao != null && dao.is_ht) {
            // When dao.is_ht is set, the free-shipping text overrides any postage chosen above,
            // even when no address is set. The dao check covers an area event that arrives before
            // any product data.
            mPostageTextView.setText("免运费");
            ViewUtil.setViewVisibility(View.VISIBLE, mPostageTextView);
        }
    }

    private void doInitRemind(ProductBaseVo[] data) {

        // The section is hidden for null or empty data and shown otherwise, before the adapter is
        // filled.
        ViewUtil.setViewVisibility(data == null || data.length <= 0 ? View.GONE : View.VISIBLE, findViewById(R.id.ll_product_recommend_layout));

        if (data != null && data.length > 0) {
            GridView mRecommGridView = (GridView) findViewById(R.id.gv_product_recommend);
            // Made unfocusable so the grid does not take focus from the surrounding layout.
            mRecommGridView.setFocusable(false);
            RecommendProductAdapter productAdapter = new RecommendProductAdapter(this);
            mRecommGridView.setAdapter(productAdapter);
            mRecommGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProductBaseVo productInfo = (ProductBaseVo) parent.getItemAtPosition(position);
                    // Items without a SKU are ignored. Others log a recommendation click and open
                    // another detail page for that SKU on top of this one.
                    if (productInfo == null || productInfo.sku == null) {
                        return;
                    }
                    CollectionHelper.get().countClick(ProdDetailActivity.this, "产品详情页", productInfo.marketing_title, "&id=" + productInfo.prod_id, "recomendation");

                    invokeActivity(ProdDetailActivity.this, productInfo.sku);

                }
            });
            productAdapter.resetData(Arrays.asList(data));
        }

    }

    private void doInitReview(String sku) {

        SkuInfoVo vo = getSkuInfoBySku(sku);
        if (vo != null) {
            View mReviewLayout = findViewById(R.id.ll_product_review_layout);
            // The SKU is stored as the layout's tag so onClick can look the entry up again when
            // the layout is tapped.
            mReviewLayout.setTag(sku);

            TextView mReviewCount = (TextView) findViewById(R.id.tv_product_review_count);
            TextView mReviewMore = (TextView) findViewById(R.id.tv_product_review_more);

            ListView productReviewList = (ListView) findViewById(R.id.lv_product_review);
            productReviewList.setFocusable(false);
            ProductReviewSimpleAdapter productReviewAdapter = new ProductReviewSimpleAdapter(this);
            productReviewList.setAdapter(productReviewAdapter);

            ViewHelper.get(this).id(R.id.ll_product_review_layout).listener(this);

            String count = vo.review_count;
            if (TextUtils.isEmpty(count)) {
                count = "0";
            }
            // review_count must be integer text; an empty value was turned into "0" above.
            int mCount = Integer.parseInt(count);
            mReviewCount.setText("(" + count + "人评价)");

            List<ProductReviewVo> productReviewEntityList = vo.review_list;
            // The adapter is filled only when the entry carries reviews; otherwise the list stays
            // empty.
            if (productReviewEntityList != null && productReviewEntityList.size() > 0) {
                productReviewAdapter.resetData(productReviewEntityList);
            }

            // With 0 reviews the layout stays clickable and invites a first review; more than 2
            // makes it clickable to open all reviews. A negative count matches no branch and
            // leaves the text and clickability as they were.
            if (mCount == 0) {
                mReviewLayout.setClickable(true);
                mReviewMore.setText("暂无评论,购买后你来首评吧");
            } else if (mCount <= 2 && mCount > 0) {
                // 只有1-2条评论时，不可查看更多评论
                mReviewLayout.setClickable(false);
                mReviewMore.setText("暂无更多评论");
            } else if (mCount > 2) {
                mReviewLayout.setClickable(true);
                mReviewMore.setText("查看全部评论");
            }
        }
    }

    private void doInitFollow(String sku) {
        SkuInfoVo vo = getSkuInfoBySku(sku);
        if (vo != null) {
            // The button's selected state mirrors is_focus, and executeOnFollowClick later reads
            // it to choose between add and remove.
            findViewById(R.id.ib_follow).setSelected(vo.is_focus);
            // The tag carries the SKU to onClick, which passes it on to executeOnFollowClick.
            findViewById(R.id.fl_follow_item).setTag(sku);
            ViewHelper.get(this).id(R.id.fl_follow_item).listener(this);
        }
    }

    public void error(final String sku) {
        // Replaces the dialog's message view with the network-failure layout; onViewDraw does
        // nothing, so the layout appears as inflated.
        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.view_net_bad_layout, null);
                return view;
            }

            @Override
            public void onViewDraw(View messageView, String msg) {

            }
        });
        // Tapping the view repeats fetchSingleProduct for the same SKU, which shows the progress
        // dialog again.
        getDialogHUB().showMessageView("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchSingleProduct(sku);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each id's listener was registered by a setup method, so a case
        // fires only after that setup ran; the review and follow cases fire only after product
        // data arrived.
        switch (v.getId()) {
            // 商品标题
            case R.id.tv_product_title:
                ((SlideDetailsLayout) findViewById(R.id.view_slide_layout)).smoothOpen(true);
                break;
            // 选择地址
            case R.id.rl_send_layout: {
                CollectionHelper.get().countClick(this, "产品详情页", "选择地区");
                // The dialog is seeded with the cached selection for this user token, and its
                // result comes back as EVENT_CHOOSE_AREA_RESULT through onBusEvent.
                ChooseAddressDialog chooseAddress = ChooseAddressDialog.newInstance(getProviderAddress());
                chooseAddress.setSuccessListener(new ChooseAddressDialog.RequestSuccessListener() {
                    @Override
                    public void onStart() {
                        getDialogHUB().showTransparentProgress();
                    }

                    @Override
                    public void onSuccess() {
                        getDialogHUB().dismiss();
                    }
                });
                chooseAddress.show(getSupportFragmentManager(), "address");
                break;
            }
            // 查看所有评论
            case R.id.ll_product_review_layout: {
                // Uses the SKU that doInitReview stored as the tag to pass the product id to the
                // review list.
                SkuInfoVo productInfoEntity = getSkuInfoBySku((String) v.getTag());
                if (productInfoEntity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("intent_review_product_id_bundle", productInfoEntity.prod_id);
                    pushActivity(ProductReviewListActivity.class, intent);
                }
                break;
            }
            case R.id.toolbar_return:
                finish();
                break;
            /**
             * 点击商品详情页的关注按钮，需先登录
             */
            case R.id.fl_follow_item: {
                // Following requires login; without it the login page opens and nothing else
                // happens.
                if (!UserOperation.isLogin(this)) {
                    pushActivity(LoginActivity.class);
                    return;
                }
                executeOnFollowClick((String) v.getTag());
                break;
            }

            // 购物车
            case R.id.fl_shop_item:
                CollectionHelper.get().countClick(this, "产品详情页", "去向购物车");
                pushActivity(ShoppingCartActivity.class);
                break;
        }
    }

    /**
     * Returns 0 for empty or literal "null" text; any other non-numeric text makes
     * Float.parseFloat throw NumberFormatException.
     */
    private float parseFloat(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0.f;
        } else if ("null".equals(str)) {
            return 0.f;
        } else {
            return Float.parseFloat(str);
        }
    }

    /**
     * 保留位小数点后2位
     */
    private String decimalFormat(float fNum) {
        // The pattern "##0.00" always shows at least one integer digit and exactly two decimals:
        // 0.5 becomes "0.50" and 11.904 becomes "11.90".
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(fNum);
    }

    /**
     * 格式化 百分比  几位小数点后，四舍五入
     */
    private String percentFormat(float fNum) {

        // 获取格式化对象
        NumberFormat nt = NumberFormat.getPercentInstance();
        // 设置百分数精确度2即保留两位小数
        nt.setMaximumFractionDigits(2);
        nt.setMinimumFractionDigits(2);

        // The percent instance multiplies by 100, so 0.119 becomes 11.90% in the default locale's
        // symbols.
        return nt.format(fNum);
    }

    /**
     * 获取地址信息
     */
    private String getAddress() {
        // Prefers the cached selection when all three parts are non-empty, then the last located
        // position, and otherwise returns an empty string.
        String address = "";
        List<ChooseAreaInfo> mResult = getProviderAddress();
        if (mResult != null) {
            String mProvince = mResult.get(0).chooseValue;
            String mCity = mResult.get(1).chooseValue;
            String mStreet = mResult.get(2).chooseValue;
            // 所选结果的字符串 表现:广东省 广州市 黄埔区
            if (!TextUtils.isEmpty(mProvince) && !TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mStreet)) {
                address = mProvince + " " + mCity + " " + mStreet;
                return address;
            }
        }

        // Location fields may be null here; their text "null" then reaches doInitAddress, which
        // rejects such addresses.
        LocationHelper.LocationVo locObj = LocationHelper.getInstance().locationObject;
        if (locObj != null) {
            address = locObj.province + " " + locObj.city + " " + locObj.street;
        }

        return address;
    }

    private List<ChooseAreaInfo> getProviderAddress() {
        SharedPreferencesProvider mProvider = new SharedPreferencesProvider();

        // Reads the JSON saved by onBusEvent from the store keyed by the current user token, so a
        // different token reads a different cache; getAddress treats a null result as no
        // selection.
        String json = mProvider.getProvider(this, UserOperation.getToken(this)).getCache("address");

        List<ChooseAreaInfo> mResult = GsonHelper.build().fromJson(json, new TypeToken<List<ChooseAreaInfo>>() {
        }.getType());
        return mResult;
    }

    private String getLeSettingPostage(String mAddress) {
        HashMap<String, String> mMapDesc = LeSettingInfo.get().setting.ship_desc;
        String postage = "";

        // With no ship_desc table the result stays empty, and doInitAddress hides the postage
        // line.
        if (mMapDesc != null) {
            // 取得address的前两个字符串的value
            String postageAdd = mAddress.substring(0, 2);

            // For "广东省 广州市 黄埔区" the key is "广东"; the address must have at least two characters.
            postage = mMapDesc.get(postageAdd);

            // 未匹配到时取“其他”的运费
            if (TextUtils.isEmpty(postage)) {
                postage = mMapDesc.get("其他");
            }

        }
        return postage;
    }

    /**
     * 收藏处理过程
     */
    public void executeOnFollowClick(String sku) {

        // Looks the entry up by the SKU tag set in doInitFollow; a missing entry makes the tap do
        // nothing.
        SkuInfoVo pEntity = getSkuInfoBySku(sku);
        if (pEntity != null) {

            CollectionHelper.get().countClick(this, "产品详情页", pEntity == null ? "" : pEntity.marketing_title, pEntity == null ? "" : "&id=" + pEntity.prod_id, "favourite");

            // The button's current selection decides between remove and add, and the state flips
            // only inside the matching success listener.
            if (findViewById(R.id.ib_follow).isSelected()) {
                ProductAttentionOperation.RemoveFavorite(this, pEntity.prod_id, new ProductAttentionOperation.RemoveAttentionListener() {
                    @Override
                    public void onSuccessListener() {
                        findViewById(R.id.ib_follow).setSelected(false);
                    }
                });
            } else {
                ProductAttentionOperation.AddFavorite(this, pEntity.prod_id, pEntity.list_price, new ProductAttentionOperation.AddAttentionListener() {
                    @Override
                    public void onSuccessListener() {
                        findViewById(R.id.ib_follow).setSelected(true);
                    }
                });
            }
        }
    }

    private SkuInfoVo getSkuInfoBySku(String sku) {
        // Exact lookup in dao.skuMap, so dao must be non-null for any non-empty SKU; returns null
        // for an empty SKU or no match.
        SkuInfoVo vo = TextUtils.isEmpty(sku) ? null : dao.skuMap.get(sku);
        return vo;
    }

    private Sku9InfoVo getSku9InfoBySku(String sku) {
        Sku9InfoVo vo;
        if (TextUtils.isEmpty(sku)) {
            vo = null;
        } else {
            // SKUs longer than nine characters are cut to their first nine, so "1234567890" and
            // "1234567891" share the key "123456789"; shorter SKUs are used whole.
            sku = sku.length() >= 9 ? sku.substring(0, 9) : sku;
            vo = dao.sku9Map.get(sku);
        }
        return vo;
    }


}
