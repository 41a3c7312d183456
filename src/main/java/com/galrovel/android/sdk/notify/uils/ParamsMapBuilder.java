/*
 * Packs a request URL and parallel key and value arrays into a map under "url", "keys" and
 * "values", the shape TaskHandler.doInBackground unpacks.
 */
package com.galrovel.android.sdk.notify.uils;

import java.util.HashMap;
import java.util.Map;

public class ParamsMapBuilder {
	
	public static Map buildParams(String url, String[] keys, String[] values){
		Map map = new HashMap();
		map.put("url", url);
		map.put("keys", keys);
		map.put("values", values);
		return map;
	}

}
