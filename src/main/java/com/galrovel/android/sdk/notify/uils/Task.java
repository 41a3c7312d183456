/*
 * Callback interface that hands a request's outcome back to its caller.
 */
package com.galrovel.android.sdk.notify.uils;

/*
 * TaskHandler的回调：result为服务器返回的数据，失败时为null，errorMsg为错误信息
 */
public interface Task {

	void doTask(String result, String errorMsg);
}
