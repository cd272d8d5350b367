/*
 * Takes payment for one order, given its id as text in the intent. It first fetches the payable
 * amount and the allowed methods, and shows only those method rows. A tap asks the server for pay
 * data, which is handed to Alipay, WeChat or UnionPay. Each success path ends in openSuccessPage,
 * but the result arrives differently: Alipay through a background task, WeChat through a bus event
 * registered just before the request, and UnionPay through onActivityResult. UnionPay also needs
 * the phone-state permission and resumes in onRequestPermissionsResult once it is granted.
 */
package com.dorvino.pelvavik.ui.activity.order.cashier;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.PayResult;
import com.dorvino.pelvavik.model.request.O2oCashierGetAmountRequest;
import com.dorvino.pelvavik.model.request.O2oGetPayInfoRequest;
import com.dorvino.pelvavik.model.response.GetWxPayReqResponse;
import com.dorvino.pelvavik.model.response.GetZhiPayResponse;
import com.dorvino.pelvavik.model.response.O2oCashierGetAmountResponse;
import com.dorvino.pelvavik.ui.activity.order.success.O2oPaySuccessActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.permission.PermissionManager;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.List;

/**
 * O2O收银台页面
 */
public class O2oCashierActivity extends BaseActivity implements View.OnClickListener, BusEventObserver {

    /**
     * Carries the order id as a String; onCreate parses it to int.
     */
    public static final String INTENT_O2O_ORDER_ID_BUNDLE = "intent_o2o_order_id_bundle";

    /**
     * Permission checked before a UnionPay request is started.
     */
    private final String PERMISSION_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /**
     * WeChat handle created and registered in onCreate; doWxPay relies on it being set.
     */
    private IWXAPI api;

    /**
     * Parsed from the intent extra; it stays 0 when the extra is missing or empty.
     */
    private int orderId;

    /**
     * Set only after the amount request succeeds. It is sent as pay_money and passed to the
     * success page, so it is null before then.
     */
    private String payableAmount;

    public static void invokeActivity(Context context, String orderId) {
        Intent intent = new Intent(context, O2oCashierActivity.class);
        intent.putExtra(INTENT_O2O_ORDER_ID_BUNDLE, orderId);
        NavigationUtil.navigationTo(context, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_o2o_cashier_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("收银台");
        String orderIdBundle = getIntent().getStringExtra(INTENT_O2O_ORDER_ID_BUNDLE);
        if (!TextUtils.isEmpty(orderIdBundle)) {
            // The extra must be a decimal integer; anything else makes Integer.valueOf throw.
            orderId = Integer.valueOf(orderIdBundle);
        }
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Registration must happen before doWxPay calls sendReq.
        api.registerApp("YOUR_WECHAT_APP_ID");
        ViewHelper.get(this).id(R.id.tv_order_warn).text("请在下单后30分钟内完成支付，否则订单将被取消");
        // Method rows get their click listener only after this request succeeds, so nothing can be
        // paid before the amount is known.
        requestTotalAmount();
    }

    @Override
    public boolean enableSlider() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registBus, which doWxPay calls on every WeChat attempt.
        BusManager.getInstance().unRegister("EVENT_ON_WX_PAY_SUCCESS", this);
    }

    @Override
    public void onBusEvent(String key, Object msg) {
        // Only the WeChat success key is acted on; other keys are ignored.
        if (key.equals("EVENT_ON_WX_PAY_SUCCESS")) {
            openSuccessPage();
        }
    }

    @Override
    public String getCustomPageTopic() {
        return "O2O收银台";
    }

    /**
     * 查询总金额
     */
    private void requestTotalAmount() {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        O2oCashierGetAmountRequest request = new O2oCashierGetAmountRequest(orderId);
        LeHttpHelper leHttpHelper = new LeHttpHelper(this, options);
        leHttpHelper.post(LeConstant.API.URL_BASE_O2O + "order/getOrderMoney", request, O2oCashierGetAmountResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(String id) {
                super.onHttpRequestBegin(id);
                // Progress is shown when the request begins and dismissed on completion, on
                // success and on failure alike.
                getDialogHUB().showProgress();
            }

            @Override
            public void onHttpRequestComplete(String id, HttpContext context) {
                super.onHttpRequestComplete(id, context);
                getDialogHUB().dismiss();
                O2oCashierGetAmountResponse response = null;
                // The response object is read only when code is 0. Otherwise response stays null,
                // and a message view offers a retry that calls this method again.
                if (context.code == 0) {
                    response = (O2oCashierGetAmountResponse) context.getResponseObject();
                }
                if (response != null) {
                    doInitUi(response);
                } else {
                    getDialogHUB().showMessageView(context.message, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestTotalAmount();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始Ui
     */
    private void doInitUi(O2oCashierGetAmountResponse response) {
        payableAmount = response.payable_amount;
        // All three rows get the listener here; only the rows named in pay_method are made visible
        // below, and the rest keep their layout visibility.
        ViewHelper.get(this).id(R.id.relativelayout_cashier_zhifubao, R.id.relativelayout_cashier_weixin, R.id.relativelayout_cashier_union_pay).listener(this);
        ViewHelper.get(this).id(R.id.yuliu_net_ok_goods_price).text(PriceUtils.getPrice(response.payable_amount));

        List<String> pay_method = response.pay_method;
        if (pay_method != null && pay_method.size() > 0) {
            doInitPayMethodLayout(response.pay_method);
        }
    }

    private void doInitPayMethodLayout(List<String> methods) {
        // Known names show their row, unknown names are ignored, and a repeated name only sets the
        // same row visible again.
        for (int i = 0; i < methods.size(); i++) {
            String method = methods.get(i);
            if ("zhifubao".equals(method)) {
                ViewHelper.get(this).id(R.id.relativelayout_cashier_zhifubao).setVisibility(View.VISIBLE);
            } else if ("weixin_pay".equals(method)) {
                ViewHelper.get(this).id(R.id.relativelayout_cashier_weixin).setVisibility(View.VISIBLE);
            } else if ("chinapay".equals(method)) {
                ViewHelper.get(this).id(R.id.relativelayout_cashier_union_pay).setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            //微信支付
            case R.id.relativelayout_cashier_weixin: {
                // Disabled against repeat taps. It is re-enabled at the end of doWxPay, which runs
                // only when the pay-info request returns code 0.
                v.setEnabled(false);
                createPayRequest("weixin", "192.168.3.154");
                break;
            }
            //支付宝支付
            case R.id.relativelayout_cashier_zhifubao: {
                createPayRequest("zhifubao");
                break;
            }

            //银联支付
            case R.id.relativelayout_cashier_union_pay: {
                // Without the permission the request is put off. onRequestPermissionsResult starts
                // it once the permission is granted.
                if (PermissionManager.checkPermission(this, PERMISSION_PHONE_STATE)) {
                    createPayRequest("unionpay");
                } else {
                    PermissionManager.requestPermission(this, new String[]{PERMISSION_PHONE_STATE});
                }
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void createPayRequest(String type) {
        // An empty address leaves ipAddress unset, so only the WeChat path sends one.
        createPayRequest(type, "");
    }

    private void createPayRequest(String type, String ipAddress) {
        O2oGetPayInfoRequest request = new O2oGetPayInfoRequest();
        request.order_id = orderId;
        request.title = "商城订单";
        // The order id as text, for example 123 gives "123".
        request.detail = "" + orderId;
        request.pay_money = payableAmount;
        request.type = type;
        if (!TextUtils.isEmpty(ipAddress)) {
            request.ipAddress = ipAddress;
        }
        // The type is passed along so the callback can pick the matching parser, since the post
        // itself is typed as BaseResponse.
        requestPay(request, request.type);

    }


    private void requestPay(O2oGetPayInfoRequest request, final String type) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        // This overlay is dismissed on any completion. A non-zero code ends the flow with no
        // further message.
        getDialogHUB().showTransparentProgress();
        LeHttpHelper leHttpHelper = new LeHttpHelper(this, options);
        leHttpHelper.post(LeConstant.API.URL_BASE_O2O + "orderPay/zhifuPay", request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String id, HttpContext context) {
                super.onHttpRequestComplete(id, context);
                getDialogHUB().dismiss();
                if (context.code == 0) {
                    // The raw response text is parsed again into a type-specific class. Alipay and
                    // UnionPay both read body.sign, and for UnionPay that value is passed on as
                    // the order number.
                    if (type.equals("zhifubao")) {
                        GetZhiPayResponse alipay = GsonHelper.build().fromJson(context.getResponse(), GetZhiPayResponse.class);
                        String sign = alipay.body.sign;
                        doZhiPay(sign);
                    } else if (type.equals("weixin")) {
                        GetWxPayReqResponse weixinpay = GsonHelper.build().fromJson(context.getResponse(), GetWxPayReqResponse.class);
                        doWxPay(weixinpay);
                    } else if (type.equals("unionpay")) {
                        GetZhiPayResponse unionPay = GsonHelper.build().fromJson(context.getResponse(), GetZhiPayResponse.class);
                        doUnionPay(unionPay.body.sign);
                    }
                }
            }
        });

    }

    /**
     * 银联支付
     */
    public void doUnionPay(String order_id) {
        // An empty value shows a network-failure toast and starts nothing.
        if (TextUtils.isEmpty(order_id)) {
            ToastUtils.showMessage(this, "网络请求失败");
        } else {
            String serverMode = "00";// 00是生产环境 01是测试环境
            int mode = UPPayAssistEx.startPay(this, null, null, order_id, serverMode);
            // A missing or outdated plugin brings up an install prompt. When the plugin starts,
            // the result comes back through onActivityResult.
            if (mode == UPPayAssistEx.PLUGIN_NOT_FOUND || mode == UPPayAssistEx.PLUGIN_NEED_UPGRADE) {
                // 需要重新安装控件
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                // The confirm label sits on the negative button, which starts the plugin install;
                // the positive "取消" button only dismisses.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UPPayAssistEx.installUPPayPlugin(O2oCashierActivity.this);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.create().show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void doZhiPay(final String sign) {

        // PayTask.pay blocks, so it runs on a background thread, and the result is handled on the
        // main thread in onPostExecute.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                PayTask aliPay = new PayTask(O2oCashierActivity.this);
                String result = aliPay.pay(params[0],true);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // Only resultStatus is checked: "9000" opens the success page, "8000" shows a
                // pending toast and stays here, and any other value shows a failure toast.
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();

                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(O2oCashierActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    openSuccessPage();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(O2oCashierActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(O2oCashierActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute(sign);
    }

    public void registBus() {
        BusManager.getInstance().register("EVENT_ON_WX_PAY_SUCCESS", this);
    }

    private void doWxPay(GetWxPayReqResponse weixinpay) {
        // Registering before sendReq makes sure the success event reaches onBusEvent.
        registBus();
        if (api.isWXAppInstalled()) {
            // Paying needs the installed WeChat's supported API level to be at least the SDK's pay
            // minimum.
            boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
            if (!isPaySupported) {
                ToastUtils.showMessage(this, "您的微信版本不支持支付，请更新微信至最新版本");
            } else {
                PayReq request = new PayReq();
                request.appId = weixinpay.body.appid;
                request.partnerId = weixinpay.body.partnerid;
                request.prepayId = weixinpay.body.prepayid;
                request.nonceStr = weixinpay.body.noncestr;
                request.timeStamp = weixinpay.body.timestamp;
                // Fixed package value that WeChat's app-pay request expects; every other field
                // comes from the server response.
                request.packageValue = "Sign=WXPay";
                request.sign = weixinpay.body.sign;
                api.sendReq(request);
            }
        } else {
            ToastUtils.showMessage(this, "请先安装微信客户端");
        }
        // Runs on every branch, so the WeChat row is tappable again whether or not a request was
        // sent.
        findViewById(R.id.relativelayout_cashier_weixin).setEnabled(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        // Reads the UnionPay plugin's result; any value other than success, fail or cancel falls
        // through with no message.
        String unionPayResult = data.getExtras().getString("pay_result");
        if ("success".equalsIgnoreCase(unionPayResult)) {
            openSuccessPage();
        } else if ("fail".equalsIgnoreCase(unionPayResult)) {
            ToastUtils.showMessage(this, "支付失败！");
        } else if ("cancel".equalsIgnoreCase(unionPayResult)) {
            ToastUtils.showMessage(this, "用户取消了支付");
        }
    }

    private void openSuccessPage() {
        // Shared end point of all three payment paths. Finishing keeps the cashier off the back
        // stack.
        O2oPaySuccessActivity.invokeActivity(this, orderId, payableAmount);
        finish();
    }


    @Override
    protected boolean onPressBackMenu() {
        // Back opens a confirmation instead of leaving; only "确认放弃" in the dialog finishes the
        // activity.
        showDialog();
        return true;
    }

    public void showDialog() {
        final AlertDialog alertDialog = DialogBuilder.buildAlertDialog(this, "",
                "下单后30分钟内未支付，订单将被取消，确认要放弃支付吗？").create();
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "继续支付", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes only the dialog, and the user stays on the cashier.
                alertDialog.cancel();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确认放弃", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is ignored; any returned phone-state entry is handled, whichever request it
        // came from.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (PERMISSION_PHONE_STATE.equals(permission)) {
                if (PermissionManager.isDenied(grantResults[i])) {
                    // If the system still allows asking, a dialog offers to request again;
                    // otherwise the user is pointed to the app's permission settings.
                    if (PermissionManager.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                        AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getActivity(), "提示", "请允许我们获得您的电话权限，拒绝后将无法正常支付，客官请三思。");
                        builder.setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionManager.requestPermission(getActivity(), permissions);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                    else {
                        AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getActivity(), "提示", "获取电话权限失败，无法正常支付，您可前往应用权限设置中打开权限");
                        builder.setNegativeButton("我知道了", null);
                        builder.show();
                    }
                } else {
                    // Permission granted, so the deferred UnionPay request is started.
                    createPayRequest("unionpay");
                }
            }
        }

    }
}
