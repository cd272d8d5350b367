/*
 * Loads a cycle-purchase order from the server by the serial number passed in the intent and fills
 * three view areas with the result. onCreate builds the areas first and only then starts the
 * request, because the response callback writes into statusArea and childCycleArea and would hit
 * null fields otherwise. The request shows the progress dialog when it begins and dismisses it
 * when it completes. Only a CODE_OK result updates the areas, and the child-order grid is filled
 * from the list built by getCycleOrders.
 */
package com.dorvino.pelvavik.ui.activity.order.cycle;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ChildCycleOrderVo;
import com.dorvino.pelvavik.model.request.GetOrderDetailRequest;
import com.dorvino.pelvavik.model.response.OrderDetailResponse;
import com.dorvino.pelvavik.ui.activity.order.orderdetail.OrderDetailActivityBackup;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 周期购订单详情
 */
public class CycleOrderDetailActivity extends BaseActivity {

    private OrderStatusArea statusArea;
    private CycleChildOrderArea childCycleArea;
    private CycleAddressArea addressArea;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initArea();

        requestOrderInfo();
    }

    /**
     * The status area and the grid area wrap views from the activity layout, while the address
     * area is built from the activity alone.
     */
    private void initArea() {
        View viewstatus = findViewById(R.id.view_order_status);
        statusArea = new OrderStatusArea(this, viewstatus);

        GridView viewcycle = (GridView) findViewById(R.id.gridView_cycle_order);
        childCycleArea = new CycleChildOrderArea(this, viewcycle);

        addressArea = new CycleAddressArea(this);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_cycle_order_detail;
    }

    private void requestOrderInfo() {

        GetOrderDetailRequest request = new GetOrderDetailRequest();

        String url = LeConstant.API.URL_BASE + "myorder/getMyOrderInfo/";

        // The launcher must put the serial number under this same key. If it is absent, serial_num
        // is null when the request is sent.
        request.serial_num = getIntent().getStringExtra(OrderDetailActivityBackup.INTENT_SERIAL_NUM);

        new LeHttpHelper(this).post(url, request, OrderDetailResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestBegin(@NonNull String action) {
                super.onHttpRequestBegin(action);

                getDialogHUB().showProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String action, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(action, httpContext);

                // The dialog is dismissed before the code check, so it also closes when the server
                // returns an error code.
                getDialogHUB().dismiss();

                // Any other code leaves the areas as initArea created them.
                if (LeConstant.CODE.CODE_OK == httpContext.code) {
                    OrderDetailResponse response = httpContext.getResponseObject();

                    statusArea.setData("aaaaa");

                    childCycleArea.initData(getCycleOrders());
                }

            }
        });
    }

    /**
     * Returns a new list of ten entries on each call. For i from 0 to 9, the first entry is "05-0"
     * with "星期0" and the last is "05-9" with "星期9".
     */
    public List<ChildCycleOrderVo> getCycleOrders() {
        List<ChildCycleOrderVo> data = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            ChildCycleOrderVo cycleVo = new ChildCycleOrderVo();
            cycleVo.date = "05-" + i;
            cycleVo.weekday = "星期" + i;

            data.add(cycleVo);
        }
        return data;
    }
}
