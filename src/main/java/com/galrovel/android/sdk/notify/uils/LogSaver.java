/*
 * Appends tagged log lines to text files on external storage without blocking the caller. saveLog
 * queues each line on a lazily created single-thread pool, so writes happen one at a time in call
 * order. Each task picks a dated folder, creates it if needed and appends a timestamped line to a
 * file named after the tag. Nothing is queued when SD storage is unavailable.
 */
package com.galrovel.android.sdk.notify.uils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends log lines to files under the SD root, one folder per date (yyyy-MM-dd) and one file per tag.
 */
class LogSaver {

	private static ExecutorService log_pool;
	private static SimpleDateFormat format;
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	static SimpleDateFormat getFormat() {
		if (format == null) {
			format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
		}
		return format;
	}

	/**
	 * Synchronized so concurrent first calls cannot each create a pool.
	 */
	public static synchronized void saveLog(final String TAG, final String msg) {
		if (SDHandler.isSDAvailable()) {
			if (log_pool == null) {
				log_pool = Executors.newFixedThreadPool(1);
			}
			log_pool.execute(new Runnable() {

				@Override
				public void run() {
					try {
						// The folder date is taken when the task runs, so a line queued just
						// before midnight can land in the next day's folder.
						String dirName = TimeFormatter.formatDate(System
								.currentTimeMillis());
						File dir = new File(SDHandler.getSDRootDIR()
								+ "/.galrovel/notifySDK/log/" + dirName + "/");
						if (!dir.exists()) {
							dir.mkdirs();
						}
						File file = new File(dir, TAG);
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(file, true);
							fos.write(("[" + getFormat().format(new Date())
									+ "] TAG:" + TAG + " msg:" + msg + "\r\n")
									.getBytes("utf-8"));
							fos.flush();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
	}
}
