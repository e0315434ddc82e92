/*
 * Gives DAO subclasses table operations on DownloadManager's shared database. newQuery names the
 * table, the subclass fills in the selection and its arguments, and query, update or delete runs
 * it. DownloadManager.init must have run first.
 */
package com.ralnevio.v4.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Runs a DAO's queries on DownloadManager's database.
 */
public class BaseDao {

	public static class SqlQuery {
		final String table;
		public String selection;
		public String[] selectionArgs;

		SqlQuery(String table) {
			this.table = table;
		}
	}

	protected SqlQuery newQuery(String table) {
		return new SqlQuery(table);
	}

	protected Cursor query(SqlQuery query) {
		// A null column list selects every column. The caller owns the returned cursor and must
		// close it.
		return database().query(query.table, null, query.selection, query.selectionArgs, null, null, null);
	}

	protected int update(SqlQuery query, ContentValues values) {
		return database().update(query.table, values, query.selection, query.selectionArgs);
	}

	protected void delete(SqlQuery query) {
		database().delete(query.table, query.selection, query.selectionArgs);
	}

	private SQLiteDatabase database() {
		return DownloadManager.getInstance().getDatabase();
	}
}
