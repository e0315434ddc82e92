/*
 * Reacts to package broadcasts. When the newly added package matches the pending ad in
 * DiankaiAD.al, it sets that ad's type to 3 and reports it; removals are only logged.
 */
package com.cn.zenvenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(DiankaiAD.al !=null){
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// substring(8) strips the "package:" prefix of the data string, leaving the bare
				// package name to compare.
				if(DiankaiAD.al.getPn().equals(intent.getDataString().substring(8))){
					Log.i("Test", "---------------"+intent.getDataString().substring(8));
					DiankaiAD.al.setType(3);
					DiankaiAD.getInstance().StartReport(DiankaiAD.type_d,DiankaiAD.al);
				}
			}
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			Log.i("Test", "---------------"+"PACKAGE_REMOVED"+intent.getDataString());
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			Log.i("Test", "---------------"+"PACKAGE_REMOVED"+intent.getDataString());
		}
	}
}
