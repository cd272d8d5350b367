package com.pelvavik.library.le_library.comm.utils;

import android.text.TextUtils;

import com.pelvavik.library.le_library.config.LeSettingInfo;

/**
 * 图片地址：相对路径补上图片服务器地址（设置中的 download_image，或调用方给出的地址）
 */
public class ImageUrlUtils {

    public static String getImageUrl(String path) {
        return getImageUrl(path, LeSettingInfo.setting.download_image);
    }

    public static String getImageUrl(String path, String base) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")
                || path.startsWith("//") || TextUtils.isEmpty(base)) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) return base + path.substring(1);
        if (!base.endsWith("/") && !path.startsWith("/")) return base + "/" + path;
        return base + path;
    }
}
