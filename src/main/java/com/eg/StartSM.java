package com.eg;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eg.supermanager.EgSuperInit;

/**
 * The super manager in the web application. Once the manager has an eg_supermanager.ini and its
 * licence allows it managers to report on (EgSmInit), it runs as a super manager and starts the
 * super manager's threads. A GET answers 200 while the super manager runs (EgCheckSm checks it),
 * else 503.
 */
public class StartSM extends HttpServlet {

	public void init() {
		startSuperManager();
	}

	/**
	 * Runs once: after the flag is set, later calls return true without starting the threads
	 * again. It is synchronized so that init and a concurrent GET cannot both start them.
	 */
	static synchronized boolean startSuperManager() {
		if (EgInstallInfo.isSuperManager)
			return true;
		if (!new File(EgConfigInfo.egMgrConfigDir + "eg_supermanager.ini").exists())
			return false;
		if (EgSmInit.getmanagerCount() <= 0) {
			new EgConfigInfo("manager").logToErrorFile("StartSM", "The licence allows no managers to report to this super manager");
			return false;
		}
		// A missing ini file or a zero manager count returns false without setting this flag, so
		// later calls check both again.
		EgInstallInfo.isSuperManager = true;
		EgSuperInit.startThreads();
		return true;
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (startSuperManager()) {
			response.setContentType("text/plain");
			response.getWriter().println("OK");
		} else {
			response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "The super manager is not running");
		}
	}
}
