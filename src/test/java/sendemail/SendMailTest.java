/*
 * Runs SendMail.main end to end against a GreenMail server. It writes the files the demo reads and
 * a properties file holding only the server's host and port. It then passes that file's path to
 * main and checks that the message arrived with its subject, both To addresses, the HTML assembled
 * from header and footer, the text from abc.txt and the attachment.
 */
package sendemail;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

public class SendMailTest {

	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

	@Test
	public void demoSendsItsMail() throws Exception {
		// The demo reads E:/..., a folder E: under the working folder (target/ in the tests).
		new File("E:").mkdirs();
		// Contents are fixed here so the assertions below can compare exact part bodies.
		Files.writeString(new File("E:/abc.txt").toPath(), "demo text");
		Files.writeString(new File("E:/head.html").toPath(), "<html><body>");
		Files.writeString(new File("E:/foot.html").toPath(), "</body></html>");
		// serverSettings also registers the sending account on this test's server;
		// Properties.store writes its entries as key=value lines for main to load.
		Properties settings = new Properties();
		settings.putAll(MailSenderTest.serverSettings(greenMail));
		File settingsFile = File.createTempFile("demo", ".properties");
		settingsFile.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(settingsFile)) {
			settings.store(out, null);
		}

		// The settings file path is the only argument main receives.
		SendMail.main(new String[] {settingsFile.getPath()});

		// Each To address gets one copy.
		assertEquals(1, MailSenderTest.inboxSize(greenMail, "user.one@mail.example"));
		assertEquals(1, MailSenderTest.inboxSize(greenMail, "user.two@mailer.example"));
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("Demo", message.getSubject());
		assertEquals("user.one@mail.example, user.two@mailer.example",
				InternetAddress.toString(message.getRecipients(Message.RecipientType.TO)));
		Multipart parts = (Multipart) message.getContent();
		// The demo text is wrapped in "<br/><p>" and "</p><br/>" between head.html and foot.html,
		// the same assembly MailContentTest checks.
		assertEquals("<html><body><br/><p>this is demo for header and footer</p><br/></body></html>",
				parts.getBodyPart(0).getContent());
		assertEquals("demo text", parts.getBodyPart(1).getContent());
		assertEquals("abc.txt", parts.getBodyPart(2).getFileName());
	}
}
