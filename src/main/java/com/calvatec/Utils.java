package com.calvatec;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helper for stream copying.
 */
public class Utils {
	/**
	 * Copies in 1024 byte chunks until read returns -1; any exception is swallowed, so a failure
	 * just ends the copy early and neither stream is closed here.
	 */
	public static void CopyStream(InputStream in, OutputStream out) {

		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {

				out.write(buffer, 0, len);
			}

		} catch (Exception ex) {

		}
	}
}
