/*
 * Opens the app's own installed package file as a zip archive and returns a stream over one entry,
 * named by its path inside the archive.
 */
package com.galrovel.android.sdk.notify.uils;

import android.content.Context;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RawFileInputStreamReader {
	
	//从应用安装包(apk)中按条目路径读取文件
	public static InputStream readRawFile(Context context,String path){
		InputStream inputStream = null;
		try {
			ZipFile zipfile = new ZipFile(context.getApplicationInfo().publicSourceDir);
			ZipEntry entry = zipfile.getEntry(path);
			// If any step throws, the trace is printed and null is returned, so callers must check
			// for null before reading.
			inputStream = zipfile.getInputStream(entry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

}
