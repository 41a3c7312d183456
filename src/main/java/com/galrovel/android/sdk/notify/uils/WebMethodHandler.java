package com.galrovel.android.sdk.notify.uils;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WebMethodHandler {

	private static final String TAG = "WebMethodHandler";
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * status is the HTTP code, or -1 when no answer came; data is the body on HTTP 200 and null on
	 * any failure, which errorMsg then describes, but for a body cut off partway (errorMsg null).
	 */
	public static class ResultObject {
		private final int status;
		private final String data;
		private final String errorMsg;

		ResultObject(int status, String data, String errorMsg) {
			this.status = status;
			this.data = data;
			this.errorMsg = errorMsg;
		}

		public int getStatus() {
			return status;
		}

		public String getData() {
			return data;
		}

		public String getErrorMsg() {
			return errorMsg;
		}
	}

	/**
	 * POSTs keys and values form-encoded in UTF-8; a null value is sent empty.
	 */
	public static ResultObject accessWebByPost(Context context, String url, String[] keys, String[] values) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < keys.length; i++) {
				if (i > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(keys[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				LogUtils.v(TAG, url + "返回了HTTP " + status);
				return new ResultObject(status, null, "HTTP " + status);
			}
			return new ResultObject(status, StreamParser.parseStream(connection.getInputStream()), null);
		} catch (IOException e) {
			LogUtils.v(TAG, "访问" + url + "失败：" + e);
			return new ResultObject(-1, null, e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
