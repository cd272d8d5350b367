/*
 * Persists crash records in a private SharedPreferences file, one entry per record, keyed by its
 * id with its JSON text as the value. save, remove and the snapshot in loadAll lock on the store,
 * so edits from several threads do not interleave. Each edit is written with commit, which
 * finishes before the call returns.
 */
package com.albetor.sdk.diagnostic.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CrashStore {
    private static final String PREF_NAME = "WSPXCrashPreference";
    private final Context context;

    public CrashStore(Context context) {
        this.context = context;
    }

    private static boolean writeToFile(String str, String str2) {
        // Empty or null content writes nothing and returns false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(str2);
            if (!file.exists()) {
                file.createNewFile();
            }
            // The stream opens without append, so any earlier file content is replaced.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(str.getBytes("utf-8"));
        } catch (IOException e) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                }
            }
            return false;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    return false;
                }
            }
            throw th;
        }
        try {
            fileOutputStream.close();
            return true;
        } catch (IOException e4) {
            return false;
        }
    }

    private int getStoredCount() {
        // Counts every entry in the file, whatever its value type.
        return this.context.getSharedPreferences(PREF_NAME, 0).getAll().size();
    }

    private void clearAll() {
        synchronized (this) {
            SharedPreferences.Editor edit = this.context.getSharedPreferences(PREF_NAME, 0).edit();
            edit.clear();
            edit.commit();
        }
    }

    public final List<CrashRecord> loadAll() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(PREF_NAME, 0);
        List<CrashRecord> arrayList = new ArrayList<>();
        Map all;
        synchronized (this) {
            all = sharedPreferences.getAll();
        }
        for (Object obj : all.values()) {
            // Entries that are not strings, or that CrashRecord.fromString cannot parse, are
            // skipped, so one bad entry does not stop the rest from loading.
            if (obj instanceof String) {
                try {
                    arrayList.add(CrashRecord.fromString((String) obj));
                } catch (Exception e) {
                }
            }
        }
        return arrayList;
    }

    public final void save(CrashRecord crashRecord) {
        synchronized (this) {
            SharedPreferences.Editor edit = this.context.getSharedPreferences(PREF_NAME, 0).edit();
            // Saving a record again under the same id overwrites its earlier entry instead of
            // adding a second one.
            edit.putString(crashRecord.getId().toString(), crashRecord.toJsonString());
            // commit writes synchronously, so the record is stored before the crash handler passes
            // control on.
            edit.commit();
        }
    }

    public final void remove(CrashRecord crashRecord) {
        synchronized (this) {
            SharedPreferences.Editor edit = this.context.getSharedPreferences(PREF_NAME, 0).edit();
            edit.remove(crashRecord.getId().toString());
            edit.commit();
        }
    }
}
