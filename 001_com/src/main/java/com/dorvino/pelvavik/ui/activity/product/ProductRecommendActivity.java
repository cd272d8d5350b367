package com.dorvino.pelvavik.ui.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ProductDetailRecommendVo;
import com.dorvino.pelvavik.model.request.SkuOnlyRequest;
import com.dorvino.pelvavik.model.response.ProductDetailRecommendListResponse;
import com.dorvino.pelvavik.ui.adapter.RecommendProductAdapter;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.List;

/**
 * 商品详情"查看全部"推荐：顶部为当前商品，下面按推荐分组列出全部推荐商品。
 */
public class ProductRecommendActivity extends BaseActivity {
    private static final String INTENT_SKU = "INTENT_SKU";
    private static final String INTENT_TITLE = "INTENT_TITLE";
    private static final String INTENT_IMAGE = "INTENT_IMAGE";
    private static final String INTENT_PRICE = "INTENT_PRICE";

    private LinearLayout content;

    public static void push(Activity activity, String sku, String title, String image, String price) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_SKU, sku);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_IMAGE, image);
        intent.putExtra(INTENT_PRICE, price);
        NavigationUtil.navigationTo(activity, ProductRecommendActivity.class, intent);
    }

    /**
     * 定位权限全部授予后，按当前位置推荐
     */
    public static void onPermissionGranted(SkuOnlyRequest request, List permissions, boolean all) {
        if (all) {
            LocationHelper.LocationVo locationVo = LocationHelper.getInstance().locationObject;
            request.longitude = String.valueOf(locationVo.longitude);
            request.latitude = String.valueOf(locationVo.latitude);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("相关推荐");
        int padding = ViewUtil.dip2px(this, 12);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(this);
        header.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(this);
        header.addView(image, new LinearLayout.LayoutParams(ViewUtil.dip2px(this, 80), ViewUtil.dip2px(this, 80)));
        ImageHelper.with(this).load(getIntent().getStringExtra(INTENT_IMAGE), R.drawable.seat_goods231x231).into(image);
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(padding, 0, 0, 0);
        info.addView(text(getIntent().getStringExtra(INTENT_TITLE), "#333333", 14));
        info.addView(text(PriceUtils.getPrice(getIntent().getStringExtra(INTENT_PRICE)), "#ff5000", 14));
        header.addView(info);
        content.addView(header);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        mContentView.addView(scrollView);
        requestRecommendList(getIntent().getStringExtra(INTENT_SKU));
    }

    private TextView text(CharSequence s, String color, int sizeDp) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        return tv;
    }

    private void requestRecommendList(String sku) {
        SkuOnlyRequest request = new SkuOnlyRequest(sku);
        // 1: 全部推荐
        request.is_all = 1;
        XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                .request(new ProductRecommendPermissionCallback(request));
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        options.setCancelIfActivityFinish(true);
        new LeHttpHelper(this, options).post(LeConstant.API.URL_BASE + "hotlist/LYRelatedRecommend/", request,
                ProductDetailRecommendListResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String reqUrl, HttpContext context) {
                        super.onHttpRequestComplete(reqUrl, context);
                        ProductDetailRecommendListResponse response = (ProductDetailRecommendListResponse) context.getResponseObject();
                        if (context.code != 0 || response == null || response.recommends == null) {
                            getDialogHUB().showMessageView("暂无推荐", null);
                            return;
                        }
                        for (ProductDetailRecommendVo group : response.recommends) {
                            if (group == null || group.recommend_list == null || group.recommend_list.isEmpty()) continue;
                            TextView title = text(group.recommend_title, "#333333", 15);
                            int padding = ViewUtil.dip2px(getContext(), 12);
                            title.setPadding(padding, padding, padding, padding / 2);
                            content.addView(title);
                            RecyclerView recyclerView = new RecyclerView(getContext());
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                            RecommendProductAdapter adapter = new RecommendProductAdapter(getContext(), group.recommend_type, 0);
                            recyclerView.setAdapter(adapter);
                            adapter.resetData(group.recommend_list);
                            content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                });
    }
}
