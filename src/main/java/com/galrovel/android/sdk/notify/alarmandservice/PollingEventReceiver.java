/*
 * Starts PollingEventHandler each time a broadcast reaches it, such as the alarm set by
 * PollingAlarmSender, so each one triggers one poll.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrovel.android.sdk.notify.uils.LogUtils;

public class PollingEventReceiver extends BroadcastReceiver {

	private static final String TAG = "PollingEventReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, PollingEventHandler.class));
		LogUtils.v(TAG, "接收到了执行轮询的广播，启动轮询服务");
	}

}
