/*
 * Persists polling and event-reporting control values as typed entries under fixed keys in one
 * storage file named by SP_FILE_NAME, writing through ParamsPutter and reading through
 * ParamsGetter. Each setter writes one key, except setLastPollingData, which sets time, status and
 * failure count in that order, and clearLastPollingData, which reuses it. The net-change timestamp
 * has its own key, so clearing polling data leaves it in place.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;

/*
 * 存储控制字段的帮助类
 */
public class SPValueHandler {

	//轮询及上报相关标志
	private static final String SP_FILE_NAME = "com.galrovel.android.sdk.notify.spFile";
	/**
	 * These strings identify values already saved; changing one makes later reads miss anything
	 * written under the old string.
	 */
	private static final String KEY_LAST_NET_CHANGE = "last_net_chnage";
	private static final String KEY_LAST_POLLING_STATUS = "last_polling_status";
	private static final String KEY_LAST_POLLING_TIME = "last_polling_time";
	private static final String KEY_POLLING_FAILED_NUM = "polling_failed_num";
	private static final String KEY_IS_EVENT_REPORT_NEEDED = "is_event_report_needed";
	private static final String KEY_FIRST_LAUNCH = "is_first_lanuch";
	
	//记录网络改变后第一次轮询的时间戳
	public static void setLastNetChangeAndPollingTime(Context context, long netChangeTime) {
		// Only the net-change key is written; the last polling time key keeps its previous value.
		ParamsPutter.putLongParam(context, SP_FILE_NAME, KEY_LAST_NET_CHANGE,
				netChangeTime);
	}

	public static void setLastPollingData(Context context, long pollingTime,
			boolean status, int pollingFailedCount) {
		setLastPollingTime(context, pollingTime);
		setLastPollingStatus(context, status);
		setPollingFailedNum(context, pollingFailedCount);
	}

	public static void setLastPollingTime(Context context, long pollingTime) {
		ParamsPutter.putLongParam(context, SP_FILE_NAME, KEY_LAST_POLLING_TIME,
				pollingTime);
	}

	public static void setLastPollingStatus(Context context, boolean status) {
		ParamsPutter.putBooleanParam(context, SP_FILE_NAME,
				KEY_LAST_POLLING_STATUS, status);
	}

	public static void setPollingFailedNum(Context context, int pollingFailedCount) {
		ParamsPutter.putIntParams(context, SP_FILE_NAME, KEY_POLLING_FAILED_NUM,
				pollingFailedCount);
	}
	
	/**
	 * Only this setter writes the first-launch key in this class, so callers decide when it turns
	 * false.
	 */
	public static void setFirstLaunch(Context context,boolean isFirstLaunch){
		ParamsPutter.putBooleanParam(context, SP_FILE_NAME, KEY_FIRST_LAUNCH, isFirstLaunch);
	}
	
	public static void setEventReportNeeded(Context context,boolean needReport){
		ParamsPutter.putBooleanParam(context, SP_FILE_NAME, KEY_IS_EVENT_REPORT_NEEDED, needReport);
	}

	public static long getLastNetChangePollingTime(Context context) {
		//距离上次网络改变后的第一次轮询时间戳
		return ParamsGetter.getLongParam(context, SP_FILE_NAME,
				KEY_LAST_NET_CHANGE);
	}

	public static long getLastPollingTime(Context context) {
		// 上次轮询时间戳
		return ParamsGetter.getLongParam(context, SP_FILE_NAME,
				KEY_LAST_POLLING_TIME);
	}

	public static boolean getLastPollingStatus(Context context) {
		// 上次是否轮询成功
		return ParamsGetter.getBooleanParam(context, SP_FILE_NAME,
				KEY_LAST_POLLING_STATUS);
	}

	public static int getPollingFailedNum(Context context) {
		// 获取轮询失败次数
		// The stored value is -1 when absent; it is clamped so that callers always get zero or
		// more.
		int failedNum = ParamsGetter.getIntParam(context, SP_FILE_NAME,
				KEY_POLLING_FAILED_NUM);
		// For example, a stored -1 returns 0, while a stored 3 returns 3 unchanged.
		if (failedNum < 0)
			failedNum = 0;
		return failedNum;
	}
	
	public static boolean getFirstLaunch(Context context){
		return ParamsGetter.getBooleanParam(context, SP_FILE_NAME, KEY_FIRST_LAUNCH);
	}
	
	public static boolean isEventReportNeeded(Context context){
		return ParamsGetter.getBooleanParam(context, SP_FILE_NAME, KEY_IS_EVENT_REPORT_NEEDED);
	}
	
	//清除上次轮询结果数据以及上次轮询时间戳
	public static void clearLastPollingData(Context context){
		// Resets time and failure count to zero and status to true, so a cleared state reads as a
		// successful poll with no failures.
		setLastPollingData(context, 0, true, 0);
	}
}
