/*
 * Shows the details of one order, fetched by the id passed in the intent. onCreate reads the id,
 * starts requestData and builds the validation list adapter; the success callback hands the
 * response to updateUI. updateUI fills the header views and then either shows the pay button for a
 * status-1 order or loads the validation entries into the list and resizes it. sendOrderVo is
 * shared state: onCreate sets its title, updateUI fills id, url and price, and only then is it
 * passed to XNHelper. Refund taps from the adapter come back through onRefund, which confirms,
 * calls the server and marks the row refunded.
 */
package com.dorvino.pelvavik.o2o.ui.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.busmodule.OrderBusManger;
import com.dorvino.pelvavik.o2o.R;
import com.pelvavik.im_library.operation.OperationCallback;
import com.dorvino.pelvavik.o2o.comm.constant.O2oOrderConstant;
import com.dorvino.pelvavik.o2o.comm.operation.O2oOrderOperation;
import com.dorvino.pelvavik.o2o.model.ValidateInfoVo;
import com.dorvino.pelvavik.o2o.model.response.O2oOrderDetailResponse;
import com.dorvino.pelvavik.o2o.ui.adapter.O2oOrderDetailAdapter;
import com.dorvino.pelvavik.xiaoneng.XNHelper;
import com.dorvino.pelvavik.xiaoneng.model.SendOrderVo;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.UserService;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 订单详情页
 */
public class O2oOrderDetailActivity extends BaseActivity implements O2oOrderDetailAdapter.OnRefundListener {
    O2oOrderDetailResponse response;
    private int orderId;
    private ListView validateListView;
    private O2oOrderDetailAdapter adapter;
    /**
     * Filled step by step while loading, and sent to XNHelper after each successful detail
     * response.
     */
    SendOrderVo sendOrderVo = new SendOrderVo();
    /**
     * Starts this page for the given order; the id travels as the int extra order_id, which
     * onCreate reads back.
     */
    public static void invokeActivity(Context context, int orderId) {
        Intent intent = new Intent(context, O2oOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        NavigationUtil.navigationTo(context, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_o2o_oderdetail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("订单详情页");
        sendOrderVo.title = "乐亲子订单详情页"; //订单标题
        // Falls back to 0 when the extra is missing, and the request is still sent with that id.
        orderId = getIntent().getIntExtra("order_id", 0);
        requestData();
        setRightButton();
        validateListView = (ListView) findViewById(R.id.validate_list);
        adapter = new O2oOrderDetailAdapter(this);
        adapter.setOnRefundListener(this);
        validateListView.setAdapter(adapter);
    }

    /**
     * Shows a progress indicator and fetches the order detail. On failure it replaces the page
     * with an error view whose click calls requestData again, so the user can retry any number of
     * times.
     */
    private void requestData() {
        getDialogHUB().showProgress();
        O2oOrderOperation.getOrderDetail(this, orderId, new OperationHandler() {

            @Override
            public void onCallback(Object obj) {
                getDialogHUB().dismiss();
                response = (O2oOrderDetailResponse) obj;
                updateUI(response);
                // Runs after updateUI, so sendOrderVo already carries this order's id, url and
                // price.
                XNHelper.getInstance().startAction_order(sendOrderVo); //订单页面
            }

            @Override
            public void onFailed(int errorStatus, String msg) {
                getDialogHUB().dismiss();
                getDialogHUB().showNotErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                });
            }
        });
    }

    /**
     * Gives the ListView a fixed height: the sum of every row's measured height, plus dividers and
     * bottom padding, so all rows show without the list scrolling. Three rows of 100 px with a 2
     * px divider and 10 px bottom padding give 300 + 2 × 2 + 10 = 314 px. With zero rows the
     * divider term is −1 × the divider height.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes two UNSPECIFIED measure specs, so each row reports its natural
            // size rather than one constrained by the list width.
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + listView.getPaddingBottom();
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);
    }

    /**
     * 导航栏右按钮
     */
    private void setRightButton() {
        // Builds a 23 dp square image button for the right side of the navigation bar; tapping it
        // while not logged in opens the login flow through UserService.
        ImageView button = new ImageView(this);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewUtil.dip2px(this, 23), ViewUtil.dip2px(this, 23)));
        button.setBackgroundResource(R.drawable.navbar_kefu);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!TokenOperation.isLogin(getActivity())) {
                    BaseService.get(UserService.class).getService().login(getActivity());
                    return;
                }
            }
        });
        navigationController.setRightButton(button);
        // The cast requires the right view's layout params to be RelativeLayout params; the 9 dp
        // right margin keeps the button off the screen edge.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navigationController.getRightView()
                .getLayoutParams();
        lp.setMargins(0, 0, ViewUtil.dip2px(this, 9f), 0);
        navigationController.getRightView().setLayoutParams(lp);
    }

    private void updateUI(O2oOrderDetailResponse response) {
        // ViewHelper pairs the ids with the texts by position, so both lists must stay in the same
        // order.
        ViewHelper.get(this)
                .id(R.id.order_num, R.id.goods_name, R.id.goods_price, R.id.goods_count, R.id.pay_method)
                .text("订单编号：" + response.order_id, response.product_name, response.product_sell_price, "x " + response.product_qty, response.pay_method);
        sendOrderVo.orderId = "" + response.order_id;
        sendOrderVo.url = "https://m.store.example/user/order/order_id/" + response.order_id;
        if (response.image != null) {
            ImageHelper.with(this).load(response.image.url, R.drawable.seat_goods462x462).into(R.id.goods_img); //商品图片
        }

        String totalPrice = "合计：" + response.order_price;
        sendOrderVo.orderPrice = response.order_price;
        // The highlight starts just after the full-width colon. For 合计：99, indexOf gives 2, so
        // characters 3 to 5, the amount 99, take the accent color.
        CharSequence total = SpannableUtil.setTextColor(getContext(), totalPrice, totalPrice.indexOf("：") + 1, totalPrice.length(), R.color.le_color_text_accent);
        ViewHelper.get(this).id(R.id.total).text(total);
        TextView statusText = (TextView) findViewById(R.id.order_status);
        TextView time = (TextView) findViewById(R.id.order_time);
        statusText.setText(O2oOrderConstant.getName(response.status));
        // Status 1 is the awaiting-payment state: the paid-amount area is hidden, the pay button
        // is shown and pay_time is labelled as the order time. Any other status relabels the
        // balance as amount paid, labels the time as payment time and lists the validation
        // entries.
        if (response.status == 1) {  //待支付
            findViewById(R.id.pay_layout).setVisibility(View.GONE);
            findViewById(R.id.payment_button).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(response.pay_time)) {
                time.setText("下单时间：" + response.pay_time);
            }
            findViewById(R.id.payment_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderBusManger.submitOrder(getContext(),orderId);
                }
            });
        } else {
            ((TextView) findViewById(R.id.balance_title)).setText("实付款");//不是待支付状态，修改支付金额的文字
            if (!TextUtils.isEmpty(response.pay_time)) {
                time.setText("付款时间：" + response.pay_time);
            }
            // Entries must be added before measuring, since the height is computed from the
            // adapter's current row count.
            adapter.addData(response.validate_infos);
            setListViewHeightBasedOnChildren(validateListView);
        }
    }

    /**
     * Called by the adapter when a row's refund is tapped; position locates the row in the list
     * and validateId identifies it to the server.
     */
    @Override
    public void onRefund(final int position, final int validateId) { //退款按钮回调
        final AlertDialog dialog = DialogBuilder.buildAlertDialog(getActivity(), "", "\r\n真的要退款吗？\r\n").create();
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, SpannableUtil.setTextFont("确定", 14), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getDialogHUB().showTransparentProgress();
                // Only a successful result changes the row; on failure the progress is dismissed
                // and msg is not shown.
                O2oOrderOperation.putOrderRefund(getContext(), validateId, new OperationCallback() {
                    @Override
                    public void onCallBack(boolean isOk, String msg, Object obj) {
                        getDialogHUB().dismiss();
                        if (isOk) {
                            ValidateInfoVo vo = (ValidateInfoVo) validateListView.getAdapter().getItem(position);
                            // Setting use_status to 4 on the existing item and notifying the
                            // adapter redraws the row in its refunded state without reloading the
                            // order.
                            vo.use_status = 4; //退款成功后更新状态
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, SpannableUtil.setTextFont("取消", 14), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
