/*
 * Discovers messaging servers by connecting to each listed port and checking the first line the
 * server sends. startTest parses a fixed-order argument string and splits the colon-separated port
 * list. For server type Sun1_msg_server it probes each port through doesSmtpConnectionExist, which
 * runs an IMSDiscoveryHelperThread and polls it until it is done or a deadline passes. The result
 * is a format header followed by one slot per port, each holding a discovery line or null.
 */
package com.eg;

import java.util.StringTokenizer;

public class IMSDiscovery {

	String hostName;
	String serverType;
	String hostIp;
	int portNos[];
	String output[];
	int timeOut;
	boolean isIMS = false;

	EgDateInfo dateInfo = new EgDateInfo();
	
	public static void main(String[] args) {
		String op[];
		IMSDiscovery ftpDis = new IMSDiscovery();
		// IMS_server is not Sun1_msg_server, so this run prints the header and one null.
		op = ftpDis.startTest("-timeout 250 -server IMS_server -hostIp 192.168.10.8 -hostName 192.168.10.8 -port 25");
		for(int i=0; i<op.length;i++)
		{
		   System.out.println(op[i]);
		}
	}

	public String[] startTest(String str) {
		StringTokenizer st;
		st = new StringTokenizer(str, " ");
		if (st.nextToken().equals("-timeout")) {
			timeOut = Integer.parseInt(st.nextToken());
			if (st.nextToken().equals("-server")) {
				serverType = new String(st.nextToken());
				if (new String(st.nextToken()).equals("-hostIp")) {
					hostIp = new String(st.nextToken());
					if (new String(st.nextToken()).equals("-hostName")) {
						hostName = new String(st.nextToken());
						if (new String(st.nextToken()).equals("-port")) {
							String temp = st.nextToken();
							// A port list such as 25:465 becomes {25, 465}; a non-numeric port
							// makes parseInt throw out of startTest.
							if( temp.indexOf (":") != -1) {
									StringTokenizer strToke = new StringTokenizer ( temp, ":" );
									int count = strToke.countTokens();
									portNos = new int[count];
									for (int iCounter=0; iCounter < count; iCounter++){
										portNos[iCounter] = Integer.parseInt (strToke.nextToken().trim());
									}
							}else{
									portNos = new int[1];
									portNos[0] = Integer.parseInt (temp.trim());
							}
							// One slot per port after the header keeps output[i+1] aligned with
							// portNos[i]; for other server types every one of those slots stays
							// null.
							output = new String[portNos.length+1];
							output[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
							if (serverType.equalsIgnoreCase("Sun1_msg_server")) {
							  // each port is probed for an iPlanet Messaging Server banner
								for (int i = 0; i < portNos.length; i++) {
										if (doesSmtpConnectionExist(hostIp,portNos[i]) == true) {
											if(isIMS == true) {
													output[i+1] = new String(serverType + ":"+ hostName + ":"+ portNos[i] + "=" + serverType + "," + hostIp + ","+ hostName + "," + portNos[i] + ",no");
											} else {
													output[i+1] = null;
											}
										} else {
									       output[i+1] = null;
										}
								}
							}
							return output;
						} else {
							return null;
						}
					} else {
						System.out.println("please pass the proper argument");
						return null;
					}
				} else {
					System.out.println("please pass the proper argument");
					return null;
				}
			} else {
				System.out.println("please pass the proper argument");
				return null;
			}
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}
	}

	
private boolean doesSmtpConnectionExist(String hostIp, int portNo){
	// The helper gets the unscaled timeOut as its socket read timeout; only the wait below uses
	// the scaled value.
	IMSDiscoveryHelperThread helperThread = new IMSDiscoveryHelperThread (hostIp, portNo, timeOut);
	long totalTime = 0;
	long period = 5;
	// timeOut is a field, so the scaling carries over to later calls: starting from 250, the first
	// port waits up to 1000 ms and the second up to 2000 ms.
	if(timeOut < 1000){
	    timeOut = timeOut * 4;
	}else{
	    timeOut = timeOut * 2;
	}
    // Poll sleeps grow 5, 10, 15 ms and then stay at 15, with the last sleep cut to the time left;
    // the loop ends when no time is left.
    do{
      	suspendForPeriod(period);
      	if (helperThread.done == true){
      		isIMS = helperThread.isIMS;
      	    return helperThread.status;
    }
	totalTime += period;
	if (totalTime >= timeOut) {
		helperThread.interrupt();
		Thread.currentThread().yield();
		helperThread = null;
		return false;
	}
	// don't wait too long if we are nearly out of time
    // cap the polling interval at 15 ms
    period = period * 2;
    if (period > 15) {
    	period = 15;
    }
	if (timeOut-totalTime < period) {
		period = timeOut - totalTime;
	}
	}while(period > 0);
    helperThread.interrupt();
	Thread.currentThread().yield();
	helperThread = null;
    return false;
    
}
		
/**
 * Sleeps until a wall-clock deadline, sleeping again for the remainder after an early wakeup; no
 * single sleep is shorter than EgConfigInfo.minSleep, so the total can pass the requested period
 * when less than that remains.
 */
private void suspendForPeriod(long period) {
	long endTime = dateInfo.egetUTCDate() + period;
	while(period > 0){
		if( period < EgConfigInfo.minSleep){
			period = EgConfigInfo.minSleep;
		}
	try {
			Thread.sleep(period);
		} catch (Exception ex) {}
	period = endTime - dateInfo.egetUTCDate();
	}
}

	/**
	 * Uses the same polling as doesSmtpConnectionExist, but with a HelperThread and without
	 * scaling timeOut, and returns only the helper's status.
	 */
	private boolean doesSocketExist(String hostIp, int portNo) {
		HelperThread helperThread = new HelperThread(hostIp, portNo, timeOut);
		long totalTime = 0;
		long period = 5;
		do {

			suspendForPeriod(period);
			if (helperThread.done == true) {
				return helperThread.status;

			}
			totalTime += period;
			if (totalTime >= timeOut) {
				helperThread.interrupt();
				Thread.currentThread().yield();
				helperThread = null;
				return false;
			}

			// don't wait too long if we are nearly out of time
			// cap the polling interval at 15 ms
			period = period * 2;
			if (period > 15) {
				period = 15;
			}

			if (timeOut - totalTime < period) {
				period = timeOut - totalTime;
			}

		} while (period > 0);

		helperThread.interrupt();
		Thread.currentThread().yield();
		helperThread = null;
		return false;

	}
	
}
