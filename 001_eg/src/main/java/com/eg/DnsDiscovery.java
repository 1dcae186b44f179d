package com.eg;

/**
 * All behaviour comes from PortDiscovery; nothing is overridden here.
 */
public class DnsDiscovery extends PortDiscovery
{
}
