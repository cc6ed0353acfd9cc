/*
 * Minimal HTTP helpers. openStream makes a GET with 15-second connect and read timeouts and
 * returns the body stream only for status 200. readString drains any stream into a single string.
 */
package com.ad.libad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private static final int TIMEOUT = 15000;

	public static InputStream openStream(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		// getResponseCode sends the request. Any status other than 200, including 204 or a
		// redirect that is not followed, disconnects and throws an IOException naming the status
		// and URL.
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + status + " for " + url);
		}
		// The caller owns this stream and must close it.
		return connection.getInputStream();
	}

	/**
	 * The whole body is held in memory. The stream is read to its end but not closed. Bytes are
	 * decoded once at the end, so a multi-byte character split across two 4096-byte reads stays
	 * intact.
	 */
	public static String readString(InputStream inputStream, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString(charset);
	}
}
