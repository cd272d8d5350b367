/*
 * Reports register, login and daily sign-in events to the server's fraud/common endpoint for risk
 * checks. Each public static method builds fresh RequestOptions set to post and a new
 * LeHttpHelper. It then fills a request object with a device blob from FMAgent.onEvent plus the
 * caller's account fields, and posts it with BaseResponse as the response type. All three events
 * go to the same endpoint, so only the event_id and event_type pair tells them apart. No state is
 * kept between calls.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;

import cn.zenbedex.android.shell.FMAgent;

import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.request.TDLoginRequest;
import com.pelvavik.library.le_library.model.request.TDRegisterRquest;

/**
 * 大数据接口
 */

public class TDOperation {
    /** 注册接口 */
    private static final String EVENT_TYPE_REGISTER = "Register";
    /**
     * Each id is sent together with its matching type constant; every method below sets the pair
     * together and never mixes one event's id with another's type.
     */
    private static final String EVENT_ID_REGISTER = "Register_android_20181224";
    /** 登录登录 */
    private static final String EVENT_TYPE_LOGIN = "Login";
    private static final String EVENT_ID_LOGIN = "Login_android_20181224";
    /** 活动营销 */
    private static final String EVENT_TYPE_MARKETING = "Marketing";
    private static final String EVENT_ID_MARKETING = "Marketing_android_20190409";

    /**
     * 注册接口
     */
    public static void requestTDRegister(Context context, String account_login, String account_mobile, String account_password, String ip_address) {

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        LeHttpHelper httpHelper = new LeHttpHelper(context, options);

        TDRegisterRquest tdRegisterRquest = new TDRegisterRquest();
        //同盾device
        tdRegisterRquest.black_box = FMAgent.onEvent(context);
        tdRegisterRquest.event_id = EVENT_ID_REGISTER;
        tdRegisterRquest.event_type = EVENT_TYPE_REGISTER;
        tdRegisterRquest.account_login = account_login;
        tdRegisterRquest.account_mobile = account_mobile;
        tdRegisterRquest.account_password = account_password;
        tdRegisterRquest.ip_address = ip_address;


        // Resolved through UrlProvider.getB2cUrl with the same relative path used by all three
        // methods.
        String url = UrlProvider.getB2cUrl("fraud/common");
        // The last argument is null and the method is void, so no outcome of the post reaches the
        // caller.
        httpHelper.post(url, tdRegisterRquest, BaseResponse.class, null);
    }


    /**
     * 登录接口
     * login_type login_status,fail 状态
     */
    public static void requestTDLogin(Context context, String account_login, String account_mobile, String account_password, String ip_address, String login_type) {

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        LeHttpHelper httpHelper = new LeHttpHelper(context, options);
        TDLoginRequest tdLoginRquest = new TDLoginRequest();
        //同盾device
        tdLoginRquest.black_box = FMAgent.onEvent(context);
        tdLoginRquest.event_id = EVENT_ID_LOGIN;
        tdLoginRquest.event_type = EVENT_TYPE_LOGIN;
        tdLoginRquest.account_login = account_login;
        tdLoginRquest.account_mobile = account_mobile;
        tdLoginRquest.account_password = account_password;
        tdLoginRquest.ip_address = ip_address;
        // login_type is the one field sent here but not in the register request; per the method
        // comment it carries the login status, such as fail.
        tdLoginRquest.login_type  = login_type;

        String url = UrlProvider.getB2cUrl("fraud/common");
        httpHelper.post(url, tdLoginRquest, BaseResponse.class, null);
    }

    /**
     * 新用户首次每日打开/签到接口
     */
    public static void requestTDSignIn(Context context, String account_login, String account_mobile, String ip_address) {

        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        LeHttpHelper httpHelper = new LeHttpHelper(context, options);
        // The sign-in event reuses TDLoginRequest but sets neither account_password nor
        // login_type, leaving them at whatever the request class initializes them to.
        TDLoginRequest tdLoginRquest = new TDLoginRequest();
        //同盾device
        tdLoginRquest.black_box = FMAgent.onEvent(context);
        // Marketing ids rather than login ids mark this request as the daily open or sign-in
        // event.
        tdLoginRquest.event_id = EVENT_ID_MARKETING;
        tdLoginRquest.event_type = EVENT_TYPE_MARKETING;
        tdLoginRquest.account_login = account_login;
        tdLoginRquest.account_mobile = account_mobile;
        tdLoginRquest.ip_address = ip_address;

        String url = UrlProvider.getB2cUrl("fraud/common");
        httpHelper.post(url, tdLoginRquest, BaseResponse.class, null);
    }
}
