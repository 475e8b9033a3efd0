/*
 * Stream helpers: copy moves all bytes from one stream to another in 8192-byte chunks until end of
 * stream, without closing either stream. closeQuietly closes a resource and swallows any
 * exception.
 */
package com.neusoft.nmaf.cache;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

	private static final int BUFFER_SIZE = 8192;

	private IoUtils() {
	}

	public static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		int count;
		while ((count = in.read(buf, 0, BUFFER_SIZE)) != -1) {
			out.write(buf, 0, count);
		}
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (Exception e) {
		}
	}
}
