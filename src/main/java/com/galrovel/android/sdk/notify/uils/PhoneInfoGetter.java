/*
 * Reads device details for request parameters; every value the platform may give as null goes
 * through orEmpty.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/*
 * 设备信息，作为请求参数上传；设备没有的值返回""
 */
public class PhoneInfoGetter {

	/**
	 * getDeviceId throws SecurityException when the app lacks the phone-state permission, rather
	 * than returning null.
	 */
	public static String getIMEI(Context context) {
		return orEmpty(getTelephonyManager(context).getDeviceId());
	}

	public static String getLanguage() {
		// Taken from the default Locale rather than the SIM, so no Context is needed.
		return Locale.getDefault().getLanguage();
	}

	public static String getCountry(Context context) {
		return orEmpty(getTelephonyManager(context).getSimCountryIso());
	}

	public static String getMAC(Context context) {
		// The application context is used for WIFI_SERVICE so the WifiManager cannot hold on to an
		// activity.
		WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo();
		return info == null ? "" : orEmpty(info.getMacAddress());
	}

	public static String getManufacture() {
		return orEmpty(Build.MANUFACTURER);
	}

	public static String getSysVersion() {
		return orEmpty(Build.VERSION.RELEASE);
	}

	/**
	 * The SIM operator's MCC+MNC.
	 */
	public static String getMobileSP(Context context) {
		return orEmpty(getTelephonyManager(context).getSimOperator());
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
