/*
 * Plays the host app's part in running AdService under Robolectric. It stores the restart and
 * interval settings, binds and attaches a client Messenger, and lets the interval run. It then
 * sends the restart broadcast and works on download_complete_t through DownloadCompleteDao.
 * Finally it detaches and destroys the service, printing what it sees at each step.
 */
package com.ralnevio.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.ralnevio.v4.config.ConfigManager;
import com.ralnevio.v4.download.DownloadCompleteDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The start of AdService: does the host app's part, run with mvn -B test -Dtest=AdServiceExample.
 */
@RunWith(RobolectricTestRunner.class)
public class AdServiceExample {

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		// ConfigManager.init has to come before set, since the preferences stay null until it
		// runs.
		ConfigManager.init(app, "YOUR_CONFIG_KEY");
		ConfigManager.set(AdConstants.CONFIG_SECTION, AdConstants.KEY_AUTO_RESTART, "true");
		// With a 1000 ms interval, idling 2.5 s below gives pop-dialog messages at 1 s and 2 s.
		ConfigManager.set(AdConstants.CONFIG_SECTION, AdConstants.KEY_REQUEST_INTERVAL, "1000");

		ServiceController<AdService> controller = Robolectric.buildService(AdService.class).create();
		AdService service = controller.get();
		// The binder from onBind is wrapped in a Messenger that delivers messages to the service.
		Messenger messenger = new Messenger(service.onBind(new Intent(app, AdService.class)));
		List<Integer> received = new ArrayList<Integer>();
		Messenger client = new Messenger(new Handler(Looper.getMainLooper(), msg -> received.add(msg.what)));
		send(messenger, AdService.MSG_ATTACH_SERVICE, client);
		System.out.println("clients attached: " + service.mClients.size());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		System.out.println("pop-dialog messages after 2.5 s at a 1 s interval: " + received);

		app.sendBroadcast(new Intent(AdConstants.ACTION_RESTART));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver starts the service with an intent carrying restart_by_me=true, which is
		// then handed to onStartCommand.
		Intent restart = shadowOf(app).getNextStartedService();
		System.out.println("restart intent: " + restart + " restart_by_me=" + restart.getBooleanExtra("restart_by_me", false));
		controller.withIntent(restart).startCommand(0, 2);
		// Broadcast 0 is the RESTART sent above, so index 1 is the one the service sent back.
		System.out.println("broadcast: " + shadowOf(app).getBroadcastIntents().get(1).getAction());

		insert(app, "com.example.one", "com.example.two");
		DownloadCompleteDao dao = new DownloadCompleteDao();
		System.out.println("updateAdInfo(com.example.one): " + dao.updateAdInfo("com.example.one", "{\"id\":7}") + " row(s)");
		System.out.println("queryByPackageName(com.example.one): " + dao.queryByPackageName("com.example.one"));
		// An empty package name matches no row, so this prints null.
		System.out.println("queryByPackageName(\"\"), a mistake: " + dao.queryByPackageName(""));
		printAll(dao);
		dao.deleteByPackageName("com.example.two");
		System.out.println("after deleteByPackageName(com.example.two):");
		printAll(dao);

		received.clear();
		send(messenger, AdService.MSG_DETACH_SERVICE, client);
		// Detaching replies with code 1000 and removes the client.
		System.out.println("reply code: " + received + ", clients: " + service.mClients.size());
		// The stop announcement follows the two restart broadcasts, at index 2.
		System.out.println("broadcast: " + shadowOf(app).getBroadcastIntents().get(2).getAction());
		System.out.println("stopped itself: " + shadowOf(service).isStoppedBySelf());
		controller.destroy();
		System.out.println("destroyed");
	}

	/**
	 * Adds rows as a download would; the SDK itself has no insert call.
	 */
	static void insert(Application app, String... packageNames) {
		// Opens the same file that DownloadManager creates, so its DAOs see these rows. Each row's
		// adInfo starts as "{}".
		SQLiteDatabase db = app.openOrCreateDatabase("ralnevio_sdk.db", 0, null);
		for (String name : packageNames) {
			ContentValues row = new ContentValues();
			row.put("packageName", name);
			row.put("adInfo", "{}");
			db.insert("download_complete_t", null, row);
		}
		db.close();
	}

	private static void printAll(DownloadCompleteDao dao) {
		try (Cursor cursor = dao.queryAll()) {
			while (cursor.moveToNext()) {
				// Column 0 is packageName and column 1 is adInfo, in the table's creation order.
				System.out.println("queryAll row: " + cursor.getString(0) + " " + cursor.getString(1));
			}
		}
	}

	private static void send(Messenger messenger, int what, Messenger replyTo) {
		Message msg = Message.obtain(null, what);
		msg.replyTo = replyTo;
		try {
			messenger.send(msg);
		} catch (android.os.RemoteException e) {
			throw new IllegalStateException(e);
		}
		// Idling runs the service's handler, so the message is handled before send returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
