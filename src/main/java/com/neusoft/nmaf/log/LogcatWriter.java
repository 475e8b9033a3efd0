/*
 * Writes each level straight to android.util.Log with the given tag. LogManager holds it as the
 * default output that dispatch writes to first for every message, and open and close do nothing
 * because logcat needs no setup.
 */
package com.neusoft.nmaf.log;

import android.util.Log;

/**
 * 
 * 日志输出类
 * 
 */
public class LogcatWriter implements LogWriter {

	@Override
	public void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public void error(String tag, String msg) {

		Log.e(tag, msg);
	}

	@Override
	public void info(String tag, String msg) {

		Log.i(tag, msg);
	}

	@Override
	public void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	@Override
	public void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void println(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}

	@Override
	public void open() {
	}

	@Override
	public void close() {
	}

}
