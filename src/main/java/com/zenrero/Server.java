package com.zenrero;

/**
 * Names of monitored servers, written "name:port" (the port NULL when there is none).
 */
public class Server
{
	/**
	 * The name without its port: "host1:NULL" gives "host1". keepIfNoPort=false also drops a
	 * trailing ":NULL" only; with true the name is returned unchanged when its port is NULL.
	 */
	public static String getServerNameWithoutPort(String serverName, boolean keepIfNoPort)
	{
		if (serverName == null)
			return null;
		// The last ':' marks the port, so "a:b:80" gives "a:b".
		int index = serverName.lastIndexOf(":");
		if (index < 0)
			return serverName;
		// 'NULL' matches in any case. "host1:80" still loses its port even with keepIfNoPort.
		if (keepIfNoPort && serverName.substring(index + 1).equalsIgnoreCase("NULL"))
			return serverName;
		return serverName.substring(0, index);
	}
}
