/*
 * Builds a discovery list for a Citrix host from a flag string. startTest parses timeout, server,
 * host and port fields. When the optional -fromAgentDiscovery flag is true and the OS name looks
 * like Windows, it asks the local service manager through getServiceType which of two server types
 * is running. AgentDiscoveryHelper results are then merged in without duplicates when their flags
 * are true. startTest sets the timeOut and portNos fields, and doesSocketExist reads timeOut.
 * doesSocketExist polls a HelperThread with doubling sleeps through suspendForPeriod. Without a
 * prior startTest, timeOut is 0 and the first 5-unit sleep already ends the wait with false.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CitrixDiscovery
{
	  String hostName;
	  String serverType;
	  String hostIp;
	  /**
	   * Filled by startTest from the -port value. Entries only ever use element 0.
	   */
	  int[] portNos;
	  String[] output;
	  /**
	   * Helper of the current doesSocketExist call; set back to null when the wait runs out.
	   */
	  HelperThread ph;
	  int 		  timeOut;
	  /**
	   * Clock read by suspendForPeriod to fix and recheck its end time.
	   */
	  EgDateInfo dateInfo = new EgDateInfo();
	  private int IMAport = 2512;

	  public static void main( final String[] args )  
	  {
          CitrixDiscovery _tn = new CitrixDiscovery(); 

		  // With no trailing flags this call returns only the format header, which is what gets
		  // printed.
		  String res[] = _tn.startTest("-timeout 2000 -server Atg_server -hostIp 192.168.10.28 -hostName mf -port 1494");
		  for(int i=0; i<res.length;i++)
		  {
		    System.out.println(res[i]);
		  }
	  }


	  /**
	   * The required part is -timeout, -server, -hostIp, -hostName and -port, each with a value,
	   * 10 tokens in all. Any flag out of place prints "please pass the proper argument" and
	   * returns null.
	   */
	  public String[] startTest(String argsIn)
	  {
		  String res[] = null;
		  // This local shadows the field, so startTest never sets the field hostName.
		  String hostName;
		  String fromAgentDiscovery = "false";
		  String isPortBased = "false";
		  String isNonPortBased = "false";
		  String isDependencyBased = "false";
		  int count = 1;
		  String _osName = System.getProperty("os.name").toLowerCase();
		  StringTokenizer t = new StringTokenizer(argsIn, " ");
		  int tokCnt = t.countTokens();
		  if (new String(t.nextToken()).equals("-timeout")) 
          {
	           // A non-numeric timeout makes Integer.parseInt throw NumberFormatException.
	           timeOut = Integer.parseInt(t.nextToken());
		  }
	      else 
		  {
	          System.out.println("please pass the proper argument");
		      return null;
		  }
	      
		  if (new String(t.nextToken()).equals("-server")) 
          {
		      serverType = new String(t.nextToken());
		  }
		  else {
	          System.out.println("please pass the proper argument");
		      return null;
		  }
	      
	      if (new String(t.nextToken()).equals("-hostIp")) 
          {
		      hostIp = new String(t.nextToken());
		  }
		  else {
	          System.out.println("please pass the proper argument");
		      return null;
		  }
	      
	      if (new String(t.nextToken()).equals("-hostName")) 
          {
		      hostName = new String(t.nextToken());
		  }
		  else {
	          System.out.println("please pass the proper argument");
		      return null;
		  }
	      if (new String(t.nextToken()).equals("-port")) 
          {
		      String portNo = t.nextToken();
	    	  // NULL in any letter case returns at once with a one-line header. That header lacks
	    	  // the isPassive column used in the list built later.
	    	  if(portNo.equalsIgnoreCase("NULL"))
	    	   {
			       output = new String[1];
			       output[0] = "Format:name=serverType,hostIp,hostName,portNo";
			       return output;
		       }
	    	  else if(portNo.indexOf(":") != -1)
	    	  {
	    		  // 1494:2598 parses to {1494, 2598}. A non-numeric piece throws
	    		  // NumberFormatException.
	    		  StringTokenizer st = new StringTokenizer(portNo, ":");
	    		  int count1 = st.countTokens();
	    		  portNos = new int[count1];
	    		  int k = 0;
	    		  String strPort ;
	    		  while(k < count1)
	    		  {
	    			  strPort = st.nextToken().trim();
	    			  portNos[k] = Integer.parseInt(strPort);
	    			  k++;
	    		  }
	    	  }
	    	  else
	    	  {
			      portNos = new int[1];
			      portNos[0] = Integer.parseInt(portNo.trim());
	    	  }
			  
		  }
	      else {
	          System.out.println("please pass the proper argument");
		      return null;
		  }	
		  
	     // Optional flags must follow in the order -fromAgentDiscovery, -isPortBased,
	     // -isNonPortBased, -isDependencyBased, each with a value, for 18 tokens. The test needs
	     // more than 12 tokens, so 11 or 12 tokens skip this block.
	     if(t.hasMoreTokens() && tokCnt > 12) 
	     {
		    String val1 = new String(t.nextToken());
	    	if (val1.equals("-fromAgentDiscovery")) {
	    	    fromAgentDiscovery = new String(t.nextToken());
	    		 String val2 = new String(t.nextToken());
	    		if(val2.equals("-isPortBased")) {
	    			isPortBased = new String(t.nextToken());
	    			String val3 = new String(t.nextToken());
	    			if(val3.equals("-isNonPortBased")) {
	    				isNonPortBased = new String(t.nextToken());
	    				String val4 = new String(t.nextToken());
	    				if(val4.equals("-isDependencyBased")) {
	    					isDependencyBased = new String(t.nextToken());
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
		 
	     // Both paths leave this at 0, so entries always carry the first port given.
	     int indexOfCommand = 0;
	     if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true")) {
	    	 indexOfCommand = 0;
	     }
		 ArrayList temp = new ArrayList();
		 temp.add(0,"Format:name=serverType,hostIp,hostName,portNo,isPassive");
		 int fileCount = 0;
		 int fileCountForServicePorts = 0;
		 int fileCountForFile = 0;
		 // Unless -fromAgentDiscovery is true, the list keeps only the header and startTest
		 // returns a one-element array.
		 if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true")) {
		    	// Matches any OS name containing win or starting with microsoft. Elsewhere no
		    	// service is checked, and the list stays at the header.
		    	if(_osName != null && _osName.startsWith("win") || _osName.startsWith("microsoft") || (_osName.indexOf("win")>=0)) {
			          String serviceName = "BrokerAgent";
			          // serverType is set before the check and reset to Citrix_server in the
			          // fallback. After the call it names the last type tried, even when neither
			          // service runs.
			          serverType = "Citrix_XcXenApp_server";
			          boolean isFoundService = getServiceType(serviceName);
			          if(isFoundService) {
			        	  serverType = "Citrix_XcXenApp_server";
			        	  // For host name mf and port 1494 this adds
			        	  // Citrix_XcXenApp_server:mf:1494=Citrix_XcXenApp_server,<hostIp>,mf,1494,no.
			        	  temp.add(serverType+":"+hostName+":"+portNos[indexOfCommand]+"="+serverType+","+hostIp+","+hostName+","+portNos[indexOfCommand]+","+"no");
			          } else {
			        	  serviceName = "IMAAdvanceSrv";
			        	  serverType = "Citrix_server";
			        	  isFoundService = getServiceType(serviceName);
			        	  if(isFoundService) {
			        		  temp.add(serverType+":"+hostName+":"+portNos[indexOfCommand]+"="+serverType+","+hostIp+","+hostName+","+portNos[indexOfCommand]+","+"no");
			        	  } 
			          }
		    	} 
			    System.out.println("[CitrixDiscovery] temp= "+temp);
			    // A size above 1 means a service entry was added. Helper lookups run only after
			    // the host has been identified this way.
			    if(temp != null && temp.size() > 1)
			    {
			    	System.out.println("[CitrixDiscovery] inside if "); 
			    	if(isNonPortBased != null && isNonPortBased.equals("true"))
				    {
					    AgentDiscoveryHelper _adh = new AgentDiscoveryHelper();
					 	ArrayList nonPortBased = _adh.componentDiscover(serverType,hostName,hostIp);
					 	
					 	if(nonPortBased != null && nonPortBased.size() > 0)
					 	{
					 		for(int k=0 ; k < nonPortBased.size() ; k++)
						 	{
						         String componentData = (String)nonPortBased.get(k);
							     // ArrayList.contains compares with equals, so a string already in
							     // the list is not added a second time.
							     if(!temp.contains(componentData))
								 {
								     temp.add(componentData);
								 }
							}
					 	}
				    }

				    if(isDependencyBased != null && isDependencyBased.equals("true"))
				    {
					   if(temp.size() > 1) {
						    AgentDiscoveryHelper _adh = new AgentDiscoveryHelper();
						    ArrayList dependancyComps = _adh.discoverDependentComponents(serverType,hostName,hostIp);
						
						    if(dependancyComps != null && dependancyComps.size() > 0)
						 	{
						 		for(int k=0 ; k < dependancyComps.size() ; k++)
							 	{
							         String componentData = (String)dependancyComps.get(k);
								     if(!temp.contains(componentData))
									 {
									     temp.add(componentData);
									 }
								}
						 	}
					   }
				    }
			    }
		    }
		    res = new String[temp.size()];
		    for(int m = 0 ; m < temp.size() ; m++) {
		    	res[m] =(String)temp.get(m);
		    }
		    return res;
		}

	   /**
	    * Sleeps 5, 10, 20, 40 and so on, checking the helper's done flag after each sleep. It
	    * returns the helper's status once done, or false once total sleep reaches timeOut. With
	    * timeOut 100 the sleeps are 5, 10, 20, 40 and then 25, which brings the total to 100 and
	    * the result to false.
	    */
	   public boolean doesSocketExist( String host, int port )
	   {
		  ph = new HelperThread( host , port , timeOut );

		  boolean retVal = false;
		  long sleptTime = 0;
		  long sleepWindow = 5;
		
		  do {
			// try 5, 10, 20, 40, ... until timeout
		
			suspendForPeriod( sleepWindow );
		
			if ( ph.done == true )
			{
			  return ph.status;
			}
		
			sleptTime += sleepWindow;
		
			if ( sleptTime >= timeOut )
			{
			  ph.interrupt();
			  Thread.currentThread().yield();
			  ph = null;
			  return false;
			}
		
			sleepWindow *= 2;
		
			// Cutting the last window to the time left makes the total sleep land exactly on
			// timeOut instead of overshooting it.
			if ( (timeOut - sleptTime ) < sleepWindow  )
			{
			  sleepWindow = timeOut - sleptTime;
			}

		  } while ( sleepWindow > 0 );

		  ph.interrupt();
		  Thread.currentThread().yield();
		  ph = null;

		  return ( retVal );
	   }

	   /**
	    * The end time is fixed once from egetUTCDate. After each sleep the remaining time is
	    * recomputed, so an early wake or a swallowed InterruptedException only resumes sleeping
	    * for what is left.
	    */
	   private void suspendForPeriod( final long period)
	   {
	     long endTime;
		 long sleepTime = period;

		 endTime    = dateInfo.egetUTCDate() + period;

		 while ( sleepTime > 0 ) {

		   try { Thread.sleep(sleepTime);
	       } catch ( Exception e) {  }

		   sleepTime = endTime - dateInfo.egetUTCDate();
		 }
	   }
	   
	   /**
	    * Returns true only when a word of the first output entry contains RUNNING after its first
	    * character. A trimmed word that is exactly RUNNING has index 0 and does not count. Fewer
	    * than two entries in the output means false.
	    */
	   public boolean getServiceType(String serviceName) {
	  		// sc query and find are Windows commands, so this check is only meaningful on Windows,
	  		// which the caller's OS test reflects.
	  		String cmd = "sc query"+" \""+ serviceName +"\""+" "+"| find"+" \"RUNNING\"";
	  		ArrayList res = EgUtilities.createInstance().getExecOutputLines(cmd);
	  		boolean isFoundService = false;
	  		if(res == null || res.size() < 2){
	  			 return isFoundService;
	  		}
	  		// Each entry of res is itself a list of words, and only the first entry is searched.
	  		ArrayList line = (ArrayList)res.get(0);
	  		String word = "";
	  		for (int j = 0; j < line.size(); j++) {
	  			word =( (String) line.get(j)).trim();
	  			if(word.indexOf("RUNNING")>0){
	  				isFoundService = true;
	  				break;
	  			}
	  		}
	  		  return isFoundService;	
	  	}  
}
