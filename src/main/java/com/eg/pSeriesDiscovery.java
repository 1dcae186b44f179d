/*
 * Lists the managed systems known to an IBM HMC by running lssyscfg over SSH. It returns each
 * output line trimmed, in the form "ipaddr:name". It returns null on an exception, no output, or
 * any bad line.
 */
package com.eg;

import java.util.ArrayList;

public class pSeriesDiscovery 
{

	public static ArrayList getpSeriesServers(String ibmHMCIP,int port, String ibmLogin, String ibmPassword)
	{
		ArrayList IPAddressWithName =null;

		EgJavaSSH ev = null; 

		ArrayList serverIPs=null;

		String cmd = "lssyscfg -r sys -F ipaddr:name";
		try
		{
			ArrayList totalCollectionData=null;
			ev = new EgJavaSSH(ibmHMCIP, port, ibmLogin, ibmPassword); 

			totalCollectionData = ev.executeCommandWithHighSecure(cmd);
			
			ArrayList outData=null;
			
			// the first element holds the output lines
			if(totalCollectionData!=null&&totalCollectionData.size()==2)
			{
				// Only a two-element result is used. Any other shape leaves outData null and
				// returns null.
				outData = (ArrayList)totalCollectionData.get(0);
			}
			
			
			if(outData!=null&&outData.size()>0)
			{
				IPAddressWithName =outData;
			}
			else
			{
				return null;
			}
			int size=IPAddressWithName.size();
			
			
			serverIPs=new ArrayList();;
			if(IPAddressWithName!=null&&size>0)
			{
				for(int i=0;i<size;i++)
				{
					String ipNameStr = ((String)IPAddressWithName.get(i)).trim();
					
					// One blank line or HMC error line throws away the whole result, not just that
					// entry.
					if(ipNameStr==null||ipNameStr.length()==0||ipNameStr.startsWith("FATAL ERROR:"))
					{
						return null;
					}
					serverIPs.add(ipNameStr);
				}
			}
			
			if(serverIPs==null||serverIPs.size()==0)
			{
				return null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return serverIPs;
	}

	
	public static void main(String args[])
	{
		pSeriesDiscovery  pSeriesDiscovery1=new pSeriesDiscovery();
		pSeriesDiscovery.getpSeriesServers("192.168.10.21", 22, "hscroot", "<password>");
	}
}
