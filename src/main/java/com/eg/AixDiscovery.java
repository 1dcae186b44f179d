package com.eg;

import java.util.StringTokenizer;

/**
 * Discovers servers running the AIX operating system
 */
public class AixDiscovery {
	boolean fromAgentDiscovery = false;
	int timeOut;
	int portNos[];
	String sd;
	String result;
	String hostIp;
	String output[];
	String hostName;
	String serverType;
	boolean status = false;
	OSHelperThread osHelp;

	/**
	 * The lowercase "aix" is compared against both the local os.name and the OS name reported by
	 * the helper thread.
	 */
	private final String lineBreaker = "aix";

	public AixDiscovery() {
	}
	/**
	 * Main function to begin discovery process and generating the discovered servers in configuration format
	 * @param arguments - Contains All Configuration Parameters
	 */
	public String[] startTest(String arguments){

		StringTokenizer st = new StringTokenizer(arguments," ");
		if(st.nextToken().equals("-timeout"))
			timeOut=Integer.parseInt(st.nextToken());
		else{
			System.out.println("please pass the proper argument");
			return null;
		}
		// A timeout below one second is raised to 1000 ms.
		if(timeOut<1000){
			timeOut=1000;
		}
		if(st.nextToken().equals("-server"))
			serverType=new String(st.nextToken());
		else{
			System.out.println("please pass the proper argument");
			return null;
		}
		if(new String(st.nextToken()).equals("-hostIp"))
			hostIp=new String(st.nextToken());
		else{
			System.out.println("please pass the proper argument");
			return null;
		}
		String discoveredHostName;
		if(new String(st.nextToken()).equals("-hostName"))
			discoveredHostName=new String(st.nextToken());
		else{
			System.out.println("please pass the proper argument");
			return null;
		}
		if(new String(st.nextToken()).equals("-port")){
			String temp=st.nextToken();
			// Several ports are separated by ':', for example "22:23" gives ports 22 and 23.
			if(temp.indexOf(":")!=-1){
				StringTokenizer st1 = new StringTokenizer(temp,":");
				int count=st1.countTokens();
				portNos=new int[count];
				for(int i=0;i<count;i++)
					portNos[i]=Integer.parseInt(st1.nextToken().trim());
			}else{    
				portNos=new int[1];              
				portNos[0]=Integer.parseInt(temp.trim());
			}


			if(st.hasMoreTokens() && (st.nextToken()).equalsIgnoreCase("-fromAgentDiscovery") && st.hasMoreTokens()){
				String fromAgentFlag = st.nextToken();
				if(fromAgentFlag.equalsIgnoreCase("true") || fromAgentFlag.equalsIgnoreCase("yes")){
					fromAgentDiscovery = true;
				}else{
					fromAgentDiscovery = false;
				}
			}

			// Slot 0 holds the format line and slot i+1 holds the result for portNos[i]; a port
			// where nothing was found leaves a null slot.
			output=new String[portNos.length+1];
			output[0]="Format:name=ServerType,hostIp,hostName,portNo,isPassive";

			for(int i=0;i<portNos.length;i++)
				if(doesSocketExist(hostIp,portNos[i]))
					output[i+1]=(new String(serverType+":"+discoveredHostName+":"+"NULL"+"="+serverType+","+hostIp+","+discoveredHostName+","+"NULL"+",no"));
				else
					output[i+1]=null;
		}else{
			System.out.println("please pass the proper argument");                
			return null;
		}
		return output;
	}
	/**
	 * Checks the presence of the service (i.e Server / Port)
	 * @param host - Host IP of the server
	 * @param port - Port on which service is running
	 * @return true -> if service is running on the server
	 * 			else false
	 */
	public boolean doesSocketExist(String host,int port){    


		// When the discovery comes from an agent that is itself running on AIX, the host is
		// accepted without any network probe.
		if(fromAgentDiscovery){
			String osPropertyValue = System.getProperty("os.name"); 
			if(osPropertyValue != null && osPropertyValue.toLowerCase().startsWith(lineBreaker) ){
				return true;
			}
		}

		osHelp = new OSHelperThread(host,port,timeOut,lineBreaker);
		int c=0;
		// Wait briefly for the helper thread to record its start time
		while (osHelp.start <= 0L && c < 50){	
			try{
				Thread.currentThread().sleep(20);
			}catch(Exception e){
			}
			c++;
		}

		// Fall back to the current time if the helper thread has not recorded its start time
		long start = osHelp.start;
		if (start == 0L) {
			start = System.currentTimeMillis();
		}

		while (true){
			if (osHelp.done) {
				status = osHelp.status;
				break;
			} else {
				// Past the timeout, the helper thread is interrupted and then stopped, and the
				// probe counts as failed.
				if ((System.currentTimeMillis() - start) > timeOut) {
					status = false;

					try {
						osHelp.interrupt();
					} catch(Exception e){
					}

					try{
						osHelp.stop();
					}catch(Exception e){
					}
					break;
				}
			}
			try{
				// Wait for a twentieth of the timeout (at least 50 ms) before trying again.
				long wt = timeOut/20;
				if(wt<50)wt=50;
				Thread.currentThread().sleep(wt);		
			}catch(Exception e){
			}
		}
		if (status){

			// A successful probe counts only when the OS name the helper thread reports contains
			// "aix".
			if(osHelp.getOSName().toLowerCase().indexOf(lineBreaker) > -1){
				return true;
			}else{
				return false;
			}

		}else{
			return false;
		}
	}	


}
