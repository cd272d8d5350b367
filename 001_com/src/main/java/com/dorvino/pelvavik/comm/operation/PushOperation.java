/*
 * Keeps one push token string in the cache reached through SharedPreferencesProvider, under a
 * single fixed key. A token passed to savePushToken is what getPushToken later reads back. Each
 * call builds a fresh provider, so the two methods share only the key.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;

import com.dalsaza.libs.core.dao.SharedPreferencesProvider;

public class PushOperation {

	private static final String CACHE_PUSH_TOKEN_KEY = "CACHE_PUSH_TOKEN_KEY";

	public static String getPushToken(Context context){
		SharedPreferencesProvider provider = new SharedPreferencesProvider();
		return provider.getProvider(context).getCache(CACHE_PUSH_TOKEN_KEY);
	}

	public static void savePushToken(Context context , String pushToken){
		SharedPreferencesProvider provider = new SharedPreferencesProvider();
		provider.getProvider(context).putCache(CACHE_PUSH_TOKEN_KEY,pushToken);
	}

}
