/*
 * Reacts to connectivity and package-install broadcasts. On a connectivity change with a network,
 * it uploads events and, at most once per four hours, resets polling state so the next alarm is
 * computed afresh. Any broadcast received while online reschedules the poll alarm, and an
 * installed package is handed to OpenPkgService.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.NetworkStatusHandler;
import com.galrovel.android.sdk.notify.uils.Reporter;
import com.galrovel.android.sdk.notify.uils.SPValueHandler;
import com.galrovel.android.sdk.notify.uils.TimeFormatter;

public class StuffTrigger extends BroadcastReceiver {

	private final static String TAG = "StuffTrigger";

	@Override
	public void onReceive(final Context context, Intent intent) {

		if (intent.getAction()
				.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			if (NetworkStatusHandler.isNetworkAvailable(context)) {

				LogUtils.d(TAG, "收到网络连接的广播，立即进行事件上报");
				Reporter.report(context);

				long lastNetChangeAndPollingTimeInSP = SPValueHandler
						.getLastNetChangePollingTime(context);
				long nowTime = System.currentTimeMillis();
				// A saved time later than now is invalid, so it is replaced and polling is reset
				// as if the interval had passed.
				if (nowTime < lastNetChangeAndPollingTimeInSP) {

					LogUtils.v(TAG, "保存的上次收到网络连接广播并发出轮询的时间不合法，保存收到网络连接广播的时间，立即进行轮询操作");
					SPValueHandler.clearLastPollingData(context);
					SPValueHandler.setLastNetChangeAndPollingTime(context,
							nowTime);

				} else if ((nowTime - lastNetChangeAndPollingTimeInSP) >= 14400000L) {

					// 14400000 ms is 4 × 60 × 60 × 1000, that is, four hours since the last reset.
					LogUtils.v(TAG, "距离上次收到网络连接广播并立即发出轮询已经过去了"
							+ TimeFormatter.formatDuration(14400000L) + "，立即进行轮询");
					SPValueHandler.clearLastPollingData(context);
					SPValueHandler.setLastNetChangeAndPollingTime(context,
							nowTime);

				} else {

					LogUtils.v(TAG, "距离上次收到网络连接广播并发出轮询已经过去了"
							+ TimeFormatter
									.formatDuration((nowTime - lastNetChangeAndPollingTimeInSP))
							+ "，间隔不够，不进行轮询");

				}

			}

		}

		if (NetworkStatusHandler.isNetworkAvailable(context)) {
			LogUtils.v(TAG, "接收到广播事件&有可用网络连接，触发sendAlarm方法");
			// Runs after any reset above, so the alarm is computed from the cleared polling data.
			PollingAlarmSender.sendAlarm(context);
		}

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			LogUtils.v(TAG, "有应用下载完成");
			String pkgStr = intent.getDataString();
			// The data string has the form package:name, so the part after the colon is the
			// package name.
			String pkg = pkgStr.split(":")[1];
			Intent serviceIntent = new Intent(context, OpenPkgService.class);
			serviceIntent.putExtra("pkg", pkg);
			context.startService(serviceIntent);
		}

	}
}
