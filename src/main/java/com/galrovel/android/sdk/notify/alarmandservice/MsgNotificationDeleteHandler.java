/*
 * Service started when a plain text message notification is dismissed; it logs the message id from
 * the data bundle and stops itself.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galrovel.android.sdk.notify.uils.LogUtils;

public class MsgNotificationDeleteHandler extends Service {

	private static final String TAG = "MsgNotificationDeleteHandler";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The intent must carry the data bundle, or reading the id throws.
		LogUtils.v(TAG, "纯文本消息的notification被取消掉了，文本消息id："
				+ intent.getBundleExtra("data").getString(
						"id"));

		this.stopSelf();
		LogUtils.v(TAG, "弹框跳转或下载消息服务关闭");
		return START_NOT_STICKY;
	}

}
