/*
 * Restarts the SuperManager: waits two seconds, launches the start script for this OS, then sleeps
 * a minute before the JVM exits, silently ignoring any exception. Helpers turn a stack trace into
 * a string and append dated lines to a restart log.
 */
package com.eg;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Restart SuperManager.
 */
public class EgSuperManagerRestart
{
	public static void main(String[] args)
    {
		String java_home;
		String osName;
		String startCommand;
		
		try
		{
			Thread.sleep(2000);
			java_home = System.getProperty("java.home");
			osName = System.getProperty("os.name");
			startCommand = "";
			String ret = "";
			String managerHome = EgInstallInfo.getInstallDir();
			// Any os.name containing "win" in lower case picks the batch script; other systems run
			// the shell script under nohup.
			if (osName.toLowerCase().indexOf("win") >= 0 )
				startCommand = managerHome + "/lib/start_sm.bat";
			else
				startCommand = "nohup " + managerHome + "/bin/start_sm";
		
					Runtime rt = Runtime.getRuntime();
					rt.exec(startCommand);
			Thread.sleep(60000);
		}
		catch(Exception ex)
        {
		}
	}

	public static String getStackTraceAsString(Throwable e) {
	StringWriter sw = new StringWriter();
	e.printStackTrace(new PrintWriter(sw));
	return sw.toString();
    }

	public static synchronized void logToErrorFile(String prefix, String line1, String line2)
  {
		String date = new EgDateInfo().egetDate(false);
		String logFile = EgInstallInfo.getInstallDir() + "/manager/logs/eGMgrRestart";
		// At 1,000,000 bytes or more the log is renamed to a .1 file, so the append below starts a
		// new file.
		if (new File(logFile).length() >= 1000000)
		 EgInstallInfo.fileRename(logFile,logFile+".1");
		PrintWriter out = null;
		try
		{
			out = new PrintWriter(new FileWriter(logFile, true));
		}
		catch(Exception ex)
		{
			System.err.println("Cannot open log file ");
			return;
		}
		out.println(new String(date + " " + prefix + " " + line1 + " " +line2));
		out.close();
   }

}
