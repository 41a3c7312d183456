/*
 * Stand-in for the HT SDK (an ad, recommendation and reward-task service that no registry serves).
 * No network and no ads: each call answers its listener once, with a non-zero code before init,
 * and after it with 0 and a text made from what the call was given.
 */
package com.galrovel.android.sdk.zplayht;

import android.app.Activity;

import java.util.Map;

public class GalrovelSDKHT {

	private static final int ERROR_NOT_INITIALISED = -1;

	private static GalrovelSDKHT instance;

	private boolean debug;
	private boolean initialised;

	public static synchronized GalrovelSDKHT getInstance() {
		if (instance == null) {
			instance = new GalrovelSDKHT();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void init(Activity activity, GalrovelSDKHTListener listener) {
		initialised = true;
		answer(listener, "init " + (debug ? "debug" : "release"));
	}

	public void showBanner(Activity activity, String placeId, RecommendationConfig config,
			GalrovelSDKHTListener listener) {
		answer(listener, "banner place=" + placeId + " orientation="
				+ (config.screenOrientation == RecommendationConfig.SCREEN_ORIENTATION_VER ? "vertical" : "horizontal")
				+ " mode=" + config.operationMode);
	}

	public void getRewards(Activity activity, Map<String, String> params, GalrovelSDKHTListener listener) {
		answer(listener, "no rewards for userid=" + params.get("userid"));
	}

	public void getTaskList(Activity activity, String scene, GalrovelSDKHTListener listener) {
		answer(listener, "{\"scene\":\"" + scene + "\",\"items\":[]}");
	}

	public void reportingTasks(Activity activity, String tasksId, GalrovelSDKHTListener listener) {
		answer(listener, "reported task " + tasksId);
	}

	private void answer(GalrovelSDKHTListener listener, String text) {
		if (initialised) {
			listener.onResponse(0, text);
		} else {
			listener.onResponse(ERROR_NOT_INITIALISED, "not initialised");
		}
	}
}
