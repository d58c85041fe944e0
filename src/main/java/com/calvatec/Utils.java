package com.calvatec;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for stream copying and the child pickers' cached lists.
 */
public class Utils {
	/**
	 * Copies in 1024 byte chunks until read returns -1; a failure is passed on to the caller, and
	 * neither stream is closed here.
	 */
	public static void CopyStream(InputStream in, OutputStream out) throws IOException {

		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {

				out.write(buffer, 0, len);
			}

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * The number of children a child picker cached under SC0, SC1, ... on an earlier visit, as the
	 * TotalChild text that the picker parses.
	 */
	public static String CachedChildCount(SharedPreferences cache) {
		int cached = 0;
		while (cache.getString("SC" + cached, null) != null) {
			cached++;
		}
		return String.valueOf(cached);
	}
}
