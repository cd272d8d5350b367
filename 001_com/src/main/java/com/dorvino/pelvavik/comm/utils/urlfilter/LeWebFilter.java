/*
 * Handles in-app links keyed by "forapp". It reads an action parameter and turns it into native
 * navigation, login, chat or a quick purchase. The action may carry one inline key=value pair
 * after a question mark, which is moved into params before the action is matched. The three
 * purchase actions log in first, show a progress overlay on a BaseActivity and call an
 * OrderOperation quick-buy method. On success they route the returned ConfirmOrder to either the
 * cashier or the pay-success screen. LE_ACTIVITY_TYPE is instance state that earlier purchase
 * actions set and startOrderPaySuccess reads later.
 */
package com.dorvino.pelvavik.comm.utils.urlfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.dorvino.pelvavik.comm.operation.OrderOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.model.ConfirmOrder;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.address.AddressNearStoreActivity;
import com.dorvino.pelvavik.ui.activity.calendar.CalendarActivity;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.dorvino.pelvavik.ui.activity.order.success.OrderPaySuccessActivity;
import com.dorvino.pelvavik.ui.activity.product.IMManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.bus.url.filter.BusBaseFilter;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.HashMap;

public class LeWebFilter extends BusBaseFilter {

    private final String SKU = "sku";
    private final String QTY = "qty";
    private final String STAFF_ID = "staff_id";
    /**
     * Only buy_vip reads this key. Its spelling differs from LE_BUSINESS_TYPE, so buy_vip and the
     * other purchase actions look up different parameter keys.
     */
    private final String BUSINESS_TYPE = "bussiness_type";
    private final String ACTIVITY_ID = "activity_id";
    private final String ADDRESS_ID = "address_id";
    private final String ACTIVITY_STR = "activity_str";

    private final String LE_BUSINESS_TYPE = "business_type";
    private final String ADDRESS_STAFF_ID = "address_staff_id";
    private final String USE_COUPON = "use_coupon";
    private final String COUPON_ID = "coupon_id";
    /**
     * Product type passed to the pay-success screen. It starts as "5", buy_vip sets "0", and
     * buy_card sets "6" only when business_type is "6". Any other call leaves the previous value
     * in place, so what is sent depends on what this instance handled before.
     */
    private String LE_ACTIVITY_TYPE = "5";


    @Override
    public String[] filterWhat() {
        // A single marker string; links matching it arrive in onAction with their parsed params.
        return new String[]{"forapp"};
    }

    @Override
    public void onAction(Context context, HashMap<String, String> params, HashMap<String, Object> mInfo) {
        String action = params.get("action");
        // A missing or empty action matches none of the named branches and ends in the web view
        // default at the end.
        if (TextUtils.isEmpty(action)) action = "openwebview";

        // Only the part before the first '?' is kept as the action, and only the text after it is
        // split on '='. For "buy_vip?sku=12" the action becomes "buy_vip" and params gains sku=12.
        // For "buy_vip?sku=12&qty=1" params gains sku="12&qty", because '&' is not split.
        if (action.contains("?")) {
            String[] split = action.split("\\?");
            action = split[0];
            String[] split1 = split[1].split("=");
            params.put(split1[0], split1[1]);
        }
        // The first four actions match with startsWith, so text after the name still matches; the
        // later actions need an exact match.
        if (action.startsWith("redirect_to_sign")) {
            AppTrackUtils.trackSignInClick(context);
            NavigationUtil.navigationTo(context, CalendarActivity.class);
        } else if (action.startsWith("redirect_to_near_shop")) {
            NavigationUtil.navigationTo(context, AddressNearStoreActivity.class);
        } else if (action.startsWith("login")) {
            UserOperation.checkAndLogin(context);
        } else if (action.startsWith("finish_webview")) {
            // A BaseActivity closes through finishWebView and any other Activity is finished
            // directly; a non-activity context is left unchanged.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).finishWebView();
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if ("productDetail".equals(action)) { //跳到原生商品详情页
            String productUrl = params.get("url");
            // The url parameter is dispatched again through UrlParser, so whichever filter matches
            // that URL opens the screen.
            UrlParser.getInstance().parser(context, productUrl);
        } else if ("service".equals(action)) {
            IMManager imManager = new IMManager(context);
            UdeskConfig.Builder builder = imManager.makeBuilder();
            // Opens the chat SDK conversation with the config built by IMManager and the stored
            // user id.
            UdeskSDKManager.getInstance().entryChat(context, builder.build(), TokenOperation.getUserId(context));
        } else if ("buy_vip".equals(action)) {
            // The result of checkAndLogin gates the purchase; when it returns false no request is
            // sent.
            if (UserOperation.checkAndLogin(context)) {
                BaseActivity aty = null;
                // The overlay appears only when the context is a BaseActivity; other contexts buy
                // without it.
                if (context instanceof BaseActivity) {
                    aty = (BaseActivity) context;
                }
                if (aty != null) {
                    aty.getDialogHUB().showTransparentProgress();
                }
                LE_ACTIVITY_TYPE = "0";
                // Final copy so the anonymous listener can dismiss the overlay.
                final BaseActivity finalAty = aty;
                OrderOperation.quickBuy(context, params.get(SKU), params.get(QTY), params.get(STAFF_ID), params.get(BUSINESS_TYPE), params.get(USE_COUPON), params.get(COUPON_ID), new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(url, httpContext);
                        // The overlay is dismissed before the code check, so it also closes on
                        // failure. A non-OK code then ends the flow with no navigation.
                        if (finalAty != null) {
                            finalAty.getDialogHUB().dismiss();
                        }
                        if (httpContext.code == LeConstant.CODE.CODE_OK) {
                            ConfirmOrder confirmOrder = (ConfirmOrder) httpContext.getResponseObject();
                            // is_to_pay picks the screen: true goes to the cashier and false to
                            // the pay-success page.
                            if (confirmOrder.is_to_pay) startOrderCashier(context, confirmOrder);
                            else startOrderPaySuccess(context, confirmOrder);
                        }
                    }
                });
            }
        } else if ("buy_card".equals(action)) {
            if (UserOperation.checkAndLogin(context)) {
                BaseActivity aty = null;
                if (context instanceof BaseActivity) {
                    aty = (BaseActivity) context;
                }
                if (aty != null) {
                    aty.getDialogHUB().showTransparentProgress();
                }
                // Only a business_type of "6" changes the product type; other values keep whatever
                // was stored before.
                if ("6".equals(params.get(LE_BUSINESS_TYPE))) {
                    LE_ACTIVITY_TYPE = params.get(LE_BUSINESS_TYPE);
                }
                final BaseActivity finalAty = aty;
                OrderOperation.quickBuyCard(context, params.get(SKU), params.get(QTY), params.get(STAFF_ID), params.get(LE_BUSINESS_TYPE), params.get(ADDRESS_ID), params.get(ACTIVITY_ID), new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(url, httpContext);
                        if (finalAty != null) {
                            finalAty.getDialogHUB().dismiss();
                        }
                        if (httpContext.code == LeConstant.CODE.CODE_OK) {
                            ConfirmOrder confirmOrder = (ConfirmOrder) httpContext.getResponseObject();
                            // The request's activity_id and business_type are written onto the
                            // returned order before it is handed to the next screen.
                            confirmOrder.activity_id = params.get(ACTIVITY_ID);
                            confirmOrder.business_type = params.get(LE_BUSINESS_TYPE);
                            if (confirmOrder.is_to_pay) startOrderCashier(context, confirmOrder);
                            else startOrderPaySuccess(context, confirmOrder);
                        }
                    }
                });
            }
        } else if ("bug_le_activity".equals(action)) {
            if (UserOperation.checkAndLogin(context)) {
                BaseActivity aty = null;
                if (context instanceof BaseActivity) {
                    aty = (BaseActivity) context;
                }
                if (aty != null) {
                    aty.getDialogHUB().showTransparentProgress();
                }
                final BaseActivity finalAty = aty;
                // Unlike buy_card, this path neither touches LE_ACTIVITY_TYPE nor copies params
                // onto the order.
                OrderOperation.quickBuyLeActivity(context, params.get(SKU), params.get(QTY), params.get(ADDRESS_STAFF_ID), params.get(STAFF_ID), params.get(LE_BUSINESS_TYPE), params.get(ACTIVITY_STR), new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext httpContext) {
                        super.onHttpRequestComplete(url, httpContext);
                        if (finalAty != null) {
                            finalAty.getDialogHUB().dismiss();
                        }
                        if (httpContext.code == LeConstant.CODE.CODE_OK) {
                            ConfirmOrder confirmOrder = (ConfirmOrder) httpContext.getResponseObject();
                            if (confirmOrder.is_to_pay) startOrderCashier(context, confirmOrder);
                            else startOrderPaySuccess(context, confirmOrder);
                        }
                    }
                });
            }
        } else if ("buy_video".equals(action)) {
            // buy_video makes no request and checks no login. The order is built from params and
            // sent straight to the cashier with business_type fixed at "5".
            ConfirmOrder confirmOrder = new ConfirmOrder();
            confirmOrder.payable_amount = (params.get("payable_amount"));
            confirmOrder.serial_num = (params.get("serial_num"));
            confirmOrder.activity_id = (params.get("activity_id"));
            confirmOrder.business_type = "5";
            // A missing or non-numeric order_id makes Integer.valueOf throw here.
            confirmOrder.order_id = Integer.valueOf(params.get("order_id"));
            startOrderCashier(context, confirmOrder);
        } else {
            String openurl = params.get("url");
            String isNoShare = params.get("isNoShare");
            // Sharing stays on unless isNoShare is exactly "1". For example, null gives true, "1"
            // gives false and "0" gives true.
            WebViewActivity.push(context, openurl, true, !(ObjectUtils.isNotNull(isNoShare)) || !"1".equals(isNoShare));
        }
    }

    /**
     * The cashier receives only the order, as the confirm_order extra, and no product type.
     */
    private void startOrderCashier(Context context, ConfirmOrder confirmOrder) {
        Intent extraIntent = new Intent();
        extraIntent.putExtra("confirm_order", confirmOrder);
        OrderCashierActivity.push(context, extraIntent);
    }

    private void startOrderPaySuccess(Context context, ConfirmOrder confirmOrder) {
        Intent extraIntent = new Intent();
        extraIntent.putExtra("confirm_order", confirmOrder);
        // LE_ACTIVITY_TYPE is read when navigation happens, after the request returns, so it holds
        // the value from the latest action this instance handled.
        extraIntent.putExtra("orderPayProductType", LE_ACTIVITY_TYPE);
        NavigationUtil.navigationTo(context, OrderPaySuccessActivity.class, extraIntent);
    }
}
