package com.galrovel.android.sdk.notify.uils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class APKInfoGetter {

	private static final String TAG = "APKInfoGetter";

	/**
	 * Returns null when the file is not a readable APK. The label and icon are loaded from the
	 * APK's own resources, so its source paths are pointed at the file.
	 */
	public static APKFileInfo getApkFileInfo(Context context, String apkPath) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
		if (packageInfo == null) {
			LogUtils.v(TAG, "不是可读的apk文件：" + apkPath);
			return null;
		}
		ApplicationInfo appInfo = packageInfo.applicationInfo;
		appInfo.sourceDir = apkPath;
		appInfo.publicSourceDir = apkPath;
		try {
			return new APKFileInfo(packageInfo.packageName, packageManager.getApplicationLabel(appInfo).toString(),
					packageManager.getResourcesForApplication(appInfo).getDrawable(appInfo.icon));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
