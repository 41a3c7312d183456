/*
 * Stand-in for the HT SDK (an ad, recommendation and reward-task service that no registry serves):
 * how the recommendation banner is shown.
 */
package com.galrovel.android.sdk.zplayht;

public class RecommendationConfig {

	public static final int SCREEN_ORIENTATION_VER = 0;
	public static final int SCREEN_ORIENTATION_HOR = 1;
	public static final int OPERATION_MODE_RECOMMEND = 1;

	int screenOrientation = SCREEN_ORIENTATION_VER;
	int operationMode;

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public void setOperationMode(int operationMode) {
		this.operationMode = operationMode;
	}
}
