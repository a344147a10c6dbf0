package com.elvavel.zombieville;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 使用Sqlite存放游戏中会使用的集合及启动计数
 */

public class InternalDBAdapter {

	/**
	 * Opening the same database name reuses the stored data; onCreate runs only the first time.
	 */
	private static final String DATABASE_NAME = "zombieville";

	private static final String DATABASE_TABLE0 = "collections";

	private static final String KEY_ROWID = "_id";
	private static final String KEY_COLLECTIONS = "value";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE0 = "create table "
			+ DATABASE_TABLE0 + " (" + KEY_ROWID + " integer primary key autoincrement,"
			+ KEY_COLLECTIONS + " text unique not null);";

	private final Context mCtx;

	private static final int DATABASE_VERSION = 1;

	/**
	 * A new install creates both tables and puts one count row starting at 0.
	 */
	class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DATABASE_CREATE0);
			db.execSQL(DATABASE_CREATE);
			
			ContentValues initialValues1 = new ContentValues();
			initialValues1.put(KEY_COUNT, 0);
			// getCount and countPlus assume exactly this one row exists.
			db.insert(DATABASE_TABLE, null, initialValues1);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		@Override
		public synchronized void close() {

			super.close();
		}

	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public InternalDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the database, creating it if it does not exist yet.
	 * 
	 * @return the writable database
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public SQLiteDatabase open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return mDb;
	}

	public void close() {
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}

	/**
	 * 没匹配，就可以存进去，防重复
	 * 
	 * @param s
	 */
	public void saveCollection(String s) {
		// The value column is unique, so inserting a duplicate fails and the exception is
		// swallowed, leaving the existing row.
		try {

			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_COLLECTIONS, s);
			// Insert it into the database.
			mDb.insert(DATABASE_TABLE0, null, initialValues);

		} catch (Exception e) {

		}

	}

	public void deleteCollection(String iemi) {
		mDb.delete(DATABASE_TABLE0, "value = ?", new String[] { iemi });
	}

	/**
	 * Return a Cursor over the list of all collections in the database
	 * 
	 * @return Cursor over all collections
	 */
	public Cursor getCollections() {
		// The returned cursor is already on its first row and the caller must close it.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE0, new String[] { KEY_ROWID,
				KEY_COLLECTIONS }, null, null, null, null, KEY_ROWID, null);
		mCursor.moveToFirst();
		return mCursor;
	}

	private static final String DATABASE_TABLE = "my_count";
	private static final String KEY_COUNT = "count";

	private static final String DATABASE_CREATE = "create table "
			+ DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key autoincrement,"
			+ KEY_COUNT + " integer unique not null);";

	/**
	 * 计数器+1
	 */
	public void countPlus() {
		// Reads then writes without a transaction; the update has no where clause, so every row in
		// the table gets the new value.
		int mCount = getCount();
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_COUNT, mCount + 1);
		mDb.update(DATABASE_TABLE, initialValues, null, null);
	}
	
	public int getCount() {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_COUNT }, null, null, null, null, KEY_ROWID, null);
		mCursor.moveToFirst();
		// Column 1 is the count, after the row id at index 0.
		int count = mCursor.getInt(1);
		mCursor.close();
		return count;
	}

}
