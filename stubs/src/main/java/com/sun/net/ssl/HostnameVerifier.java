// Stand-in for the com.sun.net.ssl API that JDK 9+ no longer has (removed from the JDK; no
// registry serves it): only the members this project calls, handed on to javax.net.ssl.
package com.sun.net.ssl;

/** Decides whether a URL's host name may stand for the host name of the server's certificate. */
public interface HostnameVerifier
{
	boolean verify(String urlHostname, String certHostname);
}
