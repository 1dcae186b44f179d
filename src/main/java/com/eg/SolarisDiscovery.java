/*
 * Checks whether a host runs a given server type on a Solaris system and returns discovery lines.
 * startTest parses the option string into instance fields, then calls doesSocketExist once per
 * port. That method reads timeOut and fromAgentDiscovery and writes status and osHelp, so
 * startTest must set those fields first, and one instance should not run two tests at once.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SolarisDiscovery
{
	String serverType;
	String result;
	String hostIp;
	String hostName;
	String sd;
	int[] portNos ;
	boolean fromAgentDiscovery = false ;
	int timeOut;
	String[] output ; 
	OSHelperThread osHelp;
	boolean status = false;
	private final String lineBreaker = "sun";

	public static void main(String[] args)
	{
		String[] outputVal = new String[1];
		
		SolarisDiscovery obj = new SolarisDiscovery();

		String arg = "-timeout 250 -server Web_server -hostIp 192.168.10.8 -hostName 192.168.10.8 -port 23" ;

		outputVal = obj.startTest(arg);

		for(int i=0;i<outputVal.length;i++)
		{
			System.out.println(outputVal[i]);
		}
	}

	/**
	 * Options must come in the fixed order -timeout, -server, -hostIp, -hostName, -port. A wrong
	 * flag prints a message and returns null, while a missing token makes nextToken throw.
	 */
	public String[] startTest(String arg1)
	{
		StringTokenizer stTokens = new StringTokenizer(arg1, " ");
		String hostNameArg;

		if(stTokens.nextToken().equals("-timeout"))
			timeOut = Integer.parseInt(stTokens.nextToken());
		else
		{
			System.out.println("please pass the proper argument");
			return null ;
		}

		// The timeout is floored at 1000 ms, so the sample value 250 becomes 1000.
		if (timeOut < 1000)
			timeOut = 1000;

		if(stTokens.nextToken().equals("-server"))
			serverType = new String(stTokens.nextToken());
		else
		{
			System.out.println("please pass the proper argument");
			return null ;
		}

		if(new String(stTokens.nextToken()).equals("-hostIp"))
			hostIp = new String(stTokens.nextToken());
		else
		{
			System.out.println("please pass the proper argument");
			return null ;
		}

		if(new String(stTokens.nextToken()).equals("-hostName"))
			hostNameArg = new String(stTokens.nextToken());
		else
		{
			System.out.println("please pass the proper argument");
			return null ;
		}

		  if(new String(stTokens.nextToken()).equals("-port"))
      	  {  
		    String tempPortVar = stTokens.nextToken() ;
		    
		    // Several ports may be given separated by ':'
		    if(tempPortVar.indexOf(":") != - 1)
		    {
		    	// For example "80:443" gives portNos {80, 443}, and a non-numeric part throws
		    	// NumberFormatException.
		    	StringTokenizer pStTokens = new StringTokenizer(tempPortVar,":") ;
		    	portNos = new int[pStTokens.countTokens()] ;
		    	for(int i=0;i<portNos.length;i++)
		    	{
		    		portNos[i] = Integer.parseInt(pStTokens.nextToken().trim()) ;
		    	}
		    }
		    else
		    {
		    	portNos = new int[1];
		    	portNos[0] = Integer.parseInt(tempPortVar.trim()) ; 
		    }   
      	  }
		  else
		  {  
			  System.out.println("please pass the proper argument");
			  return null ;
		  }	
		
		// The optional -fromAgentDiscovery flag turns on only for true or yes, in any case.
		// Another value sets it false, and without the flag the field keeps its earlier value.
		if(stTokens.hasMoreTokens())
		{
			String checkFlag = stTokens.nextToken() ;
			 if(checkFlag.equalsIgnoreCase("-fromAgentDiscovery"))
			 {
				 if(stTokens.hasMoreTokens())
				 {	
					 checkFlag = stTokens.nextToken() ;
					 if(checkFlag.equalsIgnoreCase("true") || checkFlag.equalsIgnoreCase("yes"))
					 {
						 fromAgentDiscovery = true ;
					 }
					 else
					 {
						 fromAgentDiscovery = false ;
					 }
				 }
			 }
		}
		  
		ArrayList al = new ArrayList();
		al.add("Format:name=ServerType,hostIp,hostName,portNo,isPassive");

		int okCnt = 0 ;
		for(int i=0;i<portNos.length;i++)
		{
			if(doesSocketExist(hostIp, portNos[i]))
			{
				okCnt ++ ;
				// Each responding port adds one line with NULL as the port and no for isPassive,
				// so two responding ports give two identical lines.
				al.add(new String(serverType+":"+hostNameArg+":"+"NULL="+serverType+","+hostIp+","+hostNameArg+","+"NULL"+","+"no"));
			}
		}  
		
		if(okCnt!=0)
		{
			ArrayList alCnt = null ;
			int vrtZonsrv = 0 ;
			
			if(fromAgentDiscovery)
			{
				if(new File("/usr/sbin/zoneadm").exists())
				{
					// Zones are listed only when a port responded, the test came from agent
					// discovery and zoneadm exists locally. The first element of the returned list
					// is taken as the output lines.
					alCnt = EgUtilities.createInstance().getExecOutputLines("/usr/sbin/zoneadm list -pc") ;
					
					if(alCnt!= null && alCnt.size()>0)
					{
						 alCnt = (ArrayList) alCnt.get(0);  
						 
						 if(alCnt!=null)
						 {
							 // Zones besides the global one mean virtual servers exist
							 vrtZonsrv = alCnt.size() - 1 ;
							 
							 // For example, three output lines give two non-global zones and add
							 // one virtual server line.
							 if(vrtZonsrv > 0)
							 {
								 al.add(new String("Solaris_virtual_server"+":"+hostNameArg+":"+"NULL=Solaris_virtual_server"+","+hostIp+","+hostNameArg+","+"NULL"+","+"no")) ;
							 }
						 }
					}
				}
			}
		}
		
		if(al.size()==0)
		{
			return new String[0] ;
		}
		
		String[] vals = new String[al.size()];
		for(int i=0;i<vals.length;i++)
		{
			vals[i] = (String) al.get(i);
		}
		return vals;
	}

	/**
	 * True only when the port probe finishes within timeOut and the helper's OS name contains sun.
	 * From agent discovery on a local machine whose os.name starts with sun, it returns true
	 * without probing.
	 */
	public boolean doesSocketExist(String ip,int port)
	{
		 
		if(fromAgentDiscovery)
		{
			String osName = System.getProperty("os.name");
			if (osName != null && osName.toLowerCase().startsWith(lineBreaker)) 
			{
				return true;
			}
		}
		
		osHelp = new OSHelperThread(ip, port, timeOut, lineBreaker);

		// Wait briefly for the helper thread to start
		for(int j=0;osHelp.start<=0 && j<50;j++)
		{
			try
			{
				Thread.currentThread().sleep(20);
			}
			catch(Exception e)
			{

			}
          }

		// The wait is at most 50 sleeps of 20 ms. If the helper still shows no start time, the
		// clock starts now.
		long start = osHelp.start;
		if(start==0)
		{
			start = System.currentTimeMillis();
		}


		for(;;)
		{
			if(osHelp.done)
			{
				status = osHelp.status;
				break;
			}

			if((System.currentTimeMillis() - start)<=timeOut)
			{
				try
				{
					// Sleeps a twentieth of the timeout but at least 50 ms: 1000 ms gives 50, and
					// 4000 ms gives 200.
					long temp = timeOut / 20;
					if(temp<50)
					{
						temp = 50;
					}
					Thread.currentThread().sleep(temp);
				}
				catch(Exception e)
				{

				}
			}
			else
			{
				status = false;
				try{osHelp.interrupt();}catch(Exception abc){}
				try{osHelp.stop();}catch(Exception abc){}
				break;
			}
		}

		if(status)
		{
			if(osHelp.getOSName().toLowerCase().indexOf(lineBreaker)>-1)
			{
				return true;

			}
		}

		return false;
	}
}
