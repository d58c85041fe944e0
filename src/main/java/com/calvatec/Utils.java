package com.calvatec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helper for stream copying.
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
}
