/*
 * Probes one host and port on its own daemon thread, which the constructor starts, and sets isXen
 * when any response line contains either of two marker strings. With ssl set, it installs JVM-wide
 * HttpsURLConnection defaults and reads the https response. Otherwise it opens a plain socket,
 * sends a bare GET and scans the reply. Callers poll done and then read isXen. Each path after the
 * opening todie check sets done and calls cleanup, which closes the writer, reader and socket; an
 * early todie return leaves done false.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

 class CitrixXenServerHelperThread extends Thread 
{
	private String hostIp = null;
	private int portNo = 0;
	/**
	 * Milliseconds, used as the read timeout and, over https, also as the connect timeout.
	 */
	private int timeOut;	
	private BufferedReader br = null;	
	private PrintWriter pw = null;
	public boolean done = false;
	public java.net.Socket sd = null;
	public boolean isXen = false;
	public boolean ssl = false;
	
	public CitrixXenServerHelperThread(String hostIp,int portNo,int timeOut,boolean ssl)
	{
		this.hostIp = hostIp;
		this.portNo = portNo;
		this.timeOut = timeOut;		
		this.ssl = ssl;
		this.setName("CitrixXenServerHelperThread");
		this.setDaemon(true);		
		// Starting here means run may already be executing before the caller holds the reference,
		// so every field must be assigned above this call.
		this.start();
	}	

	public void run()
	{  
		if(EgConfigInfo.todie)return;
			
		// probe over https
		if(ssl)
		{
			try 
			{
				EgSSL.getInstance(); // gets the security instance
				EgSSL.enableSSL();  // enables the ssl at the java code level
		        // A JVM-wide system property, so it also applies to any other code that reads it.
		        System.setProperty("org.apache.axis.components.net.SecureSocketFactory","org.apache.axis.components.net.SunFakeTrustSocketFactory");

		        SSLSocketFactory factory2 = (SSLSocketFactory) SSLSocketFactory.getDefault();

		        MyX509TrustManager xtm = new MyX509TrustManager();     
		        KeyManager[] km = null;
		        TrustManager[] tm = {xtm};
		        SSLContext ctx = SSLContext.getInstance("SSL");
		        ctx.init(km, tm, new java.security.SecureRandom());

		        // These defaults apply to every later HttpsURLConnection in the JVM, not just this
		        // probe.
		        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		        HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier()); // instance of javax.net.ssl.HostnameVerifier

		        String inputLine="";

		        try 
		        {                     
		        	HttpsURLConnection url = (HttpsURLConnection) new URL("https://"+hostIp+":"+portNo).openConnection();
					url.setConnectTimeout(timeOut);
					url.setReadTimeout(timeOut);
					url.setDoInput(true);
					url.setUseCaches(false);
					// Fetching the length connects and reads the headers, so the timeouts set
					// above already apply. An unknown length gives -1 and the body is still read;
					// only an explicit zero skips it.
					if(url.getContentLength()!=0)
					{
						try
						{
							br  = new BufferedReader(new InputStreamReader(url.getInputStream()));
							while((inputLine=br.readLine())!=null)			
							{
								if(inputLine.indexOf("<address>Xapi Server</address>")>=0 || inputLine.indexOf("XenServer")>=0)
								{
									this.isXen = true;
									break;
								}			
							}							
							this.done = true;
							this.cleanup();
						}
						catch(Exception ee)
						{
							this.done = true;
							this.cleanup();
						}
					}
					else
					{
						this.done = true;
						this.cleanup();
					}
		        }
		        catch(Exception s)
		        {
					this.done = true;
					this.cleanup();
		        }
	        }
			catch(Exception e) 
			{
				this.done = true;
				this.cleanup();					
			}
			return;			
		}
		try
		{
			sd = new java.net.Socket();	
			// connect timeout is a quarter of the read timeout, at least 400 ms
			int timeOut2 = timeOut/4;
			// Example: timeOut 1000 gives 250, which is raised to 400; timeOut 8000 gives 2000.
			if(timeOut2<400)timeOut2=400;
			sd.connect(new java.net.InetSocketAddress(hostIp,portNo),timeOut2);
			sd.setSoTimeout(timeOut);							
		}
		catch(Exception e)
		{		
			this.done = true;
			this.cleanup();
			return;
		}			
		try
		{	  			
			pw = new PrintWriter(sd.getOutputStream(),false);
			// HTTP/1.0 lets the server close after replying, so readLine returns null at the end
			// instead of blocking until the read timeout.
			pw.print("GET / HTTP/1.0\r\n\r\n");
			pw.flush();
			br  =  new BufferedReader(new InputStreamReader(sd.getInputStream()));
			if(br!=null) 
			{
				String lin = br.readLine();
				while( lin != null )			
				{
					// A read timeout or socket error while scanning only ends the loop; done is
					// still set below, with isXen left false.
					try
					{
						if(lin.indexOf("<address>Xapi Server</address>")>=0 || lin.indexOf("XenServer")>=0)
						{
							this.isXen = true;
							break;
						}
						lin = br.readLine();
					}
					catch(Exception ee){break;}
				}			
			}
			this.done = true;
			this.cleanup();
		}
		catch(Exception e)
		{
			this.done = true;
			this.cleanup();				
		}		
	}
	
	public void cleanup()
	{
		try{if(pw!=null)pw.close();}catch(Exception e){}
		try{if(br!=null)br.close();}catch(Exception e){}
		try{if(sd!=null)sd.close();}catch(Exception e){}		
	}	
}
