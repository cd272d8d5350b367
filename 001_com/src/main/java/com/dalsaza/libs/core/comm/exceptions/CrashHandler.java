package com.dalsaza.libs.core.comm.exceptions;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * On an uncaught exception: writes the stack trace (with device facts and the extra message) to a
 * file in the crash folder, restarts the app at the restart screen unless the crash happened in one
 * of the filter screens (where a restart would crash again), then lets the previous handler end
 * the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Application application;
    private Class<?> restartClass;
    private String crashDir;
    private String extMessage = "";
    private List<Class<?>> filterClasses = Arrays.asList();
    private Thread.UncaughtExceptionHandler previous;
    private Activity currentActivity;

    public static CrashHandler instance() {
        return INSTANCE;
    }

    /** Screens whose crash does not restart the app. */
    public CrashHandler setFilterClass(Class<?>... classes) {
        filterClasses = Arrays.asList(classes);
        return this;
    }

    public CrashHandler setExtMessage(String message) {
        extMessage = message == null ? "" : message;
        return this;
    }

    public void init(Application app, Class<?> restartActivity, String crashPath) {
        application = app;
        restartClass = restartActivity;
        crashDir = crashPath;
        if (previous == null) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (currentActivity == activity) currentActivity = null;
                }
            });
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            saveCrash(throwable);
            Activity top = currentActivity;
            boolean filtered = top != null && filterClasses.contains(top.getClass());
            if (!filtered && application != null && restartClass != null) {
                Intent intent = new Intent(application, restartClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);
            }
        } catch (Throwable ignored) {
        }
        if (previous != null) previous.uncaughtException(thread, throwable);
    }

    /** Writes crash-&lt;time&gt;.txt into the crash folder; returns the file (null when not written). */
    File saveCrash(Throwable throwable) {
        if (crashDir == null) return null;
        File dir = new File(crashDir);
        if (!dir.exists() && !dir.mkdirs()) return null;
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
        if (!extMessage.isEmpty()) out.println(extMessage);
        throwable.printStackTrace(out);
        out.flush();
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.CHINA).format(new Date()) + ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text.toString());
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
