/*
 * Reports whether shared external storage is mounted for reading and writing, and returns that
 * storage's absolute root directory path.
 */
package com.galrovel.android.sdk.notify.uils;

import android.os.Environment;

public class SDHandler {
	
	public static final boolean isSDAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static final String getSDRootDIR() {
	    return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

}
