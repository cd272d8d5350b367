/*
 * Binds home-page product items to grid cells, each showing the image, sale image, name and
 * formatted price. A tap opens product detail with the item's sku. The fromTag and fromSubTag
 * given at construction go along as the origin of that visit; the one-argument constructor leaves
 * both null.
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
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Deprecated
public class ProductGridAdapter extends BaseFrameAdapter<HomePageModelProductVo> {

    private String fromTag;
    private String fromSubTag;

    public ProductGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with no parent, so the inflater does not apply the item layout's root layout
        // attributes.
        return inflater.inflate(R.layout.adapter_model_product_grid_item, null);
    }

    public ProductGridAdapter(Context context, String fromTag, String fromSubTag){
        super(context);
        this.fromTag = fromTag;
        this.fromSubTag = fromSubTag;
    }

    @Override
    public void onViewAttach(int position,final HomePageModelProductVo item, View convertView) {

        ProductImageView ivProductImg = ViewHolder.get(convertView, R.id.iv_product_img);
        TextView tvProductName = ViewHolder.get(convertView, R.id.tv_product_name);
        TextView tvProductPrice = ViewHolder.get(convertView, R.id.tv_product_price);

        // sale_image_url goes to the custom view itself, while item.url is loaded into its inner
        // image view with a placeholder drawable until it arrives.
        ivProductImg.setImageUrl(item.sale_image_url);
        ImageHelper.with(getContext()).load(item.url, R.drawable.seat_goods231x231).into(ivProductImg.getImageView());
        tvProductName.setText(item.name);
        tvProductPrice.setText(PriceUtils.getPrice(item.price));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Records the entry source before starting the detail screen, then sends the sku
                // with a SensorsOriginVo built from the constructor tags.
                AppTrackUtils.saveFrom("专题页", null, null);
                ProductDetailActivity.invokeActivity(getContext(), item.sku, new SensorsOriginVo("首页", fromTag, fromSubTag));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
