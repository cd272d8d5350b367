/*
 * Keeps one growing debug log string under key "log" in the private preferences file "log". save
 * appends to it, read returns it or an empty string, and clear wipes the file.
 */
package com.dorvino.pelvavik.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能描述：临时用来 log
 */

public class LogStorage {

    public static void save(Context context, String log) {

        SharedPreferences prefs = context.getSharedPreferences("log", Context.MODE_PRIVATE);
        String oldLog = prefs.getString("log", "");

        // Each entry is followed by a newline, a dashed line and a newline. commit writes
        // synchronously before returning.
        prefs.edit().putString("log", oldLog + log + "\n----------------\n").commit();

    }

    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("log", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }

    public static String read(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("log", Context.MODE_PRIVATE);
        return prefs.getString("log", "");
    }
}
