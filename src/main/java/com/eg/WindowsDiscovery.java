/*
 * Parses a space-separated flag string and returns discovery lines for one server, and every
 * returned array starts with a format header. startTest reads five required flag pairs in a fixed
 * order, then four optional agent flags. Depending on those flags it either probes each listed
 * port through doesSocketExist, or on a Windows agent adds a port-less entry plus
 * AgentDiscoveryHelper results. The probe reads the timeOut field set by startTest, so startTest
 * must run first, and it waits in growing steps timed against the dateInfo clock.
 */
package com.eg;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class WindowsDiscovery
{
	String hostName;
	String serverType;
	String hostIp;
	int portNos[];
	String output[];
	HelperThread ph;
	int timeOut;
	EgDateInfo dateInfo = new EgDateInfo();

	
	public static void main(String[] args)
	{
		String output[] = new WindowsDiscovery().startTest("-timeout 2000 -server Atg_server -hostIp 203.0.113.127 -hostName 203.0.113.127 -port 80");

		for(int i=0;i<output.length;i++)
			System.out.println(output[i]);
	}

	/**
	 * Any misnamed or misplaced flag prints a message and returns null; the order is -timeout,
	 * -server, -hostIp, -hostName, -port, then optionally -fromAgentDiscovery, -isPortBased,
	 * -isNonPortBased, -isDependencyBased. Running out of tokens makes nextToken throw
	 * NoSuchElementException, and a non-numeric timeout or port makes parseInt throw.
	 */
	public String[] startTest(String args)
	{
		// Flags count as set only when exactly equal to "true"; these defaults apply when the
		// optional flags are absent.
		String fromAgentDiscovery="false";
		String isPortBased="false";
		String isNonPortBased="false";
		String isDependencyBased="false";
		
		StringTokenizer st = new StringTokenizer(args, " ");
		// Counted before any token is consumed, so this is the total used to decide whether the
		// optional flags are read.
		int argCount= st.countTokens();
		if((st.nextToken()).equals("-timeout"))
		{
			timeOut=Integer.parseInt(st.nextToken());

			if((st.nextToken()).equals("-server"))
			{
				serverType = new String(st.nextToken());
			}
			else
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			
			String property = new String(st.nextToken());
			if(property.equals("-hostIp"))
				hostIp  = new String(st.nextToken());
			else
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			property = new String(st.nextToken());

			// The output lines use this local, not the hostName field.
			String hostName;
			if(property.equals("-hostName"))
				hostName  = new String(st.nextToken());
			else
			{
				System.out.println("please pass the proper argument");
				return null;
			}
			property = new String(st.nextToken());
			if(property.equals("-port"))
			{
				String portNo = st.nextToken();
				// A port of NULL, in any case, returns at once with a header lacking the isPassive
				// column.
				if(portNo.equalsIgnoreCase("NULL"))
				{
					output = new String[1];
					output[0] = "Format:name=serverType,hostIp,hostName,portNo";
					return output;
				}
				// Colon-separated ports, e.g. "80:443", give portNos {80, 443}; a single value
				// gives a one-element array.
				if(portNo.indexOf(":") != -1)
				{
					StringTokenizer portTokenizer=new StringTokenizer(portNo, ":");
					int portCount=portTokenizer.countTokens();
					portNos=new int[portCount];
					for(int i=0;i<portCount;i++)
						portNos[i] = Integer.parseInt(portTokenizer.nextToken().trim());
				}
				else
				{
					portNos =new int[1];
					portNos[0] = Integer.parseInt(portNo.trim());
				}
				

				// The required pairs use ten tokens, so this block needs more than twelve; a full
				// optional set makes eighteen, and all four pairs must then follow in order.
				if(st.hasMoreTokens() && argCount> 12)
				{
                    property = new String(st.nextToken());
                    if(property.equals("-fromAgentDiscovery"))
                        fromAgentDiscovery  = new String(st.nextToken());
                    else
                    {
                        System.out.println("please pass the proper argument");
                        return null;
                    }
                    
                    property=new String(st.nextToken()); 
                    if(property.equals("-isPortBased"))
                        isPortBased=new String(st.nextToken()); 
                    else
                    {
                        System.out.println("please pass the proper argument");
                        return null;
                    }
                    
                    property=new String(st.nextToken()); 
                    if(property.equals("-isNonPortBased"))
                        isNonPortBased=new String(st.nextToken()); 
                    else
                    {
                        System.out.println("please pass the proper argument");
                        return null;
                    }
                    
                    property=new String(st.nextToken()); 
                    if(property.equals("-isDependencyBased"))
                        isDependencyBased=new String(st.nextToken()); 
                    else
                    {
                        System.out.println("please pass the proper argument");
                        return null;
                    }
				}

				ArrayList outputList = new ArrayList();
				outputList.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
	            

                // With agent discovery no port is probed: a Windows host gets one entry whose port
                // is NULL, and both helper calls also require isWindows.
                if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true"))
                {
                    if(isPortBased != null && isPortBased.equals("true"))
                    {	
                        boolean isWindows=false;
                        String osName = System.getProperty("os.name");
                        if(osName != null && osName.toLowerCase().indexOf("win") >= 0)
                        {
                        	isWindows = true;
                        	outputList.add(serverType + ":" + hostName + ":" + "NULL" + "=" + serverType + "," + hostIp + "," + hostName + "," + "NULL" + ","  +"no" );
                        }
                        	
                        
                        if(isNonPortBased != null && isNonPortBased.equals("true") && isWindows == true)
                        {
                            ArrayList ret = (new AgentDiscoveryHelper()).componentDiscover(serverType,hostName,hostIp);
                            if(ret != null && ret.size() >0 )
                            {
                                for(int i=0;i<ret.size();i++)
                                {
                                    String key = (String)ret.get(i);
                                    // Keys already in the list are skipped, so a key returned by
                                    // both helpers appears once.
                                    if(!outputList.contains(key))
                                        outputList.add(key);
                                }
                            }
                        }
                        if(isDependencyBased != null && isDependencyBased.equals("true") && isWindows == true)
                        {
                            ArrayList ret = (new AgentDiscoveryHelper()).discoverDependentComponents(serverType,hostName,hostIp);
                            if(ret != null && ret.size() >0 )
                            {
                                for(int i=0;i<ret.size();i++)
                                {
                                    String key = (String)ret.get(i);
                                    if(!outputList.contains(key))
                                        outputList.add(key);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Each open port adds the same NULL-port line, so two open ports give two
                    // identical lines.
                    for(int i=0;i<portNos.length;i++){
                        if(this.doesSocketExist(hostIp, portNos[i]))
                        {
                        	outputList.add(serverType + ":" + hostName + ":" + "NULL" + "=" + serverType + "," + hostIp + "," + hostName + "," + "NULL" + ","  +"no" );
                        }
                    }
                }

				String retArray[] = new String[outputList.size()];
				for(int i=0;i< outputList.size();i++)
				{
					retArray[i]=(String)outputList.get(i);
				}
				return retArray;
			}
			else
			{
				System.out.println("please pass the proper argument");
				return null;
			}
		}
		else{
			System.out.println("please pass the proper argument");
			return null;
		}
		
	}

	// Polls the helper thread with doubling wait intervals until it finishes or the timeout elapses
	public boolean doesSocketExist(String host, int port)
	{
        ph = new HelperThread(host, port, timeOut);
        // With timeOut 2000, waits of 5, 10, 20 … 640 ms total 1275; the next step, 1280, is cut
        // to the remaining 725, after which the total reaches 2000 and false is returned.
        long spen = 5;
        long tspen = 0;
        while(true)
        {  
        	suspendForPeriod(spen);
            if(ph.done)
                return ph.status;
            tspen += spen;
            // Reaching the timeout interrupts the helper and reports the port as closed.
            if(tspen >= timeOut)
            {
                ph.interrupt();
                Thread.currentThread();
			    Thread.yield();
			    ph = null;
			    return false;
            }
            spen *= 2L;
            if(timeOut - tspen < spen)
                spen = timeOut - tspen;
            if(spen > 0L)
                continue;
            ph.interrupt();
            Thread.currentThread();
		    Thread.yield();
		    ph = null;
		    return false;
        }    
	}


    private void suspendForPeriod(long timeMiliSec)
    {
        // Sleeps again for the remainder until the dateInfo clock reaches endTime, so an early
        // wake or a swallowed interrupt cannot shorten the pause.
        long endTime = dateInfo.egetUTCDate() + timeMiliSec;
        for(long suspen = timeMiliSec; suspen > 0L; suspen = endTime - dateInfo.egetUTCDate())
            try
            {
                Thread.sleep(suspen);
            }
            catch(Exception e) {}
    }
}
