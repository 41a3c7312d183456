/*
 * Reads single typed values from a named private SharedPreferences file. Each getter opens the
 * file by name and returns a fixed default when the key is absent.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;
import android.content.SharedPreferences;

class ParamsGetter {
	
	public static final boolean getBooleanParam(Context context, String spFileName,String key){
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		// A missing key reads as true, so an unset flag looks the same as one stored as true.
		return sp.getBoolean(key,true);
	}
			
	public static final String getStringParam(Context context, String spFileName,String key){
		SharedPreferences sp = context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
		// A missing key yields the four-letter text "null", not a null reference.
		return sp.getString(key,"null");
	}
	
	public static final int getIntParam(Context context, String spFileName,String key){
		SharedPreferences sp = context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
		// A missing key yields -1.
		return sp.getInt(key,-1);
	}
	
	public static final long getLongParam(Context context, String spFileName,String key){
		SharedPreferences sp = context.getSharedPreferences(spFileName,Context.MODE_PRIVATE);
		// A missing key yields -1.
		return sp.getLong(key,-1);
	}
	
}
