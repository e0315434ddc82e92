/*
 * Runs as a bound and started Android service. onCreate sets up the ad, download, config, report
 * and status managers, and onDestroy stops them. Clients talk to it through a Messenger: attaching
 * signs a client up for forwarded messages, and detaching replies to that client and stops the
 * service. Config read at startup decides whether an interval ad view task stays registered. A
 * broadcast receiver can start the service again with a restart marker, which onStartCommand
 * announces.
 */
package com.ralnevio.engine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralnevio.report.ReportManager;
import com.ralnevio.util.PBLog;
import com.ralnevio.util.SdkUtils;
import com.ralnevio.v4.adview.AdViewManager;
import com.ralnevio.v4.adview.AdViewTask;
import com.ralnevio.v4.adview.IntervalAdViewTask;
import com.ralnevio.v4.config.ConfigKey;
import com.ralnevio.v4.config.ConfigManager;
import com.ralnevio.v4.download.DownloadManager;
import com.ralnevio.v4.status.StatusTracker;
import com.ralnevio.v4.store.ConfigStore;

import java.util.ArrayList;

public class AdService extends Service {
	/**
	 * Message codes handled by IncomingHandler. Attach and detach come from clients; the negative
	 * update and dialog codes are forwarded to them.
	 */
	public static final int MSG_ATTACH_SERVICE = 0;
	public static final int MSG_DETACH_SERVICE = -1;
	public static final int MSG_UPDATE_PROGRESS = -2;
	public static final int MSG_SHOW_POP_DIALOG = -3;

	AdManager adManager;
    private DownloadManager downloadManager;
	private StatusTracker statusTracker;
	ReportManager reportManager;
	private ConfigStore configStore;
	private AdViewManager adViewManager;
	private AdViewTask adViewTask;
	PackageManager packageManager;
	
	HandlerThread workerThread;
	Handler workerHandler;

	/**
	 * Built at field initialisation, so it takes the looper of the thread creating the service;
	 * the Messenger below wraps it for clients.
	 */
	Handler handler = new IncomingHandler(this);
	
	private final Messenger messenger = new Messenger(handler);
	/**
	 * Not checked for duplicates, so a client that attaches twice gets each forwarded message
	 * twice and is still listed after one detach.
	 */
	ArrayList<Messenger> mClients = new ArrayList<Messenger>();
	
	/**
	 * Stays false until initConfig reads the config value.
	 */
	private boolean autoRestart = false;
	private BroadcastReceiver restartReceiver = new RestartReceiver(this);
	
	/**
	 * Must run after adViewManager and adViewTask exist, since updateAdView uses both. When the
	 * interval key is absent it falls back to "60000", passed on as a string.
	 */
	private void initConfig() {
		PBLog.i("initConfigSDK");
		ConfigManager.init(this, "YOUR_CONFIG_KEY");
		ConfigManager.set(AdConstants.CONFIG_SECTION, ConfigKey.appIdentifier, "com.ralnevio.AdService");
		ConfigManager.set(AdConstants.CONFIG_SECTION, ConfigKey.appVersion, "5.3.1");
		String requestInterval = ConfigManager.getString(AdConstants.CONFIG_SECTION, AdConstants.KEY_REQUEST_INTERVAL, "60000");
		// Kept in the field because onDestroy checks it to decide whether adViewTask is still
		// registered.
		autoRestart = ConfigManager.getBoolean(AdConstants.CONFIG_SECTION, AdConstants.KEY_AUTO_RESTART, false);
		updateAdView(requestInterval, autoRestart);
	}

	private void replyAndStop(Message msg) {
		// 1000 is the reply code the detaching client receives before the service stops.
		sendReply(msg, 1000);
		sendBroadcast(new Intent(AdConstants.ACTION_SERVICE_STOPPED));
		stopSelf();
	}

	private void sendReply(Message msg, int what) {
		Message reply = Message.obtain(null, what);
		try {
			// The sender must set msg.replyTo; a missing one throws NullPointerException here,
			// while a dead client only prints the RemoteException.
			msg.replyTo.send(reply);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void updateAdView(String requestInterval, boolean autoRestart) {
		// Both branches remove the current task first. With autoRestart true, a new task carrying
		// the interval replaces the one made in onCreate.
		if (!autoRestart) {
			adViewManager.remove(adViewTask);
		} else {
			adViewManager.remove(adViewTask);
			adViewTask = new IntervalAdViewTask(this);
			adViewTask.setInterval(requestInterval);
			adViewManager.add(adViewTask);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		PBLog.d("CoCoAdSDK-AdService", "onBind");
		// Every bind gets the same Messenger, so all clients share one IncomingHandler.
		return messenger.getBinder();
	}
	
	@Override
	public void onCreate() {
		PBLog.d("CoCoAdSDK-AdService", "onCreate, service package name:" + this.getPackageName());
		super.onCreate();

        downloadManager = DownloadManager.getInstance();
        downloadManager.init(this);

        configStore = ConfigStore.getInstance(this);
		configStore.start();
		
		adManager = AdManager.getInstance(this, handler);
		adManager.start();
		adManager.setConfigStore(configStore);

		reportManager = ReportManager.getInstance(this);
        SdkUtils.init(this, null);

		statusTracker = StatusTracker.getInstance(this); 
		statusTracker.start();

		adViewManager = AdViewManager.getInstance(this);
		adViewTask = new IntervalAdViewTask(this);
		packageManager = this.getPackageManager();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(AdConstants.ACTION_RESTART);
		// Registered here and unregistered in onDestroy; the two must stay paired, or
		// unregisterReceiver throws.
		registerReceiver(restartReceiver, filter);

		// Runs last because it needs adViewManager and adViewTask from the steps above.
		initConfig();
	}

	@Override
	public void onDestroy() {
		PBLog.d("CoCoAdSDK-AdService", "onDestroy");
		super.onDestroy();

		reportManager.stop();
		adManager.stop();
		configStore.stop();
        downloadManager.release();
		statusTracker.stop();
		
		// Removes the task only when initConfig registered one.
		if (autoRestart) {
			adViewManager.remove(adViewTask);
		}
		
		unregisterReceiver(restartReceiver);
		
       	// Does nothing for fields that are still null.
       	releaseWorker();
		ConfigManager.release();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PBLog.d("CoCoAdSDK-AdService", "onStartCommand, service package name:" + this.getPackageName());
		if (intent != null) {
			if (intent.getBooleanExtra("restart_by_me", false)) {
				sendBroadcast(new Intent(AdConstants.ACTION_SERVICE_RESTARTED));
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed, and then the
		// intent is null, which the check above allows for.
		return Service.START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		PBLog.d("CoCoAdSDK-AdService", "onUnbind");
		// Returning true makes the system call onRebind when clients bind again.
		return true;
	}
	
	private boolean isPackageInstalled(String packageName) {
        try {
            // Only the lookup matters; NameNotFoundException means the package is absent.
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    /**
	 * Release worker thread and handler
	 */
    final void releaseWorker() {
    	if (workerHandler != null) {
    		workerHandler.removeCallbacksAndMessages(null);
    		workerHandler = null;
    	}
    	if (workerThread != null) {
    		workerThread.quit();
    		workerThread = null;
    	}
    }

	/**
	 * Handles the clients' messages and passes ads and progress on to every attached client.
	 */
	static class IncomingHandler extends Handler {
		private final AdService service;

		IncomingHandler(AdService service) {
			super(Looper.myLooper());
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ATTACH_SERVICE:
				service.mClients.add(msg.replyTo);
				break;
			case MSG_DETACH_SERVICE:
				service.mClients.remove(msg.replyTo);
				// The client is removed before the reply so that no later forward reaches it;
				// replyAndStop then stops the service for all clients.
				service.replyAndStop(msg);
				break;
			case MSG_SHOW_POP_DIALOG:
			case MSG_UPDATE_PROGRESS:
				// Backwards, so that a client that is gone can be dropped on the way.
				for (int i = service.mClients.size() - 1; i >= 0; i--) {
					try {
						// Message.obtain(msg) makes a copy for each client, since one Message
						// object cannot be sent more than once.
						service.mClients.get(i).send(Message.obtain(msg));
					} catch (RemoteException e) {
						service.mClients.remove(i);
					}
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Starts the service again, marked so that onStartCommand announces the restart.
	 */
	static class RestartReceiver extends BroadcastReceiver {
		private final AdService service;

		RestartReceiver(AdService service) {
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Goes through onStartCommand, which sees the flag and broadcasts the restart.
			service.startService(new Intent(service, AdService.class).putExtra("restart_by_me", true));
		}
	}
}
