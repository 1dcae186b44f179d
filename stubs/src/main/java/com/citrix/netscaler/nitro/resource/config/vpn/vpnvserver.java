// Stand-in for the NITRO class of the same name, which lacks get_deploymenttype() in the only served
// NITRO SDK (10.1): the members the project calls, through the NITRO REST API (see nitro_rest).
package com.citrix.netscaler.nitro.resource.config.vpn;

import com.citrix.netscaler.nitro.service.nitro_service;

/** A NetScaler Gateway virtual server. */
public class vpnvserver
{
	private String name;
	private String deploymenttype;

	public String get_name()
	{
		return name;
	}

	/** "ICA_STOREFRONT", "ICA_WEBINTERFACE", ... */
	public String get_deploymenttype()
	{
		return deploymenttype;
	}

	public static vpnvserver[] get(nitro_service service) throws Exception
	{
		return nitro_rest.toArray(nitro_rest.get(service, "vpnvserver", null), vpnvserver.class, new vpnvserver[0]);
	}
}
