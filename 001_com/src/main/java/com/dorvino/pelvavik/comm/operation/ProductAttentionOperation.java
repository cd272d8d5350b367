/*
 * Adds and removes favorited products through "my/..." endpoints, always with request type "get"
 * set on the options while the call goes through doPost. The deprecated single and multi variants
 * parse the BaseResponse themselves and notify an AttentionListener with TYPE_ADD or TYPE_REMOVE
 * only when header.res_code is 0. The non-deprecated plural variants hand the raw result to the
 * caller's RequestListener instead. The capitalized methods adapt the deprecated ones to listeners
 * that take no arguments, and LeAttentionListener is a ready-made AttentionListener that shows a
 * toast after an add.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.model.request.AddFavorRequest;
import com.dorvino.pelvavik.model.request.AddMultiFavorRequest;
import com.dorvino.pelvavik.model.request.RemoveFavorRequest;
import com.dorvino.pelvavik.ui.activity.user.UserFavoriteListActivity;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;

public class ProductAttentionOperation {
    /**
     * These type codes are passed to AttentionListener.onSuccessListener so that one listener can
     * tell an add from a remove.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_REMOVE = 2;

    /**
     * 收藏商品
     */
    @Deprecated
    public static void addFavorite(Context activity, int prod_id, String prod_amount, final AttentionListener addAttentionListener) {

        AddFavorRequest request = new AddFavorRequest();
        request.prod_amount = prod_amount;
        request.prod_id = prod_id;

        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        new LeHttpHelper(activity, options)
                .doPost(LeConstant.API.URL_BASE + "my/addMyAttention/", request, BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String response_string, @NonNull HttpContext mContext) {
                        super.onHttpRequestComplete(response_string, mContext);
                        BaseResponse baseResponse = (BaseResponse) mContext.getResponseObject();
                        // Only res_code 0 counts as success; any other code ends without a
                        // callback. The parsed response and its header are read directly, so the
                        // helper must have stored one.
                        if (baseResponse.header.res_code == 0) {

                            if (addAttentionListener != null) {
                                addAttentionListener.onSuccessListener(activity, TYPE_ADD);
                            }
                        }
                    }
                });
    }

    /**
     * 收藏商品
     */
    public static void addFavorites(Context activity, AddMultiFavorRequest.Attention[] add_marks, RequestListener requestListener) {
        // Uses the same endpoint and body as addMultiFavorite, but success is judged by
        // requestListener rather than by the res_code check.
        AddMultiFavorRequest request = new AddMultiFavorRequest();
        request.add_marks = add_marks;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        new LeHttpHelper(activity, options)
                .doPost(LeConstant.API.URL_BASE + "my/addMyAttentions/", request, BaseResponse.class, requestListener);

    }


    /**
     * 多个商品收藏
     */
    @Deprecated
    public static void addMultiFavorite(Context context, AddMultiFavorRequest.Attention[] add_marks, final AttentionListener addAttentionListener) {
        AddMultiFavorRequest request = new AddMultiFavorRequest();
        request.add_marks = add_marks;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        new LeHttpHelper(context, options)
                .doPost(LeConstant.API.URL_BASE + "my/addMyAttentions/", request, BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String response_string, @NonNull HttpContext mContext) {
                        super.onHttpRequestComplete(response_string, mContext);
                        BaseResponse baseResponse = (BaseResponse) mContext.getResponseObject();
                        if (baseResponse.header.res_code == 0) {

                            if (addAttentionListener != null) {
                                addAttentionListener.onSuccessListener(context,  TYPE_ADD);
                            }
                        }
                    }
                });


    }

    /**
     * 取消收藏
     */
    @Deprecated
    public static void removeFavorite(Context activity, int prod_id, final AttentionListener removeAttentionListener) {

        RemoveFavorRequest request = new RemoveFavorRequest();
        request.prod_id = prod_id;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        new LeHttpHelper(activity, options)
                .doPost(LeConstant.API.URL_BASE + "my/removeMarkProduct/", request, BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String response_string, HttpContext mContext) {
                        super.onHttpRequestComplete(response_string, mContext);
                        BaseResponse baseResponse = (BaseResponse) mContext.getResponseObject();
                        // A failed removal, or one with a null listener, ends silently. Unlike
                        // removeMultiFavorite, this method needs no particular Context type.
                        if (baseResponse.header.res_code == 0) {
                            if (removeAttentionListener != null) {
                                removeAttentionListener.onSuccessListener(activity, TYPE_REMOVE);
                            }
                        }
                    }
                });
    }

    /**
     * 取消收藏
     */
    public static void removeFavorites(Context activity, AddMultiFavorRequest.Attention[] add_marks, RequestListener requestListener) {
        // Removal reuses AddMultiFavorRequest, so the products to remove travel in the add_marks
        // field.
        AddMultiFavorRequest request = new AddMultiFavorRequest();
        request.add_marks = add_marks;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        new LeHttpHelper(activity, options)
                .doPost(LeConstant.API.URL_BASE + "my/removeMarkProducts/", request, BaseResponse.class, requestListener);

    }

    /**
     * 多个商品取消收藏
     */
    @Deprecated
    public static void removeMultiFavorite(Context context, AddMultiFavorRequest.Attention[] add_marks, final AttentionListener attentionListener) {
        AddMultiFavorRequest request = new AddMultiFavorRequest();
        request.add_marks = add_marks;
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        new LeHttpHelper(context, options)
                .doPost(LeConstant.API.URL_BASE + "my/removeMarkProducts/", request, BaseResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(@NonNull String response_string, @NonNull HttpContext mContext) {
                        super.onHttpRequestComplete(response_string, mContext);

                        BaseResponse baseResponse = (BaseResponse) mContext.getResponseObject();
                        // On a non-zero res_code the context is cast to UserFavoriteListActivity
                        // to dismiss its dialog, so a failing call must come from that activity.
                        // On success, closing the dialog is left to attentionListener.
                        if (baseResponse.header.res_code == 0) {

                            if (attentionListener != null) {
                                attentionListener.onSuccessListener(context, TYPE_REMOVE);
                            }
                        } else {

                            ((UserFavoriteListActivity) context).getDialogHUB().dismiss();
                        }


                    }
                });


    }

    /** 收藏商品，成功后回调 */
    public static void AddFavorite(Context context, int prod_id, String prod_amount, final AddAttentionListener listener) {
        // The wrappers drop the context and type passed back and call the no-argument listener. A
        // null listener makes success silent, and a failed request never reaches it.
        addFavorite(context, prod_id, prod_amount, new AttentionListener() {
            @Override
            public void onSuccessListener(Context ctx, int type) {
                if (listener != null) listener.onSuccessListener();
            }
        });
    }

    /** 取消收藏，成功后回调 */
    public static void RemoveFavorite(Context context, int prod_id, final RemoveAttentionListener listener) {
        removeFavorite(context, prod_id, new AttentionListener() {
            @Override
            public void onSuccessListener(Context ctx, int type) {
                if (listener != null) listener.onSuccessListener();
            }
        });
    }

    /** 多个商品收藏，成功后回调 */
    public static void AddMultiFavorite(Context context, AddMultiFavorRequest.Attention[] add_marks, final AddMultiAttentionListener listener) {
        addMultiFavorite(context, add_marks, new AttentionListener() {
            @Override
            public void onSuccessListener(Context ctx, int type) {
                if (listener != null) listener.onSuccessListener();
            }
        });
    }

    /**
     * The three no-argument interfaces share one shape and serve only as success callbacks for the
     * capitalized wrappers.
     */
    public interface AddAttentionListener {
        void onSuccessListener();
    }

    public interface RemoveAttentionListener {
        void onSuccessListener();
    }

    public interface AddMultiAttentionListener {
        void onSuccessListener();
    }

    @Deprecated
    public interface AttentionListener {
        void onSuccessListener(Context context, int type);
    }

    /**
     * Shows a toast pointing the user to the favorites list after an add; TYPE_REMOVE and any
     * other type do nothing.
     */
    public static class LeAttentionListener implements AttentionListener {

        @Override
        public void onSuccessListener(Context ctx, int type) {
            if (type == TYPE_ADD) {
                ToastUtils.showMessage(ctx, "移入成功~~~\n请在\"我的\"-\"收藏夹\"查看");
            }
        }
    }

}
