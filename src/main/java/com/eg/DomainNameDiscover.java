/*
 * Finds the local machine's DNS domain and lists the addresses of that domain that accept
 * connections on a given port. getDomainName derives the domain from the local canonical name,
 * getIPAddressesByDomainName resolves it, and getValidIP keeps each address for which checkPort
 * sees its HelperThread report success within one second.
 */
package com.eg;

import java.net.InetAddress;
import java.util.ArrayList;

public class DomainNameDiscover{

	  public ArrayList getDomainName(String portNo){
		ArrayList servers = null;
		//getting the host name
		String host="";
		String fqhostName="";
		String hostAddress="";
	    int c =0;
		try{
		  host = InetAddress.getLocalHost().getHostName();
		  InetAddress hst	= InetAddress.getLocalHost();
		  hostAddress=hst.getHostAddress();
		  fqhostName = hst.getCanonicalHostName();
        }
		catch(Exception e){
		  e.printStackTrace();
        }
		// If the local lookup threw, all three strings stay empty. An empty beheadIp makes
		// startsWith true below, so no domain is derived and null is returned.
		String hostAddr=hostAddress.trim();
    	int remIp = hostAddr.indexOf(".");
    	// If the local address has no '.', as with an IPv6 address or a failed lookup that
    	// left it empty, the whole address is used.
    	String beheadIp=remIp>=0 ? hostAddr.substring(0,remIp) : hostAddr;  	
    	boolean is_eq = false;
    	// A canonical name that is just the address, begins with the first part of the address, or
    	// equals the short name carries no domain.
    	if(fqhostName.equals(hostAddr) || fqhostName.startsWith(beheadIp) || fqhostName.equalsIgnoreCase(host) ){
    		is_eq = true;
    	}
		
		
    	int hlen=host.length();
    	host="";
    	// Example: short name web1 (hlen 4) and canonical name web1.example.com give substring(5),
    	// which is example.com.
    	if(!is_eq){
    		// the domain part follows the short host name in the canonical name
    		if(hlen>0 && fqhostName!=null && !fqhostName.equals("") && fqhostName.length()>hlen+1) 	
    			host = fqhostName.substring(hlen+1);
    		if(host!=null && !host.equals("")){
    			ArrayList ipAddresses	=	getIPAddressesByDomainName(host);
    			if(ipAddresses!=null && ipAddresses.size()>0)
    			servers=	getValidIP(ipAddresses,portNo);							    			
    		}
    	}
    	
    	// Null when no domain or no addresses were found; an empty list when addresses exist but
    	// none pass the port check.
    	return servers;
    }
	  
	public ArrayList getIPAddressesByDomainName(String domainName)
    {
		ArrayList ips	=	new ArrayList();
		try
        {
            InetAddress[] addresses = InetAddress.getAllByName(domainName);
            for (int i=0; i<addresses.length;i++)
            {
            			ips.add(addresses[i].getHostAddress());
            }
        }
        catch(Exception e)
        {
            System.err.println("Error in " + "getIPAddressesByDomainName" + ": " + e.getMessage());
        }
		// A failed lookup is logged and yields an empty list.
		return ips;
    }

	public ArrayList getValidIP(ArrayList ipList,String portNo){
		ArrayList validList	=	new ArrayList();
		String ip = null;
		if(ipList !=null && ipList.size()>0){
			for(int i=0;i<ipList.size();i++){
				ip	=	(String)ipList.get(i);
				if(checkPort(ip,portNo)){
					validList.add(ip); 
				}
			}
			
		}
		return validList;
	}

/**
 * Polls the helper every 5 ms and counts the requested sleep, not elapsed time. Once 1000 ms are
 * counted, after 200 polls, the helper is interrupted and false is returned.
 */
public boolean checkPort(String ip,String portNo){
	
	boolean status = true;
	int portTimeOut=1000;
	
	HelperThread helperThread = new HelperThread(ip,portNo,portTimeOut);
	
	long t=0;
	// first sleep for 5 millis
	long sleepTime = 5;
	while (true){
		suspendForPeriod(sleepTime);
		if (helperThread.done){
			status = helperThread.status;
			return status;
		} else{
			t = t + sleepTime;
			if (t >= portTimeOut){
				helperThread.interrupt();
				helperThread.currentThread().yield();
				helperThread=null;
				return false;
	        }
		}
	        if ((portTimeOut - t) < sleepTime)
	        {
	                sleepTime = portTimeOut - t;
	        }
	            if (sleepTime <=0)
	            {
	                break;
	            }
	}
	helperThread.interrupt();
	helperThread.currentThread().yield();
	helperThread=null;
	return false;
}
	
	public void suspendForPeriod(long time)
	{
		// Sleeps until the deadline even when woken early: asked for 5 ms and woken after 3, it
		// sleeps the remaining 2. Zero or less returns at once.
		long thisTime = System.currentTimeMillis() + time; 
        while (time >0)
        {
                try
                {
                	Thread.sleep(time);
                }
                catch (Exception ex) { }
                time = thisTime - System.currentTimeMillis();
        }
	}
		
	public static void main(String args[]) {
		
		DomainNameDiscover d = new DomainNameDiscover();
	}
	
	
	
		}
