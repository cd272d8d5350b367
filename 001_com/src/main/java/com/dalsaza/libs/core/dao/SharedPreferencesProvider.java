package com.dalsaza.libs.core.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value stores in SharedPreferences: the default file, or one file per name.
 */
public class SharedPreferencesProvider extends BaseProvider {
    private static final String DEFAULT_NAME = "shared_preferences_provider";

    @Override
    public Provider getProvider(Context context) {
        return getProvider(context, DEFAULT_NAME);
    }

    @Override
    public Provider getProvider(Context context, String name) {
        final SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
                TextUtils.isEmpty(name) ? DEFAULT_NAME : DEFAULT_NAME + "_" + name, Context.MODE_PRIVATE);
        return new AbsProvider() {
            @Override
            protected void write(String key, String text) {
                sp.edit().putString(key, text).apply();
            }

            @Override
            protected String read(String key) {
                Object value = sp.getAll().get(key);
                return value == null ? null : String.valueOf(value);
            }

            @Override
            protected Map<String, String> readAll() {
                Map<String, String> all = new HashMap<>();
                for (Map.Entry<String, ?> e : sp.getAll().entrySet()) all.put(e.getKey(), String.valueOf(e.getValue()));
                return all;
            }

            @Override
            public void deleteCache(String key) {
                sp.edit().remove(key).apply();
            }
        };
    }
}
