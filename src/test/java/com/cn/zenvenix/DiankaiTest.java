/*
 * Checks DiankaiAD through the module against a fresh AdServer for each test. It covers the keys
 * and signature in each request, banner and interstitial layout, the hide date, removal, clicks
 * and install reports. It also checks that an empty answer or a failed request shows nothing.
 */
package com.cn.zenvenix;

import static com.cn.zenvenix.DiankaiExample.adViews;
import static com.cn.zenvenix.DiankaiExample.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import adserver.AdServer;

import com.cn.meldarix.eventdemo.DiankaiD;
import com.cn.zenvenix.model.AD_REQUEST;
import com.cn.zenvenix.model.AL;
import com.cn.zenvenix.tools.MD5Util;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DiankaiTest {
	private AdServer server;
	private Activity activity;
	private DiankaiD module;

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		DiankaiAD.serverUrl = server.address();
		// al is static and outlives a test, so it is cleared to let the last test tell that no ad
		// was shown.
		DiankaiAD.al = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		module = new DiankaiD(new UZWebView(activity));
		register("app-key");
		// A hide date of 0 lies in the past, so a hide date left by an earlier test no longer
		// holds ads back.
		hideUntil(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void register(String appKey) throws Exception {
		module.jsmethod_registerKey(new UZModuleContext("{'DIANKAI_APP_KEY':'" + appKey
				+ "','DIANKAI_BANNER_KEY':'banner-key','DIANKAI_INTAD_KEY':'int-key'}"));
	}

	private void hideUntil(long time) throws Exception {
		module.jsmethod_setHideDate(new UZModuleContext("{'hideDate':" + time + "}"));
	}

	private View banner() throws Exception {
		module.jsmethod_getBannerAD(new UZModuleContext("{'height':150}"));
		await(() -> adViews(activity).size() == 1);
		return adViews(activity).get(0);
	}

	private static int[] pictureSize(View adView) {
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) ((AdView) adView).getChildAt(0)).getDrawable();
		return new int[] { picture.getBitmap().getWidth(), picture.getBitmap().getHeight() };
	}

	@Test
	public void requestCarriesTheRegisteredKeys() throws Exception {
		banner();
		// The first request is the ad POST to "/", carrying the banner key, type 1 and the app
		// key.
		assertTrue(server.requests.get(0).matches("POST / .*as=banner-key&at=1&.*ap=app-key&.*"));
	}

	@Test
	public void bannerShowsAlongTheBottomAtTheGivenHeight() throws Exception {
		View banner = banner();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(Gravity.BOTTOM, params.gravity);
		assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(150, params.height);
		// 640x100 is the served picture's own size. FIT_XY stretches how the bitmap is drawn, not
		// the bitmap itself.
		assertArrayEquals(new int[] { 640, 100 }, pictureSize(banner));
	}

	@Test
	public void interstitialShowsInTheCentre() throws Exception {
		module.jsmethod_getIntAD(new UZModuleContext("{}"));
		await(() -> adViews(activity).size() == 1);
		View ad = adViews(activity).get(0);
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
		// The interstitial request carries the int key with type 2.
		assertArrayEquals(new int[] { 300, 250 }, pictureSize(ad));
		assertTrue(server.requests.get(0).contains("as=int-key&at=2&"));
	}

	@Test
	public void hideDateHoldsAdsBackUntilItHasPassed() throws Exception {
		hideUntil(System.currentTimeMillis() + 60000);
		module.jsmethod_getBannerAD(new UZModuleContext("{'height':150}"));
		// No request is started while ads are hidden, so a short wait and an idle loop are enough
		// to show that nothing happened.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.requests.isEmpty());
		assertTrue(adViews(activity).isEmpty());
		// A hide date one millisecond in the past is enough to let ads through again.
		hideUntil(System.currentTimeMillis() - 1);
		banner();
	}

	@Test
	public void removeADRemovesTheAdsShown() throws Exception {
		banner();
		module.jsmethod_getIntAD(new UZModuleContext("{}"));
		await(() -> adViews(activity).size() == 2);
		module.jsmethod_removeAD(new UZModuleContext("{}"));
		// removeAD runs on the calling thread, so the views are gone without waiting.
		assertTrue(adViews(activity).isEmpty());
	}

	@Test
	public void clickOpensTheAdsAddress() throws Exception {
		banner().performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse(DiankaiAD.al.getCu()), opened.getData());
	}

	@Test
	public void installOfTheAdsPackageIsReported() throws Exception {
		// A model containing & and = checks that report values are escaped, since the dn parameter
		// below must read it back whole.
		ShadowBuild.setModel("Model 1&x=2");
		banner();
		AppReceiver receiver = new AppReceiver();
		// An install of an unrelated package must send nothing.
		receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + DiankaiAD.al.getPn())));
		// The three requests are the ad POST, the picture download and the one report. The pause
		// that follows shows that the other package added no fourth.
		await(() -> server.requests.size() == 3);
		Thread.sleep(300);
		AL al = DiankaiAD.al;
		String token = DiankaiAD.getInstance().request.getMd5String(al, DiankaiAD.url_d);
		assertEquals(3, server.requests.size());
		// The report is a GET under url_d with type=3 and a token from getMd5String(al, url_d).
		assertTrue(server.requests.get(2).matches("GET /report/\\?id=banner-key&ic=1&.*&type=3&token=" + token + " "));
		assertEquals("Model 1&x=2", Uri.parse(server.requests.get(2).split(" ")[1]).getQueryParameter("dn"));
	}

	@Test
	public void requestsAreSigned() throws Exception {
		// The MD5 of "abc" in lower and upper case pins the hex format of getMD5Str.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5Str("abc", false));
		assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.getMD5Str("abc", true));
		banner();
		AD_REQUEST request = DiankaiAD.getInstance().request;
		// The request token is the upper-case MD5 of the lower-case MD5 of getTokenSource.
		assertEquals(MD5Util.getMD5Str(MD5Util.getMD5Str(request.getTokenSource(), false), true), request.getToken());
		assertTrue(server.requests.get(0).endsWith("&token=" + request.getToken()));
		AL al = DiankaiAD.al;
		String other = request.getParams(al, "/other");
		// Only url_d adds the type to the parameters and to the signed string, so the two tokens
		// differ.
		assertFalse(other.contains("&type="));
		assertTrue(other.endsWith("&token=" + request.getMd5String(al, "/other")));
		assertNotEquals(request.getMd5String(al, "/other"), request.getMd5String(al, DiankaiAD.url_d));
	}

	@Test
	public void nothingShowsForAnEmptyAdListOrAServerThatDoesNotAnswer() throws Exception {
		// With an empty app key the server answers, but with no ad to show.
		register("");
		module.jsmethod_getBannerAD(new UZModuleContext("{'height':150}"));
		await(() -> !server.requests.isEmpty());
		// Nothing listens on port 1 here, so the interstitial request fails and the failure is
		// only logged.
		DiankaiAD.serverUrl = "http://127.0.0.1:1";
		register("app-key");
		module.jsmethod_getIntAD(new UZModuleContext("{}"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), adViews(activity));
		// al stays null because show never ran.
		assertNull(DiankaiAD.al);
	}
}
