/*
 * Runs an external command configured in manager/config/eg_services.ini, passing an identifier as
 * its last argument, and keeps a size-rolled log at manager/logs/ttexec. executeCommand reloads
 * the command and logging settings only when the ini file's modification time or size changes. It
 * runs the command through EgUtilities and logs its output. checkRollLog moves the log to numbered
 * backups once it reaches the configured size and reopens the shared writer, which initLog opens
 * and stopLog closes.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class eGTTExec
{
	EgUtilities util = EgUtilities.createInstance();
	String installDir=EgInstallInfo.getInstallDir();
	IniFile servicesIni = null;

	String serviceFileName = installDir + "/manager/config/eg_services.ini";
	File f = new File(installDir + "/manager/config/eg_services.ini");

	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	String currentDate = "";

	public String fileSeparator = System.getProperty("file.separator");

	private long lastCheckTime=0;
	private long lastSize = 0;

	private String execCommand = "";
	private String stdOut = "";
  private String strLogMaxSize ="";
  private String logMaxFiles = "";
	boolean stdOutAlso = false;

	/**
	 * The shared log writer is opened in append mode by initLog and closed and reopened around
	 * each roll. It stays null if opening failed.
	 */
	PrintWriter writer = null;
	private String logFileName = "ttexec";

	/**
	* Constructor
	*
	*/
	public eGTTExec()
	{
		try
		{
			initLog();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	public void executeCommand(String idText)
	{
		long currentCheckTime=0;
		long currentSize = 0;
		
		try
		{
			currentCheckTime=IniFile.getLastModified(serviceFileName);
			currentSize = IniFile.getLastSize(serviceFileName);
			// Later calls reuse the cached command and settings until the file's modification time
			// or size differs from the last reload.
			if(lastCheckTime!=currentCheckTime || lastSize != currentSize)
			{
				lastCheckTime=IniFile.getLastModified(serviceFileName);
				lastSize=IniFile.getLastSize(serviceFileName);
				servicesIni = new IniFile(installDir + "/manager/config/eg_services.ini");
				execCommand = servicesIni.getValue("EXEC_TTMANAGER", "Command");

					if((execCommand!=null) &&(execCommand.length() > 0))
						{
						//Remove comments
						int commentPos = execCommand.indexOf("#");
						// Everything from the first # onward is dropped, so "run.sh a # b" becomes
						// "run.sh a " before idText is appended.
						if(commentPos >= 0)
							execCommand = execCommand.substring(0, commentPos);
						}
				
				stdOut = servicesIni.getValue("TT_COMMON_SETTINGS", "enableLogging");
				strLogMaxSize= servicesIni.getValue("TT_COMMON_SETTINGS", "LogFileMaxSize");
				logMaxFiles= servicesIni.getValue("TT_COMMON_SETTINGS", "logMaxFiles");

			}
	
			java.util.Date gmtDate = new java.util.Date(); 	
			currentDate = sdf.format(gmtDate);
			
			System.out.println("TTManager CLI command...." + execCommand + " " + idText);
		
			// The command line and its standard output are logged only when enableLogging is
			// "true" or "yes", in any case.
			stdOutAlso = ((stdOut!=null) && (stdOut.equalsIgnoreCase("true") || stdOut.equalsIgnoreCase("yes")));

			// Log all actions also
			if((execCommand!=null)&&(execCommand.indexOf("msend")>-1)&& stdOutAlso)
				{
					checkRollLog();
					writer.println(currentDate + " " + execCommand + " " + idText);
					writer.flush();
				}

			// The result holds two lists: index 0 is the command's standard output lines and index
			// 1 its standard error lines.
			ArrayList output = util.getExecOutputLines(execCommand + " " + idText);
			if((output!=null)&&(output.size()>0))
			{ 
				ArrayList stdInput = (ArrayList)output.get(0);
				ArrayList stdError = (ArrayList)output.get(1);
  			checkRollLog();
				if(stdOutAlso)
				{
					if((stdInput!=null)&&(stdInput.size() >0))
					{ 
						for(int i=0;i<stdInput.size();i++)
						{
							String outputInfo = (String)stdInput.get(i);
							if((outputInfo!=null)&&(!outputInfo.equals("")))
							{
									writer.println(currentDate + " INFO " + outputInfo);
									writer.flush();
							}
						}
					}	
				}	
				
				// Error output is logged whenever present, whatever enableLogging says, as the
				// command line followed by all error lines joined with spaces.
				if((stdError!=null)&&(stdError.size() >0))
				{
					// Convert the arraylist to strings.
					StringBuffer sb = new StringBuffer();
					for(int i=0;i<stdError.size();i++)
					{
						String errorInfo = (String)stdError.get(i);
						sb.append(errorInfo);
						sb.append(" ");
					}
					
					String err = sb.toString();

					if((err!=null)&&(!err.equals("")))
					{


  					writer.println(currentDate + " " + "ERROR" + " " + "Executing command - " + (execCommand + " " + idText ));
  					writer.println(currentDate + " " + "ERROR" + " " + err);
  					writer.flush();
  					
					}
				}
			}
							
		} 
		catch(Exception err) 
		{	
		  if(writer!=null)
		  {  
			}
			System.out.print("Exception in eGTTExec....");
			err.printStackTrace();
		} 
	}

	/**
	 * Keeps a single backup. Once ttexec reaches LogFileMaxSize megabytes (2 when empty), it is
	 * renamed to ttexec.1 and the original path is truncated and deleted. An unparsable size only
	 * prints a message.
	 */
	public void LogToFile()
	{
		// Assume Default to 2 MB if not set or invalid.
		if ((strLogMaxSize == null) || (strLogMaxSize.length()==0)) strLogMaxSize = "2";
		double LogAllowedSize = 1024 * 1024 * 2;

		try 
		{
			LogAllowedSize = Double.parseDouble(strLogMaxSize) * 1024 *1024;
			String logPath =EgInstallInfo.getInstallDir() + fileSeparator + "manager" + fileSeparator + "logs" + fileSeparator + "ttexec";
			File f1 = new File(logPath);
 			if( (f1.exists()==true)&& (f1.length()>=LogAllowedSize))
 			{	
					EgInstallInfo.fileRename(logPath,logPath + ".1"); 
 					createEmptyFile(f1.getAbsolutePath());
					f1.delete();
 			} 
					
		}
		catch (Exception e)
		{
					System.out.println("[Exception] while logging...");
		}
	
	}



		/**
		*  Initialize Logging
		*/
		public void initLog()
		{
			try
			{
				// Opens ttexec in append mode with UTF-8 and auto-flush. An existing writer is
				// kept, so repeated calls do not open a second stream.
				if(writer==null)
					writer =
						new PrintWriter(
							new OutputStreamWriter(
								new FileOutputStream(
										installDir + fileSeparator + "manager" + fileSeparator + "logs" + fileSeparator + "ttexec" , true
										), "UTF-8"
									), true
							);
			}
			catch(java.lang.Throwable e)
			{
				e.printStackTrace();
			}
		}

		/**
		*  Stop Logging
		*/
		public void stopLog()
		{
			try
			{
				if(writer!=null)
					writer.flush();
				writer.close();
				writer=null;
	}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
	/**
	 * Rolls the log only once it reaches LogFileMaxSize megabytes, read as a decimal: "0.5" gives
	 * 524288 bytes. An empty or unparsable value means 2 MB.
	 */
	public void checkRollLog()
		{
			 int NumOfFiles = 0  ;
			 int LogAllowedSize = 1024 * 1024 * 2;
			 int _LogFilesEntry =10 ;

			 // Assume Default to 2 MB if not set or invalid.
			 if ((strLogMaxSize == null) || (strLogMaxSize.length()==0)) strLogMaxSize = "2";
			 // should be in bytes.
			 double iLogAllowedSize = 1024 * 1024 * 2;

			 int NLogMaxSize = 0;
			 try {
					 iLogAllowedSize = (Double.parseDouble(strLogMaxSize) * 1024 *1024 );
					 }
				 catch(NumberFormatException nfe)
				 {
						System.out.println("Invalid LogMaxRollSize entry in service file. continue with maximum size 2 MB  ");
						iLogAllowedSize = 1024 * 1024 * 2;
				 }

					File f1 = new File((EgInstallInfo.getInstallDir() + "/manager/logs/" + logFileName));

					if( (f1.exists()==true) && (f1.length()>=iLogAllowedSize))
					{
						 String _strLogFiles = logMaxFiles;
						 if (_strLogFiles == null || _strLogFiles.trim().length() == 0 )
									_strLogFiles ="0";
						 try {
								_LogFilesEntry = Integer.parseInt(_strLogFiles);
								}
							catch(NumberFormatException nfe)
							{
								 System.out.println("Invalid entry in services file " + logFileName + "_MAX_FILES Entry ... Continuing with Max file entry to 10");
								 _LogFilesEntry = 0;
							}
						 // An empty, zero or unparsable logMaxFiles means no rolling happens at
						 // all.
						 if(_LogFilesEntry ==0 )  return;
						 NLogMaxSize = _LogFilesEntry;
						 int NLastFileCount = findLastFileNumber();
						 int NFileCount = 0;
						 // Backups are shifted from the highest number down, so no file is renamed
						 // onto one that has not moved yet. For example, with logMaxFiles 3 and
						 // ttexec.1 to ttexec.3 present, NFileCount is 2: ttexec.2 becomes
						 // ttexec.3, ttexec.1 becomes ttexec.2, then ttexec becomes ttexec.1.
						 if(NLastFileCount < NLogMaxSize )
							 NFileCount  = NLastFileCount  ;
								else
							 NFileCount = NLogMaxSize-1;
						 int i=0;
						 for(i=NFileCount; i>0 ; i--)
							 {
									EgInstallInfo.fileRename(EgInstallInfo.getInstallDir() + "/manager/logs/" + logFileName +"."+i, EgInstallInfo.getInstallDir() + "/manager/logs/" + logFileName + "." + (i+1));
							 }
						 // For any non-negative NFileCount the loop ends with i at 0, so the live
						 // log is renamed to ttexec.1.
						 if( i==0)
						 {
									String tmp = EgInstallInfo.getInstallDir() + "/manager/logs/" + logFileName + "" ;
									String tmp1 = EgInstallInfo.getInstallDir() + "/manager/logs/" + logFileName + (".") + 1;
									EgInstallInfo.fileRename(tmp,tmp1);
						 }
						// The writer is closed before the path is truncated and deleted, and
						// initLog then creates a fresh ttexec. Later lines therefore go to the new
						// file rather than the renamed one.
						stopLog();
						if(f1.exists()==true)
						{	
							createEmptyFile(f1.getAbsolutePath());
							f1.delete();
						}
						   
						initLog();

					}
				File f = null;
				f1 = null;

	}


	 /**
	  * Returns the highest numeric suffix after the last dot among files in manager/logs whose
	  * names start with ttexec, or 0 if there are none. Names such as ttexec itself or ttexec.log
	  * are skipped.
	  */
	 private int findLastFileNumber()
		{
			 int toReturn = 0;
				int nFinalint = 0;

				try {
						File egLogfileDir =  new File((EgInstallInfo.getInstallDir() + "/manager/logs"));
						if (egLogfileDir == null || !egLogfileDir.exists())
					return toReturn;
			  File files[] = egLogfileDir.listFiles();
				 if (files == null || files.length <= 0)
					   return toReturn;
				 int nint= files.length;

				 for(int i = 0;i < nint; i++)
					{
							if(!files[i].isDirectory())
							{
								String temp = files[i].getName();
								if(temp.startsWith(logFileName))
								{
									if(temp.lastIndexOf(".") >= 0)
									{
										temp = temp.substring(temp.lastIndexOf(".") + 1);
										try
										{
											nFinalint = Integer.parseInt(temp);
										}
										catch(Exception e)
										{
											files[i] = null;
											continue;
										}
										if(toReturn < nFinalint)
											toReturn = nFinalint;  
										files[i] = null;
									 }
								 }
							}
					}

						}
					catch(Exception ex)
					{
							ex.printStackTrace();
					}
				return toReturn;

		}
		
  /**
   * Opening a FileWriter without append truncates the file to zero length. If it cannot be opened,
   * only a message is printed.
   */
  private void createEmptyFile(String _fileName)
		{
				PrintWriter pw ;
				try {
								pw = new PrintWriter(new FileWriter(_fileName ));
						 }
				catch (Exception e)
				 {
				  	System.err.println("Cannot open log file ");
				   	return;
				 }
				 pw.close();
				 
				 pw = null;
		}


}
