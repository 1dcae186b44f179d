/*
 * Holds what is known about one manager: its identifiers and addresses, an optional list of
 * secondary managers, the HTTP status last recorded for it, and its time zone and database adapter
 * name. Other code fills the status through setResponseCode and setResponseMessage, and isRunning
 * then reads it. A secondary manager whose id ends in "~eg#eg~secondary" and has no time zone of
 * its own takes the time zone of its primary from the EgManagersInfo singleton.
 */
package com.eg;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Hashtable;

public class EgManager
{
   private boolean ssl=false;
   private String id;
   private String port;
   private String ip; 
   private String hostname;
   /**
    * Starts as an empty list, but the three-argument url constructor and setSecondaryManagers may
    * replace it with null, which isClusterSupported allows for.
    */
   private ArrayList secondaryManagers= new ArrayList();
   private String url;
   private String supermanagerURL;

   private int responseCode;
   private String responseMessage;
   private String lastReportedTime;
   private boolean isPrimary = false;
   private String displayHost;
   private String timeZoneId;
   private String dbType;

   private String altIps;
   

   public EgManager(String id,String ip,String altIps,String supermanagerURL)
   {
	   this.id=id;
	   this.ip=ip;
	   this.altIps = altIps;
	   this.supermanagerURL = supermanagerURL;
   }
   /**
    * Leaves ip and hostname null until setHostnameAndIPAddress or setHostname is called.
    */
   public EgManager(String id,String altIps,String supermanagerURL)
   {
	   this.id=id;
	   this.altIps = altIps;
	   this.supermanagerURL = supermanagerURL;
   }   
   public EgManager(String id,String url,ArrayList managers)
   {
      this.id=id;
      this.url=url;
      this.secondaryManagers=managers;
   }   
   public EgManager(String id,String url)
   {
      this.id=id;
      this.url=url;
   } 
   public String getID()
   {
      return id;
   }  
   public void setID(String id)
   {
	   this.id=id;
   } 
   public String getIP()
   {
      return ip;
   }  
   public String getPort()
   {
      return port;
   }  
   public boolean isSSL() 
   {
      if(url.substring(0,url.indexOf(":")).toLowerCase().endsWith("s"))
         ssl=true;
      return ssl;
   }
   public boolean isClusterSupported()
   {
   	  if(secondaryManagers!=null && secondaryManagers.size()>0)
   	  	return true;
   	  else return false;
   }
   public String getURL()
   {
      return url;
   }
   public void setSecondaryManagers(ArrayList secondaryManagers)
   {
	   this.secondaryManagers=secondaryManagers;
   }
   public void setTimeZoneId( String timeZoneId )
   {
      this.timeZoneId = timeZoneId;
   }
   public String getTimeZoneId()
   {
      // a secondary manager without its own time zone takes the one of its primary
      if( timeZoneId == null && id.endsWith("~eg#eg~secondary"))
      {
         // For example, "m1~eg#eg~secondary" gives the primary id "m1~eg#eg~primary".
         String primaryManagerId = id.substring(0,id.indexOf("~eg#eg~"))+"~eg#eg~primary";
         Hashtable primaryMgrs = EgManagersInfo.getInstance().getConfiguredManagers();
         // When the primary is not configured, timeZoneId stays null and the lookup is repeated on
         // the next call.
         if( primaryMgrs.isEmpty() || !primaryMgrs.containsKey( primaryManagerId ) )
         {
         }
         else
         {
            Hashtable nmsTable = EgManagersInfo.getInstance().getConfiguredManagers();
            EgManager virtualMgr = ((EgManager) nmsTable.get( primaryManagerId ) );
            // Caches the primary's value in this object, so later calls return it without another
            // lookup.
            this.timeZoneId = virtualMgr.getTimeZoneId();
            virtualMgr = null;
            nmsTable = null;
         }
         primaryMgrs = null;
      }
      return this.timeZoneId;
   }
   public ArrayList getSecondaryManagers()
   {
      return secondaryManagers;
   }
   public int getResponseCode()
   {
      return responseCode;
   }
   public String getResponseMessage()
   {
      return responseMessage;
   }
   public void setResponseCode(int responseCode){
      this.responseCode=responseCode;
   }
   public void setResponseMessage(String responseMessage){
      this.responseMessage=responseMessage;
   }
   public boolean isRunning()
   {
      // responseCode defaults to 0, so this returns false until a 200 status is recorded.
      if(responseCode==HttpURLConnection.HTTP_OK)
         return true;
      else
         return false;
   }
   public void setLastReportedTime( String lastReportedTime )
   {
      this.lastReportedTime = lastReportedTime;
   }
   public String getLastReportedTime()
   {
      return this.lastReportedTime;
   }

	public String toString()
	{
		return (this.url+":"+this.responseCode+":"+this.responseMessage+":"+this.secondaryManagers+":"+this.timeZoneId);		
	}
	/**
	 * Splits a "hostname#ip" string into hostname and IP address.
	 **/
	public void setHostnameAndIPAddress(String hostnameAndIp) 
	{
		this.hostname =  hostnameAndIp.substring(0, hostnameAndIp.indexOf("#"));
		this.ip = hostnameAndIp.substring( hostnameAndIp.indexOf("#") + 1 );
	}	
	/**
	 * Returns hostname and IP address as "hostname#ip".
	 **/
	public String getHostnameAndIPAddress() 
	{
		return this.hostname + "#" + this.ip;
	}

	public String getSuperManagerURL()
	   {
	      return supermanagerURL;
	   } 
	

	public String getAltIps()
	   {
	      return altIps;
	   }
	/**
	 *Returns manager address by IP
	 * 
	 * @return String address
	 * 
	 */
	public String getURLByIP()
	{
		// Returns the same url as getURLByHostname; neither builds a new address.
		return this.url;
	}

	/**
	 *Returns manager address by hostname
	 * 
	 * @return String address
	 * 
	 */

	public String getURLByHostname()
	{
		return this.url;
	}
	public void setHostname(String hostname) 
	{
		this.hostname = hostname;
	}
	
	public String getHostname()
	{
		return this.hostname;
	}

	public void setPrimary( boolean isPrimary )
	{
		this.isPrimary = isPrimary;
	}
	public boolean isPrimary()
	{
      return this.isPrimary;
	}
	
	public void setDisplayHost(String dislayHost)
	{
		this.displayHost=dislayHost;	
	}
	public String getDisplayHost()
	{
		// Only a primary shows its display host; any other manager shows its ip, which may be
		// null.
		return ( this.isPrimary) ? this.displayHost : this.ip;
	}
	public void setDbType( String dbType )
	{
		this.dbType = dbType;
	}
	public String getDbType()
	{
		return this.dbType;
	}
	public boolean isOracleAdapter()
	{
		// The match is exact and case-sensitive, and a null dbType gives false.
		return ( this.dbType != null && this.dbType.equals( "EgOracleAdapter" ) ) ? true : false;
	}
	public boolean isMsSqlAdapter()
	{
		return ( this.dbType != null && this.dbType.equals( "EgMsSqlAdapter" ) ) ? true : false;
	}
}
