/*
 * The start, not a test: runs the app under Robolectric as Android and a Unity game would, against
 * the push server replacement (stubs/) serving stubs/pushqueue.json and the files the build puts in
 * target/pushfiles. The README's start command runs it.
 */
package com.example.zplayhtunitydemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.example.pushserver.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;

/**
 * The Robolectric runner lets this JUnit method run the app inside a simulated Android.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Every call names this game object as the receiver of its answers.
	 */
	private static final String GAME_OBJECT = "GameManager";

	@Test
	public void start() throws Exception {
		// The server must be running before the app polls; the finally block stops it even when a
		// step throws, which frees port 443.
		PushServer server = new PushServer(new File("stubs/pushqueue.json"), new File("target/pushfiles"));
		server.start();
		try {
			AppHost host = new AppHost();
			// setup() takes the launch activity through create, start and resume, and the next
			// line shows which activity it then started.
			Activity activity = Robolectric.buildActivity(MainActivity.class,
					host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName())).setup().get();
			System.out.println("MainActivity started " + shadowOf(activity).getNextStartedActivity().getComponent());

			MainActivity.GalrovelPushInit(activity, GAME_OBJECT);
			MainActivity.GalrovelHTInit(activity, "1", GAME_OBJECT);
			// These calls follow GalrovelHTInit because the HT stub answers -1 to any call made
			// before its init.
			MainActivity.GalrovelHTShowRecommend(activity, "1", GAME_OBJECT);
			MainActivity.GalrovelHTGetRewards(activity, GAME_OBJECT);
			MainActivity.GalrovelHTGetTaskList(activity, GAME_OBJECT);
			MainActivity.GalrovelHTReportingTasks(activity, "task-1", GAME_OBJECT);
			// Waits for the main looper, the started services and the AsyncTask work to finish, so
			// the polling alarm exists before it is read.
			host.runUntilIdle();

			System.out.println("polling alarm set for " + new Date(host.alarmTime())
					+ "; delivered as Android does once that time has passed");
			// The alarm is fired at once instead of waiting for its time, and the second run lets
			// the poll and its notifications complete.
			host.fireAlarm();
			host.runUntilIdle();

			NotificationManager notificationManager = (NotificationManager) host.app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			for (StatusBarNotification posted : shadowOf(notificationManager).getActiveNotifications()) {
				System.out.println("notification tag=" + posted.getTag() + " id=" + posted.getId() + " ticker="
						+ posted.getNotification().tickerText);
			}
			// The polling step sets a new alarm, so this time differs from the one printed
			// earlier.
			System.out.println("next polling alarm set for " + new Date(host.alarmTime()));
		} finally {
			server.stop();
		}
	}
}
