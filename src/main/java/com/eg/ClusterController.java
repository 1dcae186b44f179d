package com.eg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The receiving end of cluster sync (/final/servlet/ClusterController). A GET answers "OK" while
 * the manager runs (EgStartManager and TransmitInfosToAllSMs ask it). A POST carries two
 * serialized objects, the request type and its Vector, as TransmitInfosToAllSMs sends them:
 * UpdateIni [file, changes] applies the changes IniFile recorded (1~subject~key~value sets,
 * 2~subject~key deletes a key, 3~subject deletes a subject); SyncFile [file, type, content]
 * (PMClusterHelper) replaces the file; AgentRestartedTime [agent, time] records an agent restart.
 * Files are named by the sender's path and written at the same place under this manager's
 * install tree. The answer is one line, "OK"; an unknown request gets 400.
 */
public class ClusterController extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/plain");
		response.getWriter().println("OK");
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String reqType = null;
		Vector reqInfo = null;
		try {
			// Only Strings, Vectors, Object arrays and boxed numbers or booleans can be resolved.
			// Any other class fails with InvalidClassException, and the catch below answers 400.
			ObjectInputStream in = new ObjectInputStream(request.getInputStream()) {
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.equals("java.lang.String") && !name.equals("java.util.Vector")
							&& !name.equals("[Ljava.lang.Object;") && !name.equals("java.lang.Number")
							&& !name.equals("java.lang.Integer") && !name.equals("java.lang.Long")
							&& !name.equals("java.lang.Boolean"))
						throw new InvalidClassException(name, "Class not allowed");
					return super.resolveClass(desc);
				}
			};
			reqType = (String) in.readObject();
			reqInfo = (Vector) in.readObject();
		} catch (Exception e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Cannot read the request");
			return;
		}
		boolean done = apply(reqType, reqInfo);
		if (!done) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unsupported request " + reqType);
			return;
		}
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		out.println("OK");
	}

	/** The path of the sender's file under this manager's install tree. */
	static String localPath(String senderPath) {
		// Separators are normalised, so a path sent from Windows and one sent from Unix map alike.
		String path = senderPath.replace('\\', '/');
		int idx = path.indexOf("/manager/");
		// The result keeps the part from "/manager/" on. Example: "C:\eg\manager\config\a.ini"
		// becomes the install dir plus "/manager/config/a.ini". The added "/" also rejects a path
		// ending in "/..".
		if (idx < 0 || (path.substring(idx) + "/").contains("/../"))
			return null;
		return EgInstallInfo.getInstallDir() + path.substring(idx);
	}

	static boolean apply(String reqType, Vector reqInfo) {
		if ("UpdateIni".equalsIgnoreCase(reqType)) {
			String file = localPath((String) reqInfo.get(0));
			if (file == null)
				return false;
			applyIniChanges(file, (Vector) reqInfo.get(1));
			return true;
		}
		if ("SyncFile".equalsIgnoreCase(reqType)) {
			String file = localPath((String) reqInfo.get(0));
			if (file == null)
				return false;
			try {
				// The content goes to a side file first and is then renamed over the target. A
				// failed write leaves the existing file as it was.
				File tmp = new File(file + ".sync");
				FileOutputStream out = new FileOutputStream(tmp);
				// Element 1, the type, is not read here; the content is element 2, written as
				// UTF-8.
				out.write(((String) reqInfo.get(2)).getBytes("UTF-8"));
				out.close();
				return EgInstallInfo.fileRename(tmp, new File(file));
			} catch (IOException e) {
				return false;
			}
		}
		if ("AgentRestartedTime".equalsIgnoreCase(reqType)) {
			EgMetaThread.updateAgentRestartInfo((String) reqInfo.get(0), (String) reqInfo.get(1));
			return true;
		}
		return false;
	}

	static void applyIniChanges(String file, Vector changes) {
		IniFile ini = new IniFile(file, true, false);
		for (int i = 0; i < changes.size(); i++) {
			String change = (String) changes.get(i);
			// The limit of 4 keeps every "~" after the key inside the value. Encoded "|til|" is
			// turned back into "~". A change with an unknown code or too few parts is skipped.
			String[] parts = change.split("~", 4);
			if (parts[0].equals("1") && parts.length == 4) {
				ini.setValue(parts[1], parts[2], IniFile.replace(parts[3], "|til|", "~"));
			} else if (parts[0].equals("2") && parts.length >= 3) {
				ini.deleteValue(parts[1], parts[2]);
			} else if (parts[0].equals("3") && parts.length >= 2) {
				ini.deleteSubject(parts[1]);
			}
		}
		// The file is saved once, after all changes are applied.
		ini.saveFile();
	}
}
