/*
 * Builds the product section of the order-submit screen and writes the user's choices back into
 * the outgoing requests. initView must run first to bind every view from the inflated root.
 * initProduct then stores both requests and fills, in order, the own-store product list and
 * header, one block per merchant group, and the strip of gifted coupons, all from the same
 * RefreshOrderInfo. Product rows are inflated one per item, or handed to OrderProductMoreView when
 * a list has more than one item. Each merchant group's preselected coupon is written into both
 * requests, and getProductRecombinationData later reads remark text back out of the rows to build
 * the submission list.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.view.dialog.LeDialog;
import com.dorvino.pelvavik.model.FreightVo;
import com.dorvino.pelvavik.model.RefreshOrderBaseInfo;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.dorvino.pelvavik.model.request.RefreshOrderTrueRequest;
import com.dorvino.pelvavik.model.request.SubmitOrderRequest;
import com.dorvino.pelvavik.ui.activity.order.SelectCouponActivity;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.SelectCouponVo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One instance is reused across refreshes: each list field is cleared and refilled rather than
 * replaced, and the view fields bound in initView are updated in place.
 */
@SuppressWarnings("deprecation")
public class SubmitOrderProduct {

    /**
     * Header titles chosen by setLeHead: index 0 when globalBuy is true, index 1 otherwise. A
     * store name can then override either one.
     */
    private final String[] productHeadTitle = {"全球购","乐商城"};
    /**
     * Cast to Activity in setLeHead and to OrderSubmitBaseActivity when a merchant coupon row is
     * clicked, so it must be an activity of that type.
     */
    private Context context;
    /**
     * Shared with the caller; setPopCouponRequestData edits its use_coupon_info_list in place. It
     * must be set by initProduct before any merchant group is shown.
     */
    private SubmitOrderRequest mSubmitOrderRequest;

    /**
     * Entry type passed to initProduct; a value of 2 hides the own-store freight row.
     */
    private int intentType;

    private RelativeLayout productHeadLayout;

    private RelativeLayout productLeLayout;
    /**
     * Container for own-store product rows; getProductRecombinationData pairs its children with
     * productData by position.
     */
    private LinearLayout productListView;
    /**
     * Holds one inflated block per merchant group, added in group order.
     */
    private LinearLayout productListViewPOP;
    private TextView productListHeadTitle;
    private TextView productListHeadTips;
    /**
     * Refresh request kept in step with mSubmitOrderRequest; both receive the same coupon
     * selection.
     */
    private RefreshOrderTrueRequest mRefreshOrderRequest;

    /**
     * Also forces the store-name header, but without the store link icon.
     */
    private boolean isScanCode; //新版本框中的商品 背景色不同

    private RelativeLayout productSendCouponsLayout;
    private LinearLayout productSendCouponsList;
    /**
     * Gifted coupons from the latest refresh; the dialog reads this list at click time.
     */
    private List<RefreshOrderInfo.SendCouponsVo> couponList;

    private TextView tvShopPromotionPrice;
    private TextView tvShopFreightPrice;
    private TextView tvShopTaxation;

    private RelativeLayout layoutLePromotion;
    private RelativeLayout layoutLeFreight;
    private RelativeLayout layoutLeTaxation;

    private LinearLayout productListHeadLayoutTips;

    /**
     * The same instance is returned on every call, so a later call clears and refills the list a
     * caller already holds.
     */
    private List<RefreshCartsInfo> productList;//重组数据

    /**
     * Merchant SKUs from all groups, flattened in group order; cleared when a refresh has no
     * merchant groups.
     */
    public List<RefreshCartsInfo> productPopData;
    /**
     * Own-store SKUs followed by the SKUs of every zero group, in that order.
     */
    private List<RefreshCartsInfo> productData;//乐天堂商品

    /**
     * Returns the internal list itself, so a caller's changes to it show up here.
     */
    public List<RefreshCartsInfo> getLyProductList() {
        return productData;
    }

    private SubmitOrderView submitOrderView;

    /**
     * Only stores the context; initView must still be called before any other method.
     */
    public SubmitOrderProduct(Context context) {
        this.context = context;
    }

    /**
     * Delegates, so it has the same side effects: remarks are copied out of the rows and the
     * shared result list is rebuilt.
     */
    public List<RefreshCartsInfo> getProductData() {
        return getProductRecombinationData();
    }

    /**
     * 获取 order submit productList
     */
    public List<RefreshCartsInfo> getProductRecombinationData() {
        // Reused instead of reallocated, matching how the other list fields are handled.
        if (productList == null) {
            productList = new ArrayList<>();
        } else {
            productList.clear();
        }
        // Copies each row's trimmed remark into the productData entry at the same position, taking
        // child i of productListView as the row for item i. A child without an EditText under that
        // id is skipped, and its item's remark keeps its old value.
        if(productData != null) {
            for (int i = 0; i < productListView.getChildCount(); i++) {
                View child = productListView.getChildAt(i).findViewById(R.id.et_product_remarks);
                if (child instanceof EditText) {
                    EditText etRemarks = (EditText) child;
                    productData.get(i).remark = etRemarks.getText().toString().trim();
                }
            }
            // Own-store items always come before merchant items in the result.
            productList.addAll(productData);
        }

        if(productPopData != null){//商户商品
            productList.addAll(productPopData);
        }

        // Example: two own-store items and three merchant items give five entries, with the two
        // own-store items first.
        return productList;
    }

    /**
     * Must run before initProduct, because every setter dereferences the fields bound here without
     * null checks.
     */
    public void initView(View rootView,boolean isScanCode) {
        this.isScanCode = isScanCode;
        productLeLayout = (RelativeLayout) rootView.findViewById(R.id.ll_order_submit_product);
        productListView = (LinearLayout) rootView.findViewById(R.id.lv_order_submit_product);
        productHeadLayout = (RelativeLayout) rootView.findViewById(R.id.ll_order_submit_product_head);
        productListHeadLayoutTips = (LinearLayout) rootView.findViewById(R.id.ll_order_submit_product_list_head);
        productListHeadTitle = (TextView) rootView.findViewById(R.id.tv_order_submit_product_head_title);
        productListHeadTips = (TextView) rootView.findViewById(R.id.tv_head_tips);
        tvShopPromotionPrice = (TextView) rootView.findViewById(R.id.tv_order_submit_promotion_price);
        tvShopFreightPrice = (TextView) rootView.findViewById(R.id.tv_order_submit_freight_price); //装卸费
        tvShopTaxation = (TextView) rootView.findViewById(R.id.tv_order_submit_taxation_price); //商品税额

        layoutLePromotion = (RelativeLayout) rootView.findViewById(R.id.ll_order_submit_le_promotion);
        layoutLeFreight = (RelativeLayout) rootView.findViewById(R.id.ll_order_submit_le_freight);
        layoutLeTaxation = (RelativeLayout) rootView.findViewById(R.id.ll_order_submit_le_taxation);
        productListViewPOP = (LinearLayout) rootView.findViewById(R.id.ll_order_submit_pop);

        productSendCouponsLayout = (RelativeLayout) rootView.findViewById(R.id.ll_order_submit_send_coupons);
        productSendCouponsList = (LinearLayout) rootView.findViewById(R.id.ll_order_submit_send_coupons_list);

        // Created once per initView; the freight-row listeners use it to open the freight details.
        submitOrderView = new SubmitOrderView(context);

    }

    /**
     * Can be called again on each refresh. The requests are stored first because setPopProduct
     * writes each group's coupon into them. setLeProduct must fill productData before any remark
     * is read back.
     */
    public void initProduct(RefreshOrderInfo refreshOrderInfo, boolean globalBuy, int intentType, SubmitOrderRequest submitOrderRequest, RefreshOrderTrueRequest refreshOrderTrueRequest) {
        this.intentType = intentType;
        this.mSubmitOrderRequest = submitOrderRequest;
        this.mRefreshOrderRequest = refreshOrderTrueRequest;
        setLeProduct(refreshOrderInfo, globalBuy);
        setPopProduct(refreshOrderInfo, globalBuy);
        setCoupons(refreshOrderInfo);
    }

    /**
     * Rebuilds the label strip and rebinds the dialog listener from the gifted coupons in this
     * refresh.
     */
    private void setCoupons(RefreshOrderInfo refreshOrderInfo) {
        if (couponList == null) {
            couponList = new ArrayList<>();
        } else {
            couponList.clear();
        }
        // A null or empty send_coupons hides the section and leaves couponList empty, so no labels
        // are built.
        if(refreshOrderInfo.send_coupons != null && refreshOrderInfo.send_coupons.size() > 0){
            productSendCouponsLayout.setVisibility(View.VISIBLE);
            couponList.addAll(refreshOrderInfo.send_coupons);
        } else{
            productSendCouponsLayout.setVisibility(View.GONE);
        }

        // Cleared first so that repeated refreshes do not stack old labels.
        productSendCouponsList.removeAllViews();
        // Each label uses 10sp white text on the coupon background, with 6dp horizontal padding
        // and a 4dp left margin.
        for(int i = 0; i < couponList.size(); i++){
            TextView tv = new TextView(context);
            tv.setText(couponList.get(i).title);
            tv.setBackgroundResource(R.drawable.product_label_coupon);
            tv.setTextColor(context.getResources().getColor(R.color.le_color_text_white));
            tv.setTextSize(10);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(ViewUtil.dip2px(context, 6), 0,ViewUtil.dip2px(context, 6),0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ViewUtil.dip2px(context, 4), 0, 0, 0);
            tv.setLayoutParams(layoutParams);
            productSendCouponsList.addView(tv);
        }
        // The listener reads couponList when clicked, not when set, so the dialog shows the gifts
        // from the latest refresh.
        productSendCouponsLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                new LeDialog.Builder(context)
                        .setGravity(Gravity.BOTTOM)
                        .show(new LeDialog.UiBuilder() {
                            @Override
                            public int onLayoutInflate() {
                                return R.layout.dialog_submit_coupon_layout;
                            }

                            @Override
                            public void onViewCreated(@NotNull final Dialog dialog, @NotNull View view) {
                                // Touching outside closes the bottom sheet, and so does the close
                                // view.
                                dialog.setCanceledOnTouchOutside(true);
                                LinearLayout couponLayout = (LinearLayout) view.findViewById(R.id.coupon_layout);
                                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                // The sheet gets one inflated row per gifted coupon, with its tag,
                                // count and description.
                                couponLayout.removeAllViews();
                                for(int i = 0; i < couponList.size(); i++){
                                    View promotionView = View.inflate(context, R.layout.item_coupon_promotion_layout, null);
                                    TextView tag = (TextView) promotionView.findViewById(R.id.tag);
                                    tag.setText(couponList.get(i).tag);

                                    TextView count = (TextView) promotionView.findViewById(R.id.count);
                                    TextView content = (TextView) promotionView.findViewById(R.id.content);
                                    TextView more = (TextView) promotionView.findViewById(R.id.more);
                                    more.setVisibility(View.GONE);
                                    // The count appears only when num is above 1: num 3 shows x3,
                                    // while num 1 hides the count.
                                    if(couponList.get(i).num > 1)
                                        count.setText("x" + couponList.get(i).num);
                                    else
                                        count.setVisibility(View.GONE);
                                    content.setText(couponList.get(i).coupon_desc);
                                    couponLayout.addView(promotionView);
                                }
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sets the own-store header title, the prompt line and the fee rows from refreshOrderInfo.ly.
     */
    private void setLeHead(RefreshOrderInfo refreshOrderInfo, boolean globalBuy){
        productListHeadTitle.setText(globalBuy ? productHeadTitle[0] : productHeadTitle[1]);
        //从门店进入提示来源门店
        String fromPager = ((Activity)context).getIntent().getStringExtra("INTENT_PAGER_FROM_BUNDLE");
        // Entry from a store, or scan mode, shows the store name. Any other entry clears the
        // compound drawable.
        if ((fromPager != null && fromPager.equals("PAGER_FROM_STORE")) || isScanCode) {
            //判断当前是否在门店
            GetOrderShopsResponse.OrderStoreVo shopInfo = refreshOrderInfo.shop_info;
            // Expects shop_info to be non-null on this path. An empty shop name keeps the title
            // that was chosen from globalBuy.
            if (!TextUtils.isEmpty(shopInfo.shop_name)) {
                productListHeadTitle.setText(shopInfo.shop_name);
                // The store link icon is shown only for store entry, never in scan mode.
                if (!isScanCode) {
                    productListHeadTitle.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.store_link_icon_order), null, null, null);
                }
            }
        } else {
            productListHeadTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The prompt row is hidden when product_prompt_info is null or empty, and its text is then
        // set to the empty string.
        productListHeadLayoutTips.setVisibility(TextUtils.isEmpty(refreshOrderInfo.product_prompt_info) ? View.GONE : View.VISIBLE);
        productListHeadTips.setText(TextUtils.isEmpty(refreshOrderInfo.product_prompt_info) ? "" : refreshOrderInfo.product_prompt_info);

        // When ly is null, the fee rows and their listeners keep whatever state an earlier refresh
        // gave them.
        RefreshOrderBaseInfo ly = refreshOrderInfo.ly;
        if(ly != null) {
            tvShopPromotionPrice.setText(TextUtils.isEmpty(ly.shop_promotion) ? "" : ly.shop_promotion);
            layoutLePromotion.setVisibility(TextUtils.isEmpty(ly.shop_promotion) ? View.GONE : View.VISIBLE);

            tvShopFreightPrice.setText(TextUtils.isEmpty(ly.shop_freight) ? "" : ly.shop_freight);
            // Example: intentType 2 hides the row even when shop_freight has text. Any other type
            // shows it whenever shop_freight is non-empty.
            layoutLeFreight.setVisibility(intentType == 2 || TextUtils.isEmpty(ly.shop_freight) ? View.GONE : View.VISIBLE);
            // The listener is attached even when the row is hidden.
            setOnClickFreight(layoutLeFreight,refreshOrderInfo.freight_list);

            tvShopTaxation.setText(TextUtils.isEmpty(ly.shop_taxation) ? "" : ly.shop_taxation);
            layoutLeTaxation.setVisibility(TextUtils.isEmpty(ly.shop_taxation) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Collects own-store SKUs and zero-group SKUs into productData, builds their rows, then fills
     * the header.
     */
    private void setLeProduct(RefreshOrderInfo refreshOrderInfo, boolean globalBuy) {
        if (productData == null) {
            productData = new ArrayList<>();
        } else {
            productData.clear();
        }
        RefreshOrderBaseInfo ly = refreshOrderInfo.ly;
        // A null or empty ly.skulist adds nothing. The zero groups below are still appended.
        if(ly != null && ly.skulist != null && ly.skulist.length > 0)
            productData.addAll(Arrays.asList(ly.skulist));
        // Each zero group is expected to carry a non-null skulist, since Arrays.asList is given
        // each array directly.
        if (refreshOrderInfo.zero != null && refreshOrderInfo.zero.group_zeros != null && refreshOrderInfo.zero.group_zeros.length > 0) {
            for (int i = 0; i < refreshOrderInfo.zero.group_zeros.length; i++) {
                productData.addAll(Arrays.asList(refreshOrderInfo.zero.group_zeros[i].skulist));
            }
        }
        // The whole own-store section hides when both sources are empty.
        productLeLayout.setVisibility(productData.size() == 0 ? View.GONE : View.VISIBLE);
        // Rows are built before the header, and the header step reads only refreshOrderInfo.
        setProduct(refreshOrderInfo, productListView, productData, globalBuy);
        setLeHead(refreshOrderInfo, globalBuy);
    }

    /**
     * The freight list is captured when the listener is set, so a click shows that refresh's list.
     */
    private void setOnClickFreight(RelativeLayout layoutLeFreight, final List<FreightVo> freightList){
        layoutLeFreight.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Guards against the view helper not being created, which happens only if initView
                // did not run.
                if(submitOrderView != null) {
                    submitOrderView.openFreightLayout(freightList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Builds one block per merchant group, each with its own coupon row, fee rows and product
     * rows, and appends every group's SKUs to productPopData.
     */
    private void setPopProduct(RefreshOrderInfo refreshOrderInfo, boolean globalBuy) {
        // When there are no merchant groups, productPopData is cleared before the method returns,
        // so items from a previous refresh are not merged into getProductRecombinationData.
        if (refreshOrderInfo.pop == null || refreshOrderInfo.pop.group_pops == null || refreshOrderInfo.pop.group_pops.length <= 0) {
            if (productPopData != null) {
                productPopData.clear();
            }
            productListViewPOP.setVisibility(View.GONE);
            return;
        }
        // Shown before the list and container are reset, so a refresh replaces the old blocks with
        // the new ones.
        productListViewPOP.setVisibility(View.VISIBLE);

        if (productPopData == null) {
            productPopData = new ArrayList<>();
        } else {
            productPopData.clear();
        }

        // Cleared first; without this, blocks from earlier refreshes would remain alongside the
        // new ones.
        productListViewPOP.removeAllViews();
        for (int i = 0; i < refreshOrderInfo.pop.group_pops.length; i++) {
            final View popView = ViewGroup.inflate(context, R.layout.view_order_submit_product_pop_layout, null);
            // Coupon lists are rebuilt for each group, so every block's picker gets its own split
            // between usable and unusable.
            List<Coupon> tempUsableList = new ArrayList<>();
            List<Coupon> tempUnusableList = new ArrayList<>();
            //系统对应商家的优惠券
            if (refreshOrderInfo.pop_useable_list != null && !refreshOrderInfo.pop_useable_list.isEmpty()) {
                for (Coupon listCoupon : refreshOrderInfo.pop_useable_list) {
                    // A merchant coupon counts as usable only in the group whose shop_id matches
                    // its pop_shop_id. Example: with groups 11 and 12, a coupon for shop 12 is
                    // usable in group 12 and unusable in group 11.
                    if (refreshOrderInfo.pop.group_pops[i].shop_id == listCoupon.pop_shop_id) {
                        tempUsableList.add(listCoupon);
                    } else {
                        tempUnusableList.add(listCoupon);
                    }
                }
            }
            //商家的不可用优惠券
            if (refreshOrderInfo.pop_un_useable_list != null && !refreshOrderInfo.pop_un_useable_list.isEmpty()) {
                // All coupons in pop_un_useable_list are marked unusable in every group.
                tempUnusableList.addAll(refreshOrderInfo.pop_un_useable_list);
            }
            //系统普通优惠券 不可用优惠券
            List<Coupon> useAbleList = refreshOrderInfo.useable_list;
            if (useAbleList != null) {
                // General coupons, usable or not, go only to the unusable list here, so a merchant
                // group's picker shows them as unusable.
                tempUnusableList.addAll(useAbleList);
            }
            List<Coupon> un_useable_list = refreshOrderInfo.un_useable_list;
            if (un_useable_list != null) {
                tempUnusableList.addAll(un_useable_list);
            }
            // May be null; in that case no coupon is preselected, and nothing is written to the
            // requests for this group.
            final Coupon coupon = refreshOrderInfo.pop.group_pops[i].coupons; //某个商家的对应的可用的指定优惠券
            RelativeLayout popLayout = (RelativeLayout) popView.findViewById(R.id.rl_pop_coupon);
            TextView submit_coupon_tips = (TextView) popView.findViewById(R.id.tv_submit_coupon_tips);

            TextView coupons_value = (TextView) popView.findViewById(R.id.ordsub_tv_coupons_value);
            TextView best_text = (TextView) popView.findViewById(R.id.best_text);
            TextView coupons_status = (TextView) popView.findViewById(R.id.ordsub_tv_coupons_status);

            // Shows the count of matching coupons, for example 2 when two coupons match this shop.
            // With no matches, the status says none are available and the value text is hidden.
            if (tempUsableList.size() > 0) {//可用 并且 无最优的
                Formatter fmt = new Formatter();
                fmt.format("%d张可用", tempUsableList.size());
                coupons_status.setText(fmt.toString());
                coupons_status.setTextColor(context.getResources().getColor(R.color.le_color_text_accent));
            } else {
                coupons_status.setTextColor(context.getResources().getColor(R.color.le_color_text_primary));
                coupons_status.setText("无可用");
                coupons_value.setVisibility(View.GONE);
            }
            // No preselected coupon hides both the value and the selected-coupon badge.
            if (coupon == null) {
                coupons_value.setVisibility(View.GONE);
                best_text.setVisibility(View.GONE);
            } else {
                String value = "";
                if (!TextUtils.isEmpty(coupon.value)) {
                    // A discount coupon (coupon_type 0 with coupon_value_type 2) shows its raw
                    // value in grey. Any other coupon shows a minus sign and the formatted price
                    // in orange.
                    if (coupon.coupon_type == 0 && coupon.coupon_value_type == 2) {//打折券
                        value = coupon.value;
                        coupons_value.setTextColor(Color.parseColor("#333333"));
                    } else {
                        value = "-" + PriceUtils.getPrice(coupon.value);
                        coupons_value.setTextColor(Color.parseColor("#ff5000"));
                    }
                }
                // When a value will be shown, the status text is cleared so the value takes its
                // place.
                if (!TextUtils.isEmpty(value)) {
                    coupons_status.setText("");
                }
                // Records the preselected coupon in both requests with use flag "0", so promotion
                // for that entry follows the inverse of coupon.exclusion.
                setPopCouponRequestData(coupon, "0");

                // Made visible even when value is empty, which undoes the hiding done in the
                // no-usable-coupon branch.
                coupons_value.setVisibility(View.VISIBLE);
                coupons_value.setText(value);
                if (!TextUtils.isEmpty(coupon.limit_message)) {
                    submit_coupon_tips.setText(coupon.limit_message);
                    submit_coupon_tips.setVisibility(View.VISIBLE);
                } else {
                    submit_coupon_tips.setVisibility(View.GONE);
                }

                // The badge says whether the coupon is the recommended one or a single coupon the
                // user has selected.
                if (coupon.recommend_coupon) {
                    best_text.setText("已选推荐优惠");
                } else {
                    best_text.setText("已选1张");
                }
                best_text.setVisibility(View.VISIBLE);
            }
            // Copied into final locals so the click listener can capture this group's lists.
            final List<Coupon> finalTempUsableList = tempUsableList;
            final List<Coupon> finalTempUnusableList = tempUnusableList;
            popLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The selected id and amount are passed only when a coupon is preselected.
                    // Both lists are ArrayList instances, so the Serializable cast holds.
                    Intent intent = new Intent(context, SelectCouponActivity.class);
                    if (coupon != null) {
                        intent.putExtra("selected_coupon_id", coupon.coupon_id);
                        intent.putExtra("selectedCouponMoney", coupon.value);
                    }
                    intent.putExtra("jump_coupon", "select");
                    intent.putExtra("coupon_detail", (Serializable) finalTempUsableList);
                    intent.putExtra("un_coupon_detail", (Serializable) finalTempUnusableList);
                    ((OrderSubmitBaseActivity) context).pushActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView title = (TextView) popView.findViewById(R.id.tv_order_submit_product_pop_head_title);
            TextView promotionPrice = (TextView) popView.findViewById(R.id.tv_order_submit_promotion_price);
            TextView freightPrice = (TextView) popView.findViewById(R.id.tv_order_submit_freight_price);
            TextView taxationPrice = (TextView) popView.findViewById(R.id.tv_order_submit_taxation_price);
            LinearLayout productLayout = (LinearLayout) popView.findViewById(R.id.lv_order_submit_product_pop);
            RelativeLayout promotionLayout = (RelativeLayout) popView.findViewById(R.id.ll_order_submit_pop_promotion);
            RelativeLayout freightLayout = (RelativeLayout) popView.findViewById(R.id.ll_order_submit_pop_freight);
            RelativeLayout taxationLayout = (RelativeLayout) popView.findViewById(R.id.ll_order_submit_pop_taxation);

            // Fee rows follow the same rule as the own-store header: each row hides when its text
            // is null or empty.
            RefreshOrderBaseInfo baseInfo = refreshOrderInfo.pop.group_pops[i];
            title.setText(TextUtils.isEmpty(baseInfo.shop_name) ? "" : baseInfo.shop_name);
            promotionPrice.setText(TextUtils.isEmpty(baseInfo.shop_promotion) ? "" : baseInfo.shop_promotion);
            freightPrice.setText(TextUtils.isEmpty(baseInfo.shop_freight) ? "" : baseInfo.shop_freight);
            promotionLayout.setVisibility(TextUtils.isEmpty(baseInfo.shop_promotion) ? View.GONE : View.VISIBLE);
            freightLayout.setVisibility(TextUtils.isEmpty(baseInfo.shop_freight) ? View.GONE : View.VISIBLE);
            taxationPrice.setText(TextUtils.isEmpty(baseInfo.shop_taxation) ? "" : baseInfo.shop_taxation);
            taxationLayout.setVisibility(TextUtils.isEmpty(baseInfo.shop_taxation) ? View.GONE : View.VISIBLE);
            //装卸费
            setOnClickFreight(freightLayout,refreshOrderInfo.freight_list);
            // Passes a fresh list so the rows for this group are built from a copy, separate from
            // productPopData.
            setProduct(refreshOrderInfo, productLayout, new ArrayList<>(Arrays.asList(baseInfo.skulist)), globalBuy);
            // Added at index i, which keeps the blocks in the same order as group_pops.
            productListViewPOP.addView(popView, i);
            // This group's SKUs are appended after its rows are built, which keeps productPopData
            // in group order.
            productPopData.addAll(Arrays.asList(baseInfo.skulist));
        }
    }

    /**
     * A list of more than one item becomes a single OrderProductMoreView. An empty list leaves the
     * container empty. Exactly one item gets a full row with price, tags and remark box.
     */
    private void setProduct(RefreshOrderInfo refreshOrderInfo, LinearLayout lv, List<RefreshCartsInfo> cart, boolean globalBuy) {
        lv.removeAllViews();
        if (cart.size() > 1) {
            // The last argument is true when is_open_le_vip is 0, matching the icon choice made
            // for single rows below.
            View view = new OrderProductMoreView(context).onInitLayout(cart, globalBuy, isScanCode,refreshOrderInfo.is_open_le_vip == 0);//开通乐会员在订单商品右角显示乐会员标签
            lv.addView(view);
            return;
        }

        // After the early return, this loop runs at most once.
        for (int i = 0; i < cart.size(); i++) {
            View productItemView = ViewGroup.inflate(context, R.layout.adapter_order_submit_product_item, null);
            RelativeLayout product_item_layout = ViewHolder.get(productItemView, R.id.order_submit_product_item_layout);
            ImageView productPhoto = ViewHolder.get(productItemView, R.id.iv_order_submit_product_photo);
            ImageView tv_order_submit_product_icon = ViewHolder.get(productItemView, R.id.tv_order_submit_product_icon);
            TextView productName = ViewHolder.get(productItemView, R.id.tv_order_submit_product_name);

            TextView productDesc = ViewHolder.get(productItemView, R.id.tv_order_submit_product_desc);
            TextView productPrice = ViewHolder.get(productItemView, R.id.tv_order_submit_product_price);
            TextView tv_order_submit_product_quantity = ViewHolder.get(productItemView, R.id.tv_order_submit_product_quantity);
            LinearLayout ll_order_submit_product_remarks = ViewHolder.get(productItemView, R.id.ll_order_submit_product_remarks);
            EditText et_product_remarks = ViewHolder.get(productItemView, R.id.et_product_remarks);
            ImageView iv_product_vip = ViewHolder.get(productItemView, R.id.image_order_submit_product_vip);

            TextView tv_order_submit_product_status = ViewHolder.get(productItemView, R.id.tv_order_submit_product_status);
            LinearLayout ll_exchange_price_layout = ViewHolder.get(productItemView, R.id.ll_exchange_price_layout);
            TextView tv_exchange_price_value = ViewHolder.get(productItemView, R.id.tv_exchange_price);//换购价 金额

            TextView tv_order_submit_product_svip_price = ViewHolder.get(productItemView, R.id.tv_order_submit_product_svip_price);
            //图标

            tv_order_submit_product_icon.setVisibility(View.GONE);
            // Scan mode uses a white row background; otherwise the row uses the light grey
            // background.
            product_item_layout.setBackgroundColor(isScanCode ? context.getResources().getColor(R.color.le_color_white) : context.getResources().getColor(R.color.le_color_bg_gray_light_1));

            final RefreshCartsInfo cartsInfo = cart.get(i);

            // The cash-back line hides when vip_return_cash_info is null or empty.
            tv_order_submit_product_svip_price.setVisibility(TextUtils.isEmpty(cartsInfo.vip_return_cash_info) ? View.GONE : View.VISIBLE);
            tv_order_submit_product_svip_price.setText(cartsInfo.vip_return_cash_info);

            ImageHelper.with(context).load(cartsInfo.img, R.drawable.seat_goods462x462).into(productPhoto);
            productName.setText(cartsInfo.marketing_title);
            SpecsUtils.setSpecs(cartsInfo.sku_attribute_str, productDesc);

            //换购商品 只能通过type判断
            if (cartsInfo.cart_product_type == 1) {
                tv_order_submit_product_status.setVisibility(View.GONE);
                tv_order_submit_product_icon.setVisibility(View.VISIBLE);
                tv_order_submit_product_icon.setBackgroundResource(R.drawable.order_goods_change01);
                // Prices go through PriceUtils.trans2Span with sizes 12, 17 and 12; the exchange
                // price below uses 10, 14 and 10.
                productPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(cartsInfo.sale_price), 12, 17, 12));
            } else {
                //赠品
                int product_type = cartsInfo.product_type;
                // Gift items always show the gift icon and the formatted sale price.
                if (1 == product_type) {
                    if (1 == cartsInfo.product_status) {//1表示赠品已领取，
                        // A received gift hides its quantity and shows the status text instead.
                        tv_order_submit_product_quantity.setVisibility(View.GONE);
                        tv_order_submit_product_status.setVisibility(View.VISIBLE);
                    } else {
                        tv_order_submit_product_status.setVisibility(View.GONE);
                    }
                    productPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(cartsInfo.sale_price), 12, 17, 12));
                    tv_order_submit_product_icon.setVisibility(View.VISIBLE);
                    tv_order_submit_product_icon.setBackgroundResource(R.drawable.order_goods_gift);
                }
                //满减类型
                else if (3 == product_type) {
                    tv_order_submit_product_status.setVisibility(View.GONE);
                    // The raw sale_price string is shown without span formatting for this type.
                    productPrice.setText(cartsInfo.sale_price);
                }
                //有赠品的换购商品
                else if (6 == product_type) {
                    // For type 6, the exchange price is the one charged, and the sale price is
                    // shown struck through in grey.
                    tv_order_submit_product_status.setVisibility(View.GONE);

                    //换购价格
                    tv_order_submit_product_icon.setVisibility(View.VISIBLE);
                    tv_order_submit_product_icon.setBackgroundResource(R.drawable.order_goods_change);

                    //换购价格
                    ll_exchange_price_layout.setVisibility(View.VISIBLE);
                    tv_exchange_price_value.setText(PriceUtils.trans2Span(PriceUtils.getPrice(cartsInfo.exchange_price), 10, 14, 10));
                    //商品原有 sale_price 划线价格
                    productPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // The strike flag and colour are set on this row's own TextView, so other rows
                    // keep their normal price style.
                    productPrice.setTextColor(Color.parseColor("#cacaca"));
                    productPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(cartsInfo.sale_price), 12, 17, 12));
                } else {
                    tv_order_submit_product_status.setVisibility(View.GONE);
                    productPrice.setText(PriceUtils.trans2Span(PriceUtils.getPrice(cartsInfo.sale_price), 12, 17, 12));
                }
            }

            TextView tv_new_customer_icon = (TextView) productItemView.findViewById(R.id.tv_new_customer_icon);
            // apollo_price_type 6 shows the new-customer tag, and 8 shows the price flag below.
            // Any other value hides both.
            if (cartsInfo.apollo_price_type == 6) {
                tv_new_customer_icon.setVisibility(View.VISIBLE);
            } else {
                tv_new_customer_icon.setVisibility(View.GONE);
            }

            // Quantity is shown as ×qty, for example ×2; the received-gift case above has already
            // hidden this view.
            tv_order_submit_product_quantity.setText("×" + cartsInfo.qty);

            if (cartsInfo.price_type == 1) {//price_type 值为1表示是乐会员价；为0表示不是
                //开通乐会员在订单商品右角显示乐会员标签
                if(refreshOrderInfo.is_open_le_vip == 0){
                    // With is_open_le_vip at 0, the plain VIP icon is used; any other value uses
                    // the alternative icon.
                    iv_product_vip.setBackgroundResource(R.drawable.price_vipicon_other);//只显示V
                }else{
                    iv_product_vip.setBackgroundResource(R.drawable.price_vipicon_other_le);//#开通 则显示“乐芽芽”
                }
                iv_product_vip.setVisibility(View.VISIBLE);
            } else {
                iv_product_vip.setVisibility(View.GONE);
            }

            //会员价标签
            if (cartsInfo.apollo_price_type == 8) {
                // The price flag is looked up through ViewHolder again here rather than kept in a
                // local.
                ViewHolder.get(productItemView, R.id.iv_price_flag).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.get(productItemView, R.id.iv_price_flag).setVisibility(View.GONE);
            }

            //备注
            et_product_remarks.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                    // Consumes a key event that is Enter, so the default handling does not run.
                    // Editor actions that arrive with a null event return false and are handled
                    // normally.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
            // The remark box appears only when remark_hint is set. A remark already stored on the
            // item is shown in place of the hint.
            if (TextUtils.isEmpty(cartsInfo.remark_hint)) {
                ll_order_submit_product_remarks.setVisibility(View.GONE);
            } else {
                ll_order_submit_product_remarks.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(cartsInfo.remark)) {
                    et_product_remarks.setHint(cartsInfo.remark_hint);
                } else {
                    et_product_remarks.setText(cartsInfo.remark);
                }
            }

            // Inserted at index i, so the row's position matches the item's position in cart.
            lv.addView(productItemView, i);//lv 为商品列表LinearLayout
        }
    }


    /**
     * Inserts or updates the coupon for coupon.pop_shop_id in use_coupon_info_list of both
     * requests, creating the list when it is null. A matching entry gets the new use flag and
     * coupon id, and promotion becomes true for "1" or !coupon.exclusion otherwise. Without a
     * match, coupon.transform(isUse) is appended. Both requests must be non-null.
     */
    public void setPopCouponRequestData(Coupon coupon, String isUse) {

        boolean isPromotion;
        if (mSubmitOrderRequest.use_coupon_info_list != null) {
            int position = -1;
            for (int i = 0; i < mSubmitOrderRequest.use_coupon_info_list.size(); i++) {
                SelectCouponVo selectCouponVo = mSubmitOrderRequest.use_coupon_info_list.get(i);
                // The first entry whose shop id matches wins, and entries with a null pop shop id
                // never match.
                if (selectCouponVo.getPop_shop_id() != null && selectCouponVo.getPop_shop_id() == coupon.pop_shop_id) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                mSubmitOrderRequest.use_coupon_info_list.get(position).setUse_coupon(isUse);
                mSubmitOrderRequest.use_coupon_info_list.get(position).setCoupon_id(coupon.coupon_id);
                if ("1".equals(isUse)) {
                    mSubmitOrderRequest.use_coupon_info_list.get(position).setPromotion(true);
                } else {
                    // Example: a coupon with exclusion set to true, given a use flag of "0",
                    // leaves the entry with promotion false.
                    isPromotion = !coupon.exclusion; //1是互斥，0是不互斥"
                    mSubmitOrderRequest.use_coupon_info_list.get(position).setPromotion(isPromotion);
                }
            } else {
                SelectCouponVo selectCouponVo = coupon.transform(isUse);
                mSubmitOrderRequest.use_coupon_info_list.add(selectCouponVo);
            }
        } else {
            mSubmitOrderRequest.use_coupon_info_list = new ArrayList<>();
            SelectCouponVo selectCouponVo = coupon.transform(isUse);
            mSubmitOrderRequest.use_coupon_info_list.add(selectCouponVo);
        }

        // Repeats the same steps on the refresh request, so both requests carry the same selection
        // for this shop.
        if (mRefreshOrderRequest.use_coupon_info_list != null) {
            int position = -1;
            for (int i = 0; i < mRefreshOrderRequest.use_coupon_info_list.size(); i++) {
                SelectCouponVo selectCouponVo = mRefreshOrderRequest.use_coupon_info_list.get(i);
                if (selectCouponVo.getPop_shop_id() != null && selectCouponVo.getPop_shop_id() == coupon.pop_shop_id) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                mRefreshOrderRequest.use_coupon_info_list.get(position).setUse_coupon(isUse);
                mRefreshOrderRequest.use_coupon_info_list.get(position).setCoupon_id(coupon.coupon_id);
                if ("1".equals(isUse)) {
                    mRefreshOrderRequest.use_coupon_info_list.get(position).setPromotion(true);
                } else {
                    isPromotion = !coupon.exclusion; //1是互斥，0是不互斥"
                    mRefreshOrderRequest.use_coupon_info_list.get(position).setPromotion(isPromotion);
                }
            } else {
                SelectCouponVo selectCouponVo = coupon.transform(isUse);
                mRefreshOrderRequest.use_coupon_info_list.add(selectCouponVo);
            }
        } else {
            mRefreshOrderRequest.use_coupon_info_list = new ArrayList<>();
            SelectCouponVo selectCouponVo = coupon.transform(isUse);
            mRefreshOrderRequest.use_coupon_info_list.add(selectCouponVo);
        }
    }
}
