/*
 * Adapts the com.sun.net.ssl verifier interface: session checks go to the JDK default HTTPS
 * verifier, while the string form is a case-insensitive match that rejects a null hostname.
 */
package com.eg;

import com.sun.net.ssl.HostnameVerifier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NsHostnameVerifier implements HostnameVerifier{
	public boolean verify(String urlHostname, SSLSession session){
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostname, session);
	}

	public boolean verify(String urlHostname, String sslsession){
		return urlHostname != null && urlHostname.equalsIgnoreCase(sslsession);
	}
}
