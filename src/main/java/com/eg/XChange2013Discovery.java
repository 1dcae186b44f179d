/*
 * Parses the same flag string as the other discovery classes and returns a header followed by
 * component keys from AgentDiscoveryHelper. Ports are parsed into portNos, but no port is probed.
 * Keys are added only when -fromAgentDiscovery is "true" and getServiceType finds a running
 * service on a Windows host. Which helper calls run then depends on -isNonPortBased and
 * -isDependencyBased, and keys already in the list are skipped.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class XChange2013Discovery
{
	String hostName;
	String serverType;
	String hostIp;
	int portNos[];
	String output[];
	HelperThread ph;
	int timeOut;
	
	public static void main(String[] args)
	{
		String output[] = new XChange2013Discovery().startTest("-timeout 2000 -server XChange_server -hostIp 192.168.10.20 -hostName 192.168.10.20 -port 691");

		for(int i=0;i<output.length;i++)
			System.out.println(output[i]);
	}
	
	public String[] startTest(String args)
	{
		String fromAgentDiscovery="false";
		String isPortBased="false";
		String isNonPortBased="false";
		String isDependencyBased="false";
		// Replaced at once by the full token count, which decides below whether the optional flag
		// pairs are read.
		int argCount =1;
		StringTokenizer st = new StringTokenizer(args, " ");
		argCount= st.countTokens();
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
				// A NULL port, in any case, returns only a header without the isPassive column.
				if(portNo.equalsIgnoreCase("NULL"))
				{
					output = new String[1];
					output[0] = "Format:name=serverType,hostIp,hostName,portNo";
					return output;
				}
				// Colon-separated ports, e.g. "691:443", become one int each; parseInt throws on a
				// non-numeric part.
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
				

				// The five required pairs use ten tokens, so the optional pairs are read only when
				// more than twelve tokens were given; the numbered messages 6 to 9 tell which
				// optional flag was misnamed.
				if(st.hasMoreTokens() && argCount> 12)
				{
				    property = new String(st.nextToken());
				    if(property.equals("-fromAgentDiscovery"))
				        fromAgentDiscovery  = new String(st.nextToken());
				    else
				    {
				        System.out.println("please pass the proper argument 6");
				        return null;
				    }
				    
				    property=new String(st.nextToken()); 
				    if(property.equals("-isPortBased"))
				        isPortBased=new String(st.nextToken()); 
				    else
				    {
				        System.out.println("please pass the proper argument 7");
				        return null;
				    }
				    
				    property=new String(st.nextToken()); 
				    if(property.equals("-isNonPortBased"))
				        isNonPortBased=new String(st.nextToken()); 
				    else
				    {
				        System.out.println("please pass the proper argument 8");
				        return null;
				    }
				    
				    property=new String(st.nextToken()); 
				    if(property.equals("-isDependencyBased"))
				        isDependencyBased=new String(st.nextToken()); 
				    else
				    {
				        System.out.println("please pass the proper argument 9");
				        return null;
				    }
				}



				ArrayList outputList = new ArrayList();
				outputList.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
	            
				// && stops at the first false operand, so the service command runs only when
				// fromAgentDiscovery is "true"; isPortBased is not consulted here.
				if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true") && getServiceType())
                {
                        if(isNonPortBased != null && isNonPortBased.equals("true"))
                        {
                            ArrayList ret = (new AgentDiscoveryHelper()).componentDiscover(serverType,hostName,hostIp);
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
                        // Runs independently of the non-port branch, and its keys are checked
                        // against everything already added.
                        if(isDependencyBased != null && isDependencyBased.equals("true"))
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
                
				// The header is always element 0, so an array of length one means nothing was
				// found.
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

	// Checks on Windows whether the Exchange services are running
	public boolean getServiceType()
	{
		boolean isWinOS=true;
		boolean isRunning=false;
		String osName = System.getProperty("os.name");
        osName = osName.toLowerCase();
		String cmd="";
		// Any os.name containing "win", or starting with "microsoft", counts as Windows; other
		// systems return false without running a command.
		if(osName == null||(
			osName.indexOf("win")<0 && 
			!osName.startsWith("microsoft") && 
			!osName.startsWith("win")))
		{
			isWinOS = false;
		}
		if(!isWinOS)
		{
                return isRunning;
		}
		// The Windows & runs both queries one after the other, and each find keeps only lines
		// containing RUNNING.
		cmd = "sc query \"MSExchangeFastSearch\" | find \"RUNNING\" & " + "sc query \"MSExchangeServiceHost\" | find \"RUNNING\"" ;	

		String outputString ="";
    	ArrayList retList=EgUtilities.createInstance().getExecOutputLines(cmd);	
		// Fewer than two result elements means not running; otherwise only element 0, a list of
		// lines, is searched, and any trimmed line containing RUNNING gives true.
		if(retList== null || retList.size()<2)
 			return isRunning;   
        ArrayList strList=(ArrayList)retList.get(0);
		
		for(int i=0;i<strList.size();i++)
		{
			String tempString=(String)strList.get(i);
			tempString =  tempString.trim();
			if(tempString.indexOf("RUNNING")>=0)
			{
				isRunning= true;
				break;
			}
		}
		return isRunning;
	}
}
