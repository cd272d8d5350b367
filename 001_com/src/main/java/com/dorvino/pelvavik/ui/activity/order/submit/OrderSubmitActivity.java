/*
 * Opens and sets up the general order-submit page on top of OrderSubmitBaseActivity. The static
 * pushActivity overloads pack order parameters into Intent extras under string keys. After the
 * base setup, onCreate passes the inherited intentType to the site and option sections and binds
 * the option and product sections to their included views. It hides the coupon option when a sign
 * activity id is set, then issues the first order refresh.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSubmitActivity extends OrderSubmitBaseActivity {


    /**
     * Target class for both launch paths. The short overloads pass it to navigationTo separately,
     * and the OrderSubmitVo overload builds the Intent with it.
     */
    private static Class<?> clazz = OrderSubmitActivity.class;

    public static void pushActivity(Context context, Boolean isUseVipBundle, int intent_from_type, Integer shopId) {
        // Defaults is_ignore_gift_stock to false.
        pushActivity(context, isUseVipBundle, intent_from_type, shopId, Boolean.FALSE);
    }

    public static void pushActivity(Context context, Boolean isUseVipBundle, int intent_from_type, Integer shopId, Boolean is_ignore_gift_stock) {
        Intent intent = new Intent();
        // Boolean and Integer arguments match the Serializable putExtra overload, which Java picks
        // before trying any unboxing. A null isUseVipBundle or shopId is therefore stored rather
        // than throwing.
        intent.putExtra("intent_is_use_vip_bundle", isUseVipBundle);
        intent.putExtra("intent_from_type", intent_from_type);
        intent.putExtra("shop_id", shopId);
        intent.putExtra("is_ignore_gift_stock", is_ignore_gift_stock);
        // No products are passed on this path, so product_list is always an empty list.
        intent.putExtra("product_list", new ArrayList<RefreshCartsInfo>());
        NavigationUtil.navigationTo(context, clazz, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        siteOption.setIntentType(intentType);
        submitOrderOption.setIntentType(intentType);
        submitOrderOption.initView(findViewById(R.id.include_option), false);
        //带活动id进入时，不显示优惠券选项
        if(signActivityId!=null){
            submitOrderOption.setVisibilityCoupon(View.GONE);
        }

        submitOrderProduct.initView(findViewById(R.id.include_product), false);

        // The first-success callback is empty, so nothing beyond the request itself runs after the
        // first refresh.
        RefreshOrderRequest(new FirstSuccessListener() {
            @Override
            public void onSuccess(String responseObject) {

            }
        });

    }

    public static void pushActivity(Context context, OrderSubmitVo orderSubmitVo) {
        // Returns without navigating when either argument is null. The extra keys must stay the
        // same strings the receiving page reads.
        if (orderSubmitVo != null && context != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtra("intent_is_use_vip_bundle", orderSubmitVo.isUseVipPrice);
            intent.putExtra("intent_from_type", orderSubmitVo.intentType);
            intent.putExtra("is_ignore_gift_stock", orderSubmitVo.isIgnoreGiftStock);
            intent.putExtra("product_list", (Serializable) orderSubmitVo.skulist);
            intent.putExtra("igone_shopping_cart", orderSubmitVo.igone_shoppingcart);
            intent.putExtra("exchange_coupon_list", (Serializable) orderSubmitVo.use_coupon_list);
            intent.putExtra("shop_id", orderSubmitVo.shopId);
            intent.putExtra("INTENT_SHOP_NAME_BUNDLE", orderSubmitVo.shopName);
            intent.putExtra("INTENT_PAGER_FROM_BUNDLE", orderSubmitVo.pagerFrom);
            intent.putExtra("intent_address_id", orderSubmitVo.address_id);
            intent.putExtra("intent_add_cart_location", orderSubmitVo.addCartLocation);
            intent.putExtra("intent_is_from_shopping_cart", orderSubmitVo.isFromShoppingCart);
            intent.putExtra("intent_sign_activity_id", orderSubmitVo.activity_id);
            intent.putExtra("intent_big_order_activity_id",orderSubmitVo.bigOrderActivityId);
            NavigationUtil.navigationTo(context, intent);
        }

    }
}
