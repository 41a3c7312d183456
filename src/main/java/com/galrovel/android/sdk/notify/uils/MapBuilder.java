package com.galrovel.android.sdk.notify.uils;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	/**
	 * Pairs keys and values by index; values must be at least as long as keys.
	 */
	public static Map<String, String> buildMap(String[] keys, String[] values) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		return map;
	}
}
