package com.dorvino.pelvavik.ui.activity.product;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.view.SpaceItemDecoration;
import com.dorvino.pelvavik.model.PreSellInfoVo;
import com.dorvino.pelvavik.model.RecommendInfoVo;
import com.dorvino.pelvavik.model.response.ProductDetailRecommendListResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoActivity;
import com.dorvino.pelvavik.ui.activity.guide.GuiderRecommendListActivity;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity;
import com.dorvino.pelvavik.ui.fragment.product.ProductDetailRecommendLayoutFragment;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.GlideRoundTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.FlowLayoutManager;
import com.pelvavik.library.le_library.comm.view.NumEditView;
import com.pelvavik.library.le_library.model.InstalmentVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {

    String sku;

    private ProductDataManager dao;
    private boolean isFastBuy; // 是否是 立即购买 按钮

    private int submitButtonType = 0; // 0 = 正常购买逻辑

    /**
     * Starts true and is then set by the spec adapter callback: true only when a complete SKU was
     * resolved (nextSku not null), false while the choice is still partial.
     */
    private boolean isBoth = true;

    private boolean hasStock = true;

    /**
     * Starts true because the spec selector has not reported yet; the adapter callback sets it
     * from the chosen spec's stock flag, and a null flag also counts as in stock.
     */
    private ProductLauncherHelper launchHelper;
    private SpaceItemDecoration spaceItemDecoration;

    private PopupWindow popupWindow;

    // ======================= 优惠券 =======================

    private void doInitCouponLayout() {
        SkuInfoVo skuInfo = getSkuInfoBySku();
        int couponSize = skuInfo.can_receive_coupon_list != null ? skuInfo.can_receive_coupon_list.size() : 0;

        ViewHelper.get(this).id(R.id.ll_coupon_layout).listener(this);

        List<ProductCouponVo> couponList = new ArrayList<>();
        // At most three coupons are previewed; a null list is treated as empty.
        for (int i = 0; i < 3 && i < couponSize; i++) {
            couponList.add(skuInfo.can_receive_coupon_list.get(i));
        }

        fillCouponData(couponList);
    }

    private void doInitExtraInfoLayout() {
        // Committing a fragment after the activity has finished is pointless, so it returns early.
        // The commit allows state loss because this can run after the state has been saved.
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
        SkuInfoVo skuInfo = getSkuInfoBySku();

        View itemView = findViewById(R.id.ib_follow);
        // A null is_focus shows as not followed.
        itemView.setSelected(skuInfo.is_focus != null && skuInfo.is_focus);

        ViewHelper.get(this).id(R.id.fl_follow_item).listener(this).setVisibility(View.VISIBLE);
    }

    // ======================= 导购推荐 =======================

    private void doInitGuiderRecommend() {
        SkuInfoVo skuInfo = getSkuInfoBySku();

        // The guider block is shown only when both the guide and its count exist, but the early
        // return below tests only the guide. A guide with a null count is still bound and wired
        // while it stays hidden.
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

        LinearLayout ll_hua_bei_layout = findViewById(R.id.ll_hua_bei_layout);
        TextView mTextHuaBei = findViewById(R.id.tv_hua_bei_content);

        // The cast expects the SKU's instalment list to be an ArrayList; any other List
        // implementation would throw ClassCastException here.
        final ArrayList<InstalmentVo> huaBeiList = (ArrayList<InstalmentVo>) getSkuInfoBySku().instalment_infos;
        if (huaBeiList != null && huaBeiList.size() > 0) {

            int tmpPeriods = SPUtils.getInstance().getInt("periods", -1);
            // -1 is the default meaning no stored period choice, which shows the generic 3/6/12
            // text instead of a price line.
            if (tmpPeriods != -1) {
                // Every instalment whose periods match the stored value is marked checked; if
                // several match, the last one's text is what stays shown. If none match, the text
                // view keeps its previous content.
                for (int i = 0; i < huaBeiList.size(); i++) {
                    if (huaBeiList.get(i).periods == tmpPeriods) {
                        huaBeiList.get(i).native_is_checked = true;
                        // The first argument is the formatted per-period price and the second the
                        // period count, so a price of 33.50 over 6 periods reads as "33.50x6期".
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

    private void doInitIndicator(ProductDetailRecommendListResponse data) {

        // Same finishing guard as the extra-info fragment. An empty or invalid recommend response
        // hides the container rather than attaching an empty fragment.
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
            View popupView = View.inflate(this, R.layout.popup_prodcut_attention, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_bubble_txt = popupView.findViewById(R.id.tv_bubble_txt);

            ImageView iv_close = popupView.findViewById(com.vector.update_app_kotlin.R.id.iv_close);
            Button btn_attention = popupView.findViewById(R.id.btn_attention);

            iv_close.setOnClickListener(v -> dismissPopupOnClick(v));
            btn_attention.setOnClickListener(v -> onPopShopClick(vo, v));

            if (!popupWindow.isShowing()) {

                tv_bubble_txt.setText(vo.getFwi_status_val());

                // On API 24 and above the bubble is placed in window coordinates, 10dp from the
                // left edge and 10dp plus the icon's height above the icon's top. Older versions
                // anchor it as a drop-down under the icon.
                if (Build.VERSION.SDK_INT >= 24) {
                    int[] location = new int[2];
                    favView.getLocationInWindow(location);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, ViewUtil.dip2px(ProductDetailActivity.this, 10), location[1] - favView.getHeight() - ViewUtil.dip2px(ProductDetailActivity.this, 10));
                } else {
                    popupWindow.showAsDropDown(favView);
                }

            }
        }

        final String brandId = vo.getShop_id();
        // Shop click handlers are bound before the empty-content check, so the icon still opens
        // the shop even when the image-and-desc block is hidden.
        ViewHelper.get(getContext()).id(R.id.tv_go_pop, R.id.ib_brand).listener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        PopShopHomeActivity.jump(getContext(), brandId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );

        // The block is hidden only when both image and description are empty; either one alone is
        // enough to show it.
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
            // The first argument is the number of people and the second the formatted group price,
            // so 3 people at 59.00 reads as "3人囤呗价：59.00起".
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

        // The outer container is hidden only when both the pre-sale and group rows are gone. It
        // must run after both rows have had their visibility set.
        if (findViewById(R.id.ll_pre_sell_layout).getVisibility() == View.GONE && findViewById(R.id.ll_buy_group_layout).getVisibility() == View.GONE) {
            findViewById(R.id.ll_pre_group_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_pre_group_layout).setVisibility(View.VISIBLE);
        }
    }




    private void doInitProductSelector() {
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
                // Fast buy skips the spec check, so it can proceed with the sku the page already
                // holds even when the selector reports an incomplete choice.
                if (!isBothChecked() && !isFastBuy) {
                    ToastUtils.showMessage(ProductDetailActivity.this, "请选择规格");
                } else {
                    NumEditView numEditView = (NumEditView) findViewById(R.id.view_count_layout);
                    // The count is read at click time, so it reflects whatever the quantity view
                    // holds after the min/max limits were applied.
                    int count = numEditView.getCurrentCount();

                    // Any nonzero submitButtonType sends the count to submitExtraInfo and bypasses
                    // both the cart and the fast-buy paths.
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
        SkuInfoVo skuInfo = getSkuInfoBySku();
        int promotionSize = skuInfo.promotion_list != null ? skuInfo.promotion_list.size() : 0;

        ViewHelper.get(this).id(R.id.ll_promotion_layout).listener(this);

        List<PromotionInfoVo> promotionList = new ArrayList<>();
        // Same three-item cap as the coupon preview; a null promotion list gives an empty preview.
        for (int i = 0; i < 3 && i < promotionSize; i++) {
            promotionList.add(skuInfo.promotion_list.get(i));
        }

        fillPromotionData(R.id.ll_promotion_layout, R.id.ll_promotion_list_layout, promotionList);
    }

    private void doInitRecruitLayout() {
        final SkuInfoVo skuInfo = getSkuInfoBySku();

        // Nothing is touched when recruit_sale is empty, so anything from a previous bind keeps
        // its visibility; the empty checks further down can never take effect.
        if (TextUtils.isEmpty(skuInfo.recruit_sale)) {
            return;
        }

        ViewHelper.get(this).id(R.id.tv_new_remark).text(skuInfo.recruit_sale + "元")
        .setVisibility(TextUtils.isEmpty(skuInfo.recruit_sale) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(skuInfo.recruit_sale)) {
            final ViewGroup flTypeContent = (ViewGroup) findViewById(R.id.fl_sale_type_content);
            // Old children are removed before the VIP header is added, so binding again does not
            // stack duplicate headers.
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

        final SkuInfoVo skuInfo = getSkuInfoBySku();

        TextView tvSalePrice = (TextView) findViewById(R.id.tv_survey_sale_price);

        tvSalePrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(skuInfo.sale_price), 12, 16, 12));

        setSvipPrice(skuInfo);


        TextView priceLimitTv = findViewById(R.id.tv_price_limit_desc);
        priceLimitTv.setText(skuInfo.price_limit_desc);
        TextView submitTv = findViewById(R.id.button_standard_cart_submit);
        // The submit button follows the last stock flag from the spec selector; when the selected
        // spec is out of stock, it is disabled.
        submitTv.setEnabled(hasStock);


    }

    private void doInitSelectorImage(String sku) {
        Sku9InfoVo sku9Info = getSku9InfoBySku(sku);
        // With no image data for this sku, the thumbnail keeps whatever it showed before.
        if (sku9Info != null) {
            GlideRoundTransform roundTransform = new GlideRoundTransform(this, 8);
            ImageHelper.with(this).transform(roundTransform).load(sku9Info.main_image, R.drawable.seat_goods231x231).into(R.id.iv_product_thumb_s);
        }
    }

    private void doInitSelectorLayout() {
        SPUStandardAdapter adapter1 = new SPUStandardAdapter(dao.getDataDao().getSpuList(), dao.getDataDao().getOnStockList(), sku);

        RecyclerView fl = findViewById(R.id.rv_spu_content);
        fl.setNestedScrollingEnabled(false);

        // Layout manager and decoration are attached only the first time; this method can be
        // rerun, and adding the decoration again would stack its spacing on each pass.
        if (spaceItemDecoration == null) {
            spaceItemDecoration = new SpaceItemDecoration(0, 0, SizeUtils.dp2px(13), SizeUtils.dp2px(4));
            fl.setLayoutManager(new FlowLayoutManager());
            fl.addItemDecoration(spaceItemDecoration);
        }

        // A new adapter is built on each call from the current spu and stock lists and the current
        // sku, which replaces the previous selection state.
        fl.setAdapter(adapter1);
        fl.setFocusable(false);

        adapter1.setCallback(new Callback() {
            @Override
            public void callback(@Nullable String nextSku, @Nullable String describe, @Nullable Boolean onStock) {

                // A partial spec choice yields a null nextSku; the current sku is then kept, and
                // isBoth turns false so the submit click asks for a spec unless this is fast buy.
                isBoth = nextSku != null;
                // A null stock flag counts as in stock, so the submit button is disabled only when
                // the adapter reports false outright.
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

        // Sets the same labels as the callback for the initial selection, before the user taps
        // anything; an empty description shows "规格" and a filled one "已选".
        String text = adapter1.getStandardDes();
        TextView textView = findViewById(R.id.tv_show_select_size);
        textView.setText(getLayoutDescribe(text));
        TextView tv_size_description = findViewById(R.id.tv_size_description);
        tv_size_description.setText(text == null || TextUtils.isEmpty(text) ? "规格" : "已选");

    }

    private void doInitSelectorQuantitySpinner() {
        SkuInfoVo skuInfo = getSkuInfoBySku();
        NumEditView viewCount = (NumEditView) findViewById(R.id.view_count_layout);
        // A missing or unparsable limit falls back to 1 for min and 99 for max; the spinner then
        // starts at the minimum, so a min_quantity of "3" opens at 3.
        int min = NumberUtil.str2Int(skuInfo.min_quantity, 1);
        int max = NumberUtil.str2Int(skuInfo.max_quantity, 99);

        viewCount.initLimitQuantity(min, max);
        viewCount.setCurrentCount(min);
    }

}
