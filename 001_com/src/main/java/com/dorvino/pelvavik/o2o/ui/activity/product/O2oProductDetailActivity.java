/*
 * Shows one offline product and its shop. onCreate reads the shop and product ids from the intent,
 * and requestInfoData posts them with the current location to the product-info endpoint. A
 * successful response goes to dynamicInfo, which fills the navigation bar, order bar, image
 * banner, shop info, instructions, description and comments, and hands sendGoodsVo to XNHelper. A
 * failed response shows an error view whose click repeats the request. Clicks from every view are
 * routed through onClick by view id. The evaluation-success bus listener is registered only after
 * a successful load and removed in onDestroy; each matching event reloads the first comment page.
 */
package com.dorvino.pelvavik.o2o.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.comm.constant.O2oEvaluationConstant;
import com.dorvino.pelvavik.o2o.comm.operation.CommentOperation;
import com.dorvino.pelvavik.o2o.model.CommentVo;
import com.dorvino.pelvavik.o2o.model.MerchantVo;
import com.dorvino.pelvavik.o2o.model.PromotionVo;
import com.dorvino.pelvavik.o2o.model.request.CommentLikeRequest;
import com.dorvino.pelvavik.o2o.model.request.MerchantCommentListRequest;
import com.dorvino.pelvavik.o2o.model.request.ProductDetailRequest;
import com.dorvino.pelvavik.o2o.model.response.CommentListResponse;
import com.dorvino.pelvavik.o2o.model.response.ProductDetailResponse;
import com.dorvino.pelvavik.o2o.ui.activity.evaluation.O2oCommentListActivity;
import com.dorvino.pelvavik.o2o.ui.activity.evaluation.O2oEvaluationActivity;
import com.dorvino.pelvavik.o2o.ui.activity.merchant.MerchantListActivity;
import com.dorvino.pelvavik.o2o.ui.activity.order.O2oOrderSubmitActivity;
import com.dorvino.pelvavik.xiaoneng.XNHelper;
import com.dorvino.pelvavik.xiaoneng.model.SendGoodsVo;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.banner.view.NetworkImageHolderView;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.TestImage;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.ShareVo;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.UserService;
import com.pelvavik.library.le_library.service.XNKFService;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 线下商品详情
 */
public class O2oProductDetailActivity extends BaseActivity implements View.OnClickListener, BusEventObserver {
    /**
     * Intent extra keys; invokeActivity stores both ids under them as decimal strings, and
     * onCreate parses them back.
     */
    public static final String INTENT_TENANT_ID_BUNDLE = "intent_tenant_id_bundle";
    public static final String INTENT_PRODUCT_ID_BUNDLE = "intent_product_id_bundle";
    /**
     * Parsed once in onCreate and reused by every request, comment callback and launched screen.
     */
    private int shopId;
    private int productId;
    /**
     * Filled by doInitEvaluationInfo and passed to the evaluation and comment-list screens; they
     * stay null until a load succeeds, and productImage also stays null when the response has no
     * main images.
     */
    private String productTitle;
    private String productImage;

    /**
     * Goods record shared by two fill-in steps: doInitBanner sets img_url and doInitSendGoodsVo
     * sets price, link and title. dynamicInfo and the customer-service click then pass it to
     * XNHelper.
     */
    SendGoodsVo   sendGoodsVo=new SendGoodsVo();

    /**
     * Converts both ids to strings because onCreate reads them with getStringExtra. An intent
     * built any other way must carry numeric strings under these keys, or Integer.valueOf in
     * onCreate throws NumberFormatException.
     */
    public static void invokeActivity(Context mContext, int shopId, int productId) {
        Intent mIntent = new Intent(mContext, O2oProductDetailActivity.class);
        mIntent.putExtra(INTENT_TENANT_ID_BUNDLE, shopId + "");
        mIntent.putExtra(INTENT_PRODUCT_ID_BUNDLE, productId + "");
        NavigationUtil.navigationTo(mContext, mIntent);
    }


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_o2o_product_detail_layout;
    }

    @Override
    public String getCustomPageTopic() {
        return "o2o商品详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present and numeric here, since requestInfoData runs right after and
        // needs the ids.
        shopId = Integer.valueOf(getIntent().getStringExtra(INTENT_TENANT_ID_BUNDLE));
        productId = Integer.valueOf(getIntent().getStringExtra(INTENT_PRODUCT_ID_BUNDLE));

        // The right-hand title view is installed before any data exists; doInitNavigation later
        // looks it up through getRightView to attach its listeners.
        navigationController.setRightButton(initNavigation());

        requestInfoData();
    }


    /**
     * Inflates the right-hand title view and hides the report icon, so only the share and comment
     * icons are visible.
     */
    private View initNavigation() {
        View rightView = LayoutInflater.from(this).inflate(R.layout.layout_o2o_merchant_right_title_view, null);

        rightView.findViewById(R.id.iv_tenant_report_view).setVisibility(View.GONE);

        return rightView;
    }

    /**
     * Runs only after a successful load. The share icon gets a listener only when the response
     * carries share data, so without it tapping the icon does nothing.
     */
    private void doInitNavigation(ProductDetailResponse response) {
        View rightView = navigationController.getRightView();

        if (response.share != null) {
            View mShareView = rightView.findViewById(R.id.iv_tenant_share_view);
            mShareView.setOnClickListener(this);
            // The share URL is stored as the view tag; onClick reads it back and passes it to
            // UrlParser only if it is a String.
            mShareView.setTag(response.share.toUrl());
        }

        rightView.findViewById(R.id.iv_tenant_comment_view).setOnClickListener(this);
        rightView.findViewById(R.id.iv_tenant_report_view).setOnClickListener(this);

        // Registered only here, after data arrives, so evaluation events sent before the first
        // successful load are not received; onDestroy removes the registration.
        BusManager.getInstance().register("EVENT_O2O_EVALUATION_SUCCESS", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unRegister("EVENT_O2O_EVALUATION_SUCCESS", this);
    }


    /**
     * Fills the image carousel and the "current/total" counter from main_image, and records the
     * first image URL for the goods record.
     */
    private void doInitBanner(ProductDetailResponse response) {
        List<ImageVo> urls = response.main_image;

        // With no images the method returns before anything is set: the banner gets no pages, the
        // counter stays as laid out, and sendGoodsVo.img_url is not assigned.
        if (urls == null || urls.size() < 1) {
            return;
        }

        sendGoodsVo.img_url=urls.get(0).url;
        ArrayList<String> networkImages = new ArrayList<>();
        for (ImageVo map : urls) {
            String url = map.url;
            networkImages.add(url);
        }
        final int totalCount = networkImages.size();
        ConvenientBanner mBanner = (ConvenientBanner) findViewById(R.id.view_cb_banner);
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();

        WindowManager wm = this.getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        mLayoutParams.width = metric.widthPixels;
        // Keeps a 1080:604 aspect ratio at full screen width using integer division; for example,
        // a 720-pixel-wide screen gives 720 * 604 / 1080 = 402 pixels tall.
        mLayoutParams.height = mLayoutParams.width * 604 / 1080;
        mBanner.setLayoutParams(mLayoutParams);

        // Each page is an image holder that uses seat_goods1080x1080 as its placeholder drawable.
        mBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView(R.drawable.seat_goods1080x1080);
            }
        }, networkImages);

        // The counter starts at page one, for example "1/5" for five images, because the listener
        // below updates it only when the page changes.
        ViewHelper.get(this)
                .id(R.id.tv_tenant_image_count)
                .text("1/" + totalCount)
                .setVisibility(View.VISIBLE);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so it is shifted by one: selecting the third page shows
                // "3/5".
                ViewHelper.get(O2oProductDetailActivity.this).id(R.id.tv_tenant_image_count).text((position + 1) + "/" + totalCount);
            }
        });
    }

    /**
     * Fills the product name, sales count, promotion tags, main shop block and the "other shops"
     * entry. Each section is shown or hidden depending on whether its data is present.
     */
    private void doInitBasicInfo(ProductDetailResponse response) {
        ViewHelper.get(this).id(R.id.tv_o2o_product_name).text(response.product_name);
        ViewHelper.get(this).id(R.id.tv_o2o_product_sell_num).text("已售" + response.sell_num + "份");


        LinearLayout taglayout = (LinearLayout) findViewById(R.id.ll_item_tenant_remark);
        // Existing tags are cleared first, so filling the row again replaces the tags instead of
        // adding to them.
        taglayout.removeAllViews();
        if (ObjectUtils.isNotNull(response.promotions)) {

            List<PromotionVo> mTags = response.promotions;

            for (int i = 0; i < mTags.size(); i++) {


                TextView textView = new TextView(getContext());

                textView.setBackgroundResource(R.drawable.button01_default);
                // Size and padding are raw pixel values, so the tags do not scale with screen
                // density.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(6, 0, 6, 0);
                textView.setText(mTags.get(i).promotion_tag);

                taglayout.addView(textView);

            }
        }


        MerchantVo mMerchantVo = response.merchant;
        if (mMerchantVo != null) {
            ViewHelper.get(this).id(R.id.lv_product_detail_basic_layout).setVisibility(View.VISIBLE);
            ViewHelper.get(this).id(R.id.tv_o2o_product_shop_name).text(mMerchantVo.shop_name);

            RatingBar ratingBar = (RatingBar) findViewById(R.id.view_o2o_rating);

            // The shop score is halved for the rating bar; for example, a point of 9 shows as 4.5.
            ratingBar.setRating(mMerchantVo.point / 2.0f);

            ViewHelper.get(this).id(R.id.tv_product_tenant_address).text(mMerchantVo.address);
            // TextUtils.isEmpty treats both null and "" as empty, so the distance label is hidden
            // in either case.
            ViewHelper.get(this).id(R.id.tv_o2o_product_shop_distance)
                    .setVisibility(TextUtils.isEmpty(mMerchantVo.distance) ? View.GONE : View.VISIBLE)
                    .text(mMerchantVo.distance);

            // The phone number travels as the view tag; onClick reads it back and passes it to
            // DeviceUtil.call.
            ViewHelper.get(this)
                    .id(R.id.iv_tenant_phone)
                    .setTag(mMerchantVo.contact_number)
                    .listener(this);
        } else {
            ViewHelper.get(this).id(R.id.lv_product_detail_basic_layout).setVisibility(View.GONE);
        }


        // Declared final so the click listener below can capture it and open MerchantListActivity
        // with the same list.
        final ArrayList<MerchantVo> mMerchants = response.merchants;


        if (mMerchants != null && mMerchants.size() > 0) {
            // Shows the number of other shops in parentheses, for example "(3)" for three
            // merchants.
            ViewHelper.get(this).id(R.id.tv_o2o_product_other_shop_count).text("(" + mMerchants.size() + ")");
            ViewHelper.get(this).id(R.id.ll_o2o_product_other_layout).setVisibility(View.VISIBLE).listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MerchantListActivity.invoke(O2oProductDetailActivity.this, mMerchants);
                }
            });
        } else {
            ViewHelper.get(this).id(R.id.ll_o2o_product_other_layout).setVisibility(View.GONE);
        }

    }

    /**
     * Shows the price and enables the submit button only after data has loaded; it also wires the
     * customer-service item to onClick.
     */
    private void doInitGreenChannelUi(ProductDetailResponse response) {
        ViewHelper.get(this).id(R.id.tv_green_channel_price).text(response.price);

        View submitView = findViewById(R.id.bt_green_channel_submit);
        submitView.setEnabled(true);
        submitView.setOnClickListener(this);

        ViewHelper.get(this).id(R.id.fl_service_item).listener(this);
    }

    /**
     * Copies the title and first image URL into fields for the evaluation and comment screens. If
     * there are no images, productImage keeps its earlier value.
     */
    private void doInitEvaluationInfo(ProductDetailResponse response) {
        if (response != null) {
            productTitle = response.product_name;
            if (response.main_image != null && response.main_image.size() > 0) {
                productImage = response.main_image.get(0).url;
            }
        }
    }

    /**
     * The instructions are rendered as HTML; when they are null the text view keeps its layout
     * content.
     */
    private void doInitInstructionsUi(ProductDetailResponse response) {
        if (response.instructions != null) {
            ViewHelper.get(this)
                    .id(R.id.tv_o2o_product_instructions)
                    .text(Html.fromHtml(response.instructions));
        }
    }

    /**
     * The "more" link gets its listener only when a description exists; it opens
     * O2oProductInfoActivity.
     */
    private void doInitGroupUi(ProductDetailResponse response) {
        if (response.product_desc != null) {
            ViewHelper.get(this)
                    .id(R.id.tv_o2o_product_group)
                    .text(Html.fromHtml(response.product_desc));
            ViewHelper.get(this)
                    .id(R.id.tv_tenant_group_more)
                    .listener(this);
        }
    }

    /**
     * Used both by the first load, with the totals embedded in the detail response, and by
     * requestCommentList after a new evaluation. The two callbacks open the evaluation screen when
     * there are no comments and the full list otherwise, using the productTitle and productImage
     * fields.
     */
    private void doInitCommentUi(int total, List<CommentVo> commentList) {
        CommentOperation.doInitCommentLayout(this, this, total, commentList, new CommentOperation.OnclickCommentListener() {
            @Override
            public void onClickEmpty() {
                O2oEvaluationActivity.invokeActivity(O2oProductDetailActivity.this, shopId, productId, productImage, productTitle);
            }

            @Override
            public void onClickMore() {
                O2oCommentListActivity.invokeActivity(O2oProductDetailActivity.this, shopId, productId, productImage, productTitle);
            }
        }, new CommentLikeRequest(shopId, productId));
    }

    /**
     * Called only from onBusEvent. On code 0 it rebuilds the comment section from the fresh count
     * and list; onFailed and non-zero codes leave the current section unchanged.
     */
    private void requestCommentList() {
        CommentOperation.requestCommentList(this, 1, 2, new MerchantCommentListRequest(shopId, productId),
                new OperationHandler<HttpContext>() {
                    @Override
                    public void onFailed(int code, String message) {
                    }

                    @Override
                    public void onCallback(HttpContext context) {
                        if (context.code == 0) {
                            CommentListResponse response = (CommentListResponse) context.getResponseObject();
                            doInitCommentUi(response.count, response.comments);
                        }
                    }
                });
    }

    /**
     * When there is no share data, the link becomes an empty string instead of being left unset.
     */
    private void doInitSendGoodsVo(ProductDetailResponse response){

        sendGoodsVo.goodsPrice= PriceUtils.getPrice(response.price);
        sendGoodsVo.url       =response.share!=null?response.share.share_link:"";
        sendGoodsVo.goodsTitle=response.product_name;
    }
    /**
     * Posts the product and shop ids with the cached location from LocationHelper. A progress HUD
     * is shown for the duration of the request.
     */
    private void requestInfoData() {
        RequestOptions mOptions = new RequestOptions();
        mOptions.setRequestType("post");

        LocationHelper.LocationVo locationVo = LocationHelper.getInstance().locationObject;
        ProductDetailRequest request = new ProductDetailRequest(productId, shopId);
        request.now_longitude = locationVo.longitude + "";
        // Latitude is sent in the field named now_dimension, and longitude in now_longitude.
        request.now_dimension = locationVo.latitude + "";

        new LeHttpHelper(this, mOptions)
                .post(LeConstant.API.URL_BASE_O2O + "product/getProductInfo", request, ProductDetailResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestBegin(String url) {
                        super.onHttpRequestBegin(url);
                        getDialogHUB().showProgress();
                    }

                    @Override
                    public void onHttpRequestComplete(String url, HttpContext context) {
                        super.onHttpRequestComplete(url, context);
                        // The HUD is dismissed before the result is checked, so neither the
                        // success nor the error path leaves it showing.
                        getDialogHUB().dismiss();
                        ProductDetailResponse response = null;
                        // Only code 0 with a non-null response object counts as success; anything
                        // else goes to error().
                        if (context.code == 0) {
                            response = (ProductDetailResponse) context.getResponseObject();
                        }

                        if (response != null) {
                            dynamicInfo(response);
                        } else {
                            error();
                        }
                    }
                });
    }

    /**
     * Replaces the page with an error view whose click calls requestInfoData again, with the same
     * ids and the current location.
     */
    private void error() {
        getDialogHUB().showNotErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInfoData();
            }
        });
    }

    /**
     * Order matters: doInitEvaluationInfo runs before doInitCommentUi, so the comment callbacks
     * see the title and image. doInitBanner and doInitSendGoodsVo both run before sendGoodsVo is
     * handed to XNHelper.
     */
    private void dynamicInfo(ProductDetailResponse response) {
        if (null!=response){
            doInitNavigation(response);
            doInitGreenChannelUi(response);
            doInitBanner(response);
            doInitBasicInfo(response);
            doInitEvaluationInfo(response);
            doInitInstructionsUi(response);
            doInitGroupUi(response);
            doInitCommentUi(response.comment_total, response.comments);


            //乐亲子客服系统
            doInitSendGoodsVo(response);
            XNHelper.getInstance().startAction_goodsDetail(sendGoodsVo);
        }
    }


    @Override
    public void onClick(View v) {
        // Click dispatch uses the view id. The phone number and share URL come from view tags set
        // while filling the UI.
        if (v.getId() == R.id.iv_tenant_phone) {
            String phoneNumber = (String) v.getTag();

            DeviceUtil.call(this, phoneNumber);
        } else if (v.getId() == R.id.iv_tenant_comment_view) {
            O2oEvaluationActivity.invokeActivity(this, shopId, productId, productImage, productTitle);
        } else if (v.getId() == R.id.iv_tenant_share_view) {
            // The tag is checked with instanceof, so a view without a String tag is ignored.
            Object url = v.getTag();
            if (url instanceof String) {
                UrlParser.getInstance().parser(this, (String) url);
            }
        } else if (v.getId() == R.id.bt_green_channel_submit) {
            // Passes the optional staff_id extra from the launching intent; it is null when the
            // caller did not set it. invoke takes the product id first, then the shop id.
            O2oOrderSubmitActivity.invoke(this, productId, shopId, getIntent().getStringExtra("staff_id"));
        } else if (v.getId() == R.id.tv_tenant_group_more) {
            O2oProductInfoActivity.invokeActivity(this, shopId, productId);
        }else if (v.getId() == R.id.fl_service_item) {

            //乐亲子云客服
            if (!TokenOperation.isLogin(getActivity())) {
                BaseService.get(UserService.class).getService().login(this);
                return;
            }
            // Opens the chat with the talk id looked up under "o2o_product_detail" and the goods
            // record built during the load.
            XNHelper.getInstance().startChatByParams(this, XNKFService.Companion.getTalkId("o2o_product_detail"),"乐亲子商品详情",sendGoodsVo);
        }
    }

    @Override
    public void onBusEvent(String key, Object param) {
        // Reacts only to an Integer parameter equal to the product-evaluation success constant;
        // other values on the same key are ignored.
        if (key.equals("EVENT_O2O_EVALUATION_SUCCESS") && param instanceof Integer) {
            if ((int) param == O2oEvaluationConstant.O2O_EVALUATION_PRODUCT_SUCCESS) {
                requestCommentList();
            }
        }
    }

    /**
     * Builds a fixed ProductDetailResponse in memory with five images, up to three promotion tags,
     * one main merchant, twenty other merchants, two comments and share data. It reads
     * TestImage.mUrls up to index 6, so that array needs at least seven entries.
     */
    private static class TestResponse {
        public static ProductDetailResponse generateResponse() {
            ProductDetailResponse response = new ProductDetailResponse();

            List<ImageVo> images = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                ImageVo vo = new ImageVo();
                // Takes entries 2 through 6 of TestImage.mUrls and assigns them to
                // response.images.
                vo.url = TestImage.mUrls[i + 2];
                images.add(vo);
            }
            response.images = images;
            response.product_name = "韩国可嘟儿 (朝外大街店)";
            response.sell_num = "123份";
            response.price = "$699";
            ArrayList<PromotionVo> promotions = new ArrayList<>();
            // nextInt(4) returns 0 to 3, so the response has between zero and three promotion
            // tags, named "满减0" and upward.
            int count = new Random().nextInt(4);
            for (int j = 0; j < count; j++) {
                PromotionVo promotionVo = new PromotionVo();
                promotionVo.promotion_tag = "满减" + j;
                promotions.add(promotionVo);
            }
            response.promotions = promotions;
            MerchantVo mMerchantVo = new MerchantVo();
            mMerchantVo.contact_number = "01000000000";
            mMerchantVo.shop_name = "爱谁谁的店铺名字";
            mMerchantVo.address = "朝阳区蓝色港湾儿童城";
            mMerchantVo.distance = "15Km";
            response.merchant = mMerchantVo;

            ArrayList<MerchantVo> merchants = new ArrayList<>();
            // Twenty identical merchants, so the other-shops entry would show "(20)".
            for (int j = 0; j < 20; j++) {
                MerchantVo merchantVo = new MerchantVo();
                merchantVo.contact_number = "01000000000";
                merchantVo.shop_name = "爱谁谁的店铺名字";
                merchantVo.address = "朝阳区蓝色港湾儿童城";
                merchantVo.distance = "15Km";
                merchants.add(merchantVo);
            }
            response.merchants = merchants;
            response.product_desc = "\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e\u4f7f\u7528\u8bf4\u660e";
            response.instructions = "\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e\u56e2\u8d2d\u8bf4\u660e";
            response.comment_total = 21;
            List<CommentVo> comments = new ArrayList<>();
            // Comment flags alternate by index: comment 0 has is_better true and is_consumer
            // false, and comment 1 the reverse. Comment i gets i + 1 images taken from index 3
            // upward.
            for (int i = 0; i < 2; i++) {
                CommentVo vo = new CommentVo();
                vo.head_portrait = TestImage.mUrls[i + 5];
                vo.user_name = "80后妈妈"+i;
                vo.is_consumer = (i % 2 == 1);
                vo.point=i;
                vo.add_time = "2016-12-1"+i;
                vo.content = "一直很想给宝宝拍照片";
                vo.praise_num=100+i;
                vo.is_better = (i % 2 == 0);
                List<ImageVo> commentImages = new ArrayList<>();
                for (int j = 0; j < i + 1; j++) {
                    ImageVo mImageVo = new ImageVo();
                    mImageVo.url = TestImage.mUrls[j+3];
                    commentImages.add(mImageVo);
                }
                vo.images = commentImages;
                comments.add(vo);
            }
            response.comments = comments;
            // Sets share data, so doInitNavigation wires the share icon and doInitSendGoodsVo
            // takes share_link as the goods URL.
            ShareVo mShareVo = new ShareVo();
            mShareVo.share_link = "http://www.shop.example";
            mShareVo.share_title = "这是我测试的分享标题";
            mShareVo.share_content = "这是我测试的分享内容";
            mShareVo.share_image_url = TestImage.mUrls[6];
            response.share = mShareVo;
            return response;
        }
    }
}
