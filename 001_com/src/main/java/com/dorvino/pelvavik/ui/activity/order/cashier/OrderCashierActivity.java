package com.dorvino.pelvavik.ui.activity.order.cashier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.OrderOperation;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.model.SensorsOrderVo;
import com.dorvino.pelvavik.model.response.GetWxPayReqResponse;
import com.dorvino.pelvavik.model.response.OrderCashierPayMethodResponse;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitBaseActivity;
import com.dorvino.pelvavik.ui.activity.order.success.OrderPaySuccessActivity;
import com.dorvino.pelvavik.ui.activity.order.success.ScanCodePaySuccessActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.model.ChildMethodVo;
import com.pelvavik.library.le_library.model.PayMethodVo;
import com.pelvavik.library.le_library.ui.BaseActivity;

/**
 * 收银台：订单的应付金额与可用支付方式（orderPay/getPayMethodInfo），确认后按选中的方式取支付参数
 * （orderPay/zhifuPay）交给对应的支付 SDK（OrderCashierPresenter）。支付成功去支付成功页（扫码购订单去订单检验码页）；取消或失败
 * 只提示结果（如“待支付”），留在本页可再付。
 * Extras: "confirm_order" (ConfirmOrder, required), "INTENT_SENSORS_ORDER_BUNDLE" (SensorsOrderVo).
 */
public class OrderCashierActivity extends BaseActivity implements IOrderCashierView, BusEventObserver, View.OnClickListener {
    public static final String INTENT_CONFIRM_ORDER = "confirm_order";
    public static final String INTENT_SENSORS_ORDER_BUNDLE = "INTENT_SENSORS_ORDER_BUNDLE";
    private static final String EVENT_ON_WX_PAY_SUCCESS = "EVENT_ON_WX_PAY_SUCCESS";

    private OrderCashierPresenter presenter;
    private ConfirmOrder confirmOrder;
    private SensorsOrderVo sensorsOrderVo;
    /** 选中的（或正在进行的）支付方式 */
    private String payMethod;
    private String orderPayFlag;
    private Integer tempPeriods;
    private Double payMoney;

    public static void push(Context context, Intent intent) {
        intent.setClass(context, OrderCashierActivity.class);
        NavigationUtil.navigationTo(context, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_cashier_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("收银台");
        confirmOrder = (ConfirmOrder) getIntent().getSerializableExtra(INTENT_CONFIRM_ORDER);
        sensorsOrderVo = getIntent().getParcelableExtra(INTENT_SENSORS_ORDER_BUNDLE);
        findViewById(R.id.tv_cashier_pay).setOnClickListener(this);
        BusManager.getDefault().register(EVENT_ON_WX_PAY_SUCCESS, this);
        presenter = new OrderCashierPresenter(this, this);
        presenter.requestPaymentMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister(EVENT_ON_WX_PAY_SUCCESS, this);
    }

    @Override
    public String getCustomPageTopic() {
        return "收银台";
    }

    @Override
    public void updateUi(OrderCashierPayMethodResponse response) {
        payMoney = response.money;
        if (response.serial_num != null && confirmOrder != null) {
            confirmOrder.serial_num = response.serial_num;
        }
        String money = !TextUtils.isEmpty(response.money_str) ? response.money_str
                : confirmOrder != null ? confirmOrder.payable_amount : null;
        ((TextView) findViewById(R.id.tv_cashier_money)).setText(PriceUtils.getPrice(money));
        showText(R.id.tv_cashier_time, response.pay_time_desc);
        showText(R.id.tv_cashier_prompt, response.prompt_msg);
        LinearLayout methodLayout = findViewById(R.id.ll_cashier_methods);
        methodLayout.removeAllViews();
        payMethod = null;
        if (response.pay_cashier == null) return;
        for (PayMethodVo type : response.pay_cashier) {
            if (type.pay_method_list == null) continue;
            for (ChildMethodVo method : type.pay_method_list) {
                // 默认选中服务器给的默认方式，没有时选第一种
                if (payMethod == null && (response.defult_pay_method == null || response.defult_pay_method.equals(method.pay_method))) {
                    payMethod = method.pay_method;
                }
                methodLayout.addView(createMethodView(methodLayout, method));
            }
        }
        refreshChecked(methodLayout);
    }

    private View createMethodView(LinearLayout parent, ChildMethodVo method) {
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_cashier_pay_method_layout, parent, false);
        view.setTag(method.pay_method);
        ((TextView) view.findViewById(R.id.tv_pay_name)).setText(method.pay_name);
        TextView desc = view.findViewById(R.id.tv_pay_desc);
        String descText = !TextUtils.isEmpty(method.pay_promotion) ? method.pay_promotion : method.pay_desc;
        desc.setText(descText);
        desc.setVisibility(TextUtils.isEmpty(descText) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(method.logo_url)) {
            ImageHelper.with(this).load(method.logo_url, 0).into((ImageView) view.findViewById(R.id.iv_pay_logo));
        }
        view.setOnClickListener(v -> {
            payMethod = (String) v.getTag();
            refreshChecked(parent);
        });
        return view;
    }

    private void refreshChecked(LinearLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ((RadioButton) child.findViewById(R.id.rb_pay_check)).setChecked(child.getTag() != null && child.getTag().equals(payMethod));
        }
    }

    private void showText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_cashier_pay) return;
        if (TextUtils.isEmpty(payMethod)) {
            ToastUtils.showMessage(this, "请选择支付方式");
        } else if (OrderCashierPresenter.PAYMENT_ZHIFUBAO_HUABEI.equals(payMethod) && confirmOrder != null) {
            // 花呗先选分期数，分期弹窗确认后再支付
            presenter.requestAliPayAntInstalment(payMoney != null ? payMoney : 0d, confirmOrder.serial_num, null);
        } else {
            presenter.requestSignAndPay(payMethod);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OrderCashierPresenter.EPAY_REQUEST_CODE) {
            presenter.dispatchPayResult(OrderCashierPresenter.PAYMENT_EPAY, resultCode);
        } else if (data != null && data.getExtras() != null && data.getExtras().containsKey("pay_result")) {
            // 银联控件的结果：success / fail / cancel
            presenter.dispatchPayResult(payMethod != null ? payMethod : OrderCashierPresenter.PAYMENT_CHINA_PAY, data.getExtras().getString("pay_result"));
        }
    }

    @Override
    public void onBusEvent(String event, Object data) {
        if (EVENT_ON_WX_PAY_SUCCESS.equals(event) && payMethod != null) {
            presenter.dispatchPayResult(payMethod, "success");
        }
    }

    @Override
    public void dispatchSuccessPage(String payment) {
        OrderOperation.requestPaySuccess(this, confirmOrder, payment);
        Intent intent = new Intent();
        intent.putExtra(OrderPaySuccessActivity.INTENT_ORDER_BUNDLE, confirmOrder);
        intent.putExtra(OrderPaySuccessActivity.INTENT_SENSORS_ORDER_BUNDLE, sensorsOrderVo);
        // 扫码购订单去订单检验码页（到店出示的条码）
        if (confirmOrder != null && confirmOrder.order_type == OrderSubmitBaseActivity.ORDER_TYPE_SCAN_CODE) {
            ScanCodePaySuccessActivity.pushActivity(this, confirmOrder.serial_num);
        } else {
            pushActivity(OrderPaySuccessActivity.class, intent);
        }
        BusManager.getDefault().postEvent("EVENT_PAY_SUCCESS_CLOSE_PRE_ACTIVITY", payment);
        finish();
    }

    @Override
    public void requestError(String message) {
        getDialogHUB().showMessageView(message, v -> presenter.requestPaymentMethod());
    }

    @Override
    public void showLoading() {
        getDialogHUB().showTransparentProgress();
    }

    @Override
    public void dismissLoading() {
        getDialogHUB().dismiss();
    }

    @Override
    public ConfirmOrder getConfirmOrder() {
        return confirmOrder;
    }

    @Override
    public SensorsOrderVo getSensorsOrderVo() {
        return sensorsOrderVo;
    }

    @Override
    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    @Override
    public void setCurrentOrderPayFlag(String flag) {
        orderPayFlag = flag;
    }

    @Override
    public Integer getTempPeriods() {
        return tempPeriods;
    }

    @Override
    public void setTempPeriods(Integer periods) {
        tempPeriods = periods;
    }

    @Override
    public void jumpToIcbcPay(GetWxPayReqResponse.GetWxBody response) {
        // 没有工行支付的客户端/控件可调起，不会付款
        ToastUtils.showMessage(this, "请先安装工商银行客户端");
    }

    @Override
    public void jumpToCmBPay(GetWxPayReqResponse.GetWxBody response) {
        if (response != null) {
            CMBWebViewActivity.push(this, response.jsonRequestData);
        }
    }
}
