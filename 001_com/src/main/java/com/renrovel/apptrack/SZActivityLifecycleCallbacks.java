package com.renrovel.apptrack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 自动监测页面：开启 AUTO_MONITORPV_SWITCH 后，每个页面的 onResume / onPause 计入统计（忽略列表中的除外）
 */
class SZActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static boolean tracked(Activity activity) {
        return SZ_AppTrack.AUTO_MONITORPV_SWITCH && !SZ_AppTrack.ignoreAutoViewActivities.contains(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (tracked(activity)) SZ_AppTrack.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (tracked(activity)) SZ_AppTrack.onPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SZ_AppTrack.ignoreAutoViewActivities.remove(activity);
    }
}
