/*
 * Binds a merchant's products to group-deal rows with image, name, sold count and price, and turns
 * each product's promotions into a row of small text badges. The badges are built in code and
 * added to llRemark on each bind, after the container is cleared.
 */
package com.dorvino.pelvavik.o2o.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.ProductVo;
import com.dorvino.pelvavik.o2o.model.PromotionVo;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;

import java.util.List;

public class TenantDetailGroupAdapter extends BaseFrameAdapter<ProductVo> {
    public TenantDetailGroupAdapter(Context cx) {
        super(cx);
    }

    @Override
    public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_o2o_merchant_group_item, parent,false);
    }

    @Override
    public void onViewAttach(int position, final ProductVo item, View v) {
        ImageView ivGood= ViewHolder.get(v, R.id.iv_item_tenant_img);
        TextView tvName= ViewHolder.get(v, R.id.tv_item_tenant_title);
        TextView tvRanking= ViewHolder.get(v, R.id.tv_item_tenant_count);
        TextView tvPrice= ViewHolder.get(v, R.id.tv_item_tenant_price);
        LinearLayout llRemark= ViewHolder.get(v, R.id.ll_item_tenant_remark);

        ImageHelper.with(getContext()).load(item.image.url, R.drawable.seat_goods231x231).into(ivGood);
        tvName.setText(item.product_name );
        // For a sell_num of 12 this reads "已售12份".
        tvRanking.setText( "已售"+item.sell_num+"份");
        tvPrice.setText(item.price);

        // Cleared before adding badges so a reused row doesn't keep the previous product's tags.
        llRemark.removeAllViews();
        // With no promotions the container stays empty.
        if (ObjectUtils.isNotNull(item.promotions )){

            List<PromotionVo> tag = item.promotions ;

            // One TextView per PromotionVo, in list order, showing its promotion_tag as white
            // centered text on the button01_default background.
            for (int i = 0 ;i < tag.size() ;i ++){
                TextView tv = new TextView(getContext());
                tv.setBackgroundResource(R.drawable.button01_default );
                // The unit is TypedValue.COMPLEX_UNIT_PX, so this is 27 raw pixels and does not
                // scale with density or font settings.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX ,27);
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setGravity(Gravity.CENTER);
                // Padding is also in raw pixels: 6 on the left and right, none on the top or
                // bottom.
                tv.setPadding(6,0,6,0);
                tv.setText(tag.get(i).promotion_tag);
                llRemark.addView(tv);
            }
        }
    }

}
