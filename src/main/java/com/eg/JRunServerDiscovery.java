package com.eg;

import java.util.StringTokenizer;

/**
 * Probes a host's ports for a JRun server: a helper thread does the connect and HTTP read, while
 * this class polls it and gives up once the timeout has elapsed.
 */
public class JRunServerDiscovery {
	String hostName;
	String serverType;
	String hostIp;
	int[] portNos;
	String[] output;
        JRunServerHelperThread ph;
        int timeOut;
	/**
	 * Copied from the last helper thread that finished, so it only reflects the most recent port
	 * that was probed.
	 */
	private boolean isJRun;

	public static void main(String[] args) {
		JRunServerDiscovery u = new JRunServerDiscovery();		
		String[] out = u.startTest("-timeout 250 -server JRun_server -hostIp 192.168.10.8 -hostName 192.168.10.8 -port 8000");
		for(int i=0; i<out.length; i++) {
			System.out.println(out[i]);
		}
	}

        public void setTimeOut(int timeOut)
        {
                this.timeOut = timeOut;
        }

        /**
         * Parses the arguments and probes each given port of the host for a
         * JRun server. Returns the discovery output lines (null entries for
         * ports where no JRun server was found), or null if the arguments
         * are not in the expected form.
         */
	public String[] startTest(String paramStr) {
		// Options must come in a fixed order: -timeout, -server, -hostIp, -hostName, -port. Any
		// flag out of place returns null, and a missing token throws NoSuchElementException.
		StringTokenizer stringTokens =  new StringTokenizer(paramStr, " ");
		if (stringTokens.nextToken().equals("-timeout")) {
                        timeOut = Integer.parseInt(stringTokens.nextToken());
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		if(stringTokens.nextToken().equals("-server")) {
			serverType = new String(stringTokens.nextToken());
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		if(new String(stringTokens.nextToken()).equals("-hostIp")) {
			hostIp = new String(stringTokens.nextToken());
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}
		// This local hides the hostName field, which therefore stays unset.
		String hostName;
		if(new String(stringTokens.nextToken()).equals("-hostName")) {
			hostName = new String(stringTokens.nextToken());
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		if(new String(stringTokens.nextToken()).equals("-port")) {
			String ports = stringTokens.nextToken();
			// A port value of NULL (any case) returns only the format line and skips probing.
			if(ports.equalsIgnoreCase("NULL")) {
				output = new String[1];
				output[0] = "Format:name=serverType,hostIp,hostName,portNo";
				return output;
			}
			// Several ports are separated by colons. For example "8000:8100" gives portNos {8000,
			// 8100}.
			if(ports.indexOf(":") != -1) {
				StringTokenizer stringTokens1 =  new StringTokenizer(ports, ":");
				int porto = stringTokens1.countTokens();
				portNos = new int[porto];
		        	for(int i=0; i<porto; i++) {
					portNos[i] = Integer.parseInt(stringTokens1.nextToken().trim());
				}
			} else {
				portNos = new int[1];
				portNos[0] = Integer.parseInt(ports.trim());
			}
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}
        	// Slot 0 holds the format line and slot i+1 holds the result for portNos[i]. A slot
        	// stays null unless a JRun server answered on that port.
        	output = new String[portNos.length + 1];
		output[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
                boolean done = false;
		for(int i=0; i < portNos.length; i++) {
                	// Once one port is recorded, done stops any later port from being recorded,
                	// but every later port is still probed.
                	if( doesSocketExist(hostIp, portNos[i]) && done == false) {
				if(isJRun) {
					done = true;
                                	output[i+1] = new String(serverType+":"+hostName+":"+portNos[i]+"="+serverType+","+hostIp+","+hostName+","+portNos[i]+","+"no");
				}
			}
                        else {
                                output[i+1] = null;
                        }
                }
                return output;
	}    

        /**
         * Function doesSocketExist :
         * which does the actual discovery by creating a socket
         * connection to the specified host ip and port no. It closes the
         * socket connection once it has established it. For any other error in
         * creating socket connection other than timeout, it returns false.
         * returns true, if it discovered successfully, false otherwise
        */
        public boolean doesSocketExist(String hostIp, int port) {
                ph = new JRunServerHelperThread(hostIp,port,timeOut);
                // The wait doubles 5, 10, then is capped at 15 ms, and the last wait is cut so the
                // total never passes timeOut. For example, with timeOut 250 the waits are 5, 10,
                // 15, 15, ... and the final one is shortened to land on 250.
                long lastWaitTime = 5;    // initial wait of 5 ms, grows up to 15 ms
                long totalTimeWaited = 0;  // total wait time
                while (true) {
                        suspendForPeriod(lastWaitTime);
                        // done is read without synchronization, so this loop only sees what the
                        // helper thread has already published.
                        if (ph.done) {
				isJRun = ph.isJRun;
				return ph.status;
			}
                        totalTimeWaited += lastWaitTime;
                        // On timeout the helper is only interrupted. It may keep running until its
                        // own socket timeouts expire.
                        if (totalTimeWaited >= timeOut) {
                                ph.interrupt();
                                Thread.currentThread().yield();
                                ph = null;
                                return false;
                        }
                        else {
                                lastWaitTime = lastWaitTime * 2;
                        }
                        if (lastWaitTime > 15) lastWaitTime = 15;
                        if ((timeOut - totalTimeWaited) < lastWaitTime)
                                lastWaitTime = (timeOut - totalTimeWaited);
                        // Only reached when timeOut is zero or negative, because then the
                        // remaining time is not positive.
                        if (lastWaitTime <= 0) {
                                break;
                        }
                }

                ph.interrupt();
                Thread.currentThread().yield();
                ph = null;
                return false;
        }

        private void suspendForPeriod(long time) {
                try {
                        Thread.sleep(time);
                } catch (Exception e) {
                }
        }

        /**
         * Function setSocketTimeout :
         * Sets the socket timeout specified in the input. returns nothing.
         */
        public void setSocketTimeout(int socketTimeout) {
                this.timeOut = socketTimeout;
        }

        /**
         * Function getSocketTimeout :
         * Gets the socket timeout. returns timeout value.
         */
        public int getSocketTimeout() {
                return this.timeOut;
        }
}
