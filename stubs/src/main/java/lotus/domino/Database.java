// Stand-in for Lotus Domino Java objects (Notes.jar, not served by any registry): only the
// members this project calls. A session stands for a Domino server reached at host:port; a mail
// document is delivered to that address over SMTP through javax.mail.
package lotus.domino;

public class Database {
	final Session session;

	Database(Session session) {
		this.session = session;
	}

	public Document createDocument() throws NotesException {
		return new Document(this);
	}
}
