/*
 * Reads manager entries and display and timing settings from eg_supermanager.ini in the install
 * directory's manager/config folder. Each public getter first calls checkForUpdate, which re-runs
 * init when nothing has been loaded yet or when the file's modification time has changed. init
 * rebuilds the IniFile and fills three lookup tables from every section that has an IP, stopping
 * at the count returned by EgSmInit.getmanagerCount(). The remaining getters read single keys from
 * the REFRESH, CONFIG_TIME, ALARMS and SM_USER_LOGIN sections and supply defaults for missing or
 * blank values.
 */
package com.eg;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads information from the eg_supermanager.ini file
 */
public class EgSmInfo
{
	/**
	 * The install directory is read once per instance; the path fields below are built from it in
	 * declaration order.
	 */
	public String optZenrero=EgInstallInfo.getInstallDir();
    public  String  homeDir        = optZenrero ;
    public  String  EgIniDir      = optZenrero + "/manager/config/";
     public  String  filename ="eg_supermanager.ini";

    public  String  egSuperManagerConfigFile      = EgIniDir + filename;
    Vector syncVector = new Vector();
    public  int managerCount                     = 0;
    /**
     * Built from the path at construction, so changing filename or EgIniDir afterwards does not
     * change which file is watched.
     */
    public  File f 						= new java.io.File(egSuperManagerConfigFile);
	/**
	 * Modification time recorded at the last reload; checkForUpdate compares against it.
	 */
	public  long lastModifiedTime;
	/**
	 * Section names from the last load; null before the first init, which is how checkForUpdate
	 * detects the first call.
	 */
	public String getSubject[]           	    = null;
	public Hashtable managerURL		               = new Hashtable();
	public Hashtable map_mgrid		               = new Hashtable();
    /**
     * Maps that same URL back to the section name; getManagerID looks up by this key.
     */
    public Hashtable mgrUrl_IdMap = new Hashtable();
    /**
     * Replaced on every init; the getters read it only after checkForUpdate has run, so it is set
     * by then.
     */
    IniFile					iniFilePtr;
	private String	dbFileName;
    private String refreshRate="REFRESH";
    private String alarmStatus="ALARMS";
    private String userLogin="SM_USER_LOGIN";
    private String configTime="CONFIG_TIME";

	public EgSmInfo( )
	{

	}

	/**
	 * Returns true when init was run. While there are no sections (first call, or a file with
	 * none), it reloads on every call instead of comparing timestamps.
	 */
	public  boolean checkForUpdate()
    {

		long l = f.lastModified();
        if (getSubject == null || getSubject.length == 0)
        {
            if(filename.length()>0)
            {
   	            // The timestamp is taken before init, so a file edited during the reload is picked
   	            // up again on the next call.
   	            lastModifiedTime = l;
		        init();
		        return true;
            }else
            {
		        return false;
            }
		   	}

		if (l == lastModifiedTime)
		{
			return false;
		}else
        {
		   	lastModifiedTime = l;
		    init();
            return true;
        }
    }

	/**
	 * The three tables are only added to, never cleared, so a reload overwrites matching keys
	 * while entries from sections since removed remain.
	 */
	public void init()
	{
        managerCount = EgSmInit.getmanagerCount();
        int count = 0;
        iniFilePtr = new IniFile(egSuperManagerConfigFile, true);
        getSubject = iniFilePtr.getSubjects();
        if (count>managerCount){count = managerCount;
        System.out.println("INFO:Your license supports only " + managerCount + " mana" + "ger" + "s to" + "repo" + "rt");}
        // Sections without an IP are skipped before the limit check, so they do not count toward
        // managerCount.
        for (int i = 0; i < getSubject.length; i++)
        {
            String managerName = getSubject[i];
    		String managerIP=iniFilePtr.getValue(managerName,"IP");
            if(managerIP == null || managerIP.equals("")) continue;
            String port = iniFilePtr.getValue(managerName,"PORT");
             if ((port == null) || (port.equals("")))
                   port="80";
           String protocol = "";
            // A missing SSL key in a manager section is treated as plain http.
            if("true".equals(iniFilePtr.getValue(managerName,"SSL")))
            {
              protocol = "https";
            }else
            {
              protocol = "http";
          	}
            // With a limit of 2 and three sections that have an IP, the first two are stored and
            // the third prints the message and ends the loop; a limit of 0 stores none.
            if (count>=managerCount){System.out.println("INFO:Your license supports only " + managerCount + " mana" + "ger" + "s to" + " repo" + "rt");break;}
            String managerURLL = protocol + "://" + managerIP + ":" + port;
            managerURL.put(new String(managerIP), new String(managerURLL));
            map_mgrid.put(new String(managerName),new String(managerIP));
            mgrUrl_IdMap.put(managerURLL,managerName);
            count++;
        }
    }

    public String getManagerID(String IP)
    {
	    checkForUpdate();
        return (String) mgrUrl_IdMap.get(IP);

    }

	/**
	 * Returns the same table init fills, so callers see entries added by later reloads.
	 */
	public Hashtable getAllManagerUrl()
	{
	    checkForUpdate();
		return managerURL;
	}
     /**
      * The value is returned as a trimmed string of seconds without being parsed; a missing or
      * blank key, or any exception, gives "300".
      */
     public String getMonitorHomeRefreshRate()
     {
         checkForUpdate();
        String refTime = "";
        try
        {
           refTime = iniFilePtr.getValue(refreshRate,"HomePageTime");
         if (refTime == null || refTime.equals(" ") || refTime.trim().length() == 0)
         {
             refTime ="300"; // by default 5 minutes
             return refTime;
         }

         refTime = refTime.trim();
        }
        catch (Exception e)
        {
          e.printStackTrace();
          refTime ="300"; // by default 5 minutes
          return refTime;
        }
         return refTime;
     }
    /**
     * Same handling as the home page rate, from REFRESH/AlarmsTime, with default "60".
     */
    public String getAlarmsRefreshRate()
    {
        checkForUpdate();
        String refTime = "";
        try
        {
           refTime = iniFilePtr.getValue(refreshRate,"AlarmsTime");
         if (refTime == null || refTime.equals(" ") || refTime.trim().length() == 0)
         {
             refTime ="60"; // by default 1 minute
             return refTime;
         }

         refTime = refTime.trim();
        }
        catch (Exception e)
        {
          e.printStackTrace();
          refTime ="60"; // by default 1 minute
          return refTime;
        }
         return refTime;
    }
    /**
     * Seconds are converted to milliseconds: "120" gives 120000. A missing or blank key gives
     * 300000, and a non-numeric value throws NumberFormatException, which is caught and also gives
     * 300000.
     */
    public long getUserObjectRefreshTime()
    {
      checkForUpdate();
      long userObjectRefreshTime = 0;
	  String ivalue = iniFilePtr.getValue(refreshRate,"UserObjectRefreshTime");
      try
      {
        if (ivalue == null || ivalue.equals(" ") || ivalue.trim().length() == 0)
        {
            userObjectRefreshTime =300000; // by default 5 mins
            return userObjectRefreshTime;
        }

        String value = ivalue.trim();
        userObjectRefreshTime = Long.parseLong(value)* 1000L ;
      }catch (Exception e)
       {
         e.printStackTrace();
         userObjectRefreshTime = 300000;
       }
      return userObjectRefreshTime;
     }
   /**
    * Same pattern for REFRESH/UserObjectIdleTime; "600" gives 600000, and the default is 1200000.
    */
   public long getUserObjectMaxIdleTime()
   {
      checkForUpdate();
      long userObjectMaxIdleTime = 0;
      String ivalue = iniFilePtr.getValue(refreshRate,"UserObjectIdleTime");
      try
      {
        if (ivalue == null || ivalue.equals(" ") || ivalue.trim().length() == 0)
        {
            userObjectMaxIdleTime =1200000; // by default 20 mins
            return userObjectMaxIdleTime;
        }

        String value = ivalue.trim();
        userObjectMaxIdleTime = Long.parseLong(value)* 1000L ;

      }catch (Exception e)
      {
        e.printStackTrace();
        userObjectMaxIdleTime = 1200000;
      }
    return userObjectMaxIdleTime;
   }
    /**
     * Same seconds-to-milliseconds pattern for CONFIG_TIME/SleepTime; "5" gives 5000, and the
     * default is 20000.
     */
    public long getMeasureSleepTime()
    {
     checkForUpdate();
     long measureSleepTime = 0;
    String ivalue = iniFilePtr.getValue(configTime,"SleepTime");
     try
     {
        if (ivalue == null || ivalue.equals(" ") || ivalue.trim().length() == 0)
        {
           measureSleepTime =20000; // by default 20 secs
           return measureSleepTime;
        }

        String value = ivalue.trim();
        measureSleepTime = Long.parseLong(value)* 1000L ;

     }catch (Exception e)
     {
       e.printStackTrace();
       measureSleepTime = 20000;
    }
    return measureSleepTime;
  }
  /**
   * Reads CONFIG_TIME/MeasureMaxPeriod in seconds; the default is 300000 ms.
   */
  public long getAlarmsMaxTimePeriod()
  {
        checkForUpdate();
        long alarmsMaxTimePeriod = 0;
        String ivalue = iniFilePtr.getValue(configTime,"MeasureMaxPeriod");
        try
        {
           if (ivalue == null || ivalue.equals(" ") || ivalue.trim().length() == 0)
           {
               alarmsMaxTimePeriod =300000; // by default 5 mins
               return alarmsMaxTimePeriod;
           }

           String value = ivalue.trim();
           alarmsMaxTimePeriod = Long.parseLong(value)* 1000L ;

        }catch (Exception e)
        {
          e.printStackTrace();
          alarmsMaxTimePeriod = 300000;
        }
           return alarmsMaxTimePeriod;
    }
   /**
    * Reads AlarmsTime from CONFIG_TIME, a different key from REFRESH/AlarmsTime used by
    * getAlarmsRefreshRate; the default is 180000 ms.
    */
   public long getAlarmsConfigTime()
  {
        checkForUpdate();
        long alarmsConfigTime = 0;

        String ivalue = iniFilePtr.getValue(configTime,"AlarmsTime");
        try
        {
           if (ivalue == null || ivalue.equals(" ") || ivalue.trim().length() == 0)
           {
               alarmsConfigTime =180000; // by default 3 minutes
               return alarmsConfigTime;
           }

           String value = ivalue.trim();
           alarmsConfigTime = Long.parseLong(value)* 1000L ;
        }catch (Exception e)
        {
            e.printStackTrace();
            alarmsConfigTime = 180000;
        }
           return alarmsConfigTime;
  }
    /**
     * Reads CONFIG_TIME/AlarmsUserTime in seconds; the default is 600000 ms.
     */
    public long getAlarmsUserConfigTime()
    {
        checkForUpdate();
        long alarmsUserConfigTime = 0;

        String ivalue = iniFilePtr.getValue(configTime,"AlarmsUserTime");
        try
        {
           if (ivalue == null || ivalue.equals(" ") || ivalue.trim().length() == 0)
           {
               alarmsUserConfigTime =600000; // by default 10 minutes
               return alarmsUserConfigTime;
           }

           String value = ivalue.trim();
           alarmsUserConfigTime = Long.parseLong(value)* 1000L ;
        }catch (Exception e)
        {
            e.printStackTrace();
            alarmsUserConfigTime = 600000;
        }
           return alarmsUserConfigTime;
    }
   /**
    * Reads CONFIG_TIME/UserComponentListTime in seconds; the default is 30000 ms.
    */
   public long getUserComponentListTime()
  {
        checkForUpdate();
        long userComponentListTime = 0;

        String ivalue = iniFilePtr.getValue(configTime,"UserComponentListTime");
        try
        {
           if (ivalue == null || ivalue.equals(" ") || ivalue.trim().length() == 0)
           {
               userComponentListTime =30000; // by default 30 secs
               return userComponentListTime;
           }

           String value = ivalue.trim();
           userComponentListTime = Long.parseLong(value)* 1000L ;
        }catch (Exception e)
        {
            e.printStackTrace();
            userComponentListTime = 30000;
        }
           return userComponentListTime;
  }
   public boolean getMouseoverAllow()
  {
        checkForUpdate();
        boolean mouseOverAllow = false;

        try
        {
           String ivalue = iniFilePtr.getValue(alarmStatus,"MOUSE_OVER");
           if (ivalue == null || ivalue.equals(" ") || ivalue.trim().length() == 0)
              return mouseOverAllow;
           // The value is not trimmed, so " true" gives false, while "TRUE" gives true.
           if (ivalue.toLowerCase().equals("true"))
           {
              mouseOverAllow = true;
              return mouseOverAllow;
           }
         }catch (Exception e)
         {
            e.printStackTrace();
            return mouseOverAllow;
         }
    	 return mouseOverAllow;
}
  /**
   * Any case of "true" allows deletion; a missing key or any other value denies it.
   */
  public boolean allowDeleteAlarms()
{
   checkForUpdate();
   String ivalue = iniFilePtr.getValue(alarmStatus,"ALLOW_DELETE");
   if (ivalue != null && ivalue.equalsIgnoreCase("true"))
      return true;
   return false;
 }

 public boolean allowAcknowledgeAlarms()
{
    checkForUpdate();
    String ivalue = iniFilePtr.getValue(alarmStatus,"ALLOW_ACKNOWLEDGE");
    if (ivalue != null && ivalue.equalsIgnoreCase("true"))
       return true;
    return false;
}

 /**
  * Matching is case-insensitive but the tokens are not trimmed: with "Critical, Major", "major"
  * does not match because the stored token is " major". The severity must not be null.
  */
 public boolean mainDispAlarms(String severity)
{
     checkForUpdate();
     String ivalue;
     Vector tempVector = new Vector();
     boolean found = false;
     StringTokenizer st;
        ivalue = iniFilePtr.getValue(alarmStatus,"MAIN_DISP_ALARM");
        // A missing key means no severity is listed.
        if (ivalue == null)
            return false;
        st = new StringTokenizer(ivalue, ",");
        while(st.hasMoreTokens())
        {
           // Tokens are lowercased here and severity below, so "CRITICAL" matches a listed
           // "critical".
           tempVector.addElement(st.nextToken().toLowerCase());
        }
        if (tempVector.contains(severity.toLowerCase()))
         { found = true;

      }
      return found;
}

  /**
   * Returns the raw SM_USER_LOGIN/SMPASS value exactly as IniFile.getValue yields it.
   */
  public String getSMPass()
  {
       checkForUpdate();
       return iniFilePtr.getValue(userLogin,"SMPASS");
   }

   public String getSMName()
  {
    checkForUpdate();
    return iniFilePtr.getValue(userLogin,"SMID");
   }
    public Hashtable getManagerId()
    {
      checkForUpdate();
      return map_mgrid;
    }
   /**
    * Returns setValue's result whatever saveFile does; if saveFile rewrites the file, its new
    * timestamp makes the next checkForUpdate reload.
    */
   public boolean setSMPass(String pass)
  {
        checkForUpdate();
        boolean state = iniFilePtr.setValue(userLogin,"SMPASS",pass);
       iniFilePtr.saveFile();
       return state;
  }
  /**
   * Only a value equal to "true" ignoring case gives true; missing, empty or any other value gives
   * false.
   */
  public boolean getWinPerManager()
  {
      checkForUpdate();
      String ivalue;
      ivalue = iniFilePtr.getValue(alarmStatus,"NEW_WINDOW");
      if(ivalue==null || ivalue.length()<=0)
          return false;
      else if (ivalue.equalsIgnoreCase("true"))
         return true;
      else
          return false;
  }
    public static void main(String[] args)
    {
    }

 }
