/*
 * Parses a fixed-order flag string, probes each listed TCP port on the host and returns discovery
 * lines as an array whose first entry is a format header. startTest fills the timeout, server
 * type, host IP and port fields that doesSocketExist reads for every probe. Each probe builds a
 * HelperThread and polls it through suspendForPeriod until it reports done or the timeout is used
 * up. When agent discovery is requested, entries from AgentDiscoveryHelper are merged in without
 * duplicates. A flag out of place prints a message and yields null.
 */
package com.eg;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class NSDiscovery{

	String serverType;
	String hostName;
	String hostIp;
	int portNos[];
	String output[];
	int timeOut;
	/**
	 * Probe for the port being tested; replaced on every doesSocketExist call and set to null when
	 * that probe times out.
	 */
	HelperThread ph;
	EgDateInfo dateInfo = new EgDateInfo();
	
	boolean isIPValid = false;
	public static void main(String args[]){
		NSDiscovery dis = new NSDiscovery();
		String out[] = dis.startTest("-timeout 2000 -server Atg_server -hostIp 192.168.10.28 -hostName mf -port 1494");
		for(int i = 0;i < out.length;i++){
			System.out.println(out[i]);
		}
	}

	/**
	 * Flags must come in the order -timeout, -server, -hostIp, -hostName, -port, each followed by
	 * one value; a missing token makes StringTokenizer throw NoSuchElementException instead of
	 * returning null.
	 */
	public String[] startTest(String args){
		String tmp;
		String hostName;
		String fromAgentDiscovery = "false";
		String isPortBased = "false";
		String isNonPortBased = "false";
		String isDependencyBased = "false";
		int isDiscoveryReq = 1;
		
		StringTokenizer st = new StringTokenizer(args," ");
		int argslen = st.countTokens();
		tmp = st.nextToken();	
		if(tmp.equals("-timeout")){
			timeOut = Integer.parseInt(st.nextToken()); 
		}
		else{
			System.out.println("please pass the proper argument");
			return null;				
		}
		tmp = st.nextToken();	
		if(tmp.equals("-server")){
			serverType = new String(st.nextToken());
		}
		else{
			System.out.println("please pass the proper argument");
			return null;				
		}
		tmp = new String(st.nextToken());
		if(tmp.equals("-hostIp")){
			hostIp = new String(st.nextToken());
		}
		else{
			System.out.println("please pass the proper argument");
			return null;				
		}
		tmp = new String(st.nextToken());
		if(tmp.equals("-hostName")){
			hostName = new String(st.nextToken());
		}
		else{
			System.out.println("please pass the proper argument");
			return null;				
		}
		tmp = new String(st.nextToken());
		if(tmp.equals("-port")){
			String port = st.nextToken();	
			// -port NULL returns only a header, one field shorter than the normal one, and probes
			// nothing.
			if(port.equalsIgnoreCase("NULL")){				
				output = new String[1];
				output[0] =  "Format:name=serverType,hostIp,hostName,portNo";
				return output;
			}
			// A colon list such as 1494:2598 becomes {1494, 2598}; each part is trimmed, and a
			// non-numeric part throws NumberFormatException.
			if(port.indexOf(":")!=-1){
				StringTokenizer tokNizer = new StringTokenizer(port,":");
				int countTokens = tokNizer.countTokens();
				portNos = new int[countTokens];
				for(int i=0; i<countTokens; i++){
					portNos[i] = Integer.parseInt(tokNizer.nextToken().trim());
				}
			}else{
				portNos = new int[1];
				portNos[0] = Integer.parseInt(port.trim());
			}
			// The optional flag pairs are read only when the string had more than 12 tokens, and
			// then all four must follow in this order.
			if(st.hasMoreTokens() && (argslen>12))
			{
				tmp = new String(st.nextToken());
				if(tmp.equals("-fromAgentDiscovery"))
					fromAgentDiscovery = new String(st.nextToken());
				else
				{
					System.out.println("please pass the proper argument");
					return null;					
				}
				tmp = new String(st.nextToken());
				if(tmp.equals("-isPortBased"))
					isPortBased = new String(st.nextToken());
				else
				{
					System.out.println("please pass the proper argument");
					return null;					
				}
				tmp = new String(st.nextToken());
				if(tmp.equals("-isNonPortBased"))
					isNonPortBased = new String(st.nextToken());
				else
				{
					System.out.println("please pass the proper argument");
					return null;					
				}
				tmp = new String(st.nextToken());
				if(tmp.equals("-isDependencyBased"))
					isDependencyBased = new String(st.nextToken());
				else
				{
					System.out.println("please pass the proper argument");
					return null;					
				}				
			}

			if(fromAgentDiscovery!= null && fromAgentDiscovery.equals("true"))
				isDiscoveryReq = 0;
			
			ArrayList eProcess = new ArrayList();
			eProcess.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
			
			// Ports are probed when isPortBased is true or the call is not from agent discovery;
			// server Atg_server on host mf is reported as
			// Atg_server:mf:NULL=Atg_server,<hostIp>,mf,NULL,no.
			if((isPortBased!= null && isPortBased.equals("true")) || isDiscoveryReq !=0 ){
				int counter = 0;
				int numDone = 0;
				for(int i = 0;i < portNos.length;i++){
					if(doesSocketExist(hostIp,portNos[i])){
						numDone++;
						counter = portNos[i];
					}
					
				}
				// only report the server when every listed port is reachable
				if(numDone > 0 && numDone==portNos.length)
					eProcess.add(serverType+":"+hostName+":"+"NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+",no");
			}	
			
			if(fromAgentDiscovery!= null && fromAgentDiscovery.equals("true")){
				// Component items are appended in the order returned, skipping any already in the
				// list.
				if(isNonPortBased!= null && isNonPortBased.equals("true")){
					ArrayList nitems =null;
					AgentDiscoveryHelper anHelper = new AgentDiscoveryHelper();
					nitems = anHelper.componentDiscover(serverType,hostName, hostIp);
					if(nitems!= null && nitems.size()>0){
						for(int i=0; i<nitems.size(); i++){
							String item = (String)nitems.get(i);
							if(!eProcess.contains(item))
								eProcess.add(item);
						}
					}
				}
				
				if(isDependencyBased!= null && isDependencyBased.equals("true")){
					// Dependent components are looked up only when something beyond the header was
					// already found.
					if(eProcess.size()>1){
						ArrayList dpItems = null;
						AgentDiscoveryHelper anHelper = new AgentDiscoveryHelper();
						dpItems = anHelper.discoverDependentComponents(serverType,hostName, hostIp);
						if(dpItems!= null && dpItems.size()>0){
							for(int i=0; i<dpItems.size(); i++){
								String item = (String)dpItems.get(i);
								if(!eProcess.contains(item))
									eProcess.add(item);
							}
						}
					}
				}
			}
						
			String res[] = new String[eProcess.size()];
			for(int i=0; i<eProcess.size(); i++)
				res[i] = (String)eProcess.get(i); 		

			return res;
		}
		else{
			System.out.println("please pass the proper argument");
			return null;				
		}
	}
	
	/**
	 * Returns the probe's status once it reports done; waits 5, 10, 20 and so on, the last wait
	 * cut to what remains of timeOut. With timeOut 2000 the waits run 5 to 640 (1275 in all), then
	 * 725, after which the probe is interrupted and false returned.
	 */
	public boolean doesSocketExist(String str,int portNum){
		ph = new HelperThread(str,portNum,timeOut);
		long totaldelay = 0;
		long delays = 5;

		do {
			suspendForPeriod(delays);
			if (ph.done) {
				return ph.status;
			}
			totaldelay+=delays;

			if (totaldelay >= timeOut) {
				ph.interrupt();
				Thread.currentThread().yield();
				ph = null;
				return false;
			}
			delays *= 2;
			if (timeOut - totaldelay < delays) {
				delays = timeOut - totaldelay;
			}
		} while (delays > 0);
		ph.interrupt();
		Thread.currentThread().yield();
		ph = null;
		return false;
	}

	/**
	 * Sleeps until the dateInfo clock passes start plus period; if a sleep ends early or throws,
	 * the exception is dropped and the remaining difference is slept again.
	 */
	private void suspendForPeriod(long period) {
		long count = dateInfo.egetUTCDate() + period;
		long tPeriod = period;

		while (tPeriod > 0) {
			try {
				Thread.sleep(tPeriod);
			} catch (Exception e) {
			}
			tPeriod = count - dateInfo.egetUTCDate();
		}
	}

}
