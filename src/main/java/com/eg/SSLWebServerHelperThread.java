/*
 * Probes one host and port on a daemon thread that its own constructor starts, first with a plain
 * TCP connect and then with an HTTPS request, and sets flags for which web server answered.
 * Callers poll the public done flag, then read status and the is* flags. status ends true only if
 * the port accepted a connection, the HTTPS request did not throw, and the response body held at
 * least the configured minimum number of characters. The socket sd only serves the reachability
 * check and is closed before the HTTPS request opens its own connection.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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

public class SSLWebServerHelperThread extends Thread {

	private String hostIp;

	private int portNo;

	private int timeOut;

	public Socket sd;

	public boolean status;
	public boolean done;

	public boolean isIIS = false;
	public boolean isApache = false;
	public boolean isNfuse = false;
	public boolean isWebLogic = false;
	public boolean isJRun = false; 
	public boolean isXen = false;
	public boolean isXD = false;

	public SSLWebServerHelperThread(String server, int port, int maxWait) {
		hostIp = server;
		portNo = port;
		// Keeps 90 percent of the caller's wait, e.g. maxWait 2000 gives 1800 ms, which then
		// bounds the connect, read and URL timeouts.
		timeOut = (int) (maxWait * 0.90d);

		setDaemon(true);
		// Started last so that run sees the fields assigned above.
		start();
	}

	public void run() {

		// On shutdown run returns without setting done.
		if (EgConfigInfo.todie)
			return;

		try {
			sd = new Socket();

			// The connect gets a quarter of the timeout but at least 400 ms, e.g. 1800 gives 450,
			// and 900 gives 225, raised to 400.
			int maxTimeforConnect = timeOut / 4;
			if (maxTimeforConnect < 400)
				maxTimeforConnect = 400;

			sd.connect(new InetSocketAddress(hostIp, portNo), maxTimeforConnect);

			sd.setSoTimeout(timeOut);

		} catch (Exception x) {
			status = false;
			done = true;
			cleanup();
			return;
		}

		status = true;
		cleanup();

		try {

			EgSSL.getInstance();
			EgSSL.enableSSL();

			// A JVM-wide system property, so it applies beyond this thread.
			System.setProperty("org.apache.axis.components.net.SecureSocketFactory",
					"org.apache.axis.components.net.SunFakeTrustSocketFactory");

			// Create a trust manager that does not validate certificate chains
			SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

			KeyManager km[] = null;

			TrustManager trustAllCerts[] = new TrustManager[] { new MyX509TrustManager() };

			SSLContext sc = SSLContext.getInstance("SSL");
			// The context gets no key managers; it is applied only to this one connection via
			// setSSLSocketFactory below.
			sc.init(km, trustAllCerts, new java.security.SecureRandom());


			// Create all-trusting host name verifier
			HostnameVerifier allHostsValid = new MyHostnameVerifier();

			URL url = new URL("https://" + hostIp + ":" + portNo);
			URLConnection urlCon = url.openConnection();
			// Install the all-trusting host verifier on this connection only
			if (urlCon instanceof HttpsURLConnection) {
				((HttpsURLConnection) urlCon).setSSLSocketFactory(sc.getSocketFactory());
				((HttpsURLConnection) urlCon).setHostnameVerifier(allHostsValid);
			}
			// The timeouts must be set before getHeaderField, which is what opens the connection.
			urlCon.setConnectTimeout(timeOut);
			urlCon.setReadTimeout(timeOut);
			String server = urlCon.getHeaderField("Server");
			int minimumCharsNeeded = 0;
			EgTesterInfo egti = new EgTesterInfo("manager");
			minimumCharsNeeded = egti.getWebServerDiscoveryContentSize();
			if(server != null){
				// The first match wins in this order, and "HTTPAPI" excludes a Microsoft header,
				// e.g. "Microsoft-HTTPAPI/2.0" sets no flag.
				if((server.indexOf("Microsoft") >=0 || server.indexOf("IIS") >=0) && !( server.indexOf("HTTPAPI") >=0 ) ){
					isIIS = true;
				} else if( server.indexOf("Apache/") >=0  ){
					isApache = true;	
				} else if( server.indexOf("WebLogic") >=0  ){
					isWebLogic = true;	
				} else if( server.indexOf("Citrix") >=0  ){	
					isNfuse = true;	
				} else if( server.indexOf("JRun") >=0  ){	
					isJRun = true;	
				}
			}
			// Sums line lengths, without line terminators, over whichever body reads below run.
			int k=0;
			if( (isIIS || isApache || isWebLogic || isNfuse  || isJRun )) {
				
			} else {
				// For an unrecognized server, the body is searched for the Xapi marker. k then
				// counts only the lines up to and including the marker line.
				try{
					BufferedReader d = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
					for (String line = d.readLine(); line != null; line = d.readLine()) {
						k += line.length();
						if(line.indexOf("<address>Xapi Server</address>") >= 0){
							isXen = true; //Xapi server page
							break;
						}
					}
					if(d!=null)
						d.close();
				}catch(Exception e){
				}
			}
			// IIS pages are read in full to look for the XenDesktop path, so k covers the whole
			// body.
			if(isIIS && !isApache && !isWebLogic && !isNfuse && !isJRun ){
				try{
					BufferedReader d = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
					for (String line = d.readLine(); line != null; line = d.readLine()) {
						if(line.indexOf("/Citrix/DesktopWeb") >= 0){
							isXD = true; //for Citrix XenDesktop server
						}
						k += line.length();
					}
					if(d!=null)
						d.close();
				}catch(Exception e){
				}
			}
			// Reached when nothing has been counted yet, e.g. for Apache, or when an earlier read
			// failed or was empty. The body is read once more only to count characters.
			if(k <= 0){
				try{
					BufferedReader d = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
					for (String line = d.readLine(); line != null; line = d.readLine()) {
						k += line.length();
					}
					if(d!=null)
						d.close();
				}catch(Exception e){
				}
			}
			// Example: with a minimum of 100 and a 60-character body, status turns false even
			// though the port connected.
			if( k<minimumCharsNeeded )
				status = false;
		} catch (Exception e) {
			status = false;
			done = true;
			cleanup();
			return;
		}
		cleanup();
		done = true;
	}

	/**
	 * Runs on every exit path; close errors are ignored, and sd is left null, so a repeated call
	 * does nothing.
	 */
	public void cleanup() {
		try {
			if (sd != null)
				sd.close();
		} catch (Exception x) {
		}
		sd = null;
	}

}
