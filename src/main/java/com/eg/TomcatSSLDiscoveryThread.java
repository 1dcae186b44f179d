/*
 * Checks one host and port over HTTPS on its own daemon thread, started from the constructor: a
 * plain socket connect first confirms the port accepts connections, then an HTTPS request reads
 * the Server header and sets isTomcat when it carries Tomcat-like markers. Results are published
 * through the public status, isTomcat and done fields that a poller reads.
 */
package com.eg;

import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TomcatSSLDiscoveryThread extends Thread
{
	private String hostIp;
	private int portNo;
	public Socket sd;
	private int timeOut;
	public boolean status;
	public boolean done;
	public boolean isTomcat=false;
	
	public TomcatSSLDiscoveryThread(String ip, int port, int timeout)
	{
		hostIp = ip;
		portNo = port;
		// Works with 90% of the given timeout, so 2000 ms becomes 1800, leaving the poller's
		// larger budget room to see done.
		timeOut = (int)((double)timeout * 0.9);
		setName("TomcatSSLDiscoveryThread");
		setDaemon(true);
		start();
	}

	public void run()
	{
		boolean isHttps = false;
		if (EgConfigInfo.todie)
		{
			return;
		}
		try
		{
			// Only reads on this socket are bounded by setSoTimeout; the connect itself is given
			// no timeout here.
			sd = new Socket(hostIp, portNo);
			sd.setSoTimeout(timeOut);
		}
		catch (Exception e)
		{
			status = false;
			done = true;
			cleanup();
			return;
		}
		status = true;
		// The socket is closed at once, since it only proves the port is open before the HTTPS
		// attempt.
		cleanup();
		isHttps = true;
		if (isHttps)
		{
			try
			{
				EgSSL egssl = EgSSL.getInstance();
				egssl.enableSSL();

				SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();


				HostnameVerifier hv = null;

				MyX509TrustManager xtm = new MyX509TrustManager();
				MyHostnameVerifier hnv = new MyHostnameVerifier();
				
				KeyManager[] km = null;
				TrustManager[] tm = { xtm };
				SSLContext context = SSLContext.getInstance("SSL");
				context.init(km, tm, new SecureRandom());

				SSLSocketFactory sf =  context.getSocketFactory();


				URL urlHttps = new URL("https://"+hostIp+":"+portNo);
				URLConnection connh = urlHttps.openConnection();
				connh.setConnectTimeout(timeOut);
				connh.setReadTimeout(timeOut);
				if (connh instanceof HttpsURLConnection)
				{
					((HttpsURLConnection)connh).setSSLSocketFactory(sf);
					((HttpsURLConnection)connh).setHostnameVerifier(hnv);
				}
				String data =connh.getHeaderField("Server");
				if(data!=null){
					// Same marker test as the plain probe: Apache with Coyote or with HTTP,
					// atalina, or Tomcat.
					if((data.indexOf("Apache")>=0 && data.indexOf("Coyote")>=0) || (data.indexOf("Apache")>=0 && data.indexOf("HTTP")>=0) || data.indexOf("atalina")>=0 || data.indexOf("Tomcat")>=0){
						isTomcat=true;
					}	
				}
				
				cleanup();
				done = true;
			}
			catch (Exception e)
			{
				// Any HTTPS failure marks the port as not reachable, even though the TCP connect
				// succeeded.
				status = false;
				done = true;
				cleanup();
			}	
		}
	}

	public void cleanup()
	{
		try
		{
			if (sd != null)
			{
				sd.close();
			}
		}
		catch (Exception h)
		{

		}
		// Cleared so a later cleanup call finds nothing to close.
		sd = null;
	}
}
