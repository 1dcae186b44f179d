// Stand-in for Lotus Domino Java objects (Notes.jar, not served by any registry): only the
// members this project calls. A session stands for a Domino server reached at host:port; a mail
// document is delivered to that address over SMTP through javax.mail.
package lotus.domino;

public class Session {
	final String host;
	final int port;
	final String user;
	final String password;

	Session(String host, int port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * The server argument is ignored; unlike Domino, the directory is always the session's own
	 * host.
	 */
	public DbDirectory getDbDirectory(String server) throws NotesException {
		return new DbDirectory(this);
	}
}
