package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the web-app engine's web view, which hosts the scripts that call modules.
 */
public class UZWebView extends WebView {

	public UZWebView(Context context) {
		super(context);
	}
}
