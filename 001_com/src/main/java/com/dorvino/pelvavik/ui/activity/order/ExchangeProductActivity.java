/*
 * Shows the gift products a coupon can be exchanged for and lets the user pick exactly one before
 * going to order confirmation. jump packs the promotion id and coupon id into the Intent. onCreate
 * reads the coupon id, attaches the adapter to the list and posts the promotion id to fetch gifts,
 * whose products replace the adapter data. A row's radio button makes that product the only
 * checked one. The exchange button turns it into a one-item cart entry, hands it to
 * OrderSubmitCouponActivity with the coupon id, then closes this screen.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitCouponActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.request.ExchangeProductRequest;
import com.pelvavik.library.le_library.model.response.ExchangeProductResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;

public class ExchangeProductActivity extends BaseActivity {
        /**
         * Intent extra keys shared by jump and the reads in onCreate and requestExchangeProduct;
         * the promotion id is stored as an int, the coupon id as a String.
         */
        public static final String BUNDLE_PROMOTION_ID = "BUNDLE_PROMOTION_ID";
        public static final String BUNDLE_COUPON_ID = "BUNDLE_COUPON_ID";
        private ExchangeProductAdapter mAdapter;
        /**
         * Read once in onCreate and forwarded unchanged to order submission.
         */
        private String couponID;

        public static void jump(Context context, int promotion_id, String coupon_id) {
                Intent intent = new Intent();
                intent.setClass(context, ExchangeProductActivity.class);
                intent.putExtra(BUNDLE_PROMOTION_ID, promotion_id);
                intent.putExtra(BUNDLE_COUPON_ID, coupon_id);
                NavigationUtil.navigationTo(context, intent);
        }

        @Override
        protected int onLayoutInflate() {
                return R.layout.activity_exchange_product;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // The body of onCreate is wrapped by the ActivityInfo start and end trace calls,
                // so new setup steps belong between them.
                ActivityInfo.startTraceActivity(getClass().getName());
                super.onCreate(savedInstanceState);
                navigationController.setTitle("兑换商品");
                couponID = getIntent().getExtras().getString(BUNDLE_COUPON_ID);
                ListView listView = (ListView) findViewById(R.id.listView_root);
                mAdapter = new ExchangeProductAdapter(this);
                listView.setAdapter(mAdapter);
                // The request starts only after the adapter is attached to the list, so the rows
                // fill in when the response arrives; until then the list is empty.
                requestExchangeProduct(mAdapter);
                ViewHelper.get(this).id(R.id.button_exchange).listener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, ExchangeProductActivity.class);
                                // The selection is read from the adapter's stored item, which only
                                // a radio click sets, so with no click, or no products loaded, the
                                // user gets a prompt instead of navigation.
                                if (mAdapter == null || mAdapter.getCheckedItem() ==
                                        null) {
                                        ToastUtils.showMessage(ExchangeProductActivity.this, "请选择要兑换的商品");
                                } else {
                                        // The checked product becomes a single-element list with
                                        // quantity 1; finish() removes this screen from the back
                                        // stack, so going back from order submission does not
                                        // return here.
                                        OrderSubmitCouponActivity.pushActivity(getActivity(), Collections.singletonList(toCartsInfo(mAdapter.getCheckedItem())), couponID);
                                        finish();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                });
                ActivityInfo.endTraceActivity(getClass().getName());
        }

        /** 兑换的商品（一件）转成确认订单用的商品信息 */
        private static RefreshCartsInfo toCartsInfo(ProductBaseVo product) {
                // Only the fields below are copied; every other RefreshCartsInfo field keeps
                // whatever value the new object was created with.
                RefreshCartsInfo info = new RefreshCartsInfo();
                info.sku = product.sku;
                info.qty = 1;
                info.img = product.image;
                info.sale_price = product.sale_price;
                info.marketing_title = product.prod_title;
                info.color = product.color;
                info.specifications = product.specifications;
                return info;
        }

        private void requestExchangeProduct(final ExchangeProductAdapter adapter) {
                ExchangeProductRequest request = new ExchangeProductRequest();
                // A missing extra yields 0, and that 0 is still sent as the promotion id.
                request.promotion_id = getIntent().getIntExtra(BUNDLE_PROMOTION_ID, 0);
                LeHttpHelper httpHelper = new LeHttpHelper(this);
                httpHelper
                        .post(UrlProvider.Companion.getB2cUrl("/coupons/getGiftsByCoupons"), request, ExchangeProductResponse.class, new RequestListener() {

                                @Override
                                public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                                        super.onHttpRequestComplete(url, httpContext);

                                        ExchangeProductResponse response = (ExchangeProductResponse) httpContext
                                                .getResponseObject();
                                        // A null response or a null or empty product list leaves
                                        // the adapter untouched, so the earlier list stays (empty
                                        // on first load), and no error is shown here.
                                        if (response != null && response.products != null && response.products.size() > 0) {
                                                adapter.resetData(response.products);
                                        }
                                }
                        });
        }

        /**
         * Selection is tracked twice: as each product's isChecked flag, which drives drawing, and
         * as item, which the exchange button reads back. The radio click handler keeps both in
         * step.
         */
        private class ExchangeProductAdapter extends BaseFrameAdapter<ProductBaseVo> {
                private ProductBaseVo item;

                ExchangeProductAdapter(@NonNull Context context) {
                        super(context);
                }

                void setCheckedItem(ProductBaseVo item) {
                        this.item = item;
                }

                ProductBaseVo getCheckedItem() {
                        return this.item;
                }

                @Override
                public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
                        return inflater.inflate(R.layout.item_exchage_product, parent, false);
                }

                @Override
                public void onViewAttach(final int position, @NonNull final ProductBaseVo item, View view) {
                        RadioButton radioButton = ViewHolder.get(view, R.id.radiobutton_check_product);
                        // Set in both branches so the button always mirrors isChecked, whatever
                        // state the view showed before.
                        if (item.isChecked) {
                                radioButton.setChecked(true);
                        } else radioButton.setChecked(false);
                        radioButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                        CrashTrail.getInstance().onClickEventEnter(v, ExchangeProductActivity.class);
                                        // Walks the whole list so exactly one product is checked;
                                        // for example, clicking row 2 of 4 sets rows 0, 1 and 3 to
                                        // false, sets row 2 to true and stores row 2 as the
                                        // checked item.
                                        for (int i = 0; i < getData().size(); i++) {
                                                if (position == i) {
                                                        setCheckedItem(getData().get(i));
                                                        getData().get(i).isChecked = true;
                                                } else {
                                                        getData().get(i).isChecked = false;
                                                }
                                        }
                                        // Redraws every row so the other radio buttons lose their
                                        // check.
                                        notifyDataSetChanged();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                        });

                        ViewHolder.get(view, R.id.relativeLayout_product).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                        CrashTrail.getInstance().onClickEventEnter(v, ExchangeProductActivity.class);
                                        // Tapping the product area opens its detail page by sku
                                        // and leaves the selection unchanged.
                                        ProductDetailActivity.invokeActivity(getContext(), item.sku);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                        });

                        ImageView iv_product = ViewHolder.get(view, R.id.iv_product_thumb);
                        ImageHelper.with(getContext()).load(item.image,R
                                .drawable.seat_goods231x231).into(iv_product);

                        ((TextView) ViewHolder.get(view, R.id.textview_product_name)).setText(item.prod_title);
                        TextView label = ((TextView) ViewHolder.get(view, R.id.textview_product_label));
                        StringBuilder builder = new StringBuilder();
                        String stylecode = item.stylecode; // 商品货号
                        String specifications = item.specifications; // 尺码
                        String color = item.color; // 颜色
                        // Colour and size appear only when stylecode is non-empty, and each is
                        // skipped when empty or equal to the literal text "null". For example,
                        // color Red and size XL give "颜色：Red 尺码：XL", while a missing colour leaves
                        // a leading space before 尺码.
                        if (!TextUtils.isEmpty(stylecode)) {
                                if (!TextUtils.isEmpty(color) && !"null".equals(color)) {
                                        builder.append("颜色：").append(item.color);
                                }
                                if (!TextUtils.isEmpty(specifications) && !"null".equals(specifications)) {
                                        builder.append(" 尺码：").append(item.specifications);
                                }
                        }
                        // An empty builder sets empty text, clearing any earlier label.
                        label.setText(builder.toString());
                        ((TextView) ViewHolder.get(view, R.id.textView_price)).setText(PriceUtils.getPrice(item.sale_price));
                        ((TextView) ViewHolder.get(view, R.id.textview_product_quantity)).setVisibility(View.GONE);
                }
        }

}
