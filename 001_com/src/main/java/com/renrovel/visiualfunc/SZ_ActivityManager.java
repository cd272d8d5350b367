/*
 * Keeps the current activity through a weak reference, so holding it does not keep a finished
 * activity in memory. getCurrentActivity returns null before any set, or after the activity has
 * been collected.
 */
package com.renrovel.visiualfunc;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class SZ_ActivityManager {
	private static WeakReference<Activity> sCurrentActivityWeakRef;

	/**
	 * 获取当前Activity
	 * 
	 * @return
	 */
	public static Activity getCurrentActivity() {
		Activity currentActivity = null;
		if (sCurrentActivityWeakRef != null) {
			currentActivity = sCurrentActivityWeakRef.get();

		}
		return currentActivity;
	}

	/**
	 * 设置当前Activity
	 * 
	 * @param activity
	 *            当前Activity
	 */
	public static void setCurrentActivity(Activity activity) {
		sCurrentActivityWeakRef = new WeakReference<Activity>(activity);

	}

}
