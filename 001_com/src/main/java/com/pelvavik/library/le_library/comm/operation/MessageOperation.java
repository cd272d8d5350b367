package com.pelvavik.library.le_library.comm.operation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.udesk.UdeskSDKManager;

import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.dorvino.pelvavik.model.request.MessageRequest;
import com.pelvavik.library.le_library.model.request.NewMessageRequest;
import com.pelvavik.library.le_library.model.response.MessageResponse;
import com.pelvavik.library.le_library.model.response.MessageStatusResponse;

/**
 * message operation
 *
 */
public class MessageOperation {

    private static MessageOperation instance;
    /**
     * Cache key prefix; the message type number is appended, so each type has its own entry per
     * user store.
     */
    private static final String CACHE_MESSAGE_STATUS_KEY = "CACHE_MESSAGE_STATUS_KEY";

    /**
     * Status values are strings: "0" means read, "1" means unread, matching what the server sends.
     */
    public final static String MESSAGE_IS_READ = "0";
    public final static String MESSAGE_UN_READ = "1";

    /**
     * Lazy singleton without synchronization; two threads calling at once could each create an
     * instance.
     */
    public static MessageOperation getInstance() {
        if (instance == null) {
            instance = new MessageOperation();
        }
        return instance;
    }

    /**
     * 从缓存获取消息状态
     *
     * @param context
     * @param type
     * @return
     */
    public static String getMessageStatus(Context context, int type) {
        if (context == null) {
            return null;
        }
        // Store is scoped by user id, so statuses of one account never show for another on the
        // same device.
        SharedPreferencesProvider provider = new SharedPreferencesProvider()
                .getProvider(context, TokenOperation.getUserId(context));

        String cache = provider.getCache(CACHE_MESSAGE_STATUS_KEY + type);
        // A missing or empty entry counts as read, so a fresh install or new user shows no unread
        // badge.
        if (TextUtils.isEmpty(cache)) {
            cache = MESSAGE_IS_READ;
        }
        return cache;
    }

    /**
     * 有新的消息
     *
     * @param context
     * @return
     */
    public static boolean hasNewMessage(Context context) {
        // True if either cached message type is unread or the support chat reports unread messages
        // for this user; a null context reads as no cached unread.
        if (MESSAGE_UN_READ.equals(getMessageStatus(context, MessageRequest.TYPE_PROMOTION))
                || MESSAGE_UN_READ.equals(getMessageStatus(context, MessageRequest.TYPE_ACCOUNT_NOTIFY))
                || UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount(context, TokenOperation.getUserId(context)) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 分页查询消息
     *
     * @param context
     * @param type
     * @param page
     * @param listener
     */
    //"user/getMessage/"
    public static void pullMessageList(Context context, int type, int page, RequestListener listener) {
        MessageRequest request = new MessageRequest();
        // Page number is sent as a string, e.g. page 2 becomes "2".
        request.pageno = page + "";
        request.type = type;
        RequestOptions options = new RequestOptions();
        // Sent as a GET even though the helper method is doPost.
        options.setRequestType("get");
        LeHttpHelper helper = new LeHttpHelper(context, options);
        helper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "user/getMessage/", request, MessageResponse.class, listener);
    }

    /**
     * 分页查询消息 new
     *
     * @param context
     * @param notice_type
     * @param page_index
     * @param listener
     */
    public static void pullNewMessageList(Context context, int notice_type, int page_index, RequestListener listener) {
        NewMessageRequest request = new NewMessageRequest();
        request.notice_type = notice_type;
        request.page_index = page_index;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper helper = new LeHttpHelper(context, options);
        // Uses a different base URL from the older list call but parses into the same response
        // type.
        helper.doPost(LeConstant.API.URL_BASE + "my/getPushInfo/", request, MessageResponse.class, listener);
    }

    /**
     * 直接更新本地消息
     *
     * @param context
     * @param type
     * @param status
     */
    public static void updateMessageStatus(Context context, int type, String status) {
        // Writes only to the local cache for the current user; nothing is sent to the server.
        SharedPreferencesProvider provider = new SharedPreferencesProvider()
                .getProvider(context, TokenOperation.getUserId(context));
        provider.putCache(CACHE_MESSAGE_STATUS_KEY + type, status);
    }

    /**
     * 从服务器获取用户消息状态
     *
     * @param context
     */
    //"user/getUserMsgStatus/"
    public void getUserMsgStatusFromServer(final Context context) {
        // Skipped entirely when not logged in, leaving the cached statuses as they are.
        if (TokenOperation.isLogin(context)) {

            LeHttpHelper helper = new LeHttpHelper(context);
            helper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "user/getUserMsgStatus/", null, MessageStatusResponse.class, new RequestListener() {
                @Override
                public void onHttpRequestComplete(String jsonString, HttpContext httpContext) {
                    super.onHttpRequestComplete(jsonString, httpContext);
                    MessageStatusResponse response = (MessageStatusResponse) httpContext.getResponseObject();
                    // Cache is updated only on res_code 0; any other code, or a failed request
                    // with no answer, leaves local statuses unchanged.
                    if (response != null && response.header.res_code == 0) {
                        // The server's count and account_count strings are stored directly as the
                        // status values.
                        updateMessageStatus(context, MessageRequest.TYPE_PROMOTION, response.count);
                        updateMessageStatus(context, MessageRequest.TYPE_ACCOUNT_NOTIFY, response.account_count);
                    }
                }
            });
        }
    }

    /**
     * 设置用户消息状态
     *
     * @param context
     */
    //"user/setUserMsgStatus/"
    public void setUserMsgStatus(final Context context, final int type) {
        // Nothing is sent and no local update happens when not logged in.
        if (TokenOperation.isLogin(context)) {

            MessageRequest requestParams = new MessageRequest();
            requestParams.type = type;

            LeHttpHelper helper = new LeHttpHelper(context);
            helper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "user/setUserMsgStatus/", requestParams, BaseResponse.class, new RequestListener() {

                @Override
                public void onHttpRequestComplete(@NonNull String jsonString, @NonNull HttpContext httpContext) {
                    super.onHttpRequestComplete(jsonString, httpContext);
                    BaseResponse response = (BaseResponse) httpContext.getResponseObject();
                    // Local status is written only after the server confirms, so a failed request
                    // leaves the cache as it was.
                    if (response != null && response.header.res_code == 0) {
                        /**提交更新成功后更新本地**/
                        updateMessageStatus(context, type, MESSAGE_UN_READ);
                    }
                }
            });

        }
    }
}
