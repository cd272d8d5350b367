package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest;
import com.dorvino.pelvavik.ui.adapter.ExchangeCouponProductAdapter;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.CouponsDetail;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.request.ExchangeProductRequest;
import com.pelvavik.library.le_library.model.response.ExchangeProductResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 兑换中心：兑换券可兑换的商品（coupons/getGiftsByCoupons 的 products，免费兑换 1 件）和可加价捎带的商品
 * （skillproducts）。“立即兑换”把兑换商品用券加入购物车（cart_product_type 1 + user_coupon_no），
 * 再加入捎带商品，然后去购物车。onlyRead 的券只看不兑换。
 */
public class NewExchangeProductActivity extends BaseActivity {
    private static final String BUNDLE_COUPON = "BUNDLE_COUPON";

    private CouponsDetail coupon;
    private ExchangeCouponProductAdapter mAdapter;
    private int freeCount;

    public static void jump(Context context, CouponsDetail coupon) {
        Intent intent = new Intent(context, NewExchangeProductActivity.class);
        intent.putExtra(BUNDLE_COUPON, coupon);
        NavigationUtil.navigationTo(context, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_new_exchange_product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("兑换中心");
        coupon = (CouponsDetail) getIntent().getSerializableExtra(BUNDLE_COUPON);
        if (coupon == null) coupon = new CouponsDetail();
        mAdapter = new ExchangeCouponProductAdapter(this);
        ((ListView) findViewById(R.id.lv_exchange_product)).setAdapter(mAdapter);
        findViewById(R.id.ll_exchange_bottom).setVisibility(coupon.onlyRead ? View.GONE : View.VISIBLE);
        final View submit = findViewById(R.id.btn_exchange_submit);
        mAdapter.setCallback(new ExchangeCouponProductAdapter.Callback() {
            @Override
            public void callback(boolean enable, @NonNull String describe) {
                submit.setEnabled(enable);
                ((TextView) findViewById(R.id.tv_exchange_describe)).setText(describe);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(selectedRequests(), 0);
            }
        });
        requestProducts();
    }

    private void requestProducts() {
        ExchangeProductRequest request = new ExchangeProductRequest();
        request.promotion_id = coupon.promotion_id;
        new LeHttpHelper(this).post(UrlProvider.getB2cUrl("coupons/getGiftsByCoupons"), request, ExchangeProductResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                ExchangeProductResponse response = (ExchangeProductResponse) httpContext.getResponseObject();
                if (httpContext.code != LeConstant.CODE.CODE_OK || response == null) return;
                freeCount = response.products == null ? 0 : response.products.size();
                mAdapter.putSingleData("免费兑换", response.products);
                if (response.skillproducts != null && !response.skillproducts.isEmpty()) {
                    mAdapter.putData(TextUtils.isEmpty(response.remind_title) ? "超值捎带" : response.remind_title, response.skillproducts);
                }
                mAdapter.callback();
            }
        });
    }

    /** 选中的兑换商品（在前，带券）和捎带商品 */
    private List<PostShoppingCartRequest> selectedRequests() {
        List<PostShoppingCartRequest> requests = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : mAdapter.getPositionMap().entrySet()) {
            if (!Boolean.TRUE.equals(entry.getValue())) continue;
            ProductBaseVo vo = mAdapter.getData().get(entry.getKey());
            if (entry.getKey() < freeCount) {
                PostShoppingCartRequest request = new PostShoppingCartRequest(vo.sku, 1);
                request.cart_product_type = 1;
                request.user_coupon_no = coupon.coupon_id;
                requests.add(0, request);
            } else {
                requests.add(new PostShoppingCartRequest(vo.sku, vo.quantity == 0 ? 1 : vo.quantity));
            }
        }
        return requests;
    }

    private void addToCart(final List<PostShoppingCartRequest> requests, final int index) {
        if (index >= requests.size()) {
            ToastUtils.showMessage(this, "兑换成功");
            UrlParser.getInstance().parser(this, "pelvavik://action?action=gohome&where=3");
            finish();
            return;
        }
        new ShoppingCartOperation(new ShoppingCartUrlProvider()).postShoppingCart(this, requests.get(index), new com.pelvavik.library.le_library.comm.operation.BaseRequestOperation.OperationListener<BaseResponse>() {
            @Override
            public void onCallBack(BaseResponse response) {
                if (response.header.res_code == LeConstant.CODE.CODE_OK) {
                    addToCart(requests, index + 1);
                } else {
                    ToastUtils.showMessage(NewExchangeProductActivity.this, response.header.message);
                }
            }
        });
    }
}
