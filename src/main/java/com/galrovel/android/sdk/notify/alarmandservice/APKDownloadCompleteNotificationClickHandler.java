/*
 * Service that installs an already downloaded APK when its download-complete notification is
 * tapped, locating the file from the URL in the intent's data bundle.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galrovel.android.sdk.notify.uils.APKInstaller;
import com.galrovel.android.sdk.notify.uils.Encrypter;
import com.galrovel.android.sdk.notify.uils.LogUtils;
import com.galrovel.android.sdk.notify.uils.SDHandler;

import java.io.File;

public class APKDownloadCompleteNotificationClickHandler extends Service {
	private static final String TAG = "APKDownloadClickHandler";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		LogUtils.v(TAG, "点击了apk下载完成的notification，对该apk进行安装");
		Bundle data = intent.getBundleExtra("data");
		String url = data.getString("url");
		String path = SDHandler.getSDRootDIR() + "/.galrovel/notifySDK/apk/";
		// The file name is the Base64 of the URL bytes, in the same directory the download service
		// writes to, so both services resolve the same file for one URL.
		String apkName = Encrypter.BASE64Encoder(url.getBytes());
		File file = new File(path, apkName);
		APKInstaller.doNormalInstall(getApplicationContext(), file);

		return START_NOT_STICKY;
	}

}
