/*
 * Parses a fixed-order option string, probes the target host by polling a HelperThread, and
 * returns discovery lines in a string array. startTest reads the timeout, server type, host IP,
 * host name, port list and optional trailing flags, then calls doesSocketExist. Both share the
 * timeOut and helperThread fields, so the timeout must be parsed before any probe. Entry 0 of the
 * result is a format header, and each later entry is either a discovery line or null.
 */
package com.eg;

import java.util.StringTokenizer;

/**
 * Description:  For Vcenter Discovery
 * Arguments of startTest:
 *     -timeout 10000 -server log -hostIp 127.0.0.1 -hostName localhost
 *     -port 21:69:25:80
 */
public class vCenterDiscovery
{

	String hostName;
	String serverType;
	String hostIp;
	int[] portNos;
	String[] output;
	HelperThread helperThread;
	int timeOut;
	//******************************************************************
	// P U B L I C   M E T H O D S
	//******************************************************************

	// M A I N
	//------------------------------------------------------------------
	public static void main(
		String[] argv	// command-line parameters
		)
	{
		// Runs one discovery with a built-in option string and prints each entry; null entries
		// print as the word null.
		vCenterDiscovery discObject = new vCenterDiscovery();
		String argument = "-timeout 2000 -server Atg_server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port 80";
		String[] output = discObject.startTest(argument);
		for (int j = 0; j < output.length; j++) {
			System.out.println(output[j]);
		}


	} // main()


	//------------------------------------------------------------------
	public  String[] startTest(String arguments)
	{
		// Stays false unless the trailing -fromAgentDiscovery flag supplies a value.
		String fromAgentDiscovery="false";

			//Process the commandline arguments
			//Format: -timeout ... -server ... -hostIp ... -hostName ... -port ...
			StringTokenizer tokenizer = new StringTokenizer(arguments ," ");
			// Counted before any token is consumed; the base form has ten tokens, which the later
			// check for trailing flags relies on.
			int tokenlength = tokenizer.countTokens();
			String str = tokenizer.nextToken();
			if (str.equals("-timeout"))
			{
				timeOut = Integer.parseInt(tokenizer.nextToken());
			}
			else
			{
				System.out.println("please pass the proper argument");
				return null;
			}

			//get the server name
			if (!(tokenizer.nextToken()).equals("-server"))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			serverType = new String(tokenizer.nextToken());

			if (!(new String(tokenizer.nextToken()).equals("-hostIp")))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			hostIp =new String(tokenizer.nextToken());

			if (!(new String(tokenizer.nextToken()).equals("-hostName")))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
           	String hostName = new String(tokenizer.nextToken());

           	if (!new String(tokenizer.nextToken()).equals("-port"))
			{
				System.out.println("please pass the proper argument");
				return null;
			}

			//get the port numbers
			String portNumbers = tokenizer.nextToken();
			// The literal NULL, in any case, returns just the header and probes nothing.
			if (portNumbers.equalsIgnoreCase("NULL"))
			{
				output = new String[1];
				output[0] = "Format:name=serverType,hostIp,hostName,portNo";
				return output;
			}

			// A colon list such as 21:69:25 gives portNos {21, 69, 25}; a single value gives a
			// one-element array.
			if (portNumbers.indexOf(":") != -1)
			{
				StringTokenizer portTokenizer = new StringTokenizer(portNumbers, ":");
				portNos = new int[portTokenizer.countTokens()];
				int nCntr;
				for (nCntr = 0; nCntr < portNos.length; nCntr++) {
					portNos[nCntr] = Integer.parseInt(portTokenizer.nextToken().trim());

				}
			}
			else
			{
				portNos = new int[1];
				portNos[0] = Integer.parseInt(portNumbers.trim());
			}
			// the tokenizer still holds any arguments that follow the port list
			if(tokenizer.hasMoreTokens() && tokenlength>12)
			{
			// Trailing flags are read only when more than 12 tokens were counted, and they must
			// then come in the order -fromAgentDiscovery, -isPortBased, -isNonPortBased,
			// -isDependencyBased, each followed by a value.
			System.out.println("[ViewHorizonDiscovery]  in loop");

			if (!(new String(tokenizer.nextToken()).equals("-fromAgentDiscovery")))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			else
			{
				fromAgentDiscovery= new String(tokenizer.nextToken());
			}

			// the values of the following flags are skipped
			if (!(new String(tokenizer.nextToken()).equals("-isPortBased")))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			else
			{
				tokenizer.nextToken();
			}

			if (!(new String(tokenizer.nextToken()).equals("-isNonPortBased")))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			else
			{
				tokenizer.nextToken();
			}
			if (!(new String(tokenizer.nextToken()).equals("-isDependencyBased")))
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			else
			{
				tokenizer.nextToken();
			}
			}

							// One slot per port plus the header at index 0; when
							// fromAgentDiscovery is true, every slot is left null.
							output = new String[portNos.length+1];


				if(!(fromAgentDiscovery !=null && fromAgentDiscovery.equals("true")))
				{
				output[0] ="Format:name=serverType,hostIp,hostName,portNo,isPassive";
				for(int nCntr=0; nCntr<portNos.length; nCntr++)
				{

						// Each pass checks fixed ports on hostIp, not portNos[nCntr]: 443 must
						// answer, then 9443 or 2014. The first success writes one NULL-port line
						// and stops the loop, and failed passes leave their slot null.
						if(doesSocketExist(hostIp,443))
						{
									if(doesSocketExist(hostIp,9443) || doesSocketExist(hostIp,2014))
									{
										output[nCntr+1] =new String(serverType+":"+hostName+":"+"NULL"+"="+serverType +","+hostIp +","+hostName +","+"NULL"+",no");
										break;
									}
									else
									{
										output[nCntr+1]=null;
										continue;
									}
						}
						else
							output[nCntr+1]=null;

                }// for
			}
		return output;
	}

   /**
    * To check the existence of the socket
    */

 	public  boolean doesSocketExist(String ipAddress, int portNumber)
	{
		// A new helper replaces any earlier one in the shared field; its done flag and status are
		// read below.
		helperThread = new HelperThread(ipAddress, portNumber, timeOut);
		long ttlProbeTime = 0L;
		long waitPeriod=5L;
		// poll the probe thread with a doubling wait, capped at 15 ms and at the time left
		do
		{
		 suspendForPeriod(waitPeriod);
		 if (helperThread.done)
		 {
		  return helperThread.status;
		 }
		 ttlProbeTime += waitPeriod;
		 if (ttlProbeTime >= timeOut)
		 {
		  // On timeout the helper is interrupted and dropped, and false means it gave no answer in
		  // time.
		  helperThread.interrupt();
		  Thread.yield();
		  helperThread = null;
		  return false;
		 }
		 // Waits run 5, 10, then 15 ms, cut to the time left; with timeOut 20 that gives 5, 10, 5,
		 // after which the total reaches 20 and the probe reports false.
		 waitPeriod = 2 * waitPeriod;
		 if (waitPeriod > 15L)
		 {
		  waitPeriod = 15L;
		 }
		 if ((timeOut - ttlProbeTime) < waitPeriod)
		 {
		  waitPeriod = (timeOut - ttlProbeTime);
		 }
		} while (waitPeriod > 0L);

		helperThread.interrupt();
		Thread.yield();
		helperThread = null;
		return false;

	}

	private void suspendForPeriod(
		long period	// time to suspend
		)
	{
		// An interruption or any other exception just ends the sleep early.
		try {
			Thread.sleep(period);
		} catch(Exception e) {
		}
	} 


	public void setSocketTimeout(
		int newTimeout	// new timeout in milliseconds
		)
	{
		timeOut = newTimeout;
		
	} // setSocketTimeout()
	

	public int getSocketTimeout()
	{
		return timeOut;
		
	} // getSocketTimeout()
	
	
} // vCenterDiscovery
