/*
 * Holds the failed-poll retry schedule: five minutes, thirty minutes, then two hours.
 */
package com.galrovel.android.sdk.notify.a;

public class PollingRetry {

	/**
	 * 轮询失败后的重试间隔(ms)：连续第n次失败后等待DELAYS[n - 1]，失败次数超过数组长度后重置轮询状态
	 */
	public static final long[] DELAYS = { 5 * 60 * 1000, 30 * 60 * 1000, 2 * 60 * 60 * 1000 };
}
