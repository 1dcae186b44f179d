package com.eg;

import javax.servlet.http.HttpServlet;

/**
 * Started first by the manager's web application: reads the manager's settings (install tree,
 * eg_db.ini); the manager counts as installed once eg_db.ini is there. done tells the rest of
 * the manager that this has happened.
 */
public class EgInit extends HttpServlet {

	public static boolean done = false;

	public void init() {
		// This runs before the eg_db.ini check below, which reads EgConfigInfo fields.
		new EgConfigInfo("manager");
		// The flag keeps EgDbInfo from being built twice in one process.
		if (EgDbInfo.initialized == false) {
			new EgDbInfo("manager");
		}
		// the manager is installed once its database is registered (eg_db.ini)
		EgInstallInfo.isInstalled = new java.io.File(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egDbConfigFile).exists();
		// Set last, so done being true means isInstalled has already been assigned.
		done = true;
	}
}
