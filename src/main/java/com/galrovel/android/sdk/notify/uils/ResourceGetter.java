/*
 * Turns a string resource ID into its text through the context's resources.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;

public class ResourceGetter {
	
	public static String getString(Context context,int resId){
		return context.getResources().getString(resId);
	}

}
