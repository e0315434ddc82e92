/*
 * Exposes ad calls to the app's JavaScript. Each jsmethod_ method reads its arguments from the
 * module context and hands off to the shared DiankaiAD instance. registerKey only writes three
 * static key fields shared across the process, and the other methods here do not read them.
 */
package com.cn.meldarix.eventdemo;

import android.util.Log;

import com.cn.zenvenix.DiankaiAD;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class DiankaiD extends UZModule{

	public DiankaiD(UZWebView webView) {
		super(webView);
	}
	
	/**
	 * Static, so every module instance shares one set of keys; they stay empty until registerKey
	 * runs.
	 */
	public static String DIANKAI_APP_KEY = "";
	public static String DIANKAI_BANNER_KEY = "";
	public static String DIANKAI_INTAD_KEY = "";
	
	@UzJavascriptMethod
	public void jsmethod_registerKey(UZModuleContext moduleContext) {
		DIANKAI_APP_KEY = moduleContext.optString("DIANKAI_APP_KEY");
		DIANKAI_BANNER_KEY = moduleContext.optString("DIANKAI_BANNER_KEY");
		DIANKAI_INTAD_KEY = moduleContext.optString("DIANKAI_INTAD_KEY");
		Log.i("test", "register ok");
	}
	
	
	@UzJavascriptMethod
	public void jsmethod_getIntAD(UZModuleContext moduleContext) {
		// Requests type "2" with no height, where getBannerAD requests type "1" with a height.
		DiankaiAD.getInstance().getAD(mContext, "2",null);
		Log.i("test", "getAD2ok");
	}
	
	
	@UzJavascriptMethod
	public void jsmethod_setHideDate(UZModuleContext moduleContext) {
		DiankaiAD.getInstance().setHideDate(moduleContext.optLong("hideDate"));
		Log.i("test", "getAD2ok");
	}
	
	
	@UzJavascriptMethod
	public void jsmethod_getBannerAD(UZModuleContext moduleContext) {
		// The height goes on as the raw string and is not parsed.
		String height= moduleContext.optString("height");
		DiankaiAD.getInstance().getAD(mContext, "1",height);
		Log.i("test", "getAD1ok");
	}
	
	
	@UzJavascriptMethod
	public void jsmethod_removeAD(UZModuleContext moduleContext) {
		DiankaiAD.getInstance().removeAD(mContext);
	}
}
