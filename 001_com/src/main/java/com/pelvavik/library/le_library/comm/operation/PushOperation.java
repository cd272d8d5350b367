/*
 * Reads and writes a push token string in a shared-preferences cache under one fixed key, so
 * savePushToken and getPushToken meet through that key; each call builds its own provider from the
 * given context.
 */
package com.pelvavik.library.le_library.comm.operation;

import android.content.Context;

import com.dalsaza.libs.core.dao.SharedPreferencesProvider;

public class PushOperation {

    private static final String CACHE_PUSH_TOKEN_KEY = "CACHE_PUSH_TOKEN_KEY";

    /**
     * Returns whatever the cache holds under the key that savePushToken writes to.
     */
    public static String getPushToken(Context context) {
        SharedPreferencesProvider provider = new SharedPreferencesProvider().getProvider(context);
        return provider.getCache(CACHE_PUSH_TOKEN_KEY);
    }

    public static void savePushToken(Context context, String token) {
        SharedPreferencesProvider provider = new SharedPreferencesProvider().getProvider(context);
        provider.putCache(CACHE_PUSH_TOKEN_KEY, token);
    }
}
