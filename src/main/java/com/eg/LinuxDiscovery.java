/*
 * Checks, port by port, whether a host answers as a Linux machine and reports a discovery line for
 * each port that does. startTest parses a fixed-order argument string into the fields, then calls
 * doesSocketExist for every port. That method runs an OSHelperThread against the host and polls it
 * until it finishes or the timeout passes. The result is an array whose first entry is a format
 * header and whose other entries are a line or null, in port order.
 */
package com.eg;

import java.util.StringTokenizer;

public class LinuxDiscovery {

	/**
	 * Milliseconds; startTest raises any value below 1000 to 1000.
	 */
	int timeOut;
	int[] portNos;
	String serverType;
	String hostIp;
	String hostName;
	/**
	 * When set and the local OS name contains linux, every port is reported without probing.
	 */
	boolean fromAgentDiscovery=false;

	private final String lineBreaker = "linux";

	/**
	 * Outcome of the latest probe, written by the polling loop and read by the final OS-name
	 * check.
	 */
	boolean status=false;
	OSHelperThread osHelp;
	String output[];
	String sd,result;


	public static void main(String args[])
	{
		LinuxDiscovery appDiscovery = new LinuxDiscovery();
		String[] args2 = appDiscovery.startTest("-timeout 2000 -server Atg_server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port 80");
		for(int i=0;i<args2.length;i++) {
			System.out.println(args2[i]);
		}
	}

	public String[] startTest(String param) 
	{

		// Flags must come in the order -timeout, -server, -hostIp, -hostName, -port. A wrong flag
		// prints a message and returns null; a missing token makes nextToken throw, and this
		// method does not catch it.
		StringTokenizer st = new StringTokenizer(param, " ");
		String token = st.nextToken();

		if (token.equals("-timeout")) {
			timeOut = Integer.parseInt(st.nextToken());
			if (timeOut < 1000) timeOut = 1000;
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}


		token = st.nextToken();

		if (token.equals("-server")) {
			serverType =  new String(st.nextToken());
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		token = new String(st.nextToken());


		if (token.equals("-hostIp")) {
			hostIp = new String(st.nextToken());
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}



		token = new String(st.nextToken());

		String targetHostName;

		if (token.equals("-hostName")) {
			targetHostName = new String(st.nextToken());
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		token = new String(st.nextToken());

		if (token.equals("-port")) {
			token = st.nextToken();
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		// Ports are colon-separated, so "80:8080" gives two probes and three output entries.
		if (token.indexOf(":") != -1) {
			StringTokenizer st1 = new StringTokenizer(token,":");
			portNos = new int[st1.countTokens()];
			for(int i = 0;i<portNos.length;i++) {
				portNos[i] = Integer.parseInt(st1.nextToken().trim());
			}
		} else {
			portNos = new int[1];
			portNos[0] = Integer.parseInt(token.trim());
		}

		if(st.hasMoreTokens())
		{
		
			token = st.nextToken();
	
			// An optional trailing -fromAgentDiscovery takes true or yes in any case; any other
			// value clears the flag.
			if (token.equalsIgnoreCase("-fromAgentDiscovery"))
			{
				if(st.hasMoreTokens())
				{
					String temp;
					temp = st.nextToken();
	
					if(temp.equalsIgnoreCase("true") || temp.equalsIgnoreCase("yes")) {
						fromAgentDiscovery = true;
					} else {
						fromAgentDiscovery = false;
					}
				}
			}
	
		}


		output = new String[portNos.length+1]; 
		output[0] = "Format:name=ServerType,hostIp,hostName,portNo,isPassive";


		for(int i=0;i<portNos.length;i++) {
			if (doesSocketExist(hostIp,portNos[i])) {
				// The line is serverType:hostName:NULL=serverType,hostIp,hostName,NULL,no, so the
				// probed port number never appears in it.
				output[i+1] = new String(serverType + ":" +  targetHostName + ":"+ "NULL" + "="
				+ serverType+","+ hostIp +","+ targetHostName +",NULL,no");
			} else { 
				output[i+1] = null;
			}
		}
		return output;
	
	}

	public boolean doesSocketExist(String hostIp, int portNo) {

		if(fromAgentDiscovery) {
			String os = System.getProperty("os.name");
			if(os != null) {
				String osName = os.toLowerCase();
				if(osName.indexOf("linux")>=0)
					return true;
			}
		}

		osHelp = new OSHelperThread(hostIp,portNo,timeOut,lineBreaker);
		int count = 0;
		// Waits up to 50 × 20 ms, about one second, for the helper to record a positive start
		// time; if it never does, timing starts from now.
		while((osHelp.start <=0) && (count++ < 50)) {
			try {
				Thread.currentThread().sleep(20);
			}catch(Exception e) {}
		}

		int i=20;
		long sleepTime;
		long startTime = osHelp.start;
		if(startTime ==0)
			startTime = System.currentTimeMillis();
		while (true)
                {
                        if (osHelp.done)
                        {
                                status = osHelp.status;
                                break;
                        }
                        else if (System.currentTimeMillis() - startTime > timeOut)
                        {
                                status = false;
				// On timeout the helper is interrupted and then stopped, ignoring exceptions from
				// either call.
				try { osHelp.interrupt(); } catch(Exception e) {}
				try { osHelp.stop(); } catch(Exception e) {}
                                break;
                        }
                        else
                        {
                                try
                                {
					// Polls at a twentieth of the timeout but at least 50 ms, so a 2000 ms timeout
					// polls every 100 ms.
					sleepTime = timeOut/i;
					if (sleepTime < 50) sleepTime = 50;
                                        Thread.currentThread().sleep(sleepTime);
                                }
                                catch(Exception e) { }
                        }
                }

		if(status) {
			// A completed probe counts only if the helper's OS name contains linux, ignoring case.
			if(osHelp.getOSName().toLowerCase().indexOf("linux")>-1) {
				return true;
			}else {
				return false;
			}
		} else {
			return false;
		}
	}

}
