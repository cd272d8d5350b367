// Stand-in for the Tinker hot-fix SDK (service SDK, not served here). Plain: no patch is ever loaded or applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.loader.app.ApplicationLike;

public final class TinkerInstaller {
    private TinkerInstaller() {
    }

    /** resultServiceClass: the app's patch-result service; never started here. */
    public static void install(ApplicationLike applicationLike, LoadReporter loadReporter,
                               PatchReporter patchReporter, PatchListener listener,
                               Class<?> resultServiceClass, AbstractPatch upgradePatch) {
    }

    /** The patch file is not applied. */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }
}
