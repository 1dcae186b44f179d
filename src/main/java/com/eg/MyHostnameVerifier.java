/*
 * Checks a hostname against an SSL session by passing both to the default HttpsURLConnection
 * verifier, which is read once when the class loads.
 */
package com.eg;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {

    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public boolean verify(String hostname, SSLSession sslSession) {
        return platformVerifier.verify(hostname, sslSession);
    }

	public boolean verify(String hostname, String session) {
		return true;
	}

}
