/*
 * Integer codes for LinkItem types that ActionClickSpan and TextLinkifier test.
 */
package com.neusoft.snap.utils.text;

/**
 * 连接标签的各种类型
 * 
 */
public class LinkTypes {

	public static final int TYPE_NONE = 0;

	public static final int TYPE_USER = 1;

	public static final int TYPE_TOPIC = 2;
}
