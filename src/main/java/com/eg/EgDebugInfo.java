package com.eg;

/*
*this class holds the values of debugManager and debugAgent
*/
public class EgDebugInfo {
	
	protected static boolean debugManager = false;
	protected static boolean debugAgent = true;
	
	public static boolean getManagerdebug(){ return debugManager ;} 
	public static boolean getAgentdebug(){ return debugAgent ;} 
}
