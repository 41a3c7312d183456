/*
 * Wraps org.json reads for replies shaped as an object with a data field and a msg object holding
 * code and text. buildJSON turns raw text into such an object, and the getters pull data, msg
 * code, msg text or named fields out of it. Each getter catches JSONException and returns a
 * fallback instead of throwing: null for objects and arrays, the literal string "null" for string
 * values.
 */
package com.galrovel.android.sdk.notify.uils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	private static final String TAG = "JSONParser";

	/**
	 * build json
	 * 
	 * @param json
	 *            raw data
	 * @return JSONObject
	 */
	public static JSONObject buildJSON(String json) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.v(TAG, "\"" + json + "\"构造为json时候出现异常");
			// The fallback reply has an empty data array and msg code -111, so getMsgCode on it
			// returns -111 and getMsgText returns "build json error".
			try {
				jobj = new JSONObject(
						"{data:[],msg:{code:-111,text:\"build json error\"}}");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		return jobj;
	}

	public static JSONArray getDataJSONArray(JSONObject jObj) {
		return getJSONArrayFromJSONObject(jObj, "data");
	}

	public static JSONObject getDataJSONObject(JSONObject jObj) {
		return getJSONObjectFromJSONObject(jObj, "data");
	}

	public static JSONArray getJSONArrayFromJSONArray(JSONArray jArr, int index) {
		JSONArray jsonArray = null;
		try {
			jsonArray = jArr.getJSONArray(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	public static JSONArray getJSONArrayFromJSONObject(JSONObject jobj,
			String key) {
		JSONArray jsonArray = null;
		try {
			jsonArray = jobj.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	public static JSONObject getJSONObjectFromJSONArray(JSONArray jArr,
			int index) {
		JSONObject jsonObject = null;
		try {
			jsonObject = jArr.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static JSONObject getJSONObjectFromJSONObject(JSONObject jobj,
			String key) {
		JSONObject jsonObject = null;
		// A null key skips the lookup and yields null.
		if (key != null) {
			try {
				jsonObject = jobj.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	public static int getMsgCode(JSONObject jObj) {
		JSONObject msgJSONObject = getMsgJSONObject(jObj);
		String codeString = getValueFromJSONObject(msgJSONObject, "code");
		// If msg has no code key, codeString is the literal "null" and parseInt throws
		// NumberFormatException; a non-numeric code does the same.
		return Integer.parseInt(codeString);
	}

	public static JSONObject getMsgJSONObject(JSONObject jobj) {
		return getJSONObjectFromJSONObject(jobj, "msg");
	}

	public static String getMsgText(JSONObject jObj) {
		JSONObject msgJSONObject = getMsgJSONObject(jObj);
		return getValueFromJSONObject(msgJSONObject, "text");
	}

	public static Object getObjectFromJSONObject(JSONObject jobj, String key) {
		Object object = null;
		try {
			object = jobj.get(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public static String getValueFromJSONArray(JSONArray jArr, String key,
			int index) {
		JSONObject jObj = getJSONObjectFromJSONArray(jArr, index);
		return getValueFromJSONObject(jObj, key);
	}

	public static String getValueFromJSONObject(JSONObject jobj, String key) {
		// The default is the four-letter string "null", not a null reference, so callers test for
		// that text; getString also converts non-string values, e.g. 5 becomes "5".
		String value = "null";
		try {
			value = jobj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return value;
	}

	public static String[] getValuesFromJSONArray(JSONArray jArr,
			String[] keys, int index) {
		JSONObject jobj = getJSONObjectFromJSONArray(jArr, index);
		String[] values = getValuesFromJSONObject(jobj, keys);
		return values;
	}

	public static String[] getValuesFromJSONObject(JSONObject jSONObject,
			String[] keys) {
		String[] values = new String[keys.length];
		for (int i = 0; i < values.length; i++) {
			// Each slot is preset to "null" so a missing key only affects its own slot, and the
			// array always matches keys in length.
			values[i] = "null";
			try {
				values[i] = jSONObject.getString(keys[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return values;
	}
}
