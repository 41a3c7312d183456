package com.galrovel.android.sdk.notify.uils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class APKInstaller {

	/**
	 * Opens the system installer; the new-task flag lets services call it.
	 */
	public static void doNormalInstall(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
