package com.dorvino.pelvavik.ui.activity.product;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.comm.view.ObservableScrollView;
import com.dorvino.pelvavik.model.AddressSupportVo;
import com.dorvino.pelvavik.model.ProductAddressVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.model.ProductStockVo;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.store.StoreHomeActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.comm.view.dialog.RollUiBuilder;
import com.dalsaza.libs.core.comm.view.filterView.FlipperView;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.adapter.ProductRecommendAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {


    private boolean hasInitStoreLayout = false;
    private ProductLauncherHelper launchHelper;
    private List<ProductReviewVo> productReviewList;

    private boolean isVideo;

    private String videoUrl;

    private String coverUrl;

    private FlipperView flipperView;


    private void doInitSelectorSubmitStatus(int isSelectColorSize) {
        TextView tvSubmitCart = findViewById(R.id.button_standard_cart_submit);
        // Zero means no colour or size has been picked and always shows the add-to-cart label. For
        // any other value only submit states 4 and 6 change the text; every other state leaves the
        // label as it was.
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
        // Flash pages read the count of the separate lightning cart; every other page reads the
        // normal cart count.
        String cartCount = launchHelper.isFlashPager() ? ShoppingCartOperation.ShoppingCartProvider.getShoppingCartCount(this, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING) : ShoppingCartOperation.ShoppingCartProvider.getShoppingCartCount(this);
        resetCardNum(cartCount);
    }

    private void doInitSizeUi() {
        SkuInfoVo skuInfo = getSkuInfoBySku();
        Boolean isInit = skuInfo.is_textiles;

        // is_textiles is a nullable Boolean, so null is treated the same as false and hides the
        // colour and size row.
        if (isInit != null && isInit) {
            ViewHelper.get(this).id(R.id.tv_product_select_color_size_layout).listener(this).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_show_select_size)).setText("请选择规格");

            ((TextView) findViewById(R.id.tv_size_description)).setText("规格");
        } else {
            ViewUtil.setViewVisibility(View.GONE, findViewById(R.id.tv_product_select_color_size_layout));
        }

    }

    private void doInitSoldOutLayout() {
        ViewHelper.get(getContext()).id(R.id.ll_sold_out_layout).setVisibility(View.VISIBLE);
        ViewHelper.get(getContext()).id(R.id.toolbar_title).text("商品详情");
        ListView listView = ((ListView) findViewById(R.id.lv_sold_out_content));
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_public_product_empty_header, null);
        // The header is added as not selectable and must be added before setAdapter below.
        listView.addHeaderView(headerView, null, false);
        BasePagingFrameAdapter<List<ProductBaseVo>> adapter = new ProductRecommendAdapter(getContext()) {
            @NotNull
            @Override
            public String getSceneFrom() {
                return ProductRecommendProvider.TYPE_SOLD_OUT;
            }
        };

        // Flash and store pages show the sold-out list with no paging listener and with the
        // reminder title hidden, so they load no guess-you-like pages.
        if (launchHelper.isFlashPager() || launchHelper.isStorePager()) {
            findViewById(R.id.remind_title).setVisibility(View.GONE);
        } else {
            // Paging starts at page 1, so the first request the adapter makes asks for page 1.
            adapter.setStartPage(1);
            adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<List<ProductBaseVo>>() {
                @Override
                public void onNextPageRequest(BasePagingFrameAdapter<List<ProductBaseVo>> adapter, int nextUnloadPage) {
                    ProductRecommendProvider.requestGuessLike(getContext(), ProductRecommendProvider.TYPE_SOLD_OUT, nextUnloadPage, new ProductRecommendProvider.ProductRecommendCallback() {
                        @Override
                        public void onFailed(int code, @NotNull String msg) {
                            // On failure the adapter is told to show a tap-to-retry footer, so the
                            // same page can be asked for again instead of paging stopping
                            // silently.
                            adapter.tapNextPage();
                        }

                        @Override
                        public void onDataChanged(@NotNull ProductRecommendProvider.ProductRecommendDoubleVo productRecommendVo) {
                            // The end flag is applied before the items are added, so the adapter
                            // knows whether to ask for more once the new rows are shown.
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

        // The find-similar button scrolls the page to its bottom, where the recommendations sit,
        // instead of opening a new screen.
        findViewById(R.id.btn_find_same).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ObservableScrollView rlScrollLayout = findViewById(R.id.view_observable_scroll_layout);
                rlScrollLayout.fullScroll(View.FOCUS_DOWN);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The store row is filled only for pages opened from a store and only when a shop was
        // handed over at launch.
        if (launchHelper.isStorePager()) {
            QrShopVo qrShopVo = launchHelper.getShopVo();
            if (qrShopVo != null) {
                Integer id = null;
                String name = null;
                if (product_stock != null) {
                    id = NumberUtil.str2IntOrNull(product_stock.shop_id);
                    name = product_stock.shop_name;
                }
                Integer shop_suport_flash = null;
                Integer shop_suport_pick = null;
                Integer is_support_one_hour_flash = null;
                // All three flags stay null when the address data is missing, so the shop is saved
                // with null pick-up and one-hour values rather than false.
                if (support_distr_address != null && support_distr_address.support_address != null) {
                    // 是否支持一小时达
                    shop_suport_flash = support_distr_address.support_address.one_hour_arrive;
                    // 是否支持门店自提
                    shop_suport_pick = support_distr_address.support_address.store_self_mention;

                    is_support_one_hour_flash=support_distr_address.support_address.flash_support;
                }

                // Store details are written back only when the stock record names both a shop id
                // and a shop name; otherwise the store row keeps whatever visibility the layout
                // gives it.
                if (id != null && name != null) {
                    // The flag makes the shop write-back happen once per activity, so later calls
                    // only rebind the store row and its click target and never re-save the shop.
                    if (!hasInitStoreLayout) {
                        hasInitStoreLayout = true;
                        qrShopVo.setShop_id(id);
                        qrShopVo.setShop_name(name);
                        qrShopVo.set_suport_flash(shop_suport_flash);
                        qrShopVo.set_suport_pick(shop_suport_pick);
                        launchHelper.setShopVo(qrShopVo);
                        StoreOperation.INSTANCE.putShop(getContext(), qrShopVo);
                    }
                    // Copied into a final local so the click listener below can capture it; the
                    // store id and name come from the stock record, not from the shop passed in at
                    // launch.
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
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_submit_cart_layout);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        ViewHelper.get(getContext()).id(R.id.button_cart_submit, R.id.button_extra_submit).listener(this);
        // The submit state picks both the width and the labels of the cart button; the width is
        // set on the params object and only takes effect once the params are set back at the end.
        int submitType = getSubmitStatus();

        switch (submitType) {
            case 1:
            case 2:
                findViewById(R.id.button_cart_submit).setBackgroundResource(R.drawable.selector_btn_circular_seckill_yellow);
                ViewHelper.get(getContext()).id(R.id.fl_submit_extra_layout, R.id.tv_submit_cart_des).setVisibility(View.GONE);
                // States 1 and 2 are the arrival-reminder buttons: 1 offers to set a reminder and
                // 2 offers to cancel it. The extra button is hidden, so this one alone fills the
                // bar.
                params.width = ViewUtil.dip2px(this, 153);  // 到货提醒按钮需要加宽
                ViewHelper
                        .get(getContext())
                        .id(R.id.tv_submit_cart_info, 2131296497)
                        .text(submitType == 1 ? "设置到货提醒" : "取消到货提醒");
                ViewHelper.get(getContext()).id(R.id.fl_submit_extra_layout, R.id.tv_submit_cart_des).setVisibility(View.GONE);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // States 3 to 6 keep the narrow cart button and show the extra layout with its
                // description line.
                params.width = ViewUtil.dip2px(this, 91);
                findViewById(R.id.button_cart_submit).setBackgroundResource(R.drawable.selector_btn_circular_seckill_yellow);
                ViewHelper.get(getContext()).id(R.id.tv_submit_cart_info).text("加入购物车");
                findViewById(R.id.button_cart_submit).setBackgroundResource(R.drawable.selector_btn_circular_seckill_yellow);
                ViewHelper.get(getContext()).id(R.id.fl_submit_extra_layout, R.id.tv_submit_cart_des).setVisibility(View.VISIBLE);
                break;
            default:
                // Any state not listed falls through to add-to-cart plus a buy-now button beside
                // it.
                params.width = ViewUtil.dip2px(this, 91);
                findViewById(R.id.button_cart_submit).setBackgroundResource(R.drawable.selector_btn_circular_seckill_yellow);
                ViewHelper.get(getContext()).id(R.id.tv_submit_cart_info).text("加入购物车");
                ((TextView) findViewById(2131296497)).setText("加入购物车");
                //出现立即购买
                findViewById(R.id.button_extra_submit).setBackgroundResource(R.drawable.selector_btn_circular_solid_default);
                ViewHelper.get(getContext()).id(R.id.fl_submit_extra_layout).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.tv_submit_extra_info).text("立即购买");
                break;
        }
        frameLayout.setLayoutParams(params);
    }

    private void doInitTitleView() {
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        //商品价格
        ViewHelper.get(getContext()).id(R.id.rl_product_price_layout).setVisibility(View.VISIBLE);
        new ProductTitleView().doInitView(getContext(), skuInfoVo);
    }

    private void doInitVideoLayout() {
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        videoUrl = skuInfoVo.video_stream_url;
        coverUrl = skuInfoVo.video_cover_url;
        // An empty or null stream URL means there is no video for this item.
        isVideo = !TextUtils.isEmpty(videoUrl);
        flipperView = findViewById(R.id.fv_flitter);
        //产品评价
        productReviewList = skuInfoVo.good_review_list;
        // With reviews present, the review roller is hidden while a video is shown and visible
        // otherwise; with no reviews both the roller and its layout are hidden.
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
                    // Fixed at 42dp with at most two lines, so long reviews are cut off and every
                    // rolled item has the same height.
                    tvProductEvaluateContent.setHeight(ViewUtil.dip2px(ProductDetailActivity.this, 42.0f));
                    tvProductEvaluateContent.setMaxLines(2);
                    tvProductEvaluateContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
                    tvProductEvaluateContent.setText(productReviewList.get(position).review_desc);
                    ImageHelper.with(ProductDetailActivity.this).load(productReviewList.get(position).header_imge_url, R.drawable.small_head_no).transform(new GlideCircleTransform(ProductDetailActivity.this)).into(ivEvaluateUserAvatar);

                }
            });
            // The roll frequency is set to the number of reviews, so each index handed to
            // onViewDraw must stay below the list size.
            flipperView.setRollFrequency(productReviewList.size());
        } else {
            ViewHelper.get(getContext()).id(R.id.rl_review_layout).setVisibility(View.GONE);
            flipperView.setVisibility(View.GONE);
        }
        // A null product id becomes "0", so the review list screen always gets a non-null id.
        String sPrendID = skuInfoVo.prod_id == null ? "0" : skuInfoVo.prod_id + "";
        final String finalSku = sPrendID;
        // The click listener is set even when the roller is hidden and there are no reviews.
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
        // Only an action value of exactly 0 counts as being a VIP; null or any other value leaves
        // it false.
        if (vipResult != null && vipResult == 0) {
            isVip = true;
            isLe = false;
        }
        Integer isOpenLePin = skuInfoVo.is_open_le_vip;
        // Le membership is open only for a value of exactly 1; null or any other value means not
        // open.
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

        // A VIP description alone is shown only to a user who is already a VIP; otherwise the card
        // area is hidden and the method returns before any listener is set.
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
            // The apply link is kept in the layout as INVISIBLE rather than GONE for open members,
            // so the row keeps its spacing.
            ViewHelper.get(getContext()).id(R.id.tv_le_card_apply).setVisibility(isLe ? View.INVISIBLE : View.VISIBLE);
        }
        //两者都可用
        boolean isBoth = false;
        // With both descriptions the four cases below are handled one at a time; only the
        // VIP-and-Le case sets isBoth, which later makes the VIP card open the Le info page.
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
                // Called after the GONE above, so the apply link ends up INVISIBLE and keeps its
                // space.
                ViewHelper.get(getContext()).id(R.id.tv_le_card_apply).setVisibility(View.INVISIBLE);
            }

            if (!isVip && !isLe) {
                ViewHelper.get(getContext()).id(R.id.rl_le_card_layout, R.id.rl_le_arrow_layout, R.id.tv_le_card_apply).setVisibility(View.VISIBLE);
                ViewHelper.get(getContext()).id(R.id.rl_vip_card_layout, R.id.rl_both_divide_layout, R.id.rl_both_arrow_layout).setVisibility(View.GONE);
            }

        }

        // Copied into a final local so the click listener can capture it; it holds the card state
        // as of this call.
        final boolean finalIsBoth = isBoth;
        ViewHelper.get(this).id(R.id.rl_vip_card_layout).listener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                WebViewActivity.pushBusUrl(ProductDetailActivity.this, finalIsBoth ? LeSettingInfo.get().setting.le_vip_info_url : LeSettingInfo.get().setting.vip_info_url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The Le card, the shared arrow and the spacer all open the Le info page whatever the card
        // state.
        ViewHelper.get(this).id(R.id.rl_le_card_layout, R.id.rl_both_arrow_layout, R.id.view_both_space).listener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                WebViewActivity.pushBusUrl(ProductDetailActivity.this, LeSettingInfo.get().setting.le_vip_info_url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
