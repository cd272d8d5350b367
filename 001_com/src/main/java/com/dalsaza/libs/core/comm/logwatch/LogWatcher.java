/*
 * Debug helper that shows a floating window and stores tagged messages through a DAO. init must
 * run first: it saves the context the DAO needs, then shows the window with an app label once
 * overlay permission exists, or else opens the overlay-permission settings screen. Until init has
 * run, every putMessage call drops its data.
 */
package com.dalsaza.libs.core.comm.logwatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.dalsaza.libs.core.comm.logwatch.db.DAO;

/**
 * 调试工具
 */
public class LogWatcher
{

	private static LogWatcher instance;

	public static LogWatcher getInstance()
	{
		// Created lazily on the first call, with no synchronization.
		if (instance == null) {
			instance = new LogWatcher();
		}
		return instance;
	}

	private MyWindowManager windowManager;

	private Context context;

	public LogWatcher()
	{
	}

	private DAO dao;

	public void dismiss()
	{
		if (windowManager != null) {
			windowManager.dismissFloat();
		}
	}

	public String getApplicationName(Context context)
	{
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try
		{
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e)
		{
			applicationInfo = null;
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	/**
	 * 创建对象 检测权限 显示悬浮窗
	 */
	public void init(Context context)
	{
		init(context, getApplicationName(context));
	}

	public void putMessage(String content)
	{
		putMessage("消息", content);
	}

	/**
	 * 数据入库的
	 */
	public void putMessage(String classesName, String content)
	{
		// Messages sent before init are dropped, since the DAO needs a context.
		if (this.context == null)
		{
			return;
		}
		if (dao == null)
		{
			// The DAO is built once, on the first stored message, and reused afterwards.
			dao = new DAO(this.context);
		}
		dao.insert(classesName, content);
	}

	public void putRequestInfo(String content)
	{
		putMessage("请求", content);
	}

	public void putMessage(String... datas)
	{
		StringBuffer stringBuffer = new StringBuffer();
		// Each part gets a trailing newline, so ("a","b","c") stores "a\nb\nc\n" as one message
		// under the default tag.
		for (int i = 0; i < datas.length; i++)
		{
			stringBuffer.append(datas[i] + "\n");
		}
		putMessage(stringBuffer.toString());
	}

	public void show()
	{
		if (windowManager != null)
			windowManager.show();
	}


	/**
	 * 创建对象 检测权限 显示悬浮窗
	 *
	 * @param packageName 显示的应用名称
	 */
	public void init(Context context, String packageName)
	{
		this.context = context;
		if (windowManager == null)
		{
			windowManager = MyWindowManager.getInstance(context);
		}
		// When the window is already visible, the permission check and show are skipped.
		if (windowManager.isShow())
			return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (!Settings.canDrawOverlays(context.getApplicationContext()))
			{
				Intent settingIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof Activity))
					settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The window is not shown on this path, so init has to be called again after the
				// user grants permission.
				context.startActivity(settingIntent);
			} else
			{
				windowManager.show(packageName);
			}
		} else
		{
			// Below Android M no runtime overlay check is made, so the window is shown directly.
			windowManager.show(packageName);
		}

	}

}
