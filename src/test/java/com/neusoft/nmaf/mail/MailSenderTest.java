/*
 * Sends mail through MailSender to a GreenMail SMTP server started on a free local port for each
 * test. The server has one account whose password it checks. A helper builds a RecipientMailConfig
 * aimed at that server, and each test then changes the recipients, cc list, attachments or
 * password and inspects what GreenMail received. The instance send and the static sendToRecipients
 * report failure by returning false rather than throwing; sendWithCc is checked only for success.
 */
package com.neusoft.nmaf.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MailSender delivering to an SMTP server (GreenMail) on 127.0.0.1 that checks the sender's password. */
public class MailSenderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GreenMail smtp;

    @Before
    public void startSmtp() {
        // Port 0 with dynamicPort lets GreenMail choose a free port, which config reads back, so
        // no fixed port has to be free.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        // The login is snap with password secret, so config("wrong") fails authentication.
        smtp.setUser("snap@example.com", "snap", "secret");
        smtp.start();
    }

    @After
    public void stopSmtp() {
        smtp.stop();
    }

    /**
     * Fills in everything the sender needs to reach the running server; only the password varies,
     * and callers add extra recipients, cc or attachments afterwards.
     */
    private MailSender.RecipientMailConfig config(String password) {
        MailSender.RecipientMailConfig config = new MailSender.RecipientMailConfig();
        config.setHost("127.0.0.1");
        config.setPort(String.valueOf(smtp.getSmtp().getPort()));
        config.setAuth(true);
        config.setUsername("snap");
        config.setPassword(password);
        config.setFrom("snap@example.com");
        config.setTo("zhangsan@example.com");
        config.setSubject("崩溃日志");
        config.setContent("<p>应用崩溃</p>");
        return config;
    }

    @Test
    public void anHtmlMailWithItsAttachmentReachesEveryRecipient() throws Exception {
        File log = folder.newFile("crash.log");
        Files.write(log.toPath(), "NullPointerException".getBytes(StandardCharsets.UTF_8));
        MailSender.RecipientMailConfig config = config("secret");
        config.setExtraTo(new String[] {"lisi@example.com"});
        config.setAttachments(new String[] {log.getPath()});
        assertTrue(new MailSender().send(config));

        MimeMessage[] got = smtp.getReceivedMessages();
        // GreenMail keeps one copy per envelope recipient, so one mail with two To addresses
        // arrives as two received messages.
        assertEquals(2, got.length);
        MimeMessage mail = got[0];
        assertEquals("崩溃日志", mail.getSubject());
        assertEquals("[zhangsan@example.com, lisi@example.com]", Arrays.toString(mail.getRecipients(Message.RecipientType.TO)));
        // The mail is multipart: part 0 is the HTML body and part 1 the attachment, named after
        // the last segment of its path.
        Multipart parts = (Multipart) mail.getContent();
        assertEquals("<p>应用崩溃</p>", parts.getBodyPart(0).getContent());
        assertEquals("crash.log", parts.getBodyPart(1).getFileName());
        assertEquals("NullPointerException", GreenMailUtil.getBody(parts.getBodyPart(1)));
    }

    @Test
    public void ccAddressesGetACopyAndExtraAddressesAreLeftOutOfACcMail() throws Exception {
        MailSender.RecipientMailConfig config = config("secret");
        config.setCc(new String[] {"wangwu@example.com"});
        config.setExtraTo(new String[] {"lisi@example.com"});
        assertTrue(MailSender.sendWithCc(config));

        MimeMessage[] got = smtp.getReceivedMessages();
        // Two copies again, one for the To address and one for the cc address; the To header holds
        // only the main recipient, so sendWithCc leaves extraTo out.
        assertEquals(2, got.length);
        assertEquals("[zhangsan@example.com]", Arrays.toString(got[0].getRecipients(Message.RecipientType.TO)));
        assertEquals("[wangwu@example.com]", Arrays.toString(got[0].getRecipients(Message.RecipientType.CC)));
    }

    @Test
    public void aWrongPasswordOrNoServerGivesFalseAndSendsNothing() throws Exception {
        assertFalse(MailSender.sendToRecipients(config("wrong")));
        assertEquals(0, smtp.getReceivedMessages().length);
        MailSender.RecipientMailConfig noServer = config("secret");
        // Stopping the server before this send leaves nothing listening on its port, so the
        // connection itself fails.
        smtp.stop();
        assertFalse(new MailSender().send(noServer));
    }
}
