/*
 * Service that runs when a download or retry notification is tapped. It reads the notification
 * fields from the intent's data bundle, shows a downloading notification and, once that is shown,
 * downloads the APK on an AsyncTask with a resumable downloader, redrawing the notification with
 * progress. On completion it removes the progress notification and either shows a failure
 * notification or, on success, records and reports the event, stores the file and package name,
 * shows a completion notification and starts installation.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.galrovel.android.sdk.notify.uils.APKFileInfo;
import com.galrovel.android.sdk.notify.uils.APKInfoGetter;
import com.galrovel.android.sdk.notify.uils.APKInstaller;
import com.galrovel.android.sdk.notify.uils.BreakpointResumeDownloader;
import com.galrovel.android.sdk.notify.uils.BreakpointResumeDownloader.DownloadProgressUpdater;
import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.Encrypter;
import com.galrovel.android.sdk.notify.uils.IdentifierGetter;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.MapBuilder;
import com.galrovel.android.sdk.notify.uils.NotificationBuilder;
import com.galrovel.android.sdk.notify.uils.NotificationBuilder.OnNotificationShowListener;
import com.galrovel.android.sdk.notify.uils.Reporter;
import com.galrovel.android.sdk.notify.uils.SDHandler;

import java.io.File;
import java.util.Map;

public class APKDownloadNotificationClickHandler extends Service {
	private static final String TAG = "APKDownloadClickHandler";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		LogUtils.v(TAG, "点击了apk下载/apk下载重试的notification");

		final Bundle bundle = intent.getBundleExtra("data");
		final Context context = getApplicationContext();
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		//是否删除
		String isremove = bundle.getString("isremove");
		// Only the exact value "1" removes the notifications posted under this message id as tag
		// with ids 2 and 4; a missing flag leaves them in place.
		if("1".equals(isremove)){
			notificationManager.cancel(bundle.getString("id"),2);
			notificationManager.cancel(bundle.getString("id"),4);
		}
		final String id = bundle.getString("id");
		final String url = bundle.getString("url");
		String title = bundle.getString("title");
		String msg = bundle.getString("msg");
		String icon = bundle.getString("icon");
		String type = bundle.getString("type");
		String iconPath = bundle.getString("iconPath");
		String issong = bundle.getString("issong");
		String isshake = bundle.getString("isshake");

		// Collects the fields for the notifications built below; isremove is always "1" here,
		// whatever the incoming bundle held.
		final Map<String, String> map = MapBuilder.buildMap(
				new String[] { "id", "title", "msg", "icon", "url", "type","iconPath","issong","isshake","isremove" },
				new String[] { id, title, msg, icon, url, type,iconPath,issong,isshake,"1"});
		final String fileDir = SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/apk/";

		// Base64 of the URL bytes names the file, so the same URL always maps to the same file
		// name in fileDir.
		final String fileName = Encrypter.BASE64Encoder(url.getBytes());
		NotificationBuilder.createDownloadingNotification(context, map,
				new OnNotificationShowListener() {
					@Override
					public void doAfterShowStuff(
							final Notification notification) {
						new AsyncTask<Void, Integer, Integer>() {

							@Override
							protected Integer doInBackground(Void... params) {

								// Runs off the UI thread; percentages go through publishProgress
								// to onProgressUpdate on the UI thread, and the returned code
								// reaches onPostExecute.
								return BreakpointResumeDownloader
										.doBreakpointResumeDownload(
												context,
												url,
												fileDir,
												fileName,
												new DownloadProgressUpdater() {
													@Override
													public void downloadProgressUpdate(
															int percentage) {
														publishProgress(percentage);
													}
												});
							}

							@Override
							protected void onPostExecute(Integer result) {
								super.onPostExecute(result);
								// 删除正在下载的notification
								NotificationManager notificationManager = (NotificationManager) context
										.getSystemService(NOTIFICATION_SERVICE);
								// Removes the progress notification that onProgressUpdate posts
								// under this id with id 3.
								notificationManager.cancel(map.get("id"), 3);

								// Result 0 or 3 is handled as success; any other code, for example
								// 1, leads to a failure notification.
								if (result != 0 && result != 3) {
									LogUtils.v(TAG, "下载失败：" + map.toString());
									NotificationBuilder.createDownloadFailedNotification(context, map);
								} else {
									LogUtils.v(TAG, "下载成功：" + map.toString());
									DBHelper.insertItemIntoEventTable(context,
											map.get("id"), "downSuccess");
									Reporter.report(context);
									APKFileInfo apkFileInfo = APKInfoGetter
											.getApkFileInfo(
													context,
													fileDir
															+ fileName);
									if (apkFileInfo != null) {
										NotificationBuilder.createDownloadCompleteNotification(context, map);
									}
									
									// Without readable APK information nothing is stored or
									// installed, although the downSuccess event has already been
									// recorded and reported.
									if (apkFileInfo != null) {
										LogUtils.v(TAG,
												"下载成功，下载的apk文件信息：" + apkFileInfo);
										DBHelper.insertItemIntoFileAndNotificationTable(
												context,
												id,
												fileDir
														+ fileName,
												apkFileInfo
														.getPkgName());
										APKInstaller.doNormalInstall(
												context,
												new File(
														fileDir
																+ fileName));
									} else {
										LogUtils.v(TAG,
												"下载的apk信息不合法，没有获取到apk文件的信息");
									}

								}
								// stopSelf with this startId stops the service only if no later
								// start request has arrived, so a download begun by a newer click
								// keeps running.
								stopSelf(startId);

							}

							@Override
							protected void onProgressUpdate(Integer... values) {
								LogUtils.v(TAG, "进度更新：" + values[0]);
								RemoteViews contentView = notification.contentView;
								// type must be a numeric string or Integer.valueOf throws; type 1
								// fills a progress bar, type 3 writes text such as "42%", and
								// other types only repost the notification.
								if(Integer.valueOf(map.get("type"))==1){
									// 填充进度条的完成度等状态,
									int progressBarViewId = IdentifierGetter
											.getIDIdentifier(context,
													"galrovel_notification_progressbar");
									NotificationBuilder.setProgressBar(
											contentView, progressBarViewId, values[0],0);
								}
								
								if(Integer.valueOf(map.get("type"))==3){
									int textProgressViewId = IdentifierGetter.getIDIdentifier(context, "galrovel_notification_text_progress");
									NotificationBuilder.setTextView(contentView, textProgressViewId, values[0]+"%", 0);
								}

								notification.contentView = contentView;
								// Reposts the same Notification object under tag id and id 3 so
								// the changed content view is shown.
								notificationManager.notify(id, 3,
										notification);
							}

						}.execute();
					}
				});
		return START_NOT_STICKY;
	}

}
