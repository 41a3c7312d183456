/*
 * Reads a value by key from the app's manifest meta-data, logs the key and value, and returns the
 * value as text. It returns an empty string when the package info, the meta-data bundle or the key
 * is absent.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaValueGetter {
	private static final String TAG = "meta-data";

	public static String getMetaValue(Context context, String key) {
		Object value = null;
		ApplicationInfo appInfo = null;
		PackageManager manager = context.getPackageManager();
		try {
			appInfo = manager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null) {
				if (appInfo.metaData != null) {
					value = appInfo.metaData.get(key);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (value == null) {
			value = "";
		}
		LogUtils.v(TAG, "key:" + key + "|value:" + value);
		// toString gives numeric or boolean meta-data values in their text form.
		return value.toString();
	}

}
