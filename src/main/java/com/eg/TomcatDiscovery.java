/*
 * Parses a fixed-order option string into a timeout, server type, host address, host name and one
 * or more ports, then probes the ports in turn with a background TomcatDiscoveryThread and reports
 * the first port whose reply looks like Tomcat. The caller's thread polls the probe's public done,
 * status, isTomcat and serverHeader fields, and the probe's Tomcat verdict is copied into a shared
 * instance field that the port loop reads right after each poll. When agent discovery and
 * non-port-based discovery are both requested, entries from AgentDiscoveryHelper are appended,
 * skipping duplicates. The result is a string array whose first entry names the record format.
 */
package com.eg;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class TomcatDiscovery
{
    String hostName;
    String serverType;
    String hostIp;
    /**
     * Ports to probe, in the order given after -port; startTest fills this before the probe loop
     * reads it.
     */
    int[] portNos;
    String[] output;
    TomcatDiscoveryThread sh;
	TomcatSSLDiscoveryThread sslsh;
	/**
	 * Holds the Tomcat verdict copied from the probe thread by doesConnectionExist or
	 * doesSSLConnectionExist; startTest reads it right after the call returns.
	 */
	private boolean isTomcat;
    
    /**
     * Milliseconds taken from -timeout; it is both the polling budget here and the timeout handed
     * to each probe thread.
     */
    int timeOut;

    
    /**
     * Runs one discovery with a sample option string and prints each returned line.
     */
    public static void main(String[] args)
    
    {
    	TomcatDiscovery wdObj = new TomcatDiscovery();
        String[] outputx = wdObj.startTest("-timeout 2000 -server Web_server -hostIp 192.168.10.248 -hostName 192.168.10.248 -port 210:7077");
        
      for (int m = 0; m < outputx.length; m++) {
          System.out.println("[TomcatDiscovery] output[] is" +outputx[m]);
      }
    }

    /**
     * Options must come in this exact order, each flag followed by one value: -timeout, -server,
     * -hostIp, -hostName, -port, then optionally -fromAgentDiscovery, -isPortBased,
     * -isNonPortBased, -isDependencyBased. A wrong flag prints a message and returns null; a
     * missing token makes nextToken throw NoSuchElementException, and a non-numeric timeout or
     * port throws NumberFormatException.
     */
    public String[] startTest(String arguments)
    {
    	String fromAgentDiscovery="false";
    	String isPortBased="false";
    	String isNonPortBased="false";
    	String isDependencyBased="false";
    	// Passive mode is the default and probes ports whatever -isPortBased says; only
    	// -fromAgentDiscovery true turns it off.
    	boolean isPassive=true;
        StringTokenizer st = new StringTokenizer(arguments, " ");
        // Counted before any token is consumed, so this is the total: the five mandatory pairs
        // make ten tokens and all four optional pairs raise it to eighteen.
        int limit = st.countTokens();
        String first = st.nextToken();
        if (first.equals("-timeout"))
        {
            timeOut = Integer.parseInt(st.nextToken());
        }
        else
        {
            System.out.println("please pass the proper argument 1");
            return null;
        }
        first = st.nextToken();
        if (first.equals("-server"))
        {
            serverType = new String(st.nextToken());
        }
        else
        {
            System.out.println("please pass the proper argument 2 ");
            return null;
        }
        first = st.nextToken();
        if (first.equals("-hostIp"))
        {
            hostIp = new String(st.nextToken());
        }
        else
        {
            System.out.println("please pass the proper argument 3");
            return null;
        }
        first = st.nextToken();
        String serverName=null;
        if (first.equals("-hostName"))
        {
        	serverName = new String(st.nextToken());
        }
        else
        {
            System.out.println("please pass the proper argument 4");
            return null;
        }
        first = st.nextToken();
        if (first.equals("-port"))
        {
            String portNoX = st.nextToken();
            // A port value of NULL, in any case, returns only the short format line without
            // probing anything.
            if (portNoX.equalsIgnoreCase("NULL"))
            {
                output = new String[1];
                output[0] = "Format:name=serverType,hostIp,hostName,portNo";
                return output;
            } else if (portNoX.indexOf(":")!=-1){
            	// several ports separated by ':'
            	StringTokenizer portsToken = new StringTokenizer(portNoX, ":");
            	// For example 210:7077 gives portNos {210, 7077}; each piece is trimmed before
            	// parsing.
            	int tokenCount=portsToken.countTokens();
            	portNos=new int[tokenCount];
            	for(int s=0;s<tokenCount;s++){
            		portNos[s] = Integer.parseInt(portsToken.nextToken().trim());
            	}
            }else
            {
                portNos= new int[1];
                portNos[0]=Integer.parseInt(portNoX.trim());
            }
        }
        else
        {
            System.out.println("please pass the proper argument 5");
            return null;
        }
        
        // Extras are read only when the total exceeds twelve tokens, and then all four optional
        // pairs must follow in this order; with eleven or twelve tokens the trailing ones are left
        // unread.
        if(st.hasMoreTokens() && limit>12)
        {
        	first = st.nextToken();
        	if (first.equals("-fromAgentDiscovery"))
        	{
        		fromAgentDiscovery = new String(st.nextToken());
        	}
        	else
	        {
	            System.out.println("please pass the proper argument 6");
	            return null;
	        }
	        first = st.nextToken();
	        if (first.equals("-isPortBased"))
	        {
	        	isPortBased = new String(st.nextToken());
	        }
	        else
	        {
	            System.out.println("please pass the proper argument 7");
	            return null;
	        }
	        first = st.nextToken();
	        if (first.equals("-isNonPortBased"))
	        {
	        	isNonPortBased = new String(st.nextToken());
	        }
	        else
	        {
	            System.out.println("please pass the proper argument 8");
	            return null;
	        }
	        first = st.nextToken();
	        if (first.equals("-isDependencyBased"))
	        {
	        	isDependencyBased = new String(st.nextToken());
	        }
	        else
	        {
	            System.out.println("please pass the proper argument 9");
	            return null;
	        }
        }
        boolean connectionSuccess = false;
        // Agent discovery switches off passive mode, so ports are then scanned only when
        // -isPortBased is true.
        if(fromAgentDiscovery!=null && fromAgentDiscovery.equals("true")){
        	isPassive=false;
        }
        ArrayList outputList=new ArrayList();
        // The format line is added first, so a run with no findings returns an array of length
        // one.
        outputList.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
        if((isPortBased!=null&&isPortBased.equals("true")) || isPassive){
	        // Ports are tried in order and the loop stops at the first one that both answers and
	        // is judged Tomcat; a port that answers but is not Tomcat does not stop the scan.
	        for (int m = 0; m < portNos.length; m++)
	        {
	            if (!connectionSuccess)
	            {
	               
	            	if(doesConnectionExist(hostIp, portNos[m])){
	            		if(isTomcat){
		            		connectionSuccess = true;
		            		// Record shape is
		            		// Tomcat_server:<name>:<port>=Tomcat_server,<hostIp>,<name>,<port>,no;
		            		// for example name h on port 7077 gives
		            		// Tomcat_server:h:7077=Tomcat_server,<hostIp>,h,7077,no.
		            		outputList.add("Tomcat_server:"+serverName+":"+portNos[m]+"=Tomcat_server,"+hostIp+","+serverName+","+portNos[m]+",no");
	            		}
	            	}
	            }
	            if (connectionSuccess)
	            {
	                break;
	            }
	        }
        }
        if(fromAgentDiscovery!=null && fromAgentDiscovery.equals("true")){
	        if(isNonPortBased!=null && isNonPortBased.equals("true")){
		        AgentDiscoveryHelper adObj=new AgentDiscoveryHelper();
		    	// Helper results are merged after the port findings; strings already in the list
		    	// are skipped, so a record found both ways appears once.
		    	ArrayList resultList=adObj.componentDiscover(serverType,serverName,hostIp);
		    	if(resultList!=null && resultList.size()>0){
		    		for(int m=0;m<resultList.size();m++){
		    			String temp=(String)resultList.get(m);
		    			if(!outputList.contains(temp)){
		    				outputList.add(temp);
		    			}
		    		}
		    	}
	    	}
	        if(isDependencyBased!=null && isDependencyBased.equals("true")){
	        	
	        }
        }
        // Copies the list into an array in insertion order, keeping the format line at index 0.
        String outputx[] = new String[outputList.size()];
        for(int x=0;x<outputList.size();x++){
        	outputx[x]=(String)outputList.get(x);	
        }
        

        return outputx;
    }
    
    // Polls the discovery thread with growing sleep steps until it is done or the timeout passes.
    private boolean doesConnectionExist(String ip, int portNo)
    {
        boolean val_exist = false;
        if (!val_exist)
        {
            // The probe thread starts itself in its constructor, so the polling below begins with
            // it already running.
            sh = new TomcatDiscoveryThread(ip, portNo, timeOut);
        }
        // Sleep steps double from 5 ms and the last one is cut to what remains of the budget; with
        // timeOut 2000 the steps run 5, 10, 20 … 640, then 725, summing to exactly 2000 before
        // giving up.
        long wait_time_sleep = 0L;
        long sleep_time = 5L;
        long wait_time_limit = 0L;
        wait_time_limit = timeOut;
        while (true)
        {
            suspendForPeriod(sleep_time);
            if (sh.done)
            {
            	// The verdict is copied into the shared field when the probe has finished;
            	// startTest reads it right after this returns.
            	isTomcat=sh.isTomcat;
                val_exist = sh.status;
                return val_exist;
            }
            else
            {
                wait_time_sleep += sleep_time;
                if (wait_time_sleep >= wait_time_limit)
                {
                    sh.interrupt();
                    Thread.currentThread().yield();
                    // On timeout the port still counts as reachable if the probe had already
                    // captured a Server or title line before stalling.
                    if(sh.serverHeader!=null && sh.serverHeader.length()>0){
                    	val_exist=true;
                    	sh=null;
                    	return val_exist;	
                    }
                    
                    sh = null;
                    val_exist = false;
                    return val_exist;
                }
                sleep_time *= 2;
                if ((wait_time_limit - wait_time_sleep) < sleep_time)
                {
                    sleep_time = (wait_time_limit - wait_time_sleep);
                }
                if (sleep_time <= 0)
                {
                    break;
                }
            }
        }
        sh.interrupt();
        Thread.currentThread().yield();
        sh = null;
        val_exist = false;
        return val_exist;
    }

    /**
     * Same polling scheme as doesConnectionExist but for the HTTPS-only probe, with a larger
     * budget and a step capped at 15 ms.
     */
    private boolean doesSSLConnectionExist(String ip, int portNo)
	{
		boolean val_exist = false;
		if (!val_exist)
		{
			sslsh = new TomcatSSLDiscoveryThread(ip, portNo, timeOut);
		}
		long wait_time_sleep = 0L;
		long sleep_time = 5L;
		long wait_time_limit = 0L;
		wait_time_limit = timeOut;

		// Budget is four times timeOut up to 1000 ms and twice above that; for example 800 gives
		// 3200 and 2000 gives 4000.
		if (wait_time_limit <= 1000L)
		{
			wait_time_limit *= 4;
		} else {
			wait_time_limit *= 2;
		}
		while (true)
		{
			suspendForPeriod(sleep_time);
			if (sslsh.done)
			{
				isTomcat=sslsh.isTomcat;
				val_exist = sslsh.status;
				return val_exist;
			}
			else
			{
				wait_time_sleep += sleep_time;
				if (wait_time_sleep >= wait_time_limit)
				{
					// A timed-out HTTPS probe is reported as not reachable, with no partial result
					// to fall back on.
					sslsh.interrupt();
					Thread.currentThread().yield();
					sslsh = null;
					val_exist = false;
					return val_exist;
				}
				// Steps go 5, 10, 15 and then stay at 15 ms, so the thread is checked often
				// instead of with long doubling waits.
				sleep_time *= 2;
				if (sleep_time > 15L)
				{
					sleep_time = 15L;
				}
				if ((wait_time_limit - wait_time_sleep) < sleep_time)
				{
					sleep_time = (wait_time_limit - wait_time_sleep);
				}
				if (sleep_time <= 0)
				{
					break;
				}
			}
		}
		sslsh.interrupt();
		Thread.currentThread().yield();
		sslsh = null;
		val_exist = false;
		return val_exist;
	}
    
    
    /**
     * Interruptions and other exceptions during the sleep are ignored, so a poll step may end
     * early and the loop simply continues.
     */
    private void suspendForPeriod(long sleepTime)
    {
        try
        {
            Thread.sleep(sleepTime);
        }
        catch (Exception ee)
        {
        }
    }
}
