/*
 * Starts and stops one discovery run, held as an EgDiscoveryManager, and coordinates with it
 * through two tracking files on disk and the shared configInfo.stopDiscovery flag. startDiscovery
 * deletes the first tracking file and, for step "1", creates the second as a marker. For step "0"
 * it checks that manager discovery is enabled, then reads arguments from the services ini file,
 * builds the manager and may block until the marker disappears. stopDiscovery sets the flag and
 * waits for the marker. If the manager is still alive, it backs up eg_discover.ini, interrupts the
 * manager repeatedly, and may restore the backup. Every public entry point is synchronized on the
 * single instance.
 */
package com.eg;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class EgStartStopDisc
{
	/**
	 * Maps the key "track2" to the call-site trace taken when the marker file is created with
	 * stack tracing on; the wait loops print it so a long wait shows who made the marker.
	 */
	static public Hashtable stack = new Hashtable();
    private static EgStartStopDisc instance = new EgStartStopDisc();
    private static EgDiscoveryManager disc = null;
    private static String whoami = "manager";
    /**
     * Static initializers run in textual order, so configInfo must stay above the fields that read
     * from it.
     */
    private static EgConfigInfo configInfo = new EgConfigInfo(whoami);
    private static String discTrackingFile = configInfo.egDiscTrackingFile;
    private static String discTrackingFile2 = configInfo.egDiscTrackingFile2;
    private static String specfile = configInfo.getServicesFile(whoami);
    private static boolean stackTraceEnabled = EgInstallInfo.stackTraceLogEnabled;

	/**
	 * The first element is this method itself, because the Throwable is created here; the elements
	 * are joined by "; " onto one line.
	 */
	public static String getStackTrace() {
		java.lang.StackTraceElement[] traceElements = new java.lang.Throwable().getStackTrace();
		StringBuffer traceString = new StringBuffer();
		int length = traceElements.length;
		if (length > 0) {
			traceString.append(traceElements[0]);
		}
		for (int i = 1; i < length; i++) {
			traceString.append("; ").append(traceElements[i]);
		}
		return traceString.toString();
	}

    private EgStartStopDisc()
    {
	disc = null;
    }


    public static EgStartStopDisc getInstance()
    {
        return instance;
    }


    /**
     * Uses no sleep time and sendInUpgrade false, so a SynchronizeDiscovery value of "No" lets
     * this return without waiting.
     */
    public synchronized boolean startDiscovery(String discType)
    {
	return startDiscovery(discType, 0, false);
    }


    public synchronized boolean startDiscovery(String discType, boolean sendInUpgrade)
    {
	return startDiscovery(discType, 0, true);
    }


    public synchronized boolean startDiscovery(String discType, long sleepTime)
    {
	return startDiscovery(discType, sleepTime, false);
    }


    /**
     * Returns false only when step "0" is disabled in eg_ui.ini or the marker wait throws;
     * otherwise returns true.
     */
    public synchronized boolean startDiscovery(String discType, long sleepTime, boolean sendInUpgrade)
    {
        // delete discTracking file
	removeFile(discTrackingFile);

	 if (discType.equals("1"))
		{
		//creating an empty file discTrackingFile2 to indicate start Disc .
		createEmptyFile(discTrackingFile2);
				if(stackTraceEnabled)
					stack.put("track2",getStackTrace());	
		}
	else if (discType.equals("0"))
	   {
		// manager discovery may be disabled in eg_ui.ini
	    	String fname = "eg_ui.ini";
		    IniFile inifile = null;
		    inifile = new IniFile(EgInstallInfo.getInstallDir() + "/" + "manager/config/" + fname);
            String defined_mdisc = inifile.getValue("EASE_OF_USE", "managerDiscovery");
            // A missing or empty value counts as enabled; any value whose lowercase form starts
            // with "enable", such as "Enabled", passes; "disabled" returns before any manager is
            // built.
            if((defined_mdisc == null) || (defined_mdisc.length() == 0))
            {
            	defined_mdisc = "enabled"; 
            }

            if(! defined_mdisc.toLowerCase().startsWith("enable") )
            {
            	return false;
            }
	    }

	IniFile inifile = null;

	String str1 = null;
	String str2 = null;

	inifile = new IniFile(specfile);
	str1 = inifile.getValue("MISC_ARGS", "Rediscoveryperiod");
	str2 = inifile.getValue("MISC_ARGS", "Automanage");
	String str3 = inifile.getValue("MISC_ARGS", "SynchronizeDiscovery");

	// The period is read in minutes and turned into seconds: "1.5" gives 90.0, cast to 90. If the
	// value is missing or unparsable, parseDouble throws, the exception is caught, and mm stays
	// 60. Fractions truncate, so "0.01" gives 0.
	double mm = 60;
	try
	{
	    mm = 60.0 * Double.parseDouble(str1);
	}
	catch(Exception ex)
	{
	    ex.printStackTrace();
	}

	Integer sec = new Integer((int) mm);

	// Clears the flag that stopDiscovery sets and then polls on.
	configInfo.stopDiscovery = false;

        String arg[] = new String[8];
        arg[0] = "-step";
        arg[1] = discType;
        arg[2] = "-automanage";
        // str2 is passed as read, and is null when Automanage is absent.
        arg[3] = str2;
        arg[4] = "-merge";
        arg[5] = "y";
        arg[6] = "-period";
        arg[7] = sec.toString();

        disc = new EgDiscoveryManager(arg, sleepTime);

	// Outside upgrade mode, a SynchronizeDiscovery of "No" in any case returns at once without
	// waiting for the marker.
	if(!sendInUpgrade)
	{
	        if((str3 != null) && str3.equalsIgnoreCase("No"))
				return true;
	}
	// Only step "1" waits, polling every 100 ms with no time limit while the marker is readable.
	// With tracing on, it prints once after 30 s and once after 60 s.
	if(discType.equals("1"))
	{
		// wait until discovery removes the tracking file
		File f = new File(discTrackingFile2);
		try
	    	{
	        	long waitstart = System.currentTimeMillis();
	        	int count=0;
	        	while(f.canRead())
	        	{
					if(stackTraceEnabled)
					{
						long waitend = System.currentTimeMillis();
						if(count==0 && (waitend-waitstart) > 30000) {
							count++;
							System.out.println(">>>>>>>>>>>>> Spinning for > 30 secs waiting for "+discTrackingFile2+" help by "+stack);
						} 
						else if(count==1 && (waitend-waitstart) > 60000) {
							count++;
							System.out.println(">>>>>>>>>>>>> Spinning for > 60 secs waiting for "+discTrackingFile2+" help by "+stack);
						} 
					}
	        	    suspendForPeriod(100);
	        	}
	    	}
	    	catch (Exception exp)
	    	{
	        	exp.printStackTrace();
			return false;
	    	}
	}

	return true;
    }


    public synchronized void stopDiscovery()
    {
	// The flag is set before the marker wait, which has no time limit.
	configInfo.stopDiscovery = true;

	File f = new File(discTrackingFile2);
	try
	{
	        long waitstart = System.currentTimeMillis();
	        int count=0;
	        while(f.canRead())
	        {
				if(stackTraceEnabled)
				{
					long waitend = System.currentTimeMillis();
					if(count==0 && (waitend-waitstart) > 30000) {
						count++;
						System.out.println(">>>>>>>>>>>>> Spinning for > 30 secs waiting for "+discTrackingFile2+" help by "+stack);
					} 
					else if(count==1 && (waitend-waitstart) > 60000) {
						count++;
						System.out.println(">>>>>>>>>>>>> Spinning for > 60 secs waiting for "+discTrackingFile2+" help by "+stack);
					} 
				}
	            suspendForPeriod(100);
	        }
	}
	catch (Exception exp)
	{
	        exp.printStackTrace();
	}

	if(disc != null)
	{
	        // Each step re-checks the flag and liveness, because the shared flag may be cleared
	        // while this thread sleeps.
	        if(configInfo.stopDiscovery && disc.isAlive())
	        {
        		try
          		{
			        long waitstart = System.currentTimeMillis();
			        int count=0;
			        while(f.canRead())
			        {
						if(stackTraceEnabled)
						{
							long waitend = System.currentTimeMillis();
							if(count==0 && (waitend-waitstart) > 30000) {
								count++;
								System.out.println(">>>>>>>>>>>>> Spinning1 for > 30 secs waiting for "+discTrackingFile2+" help by "+stack);
							} 
							else if(count==1 && (waitend-waitstart) > 60000) {
								count++;
								System.out.println(">>>>>>>>>>>>> Spinning1 for > 60 secs waiting for "+discTrackingFile2+" help by "+stack);
							} 
						}
			            suspendForPeriod(100);
			        }
	        	}
        		catch (Exception exp)
          		{
	          		exp.printStackTrace();
			}

        		if(configInfo.stopDiscovery && disc.isAlive())
             	{
		                File file = null;
				File tmpFile = null;
				boolean success = false;
        		    try
            		{
	                	// The backup goes to tmpDir and is copied only while still stopping; if
	                	// creation or copying fails, success stays false and nothing is restored.
	                	tmpFile = File.createTempFile("eg_disc1_",".ini", new File(EgConfigInfo.tmpDir));
	                	file = new File(EgInstallInfo.getInstallDir() + "/" + "manager/config/eg_discover.ini");
				if(configInfo.stopDiscovery && disc.isAlive())
					success = EgInstallInfo.safeCopy(file, tmpFile);
               		 }
                	catch (IOException exp)
                	{
                    		exp.printStackTrace();
                	}

            		if(configInfo.stopDiscovery && disc.isAlive())
            		{
				int pollPeriod = 0;
				int timecount = 1;
				// The first interrupt and every repeat happen while holding the IniFile.canSave
				// lock.
				synchronized(IniFile.canSave)
				{
                     			disc.interrupt();
					pollPeriod = 100;
				}
                			// timecount starts at 1 and rises once per 100 ms pass, breaking at
                			// 300, so there are at most 299 sleeps (about 30 s). Even counts
                			// re-interrupt, which is every 200 ms.
                			while(configInfo.stopDiscovery)
                			{
					suspendForPeriod(pollPeriod);
			     			if(++timecount >= 300)
			     				break;
		                		if((timecount % 2) == 0)
				   			synchronized(IniFile.canSave)
					   		{
				      				disc.interrupt();
				   			}
					}

	                	// restore the saved eg_discover.ini unless it now has a Site_servers section
	                	if(success)
		        	{
					// The file is re-read after the interrupts. The backup is renamed over it only
					// if it has no "Site_servers" subject. On the primary manager of a clustered
					// install, the restored file is also sent to the other managers.
					IniFile ini2 = new IniFile(file.getAbsolutePath());
				 	String subs2[] = ini2.getSubjects();
					List l2 = Arrays.asList(subs2);
					int pos2 = l2.indexOf("Site_servers");
					if(pos2 < 0)
	                		{
			        		EgInstallInfo.fileRename(tmpFile, file);
						if(EgInstallInfo.isClusterSupported && EgManagersIniForManager.getInstance().isPrimaryManager())
							new PMClusterHelper().sendFileToOtherManagers(configInfo.egMgrConfigDir+"eg_discover.ini", "ini");
	                		}
		        	}
            		}
			// Removes the backup when the rename did not consume it.
			if(tmpFile != null && tmpFile.exists()) tmpFile.delete();
		}
	        }
		// The reference is dropped even if the manager is still alive after the 30 s limit.
		disc = null;
	}

        // Both tracking files and the stored trace are cleared on every path through this method.
        removeFile(discTrackingFile);
	removeFile(discTrackingFile2);
	if(stackTraceEnabled)
		stack.remove("track2");
    }


    private synchronized void removeFile(String path)
    {
	File f = new File(path);
	if(f.exists()) f.delete();
    }


    /**
     * Append mode keeps an existing file's contents and creates a missing one empty; errors are
     * printed, not thrown.
     */
    private synchronized void createEmptyFile(String path)
    {
	PrintWriter out = null;
	try
	{
		out = new PrintWriter(new FileWriter(path, true));
		out.close();
	}
	catch(Exception expl)
	{
		if(out != null) 
		    out.close();
		expl.printStackTrace();
	}
    }


    /**
     * Sleeps until the wall-clock deadline, sleeping again for any remainder after an early wake.
     * An interrupt returns at once, and the caught exception clears the thread's interrupt status.
     */
    private synchronized void suspendForPeriod(long amount)
    {
        long start = System.currentTimeMillis();
        long stop = start + amount;
        long inc = amount;

        while (inc > 0)
        {
            try
            {
                Thread.currentThread().sleep(inc);
            }
            catch (InterruptedException e)
            {
               return;
            }
            // For example, with amount 100 and a wake after 60 ms, inc becomes 40.
            inc = stop - System.currentTimeMillis();
        }
    }


    public synchronized boolean isDiscAlive(){
      return true;
    }

    /**
     * Does the same file and trace cleanup as the end of stopDiscovery, but leaves the flag and
     * the manager untouched.
     */
    public synchronized void removeDiscTrackingFiles()
    {
        removeFile(discTrackingFile);
	removeFile(discTrackingFile2);
	if(stackTraceEnabled)
		stack.remove("track2");
    }

}
