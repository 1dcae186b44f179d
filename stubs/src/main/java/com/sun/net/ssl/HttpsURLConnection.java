// Stand-in for the com.sun.net.ssl API that JDK 9+ no longer has (removed from the JDK; no
// registry serves it): only the members this project calls, handed on to javax.net.ssl.
package com.sun.net.ssl;

import javax.net.ssl.SSLSocketFactory;

/** Sets the defaults of javax.net.ssl.HttpsURLConnection. */
public class HttpsURLConnection
{
	private HttpsURLConnection()
	{
	}

	public static void setDefaultSSLSocketFactory(SSLSocketFactory factory)
	{
		javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(factory);
	}

	/** The verifier is asked with the URL's host name and the host name the session was opened to. */
	public static void setDefaultHostnameVerifier(final HostnameVerifier verifier)
	{
		// The JDK's old class passed the host name from the certificate here, not the session's
		// peer host.
		javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(
				(hostname, session) -> verifier.verify(hostname, session.getPeerHost()));
	}
}
