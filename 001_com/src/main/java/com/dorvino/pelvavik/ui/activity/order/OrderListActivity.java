/*
 * Shows the order list screen with two tabs in the title bar, both sharing the content frame. The
 * left tab holds a reused LeOrderBaseFragment. The starting tab comes from the INTENT_ORDER_PAGE
 * extra, given as an int or a digit string. Page 1 opens on the right tab with the store order
 * list (status 99), but tapping the right tab later shows the POS order list. Each switch replaces
 * the fragment, flips the selected state of both buttons and recolours them through
 * changeTextColor.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.order.pos.PosOrderListFragment;
import com.dorvino.pelvavik.ui.fragment.order.LeOrderBaseFragment;
import com.dorvino.pelvavik.ui.fragment.order.OrderListFragment;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的订单列表
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Extra key for the starting tab: a value of 1 opens on the right tab, and any other value
     * keeps the left tab.
     */
    public static final String INTENT_ORDER_PAGE = "INTENT_ORDER_PAGE";
    public static final String INTENT_SELECT_PAGE = "INTENT_SELECT_PAGE";
    /**
     * Status handed to OrderListFragment under the "status" argument when the store order list
     * opens on page 1.
     */
    public static final int INTENT_STATUS_STORE_ORDER = 99;//门店订单


    /**
     * Created once per activity and reused, so every switch back to the left tab puts this same
     * instance into the content frame.
     */
    LeOrderBaseFragment leOrderBaseFragment = LeOrderBaseFragment.newInstance();


    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_contacts;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View topContent = View.inflate(this, R.layout.activity_orderlist_title, null);
        navigationController.setTitle(topContent);

        final TextView leftBtn = (TextView) topContent.findViewById(R.id.title_left_button);
        final TextView rightBtn = (TextView) topContent.findViewById(R.id.title_right_button);

        leftBtn.setSelected(true);
        changeTextColor(leftBtn, null, rightBtn);

        // The left tab is installed first every time; when page is 1 it is replaced again further
        // down in the same onCreate.
        replaceFragment(R.id.contentFrame, leOrderBaseFragment);

        // 支持传数值及要求格式的字符串
        int page = this.getIntent().getIntExtra(INTENT_ORDER_PAGE, 0);
        // getIntExtra returns the default 0 when the extra was stored as a String, so the string
        // form is read as well. It overrides page only when it is all digits, for example the
        // string "1" gives page 1.
        String ssPage = getActivity().getIntent().getStringExtra(OrderListActivity.INTENT_ORDER_PAGE);

        //门店订单
        OrderListFragment orderListFragment = new OrderListFragment();
        // Prepared with status 99 and placed into the content frame when page 1 is requested.
        Bundle bundle = new Bundle();
        bundle.putInt("status", OrderListActivity.INTENT_STATUS_STORE_ORDER);
        orderListFragment.setArguments(bundle);
        orderListFragment.setNavigationController(navigationController);

        //输入的是数字时，转为type以直接打开指定类型的订单
        if (!TextUtils.isEmpty(ssPage) && ssPage.matches("[0-9]+")) {
            page = Integer.parseInt(ssPage);
        }
        // Page 1 moves the selected state and colours to the right tab and shows the store order
        // list in the content frame.
        if (page == 1) {
            replaceFragment(R.id.contentFrame, orderListFragment);
            leftBtn.setSelected(false);
            rightBtn.setSelected(true);
            changeTextColor(rightBtn, null, leftBtn);
        }



        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reinstalls the shared left fragment, moves the selection to the left tab and
                // saves a from-label for tracking before the click is reported.
                replaceFragment(R.id.contentFrame, leOrderBaseFragment);
                leftBtn.setSelected(true);
                rightBtn.setSelected(false);
                changeTextColor(leftBtn, (TextView) null, rightBtn);
                //埋点
                AppTrackUtils.saveFrom(null, null, "商城购物车");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置POS订单入口
        PosOrderListFragment posOrderListFragment = new PosOrderListFragment();
        posOrderListFragment.setNavigationController(navigationController);


        // This tap shows the POS order list, not the status-99 store list that page 1 starts with.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                replaceFragment(R.id.contentFrame, posOrderListFragment);
                leftBtn.setSelected(false);
                rightBtn.setSelected(true);

                changeTextColor(rightBtn, (TextView) null, leftBtn);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Colours the newly selected tab white and the other tab orange (#FF5000); every caller here
     * passes null as the middle argument.
     */
    private void changeTextColor(TextView newTabView, TextView clickTabView, TextView otherTabView) {

        newTabView.setTextColor(Color.parseColor("#ffffff"));
        otherTabView.setTextColor(Color.parseColor("#FF5000"));
    }
}
