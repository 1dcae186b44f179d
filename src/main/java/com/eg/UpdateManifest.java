/*
 * Rebuilds the Class-Path of eg_agent.jar, eg_manager.jar or a named jar from every .jar and .zip
 * under the agent or manager lib tree. Either constructor runs the whole process through
 * startProcess. It writes lib/manifest.txt and copies the jar to back_<jar> with atomicFileCopy.
 * It then merges the manifest into that backup with the bundled jar tool via EgUtilities, checks
 * the tool's output and the new size, and only then copies the backup over the original. osName,
 * set in startProcess, is shared with atomicFileCopy, and progress goes to the manifestlog file
 * through logToTempFile.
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

public class UpdateManifest 
{  
	private String jarName = null;
	private String osName = null;
	private String egInstallDir ;
	private String fileSeparator; 
	private EgUtilities egutil ;
/*
 * Created the manifest.txt file with updated ClassPath
 * Creates the back copy of jar say eg_agent.jar it will create back_jar and insert the updated ClassPath from manifest.txt
 * Incase of updation failure due to some reason , changes will not reflect to the original jar
 */
	public static void main(String[] args)
	
	{
		if(args != null && args.length > 0)
		{
			// Only the value manager picks eg_manager.jar; any other argument, agent included,
			// updates eg_agent.jar.
			UpdateManifest updateManifest = new UpdateManifest(args[0]);		
		} 
		else
		{
			System.out.println("Usage:java com.eg.UpdateManifest <agent | manager>");
		}
	}
	
	public UpdateManifest(String appName)
	{
		egInstallDir = EgInstallInfo.getInstallDir();
		fileSeparator = System.getProperty("file.separator");
		egutil = EgUtilities.createInstance();
		if(appName.equalsIgnoreCase("manager"))
			jarName = "eg_manager.jar";
		else
			jarName = "eg_agent.jar";  		
		this.startProcess(appName);
	}
	
	/**
	 * Takes the jar name directly; appName still chooses which lib tree is scanned and which
	 * bundled jar tool runs.
	 */
	public UpdateManifest(String appName,String jarFileName)
	{
		egInstallDir = EgInstallInfo.getInstallDir();
		fileSeparator = System.getProperty("file.separator");
		egutil = EgUtilities.createInstance();
		jarName = jarFileName;
		this.startProcess(appName);
	}
	
	private void startProcess(String appName)
	{
		if(jarName == null)
			logToTempFile("[ERROR]", "[UpdateManifest]", "Unable to find the jar file");
		else
		{
			logToTempFile("[INFO]", "[UpdateManifest]", "Start process to update classpath in "+jarName);
			// Entries are written relative to the jar in install/lib, so ../agent/lib/x.jar
			// resolves to install/agent/lib/x.jar, since manifest Class-Path URLs are resolved
			// against the jar's own location.
			String appLibDir =  "../"+appName+"/lib/";
			String libDir = egInstallDir+"/lib/";
			String manifestFile = libDir+"manifest.txt";
			OutputStreamWriter writer = null;
		
			try
			{
				String agentLibDir = egInstallDir+"/agent/lib/"; 
				
				osName = System.getProperty("os.name");

				
					String libDirPath = null;
					if (appName.equalsIgnoreCase("agent"))
						libDirPath = egInstallDir+"/agent/lib/";
					else
						libDirPath = egInstallDir+"/manager/lib/";
					// Only agent scans agent/lib, and every other appName scans manager/lib; trim
					// drops the space before the first entry and the line break after the last.
					String outline = this.buildClassPath(appLibDir,libDirPath,"").trim();

					try
					{
						writer = 	new OutputStreamWriter(new FileOutputStream(manifestFile), "UTF-8");
						// The closing line break matters because the jar tool ignores a last
						// manifest line that lacks one.
						writer.write("Class-Path: " + outline + "\r\n");
					}
					catch(Exception e)
					{
						e.printStackTrace();
					} 
					finally 
					{
						try 
						{
							if (writer != null) 
							{
								writer.close();
							}
						} 
						catch (Exception e) 
						{
							
						}
					}
					logToTempFile("[INFO]", "[UpdateManifest]", "manifest.txt file is created sucessfully");

					boolean isCopied = this.atomicFileCopy(libDir + jarName, libDir + "back_" + jarName);
					if(isCopied)
					{
						
					    File f1 = new File(libDir + "back_" + jarName);
						// The backup's size before the update is the baseline for the shrink check
						// below.
						long bckFileSize = f1.length();
					
						ArrayList al = null;
						logToTempFile("[INFO]", "[UpdateManifest]", "jar -uvfm "+egInstallDir+"\\lib\\"+"back_" + jarName+" "+egInstallDir+"\\lib\\"+"manifest.txt");
						// Windows is detected here by a substring match, while atomicFileCopy uses
						// a prefix match on the same property. The u, v, f and m flags update the
						// named backup jar in place with the manifest file, and the checks below
						// read the tool's output.
						if (osName.toLowerCase().indexOf("win") >= 0)
						{
							if (appName.equalsIgnoreCase("agent"))
								al = egutil.getExecOutputLines(egInstallDir + "\\JRE\\bin\\jar -uvfm "+egInstallDir+"\\lib\\"+"back_" + jarName +" "+egInstallDir+"\\lib\\"+"manifest.txt");
							else
								al = egutil.getExecOutputLines(egInstallDir + "\\java\\jdk\\bin\\jar -uvfm "+egInstallDir+"\\lib\\"+"back_" + jarName +" "+egInstallDir+"\\lib\\"+"manifest.txt");
						}
						else 
						{
							if (appName.equalsIgnoreCase("agent"))
								al = egutil.getExecOutputLines(egInstallDir + "/jre/bin/jar -uvfm "+egInstallDir+"/lib/"+"back_" +jarName +" "+egInstallDir+"/lib/"+"manifest.txt");
							else
								al = egutil.getExecOutputLines(egInstallDir + "/jdk/bin/jar -uvfm "+egInstallDir+"/lib/"+"back_" +jarName +" "+egInstallDir+"/lib/"+"manifest.txt");
						}
						logToTempFile("[INFO]", "[UpdateManifest]", "AFTER COPY MANIFEST File- al is "+al);
						boolean errorFlag = false;
						
						// The result must hold at least two lists; the first, inputAl, must be
						// non-empty and the second, errorAl, empty, or the update counts as
						// failed.
						if (al == null || al.size() < 2)
						{
							logToTempFile("[ERROR]", "[UpdateManifest]", "Unable to update the mainfest file into back_"+jarName);
							errorFlag = true;
						}
						
						if(!errorFlag)
						{
							ArrayList inputAl = (ArrayList )al.get(0); 
							ArrayList errorAl = (ArrayList )al.get(1);
							
							if ((errorAl != null && errorAl.size() > 0) || (inputAl == null || inputAl.size() == 0))
							{
								logToTempFile("[ERROR]", "[UpdateManifest]", "Unable to update the mainfest file into "+jarName+" due to "+errorAl);
								errorFlag = true;
							}
						}
						
						if(!errorFlag)
						{
							File f2 = new File(libDir + "back_" + jarName );
							long newFilesize = f2.length();
							
							//If New jar file size is less than back copy of jar file
							//by more than 100 bytes
							if(((newFilesize < bckFileSize) == true) && (newFilesize + 100L) < bckFileSize)
							{
								errorFlag = true;
							}
						}
						
						if(!errorFlag)
						{
							// The original jar is overwritten only on this path; on any error it
							// is left as it was.
							isCopied = atomicFileCopy(libDir + "back_" + jarName, libDir + jarName);
						}
						else
						{
							System.out.println("Failed to update mainifest file.");
							System.out.println("Please check the log in "+egInstallDir+"/manifestlog");
						}
						
						// On the error path isCopied still holds the backup result, so the backup
						// is deleted there too; it is kept only when this copy back fails.
						if(isCopied)
						{
							File f = new File(libDir + "back_" + jarName);
							if (f.exists())
								f.delete();
						}
					}
					else
					{
						logToTempFile("[ERROR]", "[UpdateManifest]", "Unable to take the backup of "+jarName);
					}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				try 
				{
					if (writer != null) 
					{
						writer.close();
					}
				} 
				catch (Exception e) 
				{
					
				}
				logToTempFile("[ERROR]", "[UpdateManifest]", "Unable create manifest.txt");
			}
		}
		
	}
	
	/**
	 * Copies through a shell command: copy /Y on Windows after turning slashes into backslashes,
	 * otherwise nohup cp. Success means EgUtilities returned at least two lists and the second is
	 * non-null and empty; any exception counts as failure.
	 */
	public boolean atomicFileCopy(String source, String destination)
	{
		boolean status = false;
		try
		{
			boolean isWinOS = false;
			if (osName != null && osName.toLowerCase().startsWith("win"))
				isWinOS = true;
			
			ArrayList al = null;
			
			if (isWinOS)
			{
				source = replace(source, "/", "\\");
				destination = replace(destination, "/", "\\");
				al = egutil.getExecOutputLines("copy /Y "+source+" "+destination);
				logToTempFile("[INFO]", "[UpdateManifest]", "AFTER Take back up of jar - al is "+al);
				if (al == null || al.size() < 2)
				{
					status = false;
				}
				else
				{
					ArrayList errorAl = (ArrayList )al.get(1);

					if(errorAl == null || errorAl.size() > 0)
					{
						status = false;
					}
					else
					{
						status = true;
					}
				}				
			}
			else
			{
				al = egutil.getExecOutputLines("nohup cp "+source+" "+destination);
				logToTempFile("[INFO]", "[UpdateManifest]", "AFTER Take back up of jar - al is "+al);
				if (al == null || al.size() < 2)
				{
					status = false;
				}
				else
				{
					ArrayList errorAl = (ArrayList )al.get(1);

					if(errorAl == null || errorAl.size() > 0)
					{
						status = false;
					}
					else
					{
						status = true;
					}
				}				
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			status = false;
		}
		
		return status;
	}
	
	/**
	 * Walks dirPath depth first and appends each .jar or .zip (case ignored) as a space, the
	 * prefixed name, then CRLF and a space. The next line's leading space marks a manifest
	 * continuation, so once unfolded the entries are space-separated. E.g. a.jar and sub/b.zip
	 * under ../agent/lib/ give " ../agent/lib/a.jar\r\n  ../agent/lib/sub/b.zip\r\n ".
	 * Subdirectories recurse with a slash added, so dirPath must end in one. Order follows
	 * listFiles, and an unlistable directory adds nothing.
	 */
	public String buildClassPath(String pathPrefix , String dirPath,String outline)
	{
		String retValue = outline;
		File astDirFile = new File(dirPath);
		File files[] = astDirFile.listFiles ();

		if (files != null && files.length > 0)
		{
			for (int i=0; i < files.length; i++)
			{	
				if (files[i].isFile () == true)
				{
					String fileName = files[i].getName();
					String filePath = files[i].getAbsolutePath();
					String tempFileName = fileName.toLowerCase();
					if (tempFileName.endsWith(".jar") || tempFileName.endsWith(".zip"))
					{
						String entryPath = null;
						if (pathPrefix.endsWith("/"))
						{
							entryPath = pathPrefix+fileName;
						}
						else
						{
							entryPath = pathPrefix+"/"+fileName;
						}
						
						retValue = retValue+" "+entryPath+"\r\n ";
					}
				}
				else if (files[i].isDirectory () == true)
				{
					String fileName = files[i].getName();
					if (!fileName.endsWith("/"))
					{
						fileName = fileName + "/";
					}
					
					String subDirPathPrefix = pathPrefix + fileName;
				    retValue = buildClassPath(subDirPathPrefix,dirPath+fileName,retValue);
				}
			}			
		}
		return retValue;
	}
	
	/**
	 * Replaces every non-overlapping match from left to right, copying the text between matches;
	 * e.g. C:/eg/lib with / to \ gives C:\eg\lib. Null arguments or an empty search string return
	 * s unchanged, and the builder is presized for sixteen replacements that lengthen the text.
	 */
	public String replace(String s,String s1,String s2)
	{
		if(s == null || s1 == null || s1.length() == 0 || s2 == null)
			return s;
		int i = s.indexOf(s1, 0);
		if(i < 0)
		{
			return s;
		}
		int j = s1.length();
		int k = s2.length() - j;
		if (k < 0)
			k = 0;
		int l = s.length() + k * 16;
		StringBuilder sb = new StringBuilder(l);
		int i1 = 0;
		for(; i >= 0; i = s.indexOf(s1, i1))
		{
			sb.append(s, i1, i).append(s2);
			i1 = i + j;
		}

		sb.append(s, i1, s.length());
		return sb.toString();
	}
	
	/**
	 * Appends one line of date, level, program name and message to manifestlog in the install
	 * directory, opening and closing the file on each call; a write failure is printed and
	 * swallowed, so logging never aborts the update.
	 */
	private void logToTempFile(String level,String pgmName,String str)
	{
		EgDateInfo egDateInfo = new EgDateInfo();
		String formatDate ="dd/MM/yyyy HH:mm:ss";
		SimpleDateFormat df = new SimpleDateFormat(formatDate);
		String dateStr = egDateInfo.egetDate(false);
		try
		{
			PrintWriter pl = new PrintWriter(new FileWriter(egInstallDir+"/manifestlog",true));
			pl.println(new String(dateStr+" "+level+" "+pgmName+" "+str));
			pl.close();
		} catch (Exception e)
		{
			e.printStackTrace();
			System.err.println("Cannot log into file manifestlog");
			return;
		}
	}

}
