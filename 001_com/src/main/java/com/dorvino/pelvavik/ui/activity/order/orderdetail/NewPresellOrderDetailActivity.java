package com.dorvino.pelvavik.ui.activity.order.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.OrderOperation;
import com.dorvino.pelvavik.model.PreSellOrderDetailParameterVo;
import com.dorvino.pelvavik.model.response.NewPreSellOrderDetailResponse;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.view.OrderBasicInfoLayout;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.view.OrderDetailTitleLayout;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.view.OrderProductLayout;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.view.PriceManifestAdapter;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * Detail of a deposit presale order of the new flow (ext_type "ym"/"y5"): keyed by the final-payment
 * order and its deposit order, loaded from myorder/getMyPreOrderDetailNew/ on every resume and shown
 * with the presale header (status title, consignee, products, basic info, price manifest).
 */
public class NewPresellOrderDetailActivity extends BaseActivity {
    private static final String INTENT_PARAMETER = "bundle_presell_parameter";
    private OrderDetailTitleLayout titleLayout;
    private OrderProductLayout productLayout;
    private OrderBasicInfoLayout basicInfoLayout;
    private PriceManifestAdapter priceManifestAdapter;
    private TextView consigneeText;
    private TextView phoneText;
    private TextView addressText;

    public static void instance(Context context, Integer orderId, String serialNum, String preOrderId, String preSerialNum, Integer preOrderStatus) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_PARAMETER, new PreSellOrderDetailParameterVo(orderId, serialNum, preSerialNum, preOrderId, preOrderStatus));
        NavigationUtil.navigationTo(context, NewPresellOrderDetailActivity.class, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_presell_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("订单详情");
        ListView rootView = (ListView) findViewById(R.id.listView_root);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_presell_order_detail, rootView, false);
        titleLayout = (OrderDetailTitleLayout) headerView.findViewById(R.id.layout_order_title_info);
        productLayout = (OrderProductLayout) headerView.findViewById(R.id.layout_order_product_list);
        basicInfoLayout = (OrderBasicInfoLayout) headerView.findViewById(R.id.layout_order_basic_info);
        consigneeText = headerView.findViewById(R.id.tv_consignee_name);
        phoneText = headerView.findViewById(R.id.tv_consignee_phone);
        addressText = headerView.findViewById(R.id.tv_consignee_address);
        RecyclerView priceManifest = (RecyclerView) headerView.findViewById(R.id.recyclerView_price_manifest);
        priceManifest.setLayoutManager(new LinearLayoutManager(this));
        priceManifest.setNestedScrollingEnabled(false);
        priceManifestAdapter = new PriceManifestAdapter(this);
        priceManifest.setAdapter(priceManifestAdapter);
        rootView.addHeaderView(headerView);
        // A ListView shows its header only once it has an adapter.
        rootView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestOrderDetail();
    }

    private void requestOrderDetail() {
        PreSellOrderDetailParameterVo parameterVo = getIntent().getParcelableExtra(INTENT_PARAMETER);
        OrderOperation.getPreSellOrderDetail(this, parameterVo, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String identifier) {
                super.onHttpRequestBegin(identifier);
                getDialogHUB().showProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String identifier, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(identifier, httpContext);
                getDialogHUB().dismiss();
                if (isFinishing()) {
                    return;
                }
                NewPreSellOrderDetailResponse response = (NewPreSellOrderDetailResponse) httpContext.getResponseObject();
                if (LeConstant.CODE.CODE_OK == httpContext.code && response != null) {
                    titleLayout.restData(response);
                    consigneeText.setText(response.consignee_name);
                    phoneText.setText(response.consignee_mobile);
                    addressText.setText(response.post_address);
                    productLayout.restData(response);
                    basicInfoLayout.restData(response);
                    priceManifestAdapter.resetData(response.manifest);
                } else {
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestOrderDetail();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (titleLayout != null) {
            titleLayout.cancelTimer();
        }
        super.onDestroy();
    }
}
