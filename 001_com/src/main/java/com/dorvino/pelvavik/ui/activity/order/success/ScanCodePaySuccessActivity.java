/*
 * Shows the result of a scan-code payment. onCreate runs initView, then raises window brightness
 * to full, then calls requestData; this order matters because initView reads the serial number and
 * finds every view that the response callback later fills. requestData sends the serial number to
 * the pay-info endpoint. On success, initData fills the price, payment time, order code text, its
 * one-dimensional barcode and an ad image, and an action-code block is built with tracking
 * properties. The header's right button and the order button both close the page and open the
 * order list; the home button returns to the home page.
 */
package com.dorvino.pelvavik.ui.activity.order.success;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.request.OrderScanCodePaySuccessRequest;
import com.dorvino.pelvavik.model.response.OrderScanCodePaySuccessResponse;
import com.dorvino.pelvavik.ui.activity.order.OrderListActivity;
import com.dorvino.pelvavik.ui.activity.other.ActionCodeItemView;
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo;
import com.google.zxing.WriterException;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.QrCodeUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

/**
 * 扫码支付成功页面
 */
public class ScanCodePaySuccessActivity extends BaseActivity implements  View.OnClickListener {

    private Button gotoOrderButton;
    private Button gotoHomeButton;
    private TextView scanCodeText;
    private ImageView scanCodeImage;
    /**
     * Read from the launching intent in initView and sent as serial_num in requestData.
     */
    private String serialNumber;
    private TextView priceText;
    private TextView timeText;
    private ImageView adImageView;
    /**
     * Intent extra key shared by the static pushActivity launcher and initView.
     */
    public static final String SCAN_CODE_SERIAL_NUMBER = "SCAN_CODE_SERIAL_NUMBER";

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_scan_code_pay_success;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_show_order:
                // This page is closed first and the order list is then pushed from this activity.
                finish();
                gotoOrderList();
                break;
            case R.id.button_back_home:
                LeApplication mApp = (LeApplication) getApplicationContext();
                mApp.pushToHomePage(this);
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void gotoOrderList() {
        Intent intent = new Intent();
        intent.putExtra("INTENT_SELECT_PAGE",0);
        pushActivity(OrderListActivity.class,intent);
        // Tells bus subscribers of this event name to reload order data; no payload is sent.
        BusManager.getInstance().postEvent("EVENT_ORDER_FLUSH_DATA", null);
    }
    /**
     * A null response returns early, before the ad load, so every view keeps its layout state.
     */
    private void initData(OrderScanCodePaySuccessResponse data){
        if(data==null){
            return;
        }
        AdOperation.loadAdIntoImageView(this,O2OAdInfoVo.O2O_AD_TYPE_10,adImageView);
        // orderCode falls back to "" so neither setText nor the barcode call receives null.
        String orderCode = "";
        if(TextUtils.isEmpty(data.order_bar_code)){
        }else {
            orderCode = data.order_bar_code;
        }
        priceText.setText(PriceUtils.getPrice(data.cost_money));
        // A missing payment time hides the row rather than showing only the label.
        if(TextUtils.isEmpty(data.order_time)){
            timeText.setVisibility(View.GONE);
        }else {
            timeText.setText("支付时间："+data.order_time);
        }
        scanCodeText.setText(orderCode);
        Bitmap bitmap = null;
        try {
            // The barcode scales a 849x246 box from a 1080-wide layout. For a 720 px window:
            // 720*849/1080 = 566, then 566*246/849 = 164. Multiplying before dividing keeps
            // integer truncation small.
            int width = DeviceUtil.getWindowWidth(this);
            int cameraWidth = width*849/1080;
            int cameraHeight = cameraWidth*246/849;
            bitmap = QrCodeUtils.createOneDCode(orderCode, cameraWidth, cameraHeight);
            scanCodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void initListener(){
        gotoOrderButton.setOnClickListener(this);
        gotoHomeButton.setOnClickListener(this);
    }
    /**
     * Must run before requestData, since the response callback writes into the views found here.
     */
    private void initView(){
        this.navigationController.setTitle("订单检验码");
        this.navigationController.setRightButton("完成", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                gotoOrderList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) this.navigationController.getRightButton()).setTextColor(this.getResources().getColor(R.color.le_color_text_tertiary));
        // Hiding the left button leaves the right-hand "完成" button as the header's way out of the
        // page.
        this.navigationController.hideLeftButton();
        // Requires the intent to carry extras, as pushActivity supplies.
        serialNumber = getIntent().getExtras().getString(SCAN_CODE_SERIAL_NUMBER);
        scanCodeText = (TextView) findViewById(R.id.tv_pay_code);
        scanCodeImage = (ImageView) findViewById(R.id.iv_pay_code);
        priceText = (TextView) findViewById(R.id.tv_pay_price);
        timeText = (TextView)findViewById(R.id.tv_pay_time);
        gotoOrderButton = (Button) findViewById(R.id.button_show_order);
        gotoHomeButton = (Button) findViewById(R.id.button_back_home);
        adImageView = (ImageView)findViewById(R.id.iamgeview_ad);
        this.initListener();
    }

    /**
     * The context must be a BaseActivity; any other Context makes the cast throw
     * ClassCastException.
     */
    public static void pushActivity(Context mContext, String serialNumer) {
        BaseActivity mActivity = (BaseActivity) mContext;
        Intent intent = new Intent();
        intent.putExtra(ScanCodePaySuccessActivity.SCAN_CODE_SERIAL_NUMBER, serialNumer);
        mActivity.pushActivity(ScanCodePaySuccessActivity.class, intent);
    }

    private void requestData(){
        getDialogHUB().showTransparentProgress();
        OrderScanCodePaySuccessRequest paySuccessRequest = new OrderScanCodePaySuccessRequest();
        paySuccessRequest.serial_num = serialNumber;
        RequestOptions options = new RequestOptions();
        // The options carry the request type "get", and serial_num is the only field set on the
        // request.
        options.setRequestType("get");
        new LeHttpHelper(this, options).post(LeConstant.API.URL_BASE + "smgorder/getOrderPayInfo/", paySuccessRequest, OrderScanCodePaySuccessResponse.class,new RequestListener(){
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestComplete(url, context);
                // The progress overlay is dismissed on every completion, before the result code is
                // checked.
                getDialogHUB().dismiss();
                // Only CODE_OK fills the page; any other code leaves the views as initView left
                // them.
                if(context.code== LeConstant.CODE.CODE_OK){
                    OrderScanCodePaySuccessResponse response = (OrderScanCodePaySuccessResponse) context.getResponseObject();
                    initData(response);
                    try {
                        ActionCodeVo code = response.act_code_app_res_vo;
                        // Both values default to 0 when the action code or either field is
                        // missing.
                        int code_type = 0;
                        int shop_id = 0;
                        if(code!=null){
                            code_type = code.getCode_type()!=null?code.getCode_type():0;
                            shop_id = code.getShop_id()!=null?code.getShop_id():0;
                        }

                        // Tracking properties: shop_id 0 gives entryFrom "线上商城" (online mall), any
                        // other id gives "线上门店" (online store); code_type 1 gives "加好友二维码"
                        // (add-friend QR), any other value gives "入群二维码" (join-group QR).
                        new ActionCodeItemView(getContext(), findViewById(R.id.ll_actode_bg_box)).initView(code,new JSONObject()
                                .putOpt("entryFrom", shop_id == 0 ? "线上商城" : "线上门店")
                                .putOpt("entryFirFrom", "")
                                .putOpt("entrySecFrom", "支付成功页")
                                .putOpt("entryThrFrom", "")
                                .putOpt("entryForFrom", "")
                                .putOpt("codeType", code_type == 1 ? "加好友二维码" : "入群二维码")
                        );

                    }catch (Exception e){

                    }
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Sets the window to full brightness.
        setLight(this,255);
        requestData();
    }
    private void setLight(Activity activity, int light) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // screenBrightness is a 0 to 1 window override: 255 * (1/255) = 1.0, and 128 would give
        // about 0.502.
        lp.screenBrightness = Float.valueOf(light) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

}
