package com.pelvavik.library.le_library.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelvavik.library.le_library.comm.operation.SplashVideoOperation;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.model.SplashVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 开机视频：设置要求播放视频且已知视频地址（SplashVideoOperation）时预先下载到本地，下次启动从本地播放
 */
public class HttpDownloader {

    /** 本地视频文件 */
    public static String getPath(Context context) {
        return GlobalUtil.getDownloaderPath(context) + "splash_video.mp4";
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** 设置里有开机视频且本地还没有时在后台下载；返回是否已有本地视频 */
    public static boolean isDownLoadVideo(Context context) {
        final String path = getPath(context);
        if (isFileExists(path)) return true;
        SplashVo video = SplashVideoOperation.getSplashVideo(context);
        final String url = video == null ? null : video.video_url;
        if (!LeSettingInfo.setting.pro_is_play_video || TextUtils.isEmpty(url)) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(path);
                File part = new File(path + ".part");
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) return;
                    target.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    part.renameTo(target);
                } catch (Exception ignored) {
                    part.delete();
                }
            }
        }, "splash-video").start();
        return false;
    }
}
