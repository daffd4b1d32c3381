/*
 * Sends one mail over SMTP from the values of a MailContent. The constructor copies those values
 * once, so later changes to the MailContent's fields are not seen here, although the arrays are
 * the same objects. sendMail sets STARTTLS and authentication properties, builds a multipart body
 * in a fixed order (HTML if present, then plain text, then one part per attachment) and hands it
 * to Transport. A MessagingException is printed and not rethrown, so callers cannot tell a failure
 * from a success.
 */
package sendemail;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

public class MailSender {
	
	private String smtpHost;
	private String smtpPort;
	private String[] mailFileDir;
	private String mailFrom;
	private String mailPassword;
	private String[] mailTo;
	private String[] mailCc;
	private String[] mailBcc;
	private String mailSubject;
	private String mailText;
	private String mailHtmlText;
	
	private static Logger logger = Logger.getLogger("Mail Sender");
	
	/**
	 * Leaves every field null; this class has no setters, so only the other constructor yields
	 * sendable values.
	 */
	public MailSender() {
		smtpHost = null;
		smtpPort = null;
		mailFileDir = null;
		mailFrom = null;
		mailPassword = null;
		mailTo = null;
		mailCc = null;
		mailBcc = null;
		mailSubject = null;
		mailText = null;
		mailHtmlText = null;
	}

	/**
	 * The getters return the fields directly, so the recipient and attachment arrays are shared
	 * with the MailContent.
	 */
	public MailSender(MailContent mailcontent) {
		smtpHost = mailcontent.getSmtpHost();
		smtpPort = mailcontent.getSmtpPort();
		mailFileDir = mailcontent.getMailFileDir();
		mailFrom = mailcontent.getMailFrom();
		mailPassword = mailcontent.getMailPassword();
		mailTo = mailcontent.getMailTo();
		mailCc = mailcontent.getMailCc();
		mailBcc = mailcontent.getMailBcc();
		mailSubject = mailcontent.getMailSubject();
		mailText = mailcontent.getMailText();
		mailHtmlText = mailcontent.getMailHtmlText();
		
	}
	
	public void sendMail(){
		try {
			logger.info("Inside sendMail() of MailSender");
			// This is the JVM-wide properties object, so these puts also change the system
			// properties for the rest of the process.
			Properties mailConfig = System.getProperties();
			mailConfig.put("mail.smtp.starttls.enable", "true");
			mailConfig.put("mail.transport.protocol", "smtp");
			mailConfig.put("mail.smtp.host", smtpHost);
			if (mailFrom != null)
				mailConfig.put("mail.smtp.user", mailFrom);
			if (mailPassword != null)
				mailConfig.put("mail.smtp.password", mailPassword);
			mailConfig.put("mail.smtp.port", smtpPort);
			mailConfig.put("mail.smtp.auth","true");			
			
			// When the server asks for a login, the authenticator answers with the sender address
			// and the password.
			Session session = Session.getDefaultInstance(mailConfig,
					new Authenticator() {
						protected PasswordAuthentication getPasswordAuthentication() {
							return new PasswordAuthentication(mailFrom, mailPassword);
						}
					});

			Message message = new MimeMessage(session);
			if (mailFrom != null)
				message.setFrom(new InternetAddress(mailFrom));
			
			// Each address is parsed by InternetAddress; a malformed one throws AddressException,
			// a MessagingException, so the catch below is reached and nothing is sent.
			if (mailTo != null) {
				InternetAddress[] addressTo = new InternetAddress[mailTo.length];
				for (int i = 0; i < mailTo.length; i++) {
					addressTo[i] = new InternetAddress(mailTo[i]);
				}

				message.setRecipients(Message.RecipientType.TO, addressTo);
			}
			if (mailBcc != null) {
				InternetAddress[] addressBcc = new InternetAddress[mailBcc.length];
				for (int i = 0; i < mailBcc.length; i++) {
					addressBcc[i] = new InternetAddress(mailBcc[i]);
				}

				message.setRecipients(Message.RecipientType.BCC, addressBcc);
			}
			if (mailCc != null) {
				InternetAddress[] addressCc = new InternetAddress[mailCc.length];
				for (int i = 0; i < mailCc.length; i++) {
					addressCc[i] = new InternetAddress(mailCc[i]);
				}

				message.setRecipients(Message.RecipientType.CC, addressCc);
			}
			if (mailSubject != null)
				message.setSubject(mailSubject);
			
			//create the message part
			BodyPart messageBodyPart = new MimeBodyPart();
			//create a multipart message
			Multipart multipart = new MimeMultipart();

			//fill message
			if (mailHtmlText != null) {
				//set the html text in mail body 
				messageBodyPart = new MimeBodyPart();
				// The HTML part goes in first; the text part follows as a separate part, not as an
				// alternative to it.
				messageBodyPart.setContent(mailHtmlText, "text/html");
				multipart.addBodyPart(messageBodyPart);
			}
			
			// A text part is always added, empty when there is no text, so the multipart never
			// ends up empty.
			messageBodyPart = new MimeBodyPart();
			if (mailText != null)
				messageBodyPart.setText(mailText);
			else
				messageBodyPart.setText("");

			if (messageBodyPart != null){
					multipart.addBodyPart(messageBodyPart);
			}
			
			
			//Add attachments
			if(mailFileDir != null){				
				for (int i = 0; i < mailFileDir.length; i++) {
					messageBodyPart = new MimeBodyPart();
					// The attachment name comes from the last path component, so "reports/q1.pdf"
					// is attached as "q1.pdf".
					DataSource source = new FileDataSource(mailFileDir[i]);
					messageBodyPart.setDataHandler(new DataHandler(source));
					messageBodyPart.setFileName(source.getName());
					multipart.addBodyPart(messageBodyPart);
				}
			
			}
				
			if (multipart != null)
				message.setContent(multipart);
			
			if(message != null)
			Transport.send(message);
			
			// Reached only when send returned without throwing.
			logger.info("sendMail() of MailSender run successfully");
			logger.info("Mail Sent");
			System.out.println("Mail Sent");
			
		} catch (MessagingException mex) {
			mex.printStackTrace();
		} 
	}

}
