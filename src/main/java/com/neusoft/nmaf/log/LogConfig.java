package com.neusoft.nmaf.log;

/**
 * 
 * 日志配置参数类
 * 
 */
public class LogConfig {

	/** 日志开关 */
	public static final boolean ENABLED = true;
}
