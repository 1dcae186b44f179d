// Stand-in for Lotus Domino Java objects (Notes.jar, not served by any registry): only the
// members this project calls. A session stands for a Domino server reached at host:port; a mail
// document is delivered to that address over SMTP through javax.mail.
package lotus.domino;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Document {
	private final Database db;
	private final Map items = new HashMap();

	Document(Database db) {
		this.db = db;
	}

	/**
	 * This returns nothing, whereas Domino returns the new Item.
	 */
	public void replaceItemValue(String name, Object value) throws NotesException {
		items.put(name, value);
	}

	public RichTextItem createRichTextItem(String name) throws NotesException {
		RichTextItem item = new RichTextItem();
		items.put(name, item);
		return item;
	}

	private InternetAddress[] addresses(String name) throws Exception {
		Object value = items.get(name);
		if (value == null)
			return null;
		Vector names = value instanceof Vector ? (Vector) value : new Vector(java.util.Collections.singletonList(value));
		InternetAddress[] a = new InternetAddress[names.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = new InternetAddress(names.get(i).toString(), true);
		return a;
	}

	/** Mails the document to its SendTo, CopyTo and BlindCopyTo names, from the session's user. */
	public void send() throws NotesException {
		Session s = db.session;
		try {
			Properties p = new Properties();
			p.put("mail.smtp.host", s.host);
			p.put("mail.smtp.port", String.valueOf(s.port));
			MimeMessage m = new MimeMessage(javax.mail.Session.getInstance(p));
			// A user name without '@' is not a mail address, so the sender falls back to
			// domino@host rather than the Domino user.
			if (s.user != null && s.user.indexOf('@') > 0)
				m.setFrom(new InternetAddress(s.user));
			else
				m.setFrom(new InternetAddress("domino@" + s.host));
			m.setRecipients(Message.RecipientType.TO, addresses("SendTo"));
			if (items.containsKey("CopyTo"))
				m.setRecipients(Message.RecipientType.CC, addresses("CopyTo"));
			if (items.containsKey("BlindCopyTo"))
				m.setRecipients(Message.RecipientType.BCC, addresses("BlindCopyTo"));
			Object subject = items.get("Subject");
			m.setSubject(subject == null ? "" : subject.toString(), "UTF-8");
			Object body = items.get("Body");
			m.setText(body instanceof RichTextItem ? ((RichTextItem) body).getText() : String.valueOf(body), "UTF-8");
			Transport.send(m);
		} catch (Exception e) {
			throw new NotesException("The document could not be sent: " + e.getMessage(), e);
		}
	}
}
