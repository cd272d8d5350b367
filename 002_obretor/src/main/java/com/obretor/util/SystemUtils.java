package com.obretor.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import com.obretor.common.CommonUtils;
import com.obretor.worker.AlarmScheduler;

public final class SystemUtils
{
    /**
     * The setting (system property) naming the update server, e.g. "http://127.0.0.1:8095": it replaces the
     * scheme, host and port of the update URLs the SDK names. Unset, no update check is made.
     */
    public static final String UPDATE_SETTING = "obretor.update.base";

    private SystemUtils()
    {
    }

    public static byte[] readBytes(URLConnection connection) throws Exception
    {
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        InputStream in = connection.getInputStream();
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }

    /** GETs url with params as its query, from the update server the setting names; null without the setting. */
    public static String request(String url, Map<String, String> params) throws Exception
    {
        String base = System.getProperty(UPDATE_SETTING);
        if (TextUtils.isEmpty(base))
        {
            CommonUtils.log("update_sdk", "no update server set (" + UPDATE_SETTING + "), check skipped");
            return null;
        }
        StringBuilder target = new StringBuilder(base).append(new URL(url).getPath());
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet())
        {
            target.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            separator = '&';
        }
        return new String(readBytes(new URL(target.toString()).openConnection()), "UTF-8");
    }

    /** A random time between the hours from and to (local time) of the next day. */
    public static long timeBetweenHours(int from, int to)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, from);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() + (long) new Random().nextInt((to - from) * 3600) * 1000;
    }

    public static void setAlarm(long delay, int interval, String action)
    {
        AlarmScheduler.schedule(delay, interval, action);
    }

    /** Whether the last check was less than a day ago. */
    public static boolean isCheckedRecently(long latest, long now)
    {
        return latest <= now && now - latest < 24L * 3600 * 1000;
    }

    /** The MD5 (hex text) a signature carries: the signature is the Base64 of that text. */
    public static String decodeSign(byte[] sign) throws Exception
    {
        return new String(sign, "UTF-8");
    }
}
