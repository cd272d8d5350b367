/*
 * Runs the haitao order-submit page on top of OrderSubmitBaseActivity. onCreate points the refresh
 * and submit URLs at the haitao endpoints and sets up the sections, the once-a-day tip bar and the
 * purchase-notes checkbox. It registers for address, ID-card and certification bus events and
 * issues the first refresh, whose success fills in the address. Later bus events update the shared
 * refreshOrderTrueRequest and submitOrderRequest and trigger another refresh. dispatchTouchEvent
 * hides the keyboard when a tap lands outside the focused EditText.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.utils.DateUtils;
import com.dorvino.pelvavik.model.UserCertificationVo;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.utils.FieldUtil;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.AddressVo;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.OrderSubmitVo;

import java.io.Serializable;
import java.util.List;

public class OrderSubmitSeaActivity extends OrderSubmitBaseActivity implements BusEventObserver {

    public Integer address_id;

    public String consignee;

    /**
     * Unlike OrderSubmitActivity, this path writes no address, add-cart location, shopping-cart
     * flag or activity id extras. A null argument cancels navigation.
     */
    public static void pushActivity(Context context, OrderSubmitVo orderSubmitVo) {
        if (orderSubmitVo != null && context != null) {
            Intent intent = new Intent(context, OrderSubmitSeaActivity.class);
            intent.putExtra("intent_is_use_vip_bundle", orderSubmitVo.isUseVipPrice);
            intent.putExtra("intent_from_type", orderSubmitVo.intentType);
            intent.putExtra("is_ignore_gift_stock", orderSubmitVo.isIgnoreGiftStock);
            intent.putExtra("product_list", (Serializable) orderSubmitVo.skulist);
            intent.putExtra("igone_shopping_cart", orderSubmitVo.igone_shoppingcart);
            intent.putExtra("exchange_coupon_list", (Serializable) orderSubmitVo.use_coupon_list);
            intent.putExtra("shop_id", orderSubmitVo.shopId);
            intent.putExtra("INTENT_SHOP_NAME_BUNDLE", orderSubmitVo.shopName);
            intent.putExtra("INTENT_PAGER_FROM_BUNDLE", orderSubmitVo.pagerFrom);
            NavigationUtil.navigationTo(context, intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Both URLs are assigned before any request is issued from this activity, including the
        // first RefreshOrderRequest below.
        refreshOrderUrl = LeConstant.API.URL_BASE + "haitaoOrder/anyHaitaoInfo/";
        submitOrderUrl = LeConstant.API.URL_BASE + "haitaoOrder/submitHaiTaoOrder/";

        initSeaView();
        showRemindLayout();
        showSeaNotes();
        // Each tag registered here is unregistered in onDestroy.
        BusManager.getDefault().register("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().register("EVENT_UPDATE_IDCARD_LAYOUT", this);
        BusManager.getDefault().register("EVENT_CERTIFICATION_ORDER", this);

        RefreshOrderRequest(new FirstSuccessListener() {
            @Override
            public void onSuccess(String responseObject) {
                // The address is drawn only after the first successful refresh. For this order
                // type, the callback also hides the gift card option and shows the coupon option.
                initAddress();
                submitOrderOption.setVisibilityGiftCard(View.GONE);
                submitOrderOption.setVisibilityCoupon(View.VISIBLE);
            }
        });

    }

    /**
     * 提醒栏
     *
     * 显示海淘订单的提醒  每天只提示一次 第二天 再提示
     */
    private void showRemindLayout() {

        //提醒栏
        View tip_layout =  findViewById(R.id.ll_sea_tip_layout);

        //上次点击时间 和当前时间比较  如果是第二天则提示   同一天内 则不提示
        Long lastDate = DateUtils.readLastTime(getContext(), "SP_ORDER_TIPS_LAST_TIME");
        long curDate = System.currentTimeMillis();
        // A null lastDate means the bar was never closed, so it is shown. Once closed, it stays
        // hidden for the rest of that date, as judged by DateUtils.isSameDate.
        if (lastDate != null && DateUtils.isSameDate(lastDate, curDate)) {
            //如果同一天显示  则不显示提示栏
            tip_layout.setVisibility(View.GONE);
        } else {
            List<String> haitaoTips = LeSettingInfo.INSTANCE.setting.haitao_html_tips;
            if (haitaoTips != null && !haitaoTips.isEmpty()) {
                // Tips are joined with <br/> between entries but not after the last, so [a, b]
                // becomes a<br/>b, which is then rendered as HTML.
                StringBuilder builder = new StringBuilder();
                for (int i = 0;i < haitaoTips.size();i++) {
                    builder.append(haitaoTips.get(i));
                    if (i != haitaoTips.size() -1) {
                        builder.append("<br/>");
                    }
                }
                String tips = builder.toString();
                // A single empty entry gives an empty string here, which hides the bar. Two empty
                // entries give <br/>, and the bar is still shown.
                if (TextUtils.isEmpty(tips)) {
                    tip_layout.setVisibility(View.GONE);
                } else {
                    tip_layout.setVisibility(View.VISIBLE);
                    TextView tvSeaTips = (TextView) findViewById(R.id.tv_sea_tips);
                    tvSeaTips.setText(Html.fromHtml(tips));
                    View imageView = findViewById(R.id.iv_tip_close);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recording the close time is what keeps the bar hidden until a
                            // different date; merely leaving the page does not.
                            long curDate = System.currentTimeMillis();
                            DateUtils.writeLastTime(getContext(), "SP_ORDER_TIPS_LAST_TIME", curDate);
                            tip_layout.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                tip_layout.setVisibility(View.GONE);
            }
        }
    }


    private void showSeaNotes() {
        View notesLayout = findViewById(R.id.ll_sea_notes_layout);
        notesLayout.setVisibility(View.VISIBLE);

        ViewHelper viewHelper = ViewHelper.get(getContext());
        // Only the title of the notice is coloured, but the whole text view is the click target
        // that opens the agreement page.
        CharSequence text = Html.fromHtml("提交订单则表示同意 " + "<font color=\"#ff5000\">《"+"用户购买须知"+"》</font>");
        viewHelper.id(R.id.tv_sea_notes).text(text).listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.pushBusUrl(getActivity(), LeSettingInfo.INSTANCE.setting.ht_agreement_url, true , false);
            }
        });

        CheckBox checkBox = (CheckBox) findViewById(R.id.cb_sea_notes);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The submit button's enabled state follows the checkbox only from the first
                // change on; its initial state is not set here.
                findViewById(R.id.bt_submit_order).setEnabled(isChecked);

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //判定是否需要隐藏
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有 TouchEvent 了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public void initAddress() {
        // addressInfo is the inherited field that EVENT_ADD_LATEST_ADDRESS also replaces.
        siteOption.doInitHtAddress(addressInfo);
    }

    public void initIdCardLayout(String idCard) {
        siteOption.initIdCardLayout(idCard);
    }

    public void initSeaView() {

        // Sets the inherited haitao flag before the sections are initialised; the invoice option
        // is hidden for these orders.
        isHaitao = true;
        siteOption.setIntentType(1);
        // 初始化产品信息，根据海淘还是一般订单确定部分UI
        submitOrderOption.initView(findViewById(R.id.include_option), false);
        submitOrderProduct.initView(findViewById(R.id.include_product), false);
        submitOrderOption.setVisibilityInvoice(View.GONE);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A null or non-EditText focus returns false, so dispatchTouchEvent never calls
        // getWindowToken on null.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a tap exactly on an edge counts as outside. For example, an
            // EditText at (100, 200) sized 300 by 80 keeps the keyboard only for 100 < x < 400 and
            // 200 < y < 280. The event's x and y are compared with window coordinates from
            // getLocationInWindow.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBusEvent(String eventTag, Object object) {
        switch (eventTag) {
            case "EVENT_ADD_LATEST_ADDRESS": {
                if (object instanceof AddressVo) {
                    addressInfo = (AddressVo) object;
                    initAddress();
                    // A non-empty but non-numeric address_id makes Integer.parseInt throw
                    // NumberFormatException. An empty one leaves both requests' address_id
                    // unchanged, and the page still refreshes.
                    if(!FieldUtil.isEmpty(addressInfo.address_id)){
                        refreshOrderTrueRequest.address_id = Integer.parseInt(addressInfo.address_id);
                        submitOrderRequest.address_id = Integer.parseInt(addressInfo.address_id);
                    }
                    // Refreshes with a null listener, unlike the first call in onCreate.
                    RefreshOrderRequest(null);
                }
            }
            break;
            case "EVENT_UPDATE_IDCARD_LAYOUT":
                // The cast accepts null, which is passed on to initIdCardLayout.
                String idCard = (String) object;
                initIdCardLayout(idCard);
                break;
            case "EVENT_CERTIFICATION_ORDER": {
                // Both requests are kept on the same real_name_id. A null payload clears it on
                // both and resets the ID-card layout with null.
                if (object != null) {
                    UserCertificationVo vo = (UserCertificationVo) object;
                    initIdCardLayout(vo.idcard);
                    refreshOrderTrueRequest.real_name_id = vo.real_name_id;
                    submitOrderRequest.real_name_id = vo.real_name_id;
                } else {
                    initIdCardLayout(null);
                    refreshOrderTrueRequest.real_name_id = null;
                    submitOrderRequest.real_name_id = null;
                }
            }
            break;
            case "EVENT_ORDER_SEKECT_COUPON":
                Coupon coupon = (Coupon) object;
                // A pop coupon with a coupon_id sends flag 0, and one without sends 1. Any other
                // coupon, including a null one, goes to both the balance and coupon setters. Every
                // branch ends with a refresh.
                if (coupon != null && coupon.pop) {
                    if (coupon.coupon_id != null) {
                        //弹窗券
                        submitOrderProduct.setPopCouponRequestData(coupon, "0");
                    } else {
                        submitOrderProduct.setPopCouponRequestData(coupon, "1");
                    }
                } else {
                    //优惠券或者优惠券选择了不使用优惠券 统一加到金额优惠那里
                    submitOrderOption.setAccountBalance(coupon);
                    submitOrderOption.setCoupons(coupon);
                }
                RefreshOrderRequest(null);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getDefault().unRegister("EVENT_UPDATE_IDCARD_LAYOUT", this);
        BusManager.getDefault().unRegister("EVENT_ADD_LATEST_ADDRESS", this);
        BusManager.getDefault().unRegister("EVENT_CERTIFICATION_ORDER", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
