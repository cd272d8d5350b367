package com.dorvino.pelvavik.comm.operation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.dorvino.pelvavik.model.request.MessageRequest;
import com.pelvavik.library.le_library.model.response.MessageResponse;
import com.pelvavik.library.le_library.model.response.MessageStatusResponse;
import com.pelvavik.library.le_library.service.XNKFService;

public class MessageOperation {

    private static final String CACHE_MESSAGE_STATUS_KEY = "CACHE_MESSAGE_STATUS_KEY";

    private static MessageOperation instance;

    // 消息未读
    public static final String MESSAGE_UN_READ = "1";

    // 消息已读
    public static final String MESSAGE_IS_READ = "0";

    public static MessageOperation getInstance() {
        if (instance == null) instance = new MessageOperation();
        return instance;
    }

    public static void pullMessageList(Context context, int messageType, int page, RequestListener listener) {
        MessageRequest request = new MessageRequest();
        request.pageno = page + "";
        request.type = messageType;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        new LeHttpHelper(context, options).doPost(LeConstant.UrlConstant.USER_URL_BASE + "user/getMessage/", request,
                MessageResponse.class, listener);
    }

    public void getUserMsgStatusFromServer(final Context context) {
        if (!TokenOperation.isLogin(context)) {
            return;
        }
        new LeHttpHelper(context).doPost(LeConstant.UrlConstant.USER_URL_BASE + "user/getUserMsgStatus/", null, MessageStatusResponse.class
                , new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String s, HttpContext httpContext) {
                        super.onHttpRequestComplete(s, httpContext);
                        MessageStatusResponse response = (MessageStatusResponse) httpContext.getResponseObject();
                        if (response != null && response.header.res_code == 0) {
                            // 更新消息标记（优惠通知）
                            MessageOperation.updateMessageStatus(context, MessageRequest.TYPE_PROMOTION, response.count);
                            // 更新消息标记（账号动态）
                            MessageOperation.updateMessageStatus(context, MessageRequest.TYPE_ACCOUNT_NOTIFY, response.account_count);
                        }
                    }
                });
    }

    public void setUserMsgStatus(final Context context, final int type) {
        if (!TokenOperation.isLogin(context)) {
            return;
        }
        MessageRequest request = new MessageRequest();
        request.type = type;
        new LeHttpHelper(context).doPost(LeConstant.UrlConstant.USER_URL_BASE + "user/setUserMsgStatus/", request, BaseResponse.class, new RequestListener() {

            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                BaseResponse response = (BaseResponse) httpContext.getResponseObject();
                if (response != null && response.header.res_code == 0) {
                    MessageOperation.updateMessageStatus(context, type, "1");
                }
            }
        });
    }

    public static void updateMessageStatus(Context context, int type, String isNewMsg) {
        SharedPreferencesProvider cacheProvider = new SharedPreferencesProvider();
        cacheProvider.getProvider(context, TokenOperation.getUserId(context)).putCache(CACHE_MESSAGE_STATUS_KEY
                + type, isNewMsg);
    }

    /**
     * 根据消息类型判断是否有新消息
     */
    public static String getMessageStatus(Context context, int type) {
        String isNewMessage = null;
        if (context != null) {
            SharedPreferencesProvider cacheProvider = new SharedPreferencesProvider();
            isNewMessage = cacheProvider.getProvider(context,
                    TokenOperation.getUserId(context)).getCache(
                    CACHE_MESSAGE_STATUS_KEY + type);
            if (TextUtils.isEmpty(isNewMessage)) {
                isNewMessage = MESSAGE_IS_READ;
            }
        }
        return isNewMessage;

    }

    /**
     * 根据各种消息类型，判断是否有新消息
     */
    public static boolean hasNewMessage(Context context) {
        return MessageOperation.MESSAGE_UN_READ.equals(MessageOperation.getMessageStatus(context, MessageRequest.TYPE_PROMOTION))
                || MessageOperation.MESSAGE_UN_READ.equals(MessageOperation.getMessageStatus(context, MessageRequest.TYPE_ACCOUNT_NOTIFY))
                || XNKFService.Companion.hashUnReadMessage();
    }

}
