package com.eg;

import solmeRo.ConnectionPool;
import solmeRo.PoolManager;

import java.security.MessageDigest;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Base of the manager servlets that agents call: the manager database pool, the debug flag,
 * the error and debug logs, and the agent authentication keys (one digest per agent address,
 * kept in memory once computed).
 */
public class EgManagerServlet extends HttpServlet
{
	public static boolean toDie = false;
	public static boolean debug = false;
	public static int dbServletCount = 0;
	/**
	 * One pool manager is shared by every servlet of this class. It is fetched once, by the first
	 * init that runs after installation.
	 */
	public static PoolManager poolMgr = null;
	public static String dbType = EgDbInfo.dbType;

	private static Hashtable authList = new Hashtable();

	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		debug = EgInstallInfo.b_debug;
		// When the product is not installed, init returns before the pool is fetched and before
		// this servlet is counted.
		if (!EgInstallInfo.isInstalled)
		{
			return;
		}
		// authList doubles as the lock for poolMgr and dbServletCount, so init and destroy of
		// different servlets do not interleave these updates.
		synchronized (authList)
		{
			if (poolMgr == null)
			{
				poolMgr = PoolManager.getInstance();
			}
			dbServletCount++;
		}
	}

	public void destroy()
	{
		synchronized (authList)
		{
			dbServletCount--;
		}
		super.destroy();
	}

	public static void logToTmpFile(String message)
	{
		EgDbInfo.logToTmpFile(message);
	}

	public static void logToErrorFile(String severity, String mname, String message)
	{
		ConnectionPool.logToErrorFile(severity, mname, message);
	}

	/**
	 * The key an agent at this address sends as its Id: the hex MD5 digest of the address.
	 */
	public String generateMD(String ipAddress)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(ipAddress.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
			{
				// OR-ing 0x100 and dropping the first character keeps a leading zero. Byte 0x0a
				// gives "10a", then "0a", so the key is always 32 hex characters.
				sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			// A null address (the getBytes call throws) or a missing MD5 provider gives null
			// instead of a key.
			return null;
		}
	}

	public String searchAuthList(String ipAddress)
	{
		return (String) authList.get(ipAddress);
	}

	public void addToAuthList(String ipAddress, String mdKey)
	{
		// A null address or key is skipped, because a Hashtable rejects nulls. A second key for
		// the same address replaces the first.
		if (ipAddress != null && mdKey != null)
		{
			authList.put(ipAddress, mdKey);
		}
	}
}
