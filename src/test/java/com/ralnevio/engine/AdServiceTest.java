/*
 * Checks AdService's lifecycle with a client Messenger that records what each message it receives
 * carries. It covers the stored identity, attaching and detaching clients, and forwarding messages
 * while dropping dead clients. It also covers the interval pop-dialog with autoRestart on, off or
 * unset, the restart broadcast, teardown, and DownloadCompleteDao's row operations.
 */
package com.ralnevio.engine;

import static android.os.Looper.getMainLooper;
import static com.ralnevio.engine.AdConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import com.ralnevio.v4.adview.AdViewManager;
import com.ralnevio.v4.adview.IntervalAdViewTask;
import com.ralnevio.v4.config.ConfigKey;
import com.ralnevio.v4.config.ConfigManager;
import com.ralnevio.v4.download.DownloadCompleteDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled on the main looper, so it only changes while a test idles the looper.
	 */
	private final List<Integer> received = new ArrayList<Integer>();
	private final Messenger client = new Messenger(new Handler(getMainLooper(), msg -> received.add(msg.what)));
	private ServiceController<AdService> controller;
	private AdService service;

	private void start(String autoRestart) throws Exception {
		ConfigManager.init(app, "YOUR_CONFIG_KEY");
		// A null autoRestart leaves the key unset, which tests the default.
		if (autoRestart != null) {
			ConfigManager.set(CONFIG_SECTION, KEY_AUTO_RESTART, autoRestart);
		}
		ConfigManager.set(CONFIG_SECTION, KEY_REQUEST_INTERVAL, "1000");
		controller = Robolectric.buildService(AdService.class).create();
		service = controller.get();
		send(AdService.MSG_ATTACH_SERVICE);
	}

	private void send(int what) throws Exception {
		Message msg = Message.obtain(null, what);
		msg.replyTo = client;
		new Messenger(service.onBind(new Intent())).send(msg);
		// Idling lets the service handle the message before the test's assertions run.
		shadowOf(getMainLooper()).idle();
	}

	private void destroy() {
		controller.destroy();
		controller = null;
	}

	@After
	public void tearDown() {
		// A test that already destroyed the service leaves controller null, so tearDown destroys
		// only a live one.
		if (controller != null) {
			destroy();
		}
	}

	@Test
	public void startKeepsTheIdentityAndListensForRestart() throws Exception {
		start("true");
		assertEquals("com.ralnevio.AdService", ConfigManager.getString(CONFIG_SECTION, ConfigKey.appIdentifier, null));
		assertEquals("5.3.1", ConfigManager.getString(CONFIG_SECTION, ConfigKey.appVersion, null));
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ACTION_RESTART)));
	}

	@Test
	public void attachAddsTheClient() throws Exception {
		start(null);
		assertEquals(List.of(client), service.mClients);
	}

	@Test
	public void passesMessagesOnAndDropsClientsThatAreGone() throws Exception {
		start(null);
		// A binder that throws DeadObjectException on every transaction acts like a client whose
		// process has died.
		service.mClients.add(new Messenger(new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws DeadObjectException {
				throw new DeadObjectException();
			}
		}));
		service.handler.sendEmptyMessage(AdService.MSG_UPDATE_PROGRESS);
		service.handler.sendEmptyMessage(AdService.MSG_SHOW_POP_DIALOG);
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of(AdService.MSG_UPDATE_PROGRESS, AdService.MSG_SHOW_POP_DIALOG), received);
		// Only the live client receives both messages and remains in mClients.
		assertEquals(List.of(client), service.mClients);
	}

	@Test
	public void autoRestartSendsOnePopDialogPerInterval() throws Exception {
		start("true");
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		// Idling 2.5 s at a 1 s interval runs the task at 1 s and 2 s, which gives two messages.
		assertEquals(List.of(AdService.MSG_SHOW_POP_DIALOG, AdService.MSG_SHOW_POP_DIALOG), received);
	}

	@Test
	public void noPopDialogWithAutoRestartUnsetOrOff() throws Exception {
		start(null);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		// The first service is destroyed before a second starts with autoRestart set to false.
		destroy();
		start("false");
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(received.isEmpty());
	}

	@Test
	public void removingATaskNeverAddedLeavesTheRegisteredOne() throws Exception {
		start("true");
		// The handler cancels by token identity, so a new task object removes nothing and the
		// registered task still fires once in 1.5 s.
		AdViewManager.getInstance(app).remove(new IntervalAdViewTask(app));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(1, received.size());
	}

	@Test
	public void restartBroadcastStartsTheServiceWhichAnnouncesIt() throws Exception {
		start(null);
		app.sendBroadcast(new Intent(ACTION_RESTART));
		shadowOf(getMainLooper()).idle();
		Intent restart = shadowOf(app).getNextStartedService();
		assertTrue(restart.getBooleanExtra("restart_by_me", false));
		controller.withIntent(restart).startCommand(0, 1);
		// Index 0 is the RESTART broadcast itself, and index 1 is the service's announcement.
		assertEquals(ACTION_SERVICE_RESTARTED, shadowOf(app).getBroadcastIntents().get(1).getAction());
	}

	@Test
	public void detachRepliesAndStops() throws Exception {
		start(null);
		send(AdService.MSG_DETACH_SERVICE);
		// The detach reply carries the code 1000.
		assertEquals(List.of(1000), received);
		assertTrue(service.mClients.isEmpty());
		// No broadcast was sent earlier in this test, so the stop announcement is at index 0.
		assertEquals(ACTION_SERVICE_STOPPED, shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void destroyStopsTheTaskAndTheReceiver() throws Exception {
		start("true");
		destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
		// After destroy the task posts no more messages, and the restart receiver is unregistered.
		assertTrue(received.isEmpty());
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ACTION_RESTART)));
	}

	@Test
	public void downloadCompleteDaoUpdatesQueriesAndDeletesByPackageName() throws Exception {
		start(null);
		AdServiceExample.insert(app, "com.example.one", "com.example.two");
		DownloadCompleteDao dao = new DownloadCompleteDao();
		assertEquals(1, dao.updateAdInfo("com.example.one", "info"));
		// An update that matches no row returns 0.
		assertEquals(0, dao.updateAdInfo("com.example.none", "info"));
		assertEquals("info", dao.queryByPackageName("com.example.one").getAdInfo());
		assertNull(dao.queryByPackageName("com.example.none"));
		assertNull(dao.queryByPackageName(""));
		// A null package name must not throw.
		dao.deleteByPackageName(null);
		dao.deleteByPackageName("com.example.two");
		try (Cursor cursor = dao.queryAll()) {
			// Only com.example.one remains.
			assertEquals(1, cursor.getCount());
		}
	}
}
