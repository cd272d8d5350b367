/*
 * Smoke test that opens every activity declared in the app's own package. Each launch carries a
 * close delay of 500 ms in an intent extra. An activity that calls execTestFlag from its own code
 * reads that extra and finishes itself. The two halves share only the extra's key.
 */
package com.pelvavik.library.le_library.frame.test.testcase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ThreadPoolUtil;
import com.pelvavik.library.le_library.frame.test.IBaseTestModel;

public class ActivityTestCaseModel implements IBaseTestModel {

    private static String INTENT_TEST_FLAG_CLOSE_TIME = "INTENT_TEST_FLAG_CLOSE_TIME";

    private Context context;

    @Override
    public void init(@NonNull Context context) {

        this.context = context;

    }

    /**
     * Reads the delay extra. -1, the default when the extra is absent, means nothing is scheduled.
     * Any other value, such as the 500 set by test, posts finish on the main handler after that
     * many milliseconds. Returns true in both cases.
     */
    public static boolean execTestFlag(final Activity activity) {

        Intent intent = activity.getIntent();

        final int time = intent.getIntExtra(INTENT_TEST_FLAG_CLOSE_TIME, -1);
        if (time != -1) {
            ThreadPoolUtil.getMainHandle().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, time);
        }

        return true;
    }

    @Override
    public boolean test() {

        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_ACTIVITIES makes packageInfo.activities list the declared activities. Each
            // entry's name is loaded with Class.forName to build an explicit intent.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = packageInfo.activities;
            // The try wraps the whole loop, so the first exception stops the remaining launches,
            // and the method returns true either way.
            for (ActivityInfo activityInfo : activityInfos) {
                Class<?> cls = Class.forName(activityInfo.name);
                Intent intent = new Intent(context, cls);
                intent.putExtra(INTENT_TEST_FLAG_CLOSE_TIME, 500);
                NavigationUtil.navigationTo(context, intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
