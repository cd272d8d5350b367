/*
 * Checks a remote update service for newer builds of three downloadable parts (a stat plugin jar,
 * a native .so library and the main plugin jar) and records each download's file path, signature
 * and version in a private preferences file. checkUpdate is throttled by a stored last-check time.
 * It posts the current versions with the push token, and for every part whose offered version
 * exceeds the stored one it downloads the bytes and checks them against the MD5 carried in the
 * signature. It then writes the file to app-private storage, saves its records and sets an alarm
 * for a process kill between hours 2 and 4. A second preferences file holds server-time sync data
 * that the other static getters and savers read and write.
 */
package com.obretor.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;

import com.obretor.common.CommonUtils;
import com.obretor.push.PushCore;
import com.obretor.util.SystemUtils;
import com.obretor.util.TaskRunner;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateManager {
	public String appKey;
	public String appSecret;
	public String channel;
	public String deviceId;
	public String extra;
	
	/**
	 * Holds only the time-sync values, apart from the version data in getVersionPrefs; unlike that
	 * method there is no null check, so a null context throws and the callers' catch blocks turn
	 * that into their defaults.
	 */
	private static SharedPreferences getTimeSettings(Context context) {
		return context.getSharedPreferences(
				"com.obretor.time.setting", Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取上次同步服务器时间日期
	 */

	public synchronized static String getLastSyncTimeDate(Context context) {
		// Any failure, such as a null context or a value stored under another type, yields ""
		// instead of propagating.
		try {
			return getTimeSettings(context).getString(
					"last_sync_time_date", "");
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 保存上次同步服务器时间日期
	 */
	
	public synchronized static void saveLastSyncTimeDate(Context context,
			String date) {
		// commit() writes synchronously; a failure is logged, not rethrown, so callers cannot tell
		// whether the date was kept.
		try {
			getTimeSettings(context).edit()
					.putString("last_sync_time_date", date).commit();
		} catch (Exception e) {
			CommonUtils.log(e);
		}
	}
	
	/**
	 * 获取校时差值
	 */
	
	public synchronized static long getTimeAdjusting(Context context) {
		// Returns 0, meaning no correction, both when nothing is saved and when reading fails.
		try {
			return getTimeSettings(context).getLong("time_adjusting",
					0);
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 同步versionCode到sp里
	 */
	public static void syncVersionCode(Context context) {
		// Forces the stored code back to 18300 whenever it differs: a stored 18400 becomes 18300,
		// so the next checkUpdate reports 18300 again. Because 18300 is also the read default, an
		// absent key is left absent.
		SharedPreferences sp = getVersionPrefs(context);
		if(sp != null){
			int old = sp.getInt("version_code", 18300);
			if(old != 18300){
				sp.edit().putInt("version_code", 18300).commit();
			}
		}
	}
	
	/**
	 * 保持校时差值
	 */
	
	public synchronized static void saveTimeAdjusting(Context context,
			long adjusting) {
		try {
			getTimeSettings(context).edit()
					.putLong("time_adjusting", adjusting).commit();
		} catch (Exception e) {
			CommonUtils.log(e);
		}
	}


	/**
	 * 开始检查更新
	 */
	public static void startUpdateCheck() {
		// Only queues an UpdateTask with TaskRunner; no checking happens in this method itself.
		TaskRunner.execute(new UpdateTask());
	}
	
	/* * 上次校时机器时间 */
	
	public synchronized static long getFactoryTime(Context context) {
		// 0 doubles as "no adjustment time recorded yet".
		try {
			return getTimeSettings(context).getLong("factory_time",
					0);
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * 保存机器上次校时时间
	 */

	public synchronized static void saveFactoryTime(Context context,
			long factoryTime) {
		try {
			getTimeSettings(context).edit()
					.putLong("factory_time", factoryTime).commit();
		} catch (Exception e) {
			CommonUtils.log(e);
		}
	}
	
	/**
	 * 检测更新
	 */
	public static void checkUpdate(boolean forceUpdate) {
		// Any exception, including a response that is not JSON or lacks "version", is logged here
		// and ends the method; latest_check_time may already have been saved by then.
		try {
			// Starts true, so a missing or zero last-check time always leads to a request.
			boolean needUpdate = true;
			CommonUtils.log("update_sdk", "checkUpdate force=" + false);
			// 是否需要检测更新
			SharedPreferences checkPrefs = getVersionPrefs(PushCore.getContext());
			long latest = checkPrefs == null ? 0 : checkPrefs.getLong(
					"latest_check_time", 0);
			if (latest == 0) {
				CommonUtils.log("update_sdk",
						"needCheckUpdate latest=null need check");
			} else {
				long now = System.currentTimeMillis();
				// Only a check that SystemUtils.isCheckedRecently judges recent suppresses the
				// request.
				if (SystemUtils.isCheckedRecently(latest, now)) {
					needUpdate = false;
				}
				CommonUtils.log("update_sdk",
						"needCheckUpdate latest=" + formatTime(latest) + " now="
								+ formatTime(now) + " needCheck=" + needUpdate);
			}
			if (needUpdate) {
				Context context = PushCore.getContext();
				long token = PushCore.getToken();
				SharedPreferences versionPrefs = getVersionPrefs(context);
				// Falls back to 18300 when there is no context or no stored code, the same default
				// syncVersionCode keeps.
				int versionCode = versionPrefs == null ? 18300
						: versionPrefs.getInt("version_code", 18300);
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", String.valueOf(token));
				params.put("version", String.valueOf(versionCode));
				params.put("stat_plugin_version", String.valueOf(CommonUtils.getCurrentStatPluginVersion(context)));
				params.put("obretor_so_version", String.valueOf(getObretorSoVersion(context)));
				String json = SystemUtils.request("http://update.push-sdk.example:8095/update/check_update.php", params);
				CommonUtils.log("update_sdk", "checkUpdate json=" + json);
				// An empty response skips everything below, including saving latest_check_time, so
				// the next call asks the server again.
				if (!TextUtils.isEmpty(json)) {
					SharedPreferences sp = getVersionPrefs(context);
					if (sp != null) {
						// The throttle time is saved before parsing, so even a malformed non-empty
						// response counts as a completed check.
						sp.edit()
								.putLong("latest_check_time",
										System.currentTimeMillis()).commit();
					}
					JSONObject result = new JSONObject(json);

					// 检查是否需要下载astat_plugin
					String statPluginUrl = result.optString("stat_plugin_url");
					String statPluginSign = result.optString("stat_plugin_sign");
					// optInt gives 0 when the key is absent, so nothing is fetched unless a higher
					// version is offered; offered 5 against stored 4 downloads, while offered 4
					// does not.
					int statPluginVersion = result.optInt("stat_plugin_version");
					Context ctx = PushCore.getContext();
					int oldStatPluginVersion = CommonUtils.getCurrentStatPluginVersion(ctx);
					if (statPluginVersion > oldStatPluginVersion) {
						// Each part has its own try, so a failed stat plugin download does not
						// stop the .so or main plugin steps.
						try {
							URL url = new URL(statPluginUrl);
							URLConnection urlConnection = url
									.openConnection();
							byte[] data = SystemUtils.readBytes(urlConnection);
							// On a hash mismatch the bytes are dropped and no records change, so
							// the same version is offered and retried on the next check.
							if (!verifyMd5(statPluginSign, data)) {
								CommonUtils.log("update_sdk", "stat plugin md5 check failed.");
							} else {
								String name = resolveFileName(urlConnection,
										statPluginUrl, "obretor_stat_plugin_vx.jar");
								// Records are updated only after the file is written; if writing
								// throws, the catch leaves the stored sign, path and version as
								// they were.
								File saved = writeFileBytes(name, data);

								// 保存下载的签名
								SharedPreferences prefs = getVersionPrefs(ctx);
								if (prefs != null) {
									prefs.edit()
											.putString("stat_plugin_sign", statPluginSign)
											.commit();
								}
								// 保存下载的astat_plugin
								String path = saved.getAbsolutePath();
								prefs = getVersionPrefs(ctx);
								if (prefs != null) {
									prefs.edit()
											.putString("stat_plugin_file", path).commit();
								}
								prefs = getVersionPrefs(ctx);
								if (prefs != null) {
									prefs.edit()
											.putInt("stat_plugin_version", statPluginVersion).commit();
								}

								// 计划在指定时间杀掉自己
								long killMe = SystemUtils.timeBetweenHours(2, 4);
								CommonUtils.log("update_sdk",
										"download stat plugin succeeded, process will be killed at "
												+ formatTime(killMe));
								SystemUtils.setAlarm(killMe
										- System.currentTimeMillis(),
										0, "com.obretor.action.KILL_ALARM");
							}
						} catch (Exception e) {
							CommonUtils.log(e);
						}
					}
					
					// 检查是否需要下载libixintui.so
					String libixintuiSoUrl = result.optString("obretor_so_url");
					String libixintuiSoSign = result.optString("obretor_so_sign");
					int libixintuiSoVersion = result.optInt("obretor_so_version");
					ctx = PushCore.getContext();
					// The stored .so version defaults to 18300, so a first download needs the
					// server to offer more than 18300.
					int oldLibixintuiSoVersion = getObretorSoVersion(ctx);
					if (libixintuiSoVersion > oldLibixintuiSoVersion) {
						try {
							URL url = new URL(libixintuiSoUrl);
							URLConnection urlConnection = url
									.openConnection();
							byte[] data = SystemUtils.readBytes(urlConnection);
							if (!verifyMd5(libixintuiSoSign, data)) {
								CommonUtils.log("update_sdk", "stat plugin md5 check failed.");
							} else {
								String name = resolveFileName(urlConnection,
										libixintuiSoUrl, "libixintui.so");
								File saved = writeFileBytes(name, data);

								// 保存下载的签名
								SharedPreferences prefs = getVersionPrefs(ctx);
								if (prefs != null) {
									prefs.edit()
											.putString("obretor_so_sign", libixintuiSoSign)
											.commit();
								}
								// 保存下载的libixintui.so
								String path = saved.getAbsolutePath();
								prefs = getVersionPrefs(ctx);
								if (prefs != null) {
									prefs.edit()
											.putString("obretor_so_file", path).commit();
								}
								prefs = getVersionPrefs(ctx);
								if (prefs != null) {
									prefs.edit()
											.putInt("obretor_so_version", libixintuiSoVersion).commit();
								}

								// 计划在指定时间杀掉自己
								long killMe = SystemUtils.timeBetweenHours(2, 4);
								CommonUtils.log("update_sdk",
										"download obretor so succeeded, process will be killed at "
												+ formatTime(killMe));
								SystemUtils.setAlarm(killMe
										- System.currentTimeMillis(),
										0, "com.obretor.action.KILL_ALARM");
							}
						} catch (Exception e) {
							CommonUtils.log(e);
						}
					}
					
					// getInt, unlike the optInt calls above, throws when "version" is missing,
					// sending control to the outer catch after the stat plugin and .so steps have
					// already run.
					int newVersion = result.getInt("version");
					CommonUtils.log("update_sdk", "checkUpdate newVersion=" + newVersion
							+ "\tversion=" + versionCode);
					
					// The do/while(false) block lets a hash mismatch leave with break instead of
					// return.
					do {
						if (newVersion > versionCode) {
							String url = result.getString("url");
							String sign = result.getString("sign");
							URL u = new URL(url);
							URLConnection urlConnection = u.openConnection();
							byte[] data = SystemUtils.readBytes(urlConnection);
							if (!verifyMd5(sign, data)) {
								CommonUtils.log("update_sdk", "obretor plugin md5 check failed.");
								break;
							}
							String name = resolveFileName(urlConnection, url,
									"obretor_plugin_vx.jar");
							File saved = writeFileBytes(name, data);

							// 保存下载的签名
							SharedPreferences prefs = getVersionPrefs(context);
							if (prefs != null) {
								prefs.edit().putString("sign", sign)
										.commit();
							}
							// 保存下载的版本
							String path = saved.getAbsolutePath();
							prefs = getVersionPrefs(context);
							if (prefs != null) {
								// Version code and file path share one edit, so they are committed
								// together.
								prefs.edit().putInt("version_code", newVersion)
										.putString("version_file", path)
										.commit();
							}
							
							// 计划在指定时间杀掉自己
							long killMe = SystemUtils.timeBetweenHours(2, 4);
							CommonUtils.log("update_sdk",
									"download sdk plugin succeeded, process will be killed at "
											+ formatTime(killMe));
							SystemUtils.setAlarm(killMe
									- System.currentTimeMillis(),
									0, "com.obretor.action.KILL_ALARM");
						}
					} while (false);
				}
			}
		} catch (Exception e) {
			CommonUtils.log(e);
		}

	}

	/**
	 * 获取libixintui.so文件路径
	 */
	public static String getObretorSoFile(Context context) {
	    SharedPreferences sp = getVersionPrefs(context);
		// "" covers both a null context and a path never saved.
		return sp == null ? "" : sp.getString("obretor_so_file", "");
	}
	
	/**
	 * 获取libixintui.so文件签名
	 */

	public static String getObretorSoSign(Context context) {
	    SharedPreferences sp = getVersionPrefs(context);
		return sp == null ? "" : sp.getString("obretor_so_sign", "");
	}
	
	/**
	 * 获取libixintui.so版本号
	 */

	private static int getObretorSoVersion(Context context) {
	    SharedPreferences sp = getVersionPrefs(context);
		// Uses 18300 as the default, matching the main version's default and not the stat plugin's
		// 0.
		return sp == null ? 18300 : sp.getInt("obretor_so_version", 18300);
	}

	private static File writeFileBytes(String name, byte[] data)
			throws IOException {
		// getFileStreamPath resolves the name inside the app's private files directory; an
		// existing file with that name is overwritten.
		File file = PushCore.getContext().getFileStreamPath(
				name);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		bos.write(data);
		bos.close();
		return file;
	}
	
	/**
	 * 清除libixintui.so相关数据
	 */
	public static void clearObretorSo(Context context) {
	    SharedPreferences sp = getVersionPrefs(context);
		if(sp != null){
			// After removal getObretorSoVersion reports 18300 again, so the next check downloads
			// any offered version above that.
			sp.edit().remove("obretor_so_file").remove("obretor_so_sign").remove("obretor_so_version").commit();
		}
	}

	private static boolean verifyMd5(String signature, byte[] jarContent) {
		boolean equal = false;
		try {
		    // The signature is Base64-decoded, turned by SystemUtils.decodeSign into the expected
		    // hex MD5 and compared case-insensitively with the content's hash. Any exception, for
		    // example bad Base64 or a null signature, leaves equal false and the download is
		    // rejected.
		    String expected = SystemUtils.decodeSign(Base64.decode(signature, Base64.DEFAULT));
		    String actual = CommonUtils.md5Hex(jarContent);
			equal = expected != null && expected.equalsIgnoreCase(actual);
			if (!equal) CommonUtils.log("update_sdk", "md5 check failed. expected: " + expected + " actual: " + actual);
		} catch (Exception e) {
			// ignore
		}
		return equal;
	}

	/**
	 * 获取ixintui_stat_plugin.jar文件路径
	 */
	
	public static String getStatPluginFile(Context context) {
	    SharedPreferences sp = getVersionPrefs(context);
		return sp == null ? "" : sp.getString("stat_plugin_file", "");
	}

	/**
	 * 清除ixintui_stat_plugin相关数据
	 */
	public static void clearStatPlugin(Context context) {
	    SharedPreferences sp = getVersionPrefs(context);
		if(sp != null){
			// Removing the version makes getStatPluginVersion fall back to 0.
			sp.edit().remove("stat_plugin_file").remove("stat_plugin_sign").remove("stat_plugin_version").commit();
		}
	}
	
	/**
	 * 获取ixintui_stat_plugin.jar文件签名
	 */

	public static String getStatPluginSign(Context context) {
	    SharedPreferences sp = getVersionPrefs(context);
		return sp == null ? "" : sp.getString("stat_plugin_sign", "");
	}
	
	/**
	 *  获取保存的astat plugin版本
	 */

	public static int getStatPluginVersion(Context context) {
		SharedPreferences sp = getVersionPrefs(context);
		// Defaults to 0, unlike the 18300 default used for the .so and main plugin versions.
		return sp == null ? 0 : sp.getInt("stat_plugin_version", 0);
	}

	/**
	 *  获取sp
	 */
	
	private static SharedPreferences getVersionPrefs(Context context) {
		// A null context gives null, which every caller treats as nothing stored.
		return context == null ? null : context.getSharedPreferences(
				"com.obretor.data.version", Context.MODE_PRIVATE);
	}
	
	/**
	 *  获取下载文件名
	 */

	private static String resolveFileName(URLConnection urlConnection,
			String url, String defaultName) {
		String disposition = urlConnection
				.getHeaderField("Content-Disposition");
		String name = null;
		if (disposition != null) {
			// Removes whitespace and the literal markers, so "attachment; filename=a.jar" becomes
			// "a.jar"; quotes around the name are not removed.
			name = disposition.replaceAll("\\s|attachment;|filename=", "");
		}
		if (TextUtils.isEmpty(name)) {
			// For ".../dl/x.jar" the last segment is "x.jar"; split drops trailing empty strings,
			// so a URL ending in "/" yields the segment before it.
			String[] segments = url.split("/");
			name = segments[segments.length - 1];
		}
		if (TextUtils.isEmpty(name)) {
			name = defaultName;
		}
		return name;
	}

	private static String formatTime(long milliseconds) {
		Time time = new Time();
		time.set(milliseconds);
		// %F %T renders the time as year-month-day and hours:minutes:seconds in the default time
		// zone, used only in log lines.
		return time.format("%F %T");
	}
}
