/*
 * Fills a one-per-row list of home-page products, each row showing image, name, description and
 * price, and opens the product detail screen when a row is tapped. The base frame adapter calls
 * onViewCreate for a new row view and onViewAttach to bind an item to it. After construction, only
 * fromTag and fromSubTag are read, by the click handler. Which constructor built the adapter
 * decides their values.
 */
package com.dorvino.pelvavik.ui.adapter.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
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

/**
 * Description:   商品一行一列Adapter
 */
public class ProductListAdapter extends BaseFrameAdapter<HomePageModelProductVo> {
    private String fromTag;
    private String fromSubTag;
    private String title;
    private String titleId;
    private Integer modulePosition;
    private String moduleId;
    private String moduleName;

    /**
     * With this constructor fromTag and fromSubTag stay null, so the detail screen receives a
     * SensorsOriginVo whose second and third values are null.
     */
    public ProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int viewType, LayoutInflater inflate, ViewGroup parent) {
        // No parent is passed, so the inflater does not apply the row's root layout params from
        // the XML.
        View v = inflate.inflate(R.layout.adapter_model_product_list_item, null);

        return v;
    }

    /**
     * Takes both tracking tags from the caller; the remaining module fields stay null.
     */
    public ProductListAdapter(Context context, String fromTag, String fromSubTag) {
        super(context);
        this.fromTag = fromTag;
        this.fromSubTag = fromSubTag;
    }

    @Override
    public void onViewAttach(final int position, final HomePageModelProductVo item, View view) {
        // Child views are looked up through ViewHolder.get on the row view itself, not through a
        // holder object passed in by the framework.
        ProductImageView iv_product_img = (ProductImageView) ViewHolder.get(view,R.id.iv_product_img);
        TextView tv_product_name = (TextView) ViewHolder.get(view,library.liuyh.com.lelibrary.R.id.tv_product_name);
        TextView tv_product_description = (TextView) ViewHolder.get(view,R.id.tv_product_description);
        TextView tv_product_price = (TextView) ViewHolder.get(view,R.id.tv_product_price);

        iv_product_img.setImageUrl(item.sale_image_url);
        ImageHelper.with(getContext()).load(item.url, R.drawable.seat_goods231x231).into(iv_product_img.getImageView());

        tv_product_name.setText(item.name);
        tv_product_description.setText(item.desc);

        tv_product_price.setText(PriceUtils.getPrice(item.price));

        // The listener is set again on every bind, so a reused row opens the sku of its current
        // item rather than the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppTrackUtils.saveFrom("专题页",null, null);
                ProductDetailActivity.invokeActivity(getContext(),item.sku, new SensorsOriginVo("首页",fromTag,fromSubTag));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Unlike the three-argument constructor, this one fixes fromSubTag to the list label and
     * stores titleId and modulePosition. fromTag is also used as the title.
     */
    public ProductListAdapter(Context context, String fromTag, String titleId, Integer modulePosition) {
        super(context);
        this.fromTag = fromTag;
        this.fromSubTag = "商品-一行一列";
        this.title = fromTag;
        this.titleId = titleId;
        this.modulePosition = modulePosition;
        this.moduleName = "商品 一行一列";
        this.moduleId= HomePageModelType.MODEL_PRODUCT_LIST;
    }
}
