// Stand-in for the VMware vCloud Director Java SDK (not served by any registry): only the members
// EgvCloudDiscovery calls. No vCloud Director can be reached through it: VcloudClient.login fails,
// so the discovery reports that it could not connect.
package com.vmware.vcloud.api.rest.schema.extension;

public class VimServerType
{
	private String href;
	private String name;
	private String url;

	public String getHref()
	{
		return href;
	}

	public String getName()
	{
		return name;
	}

	public String getUrl()
	{
		return url;
	}
}
