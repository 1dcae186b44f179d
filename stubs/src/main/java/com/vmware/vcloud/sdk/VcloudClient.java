// Stand-in for the VMware vCloud Director Java SDK (not served by any registry): only the members
// EgvCloudDiscovery calls. No vCloud Director can be reached through it: VcloudClient.login fails,
// so the discovery reports that it could not connect.
package com.vmware.vcloud.sdk;

import java.io.IOException;
import java.util.logging.Level;

import com.vmware.vcloud.sdk.admin.VcloudAdmin;
import com.vmware.vcloud.sdk.admin.extensions.VcloudAdminExtension;
import com.vmware.vcloud.sdk.constants.Version;

/** The connection to a vCloud Director. */
public class VcloudClient
{
	private final String url;

	public VcloudClient(String url, Version version)
	{
		this.url = url;
	}

	public static void setLogLevel(Level level)
	{
	}

	/** Always fails: the stand-in cannot talk to a vCloud Director. */
	public void login(String user, String password) throws IOException
	{
		throw new IOException("vCloud SDK stand-in: cannot log in to " + url);
	}

	public void logout()
	{
	}

	public QueryService getQueryService()
	{
		throw new UnsupportedOperationException("Not available in the vCloud SDK stand-in");
	}

	public VcloudAdmin getVcloudAdmin()
	{
		throw new UnsupportedOperationException("Not available in the vCloud SDK stand-in");
	}

	public VcloudAdminExtension getVcloudAdminExtension()
	{
		throw new UnsupportedOperationException("Not available in the vCloud SDK stand-in");
	}
}
