package com.dorvino.pelvavik.quanzi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings kept in a named preferences file (the last feed answers, the profile's name and picture). */
public class PreferencesUtil {
    private final SharedPreferences preferences;

    public PreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
