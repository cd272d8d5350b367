/*
 * Keeps a process-wide static map of activities keyed by name, so any code can look one up, drop
 * one, or finish all registered ones at once.
 */
package com.bramerel.choosephotos.photo;

import android.app.Activity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ActivityManager {

	private static Map<String, Activity> activitys = new HashMap<String, Activity>();

	public static void addActivity(Activity activity, String activityName) {
		// A second add under the same name replaces the earlier entry without finishing it.
		activitys.put(activityName, activity);
	}

	public static Activity getActivity(String activityName) {
		return activitys.get(activityName);
	}

	public static Map<String, Activity> getActivitys() {
		return activitys;
	}

	public static void removeActivity(String activityName) {
		activitys.remove(activityName);
	}

	/**
	 * 移除所有Activity
	 */
	public static void removeAllActivity() {
		Collection<Activity> registered = activitys.values();
		for (Activity ac : registered) {
			ac.finish();
		}
		activitys.clear();
	}
}
