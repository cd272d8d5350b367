/*
 * Binds home-page product entries into square cards for a horizontally scrolling RecyclerView row,
 * and opens the product detail screen when a card is tapped. The framework base class calls
 * onViewCreate to inflate each card and onViewAttach to fill it. onViewAttach in turn sizes the
 * image through onMeasureImageView. After construction, the click handler reads only fromTag and
 * fromSubTag, and both stay null when the context-only constructor is used.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.view.ProductImageView;
import com.pelvavik.library.le_library.config.HomePageModelType;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProductHorizontalScrolledAdapter extends BaseRecyclerFrameAdapter<HomePageModelProductVo> {
    private String fromTag;
    private String fromSubTag;
    private String title;
    private String titleId;
    private Integer modulePosition;
    private String moduleId;
    private String moduleName;

    public ProductHorizontalScrolledAdapter(Context context) {
        super(context);
    }

    public ProductHorizontalScrolledAdapter(Context context, String fromTag, String titleId) {
        // Delegates to the four-argument constructor with null titleId and modulePosition, so
        // fromSubTag and the module fields get that constructor's fixed values.
        this(context, fromTag,null,null);
    }

    public ProductHorizontalScrolledAdapter(Context context, String fromTag, String titleId, Integer modulePosition) {
        super(context);
        this.fromTag = fromTag;
        this.fromSubTag = "商品-横向滑动";
        this.title = fromTag;
        this.titleId = titleId;
        this.modulePosition = modulePosition;
        this.moduleName = "商品 横向滑动";
        this.moduleId= HomePageModelType.MODEL_PRODUCT_HORIZONTAL_SCROLLED;
    }

    @Override
    public View onViewCreate(int viewType, LayoutInflater inflate, ViewGroup parent) {
        // With a null parent, the inflater does not apply the root layout params from the XML.
        // onMeasureImageView later sets the image size explicitly.
        View v = inflate.inflate(R.layout.adapter_model_product_item, null);
        return v;
    }

    @Override
    public void onViewAttach(final int position, @NonNull final HomePageModelProductVo item, @NonNull BaseRecyclerViewHolder holder) {
        ProductImageView iv_product_img = (ProductImageView) holder.findViewById(R.id.iv_product_img);
        TextView tv_product_name = (TextView) holder.findViewById(library.liuyh.com.lelibrary.R.id.tv_product_name);
        TextView tv_product_price = (TextView) holder.findViewById(R.id.tv_product_price);

        iv_product_img.setImageUrl(item.sale_image_url);

        ImageHelper.with(getContext()).load(item.url, R.drawable.seat_goods231x231).into(iv_product_img.getImageView());


        tv_product_name.setText(item.name);
        tv_product_price.setText(PriceUtils.getPrice(item.price));


        // A new listener is set on every bind and replaces the one from the view's previous item,
        // so a recycled card always opens the sku of the item it now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppTrackUtils.saveFrom("专题页",null, null);
                ProductDetailActivity.invokeActivity(getContext(),item.sku, new SensorsOriginVo("首页",fromTag,fromSubTag));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The size is recomputed on each bind from the current window width, so the cards follow
        // changes in window width.
        onMeasureImageView(iv_product_img);
    }

    private void onMeasureImageView(View v) {
        // Worked example: a 1000 px wide window gives 1000 * 4 / 15 = 266 px. Multiplying before
        // the integer division keeps this at 266 instead of the 264 that dividing first would
        // give.
        int windowWidth = DeviceUtil.getWindowWidth(getContext());
        int widthProductImg = windowWidth * 4 / 15;  // 商品图为正方形，边长取屏宽的4/15
        // Width and height get the same value, so the image is square whatever size its XML
        // declares.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthProductImg, widthProductImg);
        v.setLayoutParams(params);

    }
}
