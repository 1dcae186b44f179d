/*
 * Starts the manager process and waits until it answers over HTTP. The constructor first checks
 * the license file, the memory check and the version, and works out the cluster mode. It then
 * rewrites several INI settings, deletes tracking files and polls the manager URL given as the
 * first argument, up to ten times. On success it may compile JSPs, prints a banner, restarts the
 * self monitor through shell commands and exits with 0; after ten failures it exits with -1. Each
 * HTTP check runs in an EgStartManagerThread that checkForTimeout watches, and the static fields
 * share directory paths and the URL scheme prefix.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import zenrero.EgDBConnectUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class EgStartManager
{
  private String index;
   /**
    * Set to true in the constructor when any argument starts with "https"; it then switches prefix
    * and triggers initSSL.
    */
   private static boolean isSsl = false;
   private static boolean firstCase = true;

   /**
    * Declared before the static path fields because they read its fields when the class loads, in
    * declaration order.
    */
   private static EgConfigInfo config = new EgConfigInfo ("manager");
   private static String homeDir = config.optZenrero;
   private static String workDir = config.egTomcatWorkDir;
   private static String adminDir = config.egTomcatAdminDir;
   private static String monitorDir = config.egTomcatMonitorDir;
   private static String reporterDir = config.egTomcatReporterDir;
   private static String configDir = config.egTomcatConfigDir;
   private static String helpDir = config.egHelpDir;

   private static String prefix = "http://";

   private String egServicesIniFile = config.egMgrConfigDir+config.egServicesConfigFile;

   private static EgConfigInfo confInfo = new EgConfigInfo("manager");

   /**
    * Holds args[0], the full manager URL; setMailHomeUrl and setManagerHomeUrl cut it at "/final/"
    * to get the base URL.
    */
   private String mgrIP = " ";

   public static Hashtable sessionTable = new Hashtable();
   public static Hashtable sessionTable_SM = new Hashtable ();
   public static Hashtable userPrefTable = new Hashtable ();

   /**
    * Stays "Ok" unless getUrl stores the upload servlet's message here; the constructor prints the
    * database error banner when it is non-null and not "Ok".
    */
   private static String errorMessage = "Ok";

  /**
   * Does all its work through the constructor, which always ends the JVM with System.exit.
   */
  public static void main(String args[]) throws IOException
  {
    // Set as the very first step so it is in place before any HTTPS connection is opened.
    System.setProperty("jsse.enableCBCProtection","false");
        EgDbInfo.checkDBType();

    new EgStartManager(args);
  }

  /**
   * Returns true as soon as the worker reports done, or false after stopping it once one and a
   * half times EgConfigInfo.msecPerMin has passed. It polls in 100 ms steps and shortens the last
   * step so the total wait does not pass the budget. With a budget of 250 ms it sleeps 100, then
   * 100, then 50 (trimmed), and timeSlept reaches 250, which stops the thread.
   */
  private static boolean checkForTimeout(EgStartManagerThread t)
  {
	  long timeOut = (long)(EgConfigInfo.msecPerMin*1.5);
	  long timeSlept = 0l;
	  long sleepPeriod = 100l;

	  while(true)
	    {
		threadSleep(sleepPeriod);
	      if(t.done)
	      {
		return true;
	      }
	      // sleep done, time check time period
	      timeSlept += sleepPeriod;
	      // continue looping if we havent timed out yet
	      if(timeSlept >= timeOut)
	      {
		// Interrupts first to break any blocking wait, yields so the worker can react, then
		// forcibly stops it so it cannot run on after a false return.
		t.interrupt();
        Thread.currentThread().yield();
        t.stop();
		  return false;
	      }
	      // limit timeSlept so timeSlept + sleepPeriod doesnt exceed timeOut
	      if(timeOut - timeSlept < sleepPeriod)
	      {
		sleepPeriod = timeOut - timeSlept;
	      }
	      if(sleepPeriod <= 0l)
	      {
		t.interrupt();
        Thread.currentThread().yield();
        t.stop();
		  return false;
	      }
	    }
  }
   /**
    * Works like checkForTimeout with a budget of five times msecPerMin, but it never stops the
    * worker while its dontInterrupt flag is set. timeSlept keeps growing during that time, so once
    * the flag clears after the budget has passed, the next pass stops the worker at once.
    */
   private static boolean checkForDbTimeout(EgStartDbThread t)
   {
	   long timeOut = EgConfigInfo.msecPerMin*5l;
    long timeSlept = 0l;
	  long sleepPeriod = 100l;

    while(true)
    {
		threadSleep(sleepPeriod);
      if(t.done)
      {
	return true;
      }
      // sleep done, increase time counter appropriately
      timeSlept += sleepPeriod;
	  // stop the thread on timeout, unless it has asked not to be interrupted
	  if(timeSlept >= timeOut && t.dontInterrupt == false)
      {
        t.interrupt();
        Thread.currentThread().yield();
        t.stop();
	return false;
      }

      // Resets to 100 ms because an earlier trim near the deadline may have shrunk sleepPeriod.
      if(t.dontInterrupt)
    	  sleepPeriod = 100l;
      else
      {
    	  // limit timeSlept so timeSlept + sleepPeriod doesnt exceed timeOut
	      if(timeOut - timeSlept < sleepPeriod)
	      {
	    	  sleepPeriod = timeOut - timeSlept;
	      }
	      if(sleepPeriod <= 0l)
	      {
	  		t.interrupt();
	        Thread.currentThread().yield();
	        t.stop();
	  		  return false;
	      }
      }
    }
   }
 /**
  * Sleeps until an absolute deadline instead of for a fixed period, so an interrupt that comes
  * early only cuts one sleep short. Example: for 100 ms, an interrupt at 40 ms leads to another
  * sleep of about 60 ms. The interrupt is swallowed, and the caller is not told about it.
  */
 public static void threadSleep(long sleepTime)
  {
    long timeout = System.currentTimeMillis()+sleepTime;
    while(sleepTime > 0)
    {
      try
      {
	        Thread.sleep(sleepTime);
      }
      catch(InterruptedException e)
      {
		// stop once the deadline has passed
		if(timeout - System.currentTimeMillis() < 0) break;
      }
      // continue sleeping if required
      sleepTime = timeout - System.currentTimeMillis();
    }
  }
  /**
   * Opens the connection and hands it to an EgStartManagerThread, which records code and message.
   * It returns true only when that thread finishes within checkForTimeout's budget and the code is
   * 200. Any exception, including a malformed URL, gives false.
   */
  public static boolean getUrl(String argstring)
  {
    URL url = null;
    HttpURLConnection connection = null;

    try
      {
	    url = new URL(argstring);
      try {
 	      connection = (HttpURLConnection) url.openConnection();
      EgStartManagerThread t = new EgStartManagerThread(connection);
	    boolean ret = checkForTimeout(t);
      if(ret)
	      {
	        if(t.code != 200)
	          ret = false;

          // indexOf > 0 matches the upload servlet path anywhere after the first character; only
          // that servlet's message is kept in errorMessage for the startup banner.
          if (argstring.indexOf("final/servlet/upload") > 0)
	        errorMessage = t.message;

	      }

	      return ret;
	    } catch(Exception e) {
	      return false;
	    }

      }
    catch(Exception cf) { return false; }
  }
/**
 * Returns true when the license file exists at config.licenseFile. Otherwise, if license.dat
 * exists under optZenrero/bin, it renames it to the new location and returns true without checking
 * the rename. It returns false only when neither file exists, and the constructor then exits.
 */
private boolean checkForLicenseFile () {

String licenseFile = config.licenseFile;
File f = new File (licenseFile);
//Case 1: license file not found in new location. Found in older location => rename
        if (!f.exists()) {
               String oldLicenseFile = config.optZenrero + "/bin/license.dat";
               File old = new File(oldLicenseFile);
               if (!old.exists()) return false;
      System.out.println("Renaming file\"license.dat\" to \"license\"");
               EgInstallInfo.fileRename (old, f);
           }
        return true;
    }
    /**
     * Returns the first non-loopback IPv4 address, or null. It runs "/sbin/ifconfig -a" through
     * getExecOutputLines, whose first element holds the output lines; fewer than two elements or a
     * null output makes it fall back to getIpAddressesFromIpCmd. It also falls back when no
     * address is found.
     */
    public static String getIpAddress()
    {
      ArrayList ipList = null;
      String ipCommand = "/sbin/ifconfig";
      EgUtilities util = EgUtilities.createInstance();
       ipCommand = ipCommand+" -a";
       ipList = new ArrayList();
       ArrayList cmds = util.getExecOutputLines(ipCommand);
       if(cmds == null || cmds.size() < 2){
              ipList = getIpAddressesFromIpCmd();
       }
       else{
                ArrayList output =  (ArrayList)cmds.get(0);
                if(output == null){
                      ipList = getIpAddressesFromIpCmd();
                }
                else{
                      for(int i=0; i<output.size();i++){
                           String tokenStr=(String)output.get(i);

                           if(tokenStr.indexOf("inet ") != -1)
                             {
                                  StringTokenizer tokenizer = new StringTokenizer (tokenStr,":");
                                  if (tokenizer.countTokens() >= 2) {

                            String unwantedChunk = tokenizer.nextToken();
                        String proper = new String (tokenizer.nextToken());
                        int index = proper.indexOf (" ");
                        // The address is kept only when a space follows it inside the token; a
                        // token that ends right after the address adds nothing.
                        if (index >= 0) {
                                 proper = new String (proper.substring(0,index));
                         proper.trim();
                         if (!proper.equals("127.0.0.1")){
                         ipList.add (proper);
                         }
                        }
                                  }
                            }
                      }
                      if(ipList.size()==0)
                            ipList = getIpAddressesFromIpCmd();
                }
       }
       if(ipList==null || ipList.size()==0)
        return null;
       else
        return (String)ipList.get(0);
    }
   public EgStartManager (String args[]) throws IOException
   {
    EgMemCheck memCheck;
    boolean isCluster = false;
    boolean hasValidLicense;

    //Check for new license file; if not check for old one => if present rename that.
         hasValidLicense = checkForLicenseFile ();
    if (!hasValidLicense) {
           System.out.println("License file not found !");
           System.exit(-1);
         }

    // getMemory fills memValid and correctMemory, and both must be true; memoryError carries the
    // text shown on failure.
    memCheck = new EgMemCheck();
    memCheck.getMemory();
    if(!memCheck.memValid || !memCheck.correctMemory)
      {
        System.out.println("ERROR " + memCheck.memoryError);
        System.exit(-1);
      }

    // approveVersion is given memCheck.dragon; a rejection prints memCheck.dragonError and exits
    // with -1.
    if (!new EgConfigInfo ("manager").approveVersion(memCheck.dragon)) {
      System.out.println("ERROR " + memCheck.dragonError);
      System.exit(-1);
    }

      // Cluster type 1 is Active-Active, 2 is Active-Passive
       int clusterType = memCheck.getClusterType();
       if(clusterType == 1 || clusterType == 2)
       isCluster = checkIfClusteringCanBeSupported();
       if( isCluster && clusterType == 1){
       EgInstallInfo.isClusterSupported = true;
       EgInstallInfo.clusterType = "Active-Active";}
       else if( isCluster && clusterType == 2){
        EgInstallInfo.isClusterSupported = true;
        EgInstallInfo.clusterType = "Active-Passive";
       }

    //Wait 10 seconds before starting the manager.
    try{
	      // Fixed ten-second pause before the config changes and HTTP polling below.
	      Thread.currentThread().sleep(10000);
	    }
	    catch(InterruptedException e){}

    setManagerOs ();
      memCheck.isCMEnabled();
      // Reads back the ManagerOS value that setManagerOs has just written.
      IniFile iniFile = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_services.ini");
      String managerOs = iniFile.getValue("MISC_ARGS","ManagerOS");
      // To handle hostname.domainname(as an external agent) in eg_external.ini on non-windows manger 
    if(managerOs!=null && managerOs.equalsIgnoreCase("LINUX")){
           String ipAddress = null;
           String domainName = null;
           EgUtilities util = EgUtilities.createInstance();
          
           String hostName = "hostname";
           // The hostname is the first output line of the hostname command; it is used only when
           // getExecOutputLines returns at least two elements.
           ArrayList hostCmds = util.getExecOutputLines(hostName);
           if(hostCmds !=null && hostCmds.size()>= 2)
           {
        ArrayList hostOut = (ArrayList)hostCmds.get(0);
        if(hostOut != null && hostOut.size() > 0){
         domainName = (String)hostOut.get(0);     
      }
           }
       
           if(domainName!=null && domainName.length()>0)
           {
           // Opened with the true flag, as is every IniFile in this class that is later saved.
           IniFile extFile = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_external.ini",true);
           String oldString = extFile.getValue("Eg_External_Agents", domainName);
           if(oldString !=null)
           {
               StringTokenizer token = new StringTokenizer(oldString,",");
               if(token.countTokens() > 1){
                 String key = token.nextToken();
                 if(key.equalsIgnoreCase(domainName) || key.equalsIgnoreCase("127.0.0.1"))
                 {
                    if(ipAddress==null)
                    {
                        // The address is looked up lazily and at most once, then shared by both
                        // sections.
                        ipAddress = getIpAddress();
                    }
                    if(ipAddress !=null){
                        extFile.setValue("Eg_External_Agents", domainName, ipAddress+","+domainName);
                    }
                 }
           }  
       } 
           oldString=null;
           oldString = extFile.getValue("Eg_Remote_Agents", domainName);
           if(oldString !=null)
           {
               StringTokenizer token = new StringTokenizer(oldString,",");
               if(token.countTokens() > 1){
                 String key = token.nextToken();
                 if(key.equalsIgnoreCase(domainName) || key.equalsIgnoreCase("127.0.0.1"))
                 {
                    if(ipAddress==null)
                    {
                        ipAddress = getIpAddress();
                    }
                    if(ipAddress !=null){
                        extFile.setValue("Eg_Remote_Agents", domainName, ipAddress+","+domainName);
                    }
                 }
           }
       }
           // Saved even when neither section changed.
           extFile.saveFile();
       }
      }
    //Delete the discover server tracking file 
        try{
           File discTrackingFile = new File(EgConfigInfo.egDiscTrackingFile);
         if(discTrackingFile.exists())
           discTrackingFile.delete();
           File discTrackingFile2 = new File(EgConfigInfo.egDiscTrackingFile2);
         if(discTrackingFile2.exists())
           discTrackingFile2.delete();
         //Delete the tracking files of background reporting
          File fdir = new File(EgInstallInfo.getInstallDir()+"/manager/reports/");
          File[] flist = fdir.listFiles();
          if(flist !=null)
          {
             for(int i=0;i<flist.length;i++)
             {
                if(flist[i].getName().startsWith("bgreport_genning_"))
                 flist[i].delete();
             }
          }
        }
        catch(Exception e)
        {
           e.printStackTrace();
        }  

    // Any argument, not just the first, that starts with "https" selects SSL.
    if (args != null) {
      for (int i = 0; i < args.length; i++) {
        if (args[i].startsWith("https")) {
          isSsl = true;
          break;
        }
      }
    }
    if (isSsl) {
      prefix = "https://";
      // initSSL runs before any polling so that getUrl's HTTPS connections use the context it
      // installs; setSSL then records the mode under START MANAGER/SSL.
      initSSL ();
      setSSL ("true");
    }
    else setSSL ("false");

    // args[0] must be the manager URL; an empty array fails here.
    mgrIP = args[0];

    // Retry loop: each pass rereads the first-start flag and polls the manager. Success ends the
    // process, and the tenth failure ends it with -1. Passes are 15 seconds apart.
    int count = 0;
    while(true) {

      boolean isFirstTime = isFirstTime();
         boolean isSuccess_1 = false;
         boolean isSuccess_2 = false;

      int ind = args[0].lastIndexOf("/");
         isSuccess_1 = getUrl(args[0]);

         // Both checks must succeed; without clustering the second one counts as passed once the
         // first succeeds.
         if(isSuccess_1 && isCluster){
             isSuccess_2 = getUrl(args[0].substring(0,ind)+"/ClusterController");
         }
         else if(isSuccess_1 && !isCluster)
            isSuccess_2 = true;

      if (isSuccess_2 && isSuccess_1) {
       // Only on a first start: compiles the manager's JSPs, with logging when START
       // MANAGER/jspCompileLog is "true" or "yes".
       if (isFirstTime) {
        IniFile iniServicesFile = new IniFile (config.getServicesFile());
        String key = "jspCompileLog";
        String jspCompileLog = iniServicesFile.getValue ("START MANAGER", key);
        boolean jspLoggingIsEnabled = false;
        if (jspCompileLog != null) {
          if (jspCompileLog.equalsIgnoreCase("true") || (jspCompileLog.equalsIgnoreCase("yes"))) {
              jspLoggingIsEnabled = true;
          }
        }
        System.out.println ("");
        System.out.println (" ********************************************************************");
        System.out.println ("   This process may take several minutes to complete ... ");
        // The compiler gets args[0] up to "/final", so the URL must contain "/final".
        EgJspCompiler jspCompiler = new EgJspCompiler (args[0].substring (0, args[0].indexOf("/final")), jspLoggingIsEnabled, false, 0);
        int dotCount = 0;
        int dotPrinted = 0;
        // Waits at most config.msecPerHour for the compiler and checks every 2 seconds.
        long waitTime = config.msecPerHour;
        long startTime = System.currentTimeMillis ();
        long elapsedTime = 0;

        // Prints one dot per 2-second check. Count 1 prints an indented dot, counts 2 to 59
        // continue the line, and count 60 ends the line and resets to 0, so each full line holds
        // 60 dots. dotPrinted records whether the last dot ended a line, so the closing newline is
        // printed only when one is still needed.
        while (!jspCompiler.isTerminated() && (elapsedTime <= waitTime)) {
          dotCount++;
          if ((dotCount != 1) && (dotCount < 60)) {
            dotPrinted = 0;
            System.out.print (".");
          }
          else {
            if (dotCount == 1) {
              dotPrinted = 0;
              System.out.print ("   .");
            } else {
              dotPrinted = 1;
              dotCount = 0;
              System.out.println (".");
            }
          }
          try {
          Thread.sleep(2000);
          }catch(Exception e){}
          elapsedTime = System.currentTimeMillis () -  startTime;
        }
        if (dotPrinted == 0)
          System.out.println ("");
        System.out.println (" ********************************************************************");
        }
        String newVersion = EgInstallInfo.getVersion ();
        // Banners are printed only with a single argument or when the second argument is "1";
        // isManagerStarting is cleared only in that case too.
        if ( (args.length == 1) || (args[1].equals("1"))) {
          confInfo.isManagerStarting = false;
          // errorMessage differs from "Ok" only when getUrl polled the upload servlet and kept its
          // message.
          if (errorMessage != null && !errorMessage.equals("Ok")) {
            System.out.println ("");
            System.out.println (" ****************************** [ERROR] ******************************");
            if(memCheck.isSM())
            {
                System.out.println ("   The eG SuperManager was not able to connect to the database.");
                System.out.println("   Please check the following and restart the SuperManager.");
                System.out.println("   (i)  The eG SuperManager database configuration file.");
            }
            else
            {
                System.out.println ("   The eG manager was not able to connect to the database.");
                System.out.println("   Please check the following and restart the manager.");
                System.out.println("   (i)  The eG manager database configuration file.");
            }
            System.out.println("   (ii) The database connnectivity.");
            System.out.println ("   Please Note that this screen will remain for the next 15 seconds");
            System.out.println (" *********************************************************************");
          }
        else{
        System.out.println ("******************************************************************");
               if(memCheck.isSM())
                  System.out.println ("The eG SuperManager "+ newVersion + " has been started successfully!");
            else       
        System.out.println ("The eG manager "+ newVersion + " has been started successfully!");
        System.out.println ("******************************************************************");
        }
        }
        // After a successful start, stops and then starts the self monitor, reading each command's
        // output to the end before going on, and exits with 0 on both paths.
        String tempChk = "";
             try{
               tempChk = "/opt/zenrero/bin/start_eGmon >/dev/null 2>&1 ";
               // executeProgram returns null when exec throws, so the reading is skipped and the
               // next command still runs.
               BufferedReader in = executeProgram("/opt/zenrero/bin/eGmon stop >/dev/null 2>&1 ");
                     if (in != null) { // Partially dummy processing
             String line;
             while ((line = in.readLine()) != null);
             in.close();
                     }
               in = executeProgram(tempChk);
                     if (in != null) { // Partially dummy processing
             String line;
             while ((line = in.readLine()) != null);
             in.close();
                     }
               System.exit(0);
          } catch (Exception e) {
            if ( (args.length == 1) || (args[1].equals("1")))
                 System.out.println("Failed to start the eG self monitor!");
             System.exit(0);
         }

      }
      // Counts failed passes; the tenth prints the failure banner, sets the start flag, restarts
      // the self monitor and exits with -1.
      count++;
      if (count == 10) {
        if ( (args.length == 1) || (args[1].equals("1"))) {
      System.out.println ("*******************************************************************************");
          if(memCheck.isSM())
        {
         System.out.println ("Failed to start the eG SuperManager! ...");
         System.out.println ("Possible reasons for this could be: ");
         System.out.println ("(i) Your license located in the file: /opt/zenrero/bin/license may be invalid...");
         System.out.println("Please check the file \"/opt/zenrero/manager/logs/error_log\" for details.");
         System.out.println ("(ii) You may not have permissions to start the eG SuperManager ...");
        }
        else
        {
         System.out.println ("Failed to start the eG manager! ...");
         System.out.println ("Possible reasons for this could be: ");
         System.out.println ("(i) Your license located in the file: /opt/zenrero/bin/license may be invalid...");
         System.out.println("Please check the file \"/opt/zenrero/manager/logs/error_log\" for details.");
         System.out.println ("(ii) You may not have permissions to start the eG manager ...");
        }
        System.out.println ("     Please check the permissions for the directory \"/opt/zenrero/manager\".");
        System.out.println("*******************************************************************************");
        }
            // With the flag set to TRUE, isFirstTime returns false on a later start, which skips
            // the JSP compile step.
            setIniFileFlag("TRUE");
	{
               String tempChk = "";
               BufferedReader in = null;
              try{
                tempChk = "/opt/zenrero/bin/start_eGmon >/dev/null 2>&1 ";
                in = executeProgram("/opt/zenrero/bin/eGmon stop >/dev/null 2>&1 ");
                     if (in != null) { // Partially dummy processing
             String line;
             while ((line = in.readLine()) != null);
                        in.close();
                     }
               in = executeProgram(tempChk);

                     if (in != null) { // Partially dummy processing
             String line;
             while ((line = in.readLine()) != null);
                        in.close();
                     }
        }
			catch (Exception e)
			{
			}
	}

    System.exit(-1);
      }
      // Pause between attempts; ten attempts therefore span at least about two and a half minutes
      // of sleeping.
      try {
	Thread.sleep(15000);
      }
      catch(Exception e){}
      firstCase = true;
    }

   }

   /**
    * Writes value under START MANAGER/SSL in the services file and saves it.
    */
   private void setSSL (String value)
   {
  IniFile servicesFile = new IniFile (config.getServicesFile(),true);
  servicesFile.setValue ("START MANAGER", "SSL", value);
  servicesFile.saveFile();
   }

   private void setMailHomeUrl () {

    IniFile servicesFile = new IniFile (config.getServicesFile(),true);
    IniFile testsFile = new IniFile (config.getTestsFile("Manager"),true);
    String mailHomeUrl = servicesFile.getValue ("MISC_ARGS", "MailHomeUrl");
    if (mailHomeUrl != null && mailHomeUrl.trim().length() > 0) return;

    // Leaves everything unchanged when mgrIP has no "/final/".
    if (mgrIP.indexOf ("/final/") < 0) return;
    String properUrl = mgrIP.substring (0, mgrIP.indexOf("/final/"));

    servicesFile.setValue ("MISC_ARGS", "MailHomeUrl", properUrl);
    testsFile.setValue ("PUBLIC_RUM_COLLECTORS", "Default Collector", properUrl);
    testsFile.setValue ("PRIVATE_RUM_COLLECTORS", "Default Collector", properUrl);
            servicesFile.saveFile();
            testsFile.saveFile();
    Properties p = new Properties();
    String fileName = EgInstallInfo.getInstallDir()+"/manager/tomcat/webapps/final/WEB-INF/classes/fusioncharts_export.properties";

    try{
    File f = new File(fileName);
    FileInputStream fis = new FileInputStream(f);
    p.load(fis);
    fis.close();
    if(p.getProperty("HTTP_URI").equalsIgnoreCase(properUrl))
        return;
    p.setProperty("HTTP_URI",properUrl+"/images");
    p.store(new FileOutputStream(fileName),null);
    }
    catch(Exception e){}
   }

   /**
    * Stores the base URL (mgrIP before "/final/") as DB_PROPERTIES/ManagerUrl. indexOf > 0 needs
    * "/final/" after the first character. The file is reopened writable and saved only when the
    * stored value differs, ignoring case.
    */
   private void setManagerHomeUrl () {

    if (mgrIP.indexOf ("/final/") > 0) {

        IniFile dbFile = new IniFile (config.getDbFile());

        String properUrl = mgrIP.substring (0, mgrIP.indexOf("/final/"));
        if (properUrl == null || properUrl.trim().length() == 0) return;
        String oldUrl = dbFile.getValue ("DB_PROPERTIES", "ManagerUrl");
        if (oldUrl != null && oldUrl.equalsIgnoreCase(properUrl)) return;
    dbFile = new IniFile (config.getDbFile(), true);
        dbFile.setValue ("DB_PROPERTIES", "ManagerUrl", properUrl);
        dbFile.saveFile ();
    }
   }
   private static void dummyCode(String mgrIP)
   {
  // request every jsp of the manager once
  StringTokenizer mgrUrl = new StringTokenizer(mgrIP,"/");
  if(mgrUrl.countTokens() < 2)
  {System.exit(-1);}
  // skip the scheme
  mgrUrl.nextToken();
  // host:port
  String mgr_host = mgrUrl.nextToken();

  // Pre-fire the admin jsps
  String files[] = getAllJsps(adminDir);
  System.out.print ("Starting the admin components ...");
  if (files != null) {
     for (int i = 0; i < files.length; i++) {
    System.out.print (".");
            getUrl(prefix+mgr_host+"/final/admin/"+files[i]);
      }
  }
  System.out.println ("");

  System.out.print ("Starting the monitor components ...");
     files = getAllJsps(monitorDir);
  if (files != null) {
      for (int i = 0; i < files.length; i++) {
    System.out.print (".");
            getUrl(prefix+mgr_host+"/final/monitor/"+files[i]);
      }
  }
  files = getAllJsps(monitorDir+"/livegraph/");
  if (files != null) {
      for (int i = 0; i < files.length; i++) {
    System.out.print (".");
            getUrl(prefix+mgr_host+"/final/monitor/livegraph/"+files[i]);
      }
  }
  files = getAllJsps(monitorDir+"/qinsight/");
  if (files != null) {
      for (int i = 0; i < files.length; i++) {
    System.out.print (".");
            getUrl(prefix+mgr_host+"/final/monitor/qinsight/"+files[i]);
      }
  }
  System.out.println ("");

  System.out.print ("Starting the eghelp components ...");
  files = getAllJsps(helpDir);
  if (files != null) {
      for (int i = 0; i < files.length; i++) {
    System.out.print (".");
            getUrl(prefix+mgr_host+"/final/eghelp/"+files[i]);
      }
  }
  System.out.println ("");
  files = getAllJsps(reporterDir);
  if (files != null) {
     for (int i = 0; i < files.length; i++) {
            getUrl(prefix+mgr_host+"/final/reporter/"+files[i]);
      }
  }
  files = getAllJsps(configDir);
  if (files != null) {
      for (int i = 0; i < files.length; i++) {
            getUrl(prefix+mgr_host+"/final/config/"+files[i]);
      }
  }
   }
  /**
   * Starts the command with Runtime.exec and returns a reader on its standard output, or null if
   * exec throws. The caller must drain and close it, and standard error is not read.
   */
  private BufferedReader executeProgram (String command) {

       Runtime rt = Runtime.getRuntime();
       Process proc = null;
       try {
        proc = rt.exec(command);
        BufferedReader brInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        return brInput;
       }
       catch(Exception e) {
        return null;
       }
  }
/**
* This method checks if the manager is starting for the first time.
*/
   private boolean isFirstTime ()
   {
    // Returns true only when START MANAGER/flag equals "FALSE", ignoring case;
    // setIniFileFlag("TRUE") makes later starts return false.
    boolean isFirstTime = false;
    IniFile file = new IniFile(config.getServicesFile());

    if (file.getValue("START MANAGER", "flag").equalsIgnoreCase(
    "FALSE"))
      isFirstTime = true;
    return isFirstTime;
   }

   /**
    * Forces MISC_ARGS/ManagerOS to LINUX and saves only when the value is missing, blank or
    * different, ignoring case.
    */
   private void setManagerOs()
   {
    String managerOs = "LINUX";
    IniFile file = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_services.ini",true);

    String key = "ManagerOS";
    String value = file.getValue ("MISC_ARGS", key);
    if (value != null && value.trim().length() > 0) {
      if (!value.equalsIgnoreCase(managerOs)) {
        file.setValue ("MISC_ARGS", key, managerOs);
        file.saveFile();
      }
    }
    else {
      file.setValue ("MISC_ARGS", key, managerOs);
      file.saveFile();
    }
   }

   /**
    * Writes EgInstallInfo.version as ManagerVersion to the tests file (MANAGER_SETTINGS) and to
    * the database config file (MANAGER_DETAILS). Each file is saved only when its value is
    * missing, blank or different.
    */
   private void setManagerVersion()
   {
    IniFile file = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_tests.ini",true);
    String managerVersion = EgInstallInfo.version;

    String key = "ManagerVersion";
    String value = file.getValue ("MANAGER_SETTINGS", key);
    if ((null != value) && (value.trim().length() > 0)) {
      if (!value.equalsIgnoreCase(managerVersion)) {
        file.setValue ("MANAGER_SETTINGS", key, managerVersion);
        file.saveFile();
      }
    }
    else {
      file.setValue ("MANAGER_SETTINGS", key, managerVersion);
      file.saveFile();
    }

    file = new IniFile(config.egMgrConfigDir+config.egDbaseConfigFile,true);
    value = file.getValue ("MANAGER_DETAILS", key);
    if (value != null && value.trim().length() > 0) {
      if (!value.equalsIgnoreCase(managerVersion)) {
        file.setValue ("MANAGER_DETAILS", key, managerVersion);
        file.saveFile();
      }
    }
    else {
      file.setValue ("MANAGER_DETAILS", key, managerVersion);
      file.saveFile();
    }
   }



   /**
    * Stores chkValue as "true" or "false" under LICENSE/ConfigManagement, saving only when the
    * value changes or is missing.
    */
   private void setConfigManagementDetails(boolean chkValue)
   {
    String value1 = "";
    IniFile file = new IniFile(config.getTestsFile(),true);
    try
      {
         value1 = String.valueOf(chkValue);
    }
    catch(Exception e)
      {}

    String key1 = "ConfigManagement";
    String value = file.getValue ("LICENSE", key1);
    if (value != null && value.trim().length() > 0) {
      if (!value.equalsIgnoreCase(value1)) {
         file.setValue("LICENSE", key1, value1);
         file.saveFile();
      }
    }
    else {
      file.setValue("LICENSE", key1, value1);
      file.saveFile();
    }

   }

   /**
    * Sets START MANAGER/flag, which isFirstTime compares with "FALSE".
    */
   private void setIniFileFlag(String value)
   {
    IniFile file = new IniFile(config.getServicesFile(),true);
    file.setValue ("START MANAGER","flag",value);
    file.saveFile();
   }

   /**
    * Returns the .jsp names in dir, or null when the directory cannot be listed or is empty. It
    * returns an empty array when there are files but none end in ".jsp"; dummyCode handles both by
    * making no requests.
    */
   private static String[] getAllJsps(String dir)
   {
    ArrayList jspList = new ArrayList();
    File jspDir = new File(dir);
    String files[] = jspDir.list();

    if (files == null || files.length == 0) return null;

    for (int i = 0; i < files.length; i++) {
      if (files[i].endsWith(".jsp")) {
        jspList.add(files[i]);
      }
    }

    String result[] = new String[jspList.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = (String)jspList.get(i);
    }
      return result;
   }

   /**
    * Runs the database update thread and returns false when checkForDbTimeout had to stop it.
    */
   private boolean updateConfigFiles()
   {
    // Runs the database thread and waits for it, stopping it on timeout.
    EgStartDbThread dbThread = new EgStartDbThread();

    return checkForDbTimeout(dbThread);
   }

  private void updateUserLicense()
  {
    EgUsersInfo ulManager = new EgUsersInfo();
    ulManager.updateUpgradeIni();
  }

  /**
   * Builds an "SSL" context with no key managers and a single MyX509TrustManager, and installs it
   * with MyHostnameVerifier as the default for every later HttpsURLConnection, including getUrl's.
   * Any exception is ignored, and the JVM defaults stay in place.
   */
  private void initSSL(){
    EgSSL.getInstance();
    EgSSL.enableSSL ();

    SSLSocketFactory sf = (SSLSocketFactory) SSLSocketFactory.getDefault();
    try {
        MyX509TrustManager pretendTrustManager = new MyX509TrustManager();
        KeyManager[] kms = null;
        TrustManager[] tms = new TrustManager[1];
        tms[0] = pretendTrustManager;
        SSLContext ctx = SSLContext.getInstance("SSL");
        ctx.init(kms,tms,new SecureRandom());
        // avoid hostname mismatch errors on https connections
        HostnameVerifier hostNameVerifier  = new MyHostnameVerifier();
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(hostNameVerifier);
    } catch (Exception e) {}
  }
    /**
     * True when eg_managers.ini has any variable in PRIMARY; otherwise it also clears
     * EgInstallInfo.isClusterSupported.
     */
    private boolean checkIfClusteringCanBeSupported(){
     IniFile iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+"eg_managers.ini");
     String[] keys = iniFile.getVariables("PRIMARY");
     if(keys==null || keys.length==0){ EgInstallInfo.isClusterSupported = false;return false;}
     else
        return true;
    }

  /**
   * Runs only when DB_Server_Type is EgMsSqlAdapter. It queries the server's version string and
   * edition and stores them as MsSqlDatabaseVersion and MsSqlDatabaseEdition.
   */
  public void setMsSqlVersion() {
      IniFile IniDb = new IniFile(config.getDbFile(),true);
      String dbType = IniDb.getValue ("DB_PROPERTIES", "DB_Server_Type");
      if(dbType!=null && dbType.equalsIgnoreCase("EgMsSqlAdapter")){
      String versionText = null;
      String editionText = null;
      try{
          EgDBConnectUI con_obj = new EgDBConnectUI();
          Connection conn = con_obj.getConnection();
          Statement stmt = conn.createStatement();
          ResultSet rs = null;
          try {
          //using ResultSet of SELECT statement
          rs = stmt.executeQuery("select @@version");
          if (rs != null && rs.next()) {
            versionText = rs.getString(1);
          }
          rs.close();
                     //get select statement result
          rs = stmt.executeQuery("select SERVERPROPERTY('Edition') AS Edition");
          if (rs != null && rs.next()) {
            editionText = rs.getString(1);
          }
          rs.close();
          //close statement
          stmt.close();
          con_obj.releaseConnection();
          }
          catch (Exception ex) {
          ex.printStackTrace();
          rs.close();
             stmt.close();
          con_obj.releaseConnection();
          }
          String majorVersion = "";
        // The 2000 release is matched with one or two spaces and stored in a fixed form; any other
        // version string is cut to the 20-character product prefix plus the next 15 characters,
        // which should hold the version number.
        if(versionText!=null && (versionText.startsWith("Microsoft SQL Server  2000") || versionText.startsWith("Microsoft SQL Server 2000"))) // for SQL 2000
        majorVersion = "Microsoft SQL Server  2000";
        else if(versionText.startsWith("Microsoft SQL Server")) // get till version number
        majorVersion = versionText.substring(0,versionText.indexOf("Microsoft SQL Server")+ "Microsoft SQL Server".length()+15);


        IniFile dbFile = new IniFile (config.getDbFile(), true);
        dbFile.setValue ("DB_PROPERTIES", "MsSqlDatabaseVersion", majorVersion);
        dbFile.setValue ("DB_PROPERTIES", "MsSqlDatabaseEdition", editionText);
             dbFile.saveFile();
      }
      catch(Exception e){e.printStackTrace();}
  }
  }

  /**
   * Works only on the SQL adapter with partitioning enabled on an enterprise edition. It creates a
   * partition for each comma-separated table name, then deletes PARTITTION_FOR_DEF_TABLES/Tables
   * from eg_db.ini so the tables are not partitioned again.
   */
  private void createPartitionforDefTables(String tableName)
  {
    EgDbInfo dbInfo = new EgDbInfo("manager");
    EgDBConnectUI dbUi = new EgDBConnectUI();
        Connection conn = dbUi.getConnection();

        if(conn == null) {
            System.out.println("Failed to get connection to create partition for default tables");
            return;
        }

     if(EgDbInfo.isSqlAdapter && dbInfo.isPartitionFlagEnabled() && dbInfo.isMsSqlEnterpriseEdition()){
       if(tableName!=null && tableName.trim().length()>0){
       StringTokenizer stringTokenizer = new StringTokenizer(tableName,",");
       while (stringTokenizer.hasMoreTokens())
       {
         dbInfo.createPartitionforTestTableInDb(stringTokenizer.nextToken(),conn);
       }
       IniFile dbFile = new IniFile (config.egMgrConfigDir+"eg_db.ini", true);
        dbFile.deleteValue("PARTITTION_FOR_DEF_TABLES", "Tables");
  dbFile.saveFile();
     }
     }

     dbUi.releaseConnection();
  }
    public static ArrayList getIpAddressesFromIpCmd()
    {
      ArrayList ipList = null;
      ArrayList ipcmds = null;
      try
      {
       ipList = new ArrayList();
       String ipCommand = "ip addr";
       EgUtilities util = EgUtilities.createInstance();
       ipcmds = util.getExecOutputLines(ipCommand);
       if(ipcmds != null && ipcmds.size() >= 2){
                ArrayList cmdOutput =  (ArrayList)ipcmds.get(0);
                if(cmdOutput != null){
                     String currentToken="";
                     String tokenStr="";
                     for(int i=0; i<cmdOutput.size();i++)
                     {
                          tokenStr=(String)cmdOutput.get(i);
                          if(tokenStr.indexOf("inet") >= 0 && tokenStr.indexOf("inet6") <0)
                          {
                               StringTokenizer tokenizer1 = new StringTokenizer(tokenStr);
                               if (tokenizer1.countTokens() >= 2) {
                                   currentToken = tokenizer1.nextToken();
                                   currentToken = tokenizer1.nextToken();
                               if(currentToken != null && currentToken.trim().length() !=0){
                                   currentToken = currentToken.trim();
                                   int backslashIndex = currentToken.indexOf("/");
                                   if(backslashIndex >= 0){
                                            String proper = currentToken.substring(0,backslashIndex);
                                        if (!proper.equals("127.0.0.1") && !(proper.indexOf(":") >=0 && proper.equals("::1") ))
                                            {
                                                ipList.add(proper.trim());
                                            }
                                   }
                               }
                              }
                          }
                     }
                       
                }
       }
      }
      catch(Exception e)
      {
          e.printStackTrace();
          ipList = new ArrayList();
      }
      return ipList;
   }

}
