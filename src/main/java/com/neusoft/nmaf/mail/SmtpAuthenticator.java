/*
 * Supplies fixed SMTP credentials to JavaMail, which calls getPasswordAuthentication when the
 * server asks for login. The no-argument constructor leaves both name and password null.
 */
package com.neusoft.nmaf.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 
 * 进行SMTP身份验证类
 * 
 */
public class SmtpAuthenticator extends Authenticator {

	String username = null;
	String password = null;

	public SmtpAuthenticator() {
		super();
	}

	public SmtpAuthenticator(String username, String password) {
		super();
		this.username = username;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
}
