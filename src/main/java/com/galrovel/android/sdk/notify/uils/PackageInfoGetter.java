/*
 * Package-manager lookups: another package's version name, its launch intent, and this app's own
 * icon resource ID.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageInfoGetter {

	/**
	 * Returns "" when the package is not installed.
	 */
	public static String getAppVersionName(PackageManager packageManager, String packageName) {
		try {
			return packageManager.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static Intent getLaunchIntent(Context context, String packageName) {
		// getLaunchIntentForPackage returns null when the package is missing or has no launcher
		// activity, so the result must be checked before starting it.
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	public static int getAppIconID(Context context) {
		return context.getApplicationInfo().icon;
	}
}
