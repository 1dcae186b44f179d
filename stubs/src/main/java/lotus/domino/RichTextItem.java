// Stand-in for Lotus Domino Java objects (Notes.jar, not served by any registry): only the
// members this project calls. A session stands for a Domino server reached at host:port; a mail
// document is delivered to that address over SMTP through javax.mail.
package lotus.domino;

public class RichTextItem {
	private final StringBuffer text = new StringBuffer();

	public void appendText(String s) throws NotesException {
		text.append(s);
	}

	public void addTab() throws NotesException {
		text.append('\t');
	}

	public void addNewLine() throws NotesException {
		text.append('\n');
	}

	public String getText() {
		return text.toString();
	}
}
