/*
 * Service run when a plain text notification is tapped. It can cancel that notification in slot 1,
 * and it records and reports a clickMsg event. It then launches this package's entry activity and
 * stops itself.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.PackageInfoGetter;
import com.galrovel.android.sdk.notify.uils.Reporter;

public class MsgNotificationClickHandler extends Service {

	private static final String TAG = "MsgNotificationClickHandler";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {

		final Bundle bundle = intent.getBundleExtra("data");
		LogUtils.v(TAG, "点击了纯文本的消息");

		//删除消息通知
		if ("1".equals(bundle.getString("isremove"))) {
			((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancel(
					bundle.getString("id"), 1);
		}

		String id = bundle.getString("id");
		//记录通知点击状态
		DBHelper.insertItemIntoEventTable(getApplicationContext(), id,
				"clickMsg");
		Reporter.report(getApplicationContext());
		LogUtils.v(TAG, "将该事件保存到本地，同时向服务器报告");

		// 启动用户程序
		Intent launchIntent = new Intent();
		// The intent is marked as a MAIN/LAUNCHER start, but its component is taken from the
		// package's launch intent. NEW_TASK is required from a service, and together with
		// RESET_TASK_IF_NEEDED it makes the start behave like a home-screen launch.
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		launchIntent.setComponent(PackageInfoGetter.getLaunchIntent(getApplicationContext(), getPackageName()).getComponent());

		this.startActivity(launchIntent);
		LogUtils.v(TAG, "启动接入sdk的应用程序");

		// This handler stops itself explicitly once its work is done.
		this.stopSelf();
		LogUtils.v(TAG, "点击文本消息上报服务关闭");
		return START_NOT_STICKY;
	}

}
