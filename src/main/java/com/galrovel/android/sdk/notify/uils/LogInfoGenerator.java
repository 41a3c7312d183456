package com.galrovel.android.sdk.notify.uils;

public class LogInfoGenerator {

	/**
	 * For example, keys {"a","b"} and values {1,true} give "[a:1, b:true]".
	 */
	public static String generatorLogInfo(String[] keys, Object[] values) {
		StringBuilder builder = new StringBuilder("[");
		for (int i = 0; i < keys.length; i++) {
			if (i > 0) {
				builder.append(", ");
			}
			builder.append(keys[i]).append(':').append(values[i]);
		}
		return builder.append(']').toString();
	}
}
