/*
 * Holds one row of download_complete_t, filled by DownloadCompleteMapper. Both fields start empty,
 * but the mapper may set them to null from a NULL column.
 */
package com.ralnevio.data;

/**
 * A row of download_complete_t.
 */
public class DownloadCompleteInfo {
	String packageName = "";
	String adInfo = "";

	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getAdInfo() {
		return adInfo;
	}
	public void setAdInfo(String adInfo) {
		this.adInfo = adInfo;
	}
	@Override
	public String toString() {
		return "DownloadCompleteInfo [packageName=" + packageName + ", adInfo=" + adInfo + "]";
	}
}
