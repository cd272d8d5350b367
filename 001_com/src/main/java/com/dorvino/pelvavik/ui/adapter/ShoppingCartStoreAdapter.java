/*
 * Lists a customer's candidate stores as rows where at most one row is selected, and builds the
 * product rows shown under the selected store. Tapping a row or its checkbox clears
 * native_is_select on every store, sets it on the tapped one, rebinds all rows and passes the
 * position to the listener. Only the selected store expands its products: stock_produt_list and
 * product_list are merged, and items with activity_type 1 are moved to sit right after the product
 * whose sku equals their parent_sku. Each product row is built by the static createProductItem,
 * which compares quantity with stock to decide whether shortage text is shown.
 */
package com.dorvino.pelvavik.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.SpecsUtils;
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan;
import com.pelvavik.library.le_library.kotlin.TextViewExtKt;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.StockVo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.pelvavik.library.le_library.model.transform.ProductTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartStoreAdapter extends BaseFrameAdapter<GetOrderShopsResponse.OrderStoreVo> {

    /**
     * Receives the tapped row position after selection changes; may stay null, in which case taps
     * only update selection.
     */
    public StoreShoppingListener storeListener;

    public ShoppingCartStoreAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Deselects every store and rebinds, so no row shows a checkbox or an expanded product list
     * afterwards.
     */
    public void cleanSelect(){
        for(GetOrderShopsResponse.OrderStoreVo vo : getData()){
            vo.native_is_select = false;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first store with native_is_select set, or -1 when the data is null,
     * empty or has no selected store.
     */
    public int getSelectPosition(){
        if(getData() == null || getData().size() == 0){
            return -1;
        }

        for(int i=0; i<getData().size(); i++){
            GetOrderShopsResponse.OrderStoreVo vo = getItem(i);
            if(vo.native_is_select){
                return i;
            }
        }

        return -1;
    }

    /**
     * Passes type -1, so outside history mode the remaining-count text falls through to the stock
     * branch.
     */
    public static View createProductItem(Context context, ShoppingCartProductSingleVo productVo, boolean isHistory){
        return createProductItem(context, -1, productVo, isHistory);
    }


    @Override
    public View onViewCreate(int viewType, @NonNull LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_shopping_cart_store_item, null);
    }

    @Override
    public void onViewAttach(int position, @NonNull GetOrderShopsResponse.OrderStoreVo item, View view) {
        CheckBox checkBox = ViewHolder.get(view, R.id.checkbox_checked);
        TextView tvStoreName = ViewHolder.get(view, R.id.tv_store_name);
        TextView tvStoreMobile = ViewHolder.get(view, R.id.tv_shop_mobile);
        TextView tvLabel = ViewHolder.get(view, R.id.tv_label);
        LinearLayout groupProduct = ViewHolder.get(view, R.id.group_product);

        tvStoreName.setText(item.shop_name);
        tvStoreMobile.setText(item.phone);

        tvStoreMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dials only the part before the first "/", so a phone field holding several
                // numbers separated by "/" calls the first one.
                DeviceUtil.call(getContext(), item.phone.split("/")[0]);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setChecked(item.native_is_select);
        // Clears rows added by an earlier bind of this view; without it, product rows would pile
        // up on each rebind.
        groupProduct.removeAllViews();

        List<StockVo> productList = item.product_list;
        // The label is shown only when product_list has items, with its text taken from
        // sku_stock_desc.
        if(productList == null || productList.size() == 0){
            ViewUtil.setViewVisibility(View.GONE, tvLabel);
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, tvLabel);
            TextViewExtKt.setTextOrGone(tvLabel, item.sku_stock_desc);
        }

        if (item.native_is_select) {

            // stock_produt_list must be non-null here, while product_list is null-checked below.
            List<StockVo> productVoList = new ArrayList<>(item.stock_produt_list);
            if(item.product_list != null){
                productVoList.addAll(item.product_list);
            }

            List<StockVo> activityVoList = new ArrayList<>();
            // Pulls activity items out of the merged list so they can be placed after their parent
            // product instead of at their original position.
            Iterator iterator = productVoList.iterator();
            while(iterator.hasNext()){
                StockVo vo = (StockVo) iterator.next();
                if(vo.activity_type == 1){
                    activityVoList.add(vo);
                    iterator.remove();
                }
            }

            List<StockVo> beforeProductVoList = new ArrayList<>();

            // Example: merged [A, B, X] with X.parent_sku equal to A.sku gives [A, X, B]. An
            // activity item whose parent_sku matches no sku is dropped, and one matching two
            // products with the same sku is added twice.
            for(StockVo productVo : productVoList){
                beforeProductVoList.add(productVo);
                for(StockVo activityVo : activityVoList){
                    if(productVo.sku.equals(activityVo.parent_sku)){
                        beforeProductVoList.add(activityVo);
                    }
                }
            }


            for (StockVo productVo : beforeProductVoList) {
                // Passes isHistory true, so each row shows a shortage count rather than remaining
                // stock.
                View productView = createProductItem(getContext(), ProductTransform.toShoppingCartProductSingleVo(productVo), true);
                groupProduct.addView(productView);
            }
        }



        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clears every other store first so only the tapped store stays selected.
                for(GetOrderShopsResponse.OrderStoreVo orderStoreVo : getData()){
                    orderStoreVo.native_is_select = false;
                }

                item.native_is_select = true;
                notifyDataSetChanged();

                if(storeListener != null){
                    storeListener.onSelect(position);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        checkBox.setOnClickListener(listener);
        view.setOnClickListener(listener);
    }

    public static View createProductItem(Context context, int type, ShoppingCartProductSingleVo productVo, boolean isHistory) {
        View productItemView = LayoutInflater.from(context).inflate(R.layout.adapter_shoppingcart_o2o_product_item, null);

        // The complimentary marker is always hidden for rows built here.
        ViewUtil.setViewVisibility(View.GONE, productItemView.findViewById(R.id.view_complimentary));

        ImageView productImage = productItemView.findViewById(R.id.imageview_order_detail_product_item);
        TextView productName = productItemView.findViewById(R.id.textview_order_detail_product_name);
        TextView productSpec = productItemView.findViewById(R.id.textview_order_detail_product_desc);
        TextView productCount = productItemView.findViewById(R.id.textview_order_detail_product_quantity);
        TextView productPrice = productItemView.findViewById(R.id.textview_order_detail_product_price);
        TextView changeCount = productItemView.findViewById(R.id.tv_complimentary_out_quantity);
        TextView tvStatus = productItemView.findViewById(R.id.tv_status);
        View btAfterService = productItemView.findViewById(R.id.bt_after_service);

        Log.e("data===","规格 = "+productVo.sku_attribute_str);
        SpecsUtils.setSpecs(productVo.sku_attribute_str,productSpec);
        ImageHelper.with(context).load(productVo.image, R.drawable.seat_goods231x231).into(productImage);


        if (productVo.product_type == 6) {
            // 标题首字“换”替换为图标
            String title = "换 " + productVo.marketing_title;
            SpannableString span = new SpannableString(title);
            // The span covers index 0 to 1, so the icon draws over the single leading placeholder
            // character and the space keeps it apart from the title.
            span.setSpan(new CenterAlignImageSpan(context, R.drawable.order_goods_change), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            productName.setText(span);
        } else {
            productName.setText(productVo.marketing_title);
        }



        // Shows the ordered quantity prefixed with "×", e.g. quantity 3 displays "×3".
        productCount.setText(String.format("×%s", productVo.quantity));
        productPrice.setTextColor(ContextCompat.getColor(context, R.color.le_color_text_accent));
        productPrice.setText(PriceUtils.getPrice(productVo.sale_price));

        ViewUtil.setViewVisibility(View.GONE, btAfterService);

        // Example: quantity 5 and stock 3 give shortage 2; the status and count texts are shown
        // only when shortage is above zero.
        int shortage = productVo.quantity - Integer.valueOf(productVo.stock);

        //coupon_sku_status 2表示过期 4表示失效
        if (productVo.cart_product_type == 1) {
            // cart_product_type 1 is tested before product_type, so it decides the status text for
            // those rows whatever their product_type.
            int product_stauts = productVo.coupon_sku_status;
            if (product_stauts == 2) {
                tvStatus.setText("兑换券过期");
            } else if (product_stauts == 4) {
                tvStatus.setText("商品失效");
            } else {
                tvStatus.setText("兑换券已使用");
            }
        } else if (productVo.product_type == 1) {
            // The formatted price is replaced by a fixed label for product_type 1.
            productPrice.setText("赠品");
            tvStatus.setText("赠品不足");
        } else if (productVo.product_type != 3) {
            // Re-applies the formatted sale price already set above, keeping the accent color.
            tvStatus.setText("商品不足");
            productPrice.setText(PriceUtils.getPrice(productVo.sale_price));
        } else {
            // product_type 3 shows sale_price as given, without PriceUtils formatting, and sets no
            // status text here.
            productPrice.setText(productVo.sale_price);
        }


        // History rows show how many units are missing; other rows show remaining stock, with its
        // source chosen by type: 1 uses sale_quantity, 4 uses shop_quantity, anything else uses
        // stock.
        if (isHistory) {
            if (productVo.product_type == 1) {
                changeCount.setText("缺货");
            } else {
                changeCount.setText(String.format("%s件缺货", shortage));
            }
        } else {
            if (productVo.product_type == 1) {
                changeCount.setText("缺货");
                ViewUtil.setViewVisibility(View.VISIBLE, productCount);
            } else {
                if (type == 1) {
                    changeCount.setText(String.format("剩余%s件", productVo.sale_quantity));
                } else if (type == 4) {
                    changeCount.setText(String.format("剩余%s件", productVo.shop_quantity));
                } else {
                    changeCount.setText(String.format("剩余%s件", String.valueOf(productVo.stock)));
                }

                productCount.setText("");
                // INVISIBLE keeps the quantity's layout space so the row's alignment does not
                // shift.
                ViewUtil.setViewVisibility(View.INVISIBLE, productCount);
            }

        }
        // Runs last, so the shortage test decides the visibility of both texts regardless of the
        // branches above.
        ViewUtil.setViewVisibility(shortage > 0 ? View.VISIBLE : View.GONE, tvStatus, changeCount);

        return productItemView;
    }

    public void setStoreListener(StoreShoppingListener storeListener) {
        this.storeListener = storeListener;
    }

    public interface StoreShoppingListener{
        void onSelect(int index);
    }
}
