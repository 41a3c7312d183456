/*
 * Resolves resource ids by name within the app's own package through Resources.getIdentifier, with
 * the type fixed to id or string or passed in; 0 means no match.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;

public class IdentifierGetter {
	public static int getIDIdentifier(Context context, String idName){
		return context.getResources().getIdentifier(idName, "id", context.getPackageName());
	}
	
	public static int getIdentifier(Context context, String idName, String type){
		return context.getResources().getIdentifier(idName, type, context.getPackageName());
	}
	
	public static int getStringIdentifier(Context context, String stringName){
		return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
	}
}
