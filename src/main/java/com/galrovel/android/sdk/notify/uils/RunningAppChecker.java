/*
 * Scans up to 100 tasks reported by ActivityManager to decide whether this app has a live task or
 * a task holding several activities. Both checks match a task when its top or base activity
 * belongs to this package.
 */
package com.galrovel.android.sdk.notify.uils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.List;

public class RunningAppChecker {
	
	public static boolean isAppInForeground(Context context){
		boolean isActivityActive = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		List<RunningTaskInfo> runningTasks = manager.getRunningTasks(100);  
		String packageName = context.getPackageName();  
		for (RunningTaskInfo runningTaskInfo : runningTasks) {  
			// Any matching task with at least one running activity counts, wherever it sits in the
			// returned list.
			if ((runningTaskInfo.topActivity.getPackageName().equals(packageName)  
					|| runningTaskInfo.baseActivity.getPackageName().equals(packageName))
					&& runningTaskInfo.numRunning > 0) {  
				isActivityActive = true;  
				break;  
			}  
		}  
		return isActivityActive;  
	}
	
	public static boolean isAppRunning(Context context){
		boolean isActivityExist = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		List<RunningTaskInfo> runningTasks = manager.getRunningTasks(100);  
		String packageName = context.getPackageName();  
		int count = 0;
		for (RunningTaskInfo runningTaskInfo : runningTasks) {  
			if (runningTaskInfo.topActivity.getPackageName().equals(packageName)  
					|| runningTaskInfo.baseActivity.getPackageName().equals(packageName)) {  
				// count only feeds the log line and does not affect the result.
				count ++;
				LogUtils.v("RunningAppChecker","count:"+count+",num:"+runningTaskInfo.numActivities);
				// A matching task needs more than one activity to count. With numActivities 1 the
				// task is skipped and the loop goes on, while 2 returns true at once.
				if(runningTaskInfo.numActivities > 1){
					isActivityExist = true;
					break;
				}
			}  
		}
		return isActivityExist;  
	}

}
