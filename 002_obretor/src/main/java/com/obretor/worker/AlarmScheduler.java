package com.obretor.worker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.obretor.push.PushAppContext;
import com.obretor.util.LogUtil;

public final class AlarmScheduler
{
    private AlarmScheduler()
    {
    }

    /**
     * Broadcasts action to this app's own package (PushReceiver) after delay ms, then every interval ms unless the
     * interval is 0.
     */
    public static void schedule(long delay, long interval, String action)
    {
        Context context = PushAppContext.getContext();
        if (context == null)
            return;
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        PendingIntent operation = PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long at = System.currentTimeMillis() + delay;
        if (interval > 0)
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, at, interval, operation);
        else
            alarms.set(AlarmManager.RTC_WAKEUP, at, operation);
    }

    /** Copies an asset to target and gives target's path (also when the asset is missing). */
    public static String copyAsset(Context context, String asset, File target)
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = context.getAssets().open(asset);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
        catch (Exception e)
        {
            LogUtil.log(e);
        }
        finally
        {
            close(in);
            close(out);
        }
        return target.getAbsolutePath();
    }

    private static void close(java.io.Closeable c)
    {
        try
        {
            if (c != null)
                c.close();
        }
        catch (Exception e)
        {
            LogUtil.log(e);
        }
    }

    /** The payload form of the SDK's broadcasts: Base64 of the UTF-8 text. */
    public static String encode(String text)
    {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    public static String decode(String payload)
    {
        return new String(Base64.decode(payload, Base64.NO_WRAP));
    }
}
