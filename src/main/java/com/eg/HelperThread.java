/*
 * Tests whether a TCP connection to a host and port can be opened, in a daemon thread started by
 * the constructor; status is true only on success, and done marks the end. Failures go into the
 * static failList shared by all instances, keyed host:port with the failure time, so for
 * maxFailTime (900000 ms) later tests of that key return at once with status false.
 */
package com.eg;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;

public class HelperThread extends Thread
{
	String hostIp;
    int portNo;
    private Socket sd;
    private int timeOut;
    public boolean done = false;
    public boolean status = false;
	public long start=0l;
	public static long maxFailTime = 900000;// in ms
	public static Hashtable failList = new Hashtable();

	public HelperThread(String hostIp, int portNo, int timeOut)
	{
		setDaemon(true);
		this.hostIp = hostIp;
		this.portNo = portNo;
		// The connect timeout is 90% of the caller's budget, e.g. 250 becomes 225.
		this.timeOut = (int)(0.9*timeOut);
		setName("HelperThread");
		start();
	}

	public HelperThread(String hostIp, String portNo, int timeOut)
	{
		setDaemon(true);
		this.hostIp = hostIp;
		this.portNo = Integer.parseInt(portNo);
		this.timeOut = (int)(0.9*timeOut);
		setName("HelperThread");
		start();
	}

    public void run()
    {
        // Returning here leaves done false, so a polling caller waits out its whole budget.
        if(EgConfigInfo.todie)
		    return;

		sd = null;
		start = System.currentTimeMillis(); // in ms
		String key = hostIp+":"+portNo;
        Long l = (Long)failList.get(key);
        if(l!=null)
        {
            long x = l.longValue();
            // After a failure at time T, a test at T+600000 ms is skipped, while one at T+900001
            // removes the entry and connects again.
            if(start-x<=maxFailTime)
            {
                sd = null;
                done=true;
                return;
            }
            else
                failList.remove(key);
        }
		try
		{
            if(EgCrypt.checkJavaVersion())
            {
                sd = new Socket();
                sd.bind(null);
                sd.connect(new InetSocketAddress(hostIp,portNo), timeOut);
            }
            else
            {
                sd = new Socket(hostIp, portNo);
                //set read timeout
                sd.setSoTimeout(timeOut);
            }
            failList.remove(hostIp+":"+portNo);
		}
		catch(Exception x)
		{
            failList.put(hostIp+":"+portNo, new Long(System.currentTimeMillis()));
			done=true;
			return;
		}
		done = true;
        if(sd != null) 
        {
			status = true;
			cleanup();
		}
    }

    public void cleanup()
    {
        if(sd == null)
            return;
        try
        {
                sd.close();
        }
        catch(Exception e)
        {
        }
    }
}
