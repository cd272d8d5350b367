/*
 * Shows the screen that follows a successful payment and fills it from Intent extras and three
 * server calls. onCreate reads a serialized ConfirmOrder and a string product-type code. The code
 * decides between the default layout and the member layout and how the bottom buttons behave. It
 * then starts an order-status query (when a serial_num extra is present), the share-info request
 * and the baby-info check; each callback updates views independently. paySuccessGiftItem fills the
 * share* fields, which the share buttons read later. The feedback helper is set up in onCreate and
 * released in onStop.
 */
package com.dorvino.pelvavik.ui.activity.order.success;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.FeedbackOperation;
import com.dorvino.pelvavik.comm.operation.GuessLikeOperation;
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.model.OrderBaseRequest;
import com.dorvino.pelvavik.model.ShareModelVo;
import com.dorvino.pelvavik.model.request.OrderShareInfoRequest;
import com.dorvino.pelvavik.model.request.RegisterCompleteRequest;
import com.dorvino.pelvavik.model.request.SendRedenvelopesRequest;
import com.dorvino.pelvavik.model.response.OrderShareInfoResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.order.OrderListActivity;
import com.dorvino.pelvavik.ui.activity.other.ActionCodeItemView;
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo;
import com.dorvino.pelvavik.ui.activity.user.InputBabyInfoActivity;
import com.google.zxing.WriterException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.AdOperation;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;
import com.pelvavik.library.le_library.comm.utils.QrCodeUtils;
import com.pelvavik.library.le_library.comm.utils.SavePhoto;
import com.pelvavik.library.le_library.comm.utils.ShareBuilder;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.utils.Type;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.WebViewService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单付款成功页面
 */
public class OrderPaySuccessActivity extends BaseActivity {
    /**
     * Extra key for the Serializable ConfirmOrder read in onCreate; without that extra
     * confirmOrder stays null and onCreate returns before showing the price or sending the
     * share-info and baby-info requests.
     */
    public static final String INTENT_ORDER_BUNDLE = "confirm_order";
    public static final int GIFT_TYPE_REDPACKET = 1;
    public static final int GIFT_TYPE_COUPON = 2;
    public static final String INTENT_SENSORS_ORDER_BUNDLE = "INTENT_SENSORS_ORDER_BUNDLE";
    /**
     * Extra key for the string code held in orderPayProductType; when the extra is absent onCreate
     * substitutes "0".
     */
    public static final String ORDER_PAY_PRODUCT_TYPE = "orderPayProductType";

    /**
     * Layout code read in onCreate. "1", "2", "3", "5", "7" and "8" show the member layout with a
     * per-code button. Every other value shows the default layout. "6" turns the back-home button
     * into a share button, "4" opens the order list on page 1, and "8" changes the success title
     * wording.
     */
    private String orderPayProductType;
    /**
     * May be null when the launching Intent carries no order; every later use outside onCreate is
     * reached only after the null check in onCreate, except the guarded read in the code-"5"
     * button.
     */
    public ConfirmOrder confirmOrder;
    /**
     * The share fields start as an empty URL and null texts and are overwritten only when the
     * share-info response carries a share_model. A share button tapped before that response
     * arrives shares these initial values.
     */
    private String shareUrl = "";
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareMiniPath;

    /**
     * View references bound once in onCreate and read by the response callbacks, so those
     * callbacks must not run before onCreate has bound them.
     */
    public ImageView adImageView;
    public TextView priceTextView;
    public RelativeLayout defaultLayout, vipLayout;
    public LinearLayout layoutItemView;
    public LinearLayout flashLayout;
    public TextView flash_overtime, flash_time, flash_des;
    public TextView titleTxt;
    public LinearLayout payAmountLayout;

    @Override
    public boolean enableSlider() {
        return false;
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_pay_success_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the feedback prompt with this page's source label as soon as the screen is
        // created; onStop releases it again through free().
        FeedbackOperation.Companion.getInstance().init(getContext()).setSource("支付完成", 5).showActiveDialog();

        navigationController.setBackgroundResource(R.drawable.order_pay_title_bg);
        // The right-hand button leaves the flow entirely: it asks the application to open the home
        // page and then finishes this screen so back navigation does not return here.
        navigationController.setRightButton("完成", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ((LeApplication) getApplicationContext()).pushToHomePage(getContext());
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        navigationController.hideNavigationLine(true);
        ((TextView) navigationController.getRightButton()).setTextColor(getResources().getColor(R.color.white));

        // Replaces the default back button with a white arrow that only finishes this screen,
        // returning to whatever screen launched it.
        ImageView iv = new ImageView(this);
        iv.setBackgroundResource(R.drawable.navbar_return_white);
        iv.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        navigationController.setLeftButton(iv);

        // Fills recycler_view with product recommendations configured for the pay-success context;
        // this does not depend on the order data read below.
        new GuessLikeOperation.Builder()
                .setType(ProductRecommendProvider.TYPE_PAY_SUCCESS)
                .setTitle("继续剁手")
                .build().initRecyclerView(getContext(), (RecyclerView) findViewById(R.id.recycler_view));

        confirmOrder = (ConfirmOrder) getIntent().getSerializableExtra(INTENT_ORDER_BUNDLE);
        orderPayProductType = getIntent().getStringExtra(ORDER_PAY_PRODUCT_TYPE);
        // Defaulting to "0" keeps the later equals call in the order-list button from throwing and
        // sends a missing code down the default-layout branch.
        if (orderPayProductType == null) orderPayProductType = "0";

        // The close icon hides both itself and the baby-info tip image through hidePayTip.
        findViewById(R.id.iv_close_tip).setOnClickListener(this::hidePayTip);
        adImageView = (ImageView) findViewById(R.id.iamgeview_ad);
        priceTextView = (TextView) findViewById(R.id.textview_pay_price);
        defaultLayout = findViewById(R.id.ll_default);
        vipLayout = findViewById(R.id.ll_vip);
        layoutItemView = findViewById(R.id.layout_item_view);
        flashLayout = findViewById(R.id.flash_layout);
        flash_overtime = findViewById(R.id.flash_overtime);
        flash_time = findViewById(R.id.flash_time);
        flash_des = findViewById(R.id.flash_des);
        titleTxt = findViewById(R.id.tv_title_txt);
        payAmountLayout = findViewById(R.id.ll_pay_amount_layout);
        // Member-type codes swap the default layout for the member layout; the switch then
        // relabels the shared button_goto_userinfo button and gives it a per-code destination.
        if (Arrays.asList("1", "2", "3", "5", "7", "8").contains(orderPayProductType)) {
            defaultLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
            switch (orderPayProductType) {
                case "1":
                    // Code "1" opens the home page on tab index 4 instead of the default tab.
                    ViewHelper.get(getContext()).id(R.id.button_goto_userinfo).text("查看我的超金卡").listener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            ((LeApplication) getApplication()).pushToHomePage(getContext(), 4);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
                case "2":
                    ViewHelper.get(getContext()).id(R.id.button_goto_userinfo).text("查看我的品牌卡").listener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.pushBusUrl(getContext(), LeSettingInfo.INSTANCE.setting.le_brand_card_url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
                case "3":
                    ViewHelper.get(getContext()).id(R.id.button_goto_userinfo).text("查看我的天使会员").listener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.pushBusUrl(getContext(), LeSettingInfo.INSTANCE.setting.le_angel_url);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
                case "5":
                    ViewHelper.get(getContext()).id(R.id.button_goto_userinfo).text("查看报名详情").listener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // Falls back to an empty id when no order was passed, so the button
                            // then opens the bare activity base URL from settings.
                            String activityId = confirmOrder != null ? confirmOrder.activity_id : "";
                            WebViewActivity.pushBusUrl(getContext(), LeSettingInfo.INSTANCE.setting.le_activity_url + activityId);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
                //签约，随心购结果
                case "7":
                case "8":
                    // Only code "7" gets the card label; code "8" gets the activity label. For
                    // example, code "8" fails the equals check against "7", so the first label is
                    // chosen.
                    String titleTaxt = !TextUtils.equals(orderPayProductType + "", "7") ? "查看随心购活动" : "查看我的超金卡";
                    // The paid-amount row is hidden for "8" and shown for "7"; the status query
                    // callback can hide it again on failure.
                    if ("8".equals(orderPayProductType)) {
                        findViewById(R.id.ll_pay_amount_layout).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_pay_amount_layout).setVisibility(View.VISIBLE);
                    }
                    // Both codes share openActivityPage, which picks the target URL from the code
                    // and the activity_id extra.
                    ViewHelper.get(getContext()).id(R.id.button_goto_userinfo).text(titleTaxt).listener(this::openActivityPage);
                    break;
            }
        } else if (Arrays.asList("0", "4").contains(orderPayProductType)) {
            defaultLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
        }

        // Code "6" repurposes both bottom buttons: the back-home button shares a mini-program card
        // built from the share* fields, and the show-order button goes to the home page.
        if ("6".equals(orderPayProductType)) {
            Button button_back_home = (Button) findViewById(R.id.button_back_home);
            button_back_home.setText("邀请微信好友充值");
            button_back_home.setTextColor(Color.parseColor("#ff5000"));
            button_back_home.setBackgroundResource(R.drawable.shape_circular_gradient_fffac8_ffd978);
            button_back_home.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Reads the share fields at tap time, so it uses whatever the share-info
                    // response stored in paySuccessGiftItem, or the initial values if that
                    // response has not arrived.
                    new ShareBuilder.Builder(getContext()).setType(Type.MIN).setUserName(LeSettingInfo.get().setting.wx_program_username).setTitle(shareTitle).setDescription(shareContent).setPath(shareMiniPath).setImage(shareImage).setUrl(shareUrl).create().share();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            ViewHelper.get(getContext()).id(R.id.button_show_order).text("去使用").listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    ((LeApplication) getApplicationContext()).pushToHomePage(getContext());
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            // For every other code the bottom buttons keep their layout labels: one returns home
            // and finishes, the other opens the order list.
            ViewHelper.get(getContext()).id(R.id.button_back_home).listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    ((LeApplication) getApplicationContext()).pushToHomePage(getContext());
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            ViewHelper.get(getContext()).id(R.id.button_show_order).listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The order list opens on page 0 unless the code is "4", which selects page 1.
                    int selectPage = 0;
                    if (orderPayProductType.equals("4")) {
                        selectPage = 1;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("INTENT_SELECT_PAGE", selectPage);
                    pushActivity(OrderListActivity.class, intent);//跳到订单列表
                    // 发送更新数据 event
                    BusManager.getInstance().postEvent("EVENT_ORDER_FLUSH_DATA", null);
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Builds the anti-fraud notice around the customer-service phone number taken from the
        // settings.
        ViewHelper.get(this).id(R.id.textview_order_tips).text("嘉禾平台不会以任何理由要求您点击网址链接或输入银行卡信息进行退款操作；请认准嘉禾官方客服电话" + LeSettingInfo.get().setting.tel + "，谨防诈骗！");
        // Loads the ad image for this page's ad type into adImageView; it runs whether or not an
        // order was passed.
        AdOperation.loadAdIntoImageView(OrderPaySuccessActivity.this, O2OAdInfoVo.O2O_AD_TYPE_9, adImageView);

        // The status query depends only on the serial_num extra, and it runs before the
        // confirmOrder null check, so it is sent even when no order object was passed.
        String serialNum = getIntent().getStringExtra("serial_num");
        if (!TextUtils.isEmpty(serialNum)) {
            requestOrderStatusQuery(serialNum);
        }

        // Without an order there is no price to show and no serial number for the share-info
        // request, so the rest of setup is skipped.
        if (confirmOrder == null) {
            return;
        }
        // The price comes from the order first; the status-query callback may later overwrite it
        // with the payable_amount extra.
        if (confirmOrder.payable_amount != null) {
            priceTextView.setText(PriceUtils.getPrice(confirmOrder.payable_amount));
        }

        // Both requests are asynchronous and independent; their callbacks may arrive in either
        // order and touch different views.
        requestOrderShareInfo();
        requestSupplementBabyInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the init call in onCreate, releasing the feedback helper whenever the screen
        // leaves the foreground.
        FeedbackOperation.Companion.getInstance().free();
    }

    /**
     * 打开活动页面
     */
    @SensorsDataInstrumented
    private void openActivityPage(View v) {
        // Builds the target as return_cycle_buy_url followed by the activity_id extra. For
        // example, a base B and id "42" give "B42", and an empty id leaves B alone. Code "7" then
        // discards that result for the VIP info URL, and an empty final URL opens nothing.
        String activityId = getIntent().getStringExtra("activity_id");
        String url = LeSettingInfo.INSTANCE.setting.return_cycle_buy_url;
        if (!TextUtils.isEmpty(activityId)) {
            url = String.format("%s%s", url, activityId);
        }
        if (TextUtils.equals(orderPayProductType, "7")) {
            url = LeSettingInfo.INSTANCE.setting.le_vip_info_url;
        }
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.pushBusUrl(getActivity(), url, true, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 返回活动信息
     */
    private void requestOrderShareInfo() {
        // The request is sent only when the order has a serial number, asking for items 0 to 6;
        // staff_id is attached only when a logged-in user is found.
        if (!TextUtils.isEmpty(confirmOrder.serial_num)) {
            OrderShareInfoRequest request = new OrderShareInfoRequest();
            request.order_id = confirmOrder.order_id;
            request.serial_num = confirmOrder.serial_num;
            request.start = 0;
            request.end = 6;
            UserVo userVo = TokenOperation.getUser(getContext());
            if (userVo != null) {
                request.staff_id = userVo.staff_id;
            }
            RequestOptions option = new RequestOptions();
            // Cancelling the request once the activity finishes keeps this callback from touching
            // views of a closed screen.
            option.setCancelIfActivityFinish(true);
            new LeHttpHelper(this, option).post(LeConstant.API.URL_BASE + "orderPaySuccess/orderShareInfo/", request, OrderShareInfoResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestBegin(@NonNull String url) {
                    super.onHttpRequestBegin(url);
                }

                @Override
                public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                    super.onHttpRequestComplete(url, context);
                    OrderShareInfoResponse responseObject = (OrderShareInfoResponse) context.getResponseObject();
                    // On success the sections are filled in a fixed order: pregnancy section, then
                    // flash-delivery info and gifts (which also stores the share fields), then the
                    // action-code area, and finally the group dialogs.
                    if (context.code == LeConstant.CODE.CODE_OK) {
                        setPaySuccessMother(responseObject);
                        paySuccessGiftItem(responseObject);
                        try {
                            ActionCodeVo act_code_app_res_vo = responseObject.act_code_app_res_vo;
                            // A frame_flag of 2 shows the code as a certificate dialog loaded from
                            // code_address. Otherwise ActionCodeItemView renders it inside
                            // rl_pay_success with tracking fields. Shop id 0 is labelled as the
                            // online mall and any other id as an online store; code type 1 is
                            // labelled a friend QR code and anything else a group QR code.
                            if (act_code_app_res_vo != null && act_code_app_res_vo.getFrame_flag() == 2) {
                                showCertificateDialog(act_code_app_res_vo.getCode_address());
                            } else {
                                int codeType = 0;
                                int shopId = 0;
                                if (act_code_app_res_vo != null) {
                                    codeType = act_code_app_res_vo.getCode_type() != null ? act_code_app_res_vo.getCode_type() : 0;
                                    shopId = act_code_app_res_vo.getShop_id() != null ? act_code_app_res_vo.getShop_id() : 0;
                                }

                                ActionCodeItemView module = new ActionCodeItemView(getContext(), findViewById(R.id.rl_pay_success));
                                module.initView(act_code_app_res_vo, new JSONObject()
                                        .putOpt("entryFrom", shopId == 0 ? "线上商城" : "线上门店")
                                        .putOpt("entryFirFrom", "")
                                        .putOpt("entrySecFrom", "支付成功页")
                                        .putOpt("entryThrFrom", "")
                                        .putOpt("entryForFrom", "")
                                        .putOpt("codeType", codeType == 1 ? "加好友二维码" : "入群二维码")
                                );
                            }
                        } catch (Exception e) {
                        }
                        // The two share-info objects are checked separately, so both dialogs can
                        // be shown, one above the other.
                        if (responseObject.o2o_share_info != null) {
                            showAddWeChatGroupDialog(responseObject.o2o_share_info);
                        }
                        if (responseObject.le_activity_share_info != null) {
                            showAddWeChatGroupDialog(responseObject.le_activity_share_info);
                        }
                    }
                }
            });
        }
    }

    /**
     * This query has no cancel-on-finish option, so the callback checks isFinishing itself. It
     * then applies the payable_amount extra to the price whatever the result. Success shows the
     * success icon with the signing wording for "8" or the opening wording otherwise. Failure
     * hides the member layout and the amount row and shows the failure icon and text.
     */
    private void requestOrderStatusQuery(String serail_num) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        OrderBaseRequest orderBaseRequest = new OrderBaseRequest();
        orderBaseRequest.serial_num = serail_num;
        new LeHttpHelper(this, requestOptions).post(UrlProvider.getB2cUrl("orderObjAuto/orderStatusQuery"), orderBaseRequest, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestComplete(url, context);
                if (isFinishing()) {
                    return;
                }
                String payAbleAmount = getIntent().getStringExtra("payable_amount");
                if (!TextUtils.isEmpty(payAbleAmount)) {
                    priceTextView.setText(PriceUtils.getPrice(payAbleAmount));
                }
                if (context.code == LeConstant.CODE.CODE_OK) {
                    titleTxt.setText("8".equals(orderPayProductType) ? "签约成功" : "开通成功");
                    titleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_pay_succeecd), null, null, null);
                } else {
                    vipLayout.setVisibility(View.GONE);
                    payAmountLayout.setVisibility(View.GONE);
                    titleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.pay_icon_lose), null, null, null);
                    titleTxt.setText("开通失败");
                }

            }
        });
    }

    /**
     * 设置孕妈界面
     */
    private void setPaySuccessMother(OrderShareInfoResponse responseObject) {
        // The pregnancy section appears only when both the points text and the URL are non-empty;
        // showing it also hides the default layout, even for codes that chose the default layout
        // in onCreate.
        LinearLayout layoutMother = (LinearLayout) findViewById(R.id.mother_layout);
        TextView mother_desc_edit = (TextView) findViewById(R.id.mother_desc);
        TextView mother_button = (TextView) findViewById(R.id.mother_button);
        if (TextUtils.isEmpty(responseObject.pregnant_woman_points) || TextUtils.isEmpty(responseObject.pregnant_woman_url)) {
            layoutMother.setVisibility(View.GONE);
        } else {
            layoutMother.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.GONE);
            mother_desc_edit.setText(responseObject.pregnant_woman_points);
            mother_button.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    WebViewActivity.push(OrderPaySuccessActivity.this, responseObject.pregnant_woman_url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Asks the server to issue red envelopes for this order's serial number; the response is not
     * inspected, so the share dialog opens whether or not this succeeds.
     */
    private void requestSendReDenvelopes() {
        SendRedenvelopesRequest request = new SendRedenvelopesRequest();
        request.serial_num = confirmOrder.serial_num;
        new LeHttpHelper(this).post(LeConstant.API.URL_BASE + "/orderPaySuccess/sendRedenvelopes/", request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestComplete(url, context);
            }
        });
    }

    /**
     * 查询是否需要补充宝宝资料
     */
    private void requestSupplementBabyInfo() {
        // Posts with no request body and parses the reply into RegisterCompleteRequest. Only a
        // successful reply with is_supplement set shows the tip and its close icon. Otherwise the
        // tip image is hidden on success, and left as the layout defines it on failure.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        new LeHttpHelper(this, requestOptions).post(UrlProvider.getB2cUrl("my/ifSupplementBabyInfo"), null, RegisterCompleteRequest.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestComplete(url, context);
                RegisterCompleteRequest response = (RegisterCompleteRequest) context.getResponseObject();
                if (context.code == LeConstant.CODE.CODE_OK) {
                    if (response.is_supplement) {
                        findViewById(R.id.iv_pay_tip).setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_close_tip).setVisibility(View.VISIBLE);
                        // Before jumping to InputBabyInfoActivity the tap marks the response with
                        // selection type "1" and the with-baby label, and replaces a null bid with
                        // 0 so the next screen always receives a number.
                        findViewById(R.id.iv_pay_tip).setOnClickListener(v -> {
                            response.type_sel = "1";
                            response.nativeIdentityName = "有宝宝";
                            if (response.bid == null) {
                                response.bid = 0;
                            }
                            InputBabyInfoActivity.jump(getActivity(), response, null);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else {
                        findViewById(R.id.iv_pay_tip).setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Stores the share fields, then rebuilds the flash-delivery block and the gift list from the
     * response. removeAllViews comes first so a second response does not duplicate gift rows.
     */
    private void paySuccessGiftItem(OrderShareInfoResponse responseObject) {
        if (responseObject.share_model != null) {
            shareUrl = responseObject.share_model.share_url;
            shareTitle = responseObject.share_model.share_title;
            shareContent = responseObject.share_model.share_content;
            shareImage = responseObject.share_model.share_pic;
            shareMiniPath = responseObject.share_model.share_mini_path;
        }

        layoutItemView.removeAllViews();

        if (responseObject.lightning_info != null) {
            flashLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(responseObject.lightning_info.receiver_time)) {
                flash_time.setVisibility(View.GONE);
            } else {
                // Colours only the part after the full-width colon. For text "A：B", indexOf
                // returns 1, so the span runs from 2 to the end and covers "B". If the colon is
                // absent, indexOf returns -1 and the whole text is coloured from index 0.
                String text = getResources().getString(R.string.flash_time, responseObject.lightning_info.receiver_time);
                flash_time.setText(SpannableUtil.setTextColor(getContext(), text, text.indexOf("：") + 1, text.length(), R.color.le_color_text_accent));
            }
            if (TextUtils.isEmpty(responseObject.lightning_info.lightning_overtime)) {
                flash_overtime.setVisibility(View.GONE);
            } else {
                flash_overtime.setText(responseObject.lightning_info.lightning_overtime);
            }
            if (TextUtils.isEmpty(responseObject.lightning_info.lightning_desc)) {
                flash_des.setVisibility(View.GONE);
            } else {
                flash_des.setText(responseObject.lightning_info.lightning_desc);
            }
        } else {
            flashLayout.setVisibility(View.GONE);
        }

        // A null or empty gift list hides the container and returns after the share and flash
        // sections are already set.
        if (responseObject.return_gift_list == null || responseObject.return_gift_list.size() == 0) {
            layoutItemView.setVisibility(View.GONE);
            return;
        }
        layoutItemView.setVisibility(View.VISIBLE);

        for (int i = 0; i < responseObject.return_gift_list.size(); i++) {
            final OrderShareInfoResponse.ReturnGift item = responseObject.return_gift_list.get(i);
            // Each gift gets its own inflated row with a placeholder icon while the image loads;
            // the row captures its item as final so the click handler reads the right gift.
            View view_gift_item = ViewGroup.inflate(this, R.layout.view_pay_success_gift_item, null);
            ImageView image_pay_success_gift_icon = (ImageView) ViewHolder.get(view_gift_item, R.id.image_pay_success_gift_icon);
            TextView button_pay_success_gift = (TextView) ViewHolder.get(view_gift_item, R.id.button_pay_success_gift);
            TextView text_pay_success_gift_desc = (TextView) ViewHolder.get(view_gift_item, R.id.text_pay_success_gift_desc);
            ImageHelper.with(this).load(item.gift_icon, R.drawable.seat_goods462x462).into(image_pay_success_gift_icon);
            text_pay_success_gift_desc.setText(item.gift_content);
            button_pay_success_gift.setText(item.gift_btn_content);
            button_pay_success_gift.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Button type 1 requests red envelopes when a serial number exists and then
                    // opens the web share dialog with the stored share fields. Every other type
                    // opens the gift link, after Uri.encode, through the WebViewService.
                    if (item.gift_btn_type == 1) {
                        if (!TextUtils.isEmpty(confirmOrder.serial_num)) {
                            requestSendReDenvelopes();
                        }
                        ShareUtils.displayShareDialog(ShareUtils.SHARE_SOURCE_WEB, OrderPaySuccessActivity.this, shareTitle, shareContent, shareImage, shareUrl);
                    } else {
                        BaseService.get(WebViewService.class).getService().startWebView(getActivity(), Uri.encode(item.gift_btn_link));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            layoutItemView.addView(view_gift_item);
        }
    }

    /**
     * 保存为图片
     *
     * @param view 需要保存的view
     */
    private boolean saveViewAsImage(View view) {
        // The bitmap is captured before the permission request, so it reflects the view as it
        // looked at long-press time. The method returns true at once to consume the long click
        // whatever the permission outcome, and a denial is silent.
        Bitmap bitmap = ImageUtils.view2Bitmap(view);
        SavePhoto savePhoto = new SavePhoto(getContext());
        XXPermissions.with(getContext()).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                savePhoto.saveBitmap(bitmap);
                ToastUtils.showMessage(getContext(), "图片保存成功");
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
            }
        });
        return true;
    }

    /**
     * 显示添加微信对话框
     */
    private void showAddWeChatGroupDialog(OrderShareInfoResponse.O2OShareInfo info) {
        View view = View.inflate(this, R.layout.dialog_add_we_chat_group, null);
        ((TextView) view.findViewById(R.id.tv_main_title)).setText(info.title);
        ((TextView) view.findViewById(R.id.tv_sub_title)).setText(info.sub_title);
        view.findViewById(R.id.ll_share_view).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Snapshots only the tapped ll_share_view, not the whole dialog, and saves it once
                // storage permission is granted.
                Bitmap bitmap = ImageUtils.view2Bitmap(v);
                SavePhoto savePhoto = new SavePhoto(getContext());
                XXPermissions.with(getContext()).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        savePhoto.saveBitmap(bitmap);
                        ToastUtils.showMessage(getContext(), "图片保存成功");
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView qr_iv = view.findViewById(R.id.iv_qr_code);
        // The QR code is drawn as a 125 dp square and only for a non-empty qr_code_str. A
        // WriterException is printed and the image view keeps its layout content.
        int barWidth = SizeUtils.dp2px(125);
        try {
            if (!TextUtils.isEmpty(info.qr_code_str)) {
                qr_iv.setImageBitmap(QrCodeUtils.createTwoDCode(info.qr_code_str, barWidth, barWidth, true));
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        TextView tv_shop_info_desc = view.findViewById(R.id.tv_shop_info_desc);
        // The shop text is parsed as HTML and given LinkMovementMethod so any links in it respond
        // to taps.
        tv_shop_info_desc.setText(Html.fromHtml(info.shop_info_content, null, null));
        tv_shop_info_desc.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog is shown first and its close icon is wired afterwards; that icon's id comes
        // from another library's R class, so the inflated layout must contain a view with that id.
        AlertDialog alertDialog = DialogUtil.getCenterDialog(this, view, DialogUtil.DialogGravity.CENTER);
        alertDialog.show();
        view.findViewById(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener(v -> {
            alertDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 显示证书对话框
     */
    private void showCertificateDialog(String url) {
        // Shows the certificate image loaded by Glide from the given URL; a long press on the
        // image saves it through saveViewAsImage.
        View view = View.inflate(this, R.layout.dialog_verfiticate_layout, null);
        ImageView iv_certificate = view.findViewById(R.id.iv_certificate);
        Glide.with(this).load(url).into(iv_certificate);
        iv_certificate.setOnLongClickListener(this::saveViewAsImage);
        AlertDialog certificateDialog = DialogUtil.getCenterDialog(this, view, DialogUtil.DialogGravity.CENTER);
        certificateDialog.show();
        view.findViewById(com.vector.update_app_kotlin.R.id.iv_close).setOnClickListener(v -> {
            certificateDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 隐藏提示
     */
    @SensorsDataInstrumented
    private void hidePayTip(View view) {
        // Hides the close icon that was tapped and the tip image it belongs to; nothing brings
        // either back.
        view.setVisibility(View.GONE);
        findViewById(R.id.iv_pay_tip).setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
