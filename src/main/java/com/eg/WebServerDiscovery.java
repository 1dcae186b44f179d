/*
 * Parses the same option string as the other discovery entry points, probes each port with a
 * WebServerHelperThread and turns the helper's server-type flags into labelled entries. A static
 * table records when each host and port was last confirmed, and ports seen within five minutes are
 * skipped. The content size passed to the helper comes from an EgTesterInfo built for the manager
 * or agent side. In agent runs with isNonPortBased "true", AgentDiscoveryHelper adds component
 * entries. The result is an array with the format line first.
 */
package com.eg;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class WebServerDiscovery 
{
	String serverType;
	String hostIp;
	int portNos[];
	WebServerHelperThread helper;
	/**
	 * Flags overwritten from the last finished helper in doesConnectionExist, including the port
	 * 631 probe.
	 */
	private boolean isIIS;
	private boolean isApache;
	private boolean isNfuse;
	private boolean isWebLogic;
	private boolean isJRun;
	private boolean isXen;
	private boolean isSunOne;
	private boolean isXD;
	private boolean isGF;
	private boolean isWebSphere;
	private boolean isNginx;
	private boolean isWebServer;
	int timeOut;
	String[] output;//finaloutput
	String hostName;
	EgTesterInfo egtestInfo=null;
	/**
	 * Keyed "hostIp#~#port" with the time of the last confirmed probe in milliseconds. Being
	 * static, it is shared by every instance in the JVM, so the five-minute skip holds across
	 * separate startTest calls.
	 */
	public static Hashtable ht_lastUpdated = new Hashtable();
	public int webServerDiscoveryContentSize;
	
	public static void main(String args[]) 
	{
		WebServerDiscovery whs=new WebServerDiscovery();
		String[] subselect=whs.startTest("-timeout 2000 -server Web_server -hostIp 192.168.10.236 -hostName 192.168.10.236 -port 80:7077");	
 	
		
		for(int i=0;i<subselect.length;i++)
		System.out.println(subselect[i]);
	}

	
	/**
	 * Token order, error returns and exceptions match the other startTest: five required
	 * flag/value pairs, then four optional pairs read only when more than 12 tokens were passed.
	 */
	public String[] startTest(String str)
	{
		String fromAgentDiscovery = "false";
		String isPortBased = "false";
		String isNonPortBased = "false";
		String isDependencyBased = "false";
		int intaccessmode = 1;
		// Default that is replaced below by the value from EgTesterInfo.
		webServerDiscoveryContentSize =50;
		StringTokenizer stz=new StringTokenizer(str," ");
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
		if(ports.equalsIgnoreCase("NULL"))
		{
		 output=new String[1];
		output[0]="Format:name=serverType,hostIp,hostName,portNo";
		return output;
		}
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
if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true"))
	intaccessmode = 0;
else
	intaccessmode = 1;

// The mode picks which EgTesterInfo settings, "manager" or "agent", supply the content size.
if(intaccessmode!=0)
{
	   egtestInfo = new EgTesterInfo("manager");
}
else
   egtestInfo = new EgTesterInfo("agent");
webServerDiscoveryContentSize = egtestInfo.getWebServerDiscoveryContentSize();
		
	
		ArrayList finaloutput=new ArrayList();
		finaloutput.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
		
		
		// Ports are probed on the manager side, or on the agent side when isPortBased is "true".
		if((isPortBased!=null && isPortBased.equals("true")) || (intaccessmode!=0 ))
		{
		for(int i=0;i<portNos.length;i++)
		{	
			boolean  isCached = false;
		
			if(ht_lastUpdated.containsKey(hostIp + "#~#" + portNos[i]))
			{
				Long temp = null;
				temp =(Long)ht_lastUpdated.get(hostIp + "#~#" + portNos[i]);
				Long cachedPollTime = new Long(0);
				if(temp != null)
					cachedPollTime = temp;
				// 300000 ms is five minutes. A port confirmed at time t and asked for again at t
				// plus 4 minutes is skipped, and it adds no entry to this call's output.
				if((System.currentTimeMillis() - cachedPollTime.longValue()) <= 300000)  //Less than 5 minutes
				{
					System.out.println("[WebServerDiscovery] already ran Discovery for "+hostIp+":"+portNos[i]+" before lessthan 5 minutes, so continue");
					isCached = true;
				}
				
			}
						
		if(!isCached)
		{	
		  // Flags come from this port's helper; if it timed out, the flags are cleared.
		  if(this.doesConnectionExist(hostIp,portNos[i],webServerDiscoveryContentSize))
		  {
				// The flags are tested independently, so one port can add several entries if the
				// helper set more than one flag.
				if(isApache)
				{
				finaloutput.add("Apache_web_server:"+hostName+":"+portNos[i]+
				"="+"Apache_web_server,"+hostIp+","+hostName+","+portNos[i]+","+"no");
				}
				if(isWebLogic)
				{
						finaloutput.add("WebLogic_server:"+hostName+":"+portNos[i]+
						"="+"WebLogic_server,"+hostIp+","+hostName+","+portNos[i]+","+"no");
				}//if
				if(isJRun)
				{
				finaloutput.add("JRun_server:"+hostName+":"+portNos[i]+
				"="+"JRun_server,"+hostIp+","+hostName+","+portNos[i]+","+"no");
				}
				
				
				if(isNfuse)
				{
				finaloutput.add("Citrix_Nfuse_server:"+hostName+":"+portNos[i]+
				"="+"Citrix_Nfuse_server,"+hostIp+","+hostName+","+portNos[i]+","+"no");
				}
				// These two entries use "NULL" in place of the port number.
				if(isXen)
				{
				finaloutput.add("Xen_virtual_server:"+hostName+":"+"NULL"+
				"="+"Xen_virtual_server,"+hostIp+","+hostName+","+"NULL"+","+"no");
				finaloutput.add("Xen_desktop_server:"+hostName+":"+"NULL"+
				"="+"Xen_desktop_server,"+hostIp+","+hostName+","+"NULL"+","+"no");
				}
				if(isSunOne)
				{
				finaloutput.add("Sun1_App_server:"+hostName+":"+portNos[i]+
				"="+"Sun1_App_server,"+hostIp+","+hostName+","+portNos[i]+","+"no");
				}
				
				if(isXD)
				{
				finaloutput.add("Citrix_XenDesktop_server:"+hostName+":"+portNos[i]+
				"="+"Citrix_XenDesktop_server,"+hostIp+","+hostName+","+portNos[i]+","+"no");
				}
				if(isGF)
				{
				finaloutput.add("GlassFish_server:"+hostName+":"+portNos[i]+
				"="+"GlassFish_server"+","+hostIp+","+hostName+","+portNos[i]+","+"no");
				}
				if(isWebSphere)
				{
				finaloutput.add("IBM_WAS_server:"+hostName+":"+portNos[i]+
				"="+"IBM_WAS_server"+","+hostIp+","+hostName+","+portNos[i]+","+"no");
				}
				if(isNginx)
				{
				finaloutput.add("NginxServer:"+hostName+":"+portNos[i]+
				"="+"NginxServer"+","+hostIp+","+hostName+","+portNos[i]+","+"no");
				}
	// nothing else matched: check for a printer on port 631
	if(!isWebLogic && !isJRun && !isXen && !isSunOne && !isXD && !isGF && !isWebSphere && !isApache && !isNginx)
	{
	 // isNfuse and isIIS are not in the check above, so a port flagged only by them still leads to
	 // this probe. The probe overwrites every flag field, and the Printer entry records
	 // portNos[i], not 631.
	 if(this.doesConnectionExist(hostIp,631,webServerDiscoveryContentSize))
		{   
			finaloutput.add("Printer:"+hostName+":"+portNos[i]+
		"="+"Printer"+","+hostIp+","+hostName+","+portNos[i]+","+"no");
	
		}
	}
	
	// Written only after a successful connect, so an unreachable port is probed again on every
	// call.
	ht_lastUpdated.put(hostIp + "#~#" + portNos[i], new Long(System.currentTimeMillis()));		
	
		} // if doesConnectionExist
		}//if cache
		
	   }
		}
		
		if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true"))
		{
			if(isNonPortBased!=null && isNonPortBased.equals("true"))
			{
				
				AgentDiscoveryHelper ads = new AgentDiscoveryHelper();
				// A null or empty list adds nothing; other strings are appended unless an equal
				// one is already present.
				ArrayList temp = ads.componentDiscover(serverType,hostName,hostIp);
				if(temp !=null && temp.size() > 0)
				{
				for(int k=0;k<temp.size();k++)
                {
		           String s1=(String)temp.get(k);
		           if(!(finaloutput.contains(s1)))
		                 finaloutput.add(s1);
                }// for
				}// if
			}// isNonPortBased

			if(isDependencyBased != null && isDependencyBased.equals("true"))
			{
			}
		}
		
		
		String[] finalresult=new String[finaloutput.size()];
		for(int i=0;i<finaloutput.size();i++)
		finalresult[i]=(String)finaloutput.get(i);
		return finalresult;
	}
	
	
	/**
	 * Uses the same doubling sleep schedule as the other discovery class, for example 5, 10, 20 ms
	 * and so on, with the last sleep trimmed to meet timeOut. It also returns false at once when
	 * EgConfigInfo.todie is set. On completion it copies all twelve flags, so the caller sees only
	 * this helper's results.
	 */
	private boolean doesConnectionExist(String hostName,int portNo,int contentSize)
	{
		
		helper=new WebServerHelperThread(hostName,portNo,timeOut,contentSize);
		
		long curr=0;
		long slp = 5;
		// poll with doubling sleep intervals until the helper is done or timeOut elapses
		while(true)
		{
		  if(EgConfigInfo.todie)
				return false;
			suspendForPeriod(slp);
			
			if(helper.done)
			{
			   isIIS = helper.isIIS;
			   isApache = helper.isApache;
			   isNfuse = helper.isNfuse;
			   isWebLogic = helper.isWebLogic;
			   isJRun = helper.isJRun;
			   isXen = helper.isXen;
			   isSunOne = helper.isSunOne;
			   isXD = helper.isXD;
			   isGF = helper.isGF;
			   isWebSphere = helper.isWebSphere;
			   isNginx = helper.isNginx;
			   isWebServer = helper.isWebServer;
			   return helper.status;
			}
			curr+=slp;
		    if(curr>=timeOut)
		    {
		    	helper.interrupt();
		    	Thread.currentThread().yield();
				
			     // On timeout a partly read Server header still counts as a live connection, while
			     // the type flags are cleared.
			     if(helper.serverHeader!=null  && helper.serverHeader.length()>0)
			  {
				  isIIS = isApache = isNfuse = isWebLogic = isJRun = isXen = isSunOne = isXD = isGF = isWebSphere = isNginx = isWebServer = false;
				  helper=null;
			  	return true;
			      }else
		    	{
				  helper=null;
		    		return false;
		    	
		    	}
			
		    }
		    slp*=2;
		    if(timeOut-curr<slp)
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
	 * Returns without sleeping once EgConfigInfo.todie is set, so the polling loop reaches its own
	 * todie check at once.
	 */
	private void suspendForPeriod(long x)
	{
	  if(EgConfigInfo.todie)
			return;
		try
		{
			Thread.sleep(x);
		}
		catch(Exception e)
		{}
	}

}
