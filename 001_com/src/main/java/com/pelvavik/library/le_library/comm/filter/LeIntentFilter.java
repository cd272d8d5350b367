/*
 * Decides how a page launch proceeds by consulting the bus_mapping table held in LeSettingInfo.
 * onPushActivity looks up a URL for the transition. It then does one of three things: launches the
 * target class directly, hands the URL to UrlParser instead, or launches the class with the URL's
 * query parameters copied in as extras. Each path that starts the activity sets the class name on
 * finalIntent before calling pushActivity.
 */
package com.pelvavik.library.le_library.comm.filter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.bus.url.filter.IntentFilter;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.pelvavik.library.le_library.config.LeSettingInfo;

import java.util.HashMap;

public class LeIntentFilter extends IntentFilter {

    @Override
    protected void onPushActivity(final Context context, String oldClassName, String className, final Intent finalIntent, final HashMap<String, Object> extras) {

        if (LeSettingInfo.get().setting == null || LeSettingInfo.get().setting.bus_mapping == null) {
            Log.v("urlparser", "cant find bus_mapping file, start activity: " + className);
            finalIntent.setClassName(context, className);
            pushActivity(context, finalIntent, extras);
        } else {
            Log.v("urlparser", "load bus_mapping file...");

            // For a move from A to B the keys are "A+B" and "B". The pair entry wins when it is
            // non-empty, so a mapping can apply to one source page only.
            final String key1 = oldClassName + "+" + className;
            final String key2 = className;

            String url_1 = LeSettingInfo.get().setting.bus_mapping.get(key1);
            String url_2 = LeSettingInfo.get().setting.bus_mapping.get(key2);

            String uri = TextUtils.isEmpty(url_1) ? url_2 : url_1;
            if (TextUtils.isEmpty(uri)) {
                finalIntent.setClassName(context, className);
                pushActivity(context, finalIntent, extras);
            } else {
                HashMap<String, String> query = UrlUtil.getUrlQuery(uri);
                // A native_flag other than "motify" routes the URL through UrlParser, and the
                // class is not started here; a missing flag or "motify" falls through to the else
                // branch.
                if (!TextUtils.isEmpty(uri) && query.get("native_flag") != null && !query.get("native_flag").equals("motify")) {
                    LogUtils.i("urlparser", "urlparser uri:" + uri);
                    UrlParser.getInstance().parser(context, uri);
                } else {

                    // Each query pair becomes a String extra; for example, "?id=7" adds extra "id"
                    // with value "7".
                    ArrayUtil.arrayMap(query, new ArrayUtil.MapHandler<String, String>() {

                        @Override
                        public void onNext(String key, String value) {
                            Log.v("intent", "key:" + key + " value:" + value);

                            finalIntent.putExtra(key, value);
                        }

                    });

                    finalIntent.setClassName(context, className);
                    pushActivity(context, finalIntent, extras);
                }
            }
        }
    }


}
