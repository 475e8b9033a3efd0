/*
 * Formats a message, optionally with a throwable's stack trace, and prints it to logcat under the
 * image loader's tag at the given priority. All output is gated by LogConfig.ENABLED.
 */
package com.neusoft.nmaf.log;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 应用日志类
 * 
 */
public final class LogUtil {

	private static final String FORMAT = "%1$s\n%2$s";

	private LogUtil() {

	}

	public static void debug(String format, Object... args) {
		printLog(Log.DEBUG, null, format, args);
	}

	public static void info(String format, Object... args) {
		printLog(Log.INFO, null, format, args);
	}

	public static void warn(String format, Object... args) {
		printLog(Log.WARN, null, format, args);
	}

	public static void error(Throwable e) {
		printLog(Log.ERROR, e, null);
	}

	public static void error(String format, Object... args) {
		printLog(Log.ERROR, null, format, args);
	}

	public static void error(Throwable e, String format, Object... args) {
		printLog(Log.ERROR, e, format, args);
	}

	private static void printLog(int level, Throwable e, String format,
			Object... args) {
		if (LogConfig.ENABLED) {
			String msg = null;
			// Without arguments the text is printed as given, so a literal % needs no escaping.
			// error(Throwable) arrives here with null text and takes the throwable's message
			// instead.
			if (args.length > 0) {
				msg = String.format(format, args);
			} else {
				msg = format;
			}

			if (e != null) {
				if (msg == null) {
					msg = e.getMessage();
				}
				msg = String.format(FORMAT, msg, Log.getStackTraceString(e));
			}

			Log.println(level, ImageLoader.TAG, msg);
		}
	}
}
