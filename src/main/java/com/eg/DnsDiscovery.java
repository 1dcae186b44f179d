package com.eg;

/**
 * Arguments and result as in PortDiscovery; a port counts when a DNS server answers on it
 * (DnsThread).
 */
public class DnsDiscovery extends PortDiscovery
{
	public boolean doesSocketExist(String hostIp, int port)
	{
		DnsThread dnsThread = new DnsThread(hostIp, port);
		try
		{
			dnsThread.join();
		}
		catch (InterruptedException e)
		{
		}
		return dnsThread.status;
	}
}
