/*
 * Static helpers for the user account flow: SMS validate-code calls, registration, the side
 * effects of login and logout, login-gated navigation, cached user-info fetches, the last entered
 * username, the member code, real-name certification calls and a developer-only code preview. Most
 * network methods build a RequestOptions with a request type, wrap it in a LeHttpHelper and post a
 * request object to a URL built from LeConstant.API.URL_BASE or UrlProvider. Results go to the
 * caller's RequestListener or OperationHandler. login and loginOut work on state that
 * TokenOperation, the shopping-cart provider and SharedPreferences hold. login saves the user
 * before it touches carts or posts events, and loginOut clears the user before it wipes cart data
 * and posts the logout event.
 */
package com.dorvino.pelvavik.comm.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.comm.service.LeGroupBusinessService;
import com.dorvino.pelvavik.model.request.MobileCodeRequest;
import com.dorvino.pelvavik.model.request.RegisterCompleteRequest;
import com.dorvino.pelvavik.model.request.UserCertificationRequest;
import com.dorvino.pelvavik.model.request.UserGetValidateCodeRequest;
import com.dorvino.pelvavik.model.request.UserPutValidateCodeRequest;
import com.dorvino.pelvavik.model.response.CertificationListResponse;
import com.dorvino.pelvavik.model.response.LoginResponse;
import com.dorvino.pelvavik.model.response.MemberCodeResponse;
import com.dorvino.pelvavik.model.response.MobileCodeResponse;
import com.dorvino.pelvavik.model.response.UserGetValidateCodeResponse;
import com.dorvino.pelvavik.model.response.UserInfoResponse;
import com.dorvino.pelvavik.ui.activity.user.LoginActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.LightningShoppingCartFragment;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.dorvino.pelvavik.xiaoneng.XNHelper;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.dalsaza.libs.core.net.http.cache.RequestCacheAdapter;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.DebugHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.UserVo;
import com.pelvavik.library.le_library.service.XNKFService;
import com.pelvavik.im_library.operation.IMOperation;
import com.pelvavik.im_library.operation.OperationCallback;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class UserOperation {

    /**
     * SharedPreferences key that saveLastLoginUserAccount writes and getLashLoginUserAccount
     * reads.
     */
    public static final String LAST_LOGIN_USERNAME = "last_login_username";

    /**
     * Posts the type and mobile to sys/getValidateCode/. The listener branches on the status code:
     * code 0 passes the parsed UserGetValidateCodeResponse to onCallback, and any other code, such
     * as 1, calls onFailed with that code and the server message.
     */
    public static void getValidateCode(Context context, String mobile, String type, final OperationHandler operationHandler) {
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper leHttpHelper = new LeHttpHelper(context, requestOptions);
        UserGetValidateCodeRequest request = new UserGetValidateCodeRequest();
        request.type = type;
        request.mobile = mobile;
        String url = LeConstant.API.URL_BASE + "sys/getValidateCode/";
        leHttpHelper.post(url, request, UserGetValidateCodeResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String responseString, HttpContext contexts) {
                super.onHttpRequestComplete(responseString, contexts);
                UserGetValidateCodeResponse response = (UserGetValidateCodeResponse) contexts.getResponseObject();
                int code = contexts.code;
                if (code == 0) {
                    operationHandler.onCallback(response);
                } else {
                    operationHandler.onFailed(code, contexts.message);
                }
            }
        });
    }

    /**
     * Posts the type and the entered code to sys/putValidateCode/. Unlike getValidateCode it makes
     * no status check and passes the whole HttpContext to onCallback, so the handler must read
     * code and message itself.
     */
    public static void putValidateCode(Context context, String type, String code, final OperationHandler operationHandler) {
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper leHttpHelper = new LeHttpHelper(context, requestOptions);
        UserPutValidateCodeRequest request = new UserPutValidateCodeRequest();
        request.type = type;
        request.code = code;
        String url = LeConstant.API.URL_BASE + "sys/putValidateCode/";
        leHttpHelper.post(url, request, UserGetValidateCodeResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String responseString, HttpContext contexts) {
                super.onHttpRequestComplete(responseString, contexts);
                operationHandler.onCallback(contexts);
            }
        });
    }

    /**
     * Sets new_app_register to "t" on the caller's own request object before posting, so any later
     * reuse of that object carries the flag. The URL comes from UrlProvider.getB2cUrl, not
     * URL_BASE, and the response is parsed as LoginResponse for the caller's listener.
     */
    public static void postRegister(Context context, RegisterCompleteRequest request, RequestListener requestListener) {
        request.new_app_register = "t";
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper leHttpHelper = new LeHttpHelper(context, requestOptions);
        String url = UrlProvider.getB2cUrl("user/postRegisterUser");
        leHttpHelper.doPost(url, request, LoginResponse.class, requestListener);
    }

    public static final String IM_CACHE_INFO = "IM_CACHE_INFO";

    /**
     * The order matters: saveUser runs first, so the cart merges, the message-status fetch and the
     * XNHelper login below all read the new user through TokenOperation. Two cart operations
     * exist: one with the default ShoppingCartUrlProvider and one with the lightning provider
     * built from the context.
     */
    public static void login(final Context context, UserVo userVo) {
        ShoppingCartOperation pelvavikCartOperation = new ShoppingCartOperation(new ShoppingCartUrlProvider());
        ShoppingCartOperation tengCartOperation = new ShoppingCartOperation(LightningShoppingCartFragment.getLightningShoppingCartUrlProvider(context));

        TokenOperation.saveUser(context, userVo);
        //合并购物车
        pelvavikCartOperation.mergeShoppingCart(context);

        //登陆成功后，合并滕讯购物车
        tengCartOperation.mergeShoppingCart(context);

        //登陆成功后，获取所有购物车信息
        ShoppingCartOperation.ShoppingCartProvider.clearCartIdList(context);//清空购物车ID列表
        // The cart id list is cleared just before this full cart sync, so the sync starts from an
        // empty list; only the default cart operation is synced here.
        pelvavikCartOperation.syncGetCartAllData(context, null, false, null);

        // Passes the application context, so the fetch does not hold the caller's context, which
        // may be an Activity.
        MessageOperation.getInstance().getUserMsgStatusFromServer(context.getApplicationContext());

        //发送通知消息
        BusManager.getDefault().postEvent("event_login_receiver", true);
        // Uses user_id from the passed UserVo directly rather than reading it back from
        // TokenOperation.
        LeGroupBusinessService.Companion.login(userVo.user_id);

        /* 小能客服 初始化用户信息 */

        XNHelper.getInstance().login(TokenOperation.getUserId(context), TextUtils.isEmpty(TokenOperation.getUser(context).nickname) ? TokenOperation.getUserId(context) : TokenOperation.getUser(context).nickname, 0);


    }

    /**
     * Tears down the login state in order: deletes the pelvavik_user_flag preference, clears the
     * saved user, clears the default cart id, then clears each stored cart id, resets the cart
     * count to 0, drops the cached user info, logs out of the group and customer-service services,
     * and only then posts the logout event.
     */
    public static void loginOut(Context context) {
        String pelvavikUserFlag = "pelvavik_user_flag";
        new SharedPreferencesProvider().getProvider(context).deleteCache(pelvavikUserFlag);

        ShoppingCartOperation pelvavikCartOperation = new ShoppingCartOperation(new ShoppingCartUrlProvider());
        //清空个人信息
        TokenOperation.saveUser(context, null);
        //清空购物车ID
        ShoppingCartOperation.ShoppingCartProvider.clearCartId(context, ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT);
        //清空购物车列表
        HashMap<String, Integer> cartIdList = ShoppingCartOperation.ShoppingCartProvider.getCartIdList(context);
        // An empty cart id list skips the loop, so only the default cart id is cleared.
        if (cartIdList.size() > 0 && cartIdList.entrySet() != null) {
            for (Map.Entry<String, Integer> entry : cartIdList.entrySet()) {
                // Each key from the stored id map is cleared with cart type 5; the Integer values
                // are not used.
                ShoppingCartOperation.ShoppingCartProvider.clearCartId(context, 5, entry.getKey());
            }
        }
        //清空购物车数量
        pelvavikCartOperation.notifyCartNumberChanged(context, 0);
        //清空用户信息缓存数据
        RequestCacheAdapter.deleteCache(context, new RequestCacheAdapter.RequestCacheObject(LeConstant.API.URL_BASE + "my/getUserInfoIndex/", ""));

        LeGroupBusinessService.Companion.logout();


        /* 小能客服 退出登录 */
        XNKFService.Companion.logoutXNFK();


        //发送通知消息
        BusManager.getInstance().postEvent("event_logout_receiver", false);


    }

    /**
     * 使用 url 跳转
     *
     * @param context
     * @param url
     */
    public static void checkLoginAndIntent(Context context, String url) {
        // When logged in, UrlParser resolves the URL at once; otherwise LoginActivity opens and
        // the URL is passed to navigationNext as the next target.
        if (TokenOperation.isLogin(context)) {
            UrlParser.getInstance().parser(context, url);
        } else {
            NavigationUtil.navigationNext(context, new Intent(context, LoginActivity.class), url);
        }
    }

    /**
     * 支持透传intent做为跳转，请使用 checkLoginAndIntent
     *
     * @param context
     * @param intent
     */
    public static void checkLoginAndIntent(Context context, Intent intent) {
        // Same gate as the URL version, but the caller's Intent is started directly when logged in
        // or passed along with the LoginActivity intent when not.
        if (TokenOperation.isLogin(context)) {
            NavigationUtil.navigationTo(context, intent);
        } else {
            NavigationUtil.navigationNext(context, new Intent(context, LoginActivity.class), intent);
        }
    }

    /** 当前登录用户的 token，未登录时为 null */
    public static String getToken(Context context) {
        return TokenOperation.getToken(context);
    }

    /**
     * 即时通信与登录状态同步：未登录时 im 标为离线，已登录时按 im 连接状态通知界面（IM_STATUS）
     */
    public static void checkAndLoginIm(final Activity activity) {
        // The stored user is passed only when logged in and null otherwise. The callback ignores
        // success, message and response and in every case reports the current IM connection
        // status, so the UI updates even when the IM login fails.
        IMOperation.checkAndLogin(activity, TokenOperation.isLogin(activity) ? TokenOperation.getUser(activity) : null,
                new OperationCallback<com.pelvavik.im_library.model.response.LoginResponse>() {
                    @Override
                    public void onCallBack(boolean success, String message, com.pelvavik.im_library.model.response.LoginResponse response) {
                        IMOperation.notifyImStatus(activity, IMOperation.getConnctionStatus());
                    }
                });
    }

    /**
     * 检查登陆，如果未登陆，跳转到登陆页面
     *
     * @return 布尔值，true：已登陆   false：未登陆
     */
    public static boolean checkAndLogin(Context context) {
        if (TokenOperation.isLogin(context)) {

            return true;
        }
        // Starts LoginActivity for a result with request code 10100, which the caller's result
        // handling must match; false tells the caller to stop its own flow for now.
        NavigationUtil.navigationToForResult(context, LoginActivity.class, 10100);
        return false;
    }

    /**
     * 验证手机号是否正确
     *
     * @param context
     * @param phone
     * @return 手机号是否有效
     */
    public static boolean invalidatePhone(Context context, String phone) {
        // A null phone throws NullPointerException here. A blank or whitespace-only value shows
        // the fill-in prompt; otherwise the trimmed value must be 11 characters long and the
        // untrimmed value must start with "1". For example, "13800138000" passes, while
        // "1380013800" (10 characters) gets the correction toast. Only the length and the first
        // character are checked, not whether every character is a digit.
        if (phone.trim().length() == 0) {
            ToastUtils.showMessage(context, "请填写手机号");
            return false;
        } else if (!(phone.trim().length() == 11 && phone.startsWith("1"))) {
            ToastUtils.showMessage(context, "请正确填写手机号");
            return false;
        }
        return true;
    }

    /**
     * 请求用户信息
     *
     * @param requestListener
     */
    public static void requestUserInfo(Context context, RequestListener requestListener) {
        // GET request with toasts turned off. The cache key puts the user id from TokenOperation
        // after "?token=", so each account gets its own cache entry; the key is built when the
        // request runs, so it follows whoever is logged in at that moment.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        requestOptions.toastDisplay(false);
        LeHttpHelper leHttpHelper = new LeHttpHelper(context, requestOptions);
        RequestCacheAdapter cacheAdapter = new RequestCacheAdapter(context, leHttpHelper) {
            @Override
            public String getCacheKey(String url, Object data) {
                return url + "?token=" + TokenOperation.getUserId(context.getApplicationContext());
            }
        };
        // Sends no request body (null data); the cached or fresh UserInfoResponse goes to the
        // caller's listener.
        cacheAdapter.doPost(LeConstant.API.URL_BASE + "my/getUserInfoIndex/", null, UserInfoResponse.class, requestListener);
    }

    /**
     * 获取用户信息
     */
    public static void getUserIndex(Context context, RequestListener requestListener) {
        // Same URL, cache key rule, options and response type as requestUserInfo, so both methods
        // share one cache entry per user.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        requestOptions.toastDisplay(false);
        LeHttpHelper leHttpHelper = new LeHttpHelper(context, requestOptions);
        RequestCacheAdapter cacheAdapter = new RequestCacheAdapter(context, leHttpHelper) {
            @Override
            public String getCacheKey(String url, Object data) {
                return url + "?token=" + TokenOperation.getUserId(context.getApplicationContext());
            }
        };
        cacheAdapter.doPost(LeConstant.API.URL_BASE + "my/getUserInfoIndex/", null, UserInfoResponse.class, requestListener);
    }

    /* *
     * 保存用户最后一次登录时输入的账户名*/

    public static void saveLastLoginUserAccount(Context context, String username) {
        // A null context returns quietly and nothing is stored; getLashLoginUserAccount has no
        // such guard.
        if (context == null) return;
        SharedPreferencesProvider provider = new SharedPreferencesProvider();
        provider.getProvider(context).putCache(LAST_LOGIN_USERNAME, username);
    }

    /* *
     * 获取用户最后一次登录时输入的账户名*/

    public static String getLashLoginUserAccount(Context context) {
        SharedPreferencesProvider provider = new SharedPreferencesProvider();
        return provider.getProvider(context).getCache(LAST_LOGIN_USERNAME);
    }


    /**
     * 获取用户会员码
     *
     * @param requestListener
     */
    public static void getMemberCodeInfo(Context context, RequestListener requestListener) {
        // Posts an empty BaseRequest to my/getUserCodeInfo/ and parses the reply as
        // MemberCodeResponse. The helper is built with the context alone, so requestOptions is
        // never passed to it.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper leHttpHelper = new LeHttpHelper(context);
        leHttpHelper.post(LeConstant.API.URL_BASE + "my/getUserCodeInfo/", new BaseRequest(), MemberCodeResponse.class, requestListener);
    }


    /**
     * 保存实名认证信息
     *
     * @param context
     * @param request
     * @param requestListener
     */
    public static void saveCertification(@NotNull Context context, String urlAPI, @NotNull UserCertificationRequest request, @NotNull RequestListener requestListener) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper helper = new LeHttpHelper(context, requestOptions);
        // The caller supplies the endpoint path, which is appended to URL_BASE; one method serves
        // any certification-saving endpoint whose reply fits BaseResponse.
        String url = LeConstant.API.URL_BASE + urlAPI;
        helper.post(url, request, BaseResponse.class, requestListener);
    }

    /**
     * 获取所有实名认证列表信息
     *
     * @param context
     * @param requestListener
     */
    public static void getCertificationList(Context context, RequestListener requestListener) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper helper = new LeHttpHelper(context, requestOptions);
        String url = LeConstant.API.URL_BASE + "realNameAuthentication/getRealNameList/";
        // Sends an empty BaseRequest, so the server works out which list to return without any
        // field in the body.
        helper.post(url, new BaseRequest(), CertificationListResponse.class, requestListener);
    }

    /**
     * 根据ID删除实名认证信息
     *
     * @param context
     * @param request
     * @param requestListener
     */
    public static void deleteCertificationById(@NotNull Context context, @NotNull UserCertificationRequest request, @NotNull RequestListener requestListener) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper helper = new LeHttpHelper(context, requestOptions);
        String url = LeConstant.API.URL_BASE + "realNameAuthentication/deleteRealNameAuthentication/";
        // The request object carries the id of the entry to delete; the reply is read only as a
        // BaseResponse status.
        helper.post(url, request, BaseResponse.class, requestListener);
    }

    /**
     * 设置指定实名认证是默认认证
     *
     * @param context
     * @param request
     * @param requestListener
     */
    public static void setDefaultCertificationById(@NotNull Context context, @NotNull UserCertificationRequest request, @NotNull RequestListener requestListener) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        LeHttpHelper helper = new LeHttpHelper(context, requestOptions);
        String url = LeConstant.API.URL_BASE + "realNameAuthentication/updateIsDefaultAuthentication/";
        // Same request type and reply as the delete call; only the endpoint differs.
        helper.post(url, request, BaseResponse.class, requestListener);
    }

    /**
     * 开发者模式下请求手机验证码并以提示显示
     *
     * @return 布尔值 true：已请求  false：未请求
     */
    public static boolean requestDeveloperCode(Context context, String mobile) {
        // Acts only when DebugHelper reports developer mode. It posts the mobile to
        // user/getMobileIdentifyCode and shows the returned code in a toast when the status code
        // is 0; a non-zero code shows nothing.
        if (DebugHelper.Companion.getInstance().isDeveloper()) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.setRequestType("post");
            LeHttpHelper helper = new LeHttpHelper(context, requestOptions);
            helper.post(LeConstant.API.URL_BASE + "user/getMobileIdentifyCode", new MobileCodeRequest(mobile), MobileCodeResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestComplete(@NonNull @NotNull String responseString, @NonNull @NotNull HttpContext contexts) {
                    super.onHttpRequestComplete(responseString, contexts);
                    MobileCodeResponse response = (MobileCodeResponse) contexts.getResponseObject();
                    if (contexts.code == 0) {
                        String mobile_code = response.getMobile_code();
                        ToastUtils.showMessage(context, "线上不会出现这个验证码: " + mobile_code);
                    }
                }
            });
            // true means only that the request was sent, not that it succeeded; false means
            // nothing was sent because developer mode is off.
            return true;
        }
        return false;
    }
}
