/*
 * Opens the SDK's SQLite database at version 1, whose onCreate makes download_complete_t with
 * packageName and adInfo text columns. init opens the database at once, so the table exists before
 * any DAO runs. getDatabase hands back the same helper's writable handle, and release closes it.
 */
package com.ralnevio.v4.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the SDK's SQLite database, which the DAOs of this package work on.
 */
public class DownloadManager {
	private static DownloadManager instance;

	private SQLiteOpenHelper helper;

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void init(Context context) {
		helper = new SQLiteOpenHelper(context, "ralnevio_sdk.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE download_complete_t (packageName TEXT, adInfo TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		helper.getWritableDatabase();
	}

	SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	public void release() {
		helper.close();
	}
}
