package com.dalsaza.libs.core.comm.logwatch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsaza.libs.core.comm.logwatch.InfoBean;
import com.dalsaza.libs.core.comm.logwatch.MyWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug log store: messages by category, newest first; inserting refreshes the log window.
 */
public class DAO {
    private static final String TABLE = "log_info";
    private final Context context;
    private final SQLiteOpenHelper helper;

    public DAO(Context context) {
        this.context = context.getApplicationContext();
        helper = new SQLiteOpenHelper(this.context, "core_logwatch.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, classes_name TEXT, classes_content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insert(String classesName, String content) {
        ContentValues values = new ContentValues();
        values.put("classes_name", classesName);
        values.put("classes_content", content);
        helper.getWritableDatabase().insert(TABLE, null, values);
        MyWindowManager.getInstance(context).refresh();
    }

    /** The newest messages, at most limit. */
    public List<InfoBean> query(int limit) {
        List<InfoBean> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"classes_name", "classes_content"}, null, null, null, null,
                "_id DESC", String.valueOf(limit));
        try {
            while (c.moveToNext()) {
                InfoBean bean = new InfoBean();
                bean.setClassesName(c.getString(0));
                bean.setClassesContent(c.getString(1));
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
