// Stand-in for the Oracle VM Manager web-services client (not served by any registry): only the
// members OracleVMDiscovery calls. No Oracle VM Manager can be reached through it: login fails, so
// the discovery reports that it could not connect.
package com.oracle.ovm.mgr.ws.client;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import com.oracle.ovm.mgr.ws.model.Server;
import com.oracle.ovm.mgr.ws.model.ServerPool;

/** A session with an Oracle VM Manager. */
public class OvmWsClient
{
	private String host;
	private String port;

	public void setDialect(String dialect)
	{
	}

	public void initialize(String host, String port, boolean ssl)
	{
		this.host = host;
		this.port = port;
	}

	/** Always fails: the stand-in cannot talk to an Oracle VM Manager. */
	public void login(String user, String password, Locale locale) throws IOException
	{
		throw new IOException("Oracle VM client stand-in: cannot log in to " + host + ":" + port);
	}

	public void logout()
	{
	}

	public List<ServerPool> serverPoolGetAll()
	{
		throw new UnsupportedOperationException("Not available in the Oracle VM client stand-in");
	}

	public List<Server> serverGetListById(List<String> ids)
	{
		throw new UnsupportedOperationException("Not available in the Oracle VM client stand-in");
	}
}
