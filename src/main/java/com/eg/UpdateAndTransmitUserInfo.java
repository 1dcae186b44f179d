package com.eg;

import zenrero.EgDBConnectUI;

import java.sql.Statement;
import java.util.Vector;

/**
 * Runs a change to the users' tables on the manager database and, in a cluster, hands the same
 * statement to TransmitInfosToAllSMs for the other managers ("DB", "UpdateAndTransmitUserInfo").
 */
public class UpdateAndTransmitUserInfo
{
	protected String action = "UpdateAndTransmitUserInfo";

	/** Runs the statement; true if it ran. */
	public boolean dbupdate(String sql)
	{
		boolean done = execute(sql);
		// Only a statement that ran here is sent on; a failed one stays local.
		if (done && EgInstallInfo.isClusterSupported)
		{
			Vector info = new Vector();
			info.add(action);
			info.add(sql);
			Vector req = new Vector();
			req.add("DB");
			req.add(info);
			// Request layout: ["DB", [action, sql]].
			TransmitInfosToAllSMs.getInstance().setData(req);
		}
		return done;
	}

	static boolean execute(String sql)
	{
		EgDBConnectUI db = new EgDBConnectUI();
		try
		{
			Statement stmt = db.getConnection().createStatement();
			stmt.executeUpdate(sql);
			stmt.close();
			return true;
		}
		catch (Exception e)
		{
			// Errors are logged together with the statement and reported as false, never thrown.
			EgManagerServlet.logToErrorFile("ERROR", "UpdateAndTransmitUserInfo", e.getMessage() + " in " + sql);
			return false;
		}
		finally
		{
			db.releaseConnection();
		}
	}
}
