/*
 * Turns bus URLs carrying a "native" parameter into Activity launches. onAction takes the target
 * class from that parameter or from the passed Intent's component, and copies the other parameters
 * as string extras. It records the caller's class name, then drops a repeat launch of the same
 * target within 300 ms, using the static currentIntent shared by all instances. If the settings'
 * bus_mapping holds an entry for the caller-and-target pair or for the target alone, the query of
 * that mapped URL either adds extras before the launch or is handed back to UrlParser.
 */
package com.dorvino.pelvavik.comm.utils.urlfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.bus.url.filter.BusBaseFilter;
import com.dalsaza.libs.core.comm.utils.ArrayUtil;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;

import java.util.HashMap;

public class IntentFilter extends BusBaseFilter {

    public static final String INTENT_BUNDLE_FROM_ACTIVITY = "INTENT_BUNDLE_FROM_ACTIVITY";

    /**
     * Holds the last accepted target and its time, shared across every instance for the duplicate
     * check.
     */
    public static IntentClassFilter currentIntent;

    @Override
    public String[] filterWhat() {
        return new String[]{"native"};
    }

    @Override
    public void onAction(Context context, HashMap<String, String> params, HashMap<String, Object> data) {
        Intent intent = data == null ? null : (Intent) data.get(UrlParser.KEY_INTENT);
        if (intent == null) {
            intent = new Intent();
        }
        String className;
        if (params == null) {
            className = intent.getComponent().getClassName();
            params = new HashMap<String, String>();
        } else {
            // The target comes from the "native" parameter; it falls back to the Intent's
            // component below when this is empty.
            className = params.get("native");
            // Removed so the class name is not copied as an extra below.
            params.remove("native");
        }

        final Intent finalIntent = intent;
        if (TextUtils.isEmpty(className)) {
            className = finalIntent.getComponent().getClassName();
        }


        // A context that is not an Activity needs NEW_TASK to start an activity. setFlags replaces
        // any flags already on the Intent.
        if (!(context instanceof Activity)) {
            finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ArrayUtil.arrayMap(params, new ArrayUtil.MapHandler<String, String>() {
            @Override
            public void onNext(String key, String value) {
                Log.v("intent", "key:" + key + " value:" + value);
                finalIntent.putExtra(key, value);
            }
        });
        String from = context.getClass().getName();
        String to = className;

        LogUtils.i("urlparser", "处理intent的filter，intent is:" + finalIntent + "\nfrom = " + from + "\nto = " + to);
        finalIntent.putExtra(INTENT_BUNDLE_FROM_ACTIVITY, from);
        if (currentIntent != null) {
            // Example: a second call for the same class 120 ms after the first returns here
            // without updating the stored time; at 300 ms or later it goes ahead.
            if (currentIntent.intentClass.equals(to) && (System.currentTimeMillis() - currentIntent.time < 300)) {
                LogUtils.i("intentfilter", "currentTime - intentTime: " + (System.currentTimeMillis() - currentIntent.time));
                return;
            }
        }
        // The record is updated before the mapping lookup, so calls routed back to UrlParser count
        // too.
        currentIntent = new IntentClassFilter();
        currentIntent.intentClass = to;
        currentIntent.time = System.currentTimeMillis();
        if (LeSettingInfo.get().setting != null && LeSettingInfo.get().setting.bus_mapping != null) {
            Log.v("urlparser", "load bus_mapping file...");
            // The pair key, e.g. "com.x.Main+com.x.Detail", is tried first, then the target name
            // alone.
            String key = from + "+" + to;
            String value = LeSettingInfo.get().setting.bus_mapping.get(key);
            if (TextUtils.isEmpty(value)) {
                value = LeSettingInfo.get().setting.bus_mapping.get(to);
            }
            if (TextUtils.isEmpty(value)) {
                finalIntent.setClassName(context, className);
                context.startActivity(finalIntent);
            } else {
                HashMap<String, String> uriMap = UrlUtil.getUrlQuery(value);

                // no native_flag, or flag "motify": start the activity with the mapped query as extras
                if (TextUtils.isEmpty(value) || uriMap.get("native_flag") == null || uriMap.get("native_flag").equals("motify")) {
                    // putExtra replaces values, so mapped query values win over earlier extras
                    // that share a key.
                    ArrayUtil.arrayMap(uriMap, new ArrayUtil.MapHandler<String, String>() {
                        @Override
                        public void onNext(String key, String value) {
                            Log.v("intent", "key:" + key + " value:" + value);
                            finalIntent.putExtra(key, value);
                        }
                    });
                    finalIntent.setClassName(context, className);
                    context.startActivity(finalIntent);
                } else {
                    // Any other native_flag sends the whole mapped URL back through UrlParser; no
                    // activity is started here.
                    LogUtils.i("urlparser", "urlparser uri:" + value);
                    UrlParser.getInstance().parser(context, value);
                }
            }
        } else {
            Log.v("urlparser", "cant find bus_mapping file, start activity: " + className);
            finalIntent.setClassName(context, className);
            context.startActivity(finalIntent);
        }

    }

    /**
     * A non-static inner class holding a target class name and its launch time in milliseconds.
     */
    public class IntentClassFilter {
        public String intentClass;
        public long time;
    }
}
