/*
 * Handles a package-install notice. It looks up stored push rows whose pkg matches the extra. For
 * each match, it deletes the database row, deletes the downloaded file, cancels the notification
 * tagged with the row id, and launches the package. The service then stops itself.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.PackageStarter;

import java.io.File;
import java.util.List;
import java.util.Map;

public class OpenPkgService extends Service {

	private static final String TAG = "OpenPkgService";

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.v(TAG, "服务创建！");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Context context = this.getApplicationContext();
		// StuffTrigger sets this from the installed package's data string, and each row's pkg is
		// compared against it below.
		String pkg = intent.getStringExtra("pkg");

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		LogUtils.v(TAG, "新安装的应用的包名：" + pkg);

		List<Map<String, String>> rows = DBHelper
				.queryFileAndNotificationTable(context);

		LogUtils.v(TAG, "库中保存的已经push的信息：" + rows);

		for (Map<String, String> row : rows) {

			if (row.get("pkg").equals(pkg)) {

				LogUtils.v(TAG, "从数据库中移除匹配该包名的push信息，同时移除下载完成的notification提示：" + row);
				DBHelper.removeItemFromFileAndNotificationTable(context,
						row.get("id"));

				File file = new File(row.get("file"));
				LogUtils.v(TAG, "删除文件：file，结果：" + file.delete());

				// Cancels by tag plus numeric id, so only a notification posted with this row id
				// as its tag and the same numeric id is removed.
				manager.cancel(row.get("id"), 5);

				LogUtils.v(TAG, "打开通过push安装的应用程序");
				// Runs once per matching row, so duplicate rows for one package start it more than
				// once.
				PackageStarter.startPackage(context, pkg);
			}
		}
		this.stopSelf();

		return START_NOT_STICKY;

	}
}
