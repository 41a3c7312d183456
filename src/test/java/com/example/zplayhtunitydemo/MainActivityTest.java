/*
 * Robolectric tests of the launcher activity and its static bridge methods, which answer a named
 * game object through the list in UnityPlayer.messages. The push test starts the local server,
 * fires the polling alarm and checks both callback strings and a single poll. The HT test makes
 * its calls in a fixed order and compares the whole message list, so reordering the calls changes
 * the expected list.
 */
package com.example.zplayhtunitydemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galrovel.android.sdk.notify.alarmandservice.ReportService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

	/**
	 * Builds the activity from the package's own launch intent and runs it through setup, the way
	 * the launcher would start it.
	 */
	private Activity launch() {
		return Robolectric.buildActivity(MainActivity.class,
				host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName())).setup().get();
	}

	@Test
	public void launchStartsUnityPlayer() {
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushInitStartsTheSdkAndPollsReachTheGame() throws Exception {
		startServer();
		MainActivity.GalrovelPushInit(launch(), "Game");
		assertEquals(ReportService.class.getName(), nextStartedService());

		host.fireAlarm();
		host.runUntilIdle();
		assertEquals(Arrays.asList("Game.onNotifierCallBack(0)", "Game.onNotifierCallBack(service callback not have data[])"),
				UnityPlayer.messages);
		assertEquals(1, server.polls.size());
	}

	@Test
	public void htCallsAnswerTheGameUnderTheirOwnNames() {
		Activity activity = launch();
		// This call comes before any init, so it answers -1 with "not initialised".
		MainActivity.GalrovelHTGetRewards(activity, "Game");
		MainActivity.GalrovelHTInit(activity, "1", "Game");
		MainActivity.GalrovelHTInit(activity, "0", "Game");
		// An argument of "0" gives a vertical orientation and "1" a horizontal one.
		MainActivity.GalrovelHTShowRecommend(activity, "0", "Game");
		MainActivity.GalrovelHTShowRecommend(activity, "1", "Game");
		MainActivity.GalrovelHTGetRewards(activity, "Game");
		MainActivity.GalrovelHTGetTaskList(activity, "Game");
		MainActivity.GalrovelHTReportingTasks(activity, "t7", "Game");

		assertEquals(Arrays.asList("Game.getRewardsCallBack(-1+not initialised)",
				"Game.initCallBack(0+init debug)",
				"Game.initCallBack(0+init release)",
				"Game.showCallBack(0+banner place= orientation=vertical mode=1)",
				"Game.showCallBack(0+banner place= orientation=horizontal mode=1)",
				"Game.getRewardsCallBack(0+no rewards for userid=)",
				"Game.getTaskListCallBack(0+{\"scene\":\"\",\"items\":[]})",
				"Game.reportingTasksCallBack(0+reported task t7)"), UnityPlayer.messages);
	}
}
