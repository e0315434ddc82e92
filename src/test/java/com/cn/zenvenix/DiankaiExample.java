/*
 * Walks the ad module through a full session against a local AdServer on a Robolectric Activity.
 * It registers keys, shows two banners and an interstitial, clicks one, reports an install,
 * removes the ads and tries the hide date. After each step it prints the AdViews and the server's
 * requests.
 */
package com.cn.zenvenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import adserver.AdServer;

import com.cn.meldarix.eventdemo.DiankaiD;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the ad SDK: does the engine's and the system's part against the ad-server
 * stand-in, run with mvn -B test -Dtest=DiankaiExample.
 */
@RunWith(RobolectricTestRunner.class)
public class DiankaiExample {

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer();
		// Every request DiankaiAD makes goes to this server from here on.
		DiankaiAD.serverUrl = server.address();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DiankaiD module = new DiankaiD(new UZWebView(activity));

		module.jsmethod_registerKey(new UZModuleContext("{'DIANKAI_APP_KEY':'app-key',"
				+ "'DIANKAI_BANNER_KEY':'banner-key','DIANKAI_INTAD_KEY':'int-key'}"));
		module.jsmethod_getBannerAD(new UZModuleContext("{'height':150}"));
		// An ad appears only after the background request finishes, so each step waits for the
		// AdView count to grow.
		await(() -> adViews(activity).size() == 1);
		print("getBannerAD(150)", activity, server);
		module.jsmethod_getIntAD(new UZModuleContext("{}"));
		await(() -> adViews(activity).size() == 2);
		print("getIntAD", activity, server);
		// An empty height falls back to WRAP_CONTENT, so this banner is sized by its picture
		// rather than at 150 px.
		module.jsmethod_getBannerAD(new UZModuleContext("{'height':''}"));
		await(() -> adViews(activity).size() == 3);
		print("getBannerAD with an empty height, a mistake", activity, server);

		// Index 0 is the first banner, because adViews lists children in the order they were
		// added.
		adViews(activity).get(0).performClick();
		System.out.println("click on the banner opens: " + shadowOf(activity).getNextStartedActivity().getData());

		// DiankaiAD.al is the last ad shown, here the banner with the empty height, so this
		// install is of that ad's package.
		new AppReceiver().onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:"
				+ DiankaiAD.al.getPn())));
		// The report goes out on its own thread, so the example waits until a request containing
		// url_d reaches the server.
		await(() -> server.requests.stream().anyMatch(r -> r.contains(DiankaiAD.url_d)));
		print("PACKAGE_ADDED for " + DiankaiAD.al.getPn(), activity, server);

		module.jsmethod_removeAD(new UZModuleContext("{}"));
		print("removeAD", activity, server);
		// 86400000 ms is one day, so the next getBannerAD returns before sending any request.
		module.jsmethod_setHideDate(new UZModuleContext("{'hideDate':" + (System.currentTimeMillis() + 86400000L) + "}"));
		module.jsmethod_getBannerAD(new UZModuleContext("{'height':150}"));
		// With no ad to wait for, a fixed pause gives any stray request time to show up in the
		// count.
		Thread.sleep(500);
		print("setHideDate(tomorrow), then getBannerAD(150)", activity, server);
		server.stop();
	}

	static List<View> adViews(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		List<View> ads = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdView) {
				ads.add(content.getChildAt(i));
			}
		}
		return ads;
	}

	/**
	 * Runs the main looper, laying out the views, until the condition holds or 5 s have passed.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 100 rounds of 50 ms, 5 s in all. The real sleep lets the request thread
		// progress, and idleFor then runs the show it posted.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static void print(String step, Activity activity, AdServer server) {
		// Idling first lets layout run, so getWidth and getHeight report real sizes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		System.out.println(step + ": " + adViews(activity).size() + " AdView(s)");
		for (View ad : adViews(activity)) {
			ImageView image = (ImageView) ((ViewGroup) ad).getChildAt(0);
			System.out.println("  AdView " + ad.getWidth() + "x" + ad.getHeight() + ", picture "
					+ ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() + "x"
					+ ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		}
		System.out.println("  requests the server got: " + server.requests.size());
		for (String request : server.requests) {
			if (request.contains(DiankaiAD.url_d)) {
				System.out.println("  report: " + request);
			}
		}
	}
}
