/*
 * The host's part, which Android does on a device and Robolectric only records: a connected
 * network, mounted external storage, a device id and the install-time permissions of a target-19
 * app; the alarm that falls due; the services the app starts, created, started, and destroyed once
 * they stop themselves; and AsyncTask work, run one task at a time as Android's default executor
 * does, counted so that the host knows when all is done. Used by the start (AppStart) and the tests.
 */
package com.example.zplayhtunitydemo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AppHost {

	public static final String DEVICE_ID = "860000000000001";
	private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

	public final Application app = RuntimeEnvironment.getApplication();
	private final AtomicInteger pendingBackgroundTasks = new AtomicInteger();
	private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	private int startId;

	public AppHost() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			pendingBackgroundTasks.incrementAndGet();
			BACKGROUND.execute(() -> {
				try {
					task.run();
				} finally {
					pendingBackgroundTasks.decrementAndGet();
				}
			});
		});
	}

	/** The time of the alarm the app has set. */
	public long alarmTime() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime;
	}

	/** Sends the set alarm's intent, as Android does once its time has come. */
	public void fireAlarm() throws PendingIntent.CanceledException {
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
	}

	/** A service the app started, started as Android would: created once, then each start delivered to it. */
	@SuppressWarnings("unchecked")
	public <T extends Service> T startService(Intent intent) throws ClassNotFoundException {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> controller = running.get(name);
		if (controller == null) {
			controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
			running.put(name, controller);
		}
		return (T) controller.withIntent(intent).startCommand(0, ++startId).get();
	}

	/** Runs the main looper, the services the app starts and its background work until all is done. */
	public void runUntilIdle() throws Exception {
		boolean busy = true;
		while (busy) {
			busy = pendingBackgroundTasks.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true) {
				startService(intent);
			}
			for (Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext();) {
				ServiceController<? extends Service> controller = it.next();
				if (shadowOf(controller.get()).isStoppedBySelf()) {
					it.remove();
					controller.destroy();
					busy = true;
				}
			}
			if (busy) {
				Thread.sleep(20);
			}
		}
	}
}
