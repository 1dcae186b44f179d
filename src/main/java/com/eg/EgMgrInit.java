package com.eg;

import com.eg.management.CleanupImpl;
import com.eg.management.ConnectionPoolImpl;
import com.eg.management.TrendManagerImpl;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServlet;

/**
 * Started by the manager's web application after EgInit and EgDbServlet: starts the manager's
 * database threads on the pool and the blocked-thread finder, registers the manager's JMX beans (domain
 * com.eg.management: type=DbCleanup, type=ConnectionPool, type=TrendManager). done tells the
 * rest of the manager that this has happened.
 */
public class EgMgrInit extends HttpServlet {

	public static boolean done = false;

	// the licensed manager model; "MSP" for a service provider's manager, else none
	public static String eGMgrModel = null;

	public void init() {
		// Runs EgDbServlet's init here when it has not run yet, so the pool exists before the
		// threads below are handed it.
		if (EgDbServlet.poolMgr == null) {
			new EgDbServlet().init();
		}
		new EgLastMeasureThread(EgDbServlet.poolMgr, EgDbInfo.dbType);
		new EgMetaThread(EgDbServlet.poolMgr, EgDbInfo.dbType);
		BlockedThreadFinder.getInstance();
		registerBeans();
		// As EgStartManager does in its own JVM: the licence decides whether this manager is one
		// of a cluster, so that its ini changes go to the other managers.
		int clusterType = new EgMemCheck().getClusterType();
		String[] primary = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_managers.ini").getVariables("PRIMARY");
		// clusterType 1 gives Active-Active and 2 gives Active-Passive. Any other value, or no
		// PRIMARY entry in eg_managers.ini, leaves the cluster settings as they were.
		if ((clusterType == 1 || clusterType == 2) && primary != null && primary.length > 0) {
			EgInstallInfo.isClusterSupported = true;
			EgInstallInfo.clusterType = clusterType == 1 ? "Active-Active" : "Active-Passive";
		}
		EgConfigInfo.isManagerStarting = false;
		// Set last, after every step above and after isManagerStarting is cleared.
		done = true;
	}

	/**
	 * A name that is already registered is skipped, so calling this twice does not throw. On any
	 * failure the error is logged and the beans after it in the array are not registered.
	 */
	static void registerBeans() {
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			Object[][] beans = { { new CleanupImpl(), CleanupImpl.NAME }, { new ConnectionPoolImpl(), ConnectionPoolImpl.NAME },
					{ new TrendManagerImpl(), TrendManagerImpl.NAME } };
			for (int i = 0; i < beans.length; i++) {
				ObjectName name = new ObjectName("com.eg.management:" + beans[i][1]);
				if (!server.isRegistered(name)) {
					server.registerMBean(beans[i][0], name);
				}
			}
		} catch (Exception e) {
			EgDbServlet.logToErrorFile("ERROR", "EgMgrInit", "Cannot register the JMX beans: " + e);
		}
	}
}
