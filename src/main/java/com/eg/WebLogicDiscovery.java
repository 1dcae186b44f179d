/*
 * Parses a space-separated option string, then probes each listed port on one host with a helper
 * thread that sends an HTTP request and scans the response headers. It returns a string array
 * whose first element is a format line, followed by one entry per port whose response carried the
 * marker text. startTest fills timeOut, hostIp and portNos and then calls doesConnectionExist for
 * each port. That method starts a WebLogicHelperThread and polls its public done, status and
 * isWebLogic fields. Confirmed ports are handed to WebLogicDependencyServers in manager or agent
 * mode, and its results are merged in without duplicates.
 */
package com.eg;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class WebLogicDiscovery 
{
	String serverType;
	String hostIp;
	/**
	 * Ports from the colon-separated -port value, kept in the order given.
	 */
	int portNos[];
	WebLogicHelperThread helper;
	/**
	 * Copied from the last helper that finished, so it describes a port only right after
	 * doesConnectionExist returns true for that port.
	 */
	private boolean isWebLogic;
	/**
	 * Milliseconds; it is both the polling budget in doesConnectionExist and the value passed to
	 * the helper for its socket timeouts.
	 */
	int timeOut;
	String[] output;//finaloutput
	String hostName;
	public static void main(String args[]) 
	{
		WebLogicDiscovery whs=new WebLogicDiscovery();
		String[] subselect=whs.startTest("-timeout 2000 -server WebLogic_server -hostIp 192.168.10.177 -hostName 192.168.10.177 -port 7001:7002");
		for(int i=0;i<subselect.length;i++)
		System.out.println(subselect[i]);
	}

	
	/**
	 * Options must come in a fixed order: -timeout, -server, -hostIp, -hostName and -port, each
	 * followed by its value, then optionally four more flag/value pairs. A wrong flag name prints
	 * a message and returns null. Too few tokens throw NoSuchElementException, and a non-numeric
	 * timeout or port throws NumberFormatException.
	 */
	public String[] startTest(String str)
	{
		String fromAgentDiscovery = "false";
		String isPortBased = "false";
		String isNonPortBased = "false";//not used in WebLogic discovery
		String isDependencyBased = "false";
		int intaccessmode = 1;
		StringTokenizer stz=new StringTokenizer(str," ");

		
		// Counted before any token is consumed. The five required pairs make 10 tokens and the
		// optional four pairs add 8, so the len > 12 check gates the optional block.
		int len=stz.countTokens();
		
		if(!(stz.nextToken())
				.equals("-timeout"))
		{
			System.out.println("please pass the proper argument 1");
			return null;
		}
		timeOut=Integer.parseInt(stz.nextToken());
		if(!(stz.nextToken())
				.equals("-server"))
		{
			System.out.println("please pass the proper argument 2 ");
			return null;
		}
		 
		serverType=new String(stz.nextToken());

		if(!(new String(stz.nextToken())
		.equals("-hostIp")))
		{
			System.out.println("please pass the proper argument 3");
			return null;
		}
		hostIp=new String(stz.nextToken());
		if(!(new String(stz.nextToken())
		.equals("-hostName")))
		{
			System.out.println("please pass the proper argument 4");
			return null;
		}
		 String hostName=new String(stz.nextToken());


		if(!(new String(stz.nextToken())
		.equals("-port")))
		{
		System.out.println("please pass the proper argument 5");
		return null;
		}
		String ports=stz.nextToken();
		// A -port value of NULL, in any case, returns only a format line and probes nothing.
		if(ports.equalsIgnoreCase("NULL"))
		{
		 output=new String[1];
		output[0]="Format:name=serverType,hostIp,hostName,portNo";
		return output;
		}
		// For example, "7001:7002" gives {7001, 7002} and "7001" gives {7001}; empty pieces
		// between colons are skipped by StringTokenizer.
		if(ports.indexOf(":")!=-1)
		{
		StringTokenizer stz1=new StringTokenizer(ports,":");
		int len1=stz1.countTokens();
		portNos=new int[len1];
		for(int i=0;i<len1;i++)
		portNos[i]=Integer.parseInt(stz1.nextToken().trim());
		}
		else
		{
			portNos=new int[1];
			portNos[0]=Integer.parseInt(ports.trim());
		}
		

		if(stz.hasMoreTokens() && len > 12)
		{
			if(!(new String(stz.nextToken()).equals("-fromAgentDiscovery")))
			{
			  System.out.println("please pass the proper argument 6");
			  return null;
			}
			fromAgentDiscovery = new String(stz.nextToken());
			
			
			if(!(new String(stz.nextToken()).equals("-isPortBased")))
			{
			  System.out.println("please pass the proper argument 7");
			  return null;
			}
			isPortBased = new String(stz.nextToken());
			
			
			if(!(new String(stz.nextToken()).equals("-isNonPortBased")))
			{
			  System.out.println("please pass the proper argument 8");
			  return null;
			}
			isNonPortBased = new String(stz.nextToken());
			
			
			if(!(new String(stz.nextToken()).equals("-isDependencyBased")))
			{
			  System.out.println("please pass the proper argument 9");
			  return null;
			}
			isDependencyBased = new String(stz.nextToken());
		}
		
	
	
	// intaccessmode 0 marks an agent-side run; the default of 1 is the manager side.
	if(fromAgentDiscovery!=null && fromAgentDiscovery.equals("true"))
		intaccessmode=0;
	
		ArrayList finaloutput=new ArrayList();
		finaloutput.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
		
		ArrayList dependencyPorts = new ArrayList();
		// On the agent side, probing needs isPortBased "true". When it is skipped, dependencyPorts
		// stays empty, and that also disables the agent dependency block below.
		if((isPortBased!=null && isPortBased.equals("true")) || (intaccessmode!=0))
		{
		for(int i=0;i<portNos.length;i++)
		{
			
			if(this.doesConnectionExist(hostIp,portNos[i]))
			{
			
				if(isWebLogic)
				{
				
				finaloutput.add("WebLogic_server:"+hostName+":"+portNos[i]+
				"="+"WebLogic_server,"+hostIp+","+hostName+","+portNos[i]+","+"no");
				
				
				dependencyPorts.add(new Integer(portNos[i]));
				
				}
			}
		}
		// Manager-side dependency results are appended unless an equal string is already in the
		// list.
		if(dependencyPorts.size() > 0 && intaccessmode!=0)			
		{
			WebLogicDependencyServers wds = new WebLogicDependencyServers(hostIp,dependencyPorts,"Manager");
			ArrayList temp1 = wds.discoverDependencyServers();
			
			for(int k=0;k<temp1.size();k++)
           {
				String s1=(String)temp1.get(k);
				
				if(!(finaloutput.contains(s1)))
					finaloutput.add(s1);
				
           }
		}
		
		}
		// Agent-side dependency discovery needs an agent run, isDependencyBased "true" and at
		// least one confirmed port.
		if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true") && isDependencyBased != null && isDependencyBased.equals("true") && dependencyPorts.size() > 0)
		{
			WebLogicDependencyServers wds = new WebLogicDependencyServers(hostIp,dependencyPorts,"Agent");
			ArrayList temp = wds.discoverDependencyServers();
			for(int k=0;k<temp.size();k++)
            {
				String s1=(String)temp.get(k);
				if(!(finaloutput.contains(s1)))
					finaloutput.add(s1);
            }
		}
		
		
		output=new String[finaloutput.size()];
		for(int m=0;m<finaloutput.size();m++)
		output[m]=(String)finaloutput.get(m);
		
		return output;
	}
	
	
	/**
	 * Sleeps 5, 10, 20 … ms and trims the last sleep so the total meets timeOut. With timeOut 2000
	 * the sleeps after 640 total 1275; the next one would be 1280 but is cut to 725, bringing curr
	 * to 2000 and returning false if the helper has not finished.
	 */
	private boolean doesConnectionExist(String hostName,int portNo)
	{
		helper=new WebLogicHelperThread(hostName,portNo,timeOut);
		long curr=0;
		long slp = 5;
		// poll with doubling sleep intervals until the helper is done or timeOut elapses
		while(true)
		{
			suspendForPeriod(slp);
			if(helper.done)
			{
			    isWebLogic=helper.isWebLogic;
				return helper.status;
			}
			// curr adds up requested sleep time, not measured wall-clock time.
			curr+=slp;
		    if(curr >= timeOut)
		    {
		    	// The helper is a daemon thread with its own socket timeouts, so abandoning it
		    	// here does not hold the JVM open.
		    	helper.interrupt();
		    	Thread.currentThread().yield();
		    	helper=null;
		    	return false;
		    }
		    slp*=2;
		    if(timeOut-curr< slp)
		    	slp = timeOut-curr;
		    if(slp<=0)
		    {
		    	helper.interrupt();
		    	Thread.currentThread().yield();
		    	helper=null;
		    	return false;
		    }
		}
		
	}

	/**
	 * Exceptions from sleep, including interruption, are swallowed, so an interrupt only shortens
	 * one sleep.
	 */
	private void suspendForPeriod(long x)
	{
		try
		{
			Thread.sleep(x);
		}
		catch(Exception e)
		{}
	}

}
