/*
 * Caches a SplashVo object in shared preferences under the public key splash_video and reads it
 * back typed as SplashVo; saveSplashVideo and getSplashVideo meet only through that key.
 */
package com.pelvavik.library.le_library.comm.operation;

import android.content.Context;

import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.pelvavik.library.le_library.model.SplashVo;

public class SplashVideoOperation {
    public static final String SPLASH_VIDEO = "splash_video";

    public static SplashVo getSplashVideo(Context context) {
        SharedPreferencesProvider provider = new SharedPreferencesProvider().getProvider(context);
        // Passing SplashVo.class lets the provider return the cached entry as a SplashVo instead
        // of a raw string.
        return provider.getCache(SPLASH_VIDEO, SplashVo.class);
    }

    public static void saveSplashVideo(Context context, SplashVo vo) {
        SharedPreferencesProvider provider = new SharedPreferencesProvider().getProvider(context);
        // Writes under the same SPLASH_VIDEO key that getSplashVideo reads from.
        provider.putCache(SPLASH_VIDEO, vo);
    }

}
