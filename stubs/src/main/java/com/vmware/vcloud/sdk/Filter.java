// Stand-in for the VMware vCloud Director Java SDK (not served by any registry): only the members
// EgvCloudDiscovery calls. No vCloud Director can be reached through it: VcloudClient.login fails,
// so the discovery reports that it could not connect.
package com.vmware.vcloud.sdk;

import java.util.List;

import com.vmware.vcloud.sdk.constants.query.FilterType;

public class Filter
{
	private Expression expression;
	private List filters;
	private FilterType type;

	public Filter(Expression expression)
	{
		this.expression = expression;
	}

	public Filter(List filters, FilterType type)
	{
		this.filters = filters;
		this.type = type;
	}
}
