/*
 * Decides whether hosts reachable on given ports run an OS whose reported name contains hpux.
 * startTest parses a fixed-order option string, then calls doesSocketExist once per port.
 * doesSocketExist creates an OSHelperThread for that port and polls its start, done and status
 * fields until it finishes or the timeout passes. The timeout, the agent-discovery flag, status
 * and osHelp are instance state shared across these calls.
 */
package com.eg;

import java.util.StringTokenizer;

public class HpuxDiscovery {
	int timeOut;
	int[] portNos;
	String sd;
	String result;
	boolean status=false;
	/**
	 * Lower-case marker searched for in the helper's reported OS name; also passed to the helper's
	 * constructor.
	 */
	private final String lineBreaker="hpux";
	String hostIp;
	String hostName;
	String serverType;
	String[] output;
	OSHelperThread osHelp;
	// set when called from agent discovery
	boolean fromAgentDiscovery=false;
	public String[] startTest(String args){
		StringTokenizer st=new StringTokenizer(args," ");
		
		String temp = st.nextToken();
		
		if(temp.equals("-timeout")){
			timeOut=Integer.parseInt(st.nextToken());

			// Values below one second are raised to 1000 ms, so every probe is allowed at least
			// that long.
			if(timeOut<1000){
				timeOut=1000;
			}
			temp = st.nextToken();
			if(temp.equals("-server")){
				serverType=new String(st.nextToken());
				temp=new String(st.nextToken());
				if(temp.equals("-hostIp")){
					hostIp=new String(st.nextToken());
					temp = new String(st.nextToken());
					if(temp.equals("-hostName")){
						// This local hostName, not the field, goes into the output lines; the
						// field stays unset.
						String hostName=new String(st.nextToken());
						temp=new String(st.nextToken());
						if(temp.equals("-port")){
					        
							String str= st.nextToken();
					        // A list like 22:23 yields two ports; a non-numeric port makes
					        // parseInt throw out of startTest.
					        if(str.indexOf(":")!=-1) {
					        	StringTokenizer st2=new StringTokenizer(str,":");
					        	int noToks=st2.countTokens();
					        	
					        	portNos=new int[noToks];
					        	for(int i=0; i < noToks; i++){
					        		portNos[i]=Integer.parseInt(st2.nextToken().trim());
					        	}
					        }else{
					        	portNos =new int[1];
					        	portNos[0]=Integer.parseInt(str.trim());
					        	
					        }
					        // The trailing -fromAgentDiscovery pair is optional: true or yes in
					        // any case sets the flag, any other value clears it, and a missing
					        // value leaves it unchanged.
					        if(st.hasMoreTokens()){
								String comparestring=st.nextToken();
								if(comparestring.equalsIgnoreCase("-fromAgentDiscovery")){
									if(st.hasMoreTokens()){
										String server1=st.nextToken();
										if(server1.equalsIgnoreCase("true")||server1.equalsIgnoreCase("yes"))
											fromAgentDiscovery=true;
										else
											fromAgentDiscovery=false;
									}
								
								}
							}
							// One slot per port after the header: slot k+1 holds the line for
							// portNos[k] or null, and the line text is identical for every port.
							output=new String[portNos.length+1];
							output[0]="Format:name=ServerType,hostIp,hostName,portNo,isPassive";
		    				for (int k=0; k< portNos.length; k++){
		    					if (doesSocketExist(hostIp, portNos[k])){
		    						output[k+1]=new String(serverType + ":" + hostName + ":" + "NULL" + "=" + serverType + "," +  hostIp + "," + hostName + "," + "NULL"+ ",no");
									
		    					}else{
		    						output[k+1]=null;
		    					}
		    				}
		    				return output;               

							
					        
						}else{
							System.out.println("please pass the proper argument");
						}

					}else{
						System.out.println("please pass the proper argument");
					}
				}else{
					System.out.println("please pass the proper argument");
				}
									
			}else{
				System.out.println("please pass the proper argument");
			}
		}else{
			System.out.println("please pass the proper argument");
		}

		return null;

	}
	/**
	 * Returns true only when the helper finishes within timeOut with a true status and an OS name
	 * containing hpux.
	 */
	public boolean doesSocketExist(String hostIp,int portNo){

		// During agent discovery on a local OS whose name starts with hp, no probe is made and
		// every port counts as found.
		if (fromAgentDiscovery) {
			String systemName = System.getProperty("os.name");
			if (systemName != null && systemName.toLowerCase().startsWith("hp") )
				return true;
		}


		osHelp=new OSHelperThread(hostIp,portNo,timeOut,lineBreaker);
		// wait briefly for the helper thread to record its start time
		int count=0;
		// Waits at most 50 sleeps of 20 ms, about one second, for the helper to record a start
		// time; if none appears, the current time is used.
		while(osHelp.start<=0 && count<50){
			try{
				Thread.currentThread().sleep(20);
			}catch(Exception eis){}
			count++;
		}
		long startTime=osHelp.start;
		if (startTime==0) startTime=System.currentTimeMillis();
		while(true){
			if(osHelp.done){
				status=osHelp.status;
				break;
			}
			// On expiry the result is forced to false and the helper is interrupted and stopped,
			// each step ignoring its exceptions.
			if(System.currentTimeMillis()-startTime>timeOut){
				status = false;
				try{
					osHelp.interrupt();
				}catch(Exception e){
				}
				try{
					osHelp.stop();
				}catch(Exception e){
				}
				break;
			}else{
				try{
					// The poll interval is one twentieth of the timeout but at least 50 ms, e.g.
					// 1000 ms gives 50 ms and 4000 ms gives 200 ms.
					long sleepT=timeOut/20;
					sleepT=sleepT<50?50:sleepT;
					Thread.currentThread().sleep(sleepT);
				}catch(Exception eis){}
			}
		}
		if (status){
			if(osHelp.getOSName().toLowerCase().indexOf(lineBreaker)>-1){
				return true;
			}else{
				return false;
			}

		}
		else{
			
			return false;
		}
	
	}
	
	

}
