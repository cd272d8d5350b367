/*
 * Binds the header row of a merchant info grouped list. It inflates the header layout and fills it
 * from nativeVo.merchantInfoVo: shop name, average price per unit, address and a star rating. It
 * also makes the phone icon dial the merchant's contact number. onModelCreate must run before any
 * phone tap, because the click handler uses the context it stores.
 */
package com.dorvino.pelvavik.o2o.ui.activity.merchant.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.ui.activity.merchant.MerchantInfoActivity;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.group.GroupModelAdapter;

public class MerchantModelHeaderAdapter implements GroupModelAdapter<MerchantInfoActivity.MerchantInfoNativeVo> {

    /**
     * Set in onModelCreate and read later by the phone icon's click listener; it stays null if
     * onModelCreate was never called.
     */
    private Context mContext;

    @Override
    public View getGroupViewCreate(int turns, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflating with a null parent means the inflater does not apply the layout root's own
        // layout_ attributes.
        return layoutInflater.inflate(R.layout.adapter_o2o_merchant_header_group_item, null);
    }

    @Override
    public void onModelCreate(Context context) {
        mContext = context;
    }

    @Override
    public void onGroupViewAttach(int position, MerchantInfoActivity.MerchantInfoNativeVo nativeVo, View convertView) {
        TextView tvTenantName = (TextView) ViewHolder.get(convertView, R.id.tv_tenant_name);
        TextView tvTenantAverage = (TextView) ViewHolder.get(convertView, R.id.tv_product_tenant_address);
        TextView tvAveragePrice = (TextView) ViewHolder.get(convertView, R.id.tv_tenant_average_price);
        ImageView ivTenantPhone = (ImageView) ViewHolder.get(convertView, R.id.iv_tenant_phone);
        RatingBar tenantRating = (RatingBar) ViewHolder.get(convertView, R.id.view_tenant_rating);
        tvTenantName.setText(nativeVo.merchantInfoVo.shop_name);
        // Joins price and unit with a slash, so an average_price of 80 and a unit of person shows
        // as 80/person.
        tvAveragePrice.setText(nativeVo.merchantInfoVo.average_price + "/" + nativeVo.merchantInfoVo.unit);
        tvTenantAverage.setText(nativeVo.merchantInfoVo.address);
        // Halves point before setting the bar, so a point of 8 fills 4 stars.
        tenantRating.setRating(nativeVo.merchantInfoVo.point / 2);
        ivTenantPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.call(mContext, nativeVo.merchantInfoVo.contact_number);
            }
        });
    }

    @Override
    public String getGroupModelID() {
        return "MODEL_TYPE_HEADER";
    }
}
