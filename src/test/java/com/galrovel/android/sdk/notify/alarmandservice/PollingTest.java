/*
 * Robolectric tests of the polling cycle. GalrovelNotifier.startWork schedules the alarm and
 * starts ReportService, and firing the alarm runs a poll against the local push server. Each
 * result is stored through SPValueHandler as last polling time, status and failure count, and
 * these decide when the next alarm fires. A success sets it eight hours after the last polling
 * time, and each failure moves on to the next PollingRetry.DELAYS entry. poll collects the
 * notifier's callback strings in callbacks.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.zplayhtunitydemo.AppHost;
import com.example.zplayhtunitydemo.AppTestBase;
import com.galrovel.android.sdk.notify.GalrovelNotifier;
import com.galrovel.android.sdk.notify.a.PollingRetry;
import com.galrovel.android.sdk.notify.uils.Encrypter;
import com.galrovel.android.sdk.notify.uils.SDHandler;
import com.galrovel.android.sdk.notify.uils.SPValueHandler;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PollingTest extends AppTestBase {

	private static final long EIGHT_HOURS = 8 * 60 * 60 * 1000L;
	private final List<String> callbacks = new ArrayList<String>();

	private void poll() throws Exception {
		GalrovelNotifier.startWork(host.app, callbacks::add);
		host.fireAlarm();
		host.runUntilIdle();
	}

	@Test
	public void firstLaunchWaitsEightHoursAndALaterOnePollsAtOnce() {
		long before = System.currentTimeMillis();
		GalrovelNotifier.startWork(host.app, null);
		assertTrue(host.alarmTime() >= before + EIGHT_HOURS);
		assertEquals(ReportService.class.getName(), nextStartedService());

		// The second launch sets the alarm at exactly eight hours after the epoch. That time is
		// long past, so AlarmManager fires it at once.
		GalrovelNotifier.startWork(host.app, null);
		assertEquals(EIGHT_HOURS, host.alarmTime());
		assertEquals(ReportService.class.getName(), nextStartedService());
	}

	@Test
	public void alarmResetsPastTheLastRetryOrForATimeAhead() {
		long past = System.currentTimeMillis() - 1000;
		// The failure count is DELAYS.length + 1, one more than the schedule covers. The alarm is
		// set for the stored time itself, one second ago, and the count and status are reset.
		SPValueHandler.setLastPollingData(host.app, past, false, PollingRetry.DELAYS.length + 1);
		PollingAlarmSender.sendAlarm(host.app);
		assertEquals(past, host.alarmTime());
		assertEquals(0, SPValueHandler.getPollingFailedNum(host.app));
		assertTrue(SPValueHandler.getLastPollingStatus(host.app));

		long before = System.currentTimeMillis();
		// The stored time is eight hours ahead, with one failure. Used as is, the alarm would land
		// five minutes past before + 8h, beyond the upper bound checked below, so the alarm is
		// instead measured from the current time.
		SPValueHandler.setLastPollingData(host.app, before + EIGHT_HOURS, false, 1);
		PollingAlarmSender.sendAlarm(host.app);
		assertTrue(host.alarmTime() >= before + EIGHT_HOURS && host.alarmTime() <= System.currentTimeMillis() + EIGHT_HOURS);
	}

	@Test
	public void pollShowsEachMessageByTypeAndPollsAgainInEightHours() throws Exception {
		// Message 6 carries a URL that cannot be parsed, and only its notification is missing
		// afterwards. Message 5, with a bare IP-and-port URL, is still shown.
		startServer(message("1", "0", "", "1"), message("2", "1", APK_URL, "0"), message("3", "3", APK_URL, "0"),
				message("4", "2", "https://push.example/news?id=4", "0"), message("5", "4", "http://10.0.0.1:8080/x", "0"),
				message("6", "2", "not a url", "0"));
		poll();

		Map<String, String> params = server.polls.get(0);
		assertEquals("g1001_1.0", params.get("gameID"));
		assertEquals("demo", params.get("channelID"));
		assertEquals(AppHost.DEVICE_ID, params.get("imei"));
		assertEquals(Arrays.asList("0"), callbacks);
		assertTrue(notification("1", 1) != null && notification("2", 2) != null && notification("3", 2) != null
				&& notification("4", 6) != null && notification("5", 6) != null);
		assertNull(notification("6", 6));
		// The icon is saved in the img folder under the Base64 of its URL, and the download
		// offer's saved intent passes that same path as iconPath.
		assertTrue(new File(SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/img/", Encrypter.BASE64Encoder(ICON_URL.getBytes())).isFile());
		Intent offer = shadowOf(notification("2", 2).contentIntent).getSavedIntent();
		assertTrue(offer.getBundleExtra("data").getString("iconPath").endsWith(Encrypter.BASE64Encoder(ICON_URL.getBytes())));

		assertTrue(SPValueHandler.getLastPollingStatus(host.app));
		assertEquals(SPValueHandler.getLastPollingTime(host.app) + EIGHT_HOURS, host.alarmTime());
	}

	@Test
	public void answerWithoutDataStillEndsThePollAndPollsAgainInEightHours() throws Exception {
		startServer();
		poll();
		// An answer without a data array still counts as a successful poll, and a second callback
		// string follows "0".
		assertEquals(Arrays.asList("0", "service callback not have data[]"), callbacks);
		assertTrue(SPValueHandler.getLastPollingStatus(host.app));
		assertEquals(SPValueHandler.getLastPollingTime(host.app) + EIGHT_HOURS, host.alarmTime());
	}

	@Test
	public void failedPollsCountUpAndRetryAfterTheirDelays() throws Exception {
		// No server is started, so the poll fails and the callback receives "data = null".
		poll();
		assertEquals(Arrays.asList("data = null"), callbacks);
		assertFalse(SPValueHandler.getLastPollingStatus(host.app));
		assertEquals(1, SPValueHandler.getPollingFailedNum(host.app));
		assertEquals(SPValueHandler.getLastPollingTime(host.app) + PollingRetry.DELAYS[0], host.alarmTime());

		// The second failure moves on to DELAYS[1], thirty minutes after the last polling time.
		host.fireAlarm();
		host.runUntilIdle();
		assertEquals(2, SPValueHandler.getPollingFailedNum(host.app));
		assertEquals(SPValueHandler.getLastPollingTime(host.app) + PollingRetry.DELAYS[1], host.alarmTime());
	}
}
