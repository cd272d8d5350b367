package com.obretor.common;

import android.content.Context;

import java.security.MessageDigest;

import com.obretor.log.LogUtil;
import com.obretor.update.UpdateManager;

public final class CommonUtils
{
    private CommonUtils()
    {
    }

    public static void log(String tag, String message)
    {
        LogUtil.log(tag, message);
    }

    public static void log(Throwable e)
    {
        LogUtil.logException(e);
    }

    /** The version of the statistics plug-in last downloaded, 0 when none. */
    public static int getCurrentStatPluginVersion(Context context)
    {
        return UpdateManager.getStatPluginVersion(context);
    }

    public static String md5Hex(byte[] data) throws Exception
    {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data))
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
