/*
 * Binds the products of an order being submitted into list rows, each showing the image, title, a
 * colour and size line, the formatted sale price and the quantity. The isScanCode flag given at
 * construction sets the background of every row to white or light gray. setSku builds the colour
 * and size line, treating empty values and the literal text "null" as absent, and hides the line
 * when both are absent.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.RefreshCartsInfo;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;

public class OrderSubmitProductAdapter extends BasePagingFrameAdapter<RefreshCartsInfo> {

    /**
     * Kept beside the base class's context and used here for colour resources and image loading.
     */
    private Context context;

    /**
     * Fixed for the adapter's lifetime: true gives a white row background, false a light gray one.
     */
    private boolean isScanCode;

    public OrderSubmitProductAdapter(Context context,boolean isScanCode) {
        super(context);
        this.context = context;
        this.isScanCode = isScanCode;
    }

    @Override
    public View onViewCreate(int i, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false lets the layout params from the row XML take
        // effect.
        return layoutInflater.inflate(R.layout.adapter_order_submit_product_item, viewGroup, false);
    }

    @Override
    public void onViewAttach(int position, RefreshCartsInfo item, View convertView) {
        RelativeLayout shoppingProductItemLayout = ViewHolder.get(convertView, R.id.order_submit_product_item_layout);
        ImageView shoppingProductPhoto = ViewHolder.get(convertView, R.id.iv_order_submit_product_photo);
        TextView shoppingProductName = ViewHolder.get(convertView, R.id.tv_order_submit_product_name);
        TextView shoppingProductMsg = ViewHolder.get(convertView, R.id.tv_order_submit_product_desc);
        TextView shoppingProductPrice = ViewHolder.get(convertView, R.id.tv_order_submit_product_price);
        TextView shoppingProductNum = ViewHolder.get(convertView, R.id.tv_order_submit_product_quantity);
        // Both branches set a colour, so a recycled row always matches the flag.
        if (isScanCode){
            shoppingProductItemLayout.setBackgroundColor(context.getResources().getColor(R.color.le_color_white));
        }else {
            shoppingProductItemLayout.setBackgroundColor(context.getResources().getColor(R.color.le_color_bg_gray_light_1));
        }
        // seat_goods462x462 is passed as the fallback image.
        ImageHelper.with(context).load(item.img, R.drawable.seat_goods462x462).into(shoppingProductPhoto);
        shoppingProductName.setText(item.marketing_title);
        setSku(item,shoppingProductMsg);
        shoppingProductPrice.setText(PriceUtils.getPrice(item.sale_price));
        // For example, qty 2 shows "×2".
        shoppingProductNum.setText("×" + item.qty);
    }


    /**
     * There are four cases: colour "red" with size "M" gives "颜色：red  尺码：M"; colour alone gives
     * "颜色：red"; size alone gives " 尺码：M" with a leading space; neither makes the view INVISIBLE,
     * so it still keeps its space in the layout.
     */
    private void setSku(RefreshCartsInfo item, TextView sku) {
        String skuStr = "";
        // A value equal to the literal text "null" counts as missing, just as a null or empty
        // value does.
        if (TextUtils.isEmpty(item.color) == false && item.color.equals("null") == false &&
                TextUtils.isEmpty(item.specifications) == false && item.specifications.equals("null") == false) {
            skuStr = "颜色：" + item.color + "  尺码：" + item.specifications;
            sku.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(item.color) == false && item.color.equals("null") == false) {
            skuStr = "颜色：" + item.color;
            sku.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(item.specifications) == false && item.specifications.equals("null") == false) {
            skuStr = " 尺码：" + item.specifications;
            sku.setVisibility(View.VISIBLE);
        } else {
            sku.setVisibility(View.INVISIBLE);
        }
        // The text is always set, even to "" when hidden, so a recycled row drops its old SKU
        // line.
        sku.setText(skuStr);
    }

}
