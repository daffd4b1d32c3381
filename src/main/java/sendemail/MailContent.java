/*
 * Holds the settings and body of one outgoing mail: SMTP host and port, sender and password,
 * recipient lists, subject, plain text, HTML text and attachment paths. Host and port start with
 * defaults and every other field starts as null. Values arrive either through the individual
 * setters or in bulk through setProperty, which reads uppercase keys from a table. The File
 * overloads read a whole file into a string. MailSender later copies every field out through the
 * getters, so all setting must be finished before that copy is made.
 */
package sendemail;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class MailContent {
	
	
	/**
	 * Used unless setProperty or the setters replace them; the port stays a string because it is
	 * passed straight into the mail properties.
	 */
	private String smtpHost = "smtp.gmail.com";
	private String smtpPort = "25";
	/**
	 * Attachment paths; null here, as with the address arrays below, means that part or header is
	 * left out of the message.
	 */
	private String[] mailFileDir = null;
	private String mailFrom = null;
	private String mailPassword = null;
	private String[] mailTo = null;
	private String[] mailCc = null;
	private String[] mailBcc = null;
	private String mailSubject = null;
	private String mailText = null;
	private String mailHtmlText = null;
	
	private static Logger logger = Logger.getLogger("Mail Content");
	
	
	//sets the properties of the mail from the given key/value table
		public void setProperty(Hashtable<String, String> propertyTable) {
			// Every key is optional, and an absent key leaves its field unchanged. A caught
			// exception stops the remaining keys, but fields already set keep their new values.
			try {
				logger.info("Inside setProperty() of MailContent");
				
				if (propertyTable.containsKey("HOST")) {
					String host = propertyTable.get("HOST").trim();
					setSmtpHost(host);
				
				}
				if(propertyTable.containsKey("PORT")){
					String port = propertyTable.get("PORT").trim();
					setSmtpPort(port);
				}
				
				if(propertyTable.containsKey("ATTACHMENT")){
					// Unlike the other values, this one is not trimmed, so "a.txt, b.txt" yields
					// "a.txt" and " b.txt" with a leading space.
					String[] attachment = propertyTable.get("ATTACHMENT").split(",");
					setMailFileDir(attachment);				
				}
				
				if (propertyTable.containsKey("BCC")) {
					
					String[] bcc = propertyTable.get("BCC").trim().split(",");
					setMailBcc(bcc);
				}
				if (propertyTable.containsKey("CC")) {
						
					String[] cc = propertyTable.get("CC").trim().split(",");
					setMailCc(cc);
				}
				if (propertyTable.containsKey("TO")) {
						
					String[] to = propertyTable.get("TO").trim().split(",");
					setMailTo(to);
				}
				if (propertyTable.containsKey("FROM")) {
						
					String from = propertyTable.get("FROM").trim();
					setMailFrom(from);
				}				
				if (propertyTable.containsKey("PASSWORD")) {
						
					String password = propertyTable.get("PASSWORD").trim();
					setMailPassword(password);
				}				
				if (propertyTable.containsKey("SUBJECT")) {
						
					String subject = propertyTable.get("SUBJECT").trim();
					setMailSubject(subject);
				}				
				if (propertyTable.containsKey("TEXT")) {
						
					String text = propertyTable.get("TEXT").trim();
					setMailText(text);
				}
				if(propertyTable.containsKey("HTML")){
					// A failure here only prints the stack trace; all earlier fields stay set.
					try{
						String html = propertyTable.get("HTML").trim();
						setMailHtmlText(html);
					}
					catch (Exception ex){
						ex.printStackTrace();
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Logged even when an exception was caught above.
			logger.info("setProperty() of MailContent run successfully");
		}
		
		
		
		//Getters and Setters for the mail Property
		public String getSmtpHost() {
			return smtpHost;
		}
		public void setSmtpHost(String smtpHost) {
			this.smtpHost = smtpHost;
		}
		public String getSmtpPort() {
			return smtpPort;
		}
		public void setSmtpPort(String smtpPort) {
			this.smtpPort = smtpPort;
		}		
		public String[] getMailFileDir() {
			return mailFileDir;
		}
		public void setMailFileDir(String[] mailFileDir) {
			this.mailFileDir = mailFileDir;
		}
		public String getMailFrom() {
			return mailFrom;
		}
		public void setMailFrom(String mailFrom) {
			this.mailFrom = mailFrom;
		}
		public String getMailPassword() {
			return mailPassword;
		}
		public void setMailPassword(String mailPassword) {
			this.mailPassword = mailPassword;
		}
		public String[] getMailTo() {
			return mailTo;
		}
		public void setMailTo(String[] mailTo) {
			this.mailTo = mailTo;
		}
		public String[] getMailCc() {
			return mailCc;
		}
		public void setMailCc(String[] mailCc) {
			this.mailCc = mailCc;
		}
		public String[] getMailBcc() {
			return mailBcc;
		}
		public void setMailBcc(String[] mailBcc) {
			this.mailBcc = mailBcc;
		}
		public String getMailSubject() {
			return mailSubject;
		}
		public void setMailSubject(String mailSubject) {
			this.mailSubject = mailSubject;
		}
		public String getMailText() {
			return mailText;
		}
		/**
		 * Replaces any text loaded from a file; whichever setter runs last wins.
		 */
		public void setMailText(String Text){
			mailText = Text;	
			logger.info("Text File Content : "+Text);
		}
		public void setMailText(File file)
		{					
			// Reads the file into a buffer sized from file.length() and decodes it with the
			// platform default charset. The field is assigned last, so if opening or reading fails
			// it keeps its earlier value.
			try {
					FileInputStream fin = new FileInputStream(file);
					byte[] filecontent = new byte[(int)file.length()];
					fin.read(filecontent);					
					fin.close();
					String mailtext = new String(filecontent);
					logger.info("Text File Content : "+mailtext);
					System.out.println("Text File Content : "+mailtext);
					mailText = mailtext;
			} catch (Exception e) {
				e.printStackTrace();
			}
					
		}
		
		public String getMailHtmlText() {
			return mailHtmlText;
		}
		
		public void setMailHtmlText(String html) {
			mailHtmlText = html;
			logger.info("HTML File Content : "+html);
			System.out.println("HTML File Content : "+html);
		}

		public void setMailHtmlText(File htmlfile)
		{
			// Works like the text file overload: the whole file is decoded with the default
			// charset, and on failure the old HTML stays.
			try{
				FileInputStream fin = new FileInputStream(htmlfile);
			    byte[] filecontent = new byte[(int)htmlfile.length()];
			    fin.read(filecontent);					
			    fin.close();
			    String content = new String(filecontent);
			    logger.info("HTML File Content : "+content);
			    System.out.println("HTML File Content : "+content);
			    mailHtmlText = content;
			}		
			
			 catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void setMailHtmlText(File header, File footer, String text){
			
			// Joins the header file, the text wrapped in a paragraph and the footer file. For a
			// header "<h1>H</h1>", text "hi" and footer "<i>F</i>", the result is
			// "<h1>H</h1><br/><p>hi</p><br/><i>F</i>". The text is inserted as is, with no
			// escaping. If the footer cannot be read, nothing is assigned.
			try{
			    FileInputStream fin = new FileInputStream(header);
			    byte[] filecontent = new byte[(int)header.length()];
			    fin.read(filecontent);					
			    fin.close();
			    StringBuffer content = new StringBuffer(new String(filecontent));
			    content.append("<br/><p>"+text+"</p><br/>");
			   
			    fin = new FileInputStream(footer);
			    filecontent = new byte[(int)footer.length()];
			    fin.read(filecontent);
			    fin.close();
			    content.append(new String(filecontent));
			    logger.info("HTML File Content : "+content);
			    System.out.println("HTML File Content : "+content);
			   	mailHtmlText = content.toString();
			}		
		
			 catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
		
		
		
}
