/*
 * Service run when a download notification is dismissed. It records a downFailed event for the
 * message id from the "data" bundle and triggers a report right away, so a dismissed download is
 * counted as a failure.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.Reporter;

public class APKDownloadNotificationDeleteHandler extends Service {
	private static final String TAG = "APKDownloadNotificationDeleteHandler";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.v(TAG, "apk下载的notification被取消掉了，该消息的id："
				+ intent.getBundleExtra("data")
						.getString("id"));

		Bundle data = intent.getBundleExtra("data");
		DBHelper.insertItemIntoEventTable(getApplicationContext(),
				data.getString("id"), "downFailed");
		// Reporting right after the insert sends the new event along with any events still cached.
		Reporter.report(getApplicationContext());

		return START_NOT_STICKY;
	}

}
