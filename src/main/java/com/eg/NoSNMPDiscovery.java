/*
 * Whatever argument arrives, returns just the format header line and no entries.
 */
package com.eg;

public class NoSNMPDiscovery {
	
	String []output;
	
	public String[] startTest(String args)
	{
		output = new String[1];
		output[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
		return output;
	}
}
