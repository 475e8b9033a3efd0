package com.neusoft.nmaf.im;

/**
 * 公共消息类型常量类.<br>
 * <p/>
 */
public class MessageTypes {
	/**
	 * text消息类型.
	 */
	public static final String TYPE_TEXT = "";

	/**
	 * 文件消息类型.
	 */
	public static final String TYPE_FILE = "file";
	
	/**
	 * 图片消息类型.
	 */
	public static final String TYPE_IMAGE = "image";
	
	/** 消息类型——位置 */
	public static final String TYPE_LOCATION = "location";
	
	
	/**
	 * 云盘文件消息类型.
	 */
	public static final String TYPE_CLOUD_FILE = "CloudFile";

	/** 消息类型——会议 */
	public static final String TYPE_MEETING = "meeting";
	
	/**
	 * 群组讨论消息类型.
	 */
	public static final String TYPE_DISCUSSION = "discussion";
}
