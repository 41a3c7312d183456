package com.galrovel.android.sdk.notify.uils;

import java.util.regex.Pattern;

public class IPFormatVerifier {

	private static final String IPV4_PART = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

	/**
	 * http or https, a host name (its last label starts with a letter) or an IPv4 address, then an
	 * optional port, path and query.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("^https?://(([a-z0-9-]+\\.)*[a-z][a-z0-9-]*|("
			+ IPV4_PART + "\\.){3}" + IPV4_PART + ")(:\\d{1,5})?(/[^\\s?#]*)?(\\?[^\\s#]*)?$", Pattern.CASE_INSENSITIVE);

	public static boolean checkUrl(String url) {
		return url != null && URL_PATTERN.matcher(url).matches();
	}
}
