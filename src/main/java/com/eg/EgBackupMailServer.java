package com.eg;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The second mail server that alerts and reports fall back to when the main one fails. It is
 * set in eg_services.ini [MISC_ARGS]: BackupMailHost, BackupMailPort (25), BackupMailHostProtocol
 * (SMTP, SMTP-TLS or SMTP-SSL), BackupMailUser and BackupMailPasswd (encrypted like MailPasswd).
 * With no BackupMailHost nothing is sent and the send fails.
 */
public class EgBackupMailServer {
	/** The body of the mail that failed; used when the send is handed no body. */
	public String content = "";
	/** False when the failed send did not log in, so the backup send does not either. */
	public boolean isAuthenticatedConnection = true;

	private static final String section = "MISC_ARGS";

	/**
	 * Reads the ini anew on each call, so edits apply without a restart; blank values count as
	 * unset.
	 */
	private String getSetting(String key) {
		IniFile ini = new IniFile(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile);
		String value = ini.getValue(section, key);
		return (value == null || value.trim().length() == 0) ? null : value.trim();
	}

	private Properties getProperties(String host, String port, String protocol) {
		Properties p = new Properties();
		p.put("mail.smtp.host", host);
		p.put("mail.smtp.port", port);
		if ("SMTP-TLS".equalsIgnoreCase(protocol)) {
			p.put("mail.smtp.starttls.enable", "true");
		} else if ("SMTP-SSL".equalsIgnoreCase(protocol)) {
			p.put("mail.smtp.ssl.enable", "true");
		}
		return p;
	}

	/**
	 * Sends the mail through the backup server. body is a String or a Multipart; null means the
	 * content field. Returns false when no backup server is set or the send fails.
	 */
	public boolean sendUsingBackupMailServer(String sender, String subject, Object body, String mimeType,
			InternetAddress[] to, InternetAddress[] cc, InternetAddress[] bcc, InternetAddress[] replyTo) {
		// With no backup host, returns false before any session is built.
		String host = getSetting("BackupMailHost");
		if (host == null)
			return false;
		String port = getSetting("BackupMailPort");
		if (port == null)
			port = "25";
		String user = getSetting("BackupMailUser");
		String pass = getSetting("BackupMailPasswd");
		// The password is stored encrypted and must be decrypted before login.
		if (pass != null)
			pass = EgCrypt.decrypt(pass);
		// Mirrors the failed send: with no user, the connect below skips login.
		if (!isAuthenticatedConnection)
			user = null;
		try {
			Properties p = getProperties(host, port, getSetting("BackupMailHostProtocol"));
			if (sender != null)
				p.put("mail.from", sender);
			Session session = Session.getInstance(p);
			MimeMessage message = new MimeMessage(session);
			if (sender != null)
				message.setFrom(new InternetAddress(sender));
			if (to != null)
				message.setRecipients(Message.RecipientType.TO, to);
			if (cc != null)
				message.setRecipients(Message.RecipientType.CC, cc);
			if (bcc != null)
				message.setRecipients(Message.RecipientType.BCC, bcc);
			if (replyTo != null)
				message.setReplyTo(replyTo);
			// UTF-8 encoding keeps non-ASCII subjects readable.
			message.setSubject(subject, "UTF-8");
			// A Multipart keeps its own part types; only a plain body takes mimeType.
			if (body instanceof Multipart)
				message.setContent((Multipart) body);
			else
				message.setContent(body != null ? body.toString() : content,
						mimeType != null ? mimeType : "text/plain;charset=UTF-8");
			// sendMessage does not call saveChanges, so headers must be updated here first.
			message.saveChanges();
			Transport tr = session.getTransport("smtp");
			if (user != null)
				tr.connect(host, Integer.parseInt(port), user, pass);
			else
				tr.connect();
			// getAllRecipients covers TO, CC and BCC.
			tr.sendMessage(message, message.getAllRecipients());
			tr.close();
			new EgConfigInfo("manager").logToErrorFile("INFO", "EgBackupMailServer", "Mail sent via the backup mail server " + host);
			return true;
		} catch (Exception e) {
			new EgConfigInfo("manager").logToErrorFile("INFO", "EgBackupMailServer", "Backup mail server " + host + " failed: " + e);
			return false;
		}
	}

	/**
	 * Checks the mail receiving account (MailReceiver, its password, port and protocol) on the
	 * backup server, given as folder the one to open (INBOX when null).
	 */
	public boolean receiveUsingBackupMailServer(String folder) {
		String host = getSetting("BackupMailHost");
		if (host == null)
			return false;
		try {
			ArrayList values = new EgServicesInfo("manager").getMailReceiverValues();
			// Expects user, password, port, protocol in this order; a shorter list throws and
			// counts as failure.
			String user = (String) values.get(0);
			String pass = (String) values.get(1);
			String port = (String) values.get(2);
			String protocol = (String) values.get(3);
			Store store = Session.getInstance(new Properties()).getStore(protocol);
			store.connect(host, Integer.parseInt(port), user, pass);
			Folder inbox = store.getFolder(folder != null ? folder : "INBOX");
			inbox.open(Folder.READ_ONLY);
			// Reading the count only proves the folder opens; no message is fetched.
			inbox.getMessageCount();
			inbox.close(true);
			store.close();
			return true;
		} catch (Exception e) {
			new EgConfigInfo("manager").logToErrorFile("INFO", "EgBackupMailServer", "Backup mail receive failed: " + e);
			return false;
		}
	}
}
