package com.dalsaza.libs.core.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Channel values written into the installed package as empty files META-INF/&lt;key&gt;_&lt;value&gt;.
 */
public class ChannelUtil {
    private static String channel;

    /** The "channel" value of the package, "" when the package carries none. */
    public static String getChannel(Context context) {
        if (channel == null) channel = getChannelFromApk(context, "channel");
        return channel;
    }

    public static String getChannelFromApk(Context context, String key) {
        String value = readFromApk(context, "META-INF/" + key);
        if (value.startsWith("_")) value = value.substring(1);
        return value;
    }

    /** The rest of the name of the first package entry that starts with prefix, "" when none. */
    static String readFromApk(Context context, String prefix) {
        String sourceDir = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(sourceDir)) return "";
        ZipFile zip = null;
        try {
            zip = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(prefix)) return name.substring(prefix.length());
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (zip != null) zip.close();
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
