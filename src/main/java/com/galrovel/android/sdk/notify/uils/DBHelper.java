/*
 * Stores event rows and file/package rows in a two-table SQLite database behind static methods, so
 * callers never hold a helper object. Every access first builds one shared helper on demand and
 * then runs under one static lock. Reads copy each row into a map from column name to string
 * value. Two methods group several single-row writes into one transaction so that they succeed or
 * fail together.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";

	private static final String DB_NAME = "com.galrovel.android.sdk.notify.db";
	private static final String TB_EVENTS = "events";
	private static final String TB_FILE_AND_NOTIFICATIONS = "file_and_notifications";
	private static final int VER = 2;

	/**
	 * Shared monitor for all database access. Java monitors are reentrant, so a method holding it
	 * can call other locking methods of this class without deadlock.
	 */
	private static final byte lock[] = { 1 };

	/**
	 * Built from whichever context reaches buildInstance first and reused for every later call.
	 */
	private static DBHelper instance;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Example: keys {"id","pkg"} gives "id=? and pkg=? and ", and deleting the trailing "and "
	 * leaves "id=? pkg=? " joined as "id=? and pkg=? ". An empty array makes the delete start at
	 * -4 and throw StringIndexOutOfBoundsException.
	 */
	private static String buildClause(String[] keys) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < keys.length; i++)
			sb.append(keys[i] + "=? and ");
		sb.delete(sb.length() - "and ".length(), sb.length());
		return sb.toString();
	}

	/**
	 * values must be at least as long as keys, or indexing throws ArrayIndexOutOfBoundsException.
	 */
	private static ContentValues buildContentValues(String[] keys,
			String[] values) {
		ContentValues ret = new ContentValues();
		for (int i = 0; i < keys.length; i++)
			ret.put(keys[i], values[i]);
		return ret;
	}

	/**
	 * The check is not synchronized itself; every caller runs it while holding lock.
	 */
	private static void buildInstance(Context context) {
		if (instance == null)
			instance = new DBHelper(context, DB_NAME, null, VER);
	}

	/**
	 * The lock is taken per delete, not for the whole loop, so rows inserted between the query and
	 * the deletes may survive.
	 */
	public static void clearEventTable(Context context) {
		List<Map<String, String>> events = queryEventTable(context);
		for (Map<String, String> map : events) {
			removeItemFromEventTable(context, map.get("id"));
		}
	}

	private static void closeCursor(Cursor cur) {
		if (cur != null)
			cur.close();
	}

	private static void del(Context context, String table, String[] keys,
			String[] values) {
		synchronized (lock) {
			buildInstance(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			db.delete(table, buildClause(keys), values);
		}
	}

	private static void doCreateTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TB_EVENTS + " (id INTEGER,event TEXT(50))");
		db.execSQL("CREATE TABLE " + TB_FILE_AND_NOTIFICATIONS + " (id INTEGER,file TEXT(50),pkg TEXT(50))");
	}

	private static void doInsert(Context context, String table,
			ContentValues values) {
		synchronized (lock) {
			buildInstance(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			db.insert(table, null, values);
		}
	}

	/**
	 * Must be called under lock, and the caller must close the returned cursor.
	 */
	private static Cursor doQuery(Context context, String table) {
		buildInstance(context);
		SQLiteDatabase db = instance.getReadableDatabase();
		return db.query(table, null, null, null, null, null, null);
	}

	public static void insertItemIntoEventTable(Context context, String id,
			String event) {
		ContentValues args = buildContentValues(new String[] { "id",
				"event" }, new String[] { id, event });
		doInsert(context, TB_EVENTS, args);
	}

	public static void insertItemIntoFileAndNotificationTable(
			Context context, String id, String file, String pkg) {
		ContentValues args = buildContentValues(new String[] { "id", "file", "pkg" }, new String[] { id, file, pkg });
		doInsert(context, TB_FILE_AND_NOTIFICATIONS, args);
	}

	/**
	 * The nested inserts use the same cached writable database, so they join this transaction. Any
	 * exception leaves it unmarked, and endTransaction then rolls back every insert from the list.
	 */
	public static void insertListItemIntoEventTable(Context context, List<Map<String, String>> list) {
		synchronized (lock) {
			buildInstance(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			db.beginTransaction();
			try {
				for (Map<String, String> map : list) {
					insertItemIntoEventTable(context, map.get("id"), map.get("event"));
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Reentrant locking keeps the read and the deletes in one critical section. queryEventTable
	 * has already built instance before it is used here.
	 */
	public static List<Map<String, String>> queryAndClearEventsTable(Context context) {
		synchronized (lock) {
			List<Map<String, String>> events = queryEventTable(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			db.beginTransaction();
			try {
				for (Map<String, String> map : events) {
					removeItemFromEventTable(context, map.get("id"));
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				// The deletes are rolled back, so an empty list stops the caller handling rows
				// that are still stored.
				events.clear();
			} finally {
				db.endTransaction();
			}
			return events;
		}
	}

	public static List<Map<String, String>> queryEventTable(Context context) {
		return queryTable(context, TB_EVENTS);
	}

	public static List<Map<String, String>> queryFileAndNotificationTable(Context context) {
		return queryTable(context, TB_FILE_AND_NOTIFICATIONS);
	}

	private static List<Map<String, String>> queryTable(Context context, String table) {
		synchronized (lock) {
			Cursor cur = doQuery(context, table);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			int size = cur.getCount();
			String keys[] = cur.getColumnNames();
			for (int i = 0; i < size; i++) {
				cur.moveToPosition(i);
				Map<String, String> row = new HashMap<String, String>();
				// Every column is read as a string, so the INTEGER id comes back as text.
				for (int j = 0; j < keys.length; j++)
					row.put(keys[j], cur.getString(j));

				list.add(row);
			}

			closeCursor(cur);
			return list;
		}
	}

	/**
	 * Deletes every row with this id, so duplicate ids all go at once.
	 */
	public static void removeItemFromEventTable(Context context, String id) {
		del(context, TB_EVENTS, new String[] { "id" },
				new String[] { id });
	}

	public static void removeItemFromFileAndNotificationTable(
			Context context, String id) {
		del(context, TB_FILE_AND_NOTIFICATIONS,
				new String[] { "id" }, new String[] { id });
	}

	/**
	 * A fresh install at VER 2 creates both tables here and never runs onUpgrade.
	 */
	public void onCreate(SQLiteDatabase db) {
		doCreateTable(db);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 当数据库版本需要更新时，构建相应方法
		if (newVersion == 2) {
			LogUtils.v(TAG, "数据库需要进行升级：[oldVersion:" + oldVersion + ",newVersion:" + newVersion + "]");
			db.execSQL("CREATE TABLE " + TB_FILE_AND_NOTIFICATIONS + " (id INTEGER,file TEXT(50),pkg TEXT(50))");
		}
	}

}
