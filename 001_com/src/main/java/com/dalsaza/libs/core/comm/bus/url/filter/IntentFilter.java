package com.dalsaza.libs.core.comm.bus.url.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalsaza.libs.core.comm.bus.url.UrlParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles "native" links (scheme://native?native=&lt;activity class&gt;&amp;k=v...): builds the intent
 * (the caller's intent when one was passed to the parser) with the other parameters as string
 * extras, and lets the subclass decide how to open it.
 */
public abstract class IntentFilter extends BusBaseFilter {
    public static final String KEY_NATIVE = "native";

    @Override
    public String[] filterWhat() {
        return new String[]{KEY_NATIVE};
    }

    @Override
    public void onAction(Context context, HashMap<String, String> params, HashMap<String, Object> data) {
        Object attached = data == null ? null : data.get(UrlParser.KEY_INTENT);
        Intent intent = attached instanceof Intent ? (Intent) attached : new Intent();
        String className = params == null ? null : params.get(KEY_NATIVE);
        if (TextUtils.isEmpty(className)) {
            if (intent.getComponent() == null) return;
            className = intent.getComponent().getClassName();
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!KEY_NATIVE.equals(e.getKey()) && !UrlParser.KEY_URL_PATH.equals(e.getKey())) {
                    intent.putExtra(e.getKey(), e.getValue());
                }
            }
        }
        onPushActivity(context, context.getClass().getName(), className, intent, data);
    }

    /**
     * Opens className from oldClassName (the class of the calling context); implementations set the
     * intent's class (possibly another one) and call pushActivity.
     */
    protected abstract void onPushActivity(Context context, String oldClassName, String className, Intent intent, HashMap<String, Object> extras);

    /** Starts the intent (in a new task when context is not an activity). */
    protected void pushActivity(Context context, Intent intent, HashMap<String, Object> extras) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
