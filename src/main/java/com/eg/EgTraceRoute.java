package com.eg;

import com.zenrero.util.EgUtilities;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 *  This is a traceRoute implementation in Java 
 *  It runs the traceroute command and returns the results in a 
 *  java hashtable of hop number (String) key and String element
 *  In case of any error, return null.
 */


public class EgTraceRoute{
    private String traceRouteCmd = "traceroute";
    public String[] lhs;
    public String[] rhs;
    private String errorMsg;
    /**
     * Both flags are static, so the "which traceroute" probe runs once per JVM. A missing
     * traceroute then disables every later call on any instance.
     */
    private static boolean isFirstTime = true;
    private static boolean isTraceRouteExists = true;

 	public EgTraceRoute() {
    }

    /**
     * <pre>
     * This method executes the "traceroute" command and 
     * returns the results in a java hashtable.
     * if the results cannot be parsed into a hashtable, then null is returned.
     * The parameters are as follows:
     * 		destination = the computer to run traceroute to
     *   	maxHops = maximum number of hops to limit the search to
     * 		waitMs = the wait time passed to the -w option
     * 		numberOfQueries = number of probes per hop, used only when greater than 0
     * 		displayType = H-(hostname),I-(IP address),HI-(hostname and IP address)
     * 		skipPartial = keep the whole hop line instead of the first entry
     */
	 
    public Hashtable runTrace(String destination, int maxHops, int waitMs, int numberOfQueries,String displayType,boolean skipPartial){
        ArrayList tResults = null;
        ArrayList whichOutput = null; 
        Hashtable tempTraceRoute = null;
        EgUtilities util = EgUtilities.createInstance();
        String osName = null;
        
        if (isFirstTime) {
	        //check whether the traceroute command exists in this OS 
	        osName = System.getProperties().getProperty("os.name");
	        // The probe runs only on Linux. Elsewhere traceroute is assumed to exist.
	        if (osName!=null && osName.toLowerCase().indexOf("linux") >= 0){
		        whichOutput = util.getExecOutputLines("which traceroute");
		        if (whichOutput != null && whichOutput.size() >= 2) {
			        ArrayList whichStdOut = (ArrayList)whichOutput.get(0);
			        ArrayList whichStdErr = (ArrayList)whichOutput.get(1);
			        if (whichStdErr != null && whichStdErr.size() > 0){
				        int len = whichStdErr.size();
				        for(int i=0;i<len;i++){
					        String line = (String)whichStdErr.get(i);
					        if (line != null && line.trim().length() != 0){
						        // Only a "no traceroute" message on stderr marks the command
						        // missing. An empty result is taken to mean it is present.
						        if (line.trim().indexOf("no traceroute") > -1){
							        isTraceRouteExists = false;
							        break;
						        }
					        }
				        }
			        }
		        }
	        }
	   	 	isFirstTime = false;
        }        
        
        if (isTraceRouteExists==false){
	        System.out.println("[EgTraceRoute] traceroute command is not installed for "+destination);
	        return null;
        }
        
        if ((checkForNo_val(destination))||(checkForNo_val(displayType))) {
		    return null;
		}
        // The destination goes into a shell command line, so only host or address characters are
        // allowed, and a leading "-" is rejected so it cannot be read as an option.
        if (!isHostOrAddress(destination.trim())) {
		    return null;
		}
        String cmd = traceRouteCmd + " -m " + maxHops + " -w " +
		                            waitMs; 
		if(numberOfQueries >0)
			cmd +=" -q "+numberOfQueries;
		
		if(displayType.equals("I"))
			cmd +=" -n ";
		
		cmd +=" "+destination;
		
		long sleepTime = 4;
		try{
			// The process time limit is hops times wait. Example: 30 hops at 5 gives 150, in
			// whatever unit getExecOutputLines expects.
			sleepTime = maxHops*waitMs;
		}catch (Exception e) {
			// no-op
		}

		tResults = util.getExecOutputLines(cmd,sleepTime,"traceroute");
		if (tResults != null && tResults.size() >= 2) {
			ArrayList stdOut = (ArrayList)tResults.get(0);
		    if (stdOut != null && stdOut.size() >0) {			    

		    	try{
				ArrayList tempTrace = new ArrayList();
				for (int j = 0; j < stdOut.size(); j++) {
					String result = (String) stdOut.get(j);
					result = result.trim();
				    //For all failure cases, treat the 
				    //ICMP response as a failure
					if(checkOutput(result)) continue;
                    StringTokenizer  st = new StringTokenizer(result);
                    if(st.countTokens() < 1) continue;
                    String str_int = st.nextToken();
                    try{
                       // Only lines whose first token is a number are kept, which drops the
                       // "traceroute to ..." header.
                       Integer.parseInt(str_int);
                    } catch(Exception e){
                       continue;
                    }
                    tempTrace.add(result);
				}
				
				tempTraceRoute = new Hashtable();
				String oldName="";
				String oldIp="";
				String time3="";				
				String ip;
				// Keys are the 1-based position among the kept lines. A line is skipped unless it
				// starts with that position, so once the numbering falls out of step, the later
				// hops may be dropped.
				for(int i = 1; i <= tempTrace.size(); i++){
					String str = (String) tempTrace.get(i - 1);					
					str = str.trim();
					String hubName = Integer.toString(i);
					String hubValue;
					// The "(address)" part is removed for hostname-only display. This assumes a
					// space before "(" and a ")" after it.
					if(displayType.equals("H") && (str.indexOf("(")!=-1))
						str = str.substring(0,str.indexOf("(")-1) + str.substring(str.indexOf(")")+1);					
					if(!str.startsWith(hubName)){
						continue;
					}
					
					if(skipPartial==true){						
						hubValue = str.substring(hubName.length());						
						tempTraceRoute.put(hubName,hubValue.trim());
					}else{						
						StringTokenizer stNew = new StringTokenizer(str," ");						
						stNew.nextToken();
						ip = stNew.nextToken();						
						hubValue = ip;
						hubValue = hubValue.trim();						
						// A "*" means no reply, so no second token is read. Otherwise the token
						// after the host name, the bracketed address, is appended.
						if((displayType.equals("HI"))&&(!ip.equals("*"))){
							ip = stNew.nextToken();	
							hubValue = hubValue+" "+ip.trim();
						}
						tempTraceRoute.put(hubName,hubValue);
					}
				}
		    	} catch(Exception e){
		    		e.printStackTrace();
		    		return null;
		    	}
			} else {
			    return null;
			}
		} else {
			return null;
		}
                
        


        return tempTraceRoute;
    }
    
    /**
     * <pre>
     * This method executes the "tracert" command and 
     * returns the results in a java hashtable.
     * if the results cannot be parsed into a hashtable, then null is returned.
     * The parameters are as follows:
     * 		destination = the computer to run traceroute to
     *   	maxHops = maximum number of hops to limit the search to
     * 		waitMs = the maximum number of milliseconds to wait for before timing out
     */
    public Hashtable runTraceForWin(String destination, int maxHops, int waitMs){
    	ArrayList tResults = null;  
        Hashtable tempTraceRoute = null;
        String cmd = "";
        String hub;
        EgUtilities util = EgUtilities.createInstance();
        
        if (checkForNo_val(destination)) {
		    return null;
		}
        if (!isHostOrAddress(destination.trim())) {
		    return null;
		}
        
        // -d stops name lookup, so each hop shows only its numeric address.
        cmd = "cmd.exe /c tracert -d -h "+maxHops+" -w "+waitMs;
        
        String tempCmd = cmd + " "+destination;
        
        tResults = util.getExecOutputLines(tempCmd);
        
        if (tResults != null && tResults.size() >= 2) {
			ArrayList stdOut = (ArrayList)tResults.get(0);
			
		    if (stdOut != null && stdOut.size() > 0) {			    
		    	try{		    	
		   				
					ArrayList tempTrace = new ArrayList();								
					for (int j = 0; j < stdOut.size(); j++) {
						String result = (String) stdOut.get(j);
						tempTrace.add(result.trim());				     
					}				
					tempTraceRoute = new Hashtable();										
					for(int i = 1; i <= tempTrace.size(); i++){
						String line = (String) tempTrace.get(i - 1);
						line = line.trim();
						if((line.length() == 0)||(line.startsWith("Tracing route")))
							continue;
						StringTokenizer strTk = new StringTokenizer(line," ");
						if(strTk.countTokens()<=1)
							continue;
						String hubValue;
						String hubName = strTk.nextToken();
						// the first token with four dot-separated parts is the hop's IP address
						while(strTk.hasMoreTokens()){														
							hub = strTk.nextToken().trim();								
							StringTokenizer stNew = new StringTokenizer(hub,".");						
							if(stNew==null)
								continue;
							// Only dotted IPv4 addresses match. IPv6 hops are never recorded.
							if(stNew.countTokens() == 4) {
								hubValue = hub;
								tempTraceRoute.put(hubName,hubValue);
								break;
							}						
						}//while
					}//for   
		    	} catch(Exception e){
		    		e.printStackTrace();
		    		return null;
		    	}
			} else {
			    return null;
			}
		} else {
			return null;
		}
                
        
        return tempTraceRoute;
    }//EOF
		
    /*
     * A destination is a host name or an IPv4/IPv6 address
     */
    private boolean isHostOrAddress(String host) {
        // A leading "-" would be taken by traceroute as an option, so it is refused before the
        // character check.
        if (host.startsWith("-")) {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == ':' || c == '_')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for null, empty or blank text.
     */
    private boolean checkForNo_val(String tocheck) {
        if (tocheck == null || tocheck.trim().equals("")) {
            return true;
        }
        else
            return false;
    }
    
    /*
     * For all failure cases, treat the ICMP response as a failure
     */
    private boolean checkOutput(String str){
    		boolean errMsg=false;
    		if (str.indexOf("!H")>0){
    			errMsg = true;
    		} else if (str.indexOf("!N")>0){
                errMsg = true;
            } else if (str.indexOf("!P")>0){
                errMsg = true;
            } else if (str.indexOf("!S")>0){                                                                            
                errMsg = true;
            } else if (str.indexOf("!F")>0){                                                                    
                errMsg = true;
            } else if (str.indexOf("!X")>0){                                          
                errMsg = true;        
            }             
            return errMsg;
    }//EOF
    
	static public void main(String args[]){        
		Hashtable t = new EgTraceRoute().runTraceForWin("203.0.113.1",25,3000); 
		System.out.println(t);
		if (t != null) {
			System.out.println(t.size());
			// Starts at 1 and stops before size, so the last hop is not printed and keys missing
			// from the table show as null.
			for(int i=1;i<t.size();i++)
				System.out.println("MAIN "+t.get(Integer.toString(i))+"  >"+Integer.toString(i));
		}
	}//EOF        
}
