/*
 * Shared Robolectric base for the SDK tests: each test starts with a fresh host and an empty Unity
 * message list, and may start a PushServer fed with a queue of messages. Helpers build messages in
 * the server's field layout and read back posted notifications and started services through
 * Robolectric shadows.
 */
package com.example.zplayhtunitydemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.example.pushserver.PushServer;
import com.galrovel.android.sdk.notify.uils.DBHelper;
import com.galrovel.android.sdk.notify.uils.MapBuilder;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** A device hosting the app (AppHost), and the push server replacement when a test starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String ICON_URL = "https://push.example/files/icon.png";
	protected static final String APK_URL = "https://push.example/files/game.apk";
	protected AppHost host;
	protected PushServer server;

	@Before
	public void setUpDevice() throws Exception {
		// The SDK's database singleton would outlive Robolectric's application of the last test.
		Field instance = DBHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((DBHelper) instance.get(null)).close();
			instance.set(null, null);
		}
		// UnityPlayer.messages is static and collects game messages, so it is emptied before each
		// test.
		UnityPlayer.messages.clear();
		host = new AppHost();
	}

	@After
	public void stopServer() {
		// server stays null in tests that never call startServer.
		if (server != null) {
			server.stop();
		}
	}

	@SafeVarargs
	protected final void startServer(Map<String, String>... messages) throws Exception {
		JSONArray queue = new JSONArray();
		for (Map<String, String> message : messages) {
			queue.put(new JSONObject(message));
		}
		File queueFile = File.createTempFile("queue", ".json");
		Files.write(queueFile.toPath(), queue.toString().getBytes(StandardCharsets.UTF_8));
		server = new PushServer(queueFile, new File("target/pushfiles"));
		server.start();
	}

	/**
	 * For example, message("7","0","","1") gives title "title 7", msg "msg 7", the shared icon
	 * URL, and issong and isshake "0".
	 */
	protected static Map<String, String> message(String id, String type, String url, String isremove) {
		return MapBuilder.buildMap(
				new String[] { "id", "type", "title", "msg", "icon", "url", "issong", "isshake", "isremove" },
				new String[] { id, type, "title " + id, "msg " + id, ICON_URL, url, "0", "0", isremove });
	}

	/**
	 * Returns null when no notification has that tag and id; the tests use the message id as the
	 * tag, and ids 1 text, 2 download offer, 3 downloading, 4 retry, 5 finished download, 6
	 * browser.
	 */
	protected Notification notification(String tag, int id) {
		return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(tag, id);
	}

	/**
	 * Pops the next queued service start; if none was started, this ends in NullPointerException.
	 */
	protected String nextStartedService() {
		return shadowOf(host.app).getNextStartedService().getComponent().getClassName();
	}
}
