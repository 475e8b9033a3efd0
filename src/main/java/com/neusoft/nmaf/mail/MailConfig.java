/*
 * Holds the SMTP connection settings and the parts of one outgoing mail. Only host, port and the
 * auth flag go into the JavaMail Properties. MailSender reads the sender, credentials, recipient,
 * subject, content and attachment paths through the getters.
 */
package com.neusoft.nmaf.mail;

import java.util.Properties;

/**
 * 
 * 发送邮件参数设置类
 * 
 */
public class MailConfig {

	// smtp主机
	private String host;
	// 端口号，默认为25
	private String port = "25";
	// 是否需要进行验证，默认为否
	private boolean auth = false;

	// 发送人
	private String from;
	// 发送人密码
	private String password;
	// 发送人帐号
	private String username;
	// 收件人
	private String to;
	// 邮件主题
	private String subject;

	// 邮件的文本内容
	private String content;
	// 邮件附件
	private String[] attachments;

	/**
	 * Properties is a Hashtable and rejects null values, so host must be set before this call;
	 * auth becomes the string true or false.
	 */
	public Properties toProperties() {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", host);
		properties.put("mail.smtp.port", port);
		properties.put("mail.smtp.auth", auth ? "true" : "false");

		return properties;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public String[] getAttachments() {
		return attachments;
	}

	/**
	 * Each entry is a file path; MailSender attaches one part per entry, and a null array means no
	 * attachments.
	 */
	public void setAttachments(String[] attachments) {
		this.attachments = attachments;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
