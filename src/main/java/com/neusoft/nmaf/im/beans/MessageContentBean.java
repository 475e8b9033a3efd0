/*
 * Holds a message's text, an optional file attachment and an id, and produces a transport form of
 * the text. getEncodedContent URL-encodes the text but keeps backslashes, quotes, newlines, tabs
 * and carriage returns literal. SendMessageFrame reads the encoded text, the file and the id when
 * it builds its JSON body.
 */
package com.neusoft.nmaf.im.beans;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MessageContentBean {

	private String id;
	private String content;
	private MessageFileInfo file;

	public MessageContentBean(String content) {
		this.content = content;
	}
	public MessageContentBean(String content, MessageFileInfo file) {
		this.content = content;
		setFile(file);
	}

	public MessageContentBean(String id, String content, MessageFileInfo file){
		this.id = id;
		this.content = content;
		this.file = file;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Each special character is swapped for a token of digits, dots and letters, which URLEncoder
	 * passes through unchanged, and is swapped back after encoding. For example, "a b\n" becomes
	 * "a+b\n". A null content throws NullPointerException.
	 */
	public String getEncodedContent()
	{
		String encoded = content.replaceAll("\\\\", "8.f.x.g.8");//反斜杠需要转义
		encoded = encoded.replaceAll("\\\"", "8.s.y.h.8");//引号需要转义
		encoded = encoded.replaceAll("\\\n", "8.h.h.f.8");//回车换行符转义
		encoded = encoded.replaceAll("\\\t", "8.z.b.f.8");//tab符转义
		encoded = encoded.replaceAll("\\\r", "8.h.c.f.8");//return回车符转义
		try {
			encoded = URLEncoder.encode(encoded, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		encoded = encoded.replaceAll("8\\.f\\.x\\.g\\.8", "\\\\");//反斜杠需要转义
		encoded = encoded.replaceAll("8\\.s\\.y\\.h\\.8", "\"");//引号需要转义
		encoded = encoded.replaceAll("8\\.h\\.h\\.f\\.8", "\n");//回车换行符转义
		encoded = encoded.replaceAll("8\\.z\\.b\\.f\\.8", "\t");//tab符转义
		encoded = encoded.replaceAll("8\\.h\\.c\\.f\\.8", "\r");//return回车符转义
		return encoded;
	}

	public MessageFileInfo getFile() {
		return file;
	}

	public void setFile(MessageFileInfo file) {
		this.file = file;
	}

}
