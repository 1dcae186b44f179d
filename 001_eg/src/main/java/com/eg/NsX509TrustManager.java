package com.eg;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the NetScaler connections (NetScalerDiscovery.installSSL). Every check is
 * handed to the platform's default X509 trust manager, built from the default trust store.
 */
public class NsX509TrustManager implements com.sun.net.ssl.TrustManager, X509TrustManager
{
	private X509TrustManager defaultTrustManager = null;

	public NsX509TrustManager()
	{
		try
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			javax.net.ssl.TrustManager[] tms = tmf.getTrustManagers();
			for (int i = 0; i < tms.length; i++)
			{
				if (tms[i] instanceof X509TrustManager)
				{
					defaultTrustManager = (X509TrustManager) tms[i];
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return defaultTrustManager == null ? new X509Certificate[0] : defaultTrustManager.getAcceptedIssuers();
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		if (defaultTrustManager == null)
			throw new CertificateException("no default trust manager");
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		if (defaultTrustManager == null)
			throw new CertificateException("no default trust manager");
		defaultTrustManager.checkServerTrusted(chain, authType);
	}
}
