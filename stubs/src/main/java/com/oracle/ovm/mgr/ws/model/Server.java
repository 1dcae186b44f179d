// Stand-in for the Oracle VM Manager web-services client (not served by any registry): only the
// members OracleVMDiscovery calls. No Oracle VM Manager can be reached through it: login fails, so
// the discovery reports that it could not connect.
package com.oracle.ovm.mgr.ws.model;

public class Server
{
	private String name;
	private Object serverRunState;
	private String ipAddress;

	public String getName()
	{
		return name;
	}

	public Object getServerRunState()
	{
		return serverRunState;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}
}
