/*
 * Runs the order-submit page for a scanned shop. pushActivity stores the QrShopVo under
 * GOTO_ORDER_SUBMIT_INFO together with the order fields. After the base setup, onCreate points the
 * submit and refresh URLs at the scan-order endpoints and switches the site and section views to
 * scan mode. It then posts an EVENT_ORDER_SELECT_SHOP event carrying the scanned shop id.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.frame.BaseFrameActivity;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.OrderSubmitVo;
import com.pelvavik.library.le_library.model.QrShopVo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.Serializable;

/**
 * 扫码 - 提交订单
 */
public class OrderSubmitCodeActivity extends OrderSubmitBaseActivity {

    /**
     * Intent key shared by pushActivity, which writes the parcelable QrShopVo, and initCodeView,
     * which reads it back.
     */
    public static final String GOTO_ORDER_SUBMIT_INFO = "GOTO_ORDER_SUBMIT_INFO";

    private QrShopVo qrShopVo;
    private String ShopName;

    private void initCodeView() {
        submitOrderUrl = LeConstant.API.URL_BASE + "smgorder/anySubmitOrder/";
        refreshOrderUrl = LeConstant.API.URL_BASE + "smgorder/anyOrderInfo/";
        qrShopVo = getIntent().getParcelableExtra(GOTO_ORDER_SUBMIT_INFO);
        siteOption.isScanCode(true);
        submitOrderOption.initView(findViewById(R.id.include_option), true);
        submitOrderProduct.initView(findViewById(R.id.include_product), true);
        GetOrderShopsResponse.OrderStoreVo orderStoreVo = new GetOrderShopsResponse.OrderStoreVo();
        // Without a QrShopVo the event still goes out, carrying an OrderStoreVo whose shop_id is
        // left at its default.
        if (qrShopVo != null) {
            orderStoreVo.shop_id = qrShopVo.getShop_id();
            ShopName = qrShopVo.getShop_name();
        }
        BusManager.getInstance().postEvent("EVENT_ORDER_SELECT_SHOP", orderStoreVo);
    }


    public static void pushActivity(Context context, QrShopVo shopVo, OrderSubmitVo orderSubmitVo) {
        // Nothing happens when either argument is null.
        if (shopVo != null && orderSubmitVo != null) {
            // Requires an Activity context that is a BaseActivity; any other context fails this
            // cast with ClassCastException.
            BaseFrameActivity activity = (BaseActivity) context;
            Intent intent = new Intent();
            intent.putExtra(GOTO_ORDER_SUBMIT_INFO, shopVo);

            intent.putExtra("intent_is_use_vip_bundle", orderSubmitVo.isUseVipPrice);
            intent.putExtra("intent_from_type", orderSubmitVo.intentType);
            intent.putExtra("shop_id", orderSubmitVo.shopId);
            intent.putExtra("is_ignore_gift_stock", orderSubmitVo.isIgnoreGiftStock);
            intent.putExtra("product_list", (Serializable) orderSubmitVo.skulist);
            activity.pushActivity(OrderSubmitCodeActivity.class, intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCodeView();
    }

}
