/*
 * Runs one TCP probe in a daemon thread that starts from its constructor: it connects, reads the
 * first line the server sends within timeOut milliseconds, and sets isGwIa when that line contains
 * the GroupWise Internet Agent text. status reports whether the connect and the read both worked,
 * and done is set on every path so a polling caller can stop waiting.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

public class GwIaDiscoveryHelperThread extends Thread
{
	private String hostIp;
	private int portNo;
	public Socket sd;
	private BufferedReader br;
	public int timeOut;
	public boolean status;
	public boolean done;
	public boolean isGwIa = false;
	
	public GwIaDiscoveryHelperThread(String hostIp, int portNo, int timeOut)
	{
		this.hostIp = hostIp;
		this.portNo = portNo;
		this.timeOut = timeOut;
		setDaemon(true);
		start();
	}
	
	public void run()
	{
		String line = null;
		
		try
		{
			sd = new Socket(hostIp, portNo);
			sd.setSoTimeout(timeOut);
		}
		catch(Exception e)
		{
			status = false;
			done = true;
			cleanup();
			return;
		}
		
		status = true;
		try
		{
			br = new BufferedReader(new InputStreamReader(sd.getInputStream()));
			//Reading only the first line , make sure that we get a valid response within the timeOut period
			if(br != null)
				line = br.readLine();
			// A closed stream gives a null line, which leaves isGwIa false while status stays
			// true.
			if(line != null)
			{
				if(line.indexOf("GroupWise Internet Agent")>=0)
					isGwIa = true;
			}
			done = true;
			cleanup();
		}
		catch(Exception e)
		{
			status = false;
			done = true;
			cleanup();
		}
	}
	
	public void cleanup()
	{
		try
		{
			if(br!=null)
				br.close();
		}
		catch(Exception e)
		{}
		try
		{
			if(sd!=null)
				sd.close();
		}
		catch(Exception e)
		{}
	}
}
