/*
 * Starts background polling and event upload: stores the serial-number callback, adjusts saved
 * polling state by first-launch status, schedules the polling alarm, then uploads cached events.
 */
package com.galrovel.android.sdk.notify;

import android.content.Context;

import com.galrovel.android.sdk.notify.alarmandservice.PollingAlarmSender;
import com.galrovel.android.sdk.notify.callback.GalrovelNotificationSdkCallback;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.Reporter;
import com.galrovel.android.sdk.notify.uils.SPValueHandler;

public class GalrovelNotifier {

	/**
	 * Holds only the callback from the latest startWork call; each call replaces it.
	 */
	public static GalrovelNotificationSdkCallback pushCallBack;

	/**
	 * 接入方启动本sdk的轮询及数据上报功能
	 * 
	 * @param context
	 * @param callback
	 *            ，串号回调接口
	 * 
	 */
	public static void startWork(Context context,GalrovelNotificationSdkCallback callback) {
		LogUtils.d("GalrovelNotifier", "启动轮询&事件上报");
		pushCallBack = callback;
		
		if (SPValueHandler.getFirstLaunch(context)) {
			// The figure in the message is 28,800,000 ms (eight hours); this branch itself only
			// clears the first-launch flag, so the next start takes the other branch.
			LogUtils.v("GalrovelNotifier", "第一次启动，不进行轮询操作，等" + 8 * 60 * 60 * 1000 + "ms之后进行轮询");
			SPValueHandler.setFirstLaunch(context, false);
		}else {
			LogUtils.v("GalrovelNotifier", "不是第一次启动，清空上次轮询状态，立即进行一次轮询");
			SPValueHandler.clearLastPollingData(context);
		}

		// 启动定时器
		PollingAlarmSender.sendAlarm(context);
		// 将本地缓存中的事件上报到服务器
		Reporter.report(context);
	}
}
