/*
 * Opens another installed app by asking the package manager for its launch intent and starting it;
 * any exception during lookup or start is printed and swallowed.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageStarter {
	
	public static void startPackage(Context context,String packageName) {
	    PackageManager packageManager = context.getPackageManager();
	    Intent intent = null;
	    try {
	      intent = packageManager.getLaunchIntentForPackage(packageName);
	      context.startActivity(intent);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }

}
