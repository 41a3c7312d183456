/*
 * Performs one poll per service start. onCreate sends device and app details to the push endpoint
 * through TaskHandler. The callback turns each returned data row into a notification chosen by its
 * type, stores time, success and failure count in preferences, and then stops the service.
 * onDestroy reschedules through PollingAlarmSender, which reads those stored values, so they must
 * be written before stopSelf. The host's pushCallBack, when set, hears each outcome.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.galrovel.android.sdk.notify.GalrovelNotifier;
import com.galrovel.android.sdk.notify.uils.CheckFileUtils;
import com.galrovel.android.sdk.notify.uils.ConfigValueHandler;
import com.galrovel.android.sdk.notify.uils.Encrypter;
import com.galrovel.android.sdk.notify.uils.IPFormatVerifier;
import com.galrovel.android.sdk.notify.uils.JSONParser;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.MapBuilder;
import com.galrovel.android.sdk.notify.uils.NotificationBuilder;
import com.galrovel.android.sdk.notify.uils.PackageInfoGetter;
import com.galrovel.android.sdk.notify.uils.ParamsMapBuilder;
import com.galrovel.android.sdk.notify.uils.PhoneInfoGetter;
import com.galrovel.android.sdk.notify.uils.SPValueHandler;
import com.galrovel.android.sdk.notify.uils.Task;
import com.galrovel.android.sdk.notify.uils.TaskHandler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollingEventHandler extends Service {

	private static final String TAG = "PollingEventHandler";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Assigned in onCreate and read again by onDestroy to schedule the next alarm.
	 */
	Context context = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();

		LogUtils.d(TAG, "开始进行轮询操作...");
		String imei = PhoneInfoGetter.getIMEI(context);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		// Values pair with keys by position: ver gets the OS version, sver the fixed code, tver
		// the timestamp, and sign an uppercase MD5. The MD5 covers the IMEI, that same code, the
		// same timestamp and a constant suffix, so the timestamp is computed once and shared.
		Map<String, String> params = ParamsMapBuilder
				.buildParams(
						"https://push.example/interface/reqMsg.php",
						new String[] { "gameID", "channelID", "imei", "lan",
								"zone", "mac", "phoneType", "ver", "sver",
								"tver", "sign", "plmn" },
						new String[] {
								ConfigValueHandler.getGameID(context)
										+ "_"
										+ PackageInfoGetter
												.getAppVersionName(
														getPackageManager(),
														context.getPackageName()),
								ConfigValueHandler.getChannel(context),
								imei,
								PhoneInfoGetter.getLanguage(),
								PhoneInfoGetter.getCountry(context),
								PhoneInfoGetter.getMAC(context),
								PhoneInfoGetter.getManufacture(),
								PhoneInfoGetter.getSysVersion(),
								"1C",
								timeStamp,
								Encrypter.doMD5EncodeWithUppercase(imei + "1C"
										+ timeStamp + "SIGN_SECRET"),
								PhoneInfoGetter.getMobileSP(context) });

		new TaskHandler(getApplicationContext(), new Task() {

			@Override
			public void doTask(String result, String errorMsg) {

				// The poll time is when the reply arrives, not when the request began, and
				// PollingAlarmSender adds its delay to this value.
				long pollingTime = System.currentTimeMillis();
				int pollingFailedNum = 0;
				boolean pollingStatus = false;

				if (result == null) {
					LogUtils.d(TAG, "轮询操作失败");

					pollingStatus = false;
					// Consecutive failures accumulate; for example, a stored count of 1 becomes 2,
					// which selects the second retry delay next time.
					pollingFailedNum = SPValueHandler
							.getPollingFailedNum(context) + 1;

					if (GalrovelNotifier.pushCallBack != null) {
						GalrovelNotifier.pushCallBack.onCallBack("data = null");
					}

				} else {

					JSONObject data = JSONParser.buildJSON(result);
					JSONArray dataArray = JSONParser.getDataJSONArray(data);

					pollingStatus = true;
					// Any non-null reply counts as success and resets the count, even when it
					// carries no data array.
					pollingFailedNum = 0;

					if (GalrovelNotifier.pushCallBack != null) {
						// Reports the code field of the reply's msg object.
						GalrovelNotifier.pushCallBack.onCallBack(JSONParser
								.getValueFromJSONObject(
										JSONParser.getJSONObjectFromJSONObject(
												JSONParser.buildJSON(result),
												"msg"), "code"));
					}

					if (dataArray == null) {

						Log.i(TAG, "返回的json字符串中不包含data[]格式");

						if (GalrovelNotifier.pushCallBack != null) {
							GalrovelNotifier.pushCallBack
									.onCallBack("service callback not have data[]");
						}

					} else if (dataArray.length() > 0) {

						final String[] eachRowKeys = new String[] { "id",
								"type", "title", "msg", "icon", "url",
								"issong", "isshake", "isremove" };

						int dataArrayLength = dataArray.length();
						Map<String, String> rowMap = null;
						// Each row's nine fields are read by index into a map keyed as listed
						// above.
						for (int i = 0; i < dataArrayLength; i++) {
							rowMap = MapBuilder.buildMap(eachRowKeys,
									JSONParser.getValuesFromJSONArray(
											dataArray, eachRowKeys, i));

							// The type field is parsed as an integer on every check; 0 yields a
							// plain text notification.
							if (Integer.parseInt(rowMap.get("type")) == 0) {
								NotificationBuilder.createTextNotification(
										context, rowMap);
							}

							// Types 1 and 3 both build a download notification, and only when the
							// url's file type is an APK; other urls are skipped without notice.
							if (Integer.parseInt(rowMap.get("type")) == 1) {
								if (CheckFileUtils.isApk(CheckFileUtils
										.getFileType(rowMap.get("url")))) {
									NotificationBuilder
											.createDownloadNotification(
													context, rowMap);
								}
							}

							// Types 2 and 4 both build a browser notification, and only for urls
							// that IPFormatVerifier.checkUrl accepts.
							if (Integer.parseInt(rowMap.get("type")) == 2) {
								if (IPFormatVerifier
										.checkUrl(rowMap.get("url"))) {
									NotificationBuilder
											.createBrowserNotification(context,
													rowMap);
								}
							}

							if (Integer.parseInt(rowMap.get("type")) == 3) {
								if (CheckFileUtils.isApk(CheckFileUtils
										.getFileType(rowMap.get("url")))) {
									NotificationBuilder
											.createDownloadNotification(
													context, rowMap);
								}
							}

							if (Integer.parseInt(rowMap.get("type")) == 4) {
								if (IPFormatVerifier
										.checkUrl(rowMap.get("url"))) {
									NotificationBuilder
											.createBrowserNotification(context,
													rowMap);
								}
							}

						}

					}

				}

				// Written before stopSelf because onDestroy immediately schedules the next alarm
				// from these values.
				SPValueHandler.setLastPollingData(context, pollingTime,
						pollingStatus, pollingFailedNum);
				PollingEventHandler.this.stopSelf();
				LogUtils.i(TAG, "服务关闭了");

			}
		}).execute(params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.d(TAG, "轮询操作结束！");
		// Reschedules after every finished poll, success or failure, closing the loop from alarm
		// to PollingEventReceiver to this service and back to a new alarm.
		PollingAlarmSender.sendAlarm(context);
	}
}
