/*
 * Fans each log call out to a fixed logcat writer and to any writers registered at run time, keyed
 * by writer class. Callers pass either a tag or an object whose simple class name becomes the tag.
 * Every path ends in dispatch, which writes to the default writer first and then to each
 * registered one, and write maps the level to the matching writer method.
 */
package com.neusoft.nmaf.log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 
 * 日志管理工具类，将日志分发给默认输出和已注册的LogWriter
 */
public class LogManager {
	/**
	 * LEVEL_VERBOSE
	 */
	public static final int LEVEL_VERBOSE = 2;

	/**
	 * LEVEL_DEBUG
	 */
	public static final int LEVEL_DEBUG = 3;
	/**
	 * LEVEL_INFO
	 */
	public static final int LEVEL_INFO = 4;
	/**
	 * LEVEL_WARN
	 */
	public static final int LEVEL_WARN = 5;
	/**
	 * LEVEL_ERROR
	 */
	public static final int LEVEL_ERROR = 6;
	/**
	 * LEVEL_ASSERT
	 */
	public static final int LEVEL_ASSERT = 7;

	/**
	 * One writer per class name; a second instance of the same class is not added.
	 */
	private static HashMap<String, LogWriter> loggers = new HashMap<String, LogWriter>();

	private static final LogWriter DEFAULT_WRITER = new LogcatWriter();

	public static void addLogger(LogWriter logger) {
		String name = logger.getClass().getName();
		String defName = DEFAULT_WRITER.getClass().getName();
		// LogcatWriter is refused because the default writer already prints to logcat; open is
		// called only on the instance actually stored.
		if (!loggers.containsKey(name) && !defName.equalsIgnoreCase(name)) {
			logger.open();
			loggers.put(name, logger);
		}
	}

	public static void removeLogger(LogWriter logger) {
		String name = logger.getClass().getName();
		// Lookup is by class name, so any instance of a registered class closes the instance
		// passed in and drops the stored entry.
		if (loggers.containsKey(name)) {
			logger.close();
			loggers.remove(name);
		}
	}

	public static void debug(Object obj, String msg) {
		log(LEVEL_DEBUG, obj, msg);
	}

	public static void error(Object obj, String msg) {
		log(LEVEL_ERROR, obj, msg);
	}

	public static void info(Object obj, String msg) {
		log(LEVEL_INFO, obj, msg);
	}

	public static void verbose(Object obj, String msg) {
		log(LEVEL_VERBOSE, obj, msg);
	}

	public static void warn(Object obj, String msg) {
		log(LEVEL_WARN, obj, msg);
	}

	public static void debug(String tag, String msg) {
		dispatch(LEVEL_DEBUG, tag, msg);
	}

	public static void error(String tag, String msg) {
		dispatch(LEVEL_ERROR, tag, msg);
	}

	public static void info(String tag, String msg) {
		dispatch(LEVEL_INFO, tag, msg);
	}

	public static void verbose(String tag, String msg) {
		dispatch(LEVEL_VERBOSE, tag, msg);
	}

	public static void warn(String tag, String msg) {
		dispatch(LEVEL_WARN, tag, msg);
	}

	public static void log(int level, String tag, String msg) {
		dispatch(level, tag, msg);
	}

	// 以对象的简单类名作为tag
	private static void log(int level, Object obj, String msg) {
		String name = obj.getClass().getName();
		// For a.b.Outer$Inner the last dot segment is Outer$Inner, so nested classes keep their
		// outer name in the tag.
		String[] nameList = name.split("\\.");
		name = nameList[nameList.length - 1];
		dispatch(level, name, msg);
	}

	private static void dispatch(int level, String tag, String msg) {
		write(DEFAULT_WRITER, level, tag, msg);
		Iterator<Entry<String, LogWriter>> iter = loggers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, LogWriter> entry = iter.next();
			LogWriter logger = entry.getValue();
			if (logger != null) {
				write(logger, level, tag, msg);
			}
		}
	}

	private static void write(LogWriter logger, int level, String tag, String msg) {
		// LEVEL_ASSERT and any unlisted number match no case and are written nowhere.
		switch (level) {
		case LEVEL_DEBUG:
			logger.debug(tag, msg);
			break;
		case LEVEL_ERROR:
			logger.error(tag, msg);
			break;
		case LEVEL_INFO:
			logger.info(tag, msg);
			break;
		case LEVEL_VERBOSE:
			logger.verbose(tag, msg);
			break;
		case LEVEL_WARN:
			logger.warn(tag, msg);
			break;

		}
	}
}
