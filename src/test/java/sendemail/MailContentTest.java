/*
 * Tests for MailContent, the holder of mail settings and bodies. setProperty copies table values
 * into its fields: single values are trimmed, and list values are trimmed and then split on
 * commas. Keys missing from the table leave earlier values in place. Body setters that take a File
 * read the file's text and keep the old body when the file cannot be read, and the HTML body can
 * be assembled from a header file, a text and a footer file.
 */
package sendemail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailContentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates a file in the per-test temporary folder, which the rule deletes after each test, so
	 * the file-based setters get real paths.
	 */
	private File write(String name, String content) throws Exception {
		File file = folder.newFile(name);
		Files.writeString(file.toPath(), content);
		return file;
	}

	@Test
	public void setPropertyReadsEveryKey() {
		// Every value carries stray spaces, so the expected results show where trimming happens
		// and where it does not.
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("HOST", " mail.example ");
		table.put("PORT", " 587 ");
		table.put("ATTACHMENT", "a.txt, b.txt");
		table.put("BCC", " x@b.example, y@b.example ");
		table.put("CC", " c@c.example");
		table.put("TO", "t@t.example,u@t.example ");
		table.put("FROM", " f@f.example ");
		table.put("PASSWORD", " secret ");
		table.put("SUBJECT", " Hello ");
		table.put("TEXT", " body ");
		table.put("HTML", " <b>hi</b> ");
		MailContent content = new MailContent();
		content.setProperty(table);
		assertEquals("mail.example", content.getSmtpHost());
		assertEquals("587", content.getSmtpPort());
		// The whole value is trimmed before the comma split, but the pieces are not: "a.txt,
		// b.txt" gives "a.txt" and " b.txt", while TO, with no space after its comma, gives clean
		// addresses.
		assertArrayEquals(new String[] {"a.txt", " b.txt"}, content.getMailFileDir());
		assertArrayEquals(new String[] {"x@b.example", " y@b.example"}, content.getMailBcc());
		assertArrayEquals(new String[] {"c@c.example"}, content.getMailCc());
		assertArrayEquals(new String[] {"t@t.example", "u@t.example"}, content.getMailTo());
		assertEquals("f@f.example", content.getMailFrom());
		assertEquals("secret", content.getMailPassword());
		assertEquals("Hello", content.getMailSubject());
		assertEquals("body", content.getMailText());
		assertEquals("<b>hi</b>", content.getMailHtmlText());
	}

	@Test
	public void setPropertyKeepsValuesOfMissingKeys() {
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("SUBJECT", "Only");
		MailContent content = new MailContent();
		// Set before setProperty so the test shows that a key absent from the table does not
		// overwrite a value already held.
		content.setMailText("kept");
		content.setProperty(table);
		// HOST and PORT are not in the table, so these are the values a new MailContent starts
		// with.
		assertEquals("smtp.gmail.com", content.getSmtpHost());
		assertEquals("25", content.getSmtpPort());
		assertEquals("kept", content.getMailText());
		assertEquals("Only", content.getMailSubject());
	}

	@Test
	public void bodiesAreReadFromFiles() throws Exception {
		MailContent content = new MailContent();
		content.setMailText(write("text.txt", "plain body\n"));
		content.setMailHtmlText(write("body.html", "<p>html body</p>"));
		assertEquals("plain body\n", content.getMailText());
		assertEquals("<p>html body</p>", content.getMailHtmlText());

		// Never created, so reading it fails.
		File missing = new File(folder.getRoot(), "missing.txt");
		content.setMailText(missing);
		content.setMailHtmlText(missing);
		// A failed read keeps the bodies from the previous files rather than clearing them.
		assertEquals("plain body\n", content.getMailText());
		assertEquals("<p>html body</p>", content.getMailHtmlText());
	}

	@Test
	public void htmlIsBuiltFromHeaderTextAndFooter() throws Exception {
		MailContent content = new MailContent();
		content.setMailHtmlText(write("head.html", "<h1>"), write("foot.html", "</h1>"), "hi");
		// The result is the header file, then "<br/><p>", the text, "</p><br/>", and the footer
		// file, joined with nothing between them.
		assertEquals("<h1><br/><p>hi</p><br/></h1>", content.getMailHtmlText());
	}
}
