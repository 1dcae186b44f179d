/*
 * Ignores its argument and returns a one-element array holding only the format header.
 */
package com.eg;

public class NoDiscovery {
	
	String []output;
	
	public String[] startTest(String args)
	{
		output = new String[1];
		output[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
		return output;
	}
}
