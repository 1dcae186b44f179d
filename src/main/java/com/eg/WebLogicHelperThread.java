/*
 * Connects to one host and port on its own daemon thread, which the constructor starts. It sends
 * an HTTP/1.0 GET for "/" and scans the response lines for a Server header or a line containing
 * the marker text. Results go into public fields that the polling caller reads: status, isWebLogic
 * and done. done is set after status on every exit path except the early return taken when
 * EgConfigInfo.todie is already set.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class WebLogicHelperThread extends Thread
{
	private String hostIp;
	private int portNo;
    public boolean status;
    public boolean done;
    private BufferedReader reader;
    private PrintWriter writer;
    public Socket sd;
    private int timeOut;
    public boolean isWebLogic= false;

    public WebLogicHelperThread(String hostIp,int portNo,int timeOut)
    {
    	this.hostIp=hostIp;
        this.portNo=portNo;
        this.timeOut = timeOut;
        setName("WebLogicHelperThread");
		setDaemon(true);
		start();
    }

    public void run()
    {
    	if(EgConfigInfo.todie)
			return;
        try
        {
        	sd = new Socket();
			// The connect timeout is a quarter of timeOut with a 400 ms floor. For example, 2000
			// gives 500, and 1000 gives 250, which is raised to 400. Reads use the full timeOut.
			int sockTimeOut = timeOut / 4;
			if(sockTimeOut < 400)
				sockTimeOut = 400;
        	sd.connect(new InetSocketAddress(hostIp,portNo),sockTimeOut);
        	sd.setSoTimeout(timeOut);
        }
        catch(Exception e)
        {
             status=false;
             done=true;
             cleanup();
             return;
        }
        // Reflects only a successful connect; a later I/O exception resets it to false.
        status=true;
        try
        {
            writer=new PrintWriter(sd.getOutputStream(),false);
			writer.print("GET / HTTP/1.0\r\n\r\n");
			writer.flush();
			
			reader = new BufferedReader(new InputStreamReader(sd.getInputStream()));
			String line = null;
			String ServServerNamerLine = null;

			if(reader!=null)
			{
				line = reader.readLine();
				while(line !=null)
				{
					// The scan stops at the first line that starts with "Server:" or contains the
					// marker after its first character. The check below then decides, so a Server
					// line without the marker ends the scan with isWebLogic false.
					if(line.startsWith("Server:") || line.indexOf("WebLogic")>0)
					{
						ServServerNamerLine = line;
						break;
					}
					line=reader.readLine();
					if(EgConfigInfo.todie)
					{
						status=false;
						done=true;
						cleanup();
						return;
					}
				}
			}
			if(ServServerNamerLine != null && ServServerNamerLine.indexOf("WebLogic")>= 0)
				isWebLogic=true;
			
			done=true;
			cleanup();
         }
         catch(Exception e)
         {
             status=false;
             done=true;
             cleanup(); 
         }
    }

    /**
     * Each close has its own try, so one failing close does not skip the others. The null checks
     * cover the case where the connect failed before any stream was opened.
     */
    public void cleanup()
    {
        try
        {
			if(writer!=null)
				writer.close();
		}
		catch(Exception e)
		{}
		try
		{
			if(reader!=null)
				reader.close();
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
