/*
 * Requests an event report by storing a report-needed flag and then starting ReportService.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;
import android.content.Intent;

import com.galrovel.android.sdk.notify.alarmandservice.ReportService;

/*
 * 事件上报启动器
 * 当需要进行事件上报的时候，调用Reporter的report()方法即可
 */
public class Reporter {
	
	private static final String TAG = "Reporter";
	
	public static void report(Context context){
		LogUtils.d(TAG, "启动reportService进行事件上报");
		//设置上报标识
		SPValueHandler.setEventReportNeeded(context, true);
		// The flag is written before startService, so it is already stored when the service is
		// launched.
		Intent serviceIntent = new Intent(context, ReportService.class);
		context.startService(serviceIntent);
	}

}
