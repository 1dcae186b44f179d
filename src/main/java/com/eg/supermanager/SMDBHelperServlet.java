package com.eg.supermanager;

import com.eg.EgDbInfo;
import com.zenrero.monitor.MsSqlSMDAO;
import com.zenrero.monitor.OracleSMDAO;
import com.zenrero.monitor.SMDAO;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs a super manager's query on this manager's database: the request body is one serialized
 * Hashtable holding "query" (the SQL for this manager's database) and the date and time-zone
 * settings of the result; the reply is the result Hashtable of SMDAO.getResultSetData,
 * serialized.
 */
public class SMDBHelperServlet extends HttpServlet {

	// logs each query and its rows to manager/tomcat/logs/supermanager.log when true
	public static boolean developmentMode = false;

	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		Hashtable input;
		try {
			ObjectInputStream in = new ObjectInputStream(req.getInputStream()) {
				// Every class in the stream, nested ones included, passes through here before
				// loading. A refused class aborts the read, and the reply is 400.
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isAllowedClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "class not allowed");
					}
					return super.resolveClass(desc);
				}

				// Proxy classes are refused outright, whatever interfaces they name.
				protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("proxy classes not allowed");
				}
			};
			input = (Hashtable) in.readObject();
		} catch (Exception e) {
			res.sendError(HttpServletResponse.SC_BAD_REQUEST, "Invalid request");
			return;
		}
		// Taken out so that the table passed on holds only the result settings.
		String query = (String) input.remove("query");
		SMDAO dao = EgDbInfo.isOraAdapter ? (SMDAO) new OracleSMDAO() : (SMDAO) new MsSqlSMDAO();
		// A request with no query still gets status 200 and an empty Hashtable.
		Hashtable result = query == null ? new Hashtable() : dao.getResultSetData(query, input);
		res.setStatus(HttpServletResponse.SC_OK);
		res.setContentType("application/octet-stream");
		ObjectOutputStream out = new ObjectOutputStream(res.getOutputStream());
		out.writeObject(result);
		out.flush();
		out.close();
	}

	private static boolean isAllowedClass(String name) {
		// "[I" leaves "I", a primitive array, which is allowed. "[Ljava.lang.String;" leaves
		// "java.lang.String" once L and ; are stripped. Only the exact package counts, so
		// java.util.concurrent classes are refused.
		int i = name.lastIndexOf('[');
		String n = name.substring(i + 1);
		if (i >= 0) {
			if (n.length() == 1) {
				return true;
			}
			n = n.substring(1, n.length() - 1);
		}
		// The JDK's concrete TimeZone class lives outside java.util, so it is allowed by name for
		// the time-zone setting to be read.
		if (n.equals("sun.util.calendar.ZoneInfo")) {
			return true;
		}
		int dot = n.lastIndexOf('.');
		String pkg = dot < 0 ? "" : n.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util");
	}
}
