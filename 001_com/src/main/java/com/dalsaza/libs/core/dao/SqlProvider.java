package com.dalsaza.libs.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsaza.libs.core.comm.utils.GsonHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Key-value stores in SQLite: selectTable names the table, getProvider the owner (e.g. a user id)
 * whose rows the provider reads and writes. Values are always bound as parameters.
 */
public class SqlProvider extends BaseProvider {
    private static final String DB_NAME = "core_sql_provider.db";
    private static final String DEFAULT_OWNER = "default";
    private static DbHelper dbHelper;
    private static Context dbContext;
    private String table = "default_table";

    /** Chooses the table; names are reduced to letters, digits and '_'. */
    public SqlProvider selectTable(String tableName) {
        String safeName = tableName == null ? "" : tableName.replaceAll("[^A-Za-z0-9_]", "_");
        this.table = "t_" + safeName;
        return this;
    }

    @Override
    public Provider getProvider(Context context) {
        return getProvider(context, DEFAULT_OWNER);
    }

    @Override
    public Provider getProvider(Context context, String owner) {
        final SQLiteDatabase db = db(context);
        final String tableName = table;
        final String ownerKey = owner == null ? DEFAULT_OWNER : owner;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (owner TEXT NOT NULL, k TEXT NOT NULL, v TEXT, PRIMARY KEY(owner, k))");
        return new Provider() {
            @Override
            public void putCache(String key, Object value) {
                if (value == null) {
                    deleteCache(key);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put("owner", ownerKey);
                values.put("k", String.valueOf(key));
                values.put("v", toText(value));
                db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }

            @Override
            public String getCache(String key) {
                if (key == null) {
                    Map<String, String> all = new HashMap<>();
                    Cursor c = db.query(tableName, new String[]{"k", "v"}, "owner = ?", new String[]{ownerKey}, null, null, null);
                    try {
                        while (c.moveToNext()) all.put(c.getString(0), c.getString(1));
                    } finally {
                        c.close();
                    }
                    return GsonHelper.build().toJson(all);
                }
                Cursor c = db.query(tableName, new String[]{"v"}, "owner = ? AND k = ?", new String[]{ownerKey, key}, null, null, null);
                try {
                    return c.moveToFirst() ? c.getString(0) : null;
                } finally {
                    c.close();
                }
            }

            @Override
            public <T> T getCache(String key, Class<T> clazz) {
                return fromText(getCache(key), clazz);
            }

            @Override
            public Object getCache(String key, Type type) {
                return BaseProvider.<Object>fromText(getCache(key), type);
            }

            @Override
            public void deleteCache(String key) {
                db.delete(tableName, "owner = ? AND k = ?", new String[]{ownerKey, String.valueOf(key)});
            }
        };
    }

    private static synchronized SQLiteDatabase db(Context context) {
        Context app = context.getApplicationContext();
        if (dbHelper == null || dbContext != app) {
            dbHelper = new DbHelper(app);
            dbContext = app;
        }
        return dbHelper.getWritableDatabase();
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
