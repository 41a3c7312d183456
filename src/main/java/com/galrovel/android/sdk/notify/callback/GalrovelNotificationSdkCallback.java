/*
 * Single-method interface, so a method reference like callbacks::add can implement it.
 */
package com.galrovel.android.sdk.notify.callback;

/*
 * 接入方的回调：每次轮询结束时收到服务器返回的msg.code，失败时收到失败说明
 */
public interface GalrovelNotificationSdkCallback {

	void onCallBack(String serialNumber);
}
