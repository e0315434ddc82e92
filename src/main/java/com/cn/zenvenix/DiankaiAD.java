/*
 * Fetches one ad from the ad server on a background thread, downloads its picture, and then, on
 * the main thread, adds it to the Activity's content view as an AdView. The AdView is either a
 * banner along the bottom or a centred interstitial, and a click on it opens the ad's address. The
 * shared instance holds the hide time, which is checked before each request. It also holds the
 * last request built, which StartReport reuses to sign reports, so getAD must run before any
 * StartReport.
 */
package com.cn.zenvenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.meldarix.eventdemo.DiankaiD;
import com.cn.zenvenix.model.AD_REQUEST;
import com.cn.zenvenix.model.AD_RES;
import com.cn.zenvenix.model.AL;
import com.google.gson.Gson;
import com.lidroid.dksdkxutils.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests ads from the ad server, shows them on the Activity and reports installs.
 */
public class DiankaiAD {
	private static final String TAG = "DiankaiAD";

	/**
	 * Address of the ad server, set by the host app before the first request.
	 */
	public static String serverUrl = "";
	/**
	 * Path of the report requests.
	 */
	public static final String url_d = "/report";
	public static final String type_d = url_d;
	/**
	 * The ad last shown.
	 */
	public static AL al;

	private static DiankaiAD instance;

	/**
	 * Views may only be touched on the main thread, so the background request posts show through
	 * this handler.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Epoch milliseconds. The default 0 lies in the past, so ads are never hidden until
	 * setHideDate is called with a later time.
	 */
	private long hideDate = 0;
	/**
	 * Replaced on each getAD and read by StartReport, so it stays null until the first getAD.
	 */
	AD_REQUEST request;

	public static synchronized DiankaiAD getInstance() {
		if (instance == null) {
			instance = new DiankaiAD();
		}
		return instance;
	}

	public void setHideDate(long hideDate) {
		this.hideDate = hideDate;
	}

	/**
	 * Type "1" is a banner along the bottom, height pixels high; type "2" an interstitial in the
	 * centre. The request goes out off the main thread, the ad shows on it.
	 */
	public void getAD(final Context context, final String type, final String height) {
		if (System.currentTimeMillis() < hideDate) {
			Log.i(TAG, "ads hidden until " + hideDate);
			return;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Type "1" takes the banner key and any other type takes the interstitial key. The screen
		// size and the ANDROID_ID go in alongside the app key and the package name.
		final AD_REQUEST adRequest = new AD_REQUEST("1".equals(type) ? DiankaiD.DIANKAI_BANNER_KEY
				: DiankaiD.DIANKAI_INTAD_KEY, type, Build.MODEL, Build.BRAND, "android", Build.VERSION.RELEASE,
				String.valueOf(metrics.widthPixels), String.valueOf(metrics.heightPixels), "", "", "", "", "", "", "",
				"", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "",
				DiankaiD.DIANKAI_APP_KEY, "", "", context.getPackageName(), "");
		request = adRequest;
		new Thread(() -> {
			try {
				AD_RES res = new Gson().fromJson(fetch(serverUrl, adRequest.getParams()), AD_RES.class);
				// An empty body makes Gson return null, and a missing or empty ad list shows
				// nothing. When there are several ads, only the first is used.
				if (res == null || res.getAl() == null || res.getAl().isEmpty()) {
					Log.i(TAG, "no ad");
					return;
				}
				final AL ad = res.getAl().get(0);
				final Bitmap picture;
				// The picture is fetched here as well, so show does no network work on the main
				// thread.
				try (InputStream in = new URL(ad.getPi()).openStream()) {
					picture = BitmapFactory.decodeStream(in);
				}
				// context must be an Activity, since show adds the ad to its content view.
				mainHandler.post(() -> show((Activity) context, type, height, ad, picture));
			} catch (Exception e) {
				Log.w(TAG, "ad request failed", e);
			}
		}).start();
	}

	private void show(final Activity activity, String type, String height, final AL ad, Bitmap picture) {
		// Recorded before the view is built, so al is the ad added last even when several ads are
		// on screen.
		al = ad;
		AdView adView = new AdView(activity);
		ImageView image = new ImageView(activity);
		image.setImageBitmap(picture);
		FrameLayout.LayoutParams params;
		if ("1".equals(type)) {
			int pixels;
			try {
				// A height of "150" gives a 150-pixel banner. An empty or non-numeric height falls
				// back to WRAP_CONTENT.
				pixels = Integer.parseInt(height);
			} catch (NumberFormatException e) {
				pixels = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			// FIT_XY stretches the picture to fill the full width and the given height.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			adView.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels));
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels, Gravity.BOTTOM);
		} else {
			adView.addView(image);
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		}
		adView.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getCu()))));
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView, params);
	}

	public void removeAD(Context context) {
		ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
		// Walking backwards keeps the indices of the children not yet visited unchanged as views
		// are removed.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			if (content.getChildAt(i) instanceof AdView) {
				content.removeViewAt(i);
			}
		}
	}

	/**
	 * Reports al to the server, signed with the request of the last getAD.
	 */
	public void StartReport(String requestType, AL al) {
		// request must already have been set by getAD. The address is built here on the calling
		// thread, from al and the type passed to getParams.
		final String address = serverUrl + requestType + request.getParams(al, requestType);
		new Thread(() -> {
			try {
				fetch(address, null);
			} catch (IOException e) {
				Log.w(TAG, "report failed", e);
			}
		}).start();
	}

	/**
	 * A GET, or a POST of params when there are any; returns the reply's body.
	 */
	private static String fetch(String address, RequestParams params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		// Each wait is capped at 5 s, so a silent server fails the call with an IOException
		// instead of holding the thread.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		if (params != null) {
			params.writeTo(connection);
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
