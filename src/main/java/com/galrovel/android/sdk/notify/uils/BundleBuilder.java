/*
 * Copies each map entry into a new Bundle as a string extra; an empty map gives an empty Bundle.
 */
package com.galrovel.android.sdk.notify.uils;

import android.os.Bundle;

import java.util.Map;

public class BundleBuilder {

	public static Bundle buildBundle(Map<String, String> map) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}
		return bundle;
	}
}
