/*
 * Stand-in for the HT SDK (an ad, recommendation and reward-task service that no registry serves):
 * the listener each call answers.
 */
package com.galrovel.android.sdk.zplayht;

public interface GalrovelSDKHTListener {

	void onResponse(int errorCode, String errorStr);
}
