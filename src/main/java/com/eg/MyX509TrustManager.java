/*
 * Looks up the platform's default trust managers once, in the constructor, and keeps the first
 * X509TrustManager among them as a final delegate. The three interface methods pass straight
 * through to it, so a certificate chain is accepted or refused just as the JVM default would do
 * it.
 */
package com.eg;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of the manager's HTTPS connections: it hands every check on to the JVM's
 * default trust store, as RabbitMQNodeDiscovery's trust manager does.
 */
public class MyX509TrustManager implements X509TrustManager
{
	private final X509TrustManager defaultTrustManager;

	public MyX509TrustManager()
	{
		X509TrustManager found = null;
		try
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
			// A null KeyStore makes the factory use the JVM's default trust material.
			tmf.init( (KeyStore) null );
			TrustManager[] tms = tmf.getTrustManagers();
			// The loop stops at the first X509 manager, because found then stops being null.
			for( int i = 0; i < tms.length && found == null; i++ )
			{
				if( tms[i] instanceof X509TrustManager )
					found = (X509TrustManager) tms[i];
			}
		}
		catch( Exception e )
		{
			// If the lookup fails, or no X509 manager is returned, construction throws rather than
			// keeping a null delegate.
			throw new IllegalStateException( "No X509TrustManager available: " + e );
		}
		if( found == null )
			throw new IllegalStateException( "No X509TrustManager available" );
		defaultTrustManager = found;
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return defaultTrustManager.getAcceptedIssuers();
	}

	public void checkServerTrusted( X509Certificate[] certs, String authType ) throws CertificateException
	{
		// A refused chain comes back as the delegate's CertificateException.
		defaultTrustManager.checkServerTrusted( certs, authType );
	}

	public void checkClientTrusted( X509Certificate[] certs, String authType ) throws CertificateException
	{
		defaultTrustManager.checkClientTrusted( certs, authType );
	}
}
