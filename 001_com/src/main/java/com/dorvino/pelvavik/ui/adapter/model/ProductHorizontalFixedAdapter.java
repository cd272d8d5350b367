/*
 * Binds home-page product items to cells of a one-row, four-column strip. Each cell shows the
 * image, sale image, name and price, and a tap opens product detail with the sku. Each bind sizes
 * the image square to a quarter of the window width less a fixed spacing. The four-argument
 * constructor sets the sub-tag, module name and module id to fixed values for this four-cell
 * layout.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.ProductImageView;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProductHorizontalFixedAdapter extends BaseFrameAdapter<HomePageModelProductVo> {

    private String fromTag;
    private String fromSubTag;

    private String title;
    private String titleId;

    private String moduleId;
    private String moduleName;
    private Integer modulePosition;

    public ProductHorizontalFixedAdapter(Context context) {
        super(context);
    }

    /**
     * Side is (window width − spacing) / 4 with integer division; e.g. a 1080 px window gives
     * (1080 − 14) / 4 = 266 px for both width and height.
     */
    private void onMeasureImageView(View convertView) {
        int width = DeviceUtil.getWindowWidth(getContext()) - spacing;
        width = width / 4;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        convertView.setLayoutParams(layoutParams);
    }


    /**
     * Delegates to the four-argument constructor with fromTag and null for titleId and
     * modulePosition.
     */
    public ProductHorizontalFixedAdapter(Context context, String fromTag, String titleId) {
        this(context,fromTag,null,null);
    }
    /**
     * fromTag is also stored as the title; the sub-tag, module name and module id are the same
     * fixed values for every instance.
     */
    public ProductHorizontalFixedAdapter(Context context, String fromTag,String titleId, Integer modulePosition) {
        super(context);
        this.fromTag = fromTag;
        this.fromSubTag = "商品-一行四列";
        this.title = fromTag;
        this.titleId = titleId;

        this.modulePosition = modulePosition;
        this.moduleName = "商品 一行四列";
        this.moduleId = HomePageModelType.MODEL_PRODUCT_4_CELL;
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_model_product_fixed_item, null);
    }

    /**
     * Declared after onMeasureImageView, but field initializers run before any constructor body,
     * so it holds 14 by the first bind; it is subtracted as raw pixels.
     */
    private int spacing = 14;

    @Override
    public void onViewAttach(int position, final HomePageModelProductVo item, View convertView) {

        ProductImageView ivProductImg = ViewHolder.get(convertView, R.id.iv_product_img);
        TextView tvProductName = ViewHolder.get(convertView, R.id.tv_product_name);
        TextView tvProductPrice = ViewHolder.get(convertView, R.id.tv_product_price);

        ivProductImg.setImageUrl(item.sale_image_url);
        ImageHelper.with(getContext()).load(item.url, R.drawable.seat_goods231x231).into(ivProductImg.getImageView());
        tvProductName.setText(item.name);
        tvProductPrice.setText(PriceUtils.getPrice(item.price));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppTrackUtils.saveFrom("专题页", null, null);
                ProductDetailActivity.invokeActivity(getContext(), item.sku, new SensorsOriginVo("首页", fromTag, fromSubTag));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sized on every bind, so recycled cells also get the square size.
        onMeasureImageView(ivProductImg);
    }
}
