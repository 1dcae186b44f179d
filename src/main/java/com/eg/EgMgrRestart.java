/*
 * Waits, runs a platform-dependent manager script and waits again; it also offers helpers that
 * turn a stack trace into text and append to a log with simple size rollover.
 */
package com.eg;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class EgMgrRestart
{

	public static void main(String args[])
	{
		String os = System.getProperty("java.home");
		os = System.getProperty("os.name");
		String exe = "", installDir="";
		try 
		{
			Thread.sleep(2000);
			installDir = EgInstallInfo.getInstallDir();
			
			// Any os.name containing "win" runs stop_manager.bat; other systems run start_manager
			// under nohup.
			if( os.toLowerCase().indexOf("win") >= 0)
			{
				exe = installDir + "/lib/stop_manager.bat";
			}
			else
			{
				exe = "nohup " + installDir + "/bin/start_manager";
			}
			
			Runtime.getRuntime().exec( exe );
			// Keeps this JVM alive for a minute after launching the command; failures anywhere in
			// main are ignored.
			Thread.sleep(60000);
			
		} catch ( Exception e ) {
		}
	}
	
	public static String getStackTraceAsString(Throwable t)
	{
		StringWriter stringWritter = new StringWriter();
		PrintWriter printWritter = new PrintWriter(stringWritter, true);
		t.printStackTrace(printWritter);
		printWritter.flush();
		stringWritter.flush();

		return stringWritter.toString();
	}
	

	public static synchronized void logToErrorFile(String messageType, String recipient, String message)
	{
		PrintWriter pw = null;
		EgDateInfo ei = new EgDateInfo();
		String currDate = ei.egetDate(false);

		String errorFile = EgInstallInfo.getInstallDir() + "/manager/logs/eGMgrRestart";

		File ef = new File(errorFile);

		// At one million bytes the log is renamed to a ".1" file and a new one is started;
		// synchronized stops concurrent callers from interleaving the size check and the write.
		if (ef.length() >= 1000000L)
		{
			EgInstallInfo.fileRename(errorFile, errorFile + ".1");
		}

		pw = null;
		try
		{
			pw = new PrintWriter(new FileWriter(errorFile, true));
		}
		catch (Exception ie)
		{
			System.err.println("Cannot open log file ");
			return;
		}

		pw.println(new String(currDate + " " + messageType + " " + recipient + " " + message));

		pw.close();
	}

}
