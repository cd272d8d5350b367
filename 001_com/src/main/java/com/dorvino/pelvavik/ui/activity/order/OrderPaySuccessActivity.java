/*
 * Shows the payment-complete screen. It reads a ConfirmOrder from the launching Intent and shows
 * its payable amount. When the order has a nonzero id, it requests recommended products for that
 * order and fills a grid with them. onCreate sets up the navigation bar, then passes the holder
 * built by initView straight into initData, so every view is bound before data or the network
 * callback touch it. Tapping a recommended product opens ProductDetailActivity with its sku, and
 * the two bottom links lead to the home page or the order list.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.helper.CollectionHelper;
import com.dorvino.pelvavik.comm.view.MyInScrollGridView;
import com.dorvino.pelvavik.comm.view.MyInScrollListView;
import com.dorvino.pelvavik.config.Constant;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.model.ProductBaseVo;
import com.dorvino.pelvavik.model.request.GetOrderProductRecommend;
import com.dorvino.pelvavik.model.response.ProductRecommendResponse;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeSettingInfo;

/**
 * 支付完成
 */
public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the caller must put a Serializable ConfirmOrder; initData reads it
     * back with this same constant.
     */
    public static final String INTENT_PAY_TOTAL = "confirm_order";

    /**
     * Filled in initData from the Intent extra and kept as a field after that read.
     */
    public ConfirmOrder confirmOrder;

    public ViewHolder mHolder;

    /**
     * Holds the views looked up once in initView, so initData and the request callback can use
     * them without calling findViewById again.
     */
    public class ViewHolder {

        public TextView priceTextView;

        public TextView orderNumTextView;

        public MyInScrollListView orderItemListView;

        public MyInScrollGridView productGridView;

        public ScrollView paySuccessScrollView;

    }

    @Override
    public boolean enableSlider() {
        return false;
    }

    @Override
    protected int onLayoutInflate() {
        // Layout resource that must contain every id looked up in initView and in the request
        // callback.
        return R.layout.activity_order_paysuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("订单支付完成");

        // The right button finishes the activity, and the left button is hidden below, so this
        // button replaces the usual back entry in the bar.
        navigationController.setRightButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        navigationController.hideLeftButton();

        // initView must run first: initData writes into the holder's text view, and the async
        // callback later sets the grid adapter on holder.productGridView.
        initData(initView());
    }

    /**
     * 初始化View
     */
    private ViewHolder initView() {
        mHolder = new ViewHolder();

        mHolder.orderItemListView = (MyInScrollListView) findViewById(R.id.orderitem_listview);
        mHolder.productGridView = (MyInScrollGridView) findViewById(R.id.product_gridview);

        mHolder.priceTextView = (TextView) findViewById(R.id.price_textView);
        mHolder.orderNumTextView = (TextView) findViewById(R.id.ordernum_textView);
        mHolder.paySuccessScrollView = (ScrollView) findViewById(R.id.pay_success_scrollView);

        // Both bottom links report to this activity's onClick, which tells them apart by view id.
        ViewHelper.get(this).id(R.id.toorderlist_textView, R.id.tohomepages_textView).listener(this);
        // The hotline number is read from the settings' tel field when the view is built, so it is
        // not refreshed later.
        ViewHelper.get(this).id(R.id.hotline_textView)
                .text("乐友平台不会以任何理由要求您点击网址链接或输入银行卡信息进行退款操作；请认准乐友官方客服电话" + LeSettingInfo.get().setting.tel + "，谨防诈骗！");
        // Scrolls smoothly to a vertical offset of 20 pixels from the top of the scroll view.
        mHolder.paySuccessScrollView.smoothScrollTo(0, 20);
        return mHolder;
    }


    /**
     * 初始化数据
     */
    private void initData(final ViewHolder holder) {

        Intent intent = getIntent();

        // Precondition: the extra must be present, because the fields of the result are read
        // directly below.
        confirmOrder = (ConfirmOrder) intent.getSerializableExtra(OrderPaySuccessActivity.INTENT_PAY_TOTAL);

        // The price is set only when payable_amount is non-null, otherwise the layout's own text
        // stays; for example a value of 12.50 shows as "￥12.50".
        if (confirmOrder.payable_amount != null) {

            holder.priceTextView.setText("￥" + confirmOrder.payable_amount);
        }

        // An order_id of 0 is treated as "no order": no request is sent, the progress indicator is
        // never shown and the grid keeps no adapter.
        if (confirmOrder.order_id != 0) {
            RequestOptions options = new RequestOptions();
            // The request type is set on the RequestOptions before the helper is built, because
            // the helper takes these options at construction.
            options.setRequestType("get");
            final LeHttpHelper leHttpHelper = new LeHttpHelper(this, options);

            final GetOrderProductRecommend request = new GetOrderProductRecommend();

            request.order_id = confirmOrder.order_id;
            // Asks the recommendation interface for the range from start 0 to end 6 for this
            // order.
            request.start = 0;
            request.end = 6;

            // Shown before the request starts and dismissed at the top of the completion callback.
            getDialogHUB().showTransparentProgress();

            leHttpHelper.doPost(Constant.Interface.URL_PRODUCT_GET_ORDER_RECOMMEND, request, ProductRecommendResponse.class, new RequestListener() {

                @Override
                public void onHttpRequestComplete(String s, HttpContext httpContext) {
                    super.onHttpRequestComplete(s, httpContext);

                    // The cast matches the response class handed to doPost above.
                    final ProductRecommendResponse responseObject = (ProductRecommendResponse) httpContext.getResponseObject();

                    // Dismissed before any check of the result, so the progress indicator closes
                    // whether or not res_code is 0.
                    getDialogHUB().dismiss();

                    // The recommendation section's visibility depends only on the body: it is
                    // hidden when the body is null or empty and shown otherwise, regardless of
                    // res_code.
                    ViewUtil.setViewVisibility(responseObject.body == null || responseObject.body.length == 0 ? View.GONE : View.VISIBLE, findViewById(R.id.prefecture_relativeLayout));

                    // The grid gets an adapter and a click handler only when res_code is 0.
                    if (responseObject.header.res_code == 0) {
                        ProductPromItemAdapter promProAdapter = new ProductPromItemAdapter(OrderPaySuccessActivity.this);
                        promProAdapter.addData(responseObject.body);
                        holder.productGridView.setAdapter(promProAdapter);

                        holder.productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Records the click under the label "支付成功" with the tapped
                                // product's marketing title, then opens its detail page.
                                CollectionHelper.get().countClick(OrderPaySuccessActivity.this, "支付成功", responseObject.body[position].marketing_title);
                                Intent intent = new Intent();

                                // The sku goes under the "INTENT_PRODUCT_SKU_BUNDLE" key, the same
                                // key the adapter's own click handler uses.
                                intent.putExtra("INTENT_PRODUCT_SKU_BUNDLE", responseObject.body[position].sku);
                                pushActivity(ProductDetailActivity.class, intent);
                            }
                        });
                    }
                }
            });

        }

    }

    /**
     * Adapter for the recommendation grid. onViewCreate inflates item_prom_product without
     * attaching it, and onViewAttach binds one ProductBaseVo into that item.
     */
    public class ProductPromItemAdapter extends BaseFrameAdapter<ProductBaseVo> {

        public ProductPromItemAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup group) {
            View convertView = inflater.inflate(R.layout.item_prom_product, group, false);
            return convertView;
        }

        @Override
        public void onViewAttach(int position, final ProductBaseVo vo, View holder) {

            // Each child view is looked up by id inside the item view through the library's
            // ViewHolder.get helper.
            ImageView productImageView = (ImageView) com.dalsaza.libs.core.comm.utils.ViewHolder.get(holder, R.id.product_imageView);

            TextView titleTextView = (TextView) com.dalsaza.libs.core.comm.utils.ViewHolder.get(holder, R.id.title_textView);
            TextView priceTextView = (TextView) com.dalsaza.libs.core.comm.utils.ViewHolder.get(holder, R.id.price_textView);
            TextView marketpriceTextView = (TextView) com.dalsaza.libs.core.comm.utils.ViewHolder.get(holder, R.id.marketprice_textView);
            LinearLayout allLayout = (LinearLayout) com.dalsaza.libs.core.comm.utils.ViewHolder.get(holder, R.id.all_layout);

            /**
             * 加载图片
             */
            ImageHelper.with(OrderPaySuccessActivity.this)
                    .load(LeSettingInfo.get().setting.download_image + vo.master_images, R.mipmap.default_itemview)
                    .into(productImageView);

            /** 初始化数据 */
            titleTextView.setText(vo.marketing_title);

            // Both prices are shown as "￥" followed by the raw field value, with no further
            // formatting.
            priceTextView.setText("￥" + vo.sale_price);

            marketpriceTextView.setText("￥" + vo.list_price);

            // A tap on the whole item layout opens the detail page through NavigationUtil and
            // records no click count, unlike the grid's item listener.
            allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_PRODUCT_SKU_BUNDLE", vo.sku);
                    NavigationUtil.navigationTo(OrderPaySuccessActivity.this, ProductDetailActivity.class, intent);
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tohomepages_textView:
                ((LeApplication) getApplicationContext()).pushToHomePage(OrderPaySuccessActivity.this);
                finish();
                break;

            case R.id.toorderlist_textView:
                // Finishes this screen, then opens the order list on page 0 and posts
                // EVENT_ORDER_FLUSH_DATA with a null payload so that listeners reload order data.
                finish();
                Intent intent = new Intent();
                intent.putExtra("INTENT_SELECT_PAGE", 0);
                pushActivity(OrderListActivity.class, intent);
                BusManager.getInstance().postEvent("EVENT_ORDER_FLUSH_DATA", null);
                break;
        }
    }

}
