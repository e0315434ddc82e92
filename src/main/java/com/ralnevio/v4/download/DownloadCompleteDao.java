/*
 * Reads, updates and deletes rows of download_complete_t keyed by packageName. It uses the query
 * helpers from BaseDao and a mapper that turns a cursor row into DownloadCompleteInfo.
 */
package com.ralnevio.v4.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralnevio.data.DownloadCompleteInfo;

public class DownloadCompleteDao extends BaseDao {   
    private DownloadCompleteMapper mapper = new DownloadCompleteMapper();

    public int updateAdInfo(String packageName, String adInfo) {
        ContentValues values = new ContentValues();
        values.put("adInfo", adInfo);

        SqlQuery update = this.newQuery("download_complete_t");
        update.selection = String.format("%s = ? ", "packageName");
        update.selectionArgs = new String[] { packageName };

        // Returns what BaseDao.update reports; a package with no row changes nothing.
        return this.update(update, values);
    }
    
    public DownloadCompleteInfo queryByPackageName(String packageName) {
        DownloadCompleteInfo download = null;

        // A null or empty name returns null without querying.
        if (!TextUtils.isEmpty(packageName)) {
            SqlQuery query = this.newQuery("download_complete_t");

            query.selection = String.format("%s = ? ", "packageName");
            query.selectionArgs = new String[] { packageName };

            Cursor cursor = this.query(query);

            if (cursor != null) {
                // No rows also gives null; when several rows match, only the first is read.
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    download = new DownloadCompleteInfo();

                    try {
                        cursor.moveToFirst();
                        mapper.fill(cursor, download);
                    } finally {
                        // finally closes the cursor even if filling it fails.
                        cursor.close();
                    }
                }
            }
        }

        return download;
    }

    public Cursor queryAll() {
        Cursor cursor = this.query(this.newQuery("download_complete_t"));
        
        if (cursor != null) {
        	System.out.println("queryDataForClient: "+cursor.getCount());
        }
        // The cursor may be null; the caller owns the returned cursor and must close it.
        return cursor;
    }

    public void deleteByPackageName(String packageName) {
        // Only null is skipped; unlike queryByPackageName, an empty name still runs the delete.
        if (packageName != null) {
            SqlQuery delete = newQuery("download_complete_t");
            delete.selection = String.format("%s = ? ", "packageName");
            delete.selectionArgs = new String[] { packageName };
            delete(delete);
        }
    }
}
