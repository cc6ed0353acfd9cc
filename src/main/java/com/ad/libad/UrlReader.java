/*
 * Fetches a URL's body as a string through HttpUtils, using UTF-8 unless a charset is given.
 */
package com.ad.libad;

import java.io.IOException;
import java.io.InputStream;

public class UrlReader {

	public static String readUrl(String url) {

		return readUrl(url, "UTF-8");
	}

	public static String readUrl(String url, String charSet) {
		InputStream inputStream = null;
		String data = null;
		try {
			inputStream = HttpUtils.openStream(url);
			data = HttpUtils.readString(inputStream, charSet);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally even when reading fails; it is null only if opening
			// failed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null whenever opening or reading threw.
		return data;
	}
}
