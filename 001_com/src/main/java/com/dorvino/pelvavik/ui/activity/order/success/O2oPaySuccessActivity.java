/*
 * Shows the payment-complete screen for an in-store order. It reads the order id and paid amount
 * from the launching Intent, which invokeActivity builds. It shows the amount, a phone-number tip
 * and an ad image, then fires two independent requests. requestRedPacket fills the
 * SendRedPacketArea with share data, and requestAdList fills a grid of recommended products
 * through the inner RecommendAdapter. The two buttons open the store home or the order detail, and
 * each one finishes this screen.
 */
package com.dorvino.pelvavik.ui.activity.order.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.view.MyInScrollGridView;
import com.dorvino.pelvavik.model.ShareModelVo;
import com.dorvino.pelvavik.model.request.O2ORedPacketRequest;
import com.dorvino.pelvavik.model.response.OrderShareInfoResponse;
import com.dorvino.pelvavik.o2o.ui.activity.StoresMainActivity;
import com.dorvino.pelvavik.o2o.ui.activity.order.O2oOrderDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dorvino.pelvavik.ui.activity.product.SendRedPacketArea;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.model.OrderRecommendVo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.List;

public class O2oPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys written by invokeActivity and read back in onCreate; both sides must use the same
     * constants or the id and amount arrive empty.
     */
    public static final String INTENT_O2O_ORDER_ID_BUNDLE = "intent_o2o_order_id_bundle";
    public static final String INTENT_O2O_ORDER_AMOUNT_BUNDLE = "intent_o2o_order_amount_bundle";

    /**
     * Holds -1 when the launching Intent carried no id; that value is still passed on to the
     * red-packet request and the order detail screen.
     */
    private int orderId;
    private String payAmount;

    /**
     * Assigned in onCreate before requestRedPacket runs, so the request callback finds it set.
     */
    private SendRedPacketArea sendRedPacketArea;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_o2o_pay_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("订单支付完成");
        // The right button only finishes the screen; the left button is hidden just after.
        navigationController.setRightButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationController.hideLeftButton();

        Intent intent = getIntent();
        orderId = intent.getIntExtra(INTENT_O2O_ORDER_ID_BUNDLE, -1);
        payAmount = intent.getStringExtra(INTENT_O2O_ORDER_AMOUNT_BUNDLE);

        ImageView adView = (ImageView) findViewById(R.id.iamgeview_ad);
        AdOperation.loadAdIntoImageView(O2oPaySuccessActivity.this, O2OAdInfoVo.O2O_AD_TYPE_9, adView);

        // A null or empty amount shows blank text rather than the currency sign alone; "12.50" is
        // shown as "￥12.50".
        ViewHelper.get(this).id(R.id.textview_pay_price).text(TextUtils.isEmpty(payAmount) ? "" : "￥" + payAmount);
        // The service phone number comes from the global settings at the moment the screen is
        // created.
        ViewHelper.get(this).id(R.id.textview_order_tips).text("乐友平台不会以任何理由要求您点击网址链接或输入银行卡信息进行退款操作；请认准乐友官方客服电话" + LeSettingInfo.get().setting.tel + "，谨防诈骗！");
        ViewHelper.get(this).id(R.id.button_back_home,R.id.button_show_order).listener(this);

        // The order id is handed over as a string, so a missing id becomes "-1".
        sendRedPacketArea = new SendRedPacketArea(this, String.valueOf(orderId));
        View sendView = findViewById(R.id.view_red_packet);
        // The area is bound to its container view here, before requestRedPacket can deliver data
        // through initData.
        sendRedPacketArea.initView(sendView);
        requestRedPacket();

        requestAdList();
    }

    /**
     * Creates a new adapter on every call and replaces the grid's adapter, loading the list before
     * attaching it.
     */
    private void doInitRecommendUi(List<OrderRecommendVo> resultList) {
        // The cast requires the layout to declare this view as MyInScrollGridView.
        GridView recommendGridView = (MyInScrollGridView) findViewById(R.id.gridview_product_prom);

        BaseFrameAdapter recommendAdapter = new RecommendAdapter(this);
        recommendAdapter.resetData(resultList);
        recommendGridView.setAdapter(recommendAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each button starts the next screen and then finishes this one; clicks from any other
        // view id are ignored.
        switch (v.getId()) {
            case R.id.button_back_home:
                pushActivity(StoresMainActivity.class);
                finish();
                break;
            case R.id.button_show_order:
                O2oOrderDetailActivity.invokeActivity(this, orderId);
                finish();
                break;
        }
    }


    @Override
    public boolean enableSlider() {
        return false;
    }

    @Override
    public String getCustomPageTopic() {
        return "O2O订单支付完成";
    }

    /**
     * The amount is expected as a preformatted string, shown after the currency sign without
     * further formatting.
     */
    public static void invokeActivity(Context context, int orderId, String payAmount) {
        Intent secondIntent = new Intent(context, O2oPaySuccessActivity.class);
        secondIntent.putExtra(INTENT_O2O_ORDER_ID_BUNDLE, orderId);
        secondIntent.putExtra(INTENT_O2O_ORDER_AMOUNT_BUNDLE, payAmount);
        NavigationUtil.navigationTo(context, secondIntent);
    }

    /**
     * 加载O2O订单推荐商品列表
     */
    private void requestAdList() {
        // The progress dialog is dismissed on both the failure and success paths; on failure the
        // grid gets no adapter.
        getDialogHUB().showProgress();
        AdOperation.getO2oOrderRecommend(this, new OperationHandler<List<OrderRecommendVo>>() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                getDialogHUB().dismiss();
            }

            @Override
            public void onCallback(List<OrderRecommendVo> resultList) {
                getDialogHUB().dismiss();
                doInitRecommendUi(resultList);
            }
        });
    }

    /**
     * Declared as an inner class so item views can use the enclosing activity for image loading.
     */
    public class RecommendAdapter extends BaseFrameAdapter<OrderRecommendVo> {

        public RecommendAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater layoutInflater, ViewGroup parent) {
            return layoutInflater.inflate(R.layout.search_result_griditem_layout, parent, false);
        }

        @Override
        public void onViewAttach(int position, final OrderRecommendVo item, View itemView) {
            ImageView imageViewProduct = ViewHolder.get(itemView, R.id.imageView_product_grid_display);
            // The title view id comes from a different module's R class than the other two ids.
            TextView titleTextView = ViewHolder.get(itemView, com.dorvino.pelvavik.quanzi.R.id.tv_product_name);

            TextView priceTextView = ViewHolder.get(itemView, R.id.textView_product_grid_price);
            // Shows the placeholder drawable until the product picture has loaded.
            ImageHelper.with(O2oPaySuccessActivity.this).load(item.pic, R.drawable.seat_goods462x462).into(imageViewProduct);
            titleTextView.setText(item.title);

            priceTextView.setText("￥" + item.sale_price);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any item opens the product detail for that item's sku.
                    ProductDetailActivity.invokeActivity(getContext(), item.sku);
                }
            });
        }
    }

    /**
     * Posts the order id to the red-packet endpoint and parses the reply as
     * OrderShareInfoResponse.
     */
    private void requestRedPacket(){
        O2ORedPacketRequest request = new O2ORedPacketRequest();
        request.order_id = orderId;
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper leHttpHelper = new LeHttpHelper(this, options);
        leHttpHelper.post(UrlProvider.Companion.getO2oUrl("redpacket/getOrderRedpacket"), request, OrderShareInfoResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String data, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(data, httpContext);
                // The parsed object is taken from the HttpContext rather than from the raw data
                // string.
                OrderShareInfoResponse response = (OrderShareInfoResponse) httpContext.getResponseObject();
                ShareModelVo shareModelVo = response.share_model;
                // With no share model the area keeps the state initView gave it; the prompt text
                // is copied onto the model because initData takes only the model.
                if(shareModelVo != null){
                    shareModelVo.sharePromptMsg = response.share_prompt_msg;
                    sendRedPacketArea.initData(shareModelVo);
                }
            }
        });
    }
}
