// Stand-in for the com.sun.net.ssl API that JDK 9+ no longer has (removed from the JDK; no
// registry serves it): only the members this project calls, handed on to javax.net.ssl.
package com.sun.net.ssl;

import java.security.cert.X509Certificate;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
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

	/** The verifier is asked with the URL's host name and the common name of the server certificate's subject. */
	public static void setDefaultHostnameVerifier(final HostnameVerifier verifier)
	{
		javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> {
			try {
				String subject = ((X509Certificate) session.getPeerCertificates()[0]).getSubjectX500Principal().getName();
				for (Rdn rdn : new LdapName(subject).getRdns())
					if (rdn.getType().equalsIgnoreCase("CN"))
						return verifier.verify(hostname, rdn.getValue().toString());
			} catch (Exception e) {
			}
			return false;
		});
	}
}
