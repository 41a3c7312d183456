/*
 * Immutable holder for one APK's package name, label and icon; toString leaves out the Drawable,
 * so logged values stay readable.
 */
package com.galrovel.android.sdk.notify.uils;

import android.graphics.drawable.Drawable;

public class APKFileInfo {

	private final String pkgName;
	private final String appName;
	private final Drawable appIcon;

	public APKFileInfo(String pkgName, String appName, Drawable appIcon) {
		this.pkgName = pkgName;
		this.appName = appName;
		this.appIcon = appIcon;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getAppName() {
		return appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	@Override
	public String toString() {
		return "[pkgName:" + pkgName + ", appName:" + appName + "]";
	}
}
