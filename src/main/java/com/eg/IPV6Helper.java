/*
 * Formats and resolves IPv4 and IPv6 addresses. Syntax checks decide whether a string is an IPv6
 * literal, so that it can be wrapped in brackets for URLs. Two lookups, hostname to address and
 * IPv6 address to DNS name via a PTR query, keep their results in static tables for an hour, with
 * each pair of tables guarded by its own lock string.
 */
package com.eg;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.xbill.DNS.DClass;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

public class IPV6Helper 
{
	/**
	 * Holds, per address, the time of the last successful reverse lookup and its result; both
	 * tables are read and written together under sync.
	 */
	public static Hashtable IpV6HostDnsCacheTime = new Hashtable();
	public static Hashtable IpV6HostDnsName = new Hashtable();
	public static String sync = "ipv6";
	
	/**
	 * The same pairing for forward lookups, keyed by hostname and guarded by sync1.
	 */
	public static Hashtable HostIpv4AddressCacheTime = new Hashtable();
	public static Hashtable HostIpv4Address = new Hashtable();
	public static String sync1 = "ipv4";
	
	public static String getValidIPAddress(String ipAddress){
		if(validateIPV6(ipAddress) == true){
			ipAddress = new StringBuffer().append("[").append(ipAddress).append("]").toString();
		}
		return ipAddress ;
	}
	
	public static boolean validateIPV6(String ipAddress) {
		  	int unitLength=4;
			boolean isV6 = false;
			try {
	            // A colon must appear after the first character; a string with no colon, or one
	            // that starts with a colon, is not treated as IPv6.
	            if(ipAddress.indexOf(":")>0){
				// StringTokenizer drops empty groups, so fe80::1 is checked as the two groups fe80
				// and 1; more than eight groups fails.
				StringTokenizer strToke=new StringTokenizer(ipAddress, ":");
				int colonTokens = strToke.countTokens();
				String token;
				if(colonTokens >8)
				  return isV6;
				for(int i=0;i<colonTokens;i++){
					token=strToke.nextToken();
					if (token == null ||   token.length() == 0  )
		     			continue;
					// A group containing a dot must pass validateIPV4 as an embedded IPv4 part;
					// any other group needs one to four hex digits.
					if ( token.indexOf('.')>0){
						isV6 = validateIPV4(token);
						if (isV6 == false)
						  return isV6;
					}else{
						if (token.length() > unitLength){
							return false;
					    }
						isV6 = validHexaDecimal(token);
						if (isV6 == false)
					     return isV6;
					}
				}
				isV6 = true;
	            }
				return isV6;
		 } catch (Exception e) {
		   return false;
		 } 
	}
	
	public static boolean validateIPV4(String testString) {
	    String validStr ="0123456789";
		try {
		    int len = testString.length();
		    // Rejects consecutive dots; a trailing dot makes charAt(i+1) throw, and the outer
		    // catch turns that into false.
		    for (int i=0; i<len; i++) {
		      if ( testString.charAt(i) == '.' && testString.charAt(i+1) == '.' )
		        return false;
		    }
		    StringTokenizer strToke = new StringTokenizer(testString, ".");
		    String token;
		    if (strToke.countTokens() != 4)
		        return false;
		    for (int i=0; i<4; i++) {
				token = strToke.nextToken();
				try {
					int val = Integer.parseInt(token);
		    	    if (val < 0 || val > 255) {
						return false;
		            }
				} catch (Exception e) {
		            return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean  validHexaDecimal(String token){
		int tokenLen = token.length();
		String ch;
		String validhex ="0123456789abcdefABCDEF";
		for(int i=0;i<tokenLen;i++){
		  ch=token.charAt(i) + "";
		  if(validhex.indexOf(ch) <0){
		     return false;
		  }
		}
		return true;
		}
	
	public static String getValidIPForHostName(String hostName){
		String ipAddress = null;
		if(hostName == null)
            return ipAddress;
		try{
			Long lastCachedTime = new Long(0);
	    	long currentTime = System.currentTimeMillis();
	    	synchronized(sync1){
	    		Long cachedTime  = (Long)HostIpv4AddressCacheTime.get(hostName);
	    		ipAddress = (String)HostIpv4Address.get(hostName);
	    		// With no entry, lastCachedTime stays 0, so the age is huge and a lookup always
	    		// runs.
	    		if(cachedTime != null){
		    		long diff = 0;
		    			diff = cachedTime.longValue();
		    			lastCachedTime = new Long(diff);
		    	}
	    	}
	    	long diff =  currentTime - lastCachedTime.longValue();
	    	// Within the msecPerHour window the cached value is returned without a lookup, even
	    	// when it is null.
	    	if( diff < EgConfigInfo.msecPerHour){
	    		return ipAddress;
	    	}else{
	    		InetAddress addr = InetAddress.getByName(hostName);
	    		ipAddress = addr.getHostAddress();
	    		if(ipAddress != null){
	    			synchronized(sync1){
	    				HostIpv4AddressCacheTime.put(hostName, new Long(currentTime));
	    				HostIpv4Address.put(hostName, ipAddress);
	    			}
	    		}
	    	}
			
		}catch(Exception iex){
			iex.printStackTrace();
		}
		return ipAddress;
	}
	
	  public static String  getHostnameForIPV6(String ipAddress) {
          if(ipAddress == null)
              return null;
      try{
        long lastCachedTime = 0;
        String dnsName = null;
        long currentTime = System.currentTimeMillis();
        String temp = null;
            synchronized(sync){
                Long cachedTime  = (Long)IpV6HostDnsCacheTime.get(ipAddress);
                dnsName = (String)IpV6HostDnsName.get(ipAddress);
                if(cachedTime!=null)
                    lastCachedTime = cachedTime.longValue();
            }
        long diff = currentTime - lastCachedTime;
        if(diff < EgConfigInfo.msecPerHour)
            return dnsName;

        // reverse (PTR) lookup of the address
        Record[] rec = null;
        Resolver res = new ExtendedResolver();
        Name name = ReverseMap.fromAddress (ipAddress);
        Record queryRec = Record.newRecord(name,Type.PTR,DClass.IN);
        Message query = Message.newQuery(queryRec);
        Message response = res.send(query);

        rec = response.getSectionArray(Section.ANSWER);
        // When there is no PTR answer, the address itself is cached as its name, so it is not
        // queried again for an hour; any exception returns null and caches nothing.
        if(rec.length == 0)
          temp = ipAddress;
        else
          temp = rec[0].rdataToString();
        if(temp != null){
            synchronized(sync){
                IpV6HostDnsCacheTime.put(ipAddress,new Long(currentTime));
                IpV6HostDnsName.put(ipAddress,temp);
            }
        }
        return temp;
      }catch(Exception ex){ return null;}
    }
	
	public static String getIPv6FormatURL(String url) {
		int begIndex = url.indexOf (":");
		if (begIndex == -1) {
			return url;
		}
		String tmpURL = url.substring (begIndex + 1);
		int lastColon = tmpURL.lastIndexOf(":");
		if (lastColon >= 0) {
			tmpURL = tmpURL.substring (0, lastColon);
		}
		if (tmpURL.indexOf(":") == -1) {
			return url;
		}
		String protocolMapping = "";
		String ldapURLServerPortName = null;
		if ((url.toLowerCase()).startsWith ("http")) {
			// For http URLs the prefix up to and including the two slashes is kept; otherwise the
			// whole string is treated as address:port.
			int protoPos = url.indexOf ("/");
			protocolMapping = url.substring (0, protoPos + 2);
			ldapURLServerPortName = url.substring (protoPos + 2);
		} else {
			ldapURLServerPortName = url;
		}

		// from the last ":" on is the port part
		int eqPos = ldapURLServerPortName.lastIndexOf(":");
		String portName = ldapURLServerPortName.substring (eqPos);
		// before the last ":" is the IPv6 address
		String ldapServerName = ldapURLServerPortName.substring (0, eqPos);
		tmpURL = protocolMapping + "[" + ldapServerName + "]" + portName;

		return tmpURL;
	}


	public static void main(String[] args) {
		System.out.println("Hello World!"); // Display the string.
	}
	

}
