/*
 * Discovers monitored components for a host from an argument string in fixed order. startTest
 * parses the options into fields. When agent discovery is requested, it loads a
 * component-to-Windows-service mapping from the agent's eg_agentTests.ini into static fields,
 * reloading only when the file's modification time has advanced. It then checks with
 * getServiceType whether the mapped services run and may append components from
 * AgentDiscoveryHelper. doesSocketExist separately polls a HelperThread with growing waits bounded
 * by timeOut. The static cache is shared by every instance in the JVM.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ServiceBaseDiscovery 
{
	String hostName, serverType,hostIp;
	int[] portNos;
	/**
	 * Total milliseconds doesSocketExist waits; startTest sets it from -timeout, so it is 0 until
	 * startTest has run.
	 */
	int timeOut;
	String [] output;
	/**
	 * Most recent probe thread; doesSocketExist replaces it on each call and clears it on timeout.
	 */
	HelperThread ph;
	EgDateInfo dateInfo	=	new EgDateInfo();
	private int IMAport = 2512;
	
	public static long lastruntime =-1;
	/**
	 * Modification time of eg_agentTests.ini at the last load that found mapping entries; -1 until
	 * then.
	 */
	public static long lastmodifiedtime =-1;
	/**
	 * Maps a trimmed component name to a three-element list: the service names, the port string,
	 * and a Boolean that is true when all services must be running.
	 */
	public static Hashtable component_Servicemapping = new Hashtable();
	public static ArrayList prev_list = new ArrayList();

	/**
	 * The sample arguments carry no optional flags, so argCount is 10 and only the format header
	 * is printed.
	 */
	public static void main(String s[])
	{
			String [] output;
			ServiceBaseDiscovery dbjb	=	new ServiceBaseDiscovery();
			String args	=	"-timeout 2000 -server Atg_server -hostIp 192.168.10.28 -hostName mf -port 1494";
			output	=	dbjb.startTest(args);
			if(output != null){
				for(int i = 0; i< output.length; i++)
				{
					System.out.println(output[i]);
				}
			}
	}

	/**
	 ** Sets values of timeOut, serverType, hostIp, portNos and returns the discovered components.
	 **/

	public String [] startTest(String argument) 
	{
		// host name is kept local to this call; the field is not updated
		String hostName = null;
		String fromAgentDiscovery = "false";
		String isPortBased = "false";
		String isNonPortBased = "false";
		String isDependencyBased = "false";
		int index=1;
		StringTokenizer st = new StringTokenizer(argument, " ");
		int argCount= st.countTokens();
		// Options must come in exactly this order, each followed by its value; a wrong flag prints
		// a message and returns null.
		String t = st.nextToken();
		if(t.equals("-timeout"))
			timeOut = Integer.parseInt(st.nextToken());
		else
		{
			System.out.println("please pass the proper argument");
			return null;
		}
		t = st.nextToken();
		if(t.equals("-server"))
			serverType = new String(st.nextToken());
		else
		{
			System.out.println("please pass the proper argument");
			return null;
		}
		t = new String(st.nextToken());
		if(t.equals("-hostIp"))
			hostIp = new String(st.nextToken());
		else
		{
			System.out.println("please pass the proper argument");
			return null;
		}
		t = new String(st.nextToken());
		if(t.equals("-hostName"))
			hostName = new String(st.nextToken());
		else
		{
			System.out.println("please pass the proper argument");
			return null;
		}
		t = new String(st.nextToken());
		if(t.equals("-port"))
		{
			String tmpPort = st.nextToken();
			// A port of "NULL" returns only a header, without the trailing isPassive field used
			// below.
			if(tmpPort.equalsIgnoreCase("NULL"))
			{
				output	=	new String[1];
				output[0]	=	"Format:name=serverType,hostIp,hostName,portNo";
				return output;
			}
			// Colon-separated ports fill portNos in order, so "80:443" gives {80, 443}; a single
			// port goes into slot index-1, which is 0.
			if(tmpPort.indexOf(":") !=-1)
			{
				StringTokenizer tmpToken = new StringTokenizer(tmpPort, ":");
				int tmpCount = tmpToken.countTokens();
				portNos = new int[tmpCount];
				for(int i = 0; i<tmpCount; i++)
					portNos[i]= Integer.parseInt((tmpToken.nextToken()).trim());	
				
			}
			else
			{
				portNos = new int[1];
				portNos[index-1]	=	Integer.parseInt(tmpPort.trim());
			}
			// The five required pairs make 10 tokens and the optional block adds four more pairs
			// for 18; the block is read only when more than 12 tokens were given.
			if(st.hasMoreTokens() && argCount >12)
			{
				t = new String(st.nextToken());
				if(t.equals("-fromAgentDiscovery"))
					fromAgentDiscovery = new String(st.nextToken());
				else
				{
					System.out.println("please pass the proper argument");
					return null;
				}
				t = new String(st.nextToken());
				if(t.equals("-isPortBased"))
					isPortBased = new String(st.nextToken());
				else
				{
					System.out.println("please pass the proper argument");
					return null;
				}
				t = new String(st.nextToken());
				if(t.equals("-isNonPortBased"))
					isNonPortBased = new String(st.nextToken());
				else
				{
					System.out.println("please pass the proper argument");
					return null;
				}
				t = new String(st.nextToken());
				if(t.equals("-isDependencyBased"))
					isDependencyBased = new String(st.nextToken());
				else
				{
					System.out.println("please pass the proper argument");
					return null;
				}

			}
			
		}
		else
		{
			System.out.println("please pass the proper argument");
			return null;
		}
		ArrayList outputList	=	new ArrayList();
		// The header is always first, so a size above 1 later means at least one component was
		// found.
		outputList.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
		int outputCount	=	0;
		int count = 0;
		int serConCount = 0;
		if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true"))
		{
			File serGetFile =new File(EgInstallInfo.getInstallDir()+"/agent/config/eg_agentTests.ini");
			long lastruntime2 = serGetFile.lastModified();
			// Reloads only when the file is newer than the cached load; the cache is cleared
			// before refilling, so removed entries disappear.
			if((lastruntime2-lastmodifiedtime) > 0)
			{
				String[] variableList = null;
				IniFile configFile=new IniFile(EgInstallInfo.getInstallDir()+"/agent/config/eg_agentTests.ini");
				variableList = configFile.getVariables("COMPONENTS_WINDOWS_SERVICE_MAPPING");
				component_Servicemapping.clear();

				if ((variableList != null) && (variableList.length > 0))
				{
					for (int i=0;i<variableList.length;i++)
					{
						ArrayList tmpValue = new ArrayList();
						String componentName = variableList[i];
						String componentService = configFile.getValue("COMPONENTS_WINDOWS_SERVICE_MAPPING",componentName);
						if(componentService != null && componentService.length() > 0){
							Object[] value = null;
							// Each value must contain "-port": the text before it is the service
							// list and the text after it is the port. "svcA:svcB -port 80" means
							// both services must run; "svcA,svcB -port 80" means either one is
							// enough.
							String serList= componentService.substring(0,componentService.indexOf("-port")).trim();
							String portVal= componentService.substring(componentService.indexOf("-port")+5).trim();
							boolean isAllser =false;
							ArrayList serVal =new ArrayList();
							if(serList.indexOf(":") >=0)
							{
								isAllser = true;
								StringTokenizer strToken = new StringTokenizer(serList,":");
								while(strToken.hasMoreTokens())
									serVal.add(strToken.nextToken());
								
							}
							else if(serList.indexOf(",") >=0)
							{
								StringTokenizer strToken = new StringTokenizer(serList,",");
								while(strToken.hasMoreTokens())
									serVal.add(strToken.nextToken());
								
							}
							else
								serVal.add(serList);
							tmpValue.add(serVal);
							tmpValue.add(new String(portVal));
							tmpValue.add(new Boolean(isAllser));
							component_Servicemapping.put(componentName.trim(),tmpValue);
						}
					}
					// Advanced only when the section had entries, so an empty section is read
					// again on every call.
					lastmodifiedtime = lastruntime2;
				}
			}
			if(component_Servicemapping != null && component_Servicemapping.size() > 0)
			{
				// Looked up by the exact serverType, while entries are stored under trimmed names.
				ArrayList tempValue = (ArrayList)component_Servicemapping.get(serverType);
				if(tempValue != null && tempValue.size() == 3)
				{
					ArrayList serList = (ArrayList)tempValue.get(0);
					String port = (String)tempValue.get(1);
					boolean isAllser = ((Boolean)(tempValue.get(2))).booleanValue();
					boolean serBoolval = false;
					if(isAllser)
					{
						serBoolval = true;
						for(int i=0;i<serList.size();i++)
						{
							// All-mode stops at the first service that is not running and then
							// adds nothing.
							if(!getServiceType(((String)serList.get(i)).trim()))
							{
								serBoolval = false;
								break;
							}
						} 
						if(serBoolval)
						{
							// With serverType "X", hostIp "ip", hostName "h" and port "80", the
							// line is "X:h:80=X,ip,h,80,no".
							outputList.add(serverType+":"+hostName+":"+port+"="+serverType+","+hostIp+","+hostName+","+port+",no");
						}
					}
					else
					{
						for(int i=0;i<serList.size();i++)
						{
							// Any-mode adds the component as soon as one listed service is
							// running.
							if(getServiceType(((String)serList.get(i)).trim()))
							{
								serBoolval = true;
								break;
							}
						} 
						if(serBoolval)
						{
							outputList.add(serverType+":"+hostName+":"+port+"="+serverType+","+hostIp+","+hostName+","+port+",no");
						}
					}
				}
			}
		}
		if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true"))
		{
			// Helper discovery runs only when the mapping check has already found this component.
			if(outputList.size() > 1)
			{
				if(isNonPortBased != null && isNonPortBased.equals("true"))
				{
					AgentDiscoveryHelper discoverhelper = new AgentDiscoveryHelper();
					ArrayList tempList    =    discoverhelper.componentDiscover(serverType,hostName,hostIp);
					if((tempList != null) && tempList.size() > 0)
					{
						for(int i = 0; i< tempList.size(); i++)
						{
					   		String soname = (String)tempList.get(i);
							// Entries already in the list are not added again.
							if(!outputList.contains(soname))
							{
								outputList.add(soname);
							}
						}
					}
				}
				if(isDependencyBased != null && isDependencyBased.equals("true"))
				{
					if(outputList.size() >1)
					{
						AgentDiscoveryHelper discoverhelper = new AgentDiscoveryHelper();
						ArrayList tempList    =    discoverhelper.discoverDependentComponents(serverType,hostName,hostIp);
						if((tempList != null) && tempList.size() > 0)
						{
							for(int i = 0; i< tempList.size(); i++)
							{
						   		String soname = (String)tempList.get(i);
								if(!outputList.contains(soname))
								{
									outputList.add(soname);
								}
							}
						}
					}
				}
			}
		}
		String [] outputStr	=	new String[outputList.size()];
		for(int i=0; i<outputList.size(); i++)
		{
			outputStr[i] = (String)outputList.get(i);
		}
		return outputStr;	
	}

	public boolean doesSocketExist(String hostName, int port) 
	{
		long lastTime, timeInterval;
		// Polls instead of blocking: waits 5, 10, 20 ms and so on, each capped to the time left.
		// With timeOut 100 it waits 5, 10, 20, 40, then 25 to reach 100, and returns false unless
		// the probe finished at one of those checks.
		ph = new HelperThread(hostName, port, timeOut);
		lastTime = 0;
		timeInterval = 5;
		while(true) 
		{
			suspendForPeriod(timeInterval);
			// Returns the probe's status as soon as it reports done.
			if(ph.done)
				return ph.status;
			lastTime += timeInterval;
			if(lastTime >= timeOut) 
			{
				// On timeout the probe is interrupted and dropped, and the result is false.
				ph.interrupt();
				Thread.currentThread().yield();
				ph = null;
				return false;
			}
			timeInterval *= 2;
			if((timeOut - lastTime) < timeInterval)
				timeInterval = timeOut - lastTime;
			if(timeInterval <= 0) 
			{
				ph.interrupt();
				Thread.currentThread().yield();
				ph = null;
				return false;
			}
		}
	}
	
	private void suspendForPeriod(long period) 
	{
		long gt;
		// Sets a deadline on the same clock that is read after each sleep, so an early wake-up,
		// such as an interrupt, sleeps again for the remainder.
		gt = dateInfo.egetUTCDate() + period;
		while(period > 0) 
		{
			try 
			{
				Thread.sleep(period);
			}
			catch(Exception exp) 
			{
			}
		period = gt - dateInfo.egetUTCDate();
		}
	}

	/*
	* Checks whether the given service is running on a Windows host.
	* serviceName - name of ther service to be checked
	* @return  boolean 
	*
	*/
	public  boolean getServiceType(String serviceName) 
	{
		boolean serviceFound	=	false;
		// An os.name without "win" returns false at once, because the check depends on the Windows
		// sc command.
		String osName	=	System.getProperty("os.name");
		osName	=	osName.toLowerCase();
		String servicePattern	=	"RUNNING";
		if(osName != null && osName.indexOf("win") < 0 && (!osName.startsWith("microsoft")) && (!osName.startsWith("win")) )
		{ 
			return serviceFound;
		}
		// Pipes sc query output through find so only lines containing RUNNING remain; the service
		// name is quoted so it may contain spaces.
		String execString	=	"sc query \""+serviceName+"\" | find \"RUNNING\""; 
		EgUtilities utilities=EgUtilities.createInstance();
		ArrayList outputArray	=	utilities.getExecOutputLines(execString);

		// Fewer than two result entries counts as not running; element 0 is taken as the list of
		// output lines.
		if(outputArray == null || outputArray.size() < 2)
		{
			return serviceFound;
		}		
		ArrayList inputArrayList = (ArrayList)outputArray.get(0);
		String wholeInput="";
		// Reports true when any trimmed line contains RUNNING.
		for(int i=0;i<inputArrayList.size();i++)
		{
			String tmpString = ((String)inputArrayList.get(i)).trim();
			if(tmpString.indexOf(servicePattern) >=0)
			{
				serviceFound =true;
				break;
			}
		}
		return serviceFound;
	}
}
