/*
 * Builds a list of discovered servers for the agent. startTest parses a fixed-order flag string.
 * Only when the -fromAgentDiscovery value is "true" and getServiceStatus finds the vmms service
 * running does it run a PowerShell cluster-node script, or a guest-info script when no cluster
 * nodes come back, to map addresses to a server type. Each mapped address becomes a "name=..."
 * line after the Format header, and the same lines are reconciled with the HyperVDiscovery section
 * of the script-based servers ini file: new ones are added and stale ones are moved to
 * Removed_Servers in the auto-delete file. The service answer is cached in static fields for ten
 * minutes and shared by all instances.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class HyperVDiscovery
{

	String hostName;

    String serverType;

    String hostIp;

    /**
     * Ports parsed by startTest from the -port value; a colon-separated value such as "80:443"
     * gives {80, 443}.
     */
    int[] portNos;

    String [] output;

    /**
     * Helper for the probe in progress in doesSocketExist; set to null once that probe gives up.
     */
    HelperThread helperThread;

    /**
     * Milliseconds from the -timeout flag; it is the total polling budget in doesSocketExist and
     * is also passed to each helper.
     */
    int timeOut;
    
    // cached result of the last service status check
    public static long lastruntime = -1;
    /**
     * Static, so the cached vmms answer and its timestamp are shared by every instance;
     * lastruntime of -1 forces the first call to run the query.
     */
    public static boolean prev_flag = false;
    
    /**
     * Default cluster-node script; startTest switches to hyperVCommand1 when the signed-script
     * setting is on.
     */
    public static String hyperVCommand = EgInstallInfo.getInstallDir() + "/lib/ClusterNodeDiscovery.ps1";

	// For Powershell signed scripts
	public static String hyperVCommand1 = EgInstallInfo.getInstallDir() + "/bin/PSSignedScripts/lib/ClusterNodeDiscovery.ps1";
	/**
	 * Copied from AgentDiscoveryHelper on each discovery run, just before the script path is
	 * chosen.
	 */
	public static boolean isPSSignedScriptEnabled = false;

    public static void main (String [] args)
    {
      HyperVDiscovery obj = new HyperVDiscovery();
      // These ten tokens carry no -fromAgentDiscovery pair, so the returned array holds only the
      // Format header.
      String[] output = obj.startTest("-timeout 2000 -server Atg_server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port 80");
      for ( int i=0;i<output.length;i++)
      {
    	  System.out.println("" + output[i]);
      }          									
    }
    
    /**
     * Flags must come in this order, each followed by its value: -timeout, -server, -hostIp,
     * -hostName, -port. Any flag out of place prints a message and returns null, and a missing
     * token throws from the tokenizer.
     */
    public String [] startTest (String args)
    {
    	
    	String fromAgentDiscovery = "false";
      	String isPortBased = "false";
      	String isNonPortBased = "false";
      	String isDependencyBased = "false";
      	String portNosStr = null;    
    	int cnt = 1;
    	
    	StringTokenizer st = new StringTokenizer(args, " ");
		// Counted before any token is consumed: the five required pairs make 10 tokens, so the
		// optional block below is read only when more than 12 tokens are present, i.e. with all
		// four extra pairs (18 tokens).
		int count = st.countTokens();
		String timeout = new String(st.nextToken());    	    	
	    if (timeout.equals("-timeout")) 
	    {
	    	timeOut = Integer.parseInt(st.nextToken());	    	
	    }
	    else
	    {	
	    	System.out.println("please pass the proper argument");
	    	return null;
	    }
	    if (new String(st.nextToken()).equals("-server")) 
		{
	    	serverType = new String(st.nextToken());	    	
		}
		else
		{	
			System.out.println("please pass the proper argument");
			return null;
		}	
	    if (new String(st.nextToken()).equals("-hostIp")) 
		{
	    	hostIp = new String(st.nextToken());	    	
		}
		else
		{	
			System.out.println("please pass the proper argument");
			return null;
		}
	   
	    if (new String(st.nextToken()).equals("-hostName")) 
		{
	    	// the host name value is not used here
	    	st.nextToken();	    	
		}
		else
		{	
			System.out.println("please pass the proper argument");
			return null;
		}		

	    if (new String(st.nextToken()).equals("-port")) 
		{
	    	portNosStr = st.nextToken();	    	
		}
		else
		{	
			System.out.println("please pass the proper argument");
			return null;
		}
	    
	    // A port value of NULL, in any case, returns at once with only the header and skips agent
	    // discovery.
	    if (portNosStr.equalsIgnoreCase("NULL"))
        {
            output = new String[1];
            output[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";              
            return output;
        }
        else if (portNosStr.indexOf(":") != -1)
        {
            // For example "80:443" gives portNos {80, 443}; a non-numeric piece throws
            // NumberFormatException out of startTest.
            StringTokenizer portSt = new StringTokenizer(portNosStr,":");
            int len = portSt.countTokens();			
            portNos = new int[len];
            for(int i = 0; i < portNos.length; i++)
            {
                portNos[i] = Integer.parseInt(portSt.nextToken().trim());
            }
        }
        else
        {
            portNos = new int[1];
            portNos[0] = Integer.parseInt(portNosStr.trim());
        }

	    // The four optional pairs must appear in exactly this order, or the method returns null.
	    if (st.hasMoreTokens() && count > 12) 
		{
	    	if (!(new String(st.nextToken()).equals("-fromAgentDiscovery"))) 
			{
				System.out.println("please pass the proper argument");
				return null;
			}
	    	fromAgentDiscovery = new String(st.nextToken());	    	
	    	if (!(new String(st.nextToken()).equals("-isPortBased"))) 
			{
				System.out.println("please pass the proper argument");
				return null;
			}
	    	isPortBased = new String(st.nextToken());
	    	if (!(new String(st.nextToken()).equals("-isNonPortBased"))) 
			{
				System.out.println("please pass the proper argument");
				return null;
			}
	    	isNonPortBased = new String(st.nextToken());
	    	if (!(new String(st.nextToken()).equals("-isDependencyBased"))) 
			{
				System.out.println("please pass the proper argument");
				return null;
			}
	    	isDependencyBased = new String(st.nextToken());
		}
  
    	ArrayList outputList = new ArrayList();
    	// The header always comes first; discovered entries are appended after it.
    	outputList.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
		boolean status = true;

    	if(fromAgentDiscovery != null)
		{
			   if(fromAgentDiscovery.equals("true"))
			   {
				   // Discovery runs only when the caller passed true and vmms is reported running;
				   // otherwise only the header is returned.
				   status = getServiceStatus();
				   if(status)
				   {					
					   EgUtilities eu_obj = EgUtilities.createInstance();;
					   ArrayList outputList1 = null;
							   
							   Hashtable ht = new Hashtable();
							   Hashtable node_type_ht = new Hashtable();
							   Hashtable vmtype_ht = new Hashtable();
							   //check for ps signed script
								String psfile = "";
								
							   // Picks the signed copy of the cluster script when the agent-wide
							   // setting is on.
							   isPSSignedScriptEnabled = AgentDiscoveryHelper.isPSSignedScriptEnabled;
							   if(isPSSignedScriptEnabled)
							   {								  
								  psfile = hyperVCommand1;							  
							   }
							   else
							   {
								  psfile = hyperVCommand;
							   }
							   
							   outputList1 = eu_obj.getExecOutputLinesForPSCommand(psfile);
							   
								ArrayList clusternodeslist = null;
								// Element 0 of the exec result is taken as the output lines. A
								// result with fewer than two elements leaves clusternodeslist
								// null, which sends control to the guest-info branch.
								if(outputList1 != null && outputList1.size() >= 2)	
								{	          
										clusternodeslist = (ArrayList)outputList1.get(0);
								}
								
								if(clusternodeslist != null && clusternodeslist.size() > 0)
								{
									for (int i = 0; i < clusternodeslist.size(); i++) 
									{	
										String nodenamestr = ((String)clusternodeslist.get(i)).trim();
										if(nodenamestr.startsWith("NodeName:"))
										{
								  			if(nodenamestr.indexOf(":") > 0)
								  			{
												StringTokenizer st1 = new StringTokenizer(nodenamestr,":");
												if(st1.countTokens() == 3)
									  			{
													st1.nextToken();
													String key = st1.nextToken().trim();
										  			String value = st1.nextToken().trim();		
										  			ht.put(key,value);	
									  			}
											}							  					  					  			  					  
									  	}
								  
									  	// A NodeType line is read as "NodeType:key=value", so
									  	// "NodeType:N1=true" stores N1 -> true.
									  	if(nodenamestr.startsWith("NodeType:"))
									  	{
											String key = nodenamestr.substring(nodenamestr.indexOf(":") + 1, nodenamestr.indexOf("=")).trim();
											String value = nodenamestr.substring( nodenamestr.indexOf("=") + 1).trim();
											node_type_ht.put(key,value);
									  	}	
								  	}
					
									Iterator iter = ht.keySet().iterator();
									String key = "";
									String value = "";
									while (iter.hasNext()) 
									{ 
										key = (String)iter.next(); 
										value = (String)ht.get(key);
										if(value != null && value.length() > 0)
										{
											if(node_type_ht.containsKey(key))
											{
											  vmtype_ht.put(value,node_type_ht.get(key));
											}
										}								  
									}
							  
								}
								else
								{									
									 // Reached when the cluster script gave no node lines; the
									 // local host is then classified from its guests' OS names.
									 String psVmdetailscmd = "cscript.exe " +  EgInstallInfo.getInstallDir() + "/lib/eg_HypervGuestInfo.vbs";
									 ArrayList vmOutputList = EgUtilities.createInstance().getExecOutputLines(psVmdetailscmd);
									 ArrayList vmdetailsList = new ArrayList();
									 // Unlike the cluster branch, this requires exactly two
									 // elements in the exec result.
									 if(vmOutputList != null && vmOutputList.size() == 2)	
									 {	          
										 vmdetailsList = (ArrayList)vmOutputList.get(0);
									 }
									 String vmtype = "false";
									 if(vmdetailsList != null && vmdetailsList.size() > 0)
									 {
										for (int i1 = 0; i1 < vmdetailsList.size(); i1++) 
										{
											String vmdetails = ((String)vmdetailsList.get(i1)).trim();
											if(vmdetails.startsWith("VmDetails:")) 
											{
												// A VmDetails line is used only when it splits on
												// '#' into exactly five parts.
												StringTokenizer st2 = new StringTokenizer(vmdetails,"#");
												if(st2.countTokens() == 5) 
												{
													// skip the first three fields; the fourth is the guest OS
													st2.nextToken();
													st2.nextToken();
													st2.nextToken();
													String os_value = st2.nextToken();
													if(os_value != null && os_value.length() > 0) 
													{
														String os_name = os_value.toLowerCase();
														// Each year or "server" match must start after
														// position 0, while "linux" counts anywhere.
														// "windows server 2019" matches and sets true;
														// "windows 10" does not. The first match ends the
														// scan.
														if (os_name.indexOf("2008") > 0 || os_name.indexOf("2012") > 0
																|| os_name.indexOf("2016") > 0
																|| os_name.indexOf("2019") > 0
																|| os_name.indexOf("linux") >= 0
																|| os_name.indexOf("server") > 0)
														{
															vmtype="true";
															break;
														}														
													}														
												}											
											}
										}
									}
										// The host itself is always recorded under hostIp with
										// "true" or "false", so this branch adds exactly one
										// entry.
										vmtype_ht.put(hostIp, vmtype);
									
								}
					
								if(vmtype_ht != null & vmtype_ht.size() > 0)
								{
										String subName = "HyperVDiscovery";
										// Entries already written by earlier runs sit under the
										// HyperVDiscovery subject of this file.
										String scriptBasedServerFilePath = EgInstallInfo.getInstallDir() + "/agent/logs/eg_ScriptBaseDiscoveredServers.ini";
										IniFile inifile = new IniFile(scriptBasedServerFilePath);
										String[] existingValues = inifile.getLinesUnderSubject(subName);
										ArrayList list = null;
										// Copied into an ArrayList because Arrays.asList is
										// fixed-size and matched entries are removed from it
										// below.
										if(existingValues != null && existingValues.length > 0)
										{
											List arrList = Arrays.asList(existingValues);
											list = new ArrayList(arrList);
									    }
														
										Vector keys = new Vector();
										Vector values = new Vector();
										Vector keys2 = new Vector();
										Vector values2 = new Vector();
										Iterator key = vmtype_ht.keySet().iterator();
										while (key.hasNext())
										{
											String inikey = (String) key.next();
											String vmtype = (String) vmtype_ht.get(inikey);
											
											String servertype = "";
											// A type of "true" maps to Hyperv_server; anything
											// else maps to HyperV_VDI_server.
											if(vmtype.equalsIgnoreCase("true"))
											{
												servertype = "Hyperv_server";
											}
											else
											{
												servertype = "HyperV_VDI_server";
											}
											String configStr = servertype + ":" + inikey + ":NULL=" + servertype + "," + inikey + "," + inikey + ",NULL,no";
											outputList.add(configStr);
											if (list != null && list.size() > 0)																	
											{
												Iterator it = list.iterator();
												boolean entry_exists = false;
												// Existing lines equal to the new entry, ignoring
												// case, are removed, so whatever stays in list after
												// the outer loop was not rediscovered this run.
												while (it.hasNext())
												{
													if (configStr.equalsIgnoreCase((String)it.next()))
													{
														entry_exists = true;
														it.remove();
													}
												}
												if (!entry_exists)
												{
													if (configStr != null && configStr.indexOf("=") > 0)
													{
														StringTokenizer key_val_st = new StringTokenizer(configStr, "=");
														String configKey = "";
														String configVal = "";
														while (key_val_st.countTokens() == 2)
														{
															configKey = key_val_st.nextToken();
															configVal = key_val_st.nextToken();
														}
														keys.add(configKey);
														values.add(configVal);		
													}
												}	
											}
											else
											{															
												// With no existing lines, every discovered entry is
												// split the same way and queued for writing.
												if (configStr != null && configStr.indexOf("=") > 0)
												{
													StringTokenizer key_val_st = new StringTokenizer(configStr, "=");
													String configKey = "";
													String configVal = "";
													while (key_val_st.countTokens() == 2)
													{
														configKey = key_val_st.nextToken();
														configVal = key_val_st.nextToken();
													}
													keys.add(configKey);
													values.add(configVal);		
												}											
											}																									
										}	//while loop ends for ht
										
										//check for entries remaining in the list
										if (list != null && list.size() > 0)																	
										{
											// Leftover existing lines are stale; they are split
											// the same way and queued for removal.
											for(int i = 0 ; i < list.size() ; i++)
											{
												String str21 = (String) list.get(i);
												StringTokenizer key_val_st = new StringTokenizer(str21, "=");
												String configKey = "";
												String configVal = "";
												while (key_val_st.countTokens() == 2)
												{
													configKey = key_val_st.nextToken();
													configVal = key_val_st.nextToken();
												}
												keys2.add(configKey);
												values2.add(configVal);
											}										
										}
										
										IniFile ini1 = new IniFile(scriptBasedServerFilePath,true);
										IniFile ini2 = new IniFile(EgInstallInfo.getInstallDir() + "/agent/logs/eg_agentAutoDelete.ini",true);
										
										// New entries are written under HyperVDiscovery only when
										// at least one was queued.
										if(keys != null && keys.size() > 0 && values != null && values.size() > 0)
										{
											ini1.setValues(subName,keys,values,false);
											ini1.saveFile();
										}
										
										// Stale entries are deleted from the discovered-servers
										// file and recorded under Removed_Servers in the
										// auto-delete file; each file is saved after its change.
										if(keys2 != null && keys2.size() > 0 && values2 != null && values2.size() > 0)
										{
											ini1.deleteValues(subName,keys2);
											ini1.saveFile();
											ini2.setValues("Removed_Servers",keys2,values2,false);
											ini2.saveFile();
										}
										inifile = null;
										ini1= null;
										ini2= null;
								}				  
				   }
				}
		}
				// Copies the collected lines, header first, into the output field that is
				// returned.
				output = new String[outputList.size()];
				for (int i=0; i<outputList.size(); i++)
				{
					output[i] = (String) outputList.get(i);
				}
				return output;
    }
    /**
     * Polls the helper made for ip and port, returning its status once it reports done. If the
     * slept time reaches timeOut first, the helper is interrupted and false is returned. Sleeps
     * grow 5, 10, then at most 15 ms, trimmed to the time left: with timeOut 20 it sleeps 5, 10
     * and 5 ms and then gives up.
     */
    public boolean doesSocketExist (String ip, int port)
    {
   	  helperThread = new HelperThread(ip, port, timeOut);
   	  long t = 5;
   	  long current = 0;
   	  while (true)
   	  {
   		suspendForPeriod(t);
   		if (helperThread.done)
   		   return helperThread.status;
   		current = current + t;
   		if (current >= timeOut)
   		{
   		   helperThread.interrupt();
   		   Thread.currentThread().yield();
   		   helperThread = null;
   		   return false;
   		}
   		t = t * 2;
   		if (t > 15)
   		   t = 15;
   		if ((timeOut-current) < t)
   		   t = (timeOut-current);
   		if (t <= 0)
   		   break;
   	  }
   	  helperThread.interrupt();
   	  Thread.currentThread().yield();
   	  helperThread = null;
   	  return false;
     }
     /**
      * Interruption or any other exception during the sleep is swallowed, so a poll step may end
      * early.
      */
     private void suspendForPeriod (long ms)
     {
  	   try 
  	   {
  		   Thread.sleep(ms);
  	   }
  	   catch (Exception e)
  	   {
  	   }
     }
     public void setSocketTimeout(int i)
     {
    	 this.timeOut = i;
     }
     public int getSocketTimeout()
     {
    	 return this.timeOut;
     }
     
     // Checks whether the vmms service is running; the result is cached for ten minutes
     public boolean getServiceStatus()
     {
         boolean flag = false;
         EgUtilities eu = null;
         String os = System.getProperty("os.name").toLowerCase();
  		 // Off Windows it returns false at once, without touching the cache.
  		 if(! (os != null && (os.indexOf("win") >= 0 || os.startsWith("microsoft") || os.startsWith("win"))) )
  		 {
  			 return flag;
  		 }
  		 
         long currenttime = System.currentTimeMillis();
         // Runs the query only on the first call or more than 600000 ms (ten minutes) after the
         // last one; otherwise the stored answer is reused.
         if ((lastruntime < 0) || ((currenttime - lastruntime) > (1000*60*10)) ){
         	eu = EgUtilities.createInstance();
         	String command = "sc query vmms";
     		ArrayList <ArrayList>clusternodeslist = null;
     		clusternodeslist = eu.getExecOutputLines(command);
     		ArrayList res = null;
     		String str = "";
     		if(clusternodeslist != null && clusternodeslist.size() >= 2)	
     		{	  
     			res = clusternodeslist.get(0);
     			for(int i=0;i<res.size();i++)
     			{
     				str = (String)res.get(i);
     				// The state is read from the line two below the SERVICE_NAME line, and the
     				// flag is true only if that line contains RUNNING.
     				if(str.trim().equalsIgnoreCase("SERVICE_NAME: vmms"))
     				{
     					str = (String)res.get(i+2);
     					if(str.trim().indexOf("RUNNING") >= 0)
     					{
     						flag = true;	
     						break;
     					}
     				}
     			}							  							
     		}
     		// The timestamp is updated even when the command gave no usable output, so a false
     		// answer is also kept for ten minutes.
     		lastruntime = currenttime;
     		prev_flag = flag;
         }else{
         	flag = prev_flag;
         }
         
     	return flag;
     }
     
     /**
      * On Windows, runs nfping against ipStr with -t 100 and collects an address from each output
      * line starting with "Reply". Off Windows, or with no output, the list is empty; null is
      * returned only for a null ipStr.
      */
     public ArrayList getValidIpForGuest(String ipStr, boolean is_main_call){
       	if(ipStr == null){
       		return null;
       	}
       	
       	 ArrayList ipList = new ArrayList();
       	 
       	 String installDir = EgInstallInfo.getInstallDir();
       	 String os = System.getProperty("os.name").toLowerCase();
       	if(os.startsWith("win") || os.startsWith("microsoft") || os.indexOf("win") > 0)
       	{
       		String cmd = installDir + "\\bin\\nfping.exe " + ipStr + " -t 100";
       		ArrayList cmdOutputList = null;
       		cmdOutputList = getMeasures(cmd);
       		if(cmdOutputList != null && cmdOutputList.size() > 0)
       		{
       			int size = cmdOutputList.size();       		
	       		for(int i=0;i<size;i++) {
		  			String line = (String) cmdOutputList.get(i);
		  			if (line != null && line.startsWith("Reply")) {
			  			StringTokenizer st = new StringTokenizer(line);
			  			int token_cnt = st.countTokens();
			  			if (token_cnt >= 3) {
				  			// the address is the third token
				  			st.nextToken();
				  			st.nextToken();
				  			String ip_addr = st.nextToken().trim();
				  			//if ip_addr has ':' at the end, remove it
				  			if (ip_addr != null) {
				  				if (ip_addr.endsWith(":")) {
				  					ip_addr = ip_addr.substring(0, ip_addr.length()-1);
				  				}
					  			
					  			ipList.add(ip_addr);
				  			}
				  		}
		  			}
	            }
       		}
       	}
       	ArrayList ipList_distinct = null;
       	// Passing through a HashSet drops duplicate addresses but does not keep reply order.
       	ipList_distinct = new ArrayList(new HashSet(ipList));
       	return ipList_distinct;
       }
     
     /**
      * Returns element 0 of the exec result as the output lines, or prints a message and returns
      * null when the result has fewer than two elements or no lines.
      */
     public ArrayList getMeasures ( String cmdToexecute  )
     {	
   		ArrayList alOutarrlist = EgUtilities.createInstance().getExecOutputLines(cmdToexecute);
   		ArrayList measurelist = null;
   		
   		if( alOutarrlist == null || alOutarrlist.size() < 2 )
   		{		  
   			  System.out.println( "EsxGuestsMonitor  " + cmdToexecute + "command failed to execute");
   			  return null;
   		}				
   		measurelist = (ArrayList)alOutarrlist.get(0);
   		
   		
   		if(measurelist == null || measurelist.size() <= 0  ) 
   		{
   			System.out.println("In EsxGuestsMonitor the command  " + cmdToexecute +  " is not in expected format");
   			return null;
   		}
   		
   		return measurelist;
     }

}
