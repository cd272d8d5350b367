package com.dorvino.pelvavik.comm.utils;

import android.content.Context;

import java.io.File;

/**
 * 视频缓存目录（LeApplication 的视频代理缓存 HttpProxyCacheServer 用）：外部缓存目录下的 video-cache，
 * 没有外部存储时用内部缓存目录。
 */
public class VideoCacheUtils {

    public static File getVideoCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), "video-cache");
    }
}
