/*
 * Adds three product-origin query parameters, taken from a SensorsOriginVo, to a URL and can strip
 * the same three keys again; both methods trim the URL first.
 */
package com.dorvino.pelvavik.comm.utils;

import android.text.TextUtils;

import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;

public class SensorsUtils {
    public static String dealUrl(String url, SensorsOriginVo sensorsOriginVo) {
        // A null or blank URL is returned exactly as given, untrimmed, and the origin object is
        // not read.
        if (url == null || TextUtils.isEmpty(url.trim())) {
            return url;
        }

        url = url.trim();
        url = UrlUtil.appendParams(url, "INTENT_PRODUCT_FROM_MODULE_BUNDLE", sensorsOriginVo.fromModule);
        url = UrlUtil.appendParams(url, "INTENT_PRODUCT_FROM_TAG_BUNDLE", sensorsOriginVo.fromTag);
        url = UrlUtil.appendParams(url, "INTENT_PRODUCT_FROM_SUB_TAG_BUNDLE", sensorsOriginVo.fromSubTag);

        return url;
    }

    public static String removeUrl(String url) {
        if (url == null || TextUtils.isEmpty(url.trim())) {
            return url;
        }

        url = url.trim();
        url = UrlUtil.removeParams(url, "INTENT_PRODUCT_FROM_MODULE_BUNDLE");
        url = UrlUtil.removeParams(url, "INTENT_PRODUCT_FROM_TAG_BUNDLE");
        url = UrlUtil.removeParams(url, "INTENT_PRODUCT_FROM_SUB_TAG_BUNDLE");

        return url;
    }
}
