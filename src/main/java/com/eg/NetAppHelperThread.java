/*
 * Probes one host and port on its own thread. It connects, sends a bare HTTP/1.0 GET, and scans
 * the reply lines for a Server header. Results go into the public status, isNetApp and done
 * fields, which NetAppDiscovery.doesSocketExist polls once construction has started the thread.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class NetAppHelperThread extends Thread 
{
	private String hostIp;
	private int portNo;
	public Socket sd;
	private int timeOut;
	private PrintWriter pw;
	private BufferedReader br;
	public boolean status;
	public boolean done;
	public boolean isNetApp = false;
	
	public NetAppHelperThread(String hostIp, int portNo, int timeOut)
	{
		this.hostIp = hostIp;
		this.portNo = portNo;
		this.timeOut = timeOut;
		setName("NetAppHelperThread");
		// The thread starts inside the constructor, so callers only construct it and then poll
		// done.
		start();
	}

	public void run()
	{
		// This early exit never sets done, so the poller waits until its own timeout.
		if(EgConfigInfo.todie) return;
		try
		{
			sd = new Socket();
			// A quarter of timeOut with a 400 ms floor; for example, 250 gives 62, which is raised
			// to 400.
			int connectTimeout = timeOut/4;
			if(connectTimeout < 400) connectTimeout = 400;
			sd.connect(new InetSocketAddress(hostIp,portNo), connectTimeout);
			sd.setSoTimeout(timeOut);
		}
		catch(Exception e)
		{
			status = false;
			done = true;
			cleanup();
			return;
		}
		
		// status means only that the connection opened; the HTTP exchange below decides isNetApp.
		status = true;
		
		try
		{
			pw = new PrintWriter(sd.getOutputStream(), false);
			String query = "GET / HTTP/1.0\r\n";
			query += "\r\n";

			pw.print(query);
			pw.flush();
			
			br = new BufferedReader(new InputStreamReader(sd.getInputStream()));
			
			String server = null, location = null;
			
			if (br != null) {
				String temp = br.readLine();
				while(temp != null) {
					try {
						// Reading stops at the first Server line; isNetApp becomes true only when
						// that line contains the fixed marker checked below.
						if(temp.startsWith("Server:")) {
							server = temp;
							break;
						}
						else if(temp.startsWith("Content-Location")) {
							location = temp;
						}
						temp = br.readLine();
						
						if(EgConfigInfo.todie)
						{
							status = false;
							done = true;
							cleanup();
							return;
						}
					}
					catch (Exception e) {
						break;
					}
				}
			}
			if(server != null) {
				if (server.indexOf("NetApp/") >= 0) {
					isNetApp = true;
				}
				else {
					isNetApp = false;
				}
			}
			
			done = true;
			cleanup();
			return;
		}
		catch (Exception e) {
			status = false;
			done = true;
			cleanup();
			return;
		}
	}
	
	public void cleanup() 
	{
		try {
			if (pw != null) pw.close();
		}
		catch (Exception e1) {}
		
		try {
			if (br != null) br.close();
		}
		catch (Exception e1) {}
		
		try {
			if (sd != null) sd.close();
		}
		catch (Exception e1) {}
	}
}
