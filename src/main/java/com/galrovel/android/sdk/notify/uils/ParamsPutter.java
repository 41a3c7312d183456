/*
 * Each method opens the named preference file in private mode and stores one typed value under
 * key, replacing what was there.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes the SharedPreferences that ParamsGetter reads; each write is committed at once.
 */
class ParamsPutter {

	public static final void putLongParam(Context context, String spFileName, String key, long value){
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		// commit, unlike apply, writes on the calling thread, so the value is on disk once the
		// method returns.
		sp.edit().putLong(key, value).commit();
	}

	public static final void putBooleanParam(Context context, String spFileName, String key, boolean value){
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}

	public static final void putIntParams(Context context, String spFileName, String key, int value){
		SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}
}
