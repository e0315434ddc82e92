package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the web-app engine's module base: a module lives on a web view, and mContext is
 * that web view's Context, the Activity.
 */
public class UZModule {
	protected Context mContext;

	public UZModule(UZWebView webView) {
		mContext = webView.getContext();
	}
}
