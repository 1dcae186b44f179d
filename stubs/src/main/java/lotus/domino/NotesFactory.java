// Stand-in for Lotus Domino Java objects (Notes.jar, not served by any registry): only the
// members this project calls. A session stands for a Domino server reached at host:port; a mail
// document is delivered to that address over SMTP through javax.mail.
package lotus.domino;

import java.net.InetSocketAddress;
import java.net.Socket;

public class NotesFactory {

	/** host is "name:port"; the server must accept a connection there, else NotesException. */
	public static Session createSession(String host, String user, String pwd) throws NotesException {
		String name = host;
		int port = 25;
		int colon = host.lastIndexOf(':');
		if (colon > 0) {
			name = host.substring(0, colon);
			try {
				port = Integer.parseInt(host.substring(colon + 1));
			} catch (NumberFormatException e) {
				throw new NotesException("Invalid server address " + host);
			}
		}
		// This only checks that host:port accepts a connection within 10 seconds; unlike a Domino
		// session, the password is never checked.
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(name, port), 10000);
		} catch (Exception e) {
			throw new NotesException("Could not open a session with " + host, e);
		}
		return new Session(name, port, user, pwd);
	}
}
