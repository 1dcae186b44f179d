package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * Thread that reads the response of the given manager connection and records any error message.
 */
public class EgStartManagerThread extends Thread
{
	private HttpURLConnection con;
	public volatile boolean done = false;
	public volatile int code = 0;
	public volatile String message = "Ok";

	public EgStartManagerThread(HttpURLConnection con)
    {
		this.con = con;
		setName("EgStartManagerThread");
		setDaemon(true);
		// The thread starts itself; callers poll done, then read code and message.
		start();
	}

	/**
	 * The method that will be called when start() method 
	 * is invoked on a newly created object of this class.
	 */
	public void run()
	{
		if(EgConfigInfo.todie)
			return;
		BufferedReader rd = null;
		try
        {
			// Reading the response code first sends the request; on any failure code resets to 0
			// but done still becomes true.
			code = con.getResponseCode();
			rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null)
			{
				// Only the last "[ERROR] :" line is kept, as the text after its first colon; with
				// no such line message stays "Ok".
				if(line.startsWith("[ERROR] :"))
					message = line.substring(line.indexOf(":") + 1);
			}
			rd.close();
			con.disconnect();
			done = true;
		}
		catch(Exception e)
        {
			code = 0;
			done = true;
			if(rd != null)
			{
				try
				{
					rd.close();
				} catch(Exception exc){}
		   }
		}
	}
}
