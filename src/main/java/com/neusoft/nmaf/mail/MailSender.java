/*
 * Builds and sends one MIME mail over SMTP from a RecipientMailConfig, returning true once the
 * transport accepts it and false on any MessagingException. send and sendToRecipients build the
 * same message, addressing the main recipient plus any extra To addresses; sendWithCc addresses
 * one To and adds a CC list instead. Each path creates a session from the config's properties,
 * with an authenticator only when auth is on. It then sets the sender, recipients, subject and
 * date, an HTML body, and one part per attachment.
 */
package com.neusoft.nmaf.mail;

import java.io.File;
import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 
 * 邮件发送类
 * 
 */
public class MailSender {

	public boolean send(RecipientMailConfig config) {
		// 构建授权信息，用于进行SMTP身份验证
		SmtpAuthenticator authenticator = null;
		// Without auth the session gets a null authenticator and the server is used without login.
		if (config.isAuth()) {
			authenticator = new SmtpAuthenticator(config.getUsername(),
					config.getPassword());
		}

		// 使用环境属性和授权信息创建会话
		Session mailSession = Session.getInstance(config.toProperties(),
				authenticator);

		try {
			Message message = new MimeMessage(mailSession);
			// A malformed address throws AddressException, which is a MessagingException, so it
			// ends in the catch and a false result.
			Address from_address = new InternetAddress(config.getFrom());
			// 发件人
			message.setFrom(from_address);

			String[] more = config.getExtraTo();
			InternetAddress[] recipientsTo;
			// The main To goes first: with two extra addresses the array has three entries, the To
			// at index 0 and the extras at 1 and 2.
			if (more != null) {
				recipientsTo = new InternetAddress[more.length + 1];
				recipientsTo[0] = new InternetAddress(config.getTo());
				for (int i = 0; i < more.length; i++) {
					recipientsTo[i + 1] = new InternetAddress(more[i]);
				}
			} else {
				recipientsTo = new InternetAddress[] { new InternetAddress(
						config.getTo()) };
			}
			// 收件人
			message.setRecipients(Message.RecipientType.TO, recipientsTo);
			message.setSubject(config.getSubject());

			// 消息发送的时间
			message.setSentDate(new Date());

			Multipart mp = new MimeMultipart();
			// Multipart对象来存放多个BodyPart对象
			BodyPart mbp1 = new MimeBodyPart();
			// The body is an HTML part declared with a GBK charset, followed by the attachments.
			mbp1.setContent(config.getContent(), "text/html; charset=GBK");
			mp.addBodyPart(mbp1);
			addAttachments(mp, config);

			message.setContent(mp);
			// Transport.send connects, sends and closes; exceptions other than MessagingException
			// are not caught here and reach the caller.
			Transport.send(message);
			return true;
		} catch (MessagingException mex) {
			mex.printStackTrace();
		}
		return false;
	}

	/**
	 * 每个附件路径加一个附件部分，文件名取路径的最后一段
	 */
	private static void addAttachments(Multipart mp, MailConfig config) throws MessagingException {
		if (config.getAttachments() != null) {
			for (String path : config.getAttachments()) {
				MimeBodyPart part = new MimeBodyPart();
				part.setDataHandler(new DataHandler(new FileDataSource(path)));
				// Only the last path segment names the attachment, so /sdcard/logs/a.txt is sent
				// as a.txt.
				part.setFileName(new File(path).getName());
				mp.addBodyPart(part);
			}
		}
	}

	/**
	 * Adds extra To addresses and a CC list to MailConfig; send and sendToRecipients read only
	 * extraTo, and sendWithCc only cc.
	 */
	public static class RecipientMailConfig extends MailConfig {
		private String[] extraTo;
		private String[] cc;

		public String[] getCc() {
			return cc;
		}

		public void setCc(String[] cc) {
			this.cc = cc;
		}

		public String[] getExtraTo() {
			return extraTo;
		}

		public void setExtraTo(String[] extraTo) {
			this.extraTo = extraTo;
		}
	}

	/**
	 * Same steps and result as send, but callable without an instance.
	 */
	public static boolean sendToRecipients(RecipientMailConfig config) {
		// 构建授权信息，用于进行SMTP身份验证
		SmtpAuthenticator authenticator = null;
		if (config.isAuth()) {
			authenticator = new SmtpAuthenticator(config.getUsername(),
					config.getPassword());
		}

		// 使用环境属性和授权信息创建会话
		Session mailSession = Session.getInstance(config.toProperties(),
				authenticator);

		try {
			Message message = new MimeMessage(mailSession);
			Address from_address = new InternetAddress(config.getFrom());
			// 发件人
			message.setFrom(from_address);

			String[] more = config.getExtraTo();
			InternetAddress[] recipientsTo;
			if (more != null) {
				recipientsTo = new InternetAddress[more.length + 1];
				recipientsTo[0] = new InternetAddress(config.getTo());
				for (int i = 0; i < more.length; i++) {
					recipientsTo[i + 1] = new InternetAddress(more[i]);
				}
			} else {
				recipientsTo = new InternetAddress[] { new InternetAddress(
						config.getTo()) };
			}
			// 收件人
			message.setRecipients(Message.RecipientType.TO, recipientsTo);
			message.setSubject(config.getSubject());

			// 消息发送的时间
			message.setSentDate(new Date());

			Multipart mp = new MimeMultipart();
			// Multipart对象来存放多个BodyPart对象
			BodyPart mbp1 = new MimeBodyPart();
			mbp1.setContent(config.getContent(), "text/html; charset=GBK");
			mp.addBodyPart(mbp1);
			addAttachments(mp, config);

			message.setContent(mp);
			Transport.send(message);
			return true;
		} catch (MessagingException mex) {
			mex.printStackTrace();
		}
		return false;
	}

	public static boolean sendWithCc(RecipientMailConfig config) {
		// 构建授权信息，用于进行SMTP身份验证
		SmtpAuthenticator authenticator = null;
		if (config.isAuth()) {
			authenticator = new SmtpAuthenticator(config.getUsername(),
					config.getPassword());
		}

		// 使用环境属性和授权信息创建会话
		Session mailSession = Session.getInstance(config.toProperties(),
				authenticator);

		try {
			Message message = new MimeMessage(mailSession);
			Address from_address = new InternetAddress(config.getFrom());
			// 发件人
			message.setFrom(from_address);

			InternetAddress[] recipientsTo;

			// Here extraTo is ignored and only the single main address is set as To.
			recipientsTo = new InternetAddress[] { new InternetAddress(
					config.getTo()) };

			// 收件人
			message.setRecipient(Message.RecipientType.TO, recipientsTo[0]);

			String[] cc = config.getCc();
			// A null cc sends with no CC header; each entry is parsed in order, and one bad
			// address fails the whole send.
			if (cc != null) {
				InternetAddress[] ccAddress = new InternetAddress[cc.length];
				for (int i = 0; i < cc.length; i++) {
					ccAddress[i] = new InternetAddress(cc[i]);
				}
				message.setRecipients(Message.RecipientType.CC, ccAddress);
			}
			message.setSubject(config.getSubject());

			// 消息发送的时间
			message.setSentDate(new Date());

			Multipart mp = new MimeMultipart();
			// Multipart对象来存放多个BodyPart对象
			BodyPart mbp1 = new MimeBodyPart();
			mbp1.setContent(config.getContent(), "text/html; charset=GBK");
			mp.addBodyPart(mbp1);
			addAttachments(mp, config);

			message.setContent(mp);
			Transport.send(message);
			return true;
		} catch (MessagingException mex) {
			mex.printStackTrace();
		}
		return false;
	}
}
