package com.pelvavik.library.le_library.comm.operation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalsaza.libs.core.comm.utils.MD5;
import com.pelvavik.library.le_library.config.LeConstant;

import java.io.File;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传（评价、投诉、头像）：文件以 multipart 上传到 O2O 网关的 oss/upload，远端名为 目录 + getFileName(本地路径)。
 * Success reports the remote name, failure the local path (both on the main thread).
 */
public class O2oUploadOperation {

    public static final String DEFAULT_DIR = "leyouoss/a/o/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnUploadListener {
        void uploadSuccess(String fileName);

        void uploadFailure(String filePath);
    }

    /** 上传前的准备（上传地址由网关决定，这里没有需要预先取的配置） */
    public static void getOssConfig(Context context) {
    }

    /** 本地文件对应的远端文件名（同一路径总得到同一名字） */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";
        int dot = filePath.lastIndexOf('.');
        String ext = dot > filePath.lastIndexOf('/') ? filePath.substring(dot) : ".jpg";
        return MD5.MD5Encode(filePath).toLowerCase() + ext;
    }

    public static void upload(Context context, String filePath, OnUploadListener listener) {
        upload(context, DEFAULT_DIR, filePath, listener);
    }

    public static void upload(Context context, String remoteDir, final String filePath, final OnUploadListener listener) {
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            fail(listener, filePath);
            return;
        }
        final String name = (remoteDir == null ? "" : remoteDir) + getFileName(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", name)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request;
        try {
            request = new Request.Builder().url(LeConstant.API.URL_BASE_O2O + "oss/upload/").post(body).build();
        } catch (IllegalArgumentException e) {
            fail(listener, filePath);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                fail(listener, filePath);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final boolean ok = response.isSuccessful();
                response.close();
                if (!ok) {
                    fail(listener, filePath);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.uploadSuccess(name);
                    }
                });
            }
        });
    }

    private static void fail(final OnUploadListener listener, final String filePath) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.uploadFailure(filePath);
            }
        });
    }
}
