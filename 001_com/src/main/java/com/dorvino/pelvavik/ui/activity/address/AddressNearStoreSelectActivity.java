/*
 * Lists nearby stores through the inherited screen and makes each row's subscribe button act on
 * the products passed in by push. A tap turns the first product into a single after-sale record
 * for the row's shop. It stores that record in the local cache, closes this screen and opens the
 * success page for that shop. The products travel only through the intent extra, which push writes
 * and the click handler reads back.
 */
package com.dorvino.pelvavik.ui.activity.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SaleOperation;
import com.dorvino.pelvavik.model.response.GetFavoriteProdResponse;
import com.dorvino.pelvavik.model.response.GetShopAddressResponse;
import com.dorvino.pelvavik.model.response.SaleAfterListResponse;
import com.dorvino.pelvavik.ui.activity.sale.SaleAfterShopSuccessActivity;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils;
import com.pelvavik.library.le_library.model.OrderDetailProductVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近门店选择，按钮有自己的点击事件
 */
public class AddressNearStoreSelectActivity extends AddressNearStoreActivity {

    /**
     * Intent extra key that both push overloads write and the click handler reads back, so the two
     * must stay in step.
     */
    private static final String BUNDLE_PRODUCT_LIST = "BUNDLE_PRODUCT_LIST";

    private static final String BUNDLE_PRODUCT = "BUNDLE_PRODUCT";

    /**
     * Wraps one product in a one-element list so both entry points share the same extra and the
     * same click path.
     */
    public static void push(Context context, OrderDetailProductVo product){
        ArrayList<OrderDetailProductVo> list = new ArrayList<>();
        list.add(product);
        push(context, list);
    }

    public static void push(Context context, ArrayList<OrderDetailProductVo> products){
        Intent intent = new Intent(context, AddressNearStoreSelectActivity.class);
        intent.putParcelableArrayListExtra(BUNDLE_PRODUCT_LIST, products);
        NavigationUtil.navigationTo(context, intent);
    }

    @Override
    protected String getUrl() {
        return super.getUrl();
    }

    @Override
    protected void onAdapterViewAttach(int position, final GetShopAddressResponse.ShopVo item, View convertView) {
        // The parent binds the row first; the button is then forced visible, and the listener
        // captures this row's shop through the final item parameter.
        super.onAdapterViewAttach(position, item, convertView);

        Button button = (Button) ViewHolder.get(convertView, R.id.bt_subscribe);
        ViewUtil.setViewVisibility(View.VISIBLE,button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only the first product is used, so callers must pass a non-empty list; both push
                // overloads do when given at least one product.
                ArrayList<OrderDetailProductVo> productList = getIntent().getParcelableArrayListExtra(BUNDLE_PRODUCT_LIST);
                OrderDetailProductVo orderDetailProductVo = productList.get(0);
                // Created as the favorite subtype so prod_title can be set through the cast below,
                // while the other fields go through the base type.
                ProductBaseVo productBaseVo = new GetFavoriteProdResponse.ProductFavoriteBaseVo();
                List<ProductBaseVo> productBaseVoList = new ArrayList<>();
                ((GetFavoriteProdResponse.ProductFavoriteBaseVo) productBaseVo).prod_title = orderDetailProductVo.marketing_title;
                productBaseVo.color = orderDetailProductVo.color;
                productBaseVo.specifications = orderDetailProductVo.specifications;
                productBaseVo.image_url = ImageUrlUtils.getImageUrl(orderDetailProductVo.le_image);
                productBaseVo.sale_price = orderDetailProductVo.sale_price;
                productBaseVoList.add(productBaseVo);
                // Finishing before launching the success page keeps the store list off the back
                // stack.
                finish();
                SaleAfterShopSuccessActivity.Companion.push(getActivity(),
                        item);
                // The id is the current time in milliseconds narrowed to int, which keeps only the
                // low 32 bits and can come out negative. The record's price is the product's sale
                // price.
                SaleAfterListResponse.SaleAfterInfo saleAfterInfo = new SaleAfterListResponse.SaleAfterInfo((int) System.currentTimeMillis(), 10000, productBaseVoList, productBaseVo.sale_price, null, 0);
                // Shop name and address are joined as name(address), for example "East" and "5
                // Road" give "East(5 Road)"; the shop phone goes into the reason description.
                saleAfterInfo.setRefund_address(item.shop_name + "(" + item.address + ")");
                saleAfterInfo.setRefund_reason_description(item.phone);
                SaleOperation.INSTANCE.addShopSaleAfterListToCache(getActivity(),saleAfterInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
