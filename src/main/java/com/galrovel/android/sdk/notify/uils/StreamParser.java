package com.galrovel.android.sdk.notify.uils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamParser {

	/**
	 * Line breaks are dropped, so "a\nb" becomes "ab"; the platform charset decodes the bytes, and
	 * the stream is closed before return. An I/O error partway gives null, not the part read.
	 */
	public static String parseStream(InputStream inputStream){
		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
		StringBuffer buffer = new StringBuffer();
		String data;
		try {
			String line = in.readLine();
			while(line != null){
				buffer.append(line);
				line = in.readLine();
			}
			data = buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
			data = null;
		}
		LogUtils.v("data",data);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return  data;
		
		
	}
}
