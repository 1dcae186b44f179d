package com.eg;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * MultiThreadDDLogger helps in logging messages to a file.
 * 
 */
public final class MultiThreadDDLogger {

	// For adding date time stamp
	private static EgDateInfo dateInfo = new EgDateInfo();

	private static final String egMultiThreadDDLogFile = EgInstallInfo.getInstallDir() + "/manager/logs/multithread_dd_log";

	/**
	 * Logs all events to the multithread DD log file
	 * @param severity
	 * @param loggerName
	 * @param logMessage
	 */
	public static void logToErrorFile(String severity, String loggerName, String logMessage)  {
		StringBuffer content = new StringBuffer();
		content.append(dateInfo.egetDate(false)).append(" ").append(severity).append(" ").append(loggerName).append(" ").append(logMessage);

		String filePath = egMultiThreadDDLogFile;

		File file = new File(filePath);

		// Synchronize on logger name to restrict concurrent multi threads wrote to a same log file 
		// Roll over the log file once it reaches 5,000,000 bytes
		if (file.length() >= 5000000) {
			// Rollover at 5,000,000 bytes renames the file to ".1". The size is checked again
			// inside the lock, so only one thread renames. The lock is on the loggerName string
			// passed in.
			synchronized (loggerName) {
				if (file.length() >= 5000000) {
					EgInstallInfo.fileRename(filePath, filePath + ".1");
				}
			}
		}

		PrintWriter writer = null;
		try {
			// Opens in append mode on every call and closes after one line, so nothing stays open
			// between calls.
			writer = new PrintWriter(new FileWriter(filePath, true));
		} catch (Exception e) {
			System.err.println("Cannot open log file ");
			return;
		} 

		writer.println(content.toString());

		writer.flush();
		writer.close();
	}
}
