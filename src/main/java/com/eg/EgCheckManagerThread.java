/*
 * Thread that performs one HTTP step on a connection supplied by the caller and exposes the
 * outcome in public fields, polled through done. The one-argument constructor makes it connect and
 * record the response code, or 0 on failure. The two-argument form reads the response body
 * instead: exactly four lines fill result, egInitState, egMgrInitState and needMgrRestart, any
 * other count keeps only the first line in result, and an exception sets result to null.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

public class EgCheckManagerThread extends Thread
{
	private HttpURLConnection con;
	public boolean done = false;
	public int code = 0;
	public boolean runFirst = false;
	public String result = "";
	public String	egInitState	= "";
	public String	egMgrInitState	= "";
	public boolean	needMgrRestart	= false;

	public EgCheckManagerThread(HttpURLConnection con)
	{
		this.con = con;
		runFirst = true;
		setName("EgCheckManagerThread");
		start();
	}

	/**
	 * The runSecond value is not read; choosing this constructor is what selects the body-reading
	 * step.
	 */
	public EgCheckManagerThread(HttpURLConnection con, boolean runSecond)
	{
		this.con = con;
		runFirst = false;
		setName("EgCheckManagerThread");
		start();
	}

	public void run() 
	{
        if(EgConfigInfo.todie) return;
		if(this.runFirst)
		{
			try
			{
				this.con.connect();
				this.code = con.getResponseCode();
				this.done = true;
			}
			catch (Exception e)
			{
				this.code = 0; 
				this.done = true;
				e.printStackTrace();
			}
			return;
		}
		else
		{	
			ArrayList	results	= null;
			InputStream inputStream = null;
			BufferedReader in = null;
			String line = null;
			try
			{
				inputStream	= this.con.getInputStream();
				in	= new BufferedReader(new InputStreamReader(inputStream));
				results	= new ArrayList();

				if(in != null)
				{
					line= in.readLine();//result	
					results.add(line);
					String nextLine;
					while((nextLine = in.readLine()) != null)
						results.add(nextLine);
				}
				if (results != null && results.size() == 4)
				{
					result = (String)results.get(0);
					line = result;

					egInitState = (String)results.get(1);
					egMgrInitState = (String)results.get(2);

					line = (String)results.get(3);
                    if (line != null && line.indexOf("=") > -1)
                    {
                        // The fourth line is key=value, e.g. restart=TRUE sets needMgrRestart true
                        // because the comparison ignores case; a line without = leaves it false.
                        needMgrRestart = line.substring(line.indexOf("=")+1).equalsIgnoreCase("true");
                    }
				}
				else
				{
					result = line;
				}
				try{if(in!=null)in.close();}catch(Exception e1){}
				in=null;
				done = true;
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				try{if(in!=null)in.close(); }catch(IOException ee){}
				in = null;
				done = true;
				result = null;	
			}
		}
		return;
	}
}
