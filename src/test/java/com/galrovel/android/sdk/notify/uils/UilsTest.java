/*
 * Tests three helpers of the notify utilities: URL checking by IPFormatVerifier, Base64 and MD5
 * encoding by Encrypter, and resumable download by BreakpointResumeDownloader. The download test
 * relies on startServer, host, server and APK_URL from AppTestBase. It first resumes a
 * half-present file, then checks that each kind of failure returns its own code.
 */
package com.galrovel.android.sdk.notify.uils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.zplayhtunitydemo.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class UilsTest extends AppTestBase {

	@Test
	public void checkUrlTakesWellFormedHttpUrlsOnly() {
		// The accepted URLs show that the scheme is matched without regard to case, and that
		// ports, paths, queries and dotted IPv4 hosts are allowed.
		for (String good : new String[] { "http://push.example", "HTTPS://www.a-b.com:8080/p/q.html?x=1&y=2",
				"http://192.168.1.254/news?id=3" }) {
			assertTrue(good, IPFormatVerifier.checkUrl(good));
		}
		// Each rejected URL breaks one rule: null, empty, no scheme, a scheme other than http or
		// https, no host, an octet over 255, only three octets, a space in the host, or a
		// non-numeric port.
		for (String bad : new String[] { null, "", "not a url", "ftp://a.com/f", "http://", "http://256.1.1.1/",
				"http://1.2.3/", "http://a b.com/", "https://a.com:port/" }) {
			assertFalse(bad, IPFormatVerifier.checkUrl(bad));
		}
	}

	@Test
	public void encoderGivesFileSafeBase64AndUppercaseMd5() {
		assertEquals("YWJj", Encrypter.BASE64Encoder("abc".getBytes()));
		// In standard Base64 these bytes would give "+/+/", since 111110 111111 111110 111111 is
		// 62, 63, 62, 63; the expected "-_-_" shows that '+' and '/' become '-' and '_'.
		assertEquals("-_-_", Encrypter.BASE64Encoder(new byte[] { (byte) 0xfb, (byte) 0xff, (byte) 0xbf }));
		// A longer input checks that the '=' padding is kept and that '/' is replaced inside real
		// text.
		assertEquals("aHR0cHM6Ly9wdXNoLmV4YW1wbGUvZmlsZXMvZ2FtZS5hcGs_eD0xJnk9Mg==",
				Encrypter.BASE64Encoder("https://push.example/files/game.apk?x=1&y=2".getBytes()));
		// 100 bytes make 34 groups of 3 (the last one padded), and each group gives 4 characters,
		// so 136 characters means no line breaks are inserted.
		assertEquals(136, Encrypter.BASE64Encoder(new byte[100]).length());
		// The input is not ASCII, so the expected digest also fixes which byte encoding of the
		// text is hashed.
		assertEquals("A7BAC2239FCDCB3A067903D8077C4A07", Encrypter.doMD5EncodeWithUppercase("中文"));
		assertEquals("D41D8CD98F00B204E9800998ECF8427E", Encrypter.doMD5EncodeWithUppercase(""));
	}

	@Test
	public void downloaderResumesAPartAndTellsFailuresApart() throws Exception {
		startServer();
		File dir = Files.createTempDirectory("download").toFile();
		byte[] apk = Files.readAllBytes(new File("target/pushfiles/game.apk").toPath());
		// The part file holds only zeros, so that kept bytes can be told apart from downloaded
		// ones.
		byte[] part = new byte[apk.length / 2];
		Files.write(new File(dir, "game").toPath(), part);
		List<Integer> progress = new ArrayList<Integer>();

		assertEquals(0, BreakpointResumeDownloader.doBreakpointResumeDownload(host.app, APK_URL, dir.getPath(), "game",
				progress::add));
		// For a 1000-byte file, bytes 0–499 must stay zero and bytes 500–999 must come from the
		// server, which proves the download resumed at the part's length.
		byte[] expected = Arrays.copyOf(part, apk.length);
		System.arraycopy(apk, part.length, expected, part.length, apk.length - part.length);
		assertArrayEquals(expected, Files.readAllBytes(new File(dir, "game").toPath()));
		assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
		// Half of the file was already there, so the first progress report is at least 50.
		assertTrue(progress.get(0) >= 50);

		// Asking again for a file that is already complete returns 3, not 0.
		assertEquals(3, BreakpointResumeDownloader.doBreakpointResumeDownload(host.app, APK_URL, dir.getPath(), "game", null));
		int badUrl = BreakpointResumeDownloader.doBreakpointResumeDownload(host.app, "null", dir.getPath(), "x", null);
		int missing = BreakpointResumeDownloader.doBreakpointResumeDownload(host.app,
				"https://push.example/files/none.apk", dir.getPath(), "x", null);
		server.stop();
		int down = BreakpointResumeDownloader.doBreakpointResumeDownload(host.app, APK_URL, dir.getPath(), "y", null);
		server = null;
		List<Integer> failures = Arrays.asList(badUrl, missing, down);
		// Bad URL, missing file and stopped server must each give a code distinct from the others
		// and from 0 and 3.
		assertEquals(3, new HashSet<Integer>(failures).size());
		assertFalse(failures.contains(0) || failures.contains(3));
	}
}
