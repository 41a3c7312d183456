/*
 * Replacement for the push server, which can't be had here: a small HTTPS server using only the
 * JDK. It serves 127.0.0.1:443 (stubs/hosts maps push.example there) with the key that
 * javax.net.ssl.keyStore names, which the build makes under target/:
 *   POST /interface/reqMsg.php      checks the sign and hands out each queued message once;
 *                                   an answer with nothing to hand out has no data array;
 *   POST /interface/eventReport.php records each "event-id" of eventAndMsgID;
 *   GET  /files/<name>              a file of the files folder, honouring "Range: bytes=N-".
 * Alone: java <the README's -D settings> -cp target/classes com.example.pushserver.PushServer <queue.json> <files folder>
 */
package com.example.pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer {

	public static final String SIGN_SECRET = "SIGN_SECRET";
	public static final int CODE_OK = 0;
	public static final int CODE_BAD_SIGN = 1;
	public static final int CODE_NO_GAME_ID = 2;

	/** The parameters of each reqMsg.php request, oldest first. */
	public final List<Map<String, String>> polls = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Each reported event as "gameID imei event-id", oldest first. */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private final Deque<String> queue = new ArrayDeque<String>();
	private final File filesDir;
	private HttpsServer server;

	/** queueFile holds a JSON array of messages. */
	public PushServer(File queueFile, File filesDir) throws IOException {
		queue.addAll(splitArray(new String(Files.readAllBytes(queueFile.toPath()), StandardCharsets.UTF_8)));
		this.filesDir = filesDir;
	}

	public static void main(String[] args) throws Exception {
		new PushServer(new File(args[0]), new File(args[1])).start();
		System.out.println("push server on https://push.example/ (127.0.0.1:443)");
	}

	public void start() throws IOException, GeneralSecurityException {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(javax.net.ssl.SSLContext.getDefault()));
		server.createContext("/interface/reqMsg.php", this::reqMsg);
		server.createContext("/interface/eventReport.php", this::eventReport);
		server.createContext("/files/", this::file);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void reqMsg(HttpExchange exchange) throws IOException {
		Map<String, String> params = readForm(exchange);
		polls.add(params);
		if (!md5(params.get("imei") + params.get("sver") + params.get("tver") + SIGN_SECRET).equals(params.get("sign"))) {
			send(exchange, 200, answer(CODE_BAD_SIGN, "bad sign", ""));
		} else if (params.get("gameID") == null || params.get("gameID").isEmpty()) {
			send(exchange, 200, answer(CODE_NO_GAME_ID, "no gameID", ""));
		} else {
			List<String> messages = new ArrayList<String>();
			synchronized (queue) {
				while (!queue.isEmpty()) {
					messages.add(queue.poll());
				}
			}
			send(exchange, 200, answer(CODE_OK, "ok", String.join(",", messages)));
		}
	}

	private void eventReport(HttpExchange exchange) throws IOException {
		Map<String, String> params = readForm(exchange);
		String eventAndMsgID = params.get("eventAndMsgID");
		for (String event : (eventAndMsgID == null ? "" : eventAndMsgID).split(";")) {
			if (!event.isEmpty()) {
				String line = params.get("gameID") + " " + params.get("imei") + " " + event;
				System.out.println("push server: event " + line);
				events.add(line);
			}
		}
		send(exchange, 200, answer(CODE_OK, "ok", ""));
	}

	private void file(HttpExchange exchange) throws IOException {
		File file = new File(filesDir, exchange.getRequestURI().getPath().substring("/files/".length()));
		if (!file.isFile()) {
			send(exchange, 404, new byte[0]);
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(exchange, 200, bytes);
			return;
		}
		int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
		if (from >= bytes.length) {
			send(exchange, 416, new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		send(exchange, 206, Arrays.copyOfRange(bytes, from, bytes.length));
	}

	private static byte[] answer(int code, String text, String data) {
		return ("{\"msg\":{\"code\":" + code + ",\"text\":\"" + text + "\"}" + (data.isEmpty() ? "" : ",\"data\":[" + data + "]") + "}")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] keyAndValue = pair.split("=", 2);
			if (keyAndValue.length == 2) {
				params.put(URLDecoder.decode(keyAndValue[0], "UTF-8"), URLDecoder.decode(keyAndValue[1], "UTF-8"));
			}
		}
		return params;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The top-level objects of a JSON array, each as its own text. */
	private static List<String> splitArray(String json) {
		List<String> objects = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		boolean inString = false;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' && depth++ == 0) {
				start = i;
			} else if (c == '}' && --depth == 0) {
				objects.add(json.substring(start, i + 1));
			}
		}
		return objects;
	}
}
