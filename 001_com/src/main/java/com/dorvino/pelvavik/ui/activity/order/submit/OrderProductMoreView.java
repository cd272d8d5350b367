package com.dorvino.pelvavik.ui.activity.order.submit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.order.OrderProductItemActivity;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单里多件商品的一行：前几件商品的图片和“共 N 件”，点开是商品清单（OrderProductItemActivity）。
 */
public class OrderProductMoreView {
    /** 一行最多显示的商品图片 */
    private static final int MAX_IMAGES = 4;
    private final Context context;

    public OrderProductMoreView(Context context) {
        this.context = context;
    }

    /**
     * @param isScanCode 扫码购：白底（同单件商品行）；globalBuy、showVipLabel 只影响单件商品行的标签，这一行不显示标签
     */
    public View onInitLayout(final List<RefreshCartsInfo> products, boolean globalBuy, boolean isScanCode, boolean showVipLabel) {
        View view = ViewGroup.inflate(context, R.layout.view_order_product_more, null);
        view.setBackgroundColor(context.getResources().getColor(isScanCode ? R.color.le_color_white : R.color.le_color_bg_gray_light_1));
        LinearLayout images = view.findViewById(R.id.ll_order_product_images);
        int total = 0;
        for (int i = 0; i < products.size(); i++) {
            RefreshCartsInfo product = products.get(i);
            total += product.qty;
            if (i >= MAX_IMAGES) continue;
            ImageView image = new ImageView(context);
            int size = ViewUtil.dip2px(context, 60);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = ViewUtil.dip2px(context, 8);
            images.addView(image, params);
            ImageHelper.with(context).load(product.img, R.drawable.seat_goods462x462).into(image);
        }
        final String count = String.valueOf(total);
        ((TextView) view.findViewById(R.id.tv_order_product_count)).setText("共" + count + "件");
        view.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("products", (Serializable) new ArrayList<>(products));
            intent.putExtra("total", count);
            NavigationUtil.navigationTo(context, OrderProductItemActivity.class, intent);
        });
        return view;
    }
}
