/*
 * Looks up each setting through MetaValueGetter under one fixed key, so the key strings stay in
 * one place.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;

/*
 * 接入方在AndroidManifest.xml的meta-data中配置的游戏ID和渠道
 */
public class ConfigValueHandler {

	private static final String KEY_GAME_ID = "GALROVEL_GAME_ID";
	private static final String KEY_CHANNEL = "GALROVEL_CHANNEL";

	public static String getGameID(Context context) {
		return MetaValueGetter.getMetaValue(context, KEY_GAME_ID);
	}

	public static String getChannel(Context context) {
		return MetaValueGetter.getMetaValue(context, KEY_CHANNEL);
	}
}
