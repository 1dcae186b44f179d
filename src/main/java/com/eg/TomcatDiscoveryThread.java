/*
 * Probes one host and port on its own daemon thread, started from the constructor: it connects,
 * sends a plain HTTP GET, and scans reply lines for a Server header or a title line. If that line
 * carries Tomcat-like markers it sets isTomcat; otherwise, or when no such line arrives, it
 * retries the same address over HTTPS and checks the Server header there. The caller polls the
 * public done, status, isTomcat and serverHeader fields, and done is set only after the outcome is
 * recorded.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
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

class TomcatDiscoveryThread extends Thread
{
	private String hostIp;
	private int portNo;
	public Socket sd;
	private int timeOut;
	private PrintWriter pw;
	private BufferedReader br;
	public boolean status;
	public boolean done;
	public boolean isTomcat=false;
	public String serverHeader=null;
	
	public TomcatDiscoveryThread(String ip, int port, int timeout)
	{
		hostIp = ip;
		portNo = port;
		timeOut = timeout;
		setName("TomcatDiscoveryThread");
		setDaemon(true);
		start();
	}

	public void run()
	{
		boolean isHttps = false;
		long threadstartTime = System.currentTimeMillis();
		// If the shared shutdown flag is set, the thread exits at once without setting done, so a
		// poller waits out its own timeout.
		if (EgConfigInfo.todie)
		{
			return;
		}
		try
		{
			sd = new Socket();
			// Connect timeout is a quarter of timeOut but at least 400 ms: 2000 gives 500, while
			// 1000 gives 250 and is raised to 400.
			int connectTimeOut = timeOut / 4;
			if (connectTimeOut < 400)
			{
				connectTimeOut = 400;
			}
			sd.connect(new InetSocketAddress(hostIp, portNo), connectTimeOut);
			sd.setSoTimeout(timeOut);
		}
		catch (Exception e)
		{
			status = false;
			done = true;
			cleanup();
			return;
		}
		// True here records a TCP connection; a later exception in either protocol step resets it
		// to false.
		status = true;
		if (!isHttps)
		{
			try
			{
				long startTime = System.currentTimeMillis();
				pw = new PrintWriter(sd.getOutputStream(), false);
				pw.print("GET / HTTP/1.0\r\n\r\n");
				pw.flush();
				br = new BufferedReader(new InputStreamReader(sd.getInputStream()));
				if(br!=null){
					String readLine=br.readLine();
					
					while(readLine!=null){
						
						try{
						// Stops at the first Server: line or any line containing <title>;
						// otherwise lines are read until end of stream, each bounded by the socket
						// read timeout.
						if(readLine.startsWith("Server:") || readLine.contains("<title>")){
							serverHeader=readLine;
							break;
						}
						
						readLine=br.readLine();
						if (EgConfigInfo.todie)
						{
							System.out.println(" TomcatDiscovery socket EgConfigInfo.todie ");
							status = false;
							done = true;
							cleanup();
							return;
						}
						}catch(Exception e){
							System.out.println(" TomcatDiscovery socket connection ==> "+e);
							break;
						}
					}
				}
				// No Tomcat signature over plain HTTP: retry over HTTPS below
				if(serverHeader!=null){
					// Markers are Apache together with Coyote, Apache together with HTTP, atalina,
					// or Tomcat anywhere in the line; a Server line containing Apache-Coyote
					// matches.
					if((serverHeader.indexOf("Apache")>=0 && serverHeader.indexOf("Coyote")>=0) || (serverHeader.indexOf("Apache")>=0 && serverHeader.indexOf("HTTP")>=0) || serverHeader.indexOf("atalina")>=0|| serverHeader.indexOf("Tomcat")>=0){
						isTomcat=true;
					}else{
						isHttps = true;
					}
				}else{
					isHttps = true;
				}
				// When HTTPS follows, done stays false until that attempt finishes, so the poller
				// keeps waiting for it.
				if (!isHttps)
				{
					done = true;
				}
				cleanup();
			}
			catch (Exception e)
			{
				System.out.println(" TomcatDiscovery socket end connection ==> "+e);
				status = false;
				done = true;
				cleanup();
			}
		}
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


				// The HTTPS attempt opens a new connection to the same host and port, with timeOut
				// for both connect and read, and looks only at the Server response header.
				URL urlHttps = new URL("https://"+hostIp+":"+portNo);
				URLConnection connh = urlHttps.openConnection();
				connh.setConnectTimeout(timeOut);
				connh.setReadTimeout(timeOut);
				if (connh instanceof HttpsURLConnection)
				{
					((HttpsURLConnection)connh).setSSLSocketFactory(sf);
					((HttpsURLConnection)connh).setHostnameVerifier(hnv);
				}
				// getHeaderField opens the connection and sends the request, so connection and
				// handshake errors surface here and reach the catch below.
				String data =connh.getHeaderField("Server");
				if(data!=null){
					if((data.indexOf("Apache")>=0 && data.indexOf("Coyote")>=0) || (data.indexOf("Apache")>=0 && data.indexOf("HTTP")>=0) || data.indexOf("atalina")>=0 || data.indexOf("Tomcat")>=0){
						isTomcat=true;
					}	
				}
				
				cleanup();
				done = true;
			}
			catch (Exception e)
			{
				System.out.println("[TomcatDiscovery] exception "+e);
				status = false;
				done = true;
				cleanup();
			}	
		}
	}

	/**
	 * Closes writer, reader and socket independently, ignoring errors, so one failed close does
	 * not skip the others.
	 */
	public void cleanup()
	{
		try
		{
			if (pw != null)
			{
				pw.close();
			}
		}
		catch (Exception e)
		{

		}
		try
		{
			if (br != null)
			{
				br.close();
			}
		}
		catch (Exception e)
		{

		}
		try
		{
			if (sd != null)
			{
				sd.close();
			}
		}
		catch (Exception e)
		{

		}
	}
}
