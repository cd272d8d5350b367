/*
 * Binds each shop group of an order, a PopShopVo, into a card with the shop name, an optional
 * first-product label, an optional shop-page link and a vertical list of product rows built by
 * hand. Each product row is inflated fresh on every bind. Its clicks go to the
 * OnProductOperationListener registered through setOnProductOperationListener, which receives
 * after-sales, detail and return-unavailable events. Two public fields set by the owner shape the
 * cards: bagInfo adds a shopping-bag total to position 0, and is_first_shop_last_goods equal to 1
 * removes every shop link.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ShoppingBagInfoVo;
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter;
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.PopShopVo;
import com.pelvavik.library.le_library.model.ProductLabel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class PopProductAdapter extends BaseRecyclerFrameAdapter<PopShopVo> {
    /**
     * May stay null; every callback checks it before use, so clicks are then only tracked.
     */
    private OnProductOperationListener mListener;
    /**
     * Read only for position 0; if it is null, or if is_buy() is null or false, the bag price row
     * stays hidden.
     */
    public ShoppingBagInfoVo bagInfo;
    /**
     * Compared against 1 as a nullable Integer, so null counts as not set.
     */
    public Integer is_first_shop_last_goods;
    /**
     * Inflates one product row with no parent, so the root's XML layout attributes are not applied
     * and addView gives it default LinearLayout params; it then fills the image, name badge,
     * quantity, remark, SKU specs and price.
     */
    private View buildProductItem(final OrderDetailProductVo productVo) {

        View item = LayoutInflater.from(getContext()).inflate(R.layout.adapter_order_detail_product_item, null);
        ImageView imageView_order_detail_product_item = item.findViewById(R.id.imageview_order_detail_product_item);
        TextView textview_order_detail_product_name = item.findViewById(R.id.textview_order_detail_product_name);
        TextView textview_order_detail_product_desc = item.findViewById(R.id.textview_order_detail_product_desc);
        TextView textview_order_detail_product_quantity = item.findViewById(R.id.textview_order_detail_product_quantity);
        TextView textview_order_detail_product_price = item.findViewById(R.id.textview_order_detail_product_price);
        TextView textView_remark = item.findViewById(R.id.textView_remark);

        ImageHelper.with(getContext())
                .load(ImageUrlUtils.getImageUrl(productVo.le_image), R.drawable.seat_goods462x462)
                .into(imageView_order_detail_product_item);

        final TextView tvVipPrice = item.findViewById(R.id.tv_order_submit_product_svip_price);
        // The VIP cash-back line is shown only when vip_return_cash_info has text.
        tvVipPrice.setVisibility(TextUtils.isEmpty(productVo.vip_return_cash_info) ? View.GONE : View.VISIBLE);
        tvVipPrice.setText(TextUtils.isEmpty(productVo.vip_return_cash_info)
                ? ""
                : productVo.vip_return_cash_info);

        //商品标识，海外,换货
        if (productVo.product_type == 0 && TextUtils.equals(productVo.is_haitao, "t")) {
            // Reached for product_type 0 with is_haitao exactly "t"; every other combination falls
            // to the type badge below.
            textview_order_detail_product_name.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.search_list_overseas), null, null, null);
        } else {
            // A null drawable from getProductNameLeftDrawable leaves the name with no left icon.
            textview_order_detail_product_name.setCompoundDrawablesWithIntrinsicBounds(getProductNameLeftDrawable(productVo.product_type), null, null, null);
        }
        textview_order_detail_product_name.setCompoundDrawablePadding(ViewUtil.dip2px(getContext(), 4));

        textview_order_detail_product_name.setText(productVo.marketing_title);
        // Formats the quantity as x followed by the number, e.g. 3 becomes x3.
        textview_order_detail_product_quantity.setText(new Formatter().format("x%d", productVo.quantity).toString());
        // A null or empty remark hides the whole remark block, so only rows with text show it.
        if (TextUtils.isEmpty(productVo.remark)) {
            item.findViewById(R.id.linearLayout_remark).setVisibility(View.GONE);
        } else {
            item.findViewById(R.id.linearLayout_remark).setVisibility(View.VISIBLE);
            textView_remark.setText(productVo.remark);
        }

        // 拼接SKU描述字串
        SpecsUtils.setSpecs(productVo.sku_attribute_str, textview_order_detail_product_desc);

        // Prefers original_price over sale_price; e.g. original "99.00" with sale "79.00" passes
        // "99.00" to PriceUtils.getPrice.
        String price = TextUtils.isEmpty(productVo.original_price) ? productVo.sale_price : productVo.original_price;
        textview_order_detail_product_price.setText(PriceUtils.getPrice(price));

        Button bt_after_service = item.findViewById(R.id.bt_after_service);
        // The after-service button appears only when aftermarket is true. On a tap, the global
        // return_switch setting, read at click time, chooses what happens. If it is on, a return
        // starts for this one product with is_haitao passed as false. If it is off, onShowXNDialog
        // is called.
        if (productVo.aftermarket) {
            bt_after_service.setVisibility(View.VISIBLE);
            bt_after_service.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (LeSettingInfo.get().setting.return_switch) {
                        ArrayList<OrderDetailProductVo> selectedProducts = new ArrayList<>();
                        selectedProducts.add(productVo);
                        if (mListener != null) {
                            mListener.onCheckReturn(selectedProducts, false);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onShowXNDialog();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            bt_after_service.setVisibility(View.GONE);
        }

        // The sku is captured when the row is built; a tap on the row passes it to the listener's
        // onClick.
        final String sku = productVo.sku;
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(sku);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return item;
    }

    /**
     * Maps product_type to a name badge: 1 gives the gift icon, 3 and 6 the exchange icon, and any
     * other value null.
     */
    private Drawable getProductNameLeftDrawable(int product_type) {
        Drawable drawable = null;
        switch (product_type) {
            case 1:// 赠品
                drawable = getContext().getResources().getDrawable(R.drawable.order_goods_gift);
                break;

            case 3:// 换货
            case 6:
                drawable = getContext().getResources().getDrawable(R.drawable.order_goods_change);
                break;

        }
        return drawable;
    }

    @Override
    public View onViewCreate(int viewType, @NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.adapter_pop_order_product_layout, viewGroup, false);
    }
    public void setOnProductOperationListener(OnProductOperationListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks the owner implements; all three fire only from product-row clicks wired in
     * buildProductItem.
     */
    public interface OnProductOperationListener {

        public void onCheckReturn(ArrayList<OrderDetailProductVo> selectedProducts, boolean is_haitao);

        public void onClick(String sku);

        void onShowXNDialog();
    }

    public PopProductAdapter(Context context) {
        super(context);
    }
    /**
     * Same as the one-argument constructor but sets bagInfo up front.
     */
    public PopProductAdapter(Context context,ShoppingBagInfoVo bagInfoVo){
         super(context);
         this.bagInfo = bagInfoVo;
    }

    @Override
    public void onViewAttach(int position, @NonNull final PopShopVo item, @NonNull BaseRecyclerViewHolder viewHolder) {


        // The first card has no top divider line.
        if (position==0) {
            viewHolder.findViewById(R.id.view_divider_line).setVisibility(View.GONE);
        } else {
            viewHolder.findViewById(R.id.view_divider_line).setVisibility(View.VISIBLE);
        }
        TextView tv_order_detail_order_sn_content = (TextView) viewHolder.findViewById(R.id.tv_order_detail_order_sn_content);

        TextView tv_label_tag = (TextView) viewHolder.findViewById(R.id.tv_label_tag);

        if (item.order_products != null && !item.order_products.isEmpty()) {

            // Only the first product's first label is shown, and only when its name is non-empty;
            // otherwise the tag is hidden so a recycled card drops its old label.
            List<ProductLabel> productLabels = item.order_products.get(0).product_labels;

            if (productLabels!=null&& productLabels.size()>=1 && productLabels.get(0) != null && !TextUtils.isEmpty(productLabels.get(0).name)) {
                tv_label_tag.setVisibility(View.VISIBLE);
                tv_label_tag.setText(productLabels.get(0).name);
            }else {
                tv_label_tag.setVisibility(View.GONE);
            }

        } else {
            tv_label_tag.setVisibility(View.GONE);
        }


        tv_order_detail_order_sn_content.setText(item.shop_name);

        // True only when the Integer is non-null and equals 1.
        boolean isLast = is_first_shop_last_goods != null && is_first_shop_last_goods == 1;

        // A shop_id of 0 or isLast gives a plain shop name with no arrow and no click; any other
        // shop id gets an arrow and opens that shop's home page with the id passed as a string.
        if (item.shop_id == 0 || isLast){

            tv_order_detail_order_sn_content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_order_detail_order_sn_content.setOnClickListener(null);
        }else {
            tv_order_detail_order_sn_content.setCompoundDrawablesWithIntrinsicBounds(null, null,getContext().getResources().getDrawable(R.drawable.public_arrow_right), null);
            tv_order_detail_order_sn_content.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    PopShopHomeActivity.jump(getContext(),String.valueOf(item.shop_id));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
        TextView tv_order_detail_order_name = (TextView) viewHolder.findViewById(R.id.tv_order_detail_order_name);
        // A null or empty description becomes an empty string, so recycled text is cleared.
        tv_order_detail_order_name.setText(TextUtils.isEmpty(item.shop_name_desc) ?"" : item.shop_name_desc);

        final LinearLayout layout_order_detail_product_list = (LinearLayout) viewHolder.findViewById(R.id.layout_order_detail_product_list);
        // Removes the children left from the previous binding before adding new ones. The loop
        // is skipped when order_products is null, as the label check above allows.
        layout_order_detail_product_list.removeAllViews();
        if (item.order_products != null) {
            for (OrderDetailProductVo productVo : item.order_products) {
                // Null entries in order_products are skipped rather than inflated.
                if (productVo == null) continue;
                layout_order_detail_product_list.addView(buildProductItem(productVo));
            }
        }
        // Only position 0 can show the shopping-bag total; every other card hides it explicitly
        // because card views are recycled.
        if (position==0){
            if (bagInfo!=null && bagInfo.is_buy()!=null &&bagInfo.is_buy() ){
                viewHolder.findViewById(R.id.ll_shopping_bag_price).setVisibility(View.VISIBLE);
                ((TextView)viewHolder.findViewById(R.id.tv_bag_price)).setText(PriceUtils.getPrice(bagInfo.getShopping_bag_all_money()));
            }else {
                viewHolder.findViewById(R.id.ll_shopping_bag_price).setVisibility(View.GONE);
            }
        }else {
            viewHolder.findViewById(R.id.ll_shopping_bag_price).setVisibility(View.GONE);
        }

    }
}
