// Stand-in for the VMware vCloud Director Java SDK (not served by any registry): only the members
// EgvCloudDiscovery calls. No vCloud Director can be reached through it: VcloudClient.login fails,
// so the discovery reports that it could not connect.
package com.vmware.vcloud.sdk;

import java.util.List;

public class RecordResult
{
	public List getRecords()
	{
		throw new UnsupportedOperationException("Not available in the vCloud SDK stand-in");
	}

	public boolean hasNextPage()
	{
		throw new UnsupportedOperationException("Not available in the vCloud SDK stand-in");
	}

	public RecordResult getNextPage()
	{
		throw new UnsupportedOperationException("Not available in the vCloud SDK stand-in");
	}
}
