/*
 * Reads LDAP directory connection and group settings from two INI files, looks up the members of
 * the configured groups over LDAP, and rewrites the XEN_AD_USER_INFO table with one row per group
 * member. run schedules the work in three steps: setDefaultSettings loads settings and resolves
 * group names into the static hashtables, then doWork reads those tables, gathers members per
 * domain and writes the database, so settings must be loaded before doWork runs. Each LDAP reader
 * opens its own context to the first domain-controller address whose port answers, and reads
 * results in pages of 1000. All settings and results live in static fields, so every instance in
 * the process reads and overwrites the same tables.
 */
package com.eg;

import zenrero.EgDbAdapterTypeUI;
import zenrero.EgDbAdapterUI;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;
import javax.security.sasl.Sasl;

/**
 * Extends Thread, and both constructors call start themselves, so constructing an instance starts
 * run at once; callers must not call start again, since starting a thread twice throws
 * IllegalThreadStateException.
 */
public class EgSecurityGroupThread extends Thread
{
   /**
    * Log path under the install directory; logToErrorFile appends to it on every call.
    */
   public static String logFileName = EgInstallInfo.getInstallDir() + "/manager/logs/eg_adxenuserreport.log";
   public static String logInfo ="";
   /**
    * Reloaded from the DebugEnabled key on each settings load; every logToErrorFile call in this
    * class is gated on it, while the System.out and System.err prints are not.
    */
   public static boolean isDebugEnabled = false;
   /**
    * Hour-of-day bounds for the random run time that getTimes picks; with the defaults 21 and 22
    * the chosen hour is always 21, because getRandomTime truncates 21 plus a fraction below 1.
    */
   public static int startTime = 21;
   public static int endTime = 22;
   /**
    * Run interval in days; diffTime is derived from it on each settings load.
    */
   public static int freq= 1;
   /**
    * Epoch milliseconds of the next scheduled doWork call, compared with the clock on each
    * 15-minute pass of run.
    */
   public static long nextRunTime = 0;
   /**
    * Milliseconds between runs, msecPerDay times freq; for freq 3 that is three days.
    */
   public static long diffTime = EgConfigInfo.msecPerDay;
   /**
    * Lets the first pass of the run loop skip a second settings load, since run loads them just
    * before entering the loop. It is static, so it is shared by all instances.
    */
   public static boolean isFirstTime = true;
   /**
    * When true, run performs one doWork right after loading settings and returns instead of
    * following the schedule.
    */
   public boolean isExec = false;
   
   /**
    * Domain name to a five-element list in fixed order: DNS name, bind user without suffix,
    * decrypted password, port, SSL flag; doWork reads these by position 0 to 4.
    */
   public static Hashtable domainInfoHash = new Hashtable();
   /**
    * Domain name to the list of group names returned by getGroupNamesFromAD, which doWork hands to
    * getADUsers.
    */
   public static Hashtable groupHash = new Hashtable();
   /**
    * Domain name to a table of group key to list of account names, built by doWork and written to
    * the database. Entries are put per key and the table is not cleared here, so results persist
    * between runs.
    */
   public static Hashtable adMemberHash = new Hashtable();
   /**
    * Group key to the name shown in the first inserted column; getGroupNamesFromAD maps found
    * names back to the configured name, and the SG and OU readers map each name to itself.
    */
   public static Hashtable realADGroupHash = new Hashtable();
   /**
    * Domain name to the Vector read from the <domain>_SG section; its values are decrypted in
    * getADUsersForSG before use.
    */
   public static Hashtable sgNamesHash = new Hashtable();
   /**
    * Domain name to the Vector read from the <domain>_OU section; its values are decrypted in
    * getADUsersForOU and used as search roots.
    */
   public static Hashtable ouNamesHash = new Hashtable();
   
   /**
    * Clears every row before doWork reinserts the current membership, so the table reflects only
    * the latest run.
    */
   public static String deleteQuery = "DELETE FROM XEN_AD_USER_INFO" ;
   /**
    * Prefix that doWork completes with five quoted values and a closing parenthesis.
    */
   public static String insertQuery ="INSERT INTO XEN_AD_USER_INFO VALUES(";

   /**
    * Names the thread and marks it daemon so it does not keep the JVM alive, then starts it.
    */
   public EgSecurityGroupThread ()
   {
      setName( "EgSecurityGroupThread" );
      setDaemon( true );
      start();
   }
   /**
    * Used by main for a one-shot run; isExec is assigned before start so run sees it. The daemon
    * flag is left as inherited from the creating thread, which from main is non-daemon, so the JVM
    * waits for the run to finish.
    */
   public EgSecurityGroupThread (boolean _isExec)
   {
	   isExec = _isExec;
       start();
   }
   /**
    * Loads settings, picks a random time today inside the configured hour window, then wakes every
    * 15 minutes to compare the clock with nextRunTime until EgConfigInfo.todie is set.
    */
   public void run()
   {
	   if(EgConfigInfo.todie)
           return;
	   
       setDefaultSettings();
       nextRunTime = getTimes(startTime, endTime);
       long currTime = System.currentTimeMillis();
       // If today's chosen time has already passed, the first run moves one interval later; with
       // freq 1, a chosen 21:14 and a start at 22:00, the first run is 21:14 tomorrow.
       if(nextRunTime < currTime)
    	   nextRunTime += diffTime;

       while(!EgConfigInfo.todie)
       {
           // Settings are reloaded on each pass after the first, which also reconnects to each
           // directory to resolve group names every 15 minutes.
           if(isFirstTime)
           {
        	   isFirstTime = false;
           }else
        	   setDefaultSettings();
           // One-shot mode runs the work immediately, ignoring the schedule, and ends the thread.
           if(isExec)
           {
        	   doWork();
        	   return;
           }
           currTime = System.currentTimeMillis();
           if(isDebugEnabled)
               logToErrorFile("currTime "+ currTime+" nextRunTime "+nextRunTime+" diffTime "+diffTime);
           
           if(currTime >= nextRunTime)
           {
               if(isDebugEnabled)
                    logToErrorFile("Going to do the work at "+new Date());
                doWork();
                // The next time is a fresh random time today plus one interval, so it is measured
                // from the day of the run rather than from the previous nextRunTime.
                nextRunTime = getTimes(startTime, endTime);
                nextRunTime += diffTime;
           }

           // Checked again so a shutdown flagged during doWork exits without another 15-minute
           // sleep.
           if(EgConfigInfo.todie)
               break;
           
           try
           {
                // Interruptions of the sleep are ignored; the loop re-checks todie on its next
                // pass.
                Thread.sleep(15*60*1000L);
           }catch(Exception ex)
           {
        	   		
           }
       }//end of main while
   }
   /**
    * Reads scheduling and debug settings from eg_services.ini and per-domain connection and group
    * settings from eg_adxenuserreport.ini, fills domainInfoHash, sgNamesHash and ouNamesHash, and
    * connects to each domain to fill groupHash.
    */
   private void setDefaultSettings() 
   {

	   Object tmpList = null;
       IniFile confFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_services.ini");
      
       String startEndTime= confFile.getValue("AD_XENUSER_REPORT", "DiscoverUsersforADXenUserReportStartTime");
       // Everything inside this block, including frequency, debug flag and all domain settings, is
       // read only when the start-end key is present and non-empty.
       if(startEndTime != null && startEndTime.length() > 0)
       {
	       StringTokenizer apptok = new StringTokenizer(startEndTime,"-");
	       int noOfTokens = apptok.countTokens();
	  
	       // The value must split on '-' into exactly two parts, for example 21-22; any other
	       // count leaves startTime and endTime as they were.
	       if(noOfTokens == 2)
	       {
	          String tmpStartTime = apptok.nextToken();
	          String tmpEndTime = apptok.nextToken(); 
	          if(tmpStartTime != null)
	             tmpStartTime = tmpStartTime.trim();
	          try
	          {
	        	  // A non-numeric start hour leaves the previous startTime in place; the end hour
	        	  // below behaves the same way.
	        	  startTime= Integer.parseInt(tmpStartTime);
	          }catch(Exception ex)
	          {
	        	  // do nothing
	          }
	          
	          if(tmpEndTime != null)
	        	  tmpEndTime = tmpEndTime.trim();
	          try
	          {
	        	  endTime = Integer.parseInt(tmpEndTime);
	          }catch(Exception ex)
	          {
	        	  // do nothing
	          }
	       }
      

	       String freqStr = confFile.getValue("AD_XENUSER_REPORT", "DiscoverUsersforADXenUserReportFreq");
	       if(freqStr != null && freqStr.length() > 0)
	       {
	           try
	           {
	               // Unlike the hours, a bad frequency falls back to 1 rather than keeping the
	               // previous value.
	               freq = Integer.parseInt(freqStr);
	           }catch(Exception e)
	           {
	               freq = 1; 
	           }
	       }
	      
	       String debugEnabled = confFile.getValue("AD_XENUSER_REPORT", "DebugEnabled");
	       // Yes or true in any letter case enables debug logging; any other value, or a missing
	       // key, disables it.
	       if(debugEnabled != null && (debugEnabled.equalsIgnoreCase("Yes") || debugEnabled.equalsIgnoreCase("true")))
	    	   isDebugEnabled = true;
	       else
	    	   isDebugEnabled = false;
	      
	       // The cast to long keeps the multiplication in long arithmetic.
	       diffTime = EgConfigInfo.msecPerDay * (long)freq;
      
	       ArrayList domainList = new ArrayList();
	       IniFile adPropertiesFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_adxenuserreport.ini");
	   
	       if(adPropertiesFile != null)
	       {
		       String domains = adPropertiesFile.getValue("DomainADXenUserReport", "Domain_Names");
		       // Domain_Names is a comma list; each entry names its own section as well as the
		       // <domain>_SG and <domain>_OU sections.
		       if(domains != null && domains.length() > 0)
		       {
			       StringTokenizer domainToken = new StringTokenizer(domains,",");
			       while (domainToken.hasMoreTokens())
			       {
			    	   String domain2 = domainToken.nextToken();
			    	   domainList.add(domain2);
			    	   
			    	   String nameSG = domain2+"_SG";
			    	   String nameOU = domain2+"_OU";

			    	   // Vectors are stored only when the section is found, so a domain whose
			    	   // section is absent keeps whatever an earlier load stored.
			    	   Vector tmpSG = adPropertiesFile.getVariables(nameSG,false);
				       if(tmpSG != null)
				       	   sgNamesHash.put(domain2, tmpSG);
				       Vector tmpOU = adPropertiesFile.getVariables(nameOU,false);
				       if(tmpOU != null)
				       	   ouNamesHash.put(domain2, tmpOU);
			       }//End of while loop to parsing domain names 
		       }
	       }
	      
	       if(domainList != null && domainList.size() > 0)
	       {
		       int sizeOfDomain = domainList.size();
		       String tmpGrpName = null;
		           
		       for(int i=0;i<sizeOfDomain;i++)
		       {
		    	   tmpGrpName =(String)domainList.get(i);
		    	   if(tmpGrpName != null && tmpGrpName.length() > 0)
		    	   {
		
				       String dnsName = adPropertiesFile.getValue(tmpGrpName, "DNS_Name");
				       String bindUser = adPropertiesFile.getValue(tmpGrpName, "CONNECT_USER");
				       String passWord = EgCrypt.decrypt(adPropertiesFile.getValue(tmpGrpName, "CONNECT_USER_PWD"));
				       String port = adPropertiesFile.getValue(tmpGrpName, "PORT_NO");
				       String isSSLEnabled = adPropertiesFile.getValue(tmpGrpName, "SSL_ENABLED");
				       
				       // Turns any yes or true value into Yes and any other non-empty value into
				       // No, so the stored flag is Yes, No, or the empty or null value read.
				       if(isSSLEnabled != null && isSSLEnabled.length() > 0)
				       {
					        if(isSSLEnabled.equalsIgnoreCase("Yes") || isSSLEnabled.equalsIgnoreCase("True"))
					        {
					        	isSSLEnabled = "Yes";
					        }
					        else
					        {
					        	isSSLEnabled = "No";
					        }
				       }
				       
				       int dcIndex = 0;
				       boolean isSSL = false;
				       if(isSSLEnabled != null && (isSSLEnabled.equalsIgnoreCase("Yes")||isSSLEnabled.equalsIgnoreCase("True")))
					    	isSSL = true;
				       
				       // Added before bindUser gets its @domain suffix below, so doWork, which
				       // appends the suffix itself, does not get it twice.
				       ArrayList listTmp = new ArrayList();
				       listTmp.add(dnsName);
				       listTmp.add(bindUser);
				       listTmp.add(passWord);
				       listTmp.add(port);
				       listTmp.add(isSSLEnabled);
				       
				       domainInfoHash.put(tmpGrpName,listTmp);
			
				       ArrayList groupList = new ArrayList();
				       String groups = adPropertiesFile.getValue(tmpGrpName, "SecurityGroupsADXenUserReport");
				       // A domain with no groups keeps its connection info but gets no new
				       // groupHash entry, so doWork uses whatever groupHash already holds for it,
				       // or reads no group members.
				       if(groups == null || groups.length() <= 0)
				       {
				    	   continue;
				       }
				       StringTokenizer grouptok = new StringTokenizer(groups,",");
			
				       while (grouptok.hasMoreTokens())
				       {
					       String group = grouptok.nextToken();
					       groupList.add(group);
				       }

				       bindUser += "@"+dnsName;
				       ArrayList ipAddressesList = getIPAddressesByDomainName(dnsName);
				        if(isDebugEnabled)
                            logToErrorFile("[setDefaultSettings] Resolved ipAddresses "+ ipAddressesList.toString());
				       // Null when no resolved address answers on the port within the check
				       // timeout.
				       String validIP = getValidIP(ipAddressesList,port);
				       if(isDebugEnabled)
	                       logToErrorFile("[setDefaultSettings] validIP is  "+ validIP);
				       // Replaces the domain's group list on every reload.
				       ArrayList adGroupNames = getGroupNamesFromAD(bindUser,passWord,groupList,dnsName,port,isSSL,validIP);
				    	   groupHash.put(tmpGrpName,adGroupNames);

		    	   }// End of if loop for group name
		       }//end of for loop for group  
	       }//end of domainList checking
       }//End of eg_services.ini file checking
       
	
	}//end of setDefaultSettings

	/**
	 * For each domain in domainInfoHash, finds a reachable controller again, collects members of
	 * the resolved groups, the _SG groups and the _OU containers into adMemberHash, then replaces
	 * the table contents with one row per group member. It relies on setDefaultSettings having
	 * filled the static tables first.
	 */
	public void doWork() 
	{

		if(domainInfoHash != null && domainInfoHash.size() > 0)
		{
			Enumeration domainKeys = domainInfoHash.keys();
			while(domainKeys.hasMoreElements())
			{
				String domainKey = (String)domainKeys.nextElement();
				ArrayList listTemp1 = (ArrayList)domainInfoHash.get(domainKey);
				// Lists shorter than five entries are skipped because the fields are read by
				// position.
				if(listTemp1 != null && listTemp1.size() >= 5)
				{
					String dnsName = (String)listTemp1.get(0);
					String bindUser = (String)listTemp1.get(1);
					String password = (String)listTemp1.get(2);
					String port = (String)listTemp1.get(3);
					String isSSLEnabled = (String)listTemp1.get(4);
					int dcIndex = 0;
					boolean isSSL = false;
					if(isSSLEnabled != null && (isSSLEnabled.equalsIgnoreCase("Yes")||isSSLEnabled.equalsIgnoreCase("True")))
				    	isSSL = true;
					ArrayList ipAddressesList = getIPAddressesByDomainName(dnsName);
				    if(isDebugEnabled)
	                    logToErrorFile("[doWork] Resolved ipAddresses "+ ipAddressesList.toString());
					String validIP = getValidIP(ipAddressesList,port);
				    if(isDebugEnabled)
                        logToErrorFile("[doWork] validIP is  "+ validIP);
					
					bindUser += "@"+dnsName;
					ArrayList dataList = null;
					if(groupHash != null && groupHash.containsKey(domainKey))
					{
						dataList  = (ArrayList)groupHash.get(domainKey);
						
					}
					// A getADUsers result is stored only when non-empty; an empty result leaves
					// the domain's earlier adMemberHash entry untouched.
					if(dataList != null && dataList.size() > 0)
					{
						Hashtable adUsers= getADUsers(bindUser,password,dataList,dnsName,port,isSSL,validIP);
						if(adUsers != null && adUsers.size() > 0)
							adMemberHash.put(domainKey,adUsers);
					}
					Vector sgNames = (Vector)sgNamesHash.get(domainKey);
					Hashtable dataHashSG = null;
					
					// SG results are merged into the domain's table: a group key already present
					// is replaced by the SG list, not appended to.
					if(sgNames != null)
					{
						Hashtable listTmp = getADUsersForSG(bindUser,password,sgNames,dnsName,port,isSSL,validIP);
						if(listTmp != null && listTmp.size() > 0)
						{
							Hashtable dataHash = (Hashtable)adMemberHash.get(domainKey);
							
							if(dataHash == null)
							{
								adMemberHash.put(domainKey,listTmp);
							}
							else
							{
								Enumeration listTmpKeys = listTmp.keys();
								while(listTmpKeys.hasMoreElements())
								{
									String tmpKeyObj = (String)listTmpKeys.nextElement();
									ArrayList tmpValList = (ArrayList)listTmp.get(tmpKeyObj);
									dataHash.put(tmpKeyObj,tmpValList);
								}
								adMemberHash.put(domainKey,dataHash);
							}
						}
					}
					// OU results merge the same way after the SG results, so when a key appears in
					// both the OU list is kept.
					Vector ouNames = (Vector)ouNamesHash.get(domainKey);
					Hashtable dataHashOU = null;
					if(ouNames != null)
					{
						Hashtable listTmp = getADUsersForOU(bindUser,password,ouNames,dnsName,port,isSSL,validIP);
						if(listTmp != null && listTmp.size() > 0)
						{
							Hashtable dataHash = (Hashtable)adMemberHash.get(domainKey);
							
							if(dataHash == null)
							{
								adMemberHash.put(domainKey,listTmp);
							}
							else
							{
								Enumeration listTmpKeys = listTmp.keys();
								while(listTmpKeys.hasMoreElements())
								{
									String tmpKeyObj = (String)listTmpKeys.nextElement();
									ArrayList tmpValList = (ArrayList)listTmp.get(tmpKeyObj);
									dataHash.put(tmpKeyObj,tmpValList);
								}
								adMemberHash.put(domainKey,dataHash);
							}
						}
					}
	
				}
			}
		}//End of domainList Checking
		
		// The table is rewritten only when some domain has members; because adMemberHash keeps
		// earlier results, this holds on every run after the first that found members.
		if(adMemberHash != null && adMemberHash.size() > 0)
		{
			EgDbAdapterUI adapter = EgDbAdapterTypeUI.getObject();
			try
			{
				String connectionState = adapter.setConnection();
				// Any state other than CONNECTED skips both delete and insert.
				if(connectionState.equals("CONNECTED"))
				{
					boolean deleteStatus=adapter.dbdelete(deleteQuery);
					if(isDebugEnabled)
                        logToErrorFile("deleteStatus is "+ deleteStatus);
					// Inserts only after a successful delete, so a failed delete leaves the old
					// rows in place instead of adding a second copy.
					if(deleteStatus)
					{
						if(isDebugEnabled)
                            logToErrorFile("Delete all the records from table!");
						if(isDebugEnabled)
                            logToErrorFile("Going to insert the records to Database!");
						Enumeration adKeyHash = adMemberHash.keys();
						ArrayList memberList = null;
						while(adKeyHash.hasMoreElements())
						{
							String domainName = (String)adKeyHash.nextElement();
							Hashtable adGroupHash= (Hashtable)adMemberHash.get(domainName);
							if(adGroupHash != null && adGroupHash.size() > 0)
							{
								Enumeration groupNames = adGroupHash.keys();
								while(groupNames.hasMoreElements())
								{
									String groupName = (String)groupNames.nextElement();
									String groupRealName = "";
									// Keys from getGroupNamesFromAD map to the configured name, SG
									// and OU names map to themselves, and keys with no mapping get
									// N/A.
									if(realADGroupHash.containsKey(groupName))
									  groupRealName = (String)realADGroupHash.get(groupName);
									if(groupRealName == null || groupRealName.length() == 0)
										groupRealName = "N/A";
										
									if(isDebugEnabled)
                                        logToErrorFile("groupRealName ===> "+groupRealName);
									memberList = (ArrayList)adGroupHash.get(groupName);
									if(memberList != null && memberList.size() != 0)
									{
										int size = memberList.size();
										String userName="";
										for(int i=0;i<size;i++)
										{
											userName=(String)memberList.get(i);
											
											StringBuffer dataBuffer = new StringBuffer();
											dataBuffer.append(insertQuery);
											// Columns in order: display name, group key, account
											// name, domain key and a fixed N/A, each passed
											// through escapeSql. Example: configured Admins found
											// as CN=Admins,OU=Groups, user jdoe, domain corp.local
											// gives
											// ('Admins','CN=Admins,OU=Groups','jdoe','corp.local','N/A').
											dataBuffer.append("'"+escapeSql(groupRealName)+"','"+escapeSql(groupName)+"','"+escapeSql(userName)+"','"+escapeSql(domainName)+"','N/A')");
									
											String insertStatement = dataBuffer.toString();
											if(isDebugEnabled)
                                                logToErrorFile(insertStatement);
											adapter.dbinsert(insertStatement);
										}
									}
								}
							}
						}
					}
					else
					{
						if(isDebugEnabled)
                            logToErrorFile("Could not delete all the records from table!");
					}
				}else
				{
					if(isDebugEnabled)
                        logToErrorFile("Could not connect to Database! and the connection state is "+connectionState);
				}
			}catch(Exception e)
			{
				// Any database exception ends the insert loop; rows inserted before it stay in the
				// table.
				if(isDebugEnabled)
                    logToErrorFile("Eception occured while data delete from database or insert to database!");
			}
			finally
			{
				// Runs after both success and exceptions, so the connection is released and the
				// adapter handed back through releaseObject either way.
				adapter.releaseConnection(false) ;
				EgDbAdapterTypeUI.releaseObject(adapter);
			}
		}
	}

	// Doubles single quotes so a value can be embedded in a quoted SQL literal
	private static String escapeSql(String value)
	{
		// Null passes through unchanged.
		if(value == null)
			return null;
		// Example: O'Neil becomes O''Neil.
		return value.replace("'", "''");
	}

    /**
     * Binds to the chosen address and looks up each configured group by its name attribute under
     * the domain's DC base, returning entry names relative to that base; a group not found is
     * returned under its configured name. Also fills realADGroupHash so doWork can show the
     * configured name.
     */
    private ArrayList getGroupNamesFromAD(String bindUser, String password, ArrayList groupsList,String domainName,String port,boolean isSSL,String ipAddress) 
    {

    	ArrayList tmpList = new ArrayList();
        String ldapURL = "ldap://"+ipAddress+":"+port;
        if(isDebugEnabled)
            logToErrorFile("[getGroupNamesFromAD] ldapURL is "+ldapURL);
        
        int dcIndex = 0;
        Hashtable env = new Hashtable();
       
        // Switches to ldaps with the ssl protocol setting; the truststore is set as a JVM-wide
        // system property pointing at the runtime's cacerts file, so it applies to every later SSL
        // connection in the process.
        if(isSSL)
        {
        	ldapURL = "ldaps://"+ipAddress+":"+port;
            String home = System.getProperty("java.home");
            System.setProperty("javax.net.ssl.trustStore",home+"/lib/security/cacerts");
            env.put(Context.SECURITY_PROTOCOL, "ssl");
        }
       
                                  
        env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.SECURITY_AUTHENTICATION,"simple");
        env.put(Context.SECURITY_PRINCIPAL, bindUser);
        env.put(Context.SECURITY_CREDENTIALS, password);
        env.put(Sasl.QOP, "auth-int");
        // Referrals from the server are followed automatically instead of being raised as
        // exceptions.
        env.put("java.naming.referral","follow"); 
        env.put(Context.PROVIDER_URL, ldapURL );
      
        LdapContext  ctx = null;
        String execStr = null;
        int exceptionCount = 0;
        try 
        {
            if(isDebugEnabled)
                logToErrorFile("[getGroupNamesFromAD] Connecting to domain server....");
            ctx=new InitialLdapContext(env,null);
            exceptionCount = 1;
            if(isDebugEnabled)
                logToErrorFile("[getGroupNamesFromAD] Connected Successfully!");  
            // Example: corp.local gives DC=corp,DC=local.
            String strBase = getSearchBase(domainName);
            if(isDebugEnabled)
            	logToErrorFile("[getGroupNamesFromAD] strBase is "+strBase);
            String [] returnAttrs={"distinguishedName"};
            
            int grouSize= groupsList.size();
           
            NamingEnumeration obj = null;
            boolean isFound = false;
            for(int i=0;i<grouSize;i++)
            {
                String grpName = (String)groupsList.get(i);
                
                if(isDebugEnabled)
                    logToErrorFile("[getGroupNamesFromAD] grpName is "+grpName);
                // Example: configured Admins gives (&(objectCategory=group)(name=Admins)); if
                // several entries carry that name, each adds its own entry name.
                String filter = "(&(objectCategory=group)(name="+grpName+"))";
                if(isDebugEnabled)
                    logToErrorFile("[getGroupNamesFromAD] searchFilter is "+filter);
                
                SearchControls sctl = new SearchControls();
                sctl.setReturningAttributes(returnAttrs);
                sctl.setSearchScope(SearchControls.SUBTREE_SCOPE);
    
                obj = ctx.search(strBase,filter,sctl); 
                isFound = false;
                while(obj.hasMoreElements())
                {
                  SearchResult sr =(SearchResult)obj.next();
                  if(sr != null)
                  {
                     // The name is relative to strBase, for example CN=Admins,OU=Groups;
                     // getADUsers appends the base again to form the full DN.
                     String realName = sr.getName();
                     tmpList.add(realName);
                     realADGroupHash.put(realName,grpName);
                     isFound = true;
                  }
                }
                
                if(isDebugEnabled)
                    logToErrorFile("[getGroupNamesFromAD] found is "+isFound);
                // Keeps the configured name so the group is still queried later, with itself as
                // its display name.
                if(!isFound)
                {
                	tmpList.add(grpName);
                	realADGroupHash.put(grpName,grpName);
                }
                if(isDebugEnabled)
                    logToErrorFile("[getGroupNamesFromAD] realADGroupHash is "+realADGroupHash.toString());
            }//End of group list loop
            
            ctx.close();
          
        } catch(Exception e) 
        {
           // Any failure, in connecting or in a search, ends the loop and returns the groups
           // resolved so far.
           execStr = e.toString();
           if(isDebugEnabled)
               logToErrorFile("[getGroupNamesFromAD] Exception occured exceStr is "+execStr);
        }
        
        return tmpList;
    }//End of getGroupNamesFromAD method
    
    /**
     * Returns group name to the list of sAMAccountName values of users matched by a memberOf
     * extensible-match filter on each group's full DN. Runs only when the server advertises the
     * paged-results control; otherwise the table comes back empty. Groups are read one at a time,
     * each in pages of 1000.
     */
    public Hashtable getADUsers(String bindUser, String password, ArrayList groupsList,String domainName,String port,boolean isSSL,String ipAddress) 
    {
	    int grouSize= groupsList.size();
	    //Used for paging
	    int page_size = 1000;
	    byte[] cookie = null;
	    int totalResults = 0;
	    
	  
	    Hashtable tmpList = new Hashtable();
	    String searchFilter = "";
	    String ldapURL = "ldap://"+ipAddress+":"+port;
	   
	    int dcIndex = 0;
	    Hashtable env = new Hashtable();
	    
	    if(isSSL)
	    {
	     	ldapURL = "ldaps://"+ipAddress+":"+port;
	        String home = System.getProperty("java.home");
	        System.setProperty("javax.net.ssl.trustStore",home+"/lib/security/cacerts");
	        env.put(Context.SECURITY_PROTOCOL, "ssl");
	    }
	    env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
	    env.put(Context.SECURITY_AUTHENTICATION,"simple");
	    env.put(Context.SECURITY_PRINCIPAL, bindUser);
	    env.put(Context.SECURITY_CREDENTIALS, password);
	    env.put(Sasl.QOP, "auth-int");
	    env.put("java.naming.referral","follow");
	    env.put(Context.PROVIDER_URL, ldapURL );
	  
	    LdapContext  ctx = null;
	    String execStr = null;
        int exceptionCount = 0;
	    try {
		        if(isDebugEnabled)
		            logToErrorFile("[getADUsers] Connecting to domain server....");
		        ctx=new InitialLdapContext(env,null);
		        exceptionCount = 1;
		        if(isDebugEnabled)
		            logToErrorFile("[getADUsers] Connected Successfully!");
		        String strBase = getSearchBase(domainName);
                if(isDebugEnabled)
                	logToErrorFile("[getADUsers] strBase is "+strBase); 
			    // Without paging support no groups are read and the empty table is returned.
			    if(isPagedResultControlSupported(ctx))
			    {
				    page_size = 1000;
				    cookie = null;
				    int total;
				    String [] returnAttrs={"sAMAccountName"};
	
					    if(isDebugEnabled)
					    	logToErrorFile("[getADUsers] adGroupSize is "+grouSize); 
					    ArrayList dataList = new ArrayList();
					    for(int i = 0;i<grouSize;i++)
						{
					    		dataList = new ArrayList();
							    String grpName = (String)groupsList.get(i);
							    
							    if(isDebugEnabled)
					            	logToErrorFile("[getADUsers] grpName is "+grpName);
							    int pageSize = 1000;
							    cookie = null;
							    total = 0;
							    // Each group starts a fresh paged search; true marks the control
							    // critical, so a server that cannot page fails the search instead
							    // of ignoring the control.
							    ctx.setRequestControls(new Control[]{ new PagedResultsControl(pageSize, true) });
						        
							    // Page loop; it also stops when shutdown is flagged, leaving a
							    // partial list for the group being read.
							    while(!EgConfigInfo.todie)
						        {
								    SearchControls sctl = new SearchControls();
		                            long max = 0;
		                            // A count limit of 0 means no client-side limit on entries
		                            // returned.
		                            sctl.setCountLimit(max);
		                            sctl.setReturningAttributes(returnAttrs);
		                            sctl.setSearchScope(SearchControls.SUBTREE_SCOPE);
		                            // grpName is relative to the base, so the base is appended:
		                            // CN=Admins,OU=Groups with DC=corp,DC=local gives
		                            // CN=Admins,OU=Groups,DC=corp,DC=local inside the filter.
		                            searchFilter = "(&(objectCategory=user)(memberOf:1.2.840.113556.1.4.1941:="+grpName+","+getSearchBase(domainName)+"))";
					            	if(isDebugEnabled)
					                   logToErrorFile("[getADUsers] searchFilter1 is "+searchFilter);
		                            NamingEnumeration sr1 = ctx.search(strBase,searchFilter,sctl);
		                            String name = "";
		                            String value = "";
		                            while(sr1.hasMoreElements())
		                            {
		                            	  SearchResult sr = (SearchResult)sr1.next();
		                            	  	Attributes attrs = null;
			                        	  	if(sr != null)
			                        	  		attrs = sr.getAttributes();
			                        	  	else
			                        	  	{
			                        	  		System.out.println("search result is null for the group "+grpName);
			                        	  		continue;
			                        	  	}
				                          
			                        	  	if(attrs != null)
			                        	  	{
					                            NamingEnumeration ne = attrs.getAll();
				                                if(ne != null)
				                                {
				                                    if(ne.hasMore())
				                                    {
						                                while(ne.hasMore())
						                                {
						                                    Attribute attrt = (Attribute)ne.next();
						                                    name = attrt.getID();
						                                    Object val = attrt.get();
						                                    if(isDebugEnabled)
						                                    	logToErrorFile("[getADUsers] name is "+name+" value is "+val); 
						                                    // Only the requested attribute is kept; the replace
						                                    // strips a literal sAMAccountName: text from the
						                                    // value if present.
						                                    if(name.equals("sAMAccountName") && !val.equals(null))
						                                    {
						                                    
						                                        value = (String)val;
						                                        value = value.replaceAll("sAMAccountName:", "");
						                                        if(value != null)
						                                           dataList.add(value);
						                                    }
				                            
						                                }//End of Attribute Loop
				                                    }//End of NamingEnumeration hasMore
				                                }//End of NamingEnumeration check
				                          }
				                          
		                            }//End of search result loop
		                     
		                         
		                         if(isDebugEnabled)
		                             logToErrorFile("[getADUsers] grpName is "+grpName+" memberList "+dataList);
		                         // Pages for the same group accumulate in one list: with 2300
		                         // members the first page stores 1000, the next two add 1000 and
		                         // 300, giving 2300.
		                         if(tmpList.containsKey(grpName))
		                     	{
		                         	 ArrayList testList = (ArrayList)tmpList.get(grpName);
		                         	testList.addAll(dataList);
		                         	tmpList.put(grpName,testList);
		                         }
		                     	else
		                     	{
		                     		  tmpList.put(grpName,dataList);
		                     	}

		                         // A new list per page keeps the list stored for the group
		                         // separate from the next page's list, so addAll never adds a list
		                         // to itself.
		                         dataList = new ArrayList();
		                         // The response control carries the cookie for the next page; JNDI
		                         // gives a null cookie when the server has no more entries, which
		                         // ends the loop below.
		                         Control[] controls = ctx.getResponseControls();
		                         if (controls != null) 
		                         {
		                                  for (int i6= 0; i6 < controls.length; i6++) 
		                                  {
		                                     if (controls[i6] instanceof PagedResultsResponseControl) 
		                                     {
		                                         PagedResultsResponseControl prs = (PagedResultsResponseControl)controls[i6];
		                                         total = prs.getResultSize();
		                                         cookie = prs.getCookie();
		                                     } 
		                                  }
		                         }
		                         
		                         if (cookie == null) 
		                         break;
		                         // Resending the cookie asks for the following page of the same
		                         // search; it has to be set before the next ctx.search call.
		                         ctx.setRequestControls(new Control[]{ 
		                         new PagedResultsControl(pageSize, cookie, Control.CRITICAL) });
					              }
		                 }//End of groupList loop
					    if(isDebugEnabled)
				    		logToErrorFile("[getADUsers] memberHash is "+tmpList);
			    }//End of isPagedControlSupported Check
					  	        
			    if(ctx != null)
			        ctx.close();
	
	    } catch(Exception e) {
	
	      execStr = e.toString();
	      if(isDebugEnabled)
	          logToErrorFile("[getADUsers] Exception occured execStr is "+execStr);
	      // Closes the context on failure, ignoring close errors; the table returned holds
	      // whatever groups and pages were gathered before the exception.
	      int_close_ctx(ctx);
	      
	    }
        return tmpList;
	 }
	
    /**
     * Same paged member lookup as getADUsers, but for names from the <domain>_SG section: each is
     * trimmed and decrypted, registered as its own display name, and used in the filter as a
     * complete DN with no base appended.
     */
    private Hashtable getADUsersForSG(String bindUser, String password, Vector groupsList,String domainName,String port,boolean isSSL,String ipAddress) 
    {
	    int grouSize= groupsList.size();
	    //Used for paging
	    int page_size = 1000;
	    byte[] cookie = null;
	    int totalResults = 0;
	    
	  
	    Hashtable tmpList = new Hashtable();
	    String searchFilter = "";
	    String ldapURL = "ldap://"+ipAddress+":"+port;
	   
	    int dcIndex = 0;
	    Hashtable env = new Hashtable();
	    
	    if(isSSL)
	    {
	     	ldapURL = "ldaps://"+ipAddress+":"+port;
	        String home = System.getProperty("java.home");
	        System.setProperty("javax.net.ssl.trustStore",home+"/lib/security/cacerts");
	        env.put(Context.SECURITY_PROTOCOL, "ssl");
	    }
	    env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
	    env.put(Context.SECURITY_AUTHENTICATION,"simple");
	    env.put(Context.SECURITY_PRINCIPAL, bindUser);
	    env.put(Context.SECURITY_CREDENTIALS, password);
	    env.put(Sasl.QOP, "auth-int");
	    env.put("java.naming.referral","follow");
	    env.put(Context.PROVIDER_URL, ldapURL );
	  
	    LdapContext  ctx = null;
	    String execStr = null;
        int exceptionCount = 0;
	    try {
		        if(isDebugEnabled)
		            logToErrorFile("[getADUsersForSG] Connecting to domain server....");
		        ctx=new InitialLdapContext(env,null);
		        exceptionCount = 1;
		        if(isDebugEnabled)
		            logToErrorFile("[getADUsersForSG] Connected Successfully!");
		        String strBase = getSearchBase(domainName);
                if(isDebugEnabled)
                	logToErrorFile("[getADUsersForSG] strBase is "+strBase); 
			    if(isPagedResultControlSupported(ctx))
			    {
				    page_size = 1000;
				    cookie = null;
				    int total;
				    String [] returnAttrs={"sAMAccountName"};
	
					    if(isDebugEnabled)
					    	logToErrorFile("[getADUsersForSG] adGroupSize is "+grouSize); 
					    ArrayList dataList = new ArrayList();
					    for(int i = 0;i<grouSize;i++)
						{
					    		dataList = new ArrayList();
							    String grpName = (String)groupsList.get(i);
							    // The first assignment is overwritten; the trimmed, decrypted
							    // value is what gets searched and stored.
							    grpName = EgCrypt.decrypt(((String)groupsList.get(i)).trim());
							    // Maps the name to itself so the insert in doWork shows it rather
							    // than N/A.
							    realADGroupHash.put(grpName,grpName);
							    if(isDebugEnabled)
					            	logToErrorFile("[getADUsersForSG] grpName is "+grpName);
							    int pageSize = 1000;
							    cookie = null;
							    total = 0;
							    ctx.setRequestControls(new Control[]{ new PagedResultsControl(pageSize, true) });
						        
							    while(!EgConfigInfo.todie)
						        {
								    SearchControls sctl = new SearchControls();
		                            long max = 0;
		                            sctl.setCountLimit(max);
		                            sctl.setReturningAttributes(returnAttrs);
		                            sctl.setSearchScope(SearchControls.SUBTREE_SCOPE);
		                            // No search base is appended, so the decrypted value must
		                            // already be a full DN.
		                            searchFilter = "(&(objectCategory=user)(memberOf:1.2.840.113556.1.4.1941:="+grpName+"))";
					            	if(isDebugEnabled)
					                   logToErrorFile("[getADUsersForSG] searchFilter1 is "+searchFilter);
		                            NamingEnumeration sr1 = ctx.search(strBase,searchFilter,sctl);
		                            String name = "";
		                            String value = "";
		                            
		                            while(sr1.hasMoreElements())
		                            {
		                            	  SearchResult sr = (SearchResult)sr1.next();
		                            	  	Attributes attrs = null;
			                        	  	if(sr != null)
			                        	  		attrs = sr.getAttributes();
			                        	  	else
			                        	  	{
			                        	  		System.out.println("search result is null for the group "+grpName);
			                        	  		continue;
			                        	  	}
				                          
			                        	  	if(attrs != null)
			                        	  	{
					                            NamingEnumeration ne = attrs.getAll();
				                                if(ne != null)
				                                {
				                                    if(ne.hasMore())
				                                    {
						                                while(ne.hasMore())
						                                {
						                                    Attribute attrt = (Attribute)ne.next();
						                                    name = attrt.getID();
						                                    Object val = attrt.get();
						                                    if(isDebugEnabled)
						                                    	logToErrorFile("[getADUsersForSG] name is "+name+" value is "+val); 
						                                    if(name.equals("sAMAccountName") && !val.equals(null))
						                                    {
						                                    
						                                        value = (String)val;
						                                        value = value.replaceAll("sAMAccountName:", "");
						                                        if(value != null)
						                                           dataList.add(value);
						                                    }
				                            
						                                }//End of Attribute Loop
				                                    }//End of NamingEnumeration hasMore
				                                }//End of NamingEnumeration check
				                          }
				                          
		                            }//End of search result loop
		                     
		                         
		                         if(isDebugEnabled)
		                             logToErrorFile("[getADUsersForSG] grpName is "+grpName+" memberList "+dataList);
		                         // Keyed by the decrypted name, so later pages of the same group
		                         // extend the list stored by the first page.
		                         if(tmpList.containsKey(grpName))
		                     	{
		                         	 ArrayList testList = (ArrayList)tmpList.get(grpName);
		                         	testList.addAll(dataList);
		                         	tmpList.put(grpName,testList);
		                         }
		                     	else
		                     	{
		                     		  tmpList.put(grpName,dataList);
		                     	}

		                         dataList = new ArrayList();
		                         Control[] controls = ctx.getResponseControls();
		                         if (controls != null) 
		                         {
		                                  for (int i6= 0; i6 < controls.length; i6++) 
		                                  {
		                                     if (controls[i6] instanceof PagedResultsResponseControl) 
		                                     {
		                                         PagedResultsResponseControl prs = (PagedResultsResponseControl)controls[i6];
		                                         total = prs.getResultSize();
		                                         cookie = prs.getCookie();
		                                     } 
		                                  }
		                         }
		                         
		                         // Ends the page loop when no cookie came back; todie also ends it
		                         // at the loop head.
		                         if (cookie == null) 
		                         break;
		                         ctx.setRequestControls(new Control[]{ 
		                         new PagedResultsControl(pageSize, cookie, Control.CRITICAL) });
					              }
		                 }//End of groupList loop
					    if(isDebugEnabled)
				    		logToErrorFile("[getADUsersForSG] memberHash is "+tmpList);
			    }//End of isPagedControlSupported Check
					  	        
			    if(ctx != null)
			        ctx.close();
	
	    } catch(Exception e) {
	
	      execStr = e.toString();
	      if(isDebugEnabled)
	          logToErrorFile("[getADUsersForSG] Exception occured execStr is "+execStr);
	      // On failure the context is closed and the groups gathered so far are returned.
	      int_close_ctx(ctx);
	      
	    }
        return tmpList;
	 }
	
    /**
     * Collects the sAMAccountName of every user object below each container listed in the
     * <domain>_OU section, using the decrypted container DN as the search root with subtree scope.
     * Paging works as in getADUsers, but this page loop does not check todie.
     */
    private Hashtable getADUsersForOU(String bindUser, String password, Vector groupsList,String domainName,String port,boolean isSSL,String ipAddress) 
    {
	    int grouSize= groupsList.size();
	    //Used for paging
	    int page_size = 1000;
	    byte[] cookie = null;
	    int totalResults = 0;
	    
	  
	    Hashtable tmpList = new Hashtable();
	    String searchFilter = "";
	    String ldapURL = "ldap://"+ipAddress+":"+port;
	   
	    int dcIndex = 0;
	    Hashtable env = new Hashtable();
	    
	    if(isSSL)
	    {
	     	ldapURL = "ldaps://"+ipAddress+":"+port;
	        String home = System.getProperty("java.home");
	        System.setProperty("javax.net.ssl.trustStore",home+"/lib/security/cacerts");
	        env.put(Context.SECURITY_PROTOCOL, "ssl");
	    }
	    env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
	    env.put(Context.SECURITY_AUTHENTICATION,"simple");
	    env.put(Context.SECURITY_PRINCIPAL, bindUser);
	    env.put(Context.SECURITY_CREDENTIALS, password);
	    env.put(Sasl.QOP, "auth-int");
	    env.put("java.naming.referral","follow");
	    env.put(Context.PROVIDER_URL, ldapURL );
	  
	    LdapContext  ctx = null;
	    String execStr = null;
        int exceptionCount = 0;
	    try {
		        if(isDebugEnabled)
		            logToErrorFile("[getADUsersForOU] Connecting to domain server....");
		        ctx=new InitialLdapContext(env,null);
		        exceptionCount = 1;
		        if(isDebugEnabled)
		            logToErrorFile("[getADUsersForOU] Connected Successfully!");
		        String strBase = getSearchBase(domainName);
                if(isDebugEnabled)
                	logToErrorFile("[getADUsersForOU] strBase is "+strBase); 
			    if(isPagedResultControlSupported(ctx))
			    {
				    page_size = 1000;
				    cookie = null;
				    int total;
				    String [] returnAttrs={"sAMAccountName"};
	
					    if(isDebugEnabled)
					    	logToErrorFile("[getADUsersForOU] adGroupSize is "+grouSize); 
					    ArrayList dataList = new ArrayList();
					    for(int i = 0;i<grouSize;i++)
						{
					    		dataList = new ArrayList();
							    String grpName = (String)groupsList.get(i);
							    grpName = EgCrypt.decrypt(((String)groupsList.get(i)).trim());
							    // Maps the container name to itself so the insert in doWork shows
							    // it rather than N/A.
							    realADGroupHash.put(grpName,grpName);
							    if(isDebugEnabled)
					            	logToErrorFile("[getADUsersForOU] grpName is "+grpName);
							    // Always true, so the do-while runs until a null cookie breaks it.
							    boolean recursive = true;
							    int pageSize = 1000;
							    cookie = null;
							    total = 0;
							    ctx.setRequestControls(new Control[]{ new PagedResultsControl(pageSize, true) });
						        
							    do 
						        {
								    SearchControls sctl = new SearchControls();
		                            long max = 0;
		                            sctl.setCountLimit(max);
		                            sctl.setReturningAttributes(returnAttrs);
		                            sctl.setSearchScope(SearchControls.SUBTREE_SCOPE);
		                            // Every user below the container matches; group membership
		                            // plays no part here.
		                            searchFilter = "(objectCategory=user)";
					            	if(isDebugEnabled)
					                   logToErrorFile("[getADUsersForOU] searchFilter1 is "+searchFilter);
		                            // The container DN is the search root instead of the domain
		                            // base; for example OU=Staff,DC=corp,DC=local returns users in
		                            // Staff and its sub-containers.
		                            NamingEnumeration sr1 = ctx.search(grpName,searchFilter,sctl);
		                            String name = "";
		                            String value = "";
		                            
		                            while(sr1.hasMoreElements())
		                            {
		                            	  SearchResult sr = (SearchResult)sr1.next();
		                            	  	Attributes attrs = null;
			                        	  	if(sr != null)
			                        	  		attrs = sr.getAttributes();
			                        	  	else
			                        	  	{
			                        	  		System.out.println("search result is null for the group "+grpName);
			                        	  		continue;
			                        	  	}
				                          
			                        	  	if(attrs != null)
			                        	  	{
					                            NamingEnumeration ne = attrs.getAll();
				                                if(ne != null)
				                                {
				                                    if(ne.hasMore())
				                                    {
						                                while(ne.hasMore())
						                                {
						                                    Attribute attrt = (Attribute)ne.next();
						                                    name = attrt.getID();
						                                    Object val = attrt.get();
						                                    if(isDebugEnabled)
						                                    	logToErrorFile("[getADUsersForOU] name is "+name+" value is "+val); 
						                                    if(name.equals("sAMAccountName") && !val.equals(null))
						                                    {
						                                    
						                                        value = (String)val;
						                                        value = value.replaceAll("sAMAccountName:", "");
						                                        if(value != null)
						                                           dataList.add(value);
						                                    }
				                            
						                                }//End of Attribute Loop
				                                    }//End of NamingEnumeration hasMore
				                                }//End of NamingEnumeration check
				                          }
				                          
		                            }//End of search result loop
		                     
		                         
		                         if(isDebugEnabled)
		                             logToErrorFile("[getADUsersForOU] grpName is "+grpName+" memberList "+dataList);
		                         // Keyed by the container DN, so containers and groups share one
		                         // key space in adMemberHash.
		                         if(tmpList.containsKey(grpName))
		                     	{
		                         	 ArrayList testList = (ArrayList)tmpList.get(grpName);
		                         	testList.addAll(dataList);
		                         	tmpList.put(grpName,testList);
		                         }
		                     	else
		                     	{
		                     		  tmpList.put(grpName,dataList);
		                     	}

		                         dataList = new ArrayList();
		                         Control[] controls = ctx.getResponseControls();
		                         if (controls != null) 
		                         {
		                                  for (int i6= 0; i6 < controls.length; i6++) 
		                                  {
		                                     if (controls[i6] instanceof PagedResultsResponseControl) 
		                                     {
		                                         PagedResultsResponseControl prs = (PagedResultsResponseControl)controls[i6];
		                                         total = prs.getResultSize();
		                                         cookie = prs.getCookie();
		                                     } 
		                                  }
		                         }
		                         
		                         // A null cookie is the only exit from this loop apart from an
		                         // exception.
		                         if (cookie == null) 
		                         break;
		                         ctx.setRequestControls(new Control[]{ 
		                         new PagedResultsControl(pageSize, cookie, Control.CRITICAL) });
					              } while (recursive);
		                 }//End of groupList loop
					    if(isDebugEnabled)
				    		logToErrorFile("[getADUsersForOU] memberHash is "+tmpList);
			    }//End of isPagedControlSupported Check
					  	        
			    if(ctx != null)
			        ctx.close();
	
	    } catch(Exception e) {
	
	      execStr = e.toString();
	      if(isDebugEnabled)
	          logToErrorFile("[getADUsersForOU] Exception occured execStr is "+execStr);
	      int_close_ctx(ctx);
	      
	    }
        return tmpList;
	 }
	

    /**
     * Turns a dotted DNS name into a DC base: corp.example.com gives DC=corp,DC=example,DC=com.
     * The name needs at least one token; an empty string makes nextToken throw, which the callers
     * catch inside their try blocks.
     */
    public String getSearchBase(String connectDomain) 
    {

       String searchBase = "DC=";
       StringTokenizer st = new StringTokenizer(connectDomain, ".");
       searchBase += st.nextToken();
       while(st.hasMoreTokens()) 
       {
           searchBase += ",DC=" + st.nextToken();
       }
       return searchBase;
    }

    /**
     * Close used on failure paths; close errors are dropped so the caller's own exception handling
     * can finish.
     */
    private void int_close_ctx(LdapContext ctx) 
    {
       try 
       {
          if( ctx != null )
              ctx.close();
       } catch(Exception e) 
       {
       }
    }

    /**
     * Reads supportedControl from the root DSE (empty name, object scope) and returns true as soon
     * as any value equals the paged-results OID, false if none does. Naming errors propagate to
     * the caller's try block.
     */
    private boolean isPagedResultControlSupported(DirContext ctx) throws NamingException 
    {
       String pagedResultOid = "1.2.840.113556.1.4.319";
       SearchControls sctl = new SearchControls();
       sctl.setReturningAttributes(new String[]{"supportedControl"});
       sctl.setSearchScope(SearchControls.OBJECT_SCOPE);
       NamingEnumeration rootDSEObj = ctx.search("","(objectClass=*)",sctl);
       while(rootDSEObj.hasMore()) 
       {
          Attributes rootDSESearchResult = ((SearchResult)rootDSEObj.next()).getAttributes();
          NamingEnumeration supportControls = rootDSESearchResult.getAll();  
          while(supportControls.hasMore()) 
          {
              NamingEnumeration atrValuesAll = ((Attribute)supportControls.next()).getAll(); 
              while(atrValuesAll.hasMore()) 
              {
                  // Exact string match; the first match ends the whole check.
                  if(((String)atrValuesAll.next()).equals(pagedResultOid)) 
                  {
                      return true;
                  }
              }
          }
       }
       return false; 
 }
	/**
	 * Opens the log in append mode for each message and closes it right after, so each line is
	 * written at once; a null message is ignored, and if the file cannot be opened the message is
	 * lost with only a note on stderr.
	 */
	public void logToErrorFile(String strErr) 
	{

	    if( strErr == null )
	        return;
	   
	    EgDateInfo egDateInfo = new EgDateInfo();
	    String strDate = egDateInfo.egetDate();
	    PrintWriter prWriter = null;
	    try 
	    {
	        prWriter = new PrintWriter(new FileWriter(logFileName, true));
	    } catch (Exception e) 
	    {
	        System.err.println("Cannot open log file ");
	        return;
	    }
	    // Line format: date from EgDateInfo, three spaces, message.
	    prWriter.println(new String(strDate + "   " + strErr));
	    prWriter.close();
	    prWriter = null;
	}
	/**
	 * Builds today's date at a random hour, minute and second. Milliseconds keep the current
	 * instant's value because this Calendar.set overload does not touch them. Example with 21 and
	 * 22: hour 21, minute 0 to 58, second 0 to 58, such as 21:37:12 today.
	 */
	private long getTimes(int startHour, int endHour) 
    {
       long randHr = getRandomTime(startHour,endHour);
       double startMin = 0.0;
       double endMin = 59.0;
       double startSec = 0.0;
       double endSec = 59.0;
       // The upper bound 59 is never reached after truncation, so minute and second stay at 58 or
       // below.
       int randMin = getRandomTime(startMin,endMin);
       int randSec = getRandomTime(startSec,endSec);
       Calendar cal = Calendar.getInstance();
       Date date = new Date();
       long currTime = date.getTime();
       int year =  cal.get(Calendar.YEAR);
       int month = cal.get(Calendar.MONTH);
       int day = cal.get(Calendar.DATE);
       cal.set(year,month,day,(int)randHr,randMin,randSec);
       date = cal.getTime();
       if(isDebugEnabled)
           logToErrorFile("Next Execution Time is "+date.toString());
       return date.getTime();
    }
    /**
     * Scales a uniform value in [0,1) into [start,end) and truncates: for 0 and 59 a draw of 0.5
     * gives 29.5, returned as 29.
     */
    private int getRandomTime(double startTime, double endTime)
    {
       Random num = new Random();
       double randNum = num.nextDouble();
       randNum = (endTime-startTime)*randNum+startTime;
       return (int)randNum;
    }
    /**
     * Command-line entry point: starts a one-shot thread that loads settings, runs doWork once and
     * ends.
     */
    public static void main(String args[])
    {
    	try
    	{
    		EgSecurityGroupThread thread = new EgSecurityGroupThread(true);
    	}
    	catch(Exception ex)
    	{
    		
    	}

    }
    
    /**
     * Returns every address the resolver gives for the name, as text and in resolver order; an
     * unknown host prints the error and yields an empty list.
     */
    public ArrayList getIPAddressesByDomainName(String domainName)
	{
		ArrayList ipAddressesList = new ArrayList();
		try
    	{
    		InetAddress[] inetObjArray = InetAddress.getAllByName(domainName);
	        for (int i = 0; i < inetObjArray.length;i++) 
	        {
		      
	        	ipAddressesList.add(inetObjArray[i].getHostAddress());
			  
		    } 
	          
    	}catch(Exception ex)
    	{
    		System.out.println("Error: "+ex.getMessage());
    	}
		return ipAddressesList;
	}
	/**
	 * Returns the first address, in list order, for which checkPort succeeds; null for a null or
	 * empty list or when none answers.
	 */
	public String getValidIP(ArrayList ipAddressesList,String port)
	{
		String validIP = null;
		if(ipAddressesList != null && ipAddressesList.size() >0)
		{
			for(int i=0;i<ipAddressesList.size();i++)
			{
				String ipAddress = (String)ipAddressesList.get(i);
				boolean checkFlag = checkPort(ipAddress,port);
				if(checkFlag)
				{
					validIP = ipAddress;
					break;
				}
			}
		}
		return validIP;
	}
	
	/**
	 * Polls the helper's done and status fields every 5 ms; the last delay is capped to the time
	 * remaining so the total wait reaches the 1000 ms timeout, about 200 polls. If the helper is
	 * not done by then it is interrupted and false is returned.
	 */
	public boolean checkPort(String ipAddresses,String port)
	{
		
		int timeout = 1000;
		boolean retVal =false;
		
		//create thread to check if port is open
		HelperThread ht = new HelperThread(ipAddresses, port, timeout);

		// wait for alive status 
		long delay = 5;
		long elapsed = 0;

		do{
			suspendForPeriod(delay);
			if (ht.done){
				return ht.status;
			}
			// Example: after 995 ms elapsed, maxDelay is 5 so delay stays 5; once elapsed reaches
			// 1000, delay becomes 0 and the loop ends.
			elapsed += delay;
			if (elapsed < timeout)
			{
				long maxDelay = timeout - elapsed;
				if (delay > maxDelay)
					delay = maxDelay;
			}
			else
				delay = 0;
		}while (delay > 0);

		//check has taken too long
		ht.interrupt();
		// yield is static, so this gives up the current thread's time slice; the helper reference
		// is then dropped.
		Thread.currentThread().yield();
		ht = null;
		retVal = false;
		return retVal;
	}
	
	/**
	 * Sleeps until the deadline even when woken early: with period 5 and a wake-up after 3 ms, it
	 * sleeps the remaining 2. Returns at once when shutdown is flagged, so checkPort then runs
	 * through its remaining polls without waiting.
	 */
	private void suspendForPeriod(long period){
		// we can be woken before the requested period has been crossed,
		// so repeatedly sleep until such time as the envisioned date has arrived

		long end = System.currentTimeMillis() + period;
		while( period > 0 && !EgConfigInfo.todie){
			try{
				Thread.sleep(period);
			}catch(Exception e){
				// don't loose track of when we are supposed to end
			}
			period = end - System.currentTimeMillis();
		}
	}
}
