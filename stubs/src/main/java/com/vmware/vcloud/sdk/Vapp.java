// Stand-in for the VMware vCloud Director Java SDK (not served by any registry): only the members
// EgvCloudDiscovery calls. No vCloud Director can be reached through it: VcloudClient.login fails,
// so the discovery reports that it could not connect.
package com.vmware.vcloud.sdk;

import java.util.List;

import com.vmware.vcloud.api.rest.schema.NetworkConfigSectionType;
import com.vmware.vcloud.api.rest.schema.ReferenceType;

public class Vapp
{
	public static Vapp getVappByReference(VcloudClient client, ReferenceType ref)
	{
		throw new UnsupportedOperationException("Not available in the vCloud SDK stand-in");
	}

	public NetworkConfigSectionType getNetworkConfigSection()
	{
		throw new UnsupportedOperationException("Not available in the vCloud SDK stand-in");
	}

	public List getChildrenVms()
	{
		throw new UnsupportedOperationException("Not available in the vCloud SDK stand-in");
	}
}
