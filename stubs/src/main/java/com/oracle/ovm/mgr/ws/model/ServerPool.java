// Stand-in for the Oracle VM Manager web-services client (not served by any registry): only the
// members OracleVMDiscovery calls. No Oracle VM Manager can be reached through it: login fails, so
// the discovery reports that it could not connect.
package com.oracle.ovm.mgr.ws.model;

import java.util.List;

public class ServerPool
{
	private String name;
	private List<String> serverIds;

	public String getName()
	{
		return name;
	}

	public List<String> getServerIds()
	{
		return serverIds;
	}
}
