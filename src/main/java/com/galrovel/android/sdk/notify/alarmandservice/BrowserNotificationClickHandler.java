/*
 * Handles a tap on a browser notification: records a clickMsg event and uploads events, optionally
 * removes the notification, then opens the notification's URL with an ACTION_VIEW intent and
 * stops.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.Reporter;

public class BrowserNotificationClickHandler extends Service {
	private static final String TAG = "BrowserNotificationClickHandler";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getBundleExtra("data");
		DBHelper.insertItemIntoEventTable(getApplicationContext(),
				bundle.getString("id"), "clickMsg");
		Reporter.report(getApplicationContext());
		LogUtils.v(TAG, "点击了浏览器通知，将该事件保存到本地，同时向服务器报告");

		String isRemove = bundle.getString("isremove");
		// Only "1" removes the notification posted with the message id as tag and id 6.
		if ("1".equals(isRemove)) {
			((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancel(
					bundle.getString("id"), 6);
		}

		Intent viewIntent = new Intent();
		viewIntent.setAction(Intent.ACTION_VIEW);
		viewIntent.setData(Uri.parse(bundle.getString("url")));
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context, which
		// has no task of its own.
		viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(viewIntent);
		this.stopSelf();

		return START_NOT_STICKY;
	}

}
