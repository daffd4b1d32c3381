/*
 * Sends real messages through an in-process GreenMail SMTP server and checks the recipients,
 * headers and MIME parts that arrive. serverSettings registers the sending account and returns the
 * host and port. content() then adds the sender, recipients, bodies and a fresh attachment and
 * passes them through setProperty, so every send goes through the same settings path the program
 * uses. serverSettings and inboxSize are static so SendMailTest can reuse them against its own
 * server.
 */
package sendemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

public class MailSenderTest {

	// The default mail session keeps the first send's login for the whole JVM: every test sends
	// as this one account.
	static final String FROM = "monitor@mailer.example";
	/**
	 * Registered for FROM on the server and sent in the settings; login succeeds only while the
	 * two match.
	 */
	static final String PASSWORD = "PASSWORD_PLACEHOLDER";

	/**
	 * A dynamic port gives each test a free port, read back in serverSettings rather than fixed.
	 */
	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Gives GreenMail the sender's account and points the content at it through setProperty. */
	static Hashtable<String, String> serverSettings(GreenMailRule greenMail) {
		// Login name and address are both FROM, so an authenticated send with FROM and PASSWORD is
		// accepted.
		greenMail.setUser(FROM, FROM, PASSWORD);
		Hashtable<String, String> table = new Hashtable<String, String>();
		// Only the server location is set here; callers add the mail fields.
		table.put("HOST", "127.0.0.1");
		table.put("PORT", String.valueOf(greenMail.getSmtp().getPort()));
		return table;
	}

	static int inboxSize(GreenMailRule greenMail, String address) throws Exception {
		// Counts delivered messages per address, which is the only way to see BCC delivery, since
		// BCC never appears in the headers.
		GreenMailUser user = greenMail.getUserManager().getUserByEmail(address);
		return greenMail.getManagers().getImapHostManager().getInbox(user).getMessageCount();
	}

	private MailContent content(String text) throws Exception {
		// newFile fails if the name already exists, so content() can be called only once per test.
		File attachment = folder.newFile("report.txt");
		Files.writeString(attachment.toPath(), "attached");
		Hashtable<String, String> table = serverSettings(greenMail);
		table.put("FROM", FROM);
		table.put("PASSWORD", PASSWORD);
		table.put("TO", "to@to.example");
		table.put("CC", "cc@cc.example");
		table.put("BCC", "bcc@bcc.example");
		table.put("SUBJECT", "Report");
		table.put("HTML", "<p>html</p>");
		table.put("ATTACHMENT", attachment.getPath());
		// Passing null leaves the TEXT key out, so the text body keeps whatever MailContent starts
		// with.
		if (text != null)
			table.put("TEXT", text);
		MailContent content = new MailContent();
		content.setProperty(table);
		return content;
	}

	@Test
	public void sendsToEveryRecipientWithAllParts() throws Exception {
		new MailSender(content("plain")).sendMail();

		// Each address, including BCC, must get exactly one copy.
		for (String recipient : new String[] {"to@to.example", "cc@cc.example", "bcc@bcc.example"})
			assertEquals(recipient, 1, inboxSize(greenMail, recipient));
		// All copies carry the same content, so the first one stands for all.
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("Report", message.getSubject());
		assertEquals(FROM, InternetAddress.toString(message.getFrom()));
		assertEquals("to@to.example", InternetAddress.toString(message.getRecipients(Message.RecipientType.TO)));
		assertEquals("cc@cc.example", InternetAddress.toString(message.getRecipients(Message.RecipientType.CC)));
		Multipart parts = (Multipart) message.getContent();
		// The part order is fixed: HTML first, then plain text, then the attachment named after
		// the file.
		assertEquals(3, parts.getCount());
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		assertEquals("<p>html</p>", parts.getBodyPart(0).getContent());
		assertTrue(parts.getBodyPart(1).isMimeType("text/plain"));
		assertEquals("plain", parts.getBodyPart(1).getContent());
		assertEquals("report.txt", parts.getBodyPart(2).getFileName());
		assertEquals("attached", parts.getBodyPart(2).getContent());
	}

	@Test
	public void sendsAnEmptyTextPartWithoutText() throws Exception {
		new MailSender(content(null)).sendMail();

		Multipart parts = (Multipart) greenMail.getReceivedMessages()[0].getContent();
		// With no TEXT key, the plain-text part is still sent, with empty content.
		assertEquals("", parts.getBodyPart(1).getContent());
	}

	@Test
	public void failedSendIsNotReportedAsSent() throws Exception {
		int closedPort;
		// Binding port 0 takes a free port, and closing the socket leaves it with no listener, so
		// the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		MailContent content = content("plain");
		content.setSmtpPort(String.valueOf(closedPort));

		// Standard output is captured and restored in finally, so later tests print normally even
		// if sendMail throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			new MailSender(content).sendMail();
		} finally {
			System.setOut(out);
		}
		// An exception from sendMail would fail the test, so the failure has to be handled inside
		// it, and only the "Mail Sent" line may be left out.
		assertFalse(printed.toString().contains("Mail Sent"));
	}
}
