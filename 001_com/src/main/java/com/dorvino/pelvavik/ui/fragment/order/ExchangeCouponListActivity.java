/*
 * Shows a fixed list of exchange coupons that a caller passes in through jump, with each coupon
 * marked as enabled. jump puts the list into the intent as a Serializable extra. onCreate reads it
 * back under the same key and hands it to a CouponsAvailableAdapter.
 */
package com.dorvino.pelvavik.ui.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class ExchangeCouponListActivity extends BaseActivity {
    public static final String BUNDLE_COUPON_EXCHANGE_LIST = "BUNDLE_COUPON_EXCHANGE_LIST";

    public static void jump(Context context, List<Coupon> couponList) {
        Intent intent = new Intent(context, ExchangeCouponListActivity.class);
        // The cast needs the passed list implementation to be Serializable; otherwise it throws
        // ClassCastException.
        intent.putExtra(BUNDLE_COUPON_EXCHANGE_LIST, (Serializable) couponList);
        NavigationUtil.navigationTo(context, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationController.setTitle("使用兑换券");
        ListView lvRoot = (ListView) findViewById(R.id.lv_root);
        BasePagingFrameAdapter<Coupon> adapter = new CouponsAvailableAdapter(this);
        lvRoot.setAdapter(adapter);

        List<Coupon> couponList = (List<Coupon>) getIntent().getSerializableExtra(BUNDLE_COUPON_EXCHANGE_LIST);
        // Each coupon's native_is_enable flag is set to true before the list reaches the adapter.
        for (Coupon coupon : couponList) {
            coupon.native_is_enable = true;
        }

        adapter.resetData(couponList);

    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_coupon_exchange_list;
    }
}
