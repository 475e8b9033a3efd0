/*
 * Downloads a URL to a file unless the file already exists. It returns 1 when the file is present,
 * -1 when the stream cannot be opened or saveStream returns null, and 0 once the file has been
 * written.
 */
package com.neusoft.snap.utils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	public static int download(String effectPath, String dirString, String fileName) {
		// The check prefixes the external-storage root to dirString + fileName, while saveStream
		// uses dirString exactly as given.
		if (FileUtils.existsInSdCard(dirString + fileName)) {
			return 1;
		}

		InputStream inputStream = openStream(effectPath, null);
		if (inputStream == null) {
			return -1;
		}
		File file = FileUtils.saveStream(dirString, fileName, inputStream);
		return file == null ? -1 : 0;
	}

	public static InputStream openStream(String effectPath, InputStream inputStream) {
		try {
		    URL url = new URL(effectPath);
		    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		    inputStream = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
}
