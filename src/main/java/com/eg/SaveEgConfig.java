/*
 * Makes a dated daily backup under the install's manager/backup folder and prunes old ones.
 * takeBackup builds ddmmyy folder names for the last maxDays days and calls saveConfig only for
 * today's name. It then uses getDirs and removeDir to delete every subfolder of the backup root
 * whose name is not on that list. saveConfig copies the manager/config files and the "_log" files
 * from manager/logs into today's folder through copy, and may start a database backup thread
 * alongside. The day window and the DB flag are fixed at construction.
 */
package com.eg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *  This class will take back up. Create backup folder in ManagerInstall/manager/backup/date and save the config files, logs and db tables.
 *  And remove the backup folders older than maxDays days.
 *
 */
public class SaveEgConfig
{
	/**
	 * Number of days, counting today, whose backup folders are kept; the constructor overwrites
	 * this default.
	 */
	long maxDays	=	14;
	/**
	 * Milliseconds in one day, 86,400,000. It is a long, so i*msecPerDay in takeBackup is computed
	 * in long arithmetic.
	 */
	long msecPerDay	=	24*60*60*1000;
	EgDateInfo dateInfo=new EgDateInfo();
	/**
	 * Root that holds one subfolder per backed-up day; folder names are appended directly, so the
	 * trailing slash is needed.
	 */
	String backupDir=EgInstallInfo.getInstallDir()+"/manager/backup/";
	EgDbInfo dInfo= new EgDbInfo("manager");
	/**
	 * Read once in the constructor from the manager DB settings; decides whether saveConfig
	 * launches EgDbBackup.
	 */
	boolean isDbBackupEnabled=false;

	/**
	 * A maxDays of 0 or less leaves the keep list empty, so takeBackup saves nothing and removes
	 * every subfolder of the backup root.
	 */
	public SaveEgConfig(long maxDays)
	{
		this.maxDays=maxDays;
		isDbBackupEnabled = dInfo.getBackupDefaultTables();
	}

	//It will take the back-up of config file and also take the db backup

	public  void takeBackup()
	{		
		File file = null;		
		boolean exists = false;
		file = new File(backupDir);
		exists = file.isDirectory();
		// The root is created before any dated subfolder, since saveConfig's mkdir creates only
		// one level.
		if (!exists) 
		{
			file.mkdir();
		}
		long currTime	=	dateInfo.egetUTCDate();
		long time		=	0;
		
		ArrayList dateArrayList = new ArrayList();

		// Walks back one day at a time from now; for example, maxDays 14 produces names for today
		// and the 13 days before it.
		for(int i=0; i<maxDays; i++)
		{
			time			=	currTime	-	i*msecPerDay;
			String date		=	dateInfo.egetDate(time);

			// Only the first whitespace-separated token, the date part, is used; a date string
			// with no tokens is skipped.
			StringTokenizer token = new StringTokenizer(date);
			int tk	=	token.countTokens();

			if(tk >= 1)
			{
				String datestr	=	 token.nextToken();
				StringTokenizer dateToken = new StringTokenizer(datestr,"/");
				int dateTokCount	=	dateToken.countTokens(); 

				/*
					Date is printed in short format mm/dd/yy, here save in the form ddmmyy
				*/
				if(dateTokCount >= 3)
				{
					String mm	=	dateToken.nextToken();
					String dd	=	dateToken.nextToken();
					String yy	=	dateToken.nextToken();

					// Reorders the parts to ddmmyy: "03/15/24" becomes "150324". That string is
					// both the folder name written and the name matched when pruning.
					String name	=	dd+mm+yy;						
					// Only today's pass writes a backup; earlier days only add their names to the
					// keep list.
					if(i == 0)
					{
						saveConfig(name);						
					}
					if(!dateArrayList.contains(name))
					{
						dateArrayList.add(name);
					}
				}
			}
		}

		String	[] dirList	=	getDirs(backupDir);
		// With no subfolders, or a root that cannot be listed, there is nothing to prune.
		if(dirList == null || dirList.length == 0)
		{
			return;
		}
		/*
			Remove the date folders in the backup folder that are not within the last maxDays days
		*/
		for(int i=0; i<dirList.length;i++)
		{
			// Cuts the full path from getDirs after whichever of '/' or '\' appears later, leaving
			// just the folder name.
			String folderName = dirList[i];
			int lastIndx1 = folderName.lastIndexOf("/");
			int lastIndx2 = folderName.lastIndexOf("\\");
			if(lastIndx1 < 0)
			{
				if(lastIndx2 >= 0)
				{
					folderName = folderName.substring(lastIndx2+1);
				}
			}
			else
			{
				if(lastIndx2 < 0)
				{
					if(lastIndx1 >= 0)
					{
						folderName = folderName.substring(lastIndx1+1);
					}
				}
				else
				{
					if(lastIndx2 > lastIndx1)
					{
						folderName = folderName.substring(lastIndx2+1);
					}
					else
					{
						folderName = folderName.substring(lastIndx1+1);
					}
				}
			}
			// Any subfolder whose name is not a kept date name is deleted, including any folder
			// that is not named by date.
			if(!dateArrayList.contains(folderName))
			{
				removeDir(dirList[i]);
			}
		}
	}

	/**
	 * Returns the full paths of the immediate subdirectories of path. It returns null when the
	 * path cannot be listed or has no entries; a folder that holds only files gives an empty
	 * array.
	 */
	public String [] getDirs(String path)
	{
		File file = null;
		File[] fileArray = null;
		ArrayList dirList = new ArrayList();

		file = new File(path);
		// listFiles returns null when the path is not a directory or an I/O error occurs.
		fileArray = file.listFiles();
		if(fileArray == null || fileArray.length == 0)
		{
			return null;
		}
		for(int i=0; i<fileArray.length; i++)
		{
			if(fileArray[i].isDirectory())
			{
				String tmp	=	fileArray[i].toString();
				if(!dirList.contains(tmp))
				{
					dirList.add(tmp);
				}
			}
		}
		String dirListStr[] = new String[dirList.size()];
		for(int i = 0; i < dirListStr.length; i++){
			dirListStr[i] = (String)dirList.get(i);
		}
		return dirListStr;
	}

	/*
		Get the list of all files of a folder
	*/
	public String [] getFiles(String path)
	{
		// Lists a folder the same way as getDirs but keeps only the non-directory entries; returns
		// null for an empty folder or one that cannot be listed.
		File file = null;
		File[] fileArray = null;
		ArrayList dirList = new ArrayList();

		file = new File(path);
		fileArray = file.listFiles();
		if(fileArray == null || fileArray.length == 0)
		{
			return null;
		}
		for(int i=0; i<fileArray.length; i++)
		{
			if(fileArray[i].isDirectory())
			{
				continue;
			}
			String tmp	=	fileArray[i].toString();
			if(!dirList.contains(tmp))
			{
				dirList.add(tmp);
			}
		}
		String dirListStr[] = new String[dirList.size()];
		for(int i = 0; i < dirListStr.length; i++){
			dirListStr[i] = (String)dirList.get(i);
		}
		return dirListStr;
	}

    //It is used to remove the directories.

	public void removeDir(String dirPath)
	{
		// Deletes depth-first: files and nested folders go before the folder itself, because
		// File.delete does not remove a non-empty directory. Failures stay silent, since delete
		// returns false rather than throwing.
		File file = null;
		File[] fileArray = null;
		file = new File(dirPath);
		fileArray = file.listFiles();
		if(fileArray != null)
		{
			for(int i=0; i<fileArray.length; i++)
			{
				if(fileArray[i].isDirectory())
				{
					removeDir(fileArray[i].toString());
				}
				else
				{
					try
					{
						fileArray[i].delete();
					}
					catch(Exception e)
					{}
				}
			}
		}
		try
		{
			file.delete();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	

	//This method will save the back-up of config files and also save the db table backup
	public void saveConfig(String name)
	{
		// Creates today's folder under backupDir; name arrives from takeBackup in ddmmyy form.
		File file = null;
		boolean exists = false;
		file = new File(backupDir+name);
		exists = file.isDirectory();
		if (!exists){
			file.mkdir();
		}
		if(isDbBackupEnabled){
			 // The DB backup runs on its own thread and is not waited for. It proceeds while files
			 // are copied and may still be running when takeBackup returns.
			 new Thread(new EgDbBackup(backupDir+name)).start();
		}

		String [] fileName	=	getFiles(EgInstallInfo.getInstallDir()+"/manager/config/");

		// An empty or missing config folder returns here, so in that case log files are not copied
		// either.
		if(fileName == null || fileName.length==0)
		{
			return;
		}		
		for(int i=0; i< fileName.length; i++)
		{
			// Only the base name is kept, so each file lands directly in the dated folder.
			String fName	=	fileName[i];
			int lastIndx1 = fName.lastIndexOf("/");
			int lastIndx2 = fName.lastIndexOf("\\");
			if(lastIndx1 < 0)
			{
				if(lastIndx2 >= 0)
				{
					fName = fName.substring(lastIndx2+1);
				}
			}
			else
			{
				if(lastIndx2 < 0)
				{
					if(lastIndx1 >= 0)
					{
						fName = fName.substring(lastIndx1+1);
					}
				}
				else
				{
					if(lastIndx2 > lastIndx1)
					{
						fName = fName.substring(lastIndx2+1);
					}
					else
					{
						fName = fName.substring(lastIndx1+1);
					}
				}
			}
			// A failed copy is printed and the loop moves on to the next file.
			try{
				copy(fileName[i],backupDir+name+"/"+fName);
			}
			catch(Exception e)
			{
				System.out.println("Failed to copy "+fileName[i]+" "+backupDir+name+"/"+fName);
			}
		}		
		
		String [] logFileName	=	getFiles(EgInstallInfo.getInstallDir()+"/manager/logs/");

		if(logFileName == null || logFileName.length == 0)
		{
			return;
		}

		for(int i=0; i< logFileName.length; i++)
		{
			String fileStr	=	logFileName[i];

			// Only files ending in "_log" are backed up; the test runs on the full path, which
			// ends with the file name.
			if(!fileStr.endsWith("_log"))
			{
				continue;
			}

			String fName	=	logFileName[i];
			int lastIndx1 = fName.lastIndexOf("/");
			int lastIndx2 = fName.lastIndexOf("\\");
			if(lastIndx1 < 0)
			{
				if(lastIndx2 >= 0)
				{
					fName = fName.substring(lastIndx2+1);
				}
			}
			else
			{
				if(lastIndx2 < 0)
				{
					if(lastIndx1 >= 0)
					{
						fName = fName.substring(lastIndx1+1);
					}
				}
				else
				{
					if(lastIndx2 > lastIndx1)
					{
						fName = fName.substring(lastIndx2+1);
					}
					else
					{
						fName = fName.substring(lastIndx1+1);
					}
				}
			}

			/*
				Skip log files whose name starts with "Copy"
			*/
			if(fName.startsWith("Copy"))
			{
				continue;
			}

			try{
				copy(logFileName[i],backupDir+name+"/"+fName);
			}
			catch(Exception e)
			{
				System.out.println("Failed to copy "+logFileName[i]+" "+backupDir+name+"/"+fName);
			}
		}		
	}

	/**
	 * Copies one file byte for byte. Every failed precheck throws IOException through abort before
	 * any stream opens. If the destination is an existing directory, the file goes inside it under
	 * the source name. An existing destination file is overwritten. A new file needs an existing,
	 * writable parent, which defaults to the working directory when the path is a bare name.
	 */
	public static void copy(String sourceStr, String destinationStr) throws IOException
	 {
		File sourceFile=new File(sourceStr);
		File destinationFile=new File(destinationStr);

		if (!sourceFile.exists()) {
		  abort("FileCopy: no such source file: "+ sourceStr);
		}
		if (!sourceFile.isFile()) {
		  abort("FileCopy: can't copy directory: "+ sourceStr);
		}
		if (!sourceFile.canRead()) {
		  abort("FileCopy: source file is unreadable: "+ sourceStr);
		}

		if (destinationFile.isDirectory())
		  destinationFile = new File(destinationFile, sourceFile.getName());

		if (destinationFile.exists()) {
		  if (!destinationFile.canWrite()) {
			abort("FileCopy: destination file is unwriteable: "+ destinationStr);
		  }
		}
		else {
		  String parent = destinationFile.getParent();
		  if (parent == null)
			parent = System.getProperty("user.dir");
		  File dir = new File(parent);
		  if (!dir.exists()) {
			abort("FileCopy: destination directory doesn't exist: "+ parent);
		  }
		  if (dir.isFile()) {
			abort("FileCopy: destination is not a directory: "+ parent);
		  }
		  if (!dir.canWrite()) {
			abort("FileCopy: destination directory is unwriteable: "+ parent);
		  }
		}

		FileInputStream fileInputStream=null;
		FileOutputStream fileOutputStream=null;

		try {
		  fileInputStream=new FileInputStream(sourceFile);
		  fileOutputStream=new FileOutputStream(destinationFile);

		  // Copies in 4 KB chunks until read returns -1 at end of file.
		  byte[] buffer=new byte[4096];
		  int bytes_read;
		  while ((bytes_read=fileInputStream.read(buffer))!=-1) {
			fileOutputStream.write(buffer, 0, bytes_read);
		  }
		} finally {
		  // Both streams are closed even after a failed copy; close errors are ignored so they
		  // cannot replace the original exception.
		  if (fileInputStream != null) 
		  {
			try {
			  fileInputStream.close();
			} catch (IOException e) {;}
		  }
		  if (fileOutputStream != null) 
		  {
			try {
				fileOutputStream.close();
			} catch (IOException e) {;}
		  }
		}
	 }

	/**
	 * Turns each validation failure in copy into an IOException that carries the message.
	 */
	private static void abort(String msg) throws IOException 
	{
		throw new IOException(msg);
	}


	public static void main(String st[])
	{
		// Runs one backup that keeps 14 days.
		new SaveEgConfig(14).takeBackup();
	}
}
