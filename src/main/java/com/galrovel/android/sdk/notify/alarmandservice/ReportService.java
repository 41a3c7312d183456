/*
 * Uploads queued events in passes. Each pass clears the pending flag, drains the events table,
 * sends all events as one joined string, and puts the rows back if the send fails. After each
 * pass, checkNeedReportAgain starts another pass if the flag was set again meanwhile; otherwise
 * the service stops.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galrovel.android.sdk.notify.uils.ConfigValueHandler;
import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.PackageInfoGetter;
import com.galrovel.android.sdk.notify.uils.ParamsMapBuilder;
import com.galrovel.android.sdk.notify.uils.PhoneInfoGetter;
import com.galrovel.android.sdk.notify.uils.SPValueHandler;
import com.galrovel.android.sdk.notify.uils.Task;
import com.galrovel.android.sdk.notify.uils.TaskHandler;

import java.util.List;
import java.util.Map;

public class ReportService extends Service {

	private final static String TAG = "ReportService";

	/**
	 * Runs after every pass, so events flagged while a request was in flight are sent by a new
	 * pass rather than waiting for the next start.
	 */
	final void checkNeedReportAgain() {
		if (SPValueHandler.isEventReportNeeded(this.getApplicationContext())) {
			report();
		} else {
			stopSelf();
		}
	}

	private void report() {

		// Cleared before draining, so a flag set during this pass signals new events to report.
		SPValueHandler
				.setEventReportNeeded(this.getApplicationContext(), false);
		final List<Map<String, String>> eventsList = DBHelper
				.queryAndClearEventsTable(this.getApplicationContext());
		if (eventsList.size() != 0) {

			StringBuilder eventsStrBuilder = new StringBuilder();
			for (Map<String, String> eventItem : eventsList) {
				// Each event becomes event-id followed by a semicolon; for example, rows
				// {event=1,id=7} and {event=2,id=9} give 1-7;2-9 after the last semicolon is
				// dropped.
				eventsStrBuilder.append(eventItem.get("event")).append("-")
						.append(eventItem.get("id")).append(";");
			}
			// The list is non-empty here, so there is always one trailing semicolon to remove.
			eventsStrBuilder.deleteCharAt(eventsStrBuilder.length() - 1);

			Map<String, String> params = ParamsMapBuilder
					.buildParams(
							"https://push.example/interface/eventReport.php",
							new String[] { "gameID", "channelID", "imei",
									"eventAndMsgID", "lan", "zone", "plmn" },
							new String[] {
									ConfigValueHandler
											.getGameID(getApplicationContext())
											+ "_"
											+ PackageInfoGetter
													.getAppVersionName(
															getPackageManager(),
															getPackageName()),
									ConfigValueHandler
											.getChannel(getApplicationContext()),
									PhoneInfoGetter
											.getIMEI(getApplicationContext()),
									eventsStrBuilder.toString(),
									PhoneInfoGetter.getLanguage(),
									PhoneInfoGetter
											.getCountry(getApplicationContext()),
									PhoneInfoGetter
											.getMobileSP(getApplicationContext()) });

			new TaskHandler(this.getApplicationContext(), new Task() {

				@Override
				public void doTask(String result, String errorMsg) {
					if (result == null) {
						LogUtils.v(TAG, "事件上报失败");
						// Failed events go back into the table so a later pass or start can send
						// them; this pass retries at once only if the flag was set again.
						DBHelper.insertListItemIntoEventTable(
								getApplicationContext(), eventsList);
					} else {
						LogUtils.v(TAG, "事件上报结束");
					}

					checkNeedReportAgain();
				}
			}).execute(params);

		} else {
			// With nothing to send, this stops the service unless the flag was set again since it
			// was cleared.
			checkNeedReportAgain();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.v(TAG, "事件上报服务启动...");

		report();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.v(TAG, "事件上报服务销毁...");
	}

}
