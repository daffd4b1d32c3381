/*
 * Demo entry point. It fills a MailContent with fixed sender, recipients and subject, loads the
 * plain text from a file and builds the HTML from header and footer files, then sends it. If a
 * properties file path is given as the first argument, its entries are passed to setProperty after
 * the fixed values, so they override them. The MailSender is built last because its constructor
 * copies the values once.
 */
package sendemail;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

public class SendMail {
	
	public static void main(String[] args) {
	
		String[] mailFileDir = {"E:/abc.txt"};
		String mailFrom = "monitor@mailer.example";
		String mailPassword = "PASSWORD_PLACEHOLDER";
		String[] mailTo = {"user.one@mail.example","user.two@mailer.example"};
		String mailSubject = "Demo";
		StringBuffer mailText = new StringBuffer("This is a demo mail sent to u");
		StringBuffer mailHtmlText = new StringBuffer("<html><head>Demo Site</head><body><table width=\"100%\"><tr align=\"left\"><td><img src=\"http://10.168.1.6:8080/site_cp/pagefile/sites/all/themes/company/logo.gif\"/></td></tr>" +
				"<tr align=\"left\"><td><a href=\"http://www.demosite.example/\"><img src=\"http://10.168.1.6:8080/site_cp/pagefile/sites/default/files/banner.png\"/></a></td></tr></table></body></html>");
				
		MailContent mailcontent = new MailContent();
		mailcontent.setMailFrom(mailFrom);
		mailcontent.setMailPassword(mailPassword);
		mailcontent.setMailTo(mailTo);
		mailcontent.setMailSubject(mailSubject);
		// This File overload reads the file at once; a missing file leaves the text null.
		mailcontent.setMailText(new File("E:/abc.txt"));
		mailcontent.setMailHtmlText(new File("E:/head.html"),new File("E:/foot.html"),"this is demo for header and footer");
		
		mailcontent.setMailFileDir(mailFileDir);
		// An optional properties file (first argument) is handed to setProperty, e.g. HOST and PORT.
		if (args.length > 0) {
			try (FileInputStream fin = new FileInputStream(args[0])) {
				Properties settings = new Properties();
				settings.load(fin);
				// setProperty takes a Hashtable, so the loaded entries are copied over;
				// stringPropertyNames yields only keys whose key and value are both strings.
				Hashtable<String, String> propertyTable = new Hashtable<String, String>();
				for (String key : settings.stringPropertyNames())
					propertyTable.put(key, settings.getProperty(key));
				mailcontent.setProperty(propertyTable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Must come after every setter and setProperty call, because the values are copied here
		// and not read again.
		MailSender mailsender = new MailSender(mailcontent);
		mailsender.sendMail();
		
	}
	

}
