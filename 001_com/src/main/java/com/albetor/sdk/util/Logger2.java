/*
 * Thin wrapper over android.util.Log that writes only while the static enabled flag is true. Calls
 * either pass their own tag or use the shared static tag, as the WithDefaultTag variants do. The
 * Format variants build the message with String.format under Locale.US, so digits and separators
 * do not follow the device locale.
 */
package com.albetor.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.MessageFormat;

public final class Logger2 {
	private static boolean enabled = false;
	private static String tag = "";

	private Logger2() {
	}

	public static String getTag() {
		return tag;
	}

	public static void setTag(String tag) {
		// A null or empty tag is ignored and the previous tag is kept.
		if (!TextUtils.isEmpty(tag)) {
			Logger2.tag = tag;
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void errorWithThrowable(String tag, String msg,
			Throwable throwable) {
		if (enabled) {
			Log.e(tag, msg, throwable);
		}
	}

	public static void debugFormat(String tag, String format,
			Object... formatArgs) {
		if (enabled) {
			Log.d(tag, String.format(java.util.Locale.US,
					format, formatArgs));
		}
	}

	public static void errorWithDefaultTag(String msg, Throwable throwable) {
		if (enabled) {
			Log.e(tag, msg, throwable);
		}
	}

	public static void debugWithDefaultTag(String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void infoFormat(String tag, String format,
			Object... formatArgs) {
		if (enabled) {
			Log.i(tag, String
					.format(java.util.Locale.US, format, formatArgs));
		}
	}

	public static void warnWithThrowable(String tag, String msg,
			Throwable throwable) {
		if (enabled) {
			Log.w(tag, msg, throwable);
		}
	}

	public static void infoWithDefaultTag(String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	private static void warnFormat(String tag, String format,
			Object... formatArgs) {
		if (enabled) {
			Log.w(tag, String
					.format(java.util.Locale.US, format, formatArgs));
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(tag, msg);
		}

	}

	private static void warnWithDefaultTag(String msg) {
		if (enabled) {
			Log.w(tag, msg);
		}

	}

	public static String formatTag(String className) {
		if (enabled) {
			// With tag "Sdk" and class name "FileUtil" this yields "Sdk.FileUtil"; when logging is
			// off, only the bare tag comes back. Callers that keep the result in a static field,
			// as FileUtils2 does, fix it at class load, so later changes to tag or enabled do not
			// reach them.
			return MessageFormat.format("{0}.{1}", tag, className);
		} else {
			return tag;
		}
	}
}
