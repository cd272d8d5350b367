package com.renrovel.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DBUtil {
	
	/**
	 * Each name gets its own database file, "<name>.db", opened in private mode;
	 * Constant.setContext must have been called first or this throws NullPointerException.
	 */
	public static SQLiteDatabase getSQLiteDatabase(String tableName){
		String dbName =   tableName + ".db";
		return Constant.getContext().openOrCreateDatabase(dbName,Context.MODE_PRIVATE,null);
	}
	
	/**
	 * 检测时候已创建数据表，如没有创建
	 * @param tableName
	 * @param sql
	 */
	public static void createTable(String tableName, String sql ){ 
		SQLiteDatabase db =  getSQLiteDatabase(tableName);
		// db is always a SQLiteDatabase here, so the else branch that routes through the
		// instrumentation wrapper is the one taken.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		// The handle is closed after every call, so each operation opens the file again.
		db.close();
	}
	
	
	/**
	 * 新增
	 * @param tableName
	 * @param sql
	 * @param bindArgs
	 */
	public static void insert(String tableName,String sql,Object[] bindArgs){
		SQLiteDatabase db =  getSQLiteDatabase(tableName);
		db.execSQL(sql,bindArgs);
		db.close();
	}
	
	
	/**
	 * 修改
	 * @param tableName
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	public static void update(String tableName,String table,ContentValues values,String whereClause,String[] whereArgs){
		SQLiteDatabase db =  getSQLiteDatabase(tableName);
		if (!(db instanceof SQLiteDatabase)) {
			db.update(table,values,whereClause,whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
		}
		db.close();
	}
	
	
	/**
	 * 查询
	 * @param tableName
	 * @param sql
	 * @param selectionArgs
	 * @return
	 */
	public static List select(String tableName,String sql,String[] selectionArgs){
		// Every column is read as a string, and each row becomes a List of those values in column
		// order; an empty result gives an empty list. The cursor is closed before the
		// database.
		SQLiteDatabase db =  getSQLiteDatabase(tableName);   
		Cursor c;
		if (!(db instanceof SQLiteDatabase)) {
			c = db.rawQuery(sql, selectionArgs);
		} else {
			c = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		}
		List list = new ArrayList();
		while (c.moveToNext()) {
			List row = new ArrayList();									
			int columnCount = c.getColumnCount();	
			for (int j = 0; j < columnCount; j++) {					
				row.add(c.getString(j));						
			}
			list.add(row);
		}
		c.close();
		db.close();
		return list;
	}
}
