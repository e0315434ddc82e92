/*
 * Copies the packageName and adInfo columns of the cursor's current row into the given info. A
 * missing column throws.
 */
package com.ralnevio.v4.download;

import android.database.Cursor;

import com.ralnevio.data.DownloadCompleteInfo;

public class DownloadCompleteMapper {

	public void fill(Cursor cursor, DownloadCompleteInfo info) {
		info.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("packageName")));
		info.setAdInfo(cursor.getString(cursor.getColumnIndexOrThrow("adInfo")));
	}
}
