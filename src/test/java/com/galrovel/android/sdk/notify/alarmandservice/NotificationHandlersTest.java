/*
 * Robolectric tests that build each kind of push notification, then fire its content or delete
 * PendingIntent as a tap or a dismissal would. Each test checks the effects: rows in the event
 * table, services and activities started, notifications left or cancelled, files downloaded and
 * events reported to the local push server. tap replays the intent saved in the PendingIntent
 * through host.startService and returns the result, which the dismiss test casts to the handler
 * service. The download tests run pending background work with host.runUntilIdle before they look
 * at results.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zplayhtunitydemo.AppHost;
import com.example.zplayhtunitydemo.AppTestBase;
import com.example.zplayhtunitydemo.MainActivity;
import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.Encrypter;
import com.galrovel.android.sdk.notify.uils.IdentifierGetter;
import com.galrovel.android.sdk.notify.uils.NotificationBuilder;
import com.galrovel.android.sdk.notify.uils.SDHandler;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NotificationHandlersTest extends AppTestBase {

	private Object tap(PendingIntent pendingIntent) throws Exception {
		return host.startService(shadowOf(pendingIntent).getSavedIntent());
	}

	/**
	 * Inflates the notification's RemoteViews into a throwaway FrameLayout so a view can be found
	 * by its resource name, which IdentifierGetter resolves at run time.
	 */
	private View viewOf(Notification notification, String id) {
		return notification.contentView.apply(host.app, new FrameLayout(host.app))
				.findViewById(IdentifierGetter.getIDIdentifier(host.app, id));
	}

	private List<?> events() {
		return DBHelper.queryEventTable(host.app);
	}

	/**
	 * Expected location of a downloaded apk: the apk folder under the SD root, with the Base64 of
	 * the URL's bytes as the file name.
	 */
	private static File apkFile(String url) {
		return new File(SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/apk/", Encrypter.BASE64Encoder(url.getBytes()));
	}

	@Test
	public void textTapRecordsReportsLaunchesAndCancelsWhenAsked() throws Exception {
		NotificationBuilder.createTextNotification(host.app, message("7", "0", "", "1"));
		NotificationBuilder.createTextNotification(host.app, message("8", "0", "", "0"));
		// Message 7 was built with a last argument of "1" and message 8 with "0". Only 7's
		// notification is gone after its tap, while both taps record clickMsg.
		tap(notification("7", 1).contentIntent);
		tap(notification("8", 1).contentIntent);

		assertEquals("[{id=7, event=clickMsg}, {id=8, event=clickMsg}]", events().toString());
		assertEquals(ReportService.class.getName(), nextStartedService());
		Intent launch = shadowOf(host.app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// The launch comes from a service context, where starting an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(notification("7", 1));
		assertNotNull(notification("8", 1));
	}

	@Test
	public void textDismissOnlyStopsItsHandler() throws Exception {
		NotificationBuilder.createTextNotification(host.app, message("7", "0", "", "1"));
		MsgNotificationDeleteHandler handler = (MsgNotificationDeleteHandler) tap(notification("7", 1).deleteIntent);
		assertTrue(shadowOf(handler).isStoppedBySelf());
		assertTrue(events().isEmpty());
	}

	@Test
	public void browserTapRecordsAndOpensTheUrl() throws Exception {
		NotificationBuilder.createBrowserNotification(host.app, message("9", "2", "https://push.example/news", "1"));
		host.runUntilIdle();
		tap(notification("9", 6).contentIntent);

		assertEquals("[{id=9, event=clickMsg}]", events().toString());
		Intent view = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://push.example/news"), view.getData());
		assertNull(notification("9", 6));
	}

	@Test
	public void downloadCompleteTapInstallsTheApk() throws Exception {
		NotificationBuilder.createDownloadCompleteNotification(host.app, message("10", "1", APK_URL, "1"));
		assertEquals("title 10", ((TextView) viewOf(notification("10", 5), "galrovel_notification_title")).getText());
		tap(notification("10", 5).contentIntent);

		Intent install = shadowOf(host.app).getNextStartedActivity();
		// The installer is reached through the file's Uri together with the package-archive MIME
		// type, and both must be set.
		assertEquals(Uri.fromFile(apkFile(APK_URL)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void downloadOfferDismissRecordsDownFailed() throws Exception {
		NotificationBuilder.createDownloadNotification(host.app, message("11", "1", APK_URL, "0"));
		host.runUntilIdle();
		// Dismissing the download offer counts as a failed download: it stores downFailed and
		// starts ReportService to send it.
		tap(notification("11", 2).deleteIntent);

		assertEquals("[{id=11, event=downFailed}]", events().toString());
		assertEquals(ReportService.class.getName(), nextStartedService());
	}

	@Test
	public void downloadOfferTapDownloadsRecordsAndInstalls() throws Exception {
		startServer();
		NotificationBuilder.createDownloadNotification(host.app, message("12", "1", APK_URL, "0"));
		host.runUntilIdle();
		tap(notification("12", 2).contentIntent);
		// The downloading notification is captured before the run, because the finished download
		// cancels it, as the null check below shows.
		Notification downloading = notification("12", 3);
		host.runUntilIdle();

		// Reading the captured object after the run shows 100, so the download updated that same
		// notification instance.
		assertEquals(100, ((ProgressBar) viewOf(downloading, "galrovel_notification_progressbar")).getProgress());
		assertNull(notification("12", 3));
		// A byte-for-byte comparison also catches a download that stopped early.
		assertArrayEquals(Files.readAllBytes(new File("target/pushfiles/game.apk").toPath()),
				Files.readAllBytes(apkFile(APK_URL).toPath()));
		assertEquals(Arrays.asList("g1001_1.0 " + AppHost.DEVICE_ID + " downSuccess-12"), server.events);
		Map<?, ?> row = (Map<?, ?>) DBHelper.queryFileAndNotificationTable(host.app).get(0);
		// The file table links the package name taken from the apk to the stored path. The
		// complete notification shows the apk's label ("Pushed Game") instead of the message
		// title, unlike the "title 10" case above.
		assertEquals("com.example.pushedgame", row.get("pkg"));
		assertEquals(apkFile(APK_URL).getPath(), row.get("file"));
		assertEquals("Pushed Game", ((TextView) viewOf(notification("12", 5), "galrovel_notification_title")).getText());
		assertEquals(Uri.fromFile(apkFile(APK_URL)), shadowOf(host.app).getNextStartedActivity().getData());
	}

	@Test
	public void failedDownloadPostsTheRetryNotification() throws Exception {
		startServer();
		String missing = "https://push.example/files/missing.apk";
		NotificationBuilder.createDownloadNotification(host.app, message("13", "1", missing, "0"));
		host.runUntilIdle();
		tap(notification("13", 2).contentIntent);
		host.runUntilIdle();

		// A missing file leads to the notification with second argument 4 and no complete
		// notification. No downSuccess event reaches the server.
		assertEquals("下载失败，点击重试", notification("13", 4).tickerText);
		assertNull(notification("13", 5));
		assertTrue(server.events.isEmpty());
	}
}
