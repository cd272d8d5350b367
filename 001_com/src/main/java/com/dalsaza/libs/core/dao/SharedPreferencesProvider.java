package com.dalsaza.libs.core.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalsaza.libs.core.comm.utils.GsonHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Key-value stores in SharedPreferences: getProvider gives the store of the default file, or of
 * one file per name, on which putCache/getCache/deleteCache work.
 */
public class SharedPreferencesProvider extends BaseProvider implements BaseProvider.Provider {
    private static final String DEFAULT_NAME = "shared_preferences_provider";
    private SharedPreferences sp;

    @Override
    public SharedPreferencesProvider getProvider(Context context) {
        return getProvider(context, null);
    }

    @Override
    public SharedPreferencesProvider getProvider(Context context, String name) {
        SharedPreferencesProvider provider = new SharedPreferencesProvider();
        provider.sp = context.getApplicationContext().getSharedPreferences(
                TextUtils.isEmpty(name) ? DEFAULT_NAME : DEFAULT_NAME + "_" + name, Context.MODE_PRIVATE);
        return provider;
    }

    private SharedPreferences sp() {
        if (sp == null) throw new IllegalStateException("call getProvider(context) first");
        return sp;
    }

    @Override
    public void putCache(String key, Object value) {
        if (value == null) deleteCache(key);
        else sp().edit().putString(key, toText(value)).apply();
    }

    @Override
    public String getCache(String key) {
        if (key == null) {
            Map<String, String> all = new HashMap<>();
            for (Map.Entry<String, ?> e : sp().getAll().entrySet()) all.put(e.getKey(), String.valueOf(e.getValue()));
            return GsonHelper.build().toJson(all);
        }
        Object value = sp().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public <T> T getCache(String key, Class<T> clazz) {
        return fromText(getCache(key), clazz);
    }

    @Override
    public Object getCache(String key, Type type) {
        return BaseProvider.<Object>fromText(getCache(key), type);
    }

    @Override
    public void deleteCache(String key) {
        sp().edit().remove(key).apply();
    }
}
