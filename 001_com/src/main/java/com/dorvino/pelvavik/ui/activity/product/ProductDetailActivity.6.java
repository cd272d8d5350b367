package com.dorvino.pelvavik.ui.activity.product;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.TimeUtils;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CountDownHelper;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.AddressCacheVo;
import com.dorvino.pelvavik.model.AddressSupportVo;
import com.dorvino.pelvavik.model.ProductAddressVo;
import com.dorvino.pelvavik.model.ProductStockVo;
import com.dorvino.pelvavik.ui.activity.homepage.stockaddress.IStockAddressView;
import com.dorvino.pelvavik.ui.activity.order.OrderSelectStoreActivity;
import com.dorvino.pelvavik.ui.fragment.user.UserCouponGetFragment;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.utils.NumberUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.ProductCouponVo;
import com.pelvavik.library.le_library.model.ProductSkillVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener
        , UserLoginStatusHandler
        , BusEventObserver
        , ExtraDataHandler
        , IStockAddressView {

    String sku;
    private ProductLauncherHelper launchHelper;
    private int preSeckill = 1;//预热状态
    private int seckilling = 2;//秒杀中
    private ProductRequestCache requestCache = new ProductRequestCache();

    /**
     * Hides the whole pickup block when the SKU has no address or no support info.
     */
    private void onInitAddressLayout() {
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

        // poi_address and poi_name are concatenated with nulls treated as empty, but a non-empty
        // full address replaces them.
        String address_info = (address.poi_address == null ? "" : address.poi_address)
                + (address.poi_name == null ? "" : address.poi_name);
        if (!TextUtils.isEmpty(address.address)) {
            address_info = address.address;
        }
        // An empty composed address falls back to a prompt asking the user to choose one.
        ViewHelper.get(getContext()).id(R.id.tv_flash_address).text(TextUtils.isEmpty(address_info) ? "请选择收货地址" : address_info);
        // On flash pages the address row is read-only, so no click listener is attached.
        if (launchHelper.isFlashPager()) {
            ViewHelper.get(getContext()).id(R.id.iv_flash_address_more).setVisibility(View.GONE);
        } else {
            ViewHelper.get(getContext()).id(R.id.ll_address_info_layout).listener(v -> {
                if (UserOperation.checkAndLogin(getContext())) {
                    // A missing address id is sent as 0.
                    requestAddressList(addressId == null ? 0 : addressId);
                }
            });
        }

        // Each service flag is on only when the value is exactly 1; null or other values show the
        // unavailable icon and tertiary colour.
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
        // The postage detail opens only when lightning delivery is supported, even though the row
        // is visible whenever freight_desc is set.
        ViewHelper.get(getContext()).id(R.id.ll_flash_postage_layout).listener(v -> {
            if (api_lightning_support == 1) {
                openPostageLayout(freightList);
            }
        });
        ViewHelper.get(getContext()).id(R.id.iv_postage_more).setVisibility(api_lightning_support == 1 ? View.VISIBLE : View.GONE);
        // Flash pages always hide the postage arrow, overriding the line above.
        if (launchHelper.isFlashPager()) {
            ViewHelper.get(getContext()).id(R.id.iv_postage_more).setVisibility(View.GONE);
        }
    }

    private void onInitCloseStockLayout() {
        findViewById(R.id.rl_total_stock_layout).setVisibility(View.GONE);
        findViewById(R.id.rl_store_stock_layout).setVisibility(View.GONE);
    }

    /**
     * 初始化赠券、满减等
     */
    private void onInitCouponPromotionLayout() {
        LinearLayout couponLayout = (LinearLayout) findViewById(R.id.ll_coupon_promotion_layout);
        boolean isHidden = true;
        // The coupon/promotion container is shown only if at least one child is visible; with no
        // children it is hidden.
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
        View seckillView = null;
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        // A non-empty recruit_sale means the SKU is in recruitment, which takes priority over
        // seckill and shows no sale-type panel.
        if (!TextUtils.isEmpty(skuInfoVo.recruit_sale)) {//招募中
            return;
        }
        // Submit statuses 3 to 6 suppress the seckill panel entirely, before the seckill data is
        // even read.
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
        // Preheat that starts more than one day after server time shows no countdown panel; 24h in
        // millis is 86,400,000, computed in long to avoid int overflow.
        if (seckillType == preSeckill && preTime - remoteTime > 1000l * 60 * 60 * 24) {
            return;//预热倒计时大于一天
        }
        // A seckill whose end passed more than one day ago shows nothing; the 1000l literal keeps
        // the product in long arithmetic.
        if (seckillType == seckilling && remoteTime - overTime > 1000l * 60 * 60 * 24) {
            return;//秒杀结束超过一天
        }
        //进行UI展示
        long counter = 0;
        TextView timeTV = null;
        ViewGroup container = (ViewGroup) findViewById(R.id.fl_sale_type_content);
        // The container is shared with the special-price panel, so old children are removed before
        // inflating a new one.
        if (container.getChildCount() > 0) container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        switch (seckillType) {
            case 1:
                seckillView = inflater.inflate(R.layout.view_product_detail_type_notice_layout, null);
                timeTV = (TextView) seckillView.findViewById(R.id.tv_pre_time);
                TextView priceTV = (TextView) seckillView.findViewById(2131299644);
                CharSequence priceSp = PriceUtils.trans2Span(PriceUtils.getPrice(skillVo.skill_price), 16, 31, 16);
                priceTV.setText(priceSp);
                SimpleDateFormat f = new SimpleDateFormat("MM月dd日 HH:mm:ss开抢");
                TextView preTV = (TextView) seckillView.findViewById(2131299459);
                preTV.setText(f.format(new Date(preTime)));
                // Preheat counts down to the start, e.g. start 10:00:00 and server 09:59:00 gives
                // 60,000 ms.
                counter = preTime - remoteTime;
                break;
            case 2:
                seckillView = inflater.inflate(R.layout.view_product_detail_type_seckill_layout, null);
                timeTV = (TextView) seckillView.findViewById(R.id.tv_time_post);

                TextView seckillPriceTV = (TextView) seckillView.findViewById(2131299644);
                CharSequence seckillPriceSp = PriceUtils.trans2Span(PriceUtils.getPrice(skillVo.skill_price), 16, 31, 16);
                seckillPriceTV.setText(seckillPriceSp);

                TextView listPrice = (TextView) seckillView.findViewById(R.id.tv_list_price_seckill);
                listPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                listPrice.setText(PriceUtils.getPrice(skillVo.list_price + ""));

                TextView billNum = (TextView) seckillView.findViewById(2131299459);
                // A sold count of empty or "0" hides the buyer line rather than showing zero
                // buyers.
                if (TextUtils.isEmpty(skuInfoVo.selling_quantity) || "0".equals(skuInfoVo.selling_quantity)) {
                    billNum.setVisibility(View.GONE);
                } else {
                    billNum.setText("已" + skuInfoVo.selling_quantity + "人购买");
                    billNum.setVisibility(View.VISIBLE);
                }
                // During seckill the countdown runs to the end time instead of the start.
                counter = overTime - remoteTime;
                seckillView.findViewById(R.id.ll_exclusive_price_layout).setVisibility(TextUtils.isEmpty(skuInfoVo.vip_price) ? View.GONE : View.VISIBLE);
                TextView exclusivePriceTv = (TextView) seckillView.findViewById(R.id.tv_exclusive_price);
                exclusivePriceTv.setText(skuInfoVo.vip_price);
                break;
        }
        // During seckill the normal price row is hidden because the seckill panel shows its own
        // price; the row stays visible for preheat and any other type.
        ViewHelper.get(this).id(R.id.rl_product_price_layout).setVisibility(seckillType == 2 ? View.GONE : View.VISIBLE); //秒杀时隐藏价格

        // The panel is attached only when a countdown exists; with counter 0 (start or end equal
        // to server time) or an unknown seckillType, the container is cleared but left without a
        // view.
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
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        if (!TextUtils.isEmpty(skuInfoVo.recruit_sale)) {//招募中
            return;
        }
        // A null special_tag counts as false, so the panel shows only when the server sends true.
        if (skuInfoVo.special_tag != null && skuInfoVo.special_tag) {
            ViewGroup container = (ViewGroup) findViewById(R.id.fl_sale_type_content);
            if (container.getChildCount() > 0)
                container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            // The normal price row is hidden because the special panel shows sale_price itself.
            ViewHelper.get(this).id(R.id.rl_product_price_layout).setVisibility(View.GONE);
            View specialView = inflater.inflate(R.layout.view_product_detail_type_special_layout, null);

            TextView selling_quantity_tv = (TextView) specialView.findViewById(R.id.tv_selling_quantity);
            if (TextUtils.isEmpty(skuInfoVo.selling_quantity) || "0".equals(skuInfoVo.selling_quantity)) {
                selling_quantity_tv.setVisibility(View.GONE);
            } else {
                selling_quantity_tv.setText("已" + skuInfoVo.selling_quantity + "人购买");
                selling_quantity_tv.setVisibility(View.VISIBLE);
            }


            TextView priceTV = (TextView) specialView.findViewById(2131299644);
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
        SkuInfoVo skuInfoVo = getSkuInfoBySku();
        ProductStockVo stockVo = skuInfoVo.product_stock;
        final String stock_info;//快递和自提合并的库存字段
        Integer areaId = null;
        String areaName = null;
        // Flash and store pages never show stock, so stock data is dropped and every stock string
        // stays empty.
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
            // The two descriptions are joined with ";" only when both are present, e.g. "A" and
            // "B" give "A;B", while "A" and "" give "A".
            stock_info = !TextUtils.isEmpty(storeStock) && !TextUtils.isEmpty(expressStock) ? (storeStock + ";" + expressStock) : (storeStock + expressStock);
        } else {
            stock_info = "";
        }

        // A null is_textiles counts as non-textile; textile pages keep the stock block visible
        // even with no stock text so size and colour can be chosen.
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
            // Express stock row is hidden whenever its text is empty, overriding the visibility
            // set just above.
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

            // Copies into effectively-final locals so the click lambda can capture them.
            final Integer regionId = areaId;
            final String region_name = areaName;
            ViewHelper.get(this).id(R.id.rl_store_stock_layout).listener(v -> {

                OrderSelectStoreActivity.invokeActivity(getContext(),
                        1,
                        sku, regionId, region_name);
            });

            // For textile pages the stock rows stay hidden until both selections are made.
            if (isStandPager && !isBothChecked()) {//未选择完毕，先不展示
                onInitCloseStockLayout();
            }
        }
    }


    /**
     * 处理地址选择完毕的事件
     */
    private void onSendAddressLayoutItemClickCallback(AddressVo addressVo) {
        AddressCacheVo addressCacheVo = new AddressCacheVo();
        // The cache keeps the address id as an int parsed from the string id.
        addressCacheVo.addressId = NumberUtil.str2Int(addressVo.address_id);
        addressCacheVo.poi_name = addressVo.poi_name;
        addressCacheVo.poi_address = addressVo.add_detail;
        addressCacheVo.city_id = addressVo.city_id;
        addressCacheVo.latitude = addressVo.latitude;
        addressCacheVo.longitude = addressVo.longitude;
        requestCache.setAddressCacheVo(addressCacheVo);

        // Reloads all data after the cache is set, so the new address drives the next requests.
        requestAllDataNeedCleanAddressCache();
    }

    private void onShoppingCartEvent(String proAlias, int productNum) {
        AppTrackUtils.trackAddCart(getContext(), proAlias, productNum);
    }

    private void openCouponLayer() {
        ArrayList<ProductCouponVo> couponVoList = getSkuInfoBySku().merge_coupon_list;

        UserCouponGetFragment dialogFragment = new UserCouponGetFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("BUNDLE_COUPON_LIST", couponVoList);
        dialogFragment.setArguments(args);
        // Promotion type is 2 on flash pages, 5 on store pages, 1 otherwise; flash takes
        // precedence.
        int promotionType = launchHelper.isFlashPager() ? 2 : launchHelper.isStorePager() ? 5 : 1;
        dialogFragment.setPromotionType(promotionType);

        dialogFragment.setOnCouponGetCallback(new UserCouponGetFragment.CouponGetCallback() {
            @Override
            public void onUserGet(@NotNull List<ProductCouponVo> data) {
                // Claimed coupons replace the SKU's coupon list so reopening the layer reflects
                // them; the cast assumes the callback passes an ArrayList.
                getSkuInfoBySku().merge_coupon_list = (ArrayList<ProductCouponVo>) data;
            }
        });

        dialogFragment.show(getSupportFragmentManager(), "coupon_list");
    }

}
