/*
 * Robolectric tests of event reporting and of the package and connectivity broadcasts.
 * Reporter.report sends the event table's rows to the local push server and empties the table, or
 * stores the rows again when the send fails. A connectivity broadcast starts ReportService, and it
 * resets polling only when the stored net-change time is at least four hours old. A package-added
 * broadcast for a pushed apk deletes the file, removes its notification and table row, and opens
 * the installed app.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.example.zplayhtunitydemo.AppHost;
import com.example.zplayhtunitydemo.AppTestBase;
import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.NotificationBuilder;
import com.galrovel.android.sdk.notify.uils.Reporter;
import com.galrovel.android.sdk.notify.uils.SPValueHandler;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class ReportAndTriggerTest extends AppTestBase {

	private static final long FOUR_HOURS = 4 * 60 * 60 * 1000L;

	private void storeEvents() {
		DBHelper.insertItemIntoEventTable(host.app, "21", "clickMsg");
		DBHelper.insertItemIntoEventTable(host.app, "22", "downFailed");
	}

	/**
	 * Robolectric queues the broadcast on the main looper, so the looper is idled to deliver it
	 * before the asserts run.
	 */
	private void broadcast(Intent intent) {
		host.app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportSendsTheStoredEvents() throws Exception {
		startServer();
		storeEvents();
		Reporter.report(host.app);
		host.runUntilIdle();

		String device = "g1001_1.0 " + AppHost.DEVICE_ID + " ";
		assertEquals(Arrays.asList(device + "clickMsg-21", device + "downFailed-22"), server.events);
		assertTrue(DBHelper.queryEventTable(host.app).isEmpty());
	}

	@Test
	public void failedReportStoresTheEventsAgain() throws Exception {
		// Without a started server the send fails, and both rows are stored again in their
		// original order.
		storeEvents();
		Reporter.report(host.app);
		host.runUntilIdle();

		assertEquals("[{id=21, event=clickMsg}, {id=22, event=downFailed}]",
				DBHelper.queryEventTable(host.app).toString());
	}

	@Test
	public void connectivityReportsAndResetsPollingAtMostEveryFourHours() {
		long now = System.currentTimeMillis();
		SPValueHandler.setLastPollingData(host.app, now, false, 2);
		// The last net-change time is one minute short of four hours ago. The broadcast still
		// starts reporting, but the failure count stays at 2.
		SPValueHandler.setLastNetChangeAndPollingTime(host.app, now - FOUR_HOURS + 60000);
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(ReportService.class.getName(), nextStartedService());
		assertEquals(2, SPValueHandler.getPollingFailedNum(host.app));

		// Exactly four hours is enough: the count resets to 0, the net-change time moves up to
		// now, and the alarm lands at eight hours after the epoch.
		SPValueHandler.setLastNetChangeAndPollingTime(host.app, now - FOUR_HOURS);
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(0, SPValueHandler.getPollingFailedNum(host.app));
		assertTrue(SPValueHandler.getLastNetChangePollingTime(host.app) >= now);
		assertEquals(8 * 60 * 60 * 1000L, host.alarmTime());
	}

	@Test
	public void packageAddedDeletesThePushedApkAndStartsTheApp() throws Exception {
		String pkg = "com.example.pushedgame";
		PackageInfo installed = new PackageInfo();
		installed.packageName = pkg;
		// The pushed package gets a launcher activity so that it can be opened by its launch
		// intent once installed.
		shadowOf(host.app.getPackageManager()).installPackage(installed);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		File apk = File.createTempFile("pushed", ".apk");
		// Links message 23 to a real temporary file so that its deletion can be checked.
		DBHelper.insertItemIntoFileAndNotificationTable(host.app, "23", apk.getPath(), pkg);
		NotificationBuilder.createDownloadCompleteNotification(host.app, message("23", "1", APK_URL, "1"));

		// Robolectric registers manifest receivers by action alone, so an intent with data misses
		// them: delivered here as Android does through the manifest's "package" filter.
		new StuffTrigger().onReceive(host.app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		host.runUntilIdle();

		assertFalse(apk.exists());
		assertNull(notification("23", 5));
		assertTrue(DBHelper.queryFileAndNotificationTable(host.app).isEmpty());
		// The app is opened through its launcher activity.
		assertEquals(main, shadowOf(host.app).getNextStartedActivity().getComponent());
	}
}
