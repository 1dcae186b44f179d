// Stand-in for the NITRO class of the same name, which lacks kill(...) in the only served NITRO
// SDK (10.1): the members the project calls, through the NITRO REST API (see nitro_rest).
package com.citrix.netscaler.nitro.resource.config.vpn;

import com.citrix.netscaler.nitro.resource.base.base_response;
import com.citrix.netscaler.nitro.service.nitro_service;
import com.citrix.netscaler.nitro.util.filtervalue;

/** An ICA connection through the NetScaler Gateway. */
public class vpnicaconnection
{
	private String username;
	private String domain;
	private String srcip;
	private Integer srcport;
	private String destip;
	private Integer destport;

	public String get_username()
	{
		return username;
	}

	public String get_domain()
	{
		return domain;
	}

	public String get_srcip()
	{
		return srcip;
	}

	public Integer get_srcport()
	{
		return srcport;
	}

	public String get_destip()
	{
		return destip;
	}

	public Integer get_destport()
	{
		return destport;
	}

	/** @param filter "name:value,name:value" */
	public static vpnicaconnection[] get_filtered(nitro_service service, String filter) throws Exception
	{
		return nitro_rest.toArray(nitro_rest.get(service, "vpnicaconnection", filter), vpnicaconnection.class, new vpnicaconnection[0]);
	}

	public static vpnicaconnection[] get_filtered(nitro_service service, filtervalue[] filter) throws Exception
	{
		return get_filtered(service, nitro_rest.filter(filter));
	}

	/** Ends the ICA connection. */
	public static base_response kill(nitro_service service, vpnicaconnection resource) throws Exception
	{
		return nitro_rest.post(service, "vpnicaconnection", "kill", resource);
	}
}
