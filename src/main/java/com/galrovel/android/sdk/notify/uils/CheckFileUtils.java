/*
 * Extracts a lowercase extension from a file name and classifies extensions as an Android package
 * or an image; getFileType's output is meant to feed the two checks.
 */
package com.galrovel.android.sdk.notify.uils;

public class CheckFileUtils {
	public static String getFileType(String fileName) {
		String fileType = "";

		// Find the start pos of the file type via the last '.'.
		if (fileName != null) {
			int dotPos = fileName.lastIndexOf(".");
			if (-1 != dotPos) {
				// For "photo.JPG", dotPos is 5, giving "jpg"; a name ending in '.' yields an empty
				// string.
				fileType = fileName.substring(dotPos + 1);
				fileType = fileType.toLowerCase();
			}
		}
		return fileType;
	}

	public static boolean isApk(String fileType) {
		return (null != fileType) && fileType.equalsIgnoreCase("apk");
	}

	public static boolean isImage(String fileType) {
		// Case-sensitive, so it relies on getFileType having lowercased the extension.
		return (null != fileType)
				&& (fileType.equals("jpg") || fileType.equals("gif")
						|| fileType.equals("png") || fileType.equals("jpeg")
						|| fileType.equals("bmp") || fileType.equals("wbmp")
						|| fileType.equals("ico") || fileType.equals("jpe"));
	}
}
