package com.eg;

/**
 * Trust manager of the NetScaler connections (NetScalerDiscovery.installSSL): the checks of
 * MyX509TrustManager, under the com.sun.net.ssl type that installSSL hands on.
 */
public class NsX509TrustManager extends MyX509TrustManager implements com.sun.net.ssl.TrustManager
{
}
