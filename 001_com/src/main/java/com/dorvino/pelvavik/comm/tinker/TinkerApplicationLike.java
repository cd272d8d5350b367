/*
 * Hooks application startup into Tinker's application proxy. When the real application attaches
 * its base context, it installs MultiDex, then installs Tinker through TinkerManager, then fetches
 * the Tinker instance. The real Application object is reached through getApplication(), and
 * lifecycle callbacks are registered there.
 */
package com.dorvino.pelvavik.comm.tinker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * Tinker的ApplicationLike类,而不是我们的项目中最顶级的Application类。
 */
public class TinkerApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "Tinker.TinkerApplicationLike";

    //application是真正的application对象
    public TinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {

        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * 安装MultiDex并安装tinker。
     *
     * @param base
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Loads the secondary dex files first, so classes that the following steps need can be
        // resolved.
        MultiDex.install(base);
        TinkerManager.installTinker(this);
        Tinker.with(getApplication());
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // This class is not itself an Application, so registration is forwarded to the real one.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

}
