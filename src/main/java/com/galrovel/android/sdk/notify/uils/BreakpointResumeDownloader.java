/*
 * Downloads a URL into dir/fileName and reports the outcome as one of the int codes below rather
 * than throwing. The length of any file already there becomes the Range start. The response code
 * then chooses between appending, starting over or stopping. Bytes are copied in 8 KB buffers
 * while progress goes to the optional updater.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/*
 * 断点续传下载：已有部分文件时只请求剩余部分并追加到文件末尾
 */
public class BreakpointResumeDownloader {

	private static final String TAG = "BreakpointResumeDownloader";
	private static final int TIMEOUT = 15 * 1000;

	public static final int DOWNLOAD_COMPLETE = 0;
	public static final int ERROR_URL = 1;
	public static final int ERROR_NETWORK = 2;
	/** The file was already whole: the server answered 416 to the range request. */
	public static final int FILE_ALREADY_COMPLETE = 3;
	public static final int ERROR_FILE = 4;
	public static final int ERROR_HTTP = 5;

	public interface DownloadProgressUpdater {
		void downloadProgressUpdate(int percentage);
	}

	/**
	 * A failed download keeps the part already written for a later resume. updater, when not
	 * null, hears each new whole percentage from 0 to 100.
	 */
	public static int doBreakpointResumeDownload(Context context, String url, String dir, String fileName,
			DownloadProgressUpdater updater) {
		File folder = new File(dir);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return ERROR_FILE;
		}
		File file = new File(folder, fileName);
		// length() is 0 for a missing file, so a first attempt sends no Range header.
		long done = file.length();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int status = connection.getResponseCode();
			if (status == 416) {
				return FILE_ALREADY_COMPLETE;
			}
			if (status == HttpURLConnection.HTTP_OK) {
				// A 200 carries the whole file despite the range, so counting restarts and the
				// append flag below becomes false, overwriting the partial file.
				done = 0;
			} else if (status != HttpURLConnection.HTTP_PARTIAL) {
				LogUtils.v(TAG, url + "返回了HTTP " + status);
				return ERROR_HTTP;
			}
			long length = connection.getContentLengthLong();
			// With 4000 bytes on disk and a 206 body of 6000 bytes, total is 10000; without a
			// Content-Length it is -1.
			long total = length < 0 ? -1 : done + length;
			InputStream in = connection.getInputStream();
			OutputStream out;
			try {
				out = new FileOutputStream(file, done > 0);
			} catch (FileNotFoundException e) {
				in.close();
				return ERROR_FILE;
			}
			try {
				byte[] buffer = new byte[8192];
				int lastPercentage = -1;
				for (int read; (read = in.read(buffer)) != -1;) {
					out.write(buffer, 0, read);
					done += read;
					// An unknown total keeps this at 0; done 2500 of total 10000 gives 25.
					int percentage = total > 0 ? (int) (done * 100 / total) : 0;
					// Reporting only changes gives at most one call per percentage value instead
					// of one per buffer.
					if (updater != null && percentage != lastPercentage) {
						updater.downloadProgressUpdate(percentage);
					}
					lastPercentage = percentage;
				}
			} finally {
				out.close();
				in.close();
			}
			return DOWNLOAD_COMPLETE;
		} catch (MalformedURLException e) {
			LogUtils.v(TAG, "下载地址不合法：" + url);
			return ERROR_URL;
		} catch (IOException e) {
			LogUtils.v(TAG, "下载" + url + "失败：" + e);
			return ERROR_NETWORK;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
