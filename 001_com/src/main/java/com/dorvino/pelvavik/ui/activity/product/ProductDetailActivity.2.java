package com.dorvino.pelvavik.ui.activity.product;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.CommentOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.LeDialog;
import com.dorvino.pelvavik.model.DistributionShareVo;
import com.dorvino.pelvavik.model.ProductBrandVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.model.ProductSellingPointVo;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.popshop.ProductBrandHomeActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.grand.utils.GrandUtil;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, UserLoginStatusHandler, BusEventObserver, ExtraDataHandler, IStockAddressView {

    private ProductLauncherHelper launchHelper;
    String sku;

    private void doInitBasicInfo() {
        SkuInfoVo skuVo = getSkuInfoBySku();

        final TextView tvPromotionInfo = findViewById(R.id.tv_promotion_info);
        final LinearLayout llSellingPoint = findViewById(R.id.ll_selling_point);
        // The layout listener below depends on this three-line limit; change both together.
        tvPromotionInfo.setMaxLines(3);

        if (skuVo.product_selling_point == null) {
            tvPromotionInfo.setVisibility(View.GONE);
            // Clears any listener from a previous fill so a hidden promotion line no longer reacts
            // to taps.
            tvPromotionInfo.setOnClickListener(null);
        } else {
            tvPromotionInfo.setVisibility(View.VISIBLE);
            final ProductSellingPointVo sellingPointVo = skuVo.product_selling_point;
            if (sellingPointVo.getPoint_tag_list() != null && !sellingPointVo.getPoint_tag_list().isEmpty()) {
                llSellingPoint.setVisibility(View.VISIBLE);
                // Old tag views are removed first so refilling the screen does not duplicate tags.
                llSellingPoint.removeAllViews();
                for (String tagStr : sellingPointVo.getPoint_tag_list()) {
                    TextView tagTv = new TextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Weight 1 with wrap_content spreads the tags evenly across the row.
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
            // An empty content or link appends an empty string, so the colour span still applies
            // but shows nothing; the "查看>" suffix only appears when a link exists.
            SpanUtils.with(tvPromotionInfo)
                    .append(TextUtils.isEmpty(content) ? "" : content).setForegroundColor(Color.parseColor("#999999"))
                    .append(TextUtils.isEmpty(link) ? "" : "  查看>").setForegroundColor(Color.parseColor("#ff5000"))
                    .create();

            tvPromotionInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener is set even without a link, but it only opens a page when
                    // the link is non-empty.
                    if (!TextUtils.isEmpty(link)) {
                        WebViewActivity.pushBusUrl(getContext(), link);
                    }
                }
            });
            // Cut the text to three lines and keep the link suffix visible
            tvPromotionInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so rebuilding the text below cannot
                    // trigger another layout pass that truncates the already truncated text again.
                    tvPromotionInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Line count is read without the 3-line cap applied by setMaxLines, so a value
                    // above 3 means the text overflowed and needs the manual ellipsis.
                    int totalLine = tvPromotionInfo.getLineCount();
                    if (totalLine > 3) {
                        // getLineEnd(2) is the character offset just past the third line, so the
                        // cut keeps at most three lines of the first-pass text.
                        int onLineMaxIndex = tvPromotionInfo.getLayout().getLineEnd(2);
                        // Characters dropped before "..." is appended: 1 with no link, 4 with a
                        // link, to leave room for the two spaces and "查看>" suffix re-added below.
                        // Example: a third line ending at offset 120 with a link keeps characters
                        // 0..115 plus "...".
                        int sub = 1;
                        if (!TextUtils.isEmpty(link)) {
                            sub = 4;
                        }
                        // The whole text is rebuilt from the cut prefix; getText() here still
                        // contains the original suffix, which is why it is trimmed off before
                        // being appended again.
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

        setSvipPrice(skuVo);
        String price_info = skuVo.price_info;
        String guiding_price = skuVo.guiding_price;
        // The price info row is shown when either field is set, but only price_info is written
        // into it; with only guiding_price set, the row is visible with whatever text it already
        // has.
        boolean isVisible = !TextUtils.isEmpty(price_info) || !TextUtils.isEmpty(guiding_price);

        if (isVisible) {
            ViewHelper.get(this).id(R.id.tv_product_price_info).setVisibility(View.VISIBLE);
            ViewHelper.get(this).id(R.id.tv_product_price_info).text(price_info);
        } else {
            ViewHelper.get(this).id(R.id.tv_product_price_info).setVisibility(View.GONE);
        }

        // The struck-through list price shows only when the sale price is strictly lower; equal
        // prices hide it.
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
        // A null is_ht counts as false, so the overseas rows stay hidden unless the flag is
        // explicitly true.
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

            Integer isInclude = skuVo.bear_taxe;
            // bear_taxe of exactly 1 means the merchant pays the tax; null or any other value
            // shows the estimated tariff and rate.
            if (isInclude != null && isInclude == 1) {
                tvTax.setText("[包税]售价已含税费");
                tvTaxationDesc.setText("商家承担");
            } else {
                tvTaxationDesc.setText(String.format("约%s", PriceUtils.getPrice(tariff)));
                tvTax.setText(getResources().getString(R.string.product_tax, percentFormat(parseFloat(tax_rate)), PriceUtils.getPrice(tariff)));
            }

            llHaitaoTaxLayout.setOnClickListener(this);
            // The map turns the Chinese country name from skuVo.nation into the key used in the
            // flag image URL; nations not listed here get no flag image.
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
                ImageHelper.with(this).transform(new GlideCircleTransform(this)).load(nationUrl, R.drawable.seat_goods231x231).listener(new ImageHelper.ImageLoaderListener() {
                    @Override
                    public void onLoadOk() {

                    }

                    @Override
                    public void onLoadError() {
                        ViewUtil.setViewVisibility(View.GONE, mHtOriginImageView);
                    }
                }).into(mHtOriginImageView);
                // Shown before the load finishes; onLoadError hides it again if the image cannot
                // be loaded.
                ViewUtil.setViewVisibility(View.VISIBLE, mHtOriginImageView);
            } else {
                ViewUtil.setViewVisibility(View.GONE, mHtOriginImageView);
            }

        }

        fillLabelsData(skuVo.product_labels);
        ((TextView) findViewById(R.id.tv_price_limit_desc)).setText(skuVo.price_limit_desc);
    }

    private void doInitBrand() {
        // Flash pages hide the whole brand block and skip the rest of the brand setup.
        if (launchHelper.isFlashPager()){
            ViewHelper.get(getContext()).id(R.id.fl_brand_item).setVisibility(View.GONE);
            return;
        }
        SkuInfoVo skuVo = getSkuInfoBySku();

        View brandLayout = findViewById(R.id.product_brand_layout);

        // Products from a pop shop never show the brand block, even when brand_info is present.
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

        ViewHelper.get(getContext()).id(R.id.ib_brand, R.id.tv_go_band).listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand house page takes priority over brand_link; the SKU info is read again
                // at click time rather than captured.
                if (getSkuInfoBySku().brand_house_info !=null && getSkuInfoBySku().brand_house_info.getId() !=null){
                    ProductBrandHomeActivity.Companion.invokeActivity(getActivity(),getSkuInfoBySku().brand_house_info);
                }else{
                    if (!TextUtils.isEmpty(brandLink)) {
                        WebViewActivity.pushBusUrl(getContext(), brandLink);
                    }
                }
            }
        });

        // The block is hidden only when both icon and description are empty; the click listener
        // above is set either way.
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
        LinearLayout cardLayout = (LinearLayout) findViewById(R.id.ll_card_layout);
        final TextView cardTextView = (TextView) findViewById(R.id.tv_card_desc);
        final SkuInfoVo skuVo = getSkuInfoBySku();

        SkuInfoVo.StoredCardVo storedCard = skuVo.brand_stored_card;

        // A card without a title is treated as no card.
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


        // Coupon and promotion layout is set up whether or not the card is shown.
        onInitCouponPromotionLayout();
    }

    private void doInitComment() {
        final SkuInfoVo skuVo = getSkuInfoBySku();
        List<ProductReviewVo> reviewList = skuVo.review_list;
        findViewById(R.id.ll_comment_layout).setVisibility(View.VISIBLE);

        int lightCount = 0;
        String lightCountStr = skuVo.review_count;
        try {
            // A missing or non-numeric review_count falls back to 0 instead of failing.
            if (lightCountStr != null)
                lightCount = Integer.parseInt(lightCountStr);
        } catch (Exception e) {
            lightCount = 0;
        }

        // A null prod_id becomes "0" so the review list screen always gets an id string.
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
        final SkuInfoVo skuInfoVo = getSkuInfoBySku();
        String commission = "";
        boolean isVertical = false;
        Boolean sharedFlag = skuInfoVo.share_flag;
        if (sharedFlag != null && sharedFlag) {
            final DistributionShareVo distributionVo = skuInfoVo.product_share_vo;
            if (distributionVo != null) {
                // Commission text is built only when sharing is enabled and share data exists; an
                // empty string selects the no-commission branch below.
                commission = "佣金" + distributionVo.getCommission_money() + "元";
            }
            // When the price row is hidden, the commission is shown in the second (vertical)
            // layout instead of the first.
            isVertical = findViewById(R.id.rl_product_price_layout).getVisibility() == View.GONE;
        }
        // Without commission the share button stays in the toolbar and the buy-count label is
        // chosen by page type; with commission tv_product_buy_num_2 is used.
        if (TextUtils.isEmpty(commission)) {
            ViewHelper.get(getContext()).id(R.id.toolbar_share).setVisibility(View.VISIBLE);
            ViewHelper.get(getContext()).id(R.id.ll_commission_radio_layout_1, R.id.ll_commission_radio_layout_2).setVisibility(View.GONE);
            if (launchHelper.isStorePager() && launchHelper.getShopVo() != null) {
                ViewHelper.get(getContext()).id(R.id.tv_product_buy_num,R.id.tv_product_buy_num_2).setVisibility(View.GONE);
                // The buy count is hidden when selling_quantity is empty or "0".
                ViewHelper.get(getContext()).id(R.id.tv_product_buy_num_3).text("已有" + skuInfoVo.selling_quantity + "人购买").setVisibility(!TextUtils.isEmpty(skuInfoVo.selling_quantity) && !"0".equals(skuInfoVo.selling_quantity) ? View.VISIBLE : View.GONE);
            } else {
                ViewHelper.get(getContext()).id(R.id.tv_product_buy_num_2,R.id.tv_product_buy_num_3).setVisibility(View.GONE);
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
                    // Sharing needs a logged-in user; the staff id is attached to the share data
                    // before the dialog opens.
                    if (UserOperation.checkAndLogin(getContext())) {
                        UserVo userVo = TokenOperation.getUser(getContext());
                        if (userVo != null) {
                            distributionVo.setStaff_id(userVo.staff_id);
                        }
                        showDistributionShareDialog(distributionVo);
                    }
                }
            });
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

}
