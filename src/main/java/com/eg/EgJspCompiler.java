/*
 * Precompiles the manager's JSP pages in the background by requesting each one over HTTP with the
 * jsp_precompile=true query. The constructor starts a daemon thread whose run reads pool sizes
 * from the database, builds a ThreadPoolExecutor, optionally waits, then walks the final webapp
 * directory and queues one request task per .jsp file. After queuing it calls shutdown, so queued
 * requests still run. Callers poll isTerminated or getActiveCount and may cut the work short with
 * shutdownNow. All logging goes through one synchronized method that writes only when the shared
 * static debug flag is set.
 */
package com.eg;

import com.zenrero.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Used to compile jsps at manager startup
 */
public class EgJspCompiler extends Thread
{
	private String mgrUrl;
	/**
	 * Static, yet assigned from each constructor, so the last instance created decides logging for
	 * every instance.
	 */
	private  static boolean debug = false;
	private boolean delayStart;
	
	/**
	 * Set by every task after its request, whether it succeeded or failed; it holds no count.
	 */
	public boolean done;
	private int jspCount = 0;
	
	private static EgConfigInfo config = new EgConfigInfo("manager");
	private static EgDbInfo dbInfo = new EgDbInfo("manager");
	private static String finalDir = config.optZenrero + "/manager/tomcat/webapps/final/";
	/**
	 * A path prefix rather than a directory: ".log" or "_1.log" is appended to it when logging.
	 */
	private static String logDir = config.optZenrero + "/manager/logs/jsp_compile";
	
	/**
	 * Holds tasks waiting for a worker; once its 10000 slots are full and maxPoolSize threads are
	 * busy, execute rejects further pages.
	 */
	final ArrayBlockingQueue  queue = new ArrayBlockingQueue (10000);
	ThreadPoolExecutor threadPool = null;
	private int  initPoolSize = 2;
	private int  maxPoolSize = 2; 
    private long  keepAliveTime = 10 ; // 10 secs	
    private long sleepAfterCompile = 0;
    
    private static String egServicesIniFile = EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile;

	/**
	 * Fields are assigned before start so the new thread sees them in run; as a daemon the thread
	 * does not keep the JVM alive.
	 */
	public EgJspCompiler(String murl, boolean dbg, boolean sleep, long sleepAfter) { 		
		this.mgrUrl = murl;
		this.debug = dbg;
		this.delayStart = sleep;
		this.sleepAfterCompile = sleepAfter;
		this.setName("EgJspCompilerThread");
		this.setDaemon(true);
		this.start();
	}
	
	/**
	 * Each task opens a connection to the page URL with ?jsp_precompile=true and reads only the
	 * status code. Any code other than 200 is logged, and exceptions are logged at ERROR level.
	 * Tasks that run after EgConfigInfo.todie is set return without a request.
	 */
	private Runnable createTask(final String jspurl) {       
	       return new Runnable() {
	            public void run() {
	            	if (EgConfigInfo.todie) return;
					try {
		            	Thread.currentThread().setName("EgJspCompilerTask");											
						URL url = new URL(jspurl + "?jsp_precompile=true");
						HttpURLConnection huc = (HttpURLConnection)url.openConnection();
						huc.connect();
						int resCode = huc.getResponseCode();
						huc.disconnect();
						// Essential for checking whether all threads are released or not

						done = true;
						if (resCode != HttpURLConnection.HTTP_OK) {
							logToErrorFile("Error in compiling " , jspurl, "ERROR-CODE : " + resCode);
						}
					} catch (Exception e) {
						logToErrorFile(jspurl, e);
						done = true;											
					}
	            }
				@Override
	            public String toString(){
	                return jspurl;
	            }
	       };
	}
	
	
	/**
	 * Walks depth-first: the pages in dir are queued before its subdirectories are visited.
	 * listFiles returns null on an I/O error, and those cases are skipped.
	 */
	private void compileAllJsps(File dir) {
		if (dir != null && dir.isDirectory()) {
			File[] dirList = dir.listFiles(new FileFilter() { 
				public boolean accept(File f) { 
					return f.isDirectory();
				} 
			} );
			
			File[] jspList = dir.listFiles(new FilenameFilter() { 
		         public boolean accept(File dir, String name) { 
		            return name.endsWith(".jsp"); 
		         } 
		      }   ); 

			if (jspList != null) {
				for (int i = 0; i < jspList.length; i++) {
					File f = jspList[i];
					if (f != null) {
						String path = dir.getPath();
						// Keeps the part after "webapps", whose length is 7. Example:
						// ".../tomcat/webapps/final/admin" becomes "/final/admin", so page.jsp is
						// requested at mgrUrl + "/final/admin/page.jsp".
						path = path.substring(path.indexOf("webapps") + 7);
						path = StringUtils.replace(path, "\\", "/");
						this.mgrUrl = StringUtils.replace(this.mgrUrl, "\\", "/");
						try {
							jspCount++;
							Runnable task = createTask(this.mgrUrl + path + "/" + f.getName());											            	
							// A rejection from a saturated pool is thrown here and only printed,
							// so that page is skipped while the walk continues.
							threadPool.execute(task);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (dirList != null) {						
				for (int i = 0; i < dirList.length; i++) {
					File f = dirList[i];
					if (f != null) {
						compileAllJsps(f);
					}
				}
			}
		}
		
	}

	@Override
	public void run() {
		if (EgConfigInfo.todie) return;
		try {					
			// A missing or non-numeric property throws NumberFormatException. The outer catch logs
			// it, so no pool is built and nothing compiles.
			initPoolSize = Integer.valueOf(dbInfo.getThreadPoolProperties("jspc", "initThreads"));
			maxPoolSize = Integer.valueOf(dbInfo.getThreadPoolProperties("jspc","maxThreads"));
			keepAliveTime = Integer.valueOf(dbInfo.getThreadPoolProperties("jspc", "threadTimeout"));
			// With this bounded queue, ThreadPoolExecutor adds threads beyond initPoolSize only
			// once the queue is full.
			threadPool = new ThreadPoolExecutor(initPoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, queue);
			// Waits EgConfigInfo.msecPerMin times three before scanning.
			if (this.delayStart) 
				Thread.sleep(EgConfigInfo.msecPerMin * 3L);
		    
			logToErrorFile("INFO ", "Starting JSP compilation ...");

			compileAllJsps(new File(finalDir));		
			// Spins without sleeping while at least 50 tasks are active and todie is unset; with
			// fewer active tasks it falls through at once.
			while (threadPool.getActiveCount() != 0 && !config.todie && threadPool.getActiveCount() >= 50) {
 				; 
			}
		
			// shutdown lets the queued pages finish; isTerminated() turns true after the last one.
			threadPool.shutdown();
			// Runs right after shutdown is requested, not after the pages finish, because shutdown
			// does not wait for them.
			if (delayStart) {
				logToErrorFile("INFO ", "INI getting update with TRUE ..."); 
				setIniFileFlag("TRUE");
			}
	    } catch (Exception e) {
	    	logToErrorFile("Exception", e);
		}
	}

	
	/*
	 * function to update ini file with flag and value
	 * as START MANAGER, flag : value 
	 * example : [START MANAGER], flag : TRUE
	 *  
	 * param value, flag value 
	 * 
	 * */
	
	private void setIniFileFlag(String value) {
		IniFile iniFile = new IniFile(egServicesIniFile, true);
		iniFile.setValue("START MANAGER", "flag", value);
		iniFile.saveFile();
	}
	
	/**
	 * Returns 0 until run has built the pool.
	 */
	public int getActiveCount() {
		int cnt = 0;
		if (threadPool != null)
			cnt = threadPool.getActiveCount();

		return cnt;
	}

	/**
	 * Logs the completion message on every call that finds the pool terminated, so repeated
	 * polling repeats the line.
	 */
	public boolean isTerminated() {
		if (threadPool != null) {
			boolean terminated = threadPool.isTerminated();
			if (terminated) {			
					logToErrorFile("INFO ", "JSP compilation has been completed successfully...");
					return true;
			}
			return false;
		}
		return false;
	}
	/**
	 * The executor's shutdownNow interrupts running tasks and returns those never started, which
	 * it has already drained from the queue. This method returns false if run never built a pool
	 * or the call throws.
	 */
	public boolean shutdownNow() {
		try {
			if (threadPool == null)
				return false;
			
			List<Runnable> remaining = threadPool.shutdownNow();				 

			for (int i = 0; remaining != null && i < remaining.size(); i++) {
				Runnable runWrapper = remaining.get(i);
				threadPool.remove(runWrapper);
			}

			if (remaining != null && remaining.size() > 0 ) {
				logToErrorFile("INFO ", "JSP compiler has done for 2 mins and exited");
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
    /**
     * Two String arguments select this overload, so a call such as ("INFO ", "Starting ...") is
     * written at "INFO :" level with "INFO " as its error string.
     */
    public static void logToErrorFile(String errString, String msg ) { 	
    	logToErrorFile("INFO :", errString, msg) ;
    }
    
	/**
	 * Selected for a non-String second argument such as an exception, whose toString is written at
	 * "ERROR :" level.
	 */
	public static void logToErrorFile( String errString, Object errMsg ) { 
		logToErrorFile("ERROR :", errString, errMsg.toString()) ;
    }
    
    /**
     * Synchronized, so concurrent tasks append whole lines one at a time. The file is reopened in
     * append mode and closed on every call.
     */
    public static synchronized void logToErrorFile(String errLevel, String errString,String errMsg ) { 	    	
    	if (debug == false) return;
		PrintWriter errorOut = null; 
		String sDate = new EgDateInfo().egetDate(false);
        
		File f = new File( logDir + ".log");             
        // A missing log has length 0, so the rename happens only once the file reaches 1,000,000
        // bytes.
        if (f.length() >= 1000000L) { //if file >= 1 MB then rename logfile to jsp_compile_1.log
               EgInstallInfo.fileRename(logDir + ".log", logDir + "_1.log");
        	 }
               
        File rd = null;                
        try {
	     	if (errorOut == null) {
	         	errorOut = new PrintWriter(new FileWriter( logDir + ".log", true));
	    	}
        } catch( Exception e) {    
               System.err.println("Cannot open log file ");
               return;
        }
    
		errorOut.println(new String(sDate + " " + errLevel + " " + errString + " " + errMsg));
		errorOut.close();			
	}



}
