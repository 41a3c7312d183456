package com.galrovel.android.sdk.notify.uils;

import android.util.Log;

/**
 * Every level writes to logcat at verbose and also saves the message to SD with a local date and
 * time prefix.
 */
public class LogUtils {
	
	public static void d(String tag, String msg){
		Log.v(tag, msg);
		LogSaver.saveLog(tag, TimeFormatter.formatDateTime(System.currentTimeMillis())+"/"+msg);
	}
	
	public static void i(String tag, String msg){
		Log.v(tag, msg);
		LogSaver.saveLog(tag, TimeFormatter.formatDateTime(System.currentTimeMillis())+"/"+msg);
	}
	
	public static void v(String tag, String msg){
		Log.v(tag, msg);
		LogSaver.saveLog(tag, TimeFormatter.formatDateTime(System.currentTimeMillis())+"/"+msg);
		
	}
}
