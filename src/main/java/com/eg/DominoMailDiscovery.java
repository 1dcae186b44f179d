/*
 * Checks a list of ports on one host for an SMTP service whose greeting names Lotus Domino.
 * startTest parses the options and splits the port list. For each port, doesConnectionExist starts
 * a DominoMailServerHelperThread and polls it with growing sleeps until it finishes or timeOut
 * runs out. The helper's flag is copied into isDominoMailServer, which decides whether that port's
 * result slot is filled.
 */
package com.eg;

import java.util.StringTokenizer;

public class DominoMailDiscovery 
{
	String hostName;
	String serverType;
	String hostIp;
	int  portNos[];
	
	String output[];
	DominoMailServerHelperThread ph;
	private boolean isDominoMailServer=false;
	int timeOut;
	EgDateInfo dateInfo = new EgDateInfo();
	
	public static void main(String args[])
	{
		DominoMailDiscovery h = new DominoMailDiscovery();
		String back[]=h.startTest("-timeout 2000 -server DominoMail_server -hostIp 192.168.10.40 -hostName 192.168.10.40 -port 25 ");
		for(int i=0;i<back.length;i++)
			System.out.println(back[i]);
		
		}
		
	public String[] startTest(String target)
	{	
		String field="";
		String portno="";
		// This local hostName shadows the field, and it is the one that goes into the result
		// lines.
		String hostName="";
		StringTokenizer st = new StringTokenizer(target, " ");
		
		// Each option is read only if tokens remain, so a short string leaves later values at
		// their defaults, while a present but misnamed flag returns null.
		if(st.hasMoreTokens())
		{
			field=st.nextToken();
			if(!field.equals("-timeout"))
			{	
				System.out.println("please pass the proper argument");
				return null;
			}
			else
				timeOut=Integer.parseInt(st.nextToken());		
		}
		
		if(st.hasMoreTokens())
		{
			field=st.nextToken();
			if(!field.equals("-server"))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			else
				serverType=new String(st.nextToken());		
		}
		
		if(st.hasMoreTokens())
		{
			field=st.nextToken();
			if(!new String(field).equals("-hostIp"))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			else
				hostIp=new String(st.nextToken());		
		}
		
		if(st.hasMoreTokens())
		{
			field=st.nextToken();
			if(!new String(field).equals("-hostName"))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			else
				hostName=new String(st.nextToken());		
		}
		
		if(st.hasMoreTokens())
		{
			field=st.nextToken();
			if(!new String(field).equals("-port"))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			else
				portno=st.nextToken();		
		}
		
		// Port NULL returns a one-element array holding only the format line, without any
		// connection attempt.
		if(portno.equalsIgnoreCase("NULL"))
		{
			output=new String[1];
			output[0]="Format:name=serverType,hostIp,hostName,portNo";								
			return output;
		}
		
		
		// A list such as 25:587 gives two ports and an output array of three.
		if(portno.indexOf(":")!=-1)
		{
			StringTokenizer newst=new StringTokenizer(portno,":");
			int count=newst.countTokens();
			portNos=new int[count];
			for(int i=0;i<count;i++)
			portNos[i]=Integer.parseInt(newst.nextToken().trim());
		}
		else
		{
			portNos=new int[1];
			portNos[0]=Integer.parseInt(portno.trim());					
		}
		 
		output=new String[portNos.length+1];
		output[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";						
		for(int i=0;i<portNos.length;i++)
		{
			if(doesConnectionExist(hostIp, portNos[i]))
			{
				// A port that connects but whose greeting is not Domino keeps its default null,
				// the same as a failed connection.
				if(isDominoMailServer)
				output[i+1]=new String(serverType+":"+hostName+":"+portNos[i]+"="+serverType+","+hostIp+","+hostName+","+portNos[i]+","+"no");
			}
			else
			{
				output[i+1]=null;
			}
		}
		return output;	
	}
	
	public boolean doesConnectionExist(String targetHost,int port)
	{
	boolean status = true;
	
	ph = new DominoMailServerHelperThread(targetHost,port,timeOut);
	long t=0;
	// first sleep for 5 millis
	long sleepTime = 5;
	// Sleeps double each round and are cut to what remains. With timeOut 2000 they run 5, 10, 20
	// and so on up to 640, reaching t = 1275; the next sleep is cut to 725, t reaches 2000 and
	// false is returned.
	while (true)
	{
		suspendForPeriod(sleepTime);
		if (ph.done){
			status = ph.status;
			isDominoMailServer = ph.isDominoMailServer;
			return status;
	    } else{
			t = t + sleepTime;
			if (t >= timeOut){
				ph.interrupt();
				ph.currentThread().yield();
				ph=null;
				return false;
	        }
		}
		sleepTime = 2 * sleepTime;
	        if ((timeOut - t) < sleepTime)
	        {
	                sleepTime = timeOut - t;
	        }
	            if (sleepTime <=0)
	            {
	                break;
	            }
	}
	ph.interrupt();
	ph.currentThread().yield();
	ph=null;
	return false;
	}
	
	private void suspendForPeriod(long time)
	{
        	try
        	{
                	Thread.sleep(time);
        	}
        	catch (Exception ex) {}
	}
}
