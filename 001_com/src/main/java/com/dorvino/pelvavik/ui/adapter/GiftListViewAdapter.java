/*
 * Binds ProductBaseVo gift entries to list rows showing name, quantity, image, SKU attributes and
 * an out-of-stock label. The name falls back to the marketing title, and the out-of-stock label is
 * shown or hidden from the item's stock value on every bind.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.model.ProductBaseVo;

public class GiftListViewAdapter extends BaseFrameAdapter<ProductBaseVo> {

    public GiftListViewAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_gift_list_item, parent, false);
    }

    @Override
    public void onViewAttach(int position, @NonNull ProductBaseVo item, View convertView) {
        TextView mTextName = ViewHolder.get(convertView, R.id.tv_complimentary_name);
        TextView mTextQuantity = ViewHolder.get(convertView, R.id.tv_complimentary_quantity);

        ImageView mImageProduct = ViewHolder.get(convertView, R.id.imageView_gift_product_image);

        TextView mTxtSkuInfo = ViewHolder.get(convertView, R.id.tv_gift_sku_info);

        TextView mTxtPrice = ViewHolder.get(convertView, R.id.tv_gift_price);

        // 缺货
        TextView mTvScAppName = ViewHolder.get(convertView, R.id.tv_complimentary_gift_out_of_stock);
        String prod_title = item.prod_title;
        // The fallback applies only when prod_title is null; an empty prod_title is shown as is.
        mTextName.setText(prod_title == null?item.marketing_title:prod_title);
        // A quantity of 2 is shown as "x2".
        mTextQuantity.setText("x" + item.quantity);

        ImageHelper.with(getContext()).load(item.image, R.drawable.seat_goods231x231).into(mImageProduct);
        mTxtSkuInfo.setText(item.sku_attribute_str);
        //库存=0 显示缺货
        if (Integer.valueOf(item.stock).intValue() == 0) {
            // Visibility is set on both branches, so a recycled row from an out-of-stock gift is
            // hidden again for an item in stock.
            mTvScAppName.setVisibility(View.VISIBLE);
        } else {
            mTvScAppName.setVisibility(View.GONE);
        }
    }
}
