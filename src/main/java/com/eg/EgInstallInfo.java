/*
 * Holds process-wide installation settings in static fields, such as the install directory, the
 * SSL flag and URL prefix, licence and feature flags, and version strings. It also provides
 * helpers that copy and rename files, run external commands and resolve the local host name. The
 * install directory is fixed at class load from a system property, else from ZENRERO_INSTALL_DIR
 * read by running printenv, else a built-in default; setInstallDir can replace it later. The
 * Java-level copy helpers lock IniFile.canSave and can bracket writes with
 * IniFile.synchronizeWrites and markFileUnwrite; they try UTF-8 first and fall back to the
 * platform charset. The command runners return either a reader over stdout or a two-element list
 * of stdout and stderr line lists, and the copy and host-name helpers test that shape.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.charset.MalformedInputException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class EgInstallInfo {

  public static boolean isInstalled = false; 
  /**
   * Set once atomicFileCopy has probed for the EgUtilities class, so the reflective lookup runs
   * only on the first call.
   */
  public static boolean egutilChecked = false; 
  // Hypervisors with GPU enabled.
  public static Hashtable hypervisorsWithGPUEnabled = new Hashtable();
  // VMs running with PassThrough GPU.
  public static Hashtable vmsWithPassThroughGPU = new Hashtable();
  /**
   * Result of that probe; false sends atomicFileCopy to atomicFileCopyNew, which runs commands
   * through this class's own getCommandOutputLines.
   */
  public static boolean egutilExists = false;
  /**
   * Evaluated once at class load by testing whether the file exists; it is not refreshed
   * afterwards.
   */
  public static boolean isBinCp = new File( "/bin/cp" ).exists( );
  /**
   * Any os.name that contains "win" once lowercased counts, e.g. "Windows Server" gives true; this
   * picks the copy command form and backslash paths in the copy helpers.
   */
  public static boolean isWindows = System.getProperty( "os.name" ).toLowerCase( ).indexOf( "win" ) >= 0;
  // Allowed number of concurrent users.
  public static long allowedConcUsers = -1;
  // Allowed number of named users.
  public static long allowedNamedUsers = -1;
  // Whether the License is concurrent or not. 
  public static boolean isconcurrentUserLicense = false;
  // Whether the License is named or not. 
  public static boolean isnamedUserLicense = false;
  // Whether to run concurrent users daily report or not. 
  public static boolean runConcUsersDailyReport = false;
  /**
   * Null when the property is unset, in which case getInstallDir falls through to the environment
   * value or the default.
   */
  public static String installDirProp = System.getProperty("zenreroInstallDir"); 
  /**
   * setUrlPrefix calls equalsIgnoreCase on this value, so it must be non-null before that method
   * runs.
   */
  public static String sslStr = System.getProperty("sslValue"); 
  /**
   * Computed during class initialisation by spawning printenv, so later changes to the environment
   * are never seen.
   */
  public static String installDirVar = EgInstallInfo.getInstallDirVar();
  public static boolean b_debug = false;
  // EgStartStopDisc records the stack of each discovery start and stop when this is set.
  public static boolean stackTraceLogEnabled = false;
  // version is the attribute which is used to store the EG base version.
  public static String version = "7.1.4";
  /**
   * Copied from version at class load, so a later assignment to the public version field does not
   * change this value.
   */
  private static String managerVersion = version; 
  private static String agentVersion   = "7.1.4"; 
  public static boolean isConfigSupported = false;
  public static boolean sslFlag = false;
  public static String urlPrefix = "http:";
  public static boolean isClusterSupported = false;
  public static String clusterType = "";
  public static boolean isAggSupported = false;
  public static boolean isAnalyticsSupported = false;
  public static boolean isSuperManager = false;
  public static boolean isSMSupported = false;
  public static boolean isSMConfigured = false;
  public static String ipV6Sep="^";
  public static String ipSep = ":";
  public static String ip_sep = "^";
  public static String ipV6Identifier="~#"; 
  public static boolean isReporterSupported = false;
  public static boolean isClientEmulationEnabled = false;
  public static boolean isAgentPerSystemEnabled = false;
  // Integer form of clusterType. 
  public static int iclusterType ;
  // Invalid connections.
  public static ConcurrentHashMap inValidConnections = new ConcurrentHashMap();
  /**
   * Filled at class load by running the /proc/cpuinfo count; it also serves as the cache that
   * getNumProcessors() refreshes.
   */
  private static int numProcessors = getNumProcessors(true); 
  /**
   * -1 means the cache has never been refreshed, so the first getNumProcessors() call recounts
   * even though the field was already set at load.
   */
  private static long lastRunTime = -1;
  /**
   * Refresh interval for the cached processor count: sixty times EgConfigInfo.msecPerMin
   * milliseconds.
   */
  private static long timecheck = (60L * EgConfigInfo.msecPerMin); 
  /**
   * A distinct String object rather than the interned literal, so this lock's monitor is not
   * shared with other code that locks on "sync"; it guards only the processor-count refresh.
   */
  private static String syncString = new String("sync"); 
  // Time zone id.
  public static String timeZoneId = TimeZone.getDefault().getID();
  public static Hashtable vmsGPUWithTesla = new Hashtable();

  // Remote directory path for the X cmd executor.
  public static String getXCmdRemoteDirectory() {
	  return "../";
  }

  /**
   * Prints the full trace, including causes, into an in-memory writer and returns it as text. If
   * that fails, it falls back to e.toString(), which is only the one-line summary.
   */
  public static String getStackTraceAsString( Exception e ) { 
	  try {
		  StringWriter sw = new StringWriter();
		  PrintWriter  pw = new PrintWriter( sw );
		  e.printStackTrace( pw );
		  String  stack_trace = sw.toString();
		  pw.close();
		  return stack_trace;
	  } catch ( Exception ignore ) {}
	  return e.toString();
  }

  /**
   * On the first call it checks by reflection whether EgUtilities can be loaded and caches the
   * answer in both flags. Without EgUtilities the work moves to atomicFileCopyNew. Otherwise it
   * runs an OS copy command and expects getExecOutputLines to return a list of stdout lines
   * followed by stderr lines.
   */
  public static boolean atomicFileCopy( String sourcePath, String destPath ) {
	  if ( egutilChecked == false ) {
		  try {
			  Class.forName( "com.zenrero.util.EgUtilities" );
			  egutilChecked = true;
			  egutilExists = true;
		  } catch ( Exception e ) {
			  egutilChecked = true;
			  egutilExists = false;
		  }
	  }
	  if ( egutilExists == false ) {
		  return atomicFileCopyNew( sourcePath, destPath );
	  }
	  EgUtilities egU = EgUtilities.createInstance(true);
	  int count = 0;
	  // Only the Windows branch loops. Up to three attempts are made, each failure followed by a
	  // 100 ms sleep, before the final fileCopy fallback; the Unix branch returns on its first
	  // pass.
	  while( count < 3 ) {
		  ArrayList lines        = null;
		  ArrayList outputArr    = null;
		  ArrayList errorArr     = null;
		  if ( isWindows ) {
			  // The copy command needs backslash paths. Because the parameters themselves are
			  // reassigned, later attempts and the fileCopy fallback also get backslash paths; a
			  // second replace is a no-op because no "/" remains.
			  sourcePath = replace( sourcePath, "/", "\\" );
			  destPath   = replace( destPath,   "/", "\\" );
			  String cmd = "copy /Y " + sourcePath + " " + destPath;
			  lines = egU.getExecOutputLines( cmd );
			  // Fewer than two lists means the runner could not report both streams, so it falls
			  // back to a Java line copy without write marking.
			  if ( lines == null || lines.size() < 2 ) {
				  // something went wrong with the command.
				  return fileCopy( sourcePath, destPath, false );
			  }
			  errorArr = (ArrayList)lines.get(1);
			  // Any stderr line, or a missing stderr list, counts as a failed attempt and is
			  // retried.
			  if ( errorArr == null || errorArr.size() > 0 ) {
				  try { Thread.sleep( 100 ); } catch (Exception egp) { };
				  count++;
				  continue;
			  }
			  outputArr = (ArrayList)lines.get(0);
			  // copy normally prints a summary line on success, so empty stdout is also treated as
			  // a failed attempt.
			  if ( outputArr == null || outputArr.size() <= 0 ) {
				  try { Thread.sleep( 100 ); } catch (Exception egp) { };
				  count++;
				  continue;
			  }
			  return true;
		  } else {
			  // On Unix, success means the stderr list exists and is empty; stdout is ignored and
			  // there is no retry.
			  String cmd = "nohup cp " + sourcePath + " " + destPath;
			  lines = egU.getExecOutputLines( cmd );
			  if ( lines == null || lines.size() < 2 ) {
				  // something went wrong with the command.
				  return false;
			  }
			  errorArr = (ArrayList)lines.get(1);
			  if ( errorArr != null && errorArr.size() <= 0 ) {
				  return true;
			  }
			  return false;
		  }
	  }
	  // Reached only after three failed Windows attempts.
	  return fileCopy( sourcePath, destPath, false );
  }
	
  /**
   * Uses the same success rules as atomicFileCopy but runs the commands through
   * getCommandOutputLines on a throwaway instance. On Windows the command is prefixed with
   * "cmd.exe /c" because copy is a shell built-in and Runtime.exec starts no shell.
   */
  public static boolean atomicFileCopyNew( String sourcePath, String destPath ) {
	  EgInstallInfo egproc = new EgInstallInfo( );
	  int count = 0;
	  while( count < 3 ) {
		  ArrayList lines        = null;
		  ArrayList outputArr    = null;
		  ArrayList errorArr     = null;

		  if ( isWindows ) {
			  sourcePath = replace( sourcePath, "/", "\\" );
			  destPath   = replace( destPath,   "/", "\\" );
			  String cmd = "cmd.exe /c copy /Y " + sourcePath + " " + destPath;
			  // getCommandOutputLines returns an empty list when exec throws, which this size
			  // check sends to the fileCopy fallback.
			  lines = egproc.getCommandOutputLines( cmd );
			  if ( lines == null || lines.size() < 2 ) {
				  // something went wrong with the command.
				  return fileCopy( sourcePath, destPath, false );
			  }
			  errorArr = (ArrayList)lines.get(1);
			  if ( errorArr == null || errorArr.size() > 0 ) {
				  try { Thread.sleep( 100 ); } catch (Exception egp) { };
				  count++;
				  continue;
			  }
			  outputArr = (ArrayList)lines.get(0);
			  if ( outputArr == null || outputArr.size() <= 0 ) {
				  try { Thread.sleep( 100 ); } catch (Exception egp) { };
				  count++;
				  continue;
			  }
			  return true;
		  } else {
			  // Runtime.exec(String) splits the command on whitespace with no shell, so source and
			  // destination paths must not contain spaces.
			  String cmd = "nohup cp " + sourcePath + " " + destPath;
			  lines = egproc.getCommandOutputLines( cmd );
			  if ( lines == null || lines.size() < 2 ) {
				  // something went wrong with the command.
				  return false;
			  }
			  errorArr = (ArrayList)lines.get(1);
			  if ( errorArr != null && errorArr.size() <= 0 ) {
				  return true;
			  }
			  return false;
		  }
	  }
	  return fileCopy( sourcePath, destPath, false );
  }

  /**
   * Reads eg_discover.ini under manager/config of the install directory and returns the names of
   * the variables in its Site_servers section, in file order. It returns an empty list when
   * getVariables gives null.
   */
  public static ArrayList getWebTransTypes( ) {
	  ArrayList webTrans = new ArrayList( );
	  IniFile discoverIni = new IniFile( EgInstallInfo.getInstallDir( ) + "/manager/config/eg_discover.ini" );
	  String[] vars = discoverIni.getVariables( "Site_servers" );
	  if ( vars == null ) {
		  return webTrans;
	  }
	  for ( int i = 0; i < vars.length; i++ ) {
		  webTrans.add( vars[ i ] );
	  }
	  return webTrans;
  }

  /**
   * The array form of exec passes each element as one argument without splitting, which lets a
   * pipeline run through /bin/sh -c. Returns a reader over stdout in the platform charset, or null
   * if exec throws; the caller must close it, and stderr is never read.
   */
  public static BufferedReader executeProgram1( String[] commands ) {
	  Runtime         runtime = Runtime.getRuntime();
	  BufferedReader  datain = null;
	  Process         proc = null;
	  try { // to execute
		  proc = runtime.exec(commands);
		  if (proc == null) {
			  return null;
		  }
		  datain = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		  return datain;
	  } catch (Exception ioe) {
		  return null;
	  }
  }

  public static boolean isAggregationSupported() {
	  return isAggSupported;
  }

  public static boolean isAnalyticsSupported() {
	  return isAnalyticsSupported;
  }

  /**
   * Returns the constant 1 regardless of the cached count kept by getNumProcessors().
   */
  public static int numProcessors( ) { 
	  return 1;
  }

  /**
   * Checks the cache twice: once without the lock, then again under syncString, so only one thread
   * respawns the shell when the interval expires. Other threads return the cached value. For
   * example, with lastRunTime still -1, the first caller recounts and stores the current time.
   */
  public static int getNumProcessors( ) {
	  // Cached processor count, refreshed once timecheck has elapsed.
	  long curTime = System.currentTimeMillis( );
	  if ( lastRunTime <= 0 ||
			  ( ( curTime - lastRunTime ) >= timecheck ) ) {
		  synchronized( syncString ) {
			  if ( lastRunTime <= 0 ||
					  ( ( curTime - lastRunTime ) >= timecheck ) ) {
				  numProcessors = getNumProcessors( true );
				  lastRunTime   = System.currentTimeMillis();
			  }
		  }
	  }
	  return numProcessors;
  }

  /**
   * Counts the lines of /proc/cpuinfo that contain "processor" through a shell pipeline. It keeps
   * the result 1 when there is no shell (for example on Windows), when output is empty or
   * non-numeric, or when the count is below 1; e.g. output " 8\n" gives 8.
   */
  public static int getNumProcessors( boolean NC ) { 
	  // Counts the processor entries in /proc/cpuinfo; at least 1.
	  BufferedReader datain = null;
	  String line  = "";
	  int nprocess = 1;
	  if ( ( datain = EgInstallInfo.executeProgram1(
			  new String[] { "/bin/sh", "-c", "cat /proc/cpuinfo | grep processor | wc -l" } ) ) == null ) return nprocess;
	  try {
		  if ( (line = datain.readLine()) == null ) return nprocess;
		  nprocess = Integer.parseInt( line.trim() );
		  if ( nprocess < 1 ) nprocess = 1;
		  // Drains any remaining output before closing so the child is not left writing to a full
		  // pipe.
		  while( datain != null && 
				  ( line = datain.readLine() ) != null );
		  datain.close(); datain = null;
		  return nprocess;
	  } catch ( Exception ex ) {
		  try {
			  if ( datain != null ) datain.close( );
		  } catch ( Exception igoreT ) {}
		  datain = null;
	  }
	  return nprocess;
  }

  /**
   * Builds a new list on each call, so a caller may modify it without affecting other callers.
   */
  public static ArrayList getBasicTypes( ) {
	  ArrayList types = new ArrayList( );
	  types.add( "AppV_server" );
	  types.add( "AppV_client" );
	  types.add( "Distributed_File_Server" );
	  types.add( "Windows_cluster" );
	  types.add( "Generic_server" );
	  types.add( "Netware_server" );
	  types.add( "AS400_server" );
	  types.add( "Snmp_generic_server" ); // This ID is for snmp generic server
	  types.add( "EventLog_server" ); 
	  types.add( "Win_generic_server" );
	  types.add( "VMS_server" );
	  types.add( "VMware_host" );
	  types.add( "VMware_guest" );
	  types.add( "Client_desktop" );
	  types.add( "Windows_server" );
	  types.add( "AIX_server" );
	  types.add( "HPUX_server" );
	  types.add( "Linux_server" );
	  types.add( "Solaris_server" );
	  types.add( "MS_file_server" );
	  types.add( "MS_print_server" );
	  types.add( "MAC_OS" );
	  types.add( "RabbitMQ_Node" );
	  types.add( "Raspberry_PI_System" );
	  return types;
  }

  public static ArrayList getUserCertSpecificTypes( ) {
	  // Only "Cloud_VMs" is cert specific.
	  ArrayList types = new ArrayList( );
	  types.add( "Cloud_VMs" );
	  return types;
  }

  /**
   * Takes priority over ZENRERO_INSTALL_DIR in getInstallDir.
   */
  public static synchronized void setInstallDir( String dir ) {
	  // Later getInstallDir calls return dir; passing null makes it fall back to the environment
	  // value or the default again.
	  installDirProp = dir;
  }

  // Prints the EG base version.
  public static void main( String[] args ) {
	  System.out.println( "Version : " + version );
  }

  // Returns the EG base version. 
  public static String getVersion( ) {
	  return version;
  }

  /**
   * A separate private constant that is not derived from version, unlike managerVersion.
   */
  public static String getAgentVersion( ) {
	  return agentVersion;
  }

  public static String getManagerVersion( ) { 
	  return managerVersion;
  }

  // Sets the url prefix from the SSL setting. 
  public static void setUrlPrefix( ) {
	  // Matches "true" in any case; any other value, such as "yes" or "1", yields plain http. It
	  // must be called after setSSLFlag for a new flag to take effect.
	  if ( sslStr.equalsIgnoreCase( "true" ) ) {
		  urlPrefix = "https:";
		  sslFlag = true;
	  } else { 
		  urlPrefix = "http:";
		  sslFlag = false;
	  }
  }

  /**
   * Only stores the string; urlPrefix and sslFlag change when setUrlPrefix runs next.
   */
  public synchronized static void setSSLFlag( String flag ) {
	  sslStr = flag;
  }

  public static String getUrlPrefix( ) {
	  return urlPrefix;
  }

  public static boolean isSSL () {
	  return sslFlag;
  }

  /**
   * Any ID ending in "_ex" qualifies, e.g. "disk_ex", and that includes config IDs such as
   * "disk_cf_ex"; null gives false.
   */
  public static boolean isIcTest( String testID ) {
	  if ( testID == null ) {
		  return false;
	  }
	  if ( testID.endsWith( "_ex" ) ) {
		  return true;
	  }
	  return false;
  }

  /**
   * A dotless local name is returned lowercased. For a dotted name it does a reverse lookup on the
   * local address. If that lookup echoes the IP or yields a dotted name, it prefers the output of
   * the hostname command. If the result is "localhost.localdomain", it resolves the first IPv4
   * interface address found by getAllIps instead.
   */
  public static String getHostName() {
	  try {
		  String hostName = InetAddress.getLocalHost().getHostName();
		  if (hostName.indexOf(".") < 0) {
			  return hostName.toLowerCase();
		  }
		  String ipAddress = InetAddress.getLocalHost().getHostAddress();
		  String fullName = InetAddress.getByName(ipAddress).getHostName();
		  if (ipAddress != null && fullName != null 
				  && (ipAddress.equalsIgnoreCase(fullName) 
						  || fullName.indexOf(".") >= 0)) {
			  String str = getHostNameFromCommand();
			  if (str != null && str.trim().length() > 0) {
				  fullName = str;
			  }
			  // The placeholder name triggers the interface scan; with no usable address the
			  // method returns an empty string.
			  if (fullName == null || fullName.equalsIgnoreCase("localhost.localdomain")) {
				  ArrayList list = getAllIps();
				  if (list.size() == 0) {
					  return "";
				  }
				  return getHostName((String) list.get(0));
			  }
		  }	
		  // A dotless reverse name that differs from the IP skips the command above and is
		  // returned directly, lowercased.
		  return fullName.toLowerCase();
	  } catch (UnknownHostException ex) {
		  // unable to get host name
	  }
	  return "";
  }

  /**
   * Walks every network interface and collects address literals. Literals containing a colon, that
   * is IPv6, are skipped, and substring(1) drops the leading "/" that InetAddress.toString puts
   * before the literal when no host name is attached. Any exception ends the scan and returns what
   * was collected so far.
   */
  public static ArrayList getAllIps() {
	  ArrayList list = new ArrayList();
	  try {
		  Enumeration e = NetworkInterface.getNetworkInterfaces();	
		  while (e.hasMoreElements()) {	
			  NetworkInterface ni = (NetworkInterface) e.nextElement();	
			  Enumeration e2 = ni.getInetAddresses();	
			  while (e2.hasMoreElements()) {	
				  InetAddress ip = (InetAddress) e2.nextElement();
			 	  String address = ip.toString();
			 	  if (address.equals("127.0.0.1") || address.indexOf(":") >= 0) {
			 		  continue;
			 	  }
			 	  list.add(address.substring(1));
			  }
		  }
	  } catch (Exception ex) {
		  // ignore any exception	
	  }
	  return list;
  }

  /**
   * Reverse-resolves the address and lowercases the result; if the lookup fails, InetAddress
   * returns the literal, and if an exception is thrown the input comes back unchanged.
   */
  public static String getHostName(String ipAddress) {
	  try {
		  String fullName = InetAddress.getByName(ipAddress).getHostName();
		  return fullName.toLowerCase();
	  } catch (Exception ex) {
		  return ipAddress;
	  }
  }

  /**
   * Runs "hostname" through EgUtilities and returns the first non-blank stdout line, trimmed and
   * lowercased. Stderr is ignored, and any failure gives an empty string.
   */
  public static String getHostNameFromCommand() {
	  String str = "";
	  try {
		  ArrayList list = EgUtilities.createInstance().getExecOutputLines("hostname");
		  if (list == null || list.size() < 2) {
			  return str;
		  }
		  list = (ArrayList) list.get(0);
		  if (list == null || list.size() <= 0) {
			  return str;	
		  }
		  int size = list.size();
		  String result = "";
		  for (int i = 0; i < size; i++) {
			  result = (String) list.get(i);
			  if (result != null && result.trim().length() > 0) {
				  str = result.trim();	
				  str = str.toLowerCase();
				  break;
			  }
		  }
		  return str;
	  } catch (Exception ex) {
		  System.out.println("[EgInstallInfo] getHostNameFromCommand() method got some excpetion occur ex: " + ex);
	  }
	  return str;
  } 

  /**
   * Order: explicit property or setInstallDir, then environment variable, then /opt/zenrero.
   */
  public static String getInstallDir() {
	  if ( EgInstallInfo.installDirProp != null ) { 
		  return EgInstallInfo.installDirProp;
	  }
	  // Read once at class load, so it reflects the environment at startup only.
	  if (installDirVar != null) {
		  return installDirVar;
	  }
	  return "/opt/zenrero";
  }

  /**
   * The result always ends with a separator, e.g. install dir "/srv/app" gives "/srv/app/bin/".
   */
  public static String getBinDir() {
	  return EgInstallInfo.getInstallDir() + "/bin/";
  }

  /**
   * Reads ZENRERO_INSTALL_DIR through printenv, so it only works where printenv exists; a blank
   * value gives null.
   */
  private static String getInstallDirVar() {
	  String        cmd = "printenv ZENRERO_INSTALL_DIR";
	  BufferedReader reader = null;
	  if ((reader = executeProgram(cmd)) != null) {
		  try {
			  String      line = null;
			  if ((line = reader.readLine()) == null)
				  return null;
			  reader.close();
			  // Trimming lets a value padded with spaces still be used, while an all-blank value
			  // gives null so getInstallDir moves on to the default.
			  line = line.trim();
			  if ( !line.equals( "" ) )
				  return line;
			  else
				  return null;
		  } catch (Exception e) {
			  return null;
		  }
	  }
	  return null;
  }

  /**
   * Runtime.exec(String) splits on whitespace with no shell, so pipes and redirects are not
   * interpreted. Stdout is decoded as UTF-8, and the caller owns closing the returned reader.
   */
  public static BufferedReader executeProgram(String command) {
	  Runtime         runtime = Runtime.getRuntime();
	  BufferedReader  reader  = null;
	  Process         proc    = null;
	  try { // to execute
		  proc = runtime.exec(command);
		  if (proc == null) {
			  return null;
		  }
		  reader = new BufferedReader(new InputStreamReader(proc.getInputStream(),"UTF-8"));
		  return reader;
	  } catch (Exception ioe) {
		  return null;
	  }
  }

  /**
   * Runs the command and passes each stdout line to sop, which prints only when b_debug is set. It
   * returns true once output has been fully read, without consulting the exit status, so a true
   * result does not prove the command succeeded.
   */
  public static boolean callExecuteProgram( String script ) {
	  BufferedReader reader = null;
	  String         line   = null;
	  if ( ( reader = EgInstallInfo.executeProgram( script ) ) != null ) {
		  try {
			  while( ( line = reader.readLine() ) != null ) {
				  EgInstallInfo.sop( line );
			  }
			  try { 
				  if ( reader != null ) reader.close(); 
			  } catch ( Exception igoreT ) {}
			  reader = null;
			  return true;
		  } catch (Exception e) {
			  e.printStackTrace( );
			  try { 
				  if ( reader != null ) reader.close(); 
			  } catch ( Exception igoreT ) {}
			  reader = null;
			  return false;
		  }
	  } 
	  EgInstallInfo.sop( "Buffered reader is NULL" );
	  return false;
  }

  /**
   * Marks the destination for writing, renames, then unmarks it before any copy, because fileCopy
   * and safeCopy mark it again themselves. If the source still exists after renameTo, it copies
   * with fileCopy or, failing that, safeCopy. The source is deleted only when one of those copies
   * succeeds.
   */
  public static boolean fileRename( File fileFrom, File fileTo ) {
	  String fileFromName = fileFrom.getAbsolutePath();
	  String fileToName   = fileTo.getAbsolutePath();
	  boolean  sync = false;
	  IniFile.synchronizeWrites(fileToName);
	  try {
		  fileFrom.renameTo(fileTo);
		  IniFile.markFileUnwrite(fileToName);
		  sync = true;
		  // Check if file has moved
		  File fileObj = new File(fileFromName);
		  boolean exists = fileObj.exists();
		  if (exists == false) {
			  return true;
		  }
		  // When both copies fail, the source is left in place.
		  if (fileCopy(fileFromName, fileToName) == false &&
				  EgInstallInfo.safeCopy(fileFromName, fileToName) == false) {
			  return true;
		  }
		  (new File(fileFromName)).delete();
		  return true;
	  } catch (Exception e) {
	  }
	  // sync is still false only if an exception was thrown before the first unmark, so the
	  // destination is released on that path too.
	  if (sync == false) {
		  IniFile.markFileUnwrite(fileToName);
	  }
	  return true;
  }

  public static boolean fileRename( String fileFromStr, String fileToStr ) {
	  File fileFrom = new File( fileFromStr );
	  File fileTo   = new File( fileToStr );
	  return fileRename( fileFrom, fileTo );
  }

  /**
   * Runs mv through executeProgram and judges success by the source having disappeared. This check
   * is needed because a true from callExecuteProgram only means the output was read.
   */
  public static boolean renameOnUnix( String sourcePath, String destPath ) {
	  try {
		  File sourceObj = new File( sourcePath );
		  if ( sourceObj.exists( ) == false ) {
			  EgInstallInfo.sop( "Source file does not exist" );
			  return false;
		  }
		  String cmd = "mv " + sourcePath + " " + destPath;
		  IniFile.synchronizeWrites( destPath );
		  if ( EgInstallInfo.callExecuteProgram( cmd ) == false || sourceObj.exists( ) ) {
			  IniFile.markFileUnwrite( destPath );
			  return false;
		  }
		  IniFile.markFileUnwrite( destPath );
		  return true;
	  } catch (Exception e) {
		  IniFile.markFileUnwrite( destPath );
		  return true;
	  }
  }

  /**
   * Makes up to ten attempts at a marked line copy. After a successful copy to a name ending in
   * "eg_external.ini", it reopens that file through IniFile, flags it as updated and saves it.
   */
  public static boolean safeCopy( String fileFromStr, String fileToStr ) {
	  File fileFrom = new File( fileFromStr );
	  File fileTo   = new File( fileToStr );
	  for( int i = 0; i < 10; i++ ) {
		  if (fileFrom == null || fileTo == null) {
			  break;
		  }
		  if ( EgInstallInfo.safeCopy( fileFrom, fileTo ) ) {
			  if( fileToStr.endsWith( "eg_external.ini" ) ) {
				  IniFile iniFileObj = new IniFile( fileToStr, true );
				  iniFileObj.setAnyUpdateAsTrue();
				  iniFileObj.saveFile( );
				  iniFileObj = null;
			  }
			  return true;
		  }
	  }
	  return false;
  }

  /**
   * Reads the whole source into memory before opening the destination, so copying a file onto
   * itself does not truncate it before it is read. println rewrites each line ending with the
   * platform separator and ends the last line with one. Holding IniFile.canSave serialises this
   * with the other copy helpers.
   */
  public static boolean safeCopy( File fileFrom, File fileTo, boolean isSynchronize ) {
	  String             line     = null;
	  Vector             lines    = new Vector();
	  BufferedReader     reader   = null;
	  PrintWriter        writer   = null;
	  long               fileFrom_size = fileFrom.length();
	  synchronized ( IniFile.canSave ) {
		  if ( isSynchronize ) {
			  IniFile.synchronizeWrites( fileTo.toString() );
		  }
		  try {
			  reader = new BufferedReader( new InputStreamReader( new FileInputStream( fileFrom ), "UTF-8" ) );
			  while( ( line = reader.readLine() ) != null ) {
				  lines.addElement( line );
			  }
			  reader.close();
			  reader = null;

			  writer = new PrintWriter( new OutputStreamWriter( new FileOutputStream( fileTo ), "UTF-8" )  );
			  for ( int i = 0; i < lines.size(); i++ ) {
				  String str = (String)lines.get( i );
				  writer.println( str );
			  }
			  writer.close();
			  // PrintWriter swallows IOExceptions, so after close the error flag is the only sign
			  // that a write or flush failed.
			  if ( writer.checkError() ) {
				  throw new IOException( "Unable to write " + fileTo );
			  }
			  writer = null;
			  lines  = null;
			  if ( isSynchronize ) {
				  IniFile.markFileUnwrite( fileTo.toString() );
			  }
			  return true;
		  } catch ( MalformedInputException mEx ) {//The default charset of PrintWriter is used, if UTF-8 is failing
			  if ( writer != null ) { try { writer.close(); } catch (Exception e1) {} }
			  if ( reader != null ) { try { reader.close(); } catch (Exception e1) {} }
			  // safeCopy2 re-enters the IniFile.canSave monitor this thread already holds; Java
			  // monitors are re-entrant. The destination stays marked until the unmark below.
			  boolean isCopied = safeCopy2( fileFrom, fileTo, isSynchronize );
			  if ( isSynchronize ) {
				  IniFile.markFileUnwrite( fileTo.toString() );
			  }
			  return isCopied;
		  } catch ( Exception e ) {
			  // unable to write the file
			  if ( writer != null ) { try { writer.close(); } catch (Exception e1) {} }
			  if ( reader != null ) { try { reader.close(); } catch (Exception e1) {} }
			  writer = null; reader = null;
			  lines  = null;
			  if ( isSynchronize ) {
				  IniFile.markFileUnwrite( fileTo.toString() );
			  }
			  return false;
		  }
	  }
  }

  /**
   * Same approach as safeCopy but with the platform default charset for reading and writing, and
   * no write marking.
   */
  public static boolean safeCopy2( File fileFrom, File fileTo, boolean isSynchronize ) {
	  String line = null;
	  Vector lines = new Vector();
	  BufferedReader reader = null;
	  PrintWriter writer = null;
	  long fileFrom_size = fileFrom.length();
	  synchronized (IniFile.canSave) {
		  try {
			  reader = new BufferedReader( new InputStreamReader( new FileInputStream( fileFrom ) ) );
			  while( ( line = reader.readLine() ) != null ) {
				  lines.addElement( line );
			  }
			  reader.close();
			  reader = null;
			  writer = new PrintWriter( new OutputStreamWriter( new FileOutputStream( fileTo ) )  );
			  for ( int i = 0; i < lines.size(); i++ ) {
				  String str = (String)lines.get( i );
				  writer.println( str );
			  }
			  writer.close();
			  if ( writer.checkError() ) {
				  throw new IOException( "Unable to write " + fileTo );
			  }
			  writer = null;
			  lines = null;
			  return true;
		  } catch ( Exception e ) {
			  // unable to write the file
			  if ( writer != null ) { try { writer.close(); } catch (Exception e1) {} }
			  if ( reader != null ) { try { reader.close(); } catch (Exception e1) {} }
			  writer = null; 
			  reader = null;
			  lines  = null;
			  return false;
		  }
	  }
  }

  /**
   * Same as fileCopy with marking, so the destination is marked for writing during the copy.
   */
  public static boolean fileCopy( String sourcePath, String destPath ) {
	  return fileCopy( sourcePath, destPath, true );
  }
  
  /**
   * Streams line by line instead of buffering, so source and destination must be different files:
   * opening the output stream would truncate a shared path before it is read. The lock and the
   * optional marking match safeCopy.
   */
  public static boolean fileCopy( String sourcePath, String destPath, boolean sync ) {
	  String line = null;
	  BufferedReader sourceFile = null;
	  PrintWriter destFile = null;
	  synchronized ( IniFile.canSave ) {
		  if ( sync ) {
			  IniFile.synchronizeWrites( destPath );
		  }
		  try {
			  sourceFile = new BufferedReader( new InputStreamReader( new FileInputStream( sourcePath ), "UTF-8" ) );
			  destFile   = new PrintWriter( new OutputStreamWriter( new FileOutputStream( destPath ), "UTF-8" ) );
			  while( ( line = sourceFile.readLine() ) != null ) {
				  destFile.println( line );
			  }
			  sourceFile.close();
			  destFile.close();
			  if ( destFile.checkError() ) {
				  throw new IOException( "Unable to write " + destPath );
			  }
			  sourceFile = null;
			  destFile   = null;
			  if ( sync ) {
				  IniFile.markFileUnwrite( destPath );
			  }
			  return true;
		  } catch ( MalformedInputException mEx ) {//The default charset of PrintWriter is used, if UTF-8 is failing
			  if ( destFile != null ) { try { destFile.close(); } catch (Exception e1) {} }
			  if ( sourceFile != null ) { try { sourceFile.close(); } catch (Exception e1) {} }
			  // fileCopy2 runs under the same re-entrant lock; the destination is unmarked
			  // afterwards whatever the result.
			  boolean isCopied = fileCopy2( sourcePath, destPath, sync );
			  if ( sync ) {
				  IniFile.markFileUnwrite( destPath );
			  }
			  return isCopied;
		  } catch ( Exception ex ) {
			  // file could not be copied
			  if ( destFile != null ) { try { destFile.close(); } catch (Exception e1) {} }
			  if ( sourceFile != null ) { try { sourceFile.close(); } catch (Exception e1) {} }
			  sourceFile = null;
			  destFile   = null;
			  if ( sync ) {
				  IniFile.markFileUnwrite( destPath );
			  }
			  return false;
		  }
	  }
  }

  /**
   * Same streaming copy as fileCopy in the platform default charset, with no write marking.
   */
  public static boolean fileCopy2( String sourcePath, String destPath, boolean sync ) {
	  String line = null;
	  BufferedReader sourceFile = null;
	  PrintWriter destFile = null;
	  synchronized ( IniFile.canSave ) {
		  try {
			  sourceFile = new BufferedReader( new InputStreamReader( new FileInputStream( sourcePath ) ) );
			  destFile   = new PrintWriter( new OutputStreamWriter( new FileOutputStream( destPath ) ) );
			  while( ( line = sourceFile.readLine() ) != null ) {
				  destFile.println( line );
			  }
			  sourceFile.close();
			  destFile.close();
			  if ( destFile.checkError() ) {
				  throw new IOException( "Unable to write " + destPath );
			  }
			  sourceFile = null;
			  destFile   = null;
			  return true;
		  } catch ( Exception ex ) {
			  // file could not be copied
			  if ( destFile != null ) { try { destFile.close(); } catch (Exception e1) {} }
			  if ( sourceFile != null ) { try { sourceFile.close(); } catch (Exception e1) {} }
			  sourceFile = null;
			  destFile   = null;
			  return false;
		  }
	  }
  }

  /**
   * Replaces every non-overlapping literal occurrence, left to right, with no regular expressions.
   * The source comes back unchanged for null arguments, an empty target, or no match. For example,
   * replace("a/b/c", "/", "\\") gives "a\b\c".
   */
  public static String replace(String source, String target, String replacement) {
	  if ( source == null || target == null || target.length() == 0 || replacement == null ) {
		  return source;
	  }
	  final String sourceStr = source;
	  int startIdx = 0;
	  int idx;
	  // find first occurrence
	  idx = sourceStr.indexOf( target, startIdx );
	  if ( idx < 0 ) {
		  return source;
	  }
	  final int targetLen = target.length();
	  int resultLen = replacement.length() - targetLen;
	  if ( resultLen < 0 ) {
		  resultLen = 0;
	  }
	  // allocate extra capacity for result
	  resultLen = source.length() + ( 16 * resultLen );
	  StringBuilder result = new StringBuilder( resultLen );
	  // iterate the string
	  while ( idx >= 0 ) {
		  // Copies the text between the previous match end and this match, then the replacement;
		  // skipping targetLen keeps matches from overlapping, e.g. "aaa" with "aa" matches once.
		  result.append( source, startIdx, idx ).append( replacement );
		  idx += targetLen;
		  startIdx = idx;
		  idx = sourceStr.indexOf( target, startIdx );
	  }
	  result.append( source, startIdx, source.length() );
	  return result.toString();
  } 

  public static void sop(String txt) {
	  if (b_debug) {
		  System.out.println(txt);
	  }
  }

  /**
   * Matches IDs ending in "_cf" or "_cf_ex"; unlike isIcTest there is no null check, so testID
   * must be non-null.
   */
  public static boolean isConfigTest( String testID ) {
	  if ( testID.endsWith( "_cf_ex" ) || testID.endsWith( "_cf" ) ) {
		  return true;
	  }
	  return false;
  }

  /**
   * Builds a fresh EgServicesInfo for "manager" on each call and fetches its super-manager IP list
   * before checking isSMSupported. The IP must be in that list and super-manager support must be
   * on.
   */
  public static boolean isManagerIpConfigured(String superManagerIP) { 
	  EgServicesInfo egServicesInfo = new EgServicesInfo("manager");
	  if (egServicesInfo.getSuperManagerIPs().contains(superManagerIP) && isSMSupported) {
		  return true;
	  }
	  return false;
  }
 
  /**
   * Does no write marking for the rename or the first copy. It tries renameTo first, then an
   * unmarked fileCopy, then safeCopy, which delegates to the marked ten-attempt copy. It returns
   * false only when the rename and both copies fail, and deletes the source after a successful
   * copy.
   */
  public static boolean fileRename( String fileFromStr, String fileToStr, boolean isUnused) {
	  // method to write a file atomically
	  File fileFrom = new File( fileFromStr );
	  File fileTo   = new File( fileToStr );
	  boolean isRenamed = fileFrom.renameTo(fileTo);
	  if (isRenamed == false) {
		  if( (fileCopy( fileFromStr, fileToStr, false) ) || ( EgInstallInfo.safeCopy( fileFromStr, fileToStr, false) ) ) {
			  (new File( fileFromStr )).delete();
			  return true;
		  }
	  } else {
		  return isRenamed;
	  }
	  return false;
  }

  /**
   * The flag is ignored; the call goes to the marked ten-attempt copy.
   */
  public static boolean safeCopy( String fileFromStr, String fileToStr, boolean isUnused ) {
	  return EgInstallInfo.safeCopy( fileFromStr, fileToStr );
  }
  
  public static boolean safeCopy( File fileFrom, File fileTo ) {
	  return EgInstallInfo.safeCopy( fileFrom, fileTo, true );
  }

  /**
   * Returns a new list in a fixed order each call. getUserTypes returns the same entries as an
   * array, and each entry is also a key in getUserTypesAndTests.
   */
  public static ArrayList getUserTypesList() {
	  ArrayList utList = new ArrayList();
	  utList.add( "9D3F45EEBAFE04A9682EA231BE103A4E" );
	  utList.add( "3E4ADCC36BDDBCB3DA06B2DA6F3AC3DD" );
	  utList.add( "DD18154FE14BE72B8B5A5E907C358B6F" );
	  utList.add( "9BC453C4FA8D23CA8CD6F2638DF3E7A48E869DDC0BFFCBC5558E7EF302969C70" );
	  utList.add( "BA86951C3ED18A3F44924DBDD15DDE95E1894634B51E5E1D718853DA1319FADC" );
	  utList.add( "EFB2022F4568C4679D078E754C4041E8A43346A06B06C30021C1CC48DBDD54C0" );
	  utList.add( "0D380A8C1F7B3BAD861417B9EDBF02FB" );
	  utList.add( "B0F13F0B7C57D76BF69FBF81ED25DDD1" );
	  utList.add( "77BC3131E3A5F28D55E12662867624798E869DDC0BFFCBC5558E7EF302969C70" );
	  utList.add( "4BA034C1AC31A7852CFCD857FD91DA3ED5395F435FF6F8EE3BBFB301606ABB21" );
	  utList.add( "F63CA072F4EFC902E37774E9B3FE1A99" );
	  utList.add( "D3A3318C59BD4CF61FEA4B5F29B7B3EB" );
	  utList.add( "8E7619A439601197ED0A6260519BE38E" );
	  utList.add( "C66FACF0AB97A22D1729A6E797115CF87923F65C1A9996331B6F21D75F642716" );
	  utList.add( "FD5D23F3F35A171AC3A59072220015BA" );
	  utList.add( "1536EEED83272DB10A5846C96BDAB841" );
	  utList.add( "6FB3992680B6C784CCA21094395FDDC26EF58391BB57D8649073EFF092861253" );
	  utList.add("AE5843B45F2BE346DD35565C71A6E5B1");
	  return utList;
  }

  public static String[] getUserTypes() {
	  ArrayList utList = getUserTypesList();
	  // Passing an empty array lets toArray allocate one of exactly the right size.
	  return ((String[])utList.toArray(new String[]{ }));
  }

  public static HashMap getUserTypesAndTests() {
	  // Several keys map to the same value, so the mapping is many-to-one and cannot be inverted
	  // into a key-per-value map.
	  HashMap utTestList = new HashMap();
	  utTestList.put( "9D3F45EEBAFE04A9682EA231BE103A4E",
			  "3F110E9215B56B1F019E9513F5A26673" );
	  utTestList.put( "3E4ADCC36BDDBCB3DA06B2DA6F3AC3DD",
			  "BF86D632176A18299CFF8389C9EF554C601B125A7762B4946548661531D688CA" );
	  utTestList.put( "DD18154FE14BE72B8B5A5E907C358B6F",
			  "BF86D632176A18299CFF8389C9EF554C601B125A7762B4946548661531D688CA" );
	  utTestList.put( "9BC453C4FA8D23CA8CD6F2638DF3E7A48E869DDC0BFFCBC5558E7EF302969C70",
			  "4A8A7C2A7A92708D7EDA3B2002C2B000" );
	  utTestList.put( "BA86951C3ED18A3F44924DBDD15DDE95E1894634B51E5E1D718853DA1319FADC",
			  "AD28E61A243155A42B9886185594176CF529861EB706D6367C02FA8C29E3822E" );
	  utTestList.put( "EFB2022F4568C4679D078E754C4041E8A43346A06B06C30021C1CC48DBDD54C0",
			  "FF93B301A029035544D4C3E09BEAA177" );
	  utTestList.put( "0D380A8C1F7B3BAD861417B9EDBF02FB",
			  "3F110E9215B56B1F019E9513F5A26673" );
	  utTestList.put( "B0F13F0B7C57D76BF69FBF81ED25DDD1",
			  "91084072E1A72BECF4C06A6A0A43DBE7" );
	  utTestList.put( "77BC3131E3A5F28D55E12662867624798E869DDC0BFFCBC5558E7EF302969C70",
			  "7D7059637081C340786882ACE1868454" );
	  utTestList.put( "4BA034C1AC31A7852CFCD857FD91DA3ED5395F435FF6F8EE3BBFB301606ABB21",
			  "440150FA3BC391302609E0029CB1C249" );
	  utTestList.put( "F63CA072F4EFC902E37774E9B3FE1A99",
			  "91084072E1A72BECF4C06A6A0A43DBE7" );
	  utTestList.put( "D3A3318C59BD4CF61FEA4B5F29B7B3EB",
			  "440150FA3BC391302609E0029CB1C249" );
	  utTestList.put( "8E7619A439601197ED0A6260519BE38E",
			  "4A8A7C2A7A92708D7EDA3B2002C2B000" );
	  utTestList.put( "C66FACF0AB97A22D1729A6E797115CF87923F65C1A9996331B6F21D75F642716",
			  "8F818B91882FDEDD53CDEF26DBEDCA838159CE4EC95924B5C4D4F6925BA25C12" );
	  utTestList.put( "FD5D23F3F35A171AC3A59072220015BA",
			  "ADB447A8771435F567CD913F423004AE" );	  
	  utTestList.put( "1536EEED83272DB10A5846C96BDAB841",
			  "A77781F746968FDDE700A6D48B8083F2" );
	  utTestList.put( "6FB3992680B6C784CCA21094395FDDC26EF58391BB57D8649073EFF092861253",
			  "56F585BAD5E23AF254D2F3346E152003" );
	  utTestList.put("AE5843B45F2BE346DD35565C71A6E5B1","7009760B8033CBBBAB7C6932A8A0B74A");
	  return utTestList;
  }

  /**
   * Uses no instance state. It reads all of stdout, then all of stderr, and returns them as a
   * two-element list in that order without waiting for the exit code. If exec itself throws, the
   * list is empty, which is what the size checks in the copy methods detect. Read errors inside
   * either inner block are printed but still leave both lists, possibly partial.
   */
  public ArrayList getCommandOutputLines( String command ) {
	  ArrayList lines = new ArrayList( );
	  BufferedReader reader = null;
	  ArrayList outputArray = new ArrayList( );
	  ArrayList errorArray  = new ArrayList( );
	  Process proc = null;
	  Runtime runtime = null;
	  try {
		  runtime = Runtime.getRuntime();
		  proc = runtime.exec( command );
		  try { 
			  reader = new BufferedReader( new InputStreamReader( proc.getInputStream( ) ) ); 
			  String line = null;
			  while( ( line = reader.readLine( ) ) != null ) {
				  outputArray.add( line );
			  }
		  } catch ( Exception e1 ) {
			  e1.printStackTrace( );
		  }
		  if ( reader != null ) reader.close( ); 
		  reader = null;
		  try { 
			  reader = new BufferedReader( new InputStreamReader( proc.getErrorStream( ) ) ); 
			  String line = null;
			  while( ( line = reader.readLine( ) ) != null ) {
				  errorArray.add( line );
			  }
		  } catch ( Exception e1 ) {
			  e1.printStackTrace( );
		  }
		  if ( reader != null ) reader.close( ); 
		  reader = null;
		  lines.add( outputArray );
		  lines.add( errorArray );
	  } catch ( IOException ioe ) {
		  ioe.printStackTrace( );
	  } catch ( Exception e ) {
		  e.printStackTrace( );
	  } finally {
		  try {
			  if ( reader != null ) reader.close( );
			  if ( runtime != null ) runtime = null;
			  if ( proc    != null ) proc    = null;
		  } catch ( Exception xe ) {}
	  }
	  return lines;
  }

}
