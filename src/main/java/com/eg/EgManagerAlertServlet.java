package com.eg;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import zenrero.EgDBConnectUI;

/**
 * What the watchdog (EgCheckManager, EgCheckSuperManager through EgCheckManagerThread) asks the
 * running manager. The answer is four lines: CONNECTED, or CONNECTIONFAILED when the manager
 * cannot get a database connection from its pool; the state of EgInit and of EgMgrInit; and
 * needMgrRestart=true when the manager is shutting down, so that the watchdog starts it again.
 */
public class EgManagerAlertServlet extends HttpServlet {

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Stays CONNECTIONFAILED when getConnection throws or returns null. Only a non-null
		// connection reports CONNECTED.
		String dbState = "CONNECTIONFAILED";
		EgDBConnectUI db = new EgDBConnectUI();
		try {
			Connection con = db.getConnection();
			if (con != null)
				dbState = "CONNECTED";
		} catch (Exception e) {
		} finally {
			// The connection is released even when getConnection failed. A failure to release is
			// ignored, so the four status lines are still written.
			try {
				db.releaseConnection();
			} catch (Exception e) {
			}
		}
		// The watchdog reads the reply line by line, so the order of the four lines below is part
		// of the reply format.
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		out.println(dbState);
		out.println("EgInit=" + EgInit.done);
		out.println("EgMgrInit=" + EgMgrInit.done);
		out.println("needMgrRestart=" + EgConfigInfo.todie);
	}
}
