/*
 * Output contract used by LogManager: one method per level, a raw println, and open and close
 * called when a writer is added or removed.
 */
package com.neusoft.nmaf.log;

/**
 * 
 * 应用层日志记录功能接口
 * 
 */
public interface LogWriter {
	void debug(String tag, String msg);

	void info(String tag, String msg);

	void error(String tag, String msg);

	void verbose(String tag, String msg);

	void warn(String tag, String msg);

	void println(int priority, String tag, String msg);

	void open();

	void close();
}
