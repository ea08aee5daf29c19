/*
 * Opens the app's local SQLite file, creates its four tables the first time the file is made, and
 * offers small helpers that run caller-supplied SQL or delete rows from the table named at
 * construction. insert and query open and close their own connection on every call. del and dForm
 * reuse the db field, reopening it when it is null or closed, and close() releases only that
 * field.
 */
package com.veltavio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Every DBHelper instance opens this same file; the tableName argument only selects which
	 * table del works on.
	 */
	private static final String DB_NAME = "mynfc.db";
	// 用户信息表
	private static final String CREATE_USER_INFO = " create table if not exists user_info (_id integer primary key autoincrement,userUid text COLLATE NOCASE,comUserID text,userName text)";
	// 巡检信息表
	private static final String CREATE_JCINFO = " create table  if not exists jcInfo (_id integer primary key autoincrement,jcid text,userId text,userName text,comUserID text,itemID text,startCheckTime text,area,text,positionName text,checkPositionTime text,positionChild text,childStatus text,childImgUrl text,imgName text,checkTime text,handleStatus text,checkType text)";

	// 巡检点初始化表
	private static final String CREATE_INITPOSITION = " create table if not exists initposition (_id integer primary key autoincrement,area text,positionName text,itemID text,positionChild text,childStatus text,contentType text,positionId text COLLATE NOCASE)";
	// 重检表
	private static final String CREATE_RE_CHECK = " create table if not exists re_check (_id integer primary key autoincrement,area text,troubleId text,positionName text, positionChild text,childStatus text,checkTime text,reCheckNum text)";

	private SQLiteDatabase db;
	private String tableName;

	public DBHelper(Context context, String tableName) {
		// Schema version 1; because onUpgrade is empty, raising this number would run no migration
		// and leave the existing tables as they are.
		super(context, DB_NAME, null, 1);
		this.tableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Keeps the creating connection so that del, dForm and close can use it without opening
		// another one first.
		this.db = db;
		// Each statement uses if not exists, so running them against a file that already has these
		// tables leaves the tables and their rows untouched.
		db.execSQL(CREATE_JCINFO);
		db.execSQL(CREATE_USER_INFO);
		db.execSQL(CREATE_INITPOSITION);
		db.execSQL(CREATE_RE_CHECK);
	}

	public void insert(String sql, String[] strArray) {
		SQLiteDatabase db = getWritableDatabase();
		// strArray supplies the values for the ? placeholders in sql, in order; any statement that
		// returns no rows can be passed, not only inserts.
		db.execSQL(sql, strArray);
		db.close();
	}

	public String query(String sql, String[] strArray) {
		String result = "";
		SQLiteDatabase db = getReadableDatabase();
		// strArray binds the ? placeholders of sql; the cursor is stepped through to the end, but
		// no column is read into result.
		Cursor c = db.rawQuery(sql, strArray);
		int cc = c.getCount();
		System.out.println("cc:" + cc);

		while (c.moveToNext()) {
		}
		c.close();
		db.close();

		return result;
	}

	public void del(int id) {
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		// Deletes at most one row, matched on its autoincrement key, from the constructor's table,
		// and leaves the connection open for later calls.
		db.delete(tableName, "_id=?", new String[] { String.valueOf(id) });
	}

	@Override
	public void close() {
		// Only the connection held in db is closed here; those opened by insert and query are
		// closed before their methods return.
		if (db != null) {
			db.close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void dForm() {
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		// Empties jcInfo whatever tableName this instance was given.
		db.execSQL("Delete From jcInfo");
	}

}
