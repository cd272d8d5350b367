/*
 * Turns product-detail web links into a launch of the native ProductDetailActivity. It collects
 * the link's params into one Intent, together with an optional staff id from mInfo. When the
 * context is a WebViewActivity, it also adds that page's URL with token and staff_id removed. It
 * then dispatches a native URI through UrlParser carrying those extras.
 */
package com.dorvino.pelvavik.comm.utils.urlfilter;

import android.content.Context;
import android.content.Intent;

import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.bus.url.filter.BusBaseFilter;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情filter
 */
public class ProductFilter extends BusBaseFilter {
    public static final String[] PRODUCT_URL = new String[]{"product/single/", "product/ht_single/"};

    @Override
    public String[] filterWhat() {
        // For the first host, both single and ht_single paths are listed with and without the sku
        // suffix; the other hosts are listed only with the suffix.
        return new String[] { "m.shop.example/product/single/sku"
                , "m.shop.example/product/ht_single/sku"
                , "m.shop.example/product/single"
                , "m.shop.example/product/ht_single"
                , "ts.shop.example/product/single/sku"
                , "ts.shop.example/product/ht_single/sku"
                , "testm.shop.example/product/single/sku"
                ,"testm.shop.example/product/ht_single/sku"
        };
    }

    @Override
    public void onAction(Context context, HashMap<String, String> params, HashMap<String, Object> mInfo) {
        // Records the entry source with AppTrackUtils before any navigation.
        AppTrackUtils.saveFrom("专题页", null, null);

        Intent extraIntent = new Intent();
        extraIntent.putExtra("INTENT_PRODUCT_SKU_BUNDLE", params.get("_url_path"));

        // Every param is copied as an extra after the sku extra, so a param with the same key
        // replaces it.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            extraIntent.putExtra(entry.getKey(), entry.getValue());
        }

        // The staff_id from mInfo becomes a String through concatenation; for example, an Integer
        // 42 becomes "42".
        if (ObjectUtils.isNotNull(mInfo) && ObjectUtils.isNotNull(mInfo.get("staff_id")))
            extraIntent.putExtra("INTENT_PRODUCT_STAFF_BUNDLE", "" + mInfo.get("staff_id"));

        if (context instanceof WebViewActivity) {
            String url = ((WebViewActivity) context).getUrl();
            // The page URL loses its token and staff_id parameters before it is passed on as
            // webview_url.
            url = UrlUtil.removeParams(url, "token");
            url = UrlUtil.removeParams(url, "staff_id");
            extraIntent.putExtra("webview_url", url);
        }

        // The URI built from "native" and the activity's class name goes back to UrlParser
        // together with extraIntent, which carries all the extras gathered above.
        String productUrl = UrlParser.getInstance().buildUri("native", ProductDetailActivity.class.getName());
        UrlParser.getInstance().parser(context,productUrl, extraIntent);
    }
}
