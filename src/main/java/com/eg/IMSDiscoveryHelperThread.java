/*
 * Connects to one host and port on its own daemon thread, reads the first line the server sends,
 * and publishes the outcome in public fields for a caller that polls them. status tells whether
 * both connecting and reading succeeded, and isIMS whether that line contained iPlanet Messaging
 * Server. done is set only after both of those are final.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

public class IMSDiscoveryHelperThread
    extends Thread
{
	private String hostIp;
	private int portNo;
	public Socket sd;
	private BufferedReader br;
	public int timeOut;
	public boolean status;
	public boolean done;
    public boolean isIMS = false;
 
    public IMSDiscoveryHelperThread (String hostIp, int portNo, int timeOut)
    {
		this.hostIp = hostIp;
		this.portNo = portNo;
		this.timeOut = timeOut;
		setDaemon(true);
		start();
    }
    
    public void run (){
	try {
		sd = new Socket(hostIp, portNo);
		// timeOut bounds only the readLine below; the connect itself runs without a timeout.
		sd.setSoTimeout(timeOut);
	} catch (Exception e) {
			status = false;
			done = true;
			cleanup();
			return;
	}
	    
	status = true;
    try {
		br = new BufferedReader(new InputStreamReader(sd.getInputStream()));
        String str = null;
        
        if (br != null)
            str = br.readLine();

        if (str != null)
            if (str.indexOf("iPlanet Messaging Server") >= 0) {
              isIMS = true;
            }

		done = true;
		cleanup();

    } catch (Exception e) {
		status = false;
		done = true;
		cleanup();
    }
    } 
		public void cleanup() {
			try  {
				if (br != null)
					br.close();
			} catch (Exception ex) {}
			try {
				if (sd != null)
					sd.close();
			} catch (Exception ex) {}

		}

}
