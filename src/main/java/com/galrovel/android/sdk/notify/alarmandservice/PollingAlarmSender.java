/*
 * Schedules the next poll as one RTC_WAKEUP alarm that broadcasts to PollingEventReceiver, timed
 * from the last poll stored in preferences. The delay is eight hours after a success, a retry
 * delay indexed by the failure count after a failure, or none once retries run out. Request code 0
 * with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces the alarm set before.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galrovel.android.sdk.notify.a.PollingRetry;
import com.galrovel.android.sdk.notify.uils.LogInfoGenerator;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.SPValueHandler;
import com.galrovel.android.sdk.notify.uils.TimeFormatter;

public class PollingAlarmSender {

	private static final String TAG = "PollingAlarmSender";

	public static void sendAlarm(Context context) {

		long lastPollingTime = SPValueHandler.getLastPollingTime(context);
		// -1 means no poll has been recorded, so the base time becomes now.
		if (lastPollingTime == -1) {
			lastPollingTime = System.currentTimeMillis();
		}

		boolean lastPollingStatus = SPValueHandler
				.getLastPollingStatus(context);
		int lastPollingFailedNum = SPValueHandler.getPollingFailedNum(context);
		LogUtils.d(
				TAG,
				"上次轮询结果："
						+ LogInfoGenerator
								.generatorLogInfo(
										new String[] { "time", "status",
												"failedNum" },
										new Object[] {
												TimeFormatter
														.formatDateTime(lastPollingTime),
												lastPollingStatus,
												lastPollingFailedNum }));

		long pollingDelay = 0;
		// A stored time later than now is discarded and handled as a success from now, giving now
		// plus eight hours.
		if (lastPollingTime > System.currentTimeMillis()) {

			LogUtils.d(TAG, "上次轮询结束时间大于当前时间，数据异常，重置上次轮询结果");
			SPValueHandler.clearLastPollingData(context);
			lastPollingStatus = true;
			lastPollingTime = System.currentTimeMillis();
		}

		if (lastPollingStatus) {

			LogUtils.v(TAG, "上次轮询执行成功 ");
			pollingDelay = 8 * 60 * 60 * 1000;

		} else {

			if (lastPollingFailedNum > PollingRetry.DELAYS.length) {

				LogUtils.v(TAG, "上次轮询执行失败且超过了轮训重试次数，重置上次轮询结果");
				// pollingDelay stays 0, so the alarm targets the last poll time; that time is
				// already past, so the alarm fires at once.
				SPValueHandler.clearLastPollingData(context);

			} else {

				LogUtils.v(TAG, "上次轮询执行失败但是没有超过轮询重试次数");
				// Failure counts start at 1, so n failures use DELAYS[n - 1]; for example, 2
				// failures take the second delay.
				pollingDelay = PollingRetry.DELAYS[lastPollingFailedNum - 1];

			}

		}

		long thisPollingTime = lastPollingTime + pollingDelay;
		Intent intent = new Intent(context, PollingEventReceiver.class);

		LogUtils.d(TAG, "下次轮询时间：" + TimeFormatter.formatDateTime(thisPollingTime));
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(
				AlarmManager.RTC_WAKEUP, thisPollingTime, PendingIntent
						.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

	}
}
