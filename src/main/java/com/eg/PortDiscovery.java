/*
 * Checks a list of ports on a host by polling a HelperThread per port and turns the first
 * reachable one into a discovery record. startTest parses the flags by position and expands the
 * -port value into portNos. It then calls doesSocketExist for each port. That method creates a
 * HelperThread with hostIp, port and timeOut and polls its done and status fields until it
 * finishes or timeOut milliseconds pass.
 */
package com.eg;

import java.util.StringTokenizer;

/**
* Checks which of the given ports accept connections on a host and
* reports the first reachable one.
*/

public class PortDiscovery {

	String hostName;
	String serverType;
	String hostIp;
	int[] portNos;
	String[] output;
	HelperThread helperThread;
	int timeOut;

	public  static void main(String[] args){

		PortDiscovery pd = new PortDiscovery();
		String str="-timeout 250 -server Atg_server -hostIp 192.168.10.8 -hostName 192.168.10.8 -port 1433";
		String[] s=pd.startTest(str);
		for(int i=0;i<s.length;i++)
			System.out.println(s[i]);
	}

	public void setTimeOut(int timeOut){
		this.timeOut = timeOut;
	}

	public String[] startTest(String argStr){

		StringTokenizer st1;
		StringTokenizer parser = new StringTokenizer(argStr," ");
		// No token-count check is made, so every flag and value must be present and in this order.
		String token = new String(parser.nextToken());

		if(token.equals("-timeout")){
			timeOut = Integer.parseInt(parser.nextToken());

			if(new String(parser.nextToken()).equals("-server")){
				serverType = new String(parser.nextToken());
				if((new String(parser.nextToken())).equals("-hostIp")){
					hostIp = new String(parser.nextToken());
					if((new String(parser.nextToken())).equals("-hostName")){
						// The host name stays in this local and is written into the records, so
						// the hostName field is not set.
						String name = new String(parser.nextToken());
						if((new String(parser.nextToken())).equals("-port")){
							String temp = parser.nextToken();
							// A port of NULL means no check is done, and only a header listing
							// four fields, without isPassive, is returned.
							if(temp.equalsIgnoreCase("NULL")){
								output=new String[1];
								output[0]="Format:name=serverType,hostIp,hostName,portNo";
								return output;
							}
							else if(temp.indexOf(":")!=-1){
								// For example, 1433:1521 gives portNos {1433, 1521} and an output
								// array of three slots.
								st1 = new StringTokenizer(temp,":");
								portNos = new int[st1.countTokens()];
								for(int i=0;i<portNos.length;i++)
									portNos[i] = Integer.parseInt(st1.nextToken().trim());
							}
							else{
								portNos = new int[1];
								portNos[0] = Integer.parseInt(temp.trim());
							}
							output=new String[portNos.length+1];
							output[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
							// only the first reachable port is reported
							boolean b=false;
							for(int i=0;i<portNos.length;i++){
								// doesSocketExist runs before the b test, so every port is still
								// probed; slots for unreachable ports and for reachable ports
								// after the first stay null.
								if(doesSocketExist(hostIp,portNos[i])&&b==false){
								b=true;
									output[i+1] = new String(serverType+":"+name+":"+portNos[i]+"="+serverType+","+hostIp+","+name+","+portNos[i]+",no");
							}
							else{
									output[i+1] = null;
							}
						}
						return output;
					}else{
						System.out.println("please pass the proper argument");
						return null;
					}
					}else{
						System.out.println("please pass the proper argument");
						return null;
					}
				}else{
					System.out.println("please pass the proper argument");
					return null;
				}
			}else{
			System.out.println("please pass the proper argument");
			return null;
			}

		}else{
			System.out.println("please pass the proper argument");
			return null;
		}
	}

	public boolean doesSocketExist(String hostIp,int port){

		helperThread  = new HelperThread(hostIp,port,timeOut);
		long elapsedTime =0;
		long period = 5;
		long temp = 0;

		// poll the helper thread with a growing wait, capped at 15 ms, until timeOut
		do{
			suspendForPeriod(period);
			// A finished helper returns its status at once, without waiting out the rest of
			// timeOut.
			if(helperThread.done)	{

				return helperThread.status;
			}
			elapsedTime += period;
			// With timeOut 250 the sleeps go 5, 10, then 15 each until elapsed reaches 240, and a
			// last sleep of 10 brings it to 250, where the check gives up with false.
			if(elapsedTime >= timeOut) 
			{
				helperThread.interrupt();
				Thread.currentThread().yield();
				helperThread = null;
				return false;
			}
			temp = 2*period;
			if(temp > 15) temp = 15;
			// Capping by the remaining time keeps the total sleep from passing timeOut.
			period =  Math.min(temp, (timeOut-elapsedTime));
		}while(period >0);

		helperThread.interrupt();
		Thread.currentThread().yield();
		helperThread = null;
		return false;
	}

	private void suspendForPeriod(long time) {
		try {
			// An interrupted or failed sleep is ignored, and the full period is still added to
			// elapsedTime.
			Thread.sleep(time);
		} catch(Exception e) {}
	}

	public void setSocketTimeout(int timeOut) {
		this.timeOut = timeOut;
	}

	public int getSocketTimeout() {
		return timeOut;
	}

}
