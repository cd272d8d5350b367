/*
 * Installs Tinker once per process with a default load reporter, a default patch reporter, a
 * default patch listener, the upgrade patch processor and TinkerResultService as the result
 * service. It also passes received patch file paths on to Tinker. TinkerApplicationLike calls
 * installTinker while attaching the base context.
 */
package com.dorvino.pelvavik.comm.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    /**
     * Guards against a second install in the same process. It is set only after
     * TinkerInstaller.install returns, so if that call throws, a later call tries again.
     */
    private static boolean isInstalled = false;


    public static void installTinker(ApplicationLike applicationLike) {
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }

        LoadReporter loadReporter = new DefaultLoadReporter(applicationLike.getApplication());
        PatchReporter patchReporter = new DefaultPatchReporter(applicationLike.getApplication());
        PatchListener patchListener = new DefaultPatchListener(applicationLike.getApplication());
        //you can set your own upgrade patch if you need
        AbstractPatch upgradePatchProcessor = new UpgradePatch();

        TinkerInstaller.install(applicationLike,
                loadReporter, patchReporter, patchListener,
                TinkerResultService.class, upgradePatchProcessor);

        isInstalled = true;
    }

    /**
     * Hands a patch file path to Tinker, which handles it with the components registered in
     * installTinker.
     */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        TinkerInstaller.onReceiveUpgradePatch(context, patchLocation);
    }

}
