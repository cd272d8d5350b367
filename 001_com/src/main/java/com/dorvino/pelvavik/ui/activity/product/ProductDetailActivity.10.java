package com.dorvino.pelvavik.ui.activity.product;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.SPUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FeedbackOperation;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.CycleActivityInfoVo;
import com.dorvino.pelvavik.model.DistributionShareVo;
import com.dorvino.pelvavik.model.ProductImageDetailVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.model.ProductStandardVo;
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest;
import com.dorvino.pelvavik.model.response.ClothingPairResponse;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.order.OrderListActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitSeaActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartFlowView;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.filterView.FlipperView;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.CitiesHelper;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.BottomDialog;
import com.pelvavik.library.le_library.comm.view.DialogViewHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.InstalmentVo;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.ProductBannerVo;
import com.pelvavik.library.le_library.model.ProductLabelVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.response.LocalInfo;
import com.pelvavik.library.le_library.service.OrderService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Map;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {

    private ConvenientBanner mBanner;
    private FlipperView flipperView;
    private InstalmentVo huaBeiVo;

    private ShoppingCartFlowView shoppingFlowView;
    private PopupWindow popupWindow;

    private String coverUrl;
    private boolean isVideo;
    String sku;

    private ProductLauncherHelper launchHelper;
    private ClothingPairResponse clothingPairResponse;
    private List<ProductReviewVo> productReviewList;

    private void showDistributionShareDialog(final DistributionShareVo data) {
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
                        // Network images are re-enabled on every in-page navigation before the
                        // default handling runs.
                        view.getSettings().setBlockNetworkImage(false);
                        return super.shouldOverrideUrlLoading(view, url);

                    }
                });

                // The server's HTML fragment is wrapped in a minimal document so that the UTF-8
                // charset applies.
                StringBuilder html = new StringBuilder();

                html.append("<!DOCTYPE html><html><head><meta charset=\"UTF8\">");
                html.append("</head><body>");
                html.append(data.content);
                html.append("</body></html>");

                // The content is loaded with a null base URL, so relative links in data.content
                // have no origin to resolve against.
                webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
            }
        });
    }

    private void showTaxationDialog() {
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
                // tax_content is rendered as HTML, so markup sent by the server shows as styled
                // text.
                mContent.setText(Html.fromHtml(skuInfoVo.tax_content));

                Integer b_taxe = skuInfoVo.bear_taxe;
                // Only an explicit 1 means the merchant pays the tax. A null value falls through
                // to showing the estimated tariff.
                if (b_taxe != null && b_taxe == 1) {
                    mTaxationDes.setText("税费：商家承担");
                } else {
                    mTaxationDes.setText(new Formatter().format("税费：约%s", PriceUtils.getPrice(skuInfoVo.tariff)).toString());
                }
            }
        });
    }

    private void showHuaBeiDialog(final ArrayList<InstalmentVo> data, final TextView mTextHuaBei) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_instalment_layout, null, false);

        final Dialog dialog = DialogViewHelper.buildMenuDialogFromBottom(this, "请选择分期", view, 380f);
        dialog.show();

        view.findViewById(R.id.tv_hua_bei_describe).setVisibility(View.VISIBLE);

        ImageView mClose = view.findViewById(com.vector.update_app_kotlin.R.id.iv_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // This guard avoids dismissing a dialog that is already closed.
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
                    // The chosen period count is persisted under the key "periods" so that it can
                    // be read outside this dialog. Nothing is saved if no plan has been selected
                    // into huaBeiVo.
                    SPUtils.getInstance().put("periods", huaBeiVo.periods);

                    String priceFee = PriceUtils.getPrice(huaBeiVo.prin_and_fee);
                    // The label shows the formatted per-period amount, then "x", the period count
                    // and "期".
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
        SkuInfoVo skuInfo = getSkuInfoBySku();
        int submitStatus = getSubmitStatus();
        // Statuses 5 and 3 both show the presell start time. Any other status does nothing here,
        // and amount is not used.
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
        // The literal text "null" is treated like an empty SKU, and no request is sent.
        if (TextUtils.isEmpty(sku) || sku.equals("null")) return;

        SkuInfoVo skuInfo = getSkuInfoBySku();

        // If no positive amount was passed, this falls back to the server's minimum purchase
        // quantity. Integer.parseInt throws if min_quantity is not numeric.
        if (amount < 1) {
            //商品起购数量
            String min_quantity = skuInfo.min_quantity;
            if (!TextUtils.isEmpty(min_quantity) && !min_quantity.equals("null")) {
                int submitNum = Integer.parseInt(min_quantity);
                amount = submitNum;
            }
        }

        // One is the floor when there is neither a positive amount nor a usable minimum. For
        // example, an amount of 0 with min_quantity "null" submits 1.
        if (amount < 1) {
            amount = 1;
        }
        /** 快闪特卖, 走接掉自己加入购物车 **/
        if (launchHelper.isFlashPager()) {
            // A final copy is needed because the amount parameter is reassigned above and the
            // callback must capture it.
            final int amount_1 = amount;
            shoppingFlowView.getViewHandler().addCart(sku, amount, new LeRequestListener() {
                @Override
                public void onRequestFailed(@NonNull String key, @NonNull HttpContext context) {
                    // On failure, only the selector and progress are closed. No tracking or
                    // feedback dialog is shown.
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
            // This return keeps flash-sale items from also running the store and regular cart
            // paths below.
            return;
        }
        /** 线上门店商品直投门店购物车 **/
        if (launchHelper.isStorePager()) {

            QrShopVo shopVo = launchHelper.getShopVo();

            // A store page without a shop or shop id drops the add-to-cart silently, with no
            // progress or toast shown.
            if (shopVo == null)
                return;

            if (shopVo.getShop_id() == null)
                return;

            requestAddToWebStoreShoppingCart(shopVo.getShop_id(), amount, shopVo, 0, null);
            return;
        }

        /** 普通商品,自己加入购物车 **/

        getDialogHUB().showTransparentProgress();
        // The last argument is 1 for cross-border (is_ht) goods and 0 otherwise. A null is_ht
        // counts as 0.
        PostShoppingCartRequest request = new PostShoppingCartRequest(sku, launchHelper.getStaffId(), amount, skuInfo.is_ht != null && skuInfo.is_ht ? 1 : 0);


        final int amount_1 = amount;

        ShoppingCartOperation operation = new ShoppingCartOperation(new ShoppingCartUrlProvider());
        operation.postShoppingCart(this, request, new BaseRequestOperation.OperationListener<BaseResponse>() {
            @Override
            public void onCallBack(BaseResponse response) {
                // Cart tracking and the cart event fire only on CODE_OK. Closing the selector,
                // hiding progress and the feedback dialog run whatever the result code.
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
        OrderSubmitVo submitVo = new OrderSubmitVo();
        // Quick buy builds the order from this single-item list instead of the shopping cart.
        submitVo.igone_shoppingcart = true;
        SkuInfoVo skuInfo = getSkuInfoBySku();

        if (launchHelper.isCycleActivity()) {
            CycleActivityInfoVo activity_info = skuInfo.cycle_activity_info;
            // The activity id is only set for cycle activities that report a non-empty id.
            if (activity_info != null && !TextUtils.isEmpty(activity_info.getActivity_id())) {
                submitVo.bigOrderActivityId = skuInfo.cycle_activity_info.getActivity_id();
            }
        }

        List<RefreshCartsInfo> infos = new ArrayList<>();
        RefreshCartsInfo info = new RefreshCartsInfo();
        info.sku = skuInfo.sku;
        // For quick buy, the quantity is raised to the minimum purchase quantity. For example, an
        // amount of 1 with min_quantity "3" submits 3. An amount of 5 stays 5.
        if (TextUtils.isEmpty(skuInfo.min_quantity) || TextUtils.equals(skuInfo.min_quantity, "null")) {
            info.qty = amount;
        } else {
            int parseInt = Integer.parseInt(skuInfo.min_quantity);
            info.qty = amount >= parseInt ? amount : parseInt;
        }

        info.product_type = skuInfo.product_type;
        infos.add(info);
        submitVo.skulist = infos;

        // Cross-border goods are checked before the flash-sale flag. A cross-border flash item
        // therefore gets intentType 6, and trackBuyNow is not called on this path.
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

        // The original amount is tracked here, not the possibly raised info.qty.
        AppTrackUtils.trackBuyNow(getContext(), sku, amount);
        OrderService.getInstance().getService().pushOrderSubmitActivityWithList(getContext(), submitVo);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down anywhere closes the popup. The event is still dispatched normally, so the
        // touched view also receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 点击空白区域关闭PopupWindow。
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void doInitBanner(final String product_sku) {
        Sku9InfoVo skuInfo = getSku9InfoBySku(product_sku);
        // If there is no SKU info or no images, the method returns before the banner is resized or
        // populated, leaving it as it was.
        if (null == skuInfo) return;
        // The sale image URL is read from the current SKU, not from product_sku, and is passed to
        // every page holder.
        final String sale_image_url = getSkuInfoBySku().sale_image_url;

        final String[] images = skuInfo.images;
        if (null == images || images.length < 1) return;

        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();

        if (skuInfo.square == 1) {
            layoutParams.width = DeviceUtil.getWindowWidth(getActivity());
            layoutParams.height = DeviceUtil.getWindowWidth(getActivity());
        } else {
            layoutParams.width = DeviceUtil.getWindowWidth(getActivity());
            // Non-square images get a 3:4 portrait frame: the height is the width divided by 0.75.
            // For example, a 1080 px wide window gives a 1440 px tall banner.
            layoutParams.height = (int) (DeviceUtil.getWindowWidth(getActivity()) / 0.75f);
        }

        mBanner.setLayoutParams(layoutParams);

        final List<ProductBannerVo> bannerList = new ArrayList<>();

        // When there is a video, its cover is inserted at page 0. Every image page is then shifted
        // by one, so page n shows images[n - 1].
        if (isVideo) {
            bannerList.add(0, new ProductBannerVo(coverUrl));
        }

        for (int i = 0; i < images.length; i++) {
            ProductBannerVo bannerVo = new ProductBannerVo(images[i]);
            // Anchor points go only on images[1]. With a video cover in front, that image is
            // banner page 2, not page 1.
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
                if (isVideo) {
                    if (position == 0) {// 视频不跳转
                    } else {
                        // This subtracts the video cover page so the full-screen viewer gets an
                        // index into images. For example, page 3 opens images[2].
                        ProductImageFullScreenActivity.invokeActivity(ProductDetailActivity.this, position - 1, images, false);
                    }
                } else {
                    // Without a video, banner positions and image indexes match one to one.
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
                // The position indexes bannerList, which includes the video cover page. Only pages
                // that carry a non-empty anchor list are tracked.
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

                // With no reviews, the flipper stays hidden on every page. Otherwise it is hidden
                // only on the video cover page.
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
        launchHelper.error();
        // The retry button reloads all data. launchHelper.error() is called first, before the
        // error view is shown.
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
        SkuInfoVo skuInfo = getSkuInfoBySku();
        // This writes hot areas and the current SKU into the shared product_images_detail object.
        // Later callers therefore see these fields even if clothing data is absent then.
        if (clothingPairResponse != null && clothingPairResponse.getHot_area_list() != null) {
            skuInfo.product_images_detail.hotAreaList = clothingPairResponse.getHot_area_list();
            skuInfo.product_images_detail.currentSku = sku;
        }
        return skuInfo.product_images_detail;
    }

    @Override
    public Boolean getProductIsHt() {
        Boolean is_ht = getSkuInfoBySku().is_ht;
        // A null is_ht is reported as false.
        return is_ht != null && is_ht;
    }

    @Override
    public List<ProductStandardVo> getProductStandardData() {
        SkuInfoVo skuInfo = getSkuInfoBySku();

        List<ProductStandardVo> standardVoList = new ArrayList<>();

        Map<String, String> standards = skuInfo.standards;
        if (standards != null) {
            for (Map.Entry<String, String> entry : standards.entrySet()) {
                String standrKey = entry.getKey();
                String standardValue = entry.getValue();
                // Entries with an empty key or value are dropped. The list order follows the map's
                // iteration order.
                if (!TextUtils.isEmpty(standrKey) && !TextUtils.isEmpty(standardValue)) {
                    standardVoList.add(new ProductStandardVo(standrKey, standardValue));
                }
            }
        }
        return standardVoList;
    }

    @Override
    public void hideLoading() {
        getDialogHUB().dismiss();
    }

    /**
     * 重新保存地理位置信息
     */
    @Override
    public void loadAddressAndShop(@Nullable LocalInfo getLocalRes) {
        // A null location is ignored, so neither the cache nor the address layout changes.
        if (null == getLocalRes) return;
        // 保存当前城市到缓存
        CitiesHelper.saveCurrentCity2CacheFromLocalAddress(this, getLocalRes);
        // The city is cached first and the home address refresh is broadcast before the address
        // callback runs, so listeners see the new city.
        BusManager.getDefault().postEvent("EVENT_REFRESH_HOME_ADDRESS", getLocalRes);

        // Only the id, coordinates, city and detail text are copied into the AddressVo passed on.
        AddressVo vo = new AddressVo();
        vo.address_id = getLocalRes.getAddress_id();
        vo.longitude = getLocalRes.getLongitude();
        vo.latitude = getLocalRes.getLatitude();
        vo.city_id = getLocalRes.getCity_id();
        vo.add_detail = getLocalRes.getAdd_detail();
        onSendAddressLayoutItemClickCallback(vo);
    }

}
