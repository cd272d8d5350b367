package com.dalsaza.libs.core.comm.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps download tasks in SQLite (values bound as parameters) and reports state changes to the
 * manager.
 */
public class SqlLiteDownLoadProvider implements DownLoadProvider {
    private static final String TABLE = "download_task";
    private static final String[] COLUMNS = {"id", "url", "save_path", "file_name", "status", "current_size", "total_size"};
    private static SqlLiteDownLoadProvider instance;

    private final DownLoadManager manager;
    private final SQLiteOpenHelper helper;

    private SqlLiteDownLoadProvider(DownLoadManager manager) {
        this.manager = manager;
        this.helper = new SQLiteOpenHelper(manager.getContext(), "core_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, save_path TEXT, file_name TEXT, status INTEGER, current_size INTEGER, total_size INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SqlLiteDownLoadProvider getInstance(DownLoadManager manager) {
        if (instance == null || instance.manager != manager) instance = new SqlLiteDownLoadProvider(manager);
        return instance;
    }

    private static ContentValues values(DownLoadTask task) {
        ContentValues v = new ContentValues();
        v.put("id", task.id);
        v.put("url", task.url);
        v.put("save_path", task.savePath);
        v.put("file_name", task.fileName);
        v.put("status", task.status);
        v.put("current_size", task.currentSize);
        v.put("total_size", task.totalSize);
        return v;
    }

    private static DownLoadTask read(Cursor c) {
        DownLoadTask task = new DownLoadTask();
        task.id = c.getString(0);
        task.url = c.getString(1);
        task.savePath = c.getString(2);
        task.fileName = c.getString(3);
        task.status = c.getInt(4);
        task.currentSize = c.getLong(5);
        task.totalSize = c.getLong(6);
        return task;
    }

    @Override
    public void saveDownLoadTask(DownLoadTask task) {
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values(task), SQLiteDatabase.CONFLICT_REPLACE);
        notifyDownloadStatusChanged(task);
    }

    @Override
    public void updateDownLoadTask(DownLoadTask task) {
        helper.getWritableDatabase().update(TABLE, values(task), "id = ?", new String[]{task.id});
        notifyDownloadStatusChanged(task);
    }

    @Override
    public void deleteDownLoadTask(DownLoadTask task) {
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{task.id});
        notifyDownloadStatusChanged(task);
    }

    @Override
    public DownLoadTask findDownloadTask(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, selection, selectionArgs, groupBy, having, sortOrder);
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public DownLoadTask findDownloadTaskById(String id) {
        return findDownloadTask(COLUMNS, "id = ?", new String[]{id}, null, null, null);
    }

    @Override
    public List<DownLoadTask> getAllDownloadTask() {
        List<DownLoadTask> tasks = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null);
        try {
            while (c.moveToNext()) tasks.add(read(c));
        } finally {
            c.close();
        }
        return tasks;
    }

    @Override
    public void notifyDownloadStatusChanged(DownLoadTask task) {
        manager.notifyStatusChanged(task);
    }
}
