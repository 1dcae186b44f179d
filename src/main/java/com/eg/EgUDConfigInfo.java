package com.eg;

/** Provides the configuration variable definitions for the Generic Upgrader (ud) and its 
  * variants. It also includes the configuration variables, which are necessary for 
  * deployment of the manager and clients.
  * This class can be extended to provide overrides, which can be used in multiple UD
  * variants with a minimal programming.
  */

public class EgUDConfigInfo extends EgConfigInfo {
/** The name of the UD tests configuration file. */
  public static String testsFile = EgUDConfigInfo.egMgrConfigDir + "eg_udtests.ini";
/** The name of the UD layers configuration file. */
  public static String layersFile  = EgUDConfigInfo.egMgrConfigDir + "eg_udlayers.ini";
/** The name of the UD servers configuration file. */
  public static String serversFile = EgUDConfigInfo.egMgrConfigDir + "eg_udservers.ini";
/** Directory where monitor related images are stored */
  public static String monImagesDir = EgUDConfigInfo.egTomcatMonitorDir +
                                       "eg_images/eg_layout/eg_icons/";
/** Directory where admin related images are stored */
  public static String admImagesDir = EgUDConfigInfo.egTomcatAdminDir + "eg_images/";
/** This variable stores the monitor directory.*/
  public static String monDir = EgUDConfigInfo.egTomcatMonitorDir + "/";
/** The default server image to be used when a specific image is not found */
  public static String defaultServerImage = "Default_template.gif";
/** Variable that store the location of the test files */
  public static String testsDir = EgUDConfigInfo.egMgrConfigDir + "/tests/";
/** Variable that store the location of the manager directory and its config directories*/
  private static String mgrDir = EgUDConfigInfo.optZenrero + "/manager/";
  /**
   * mgrDir already ends in "/", so "config" needs no separator.
   */
  public static String confDir = EgUDConfigInfo.mgrDir + "config";
  public static String backupDir = EgUDConfigInfo.mgrDir + "config.1";
/** Variable that store the location of the database files directory */
  public static String dbDir = EgUDConfigInfo.optZenrero + "/bin/database/";
  public static String mLayerFile = EgUDConfigInfo.dbDir + "mlayer.sql";
  public static String udDbDir = EgUDConfigInfo.optZenrero + "/bin/database/ud/";
/** Variables that store the location of the test directories and new tests files */
	public static String mgrTestDir = EgUDConfigInfo.optZenrero+"/manager/config/tests/";
	public static String agentTestDir = EgUDConfigInfo.optZenrero+"/lib/";
	public static String testUpdateMgrFile = EgUDConfigInfo.mgrTestDir+"eg_newtests.ini";
	public static String testUpdateAgtFile = EgUDConfigInfo.egAgentConfigDir+"eg_newtests.ini";
    /**
     * Instance field, filled before the constructor body runs, so it is available for the Windows
     * check.
     */
    String Os_Name = System.getProperty("os.name");
    public static String trigFile = EgUDConfigInfo.optZenrero + "/bin/database/trigger/NEWTRIG.sql";
  /**
   * Five minutes in milliseconds, assuming msecPerMin holds one minute in milliseconds.
   */
  public static long downTestSleepPeriod = EgUDConfigInfo.msecPerMin * 5L;
/**
  * Overrides the image and monitor directories when running on Windows.
  * @param argTag A particular configuration section in the file.
  */
  public EgUDConfigInfo(String argTag) {
    super(argTag);
      /** Define a few here.
      Diff vals for windows and not for unix */
    if (Os_Name.startsWith("Windows")) {
      monImagesDir = egWinTomcatMonitorDir + "eg_images/eg_layout/eg_icons/";
      admImagesDir = egWinTomcatAdminDir + "eg_images/";
      monDir = egWinTomcatMonitorDir + "/";
    }
  }//constructor
  public String getTablesFile() {
    // egTablesConfigFile is appended to egMgrConfigDir with no separator added.
    return egMgrConfigDir + egTablesConfigFile;
  }
}//EOC EgUDConfigInfo
