/*
 * Repoints an installation's scripts from an old JDK home to a newer one, checking versions by
 * running each JDK's java -version. main takes the install directory and old JDK home from the
 * arguments, reads the old version and asks whether to upgrade. It then gets the new home path:
 * through a cscript dialog (getInput) on Windows, otherwise from the console. start validates that
 * path and its version and calls startUpgrade, which calls findAndReplace on each selected script
 * in bin and lib to swap the old path text for the new. The steps share state through instance
 * fields (old and new homes, their long and short forms, both versions), so start must set
 * newJavaHomeDir before startUpgrade runs. On Windows, getShortName and getLongPath rebuild paths
 * one directory at a time by parsing "dir /AD /X" listings.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class JDKUpgrade
{
	/**
	 * Installation root; its bin and lib folders are scanned for scripts, and lib also holds the
	 * UserInput.vbs script run by getInput.
	 */
	private String	installDir			= new String();
	/**
	 * Old JDK home exactly as given in args[1]; startUpgrade derives the search strings from it.
	 */
	private String	javaHomeDir			= new String();
	/**
	 * Replacement text written into scripts, set by start: on Windows the short form from
	 * getShortName when that is non-empty, otherwise the path as entered.
	 */
	private String	newJavaHomeDir		= new String();
	/**
	 * Set by main from the old JDK's java -version output; isValidVersion requires the new JDK to
	 * compare strictly above it, and prompts show it.
	 */
	String oldJDKVersion = "";
	/**
	 * Filled in startUpgrade from the new home; findAndReplace compares it as a string with
	 * "1.5.0" to decide the hotspot-to-client rewrite.
	 */
	String strNewJDKVersion = "";
	/**
	 * Console reader used by start; main uses its own local stream.
	 */
	DataInputStream dataInputStr = null;
	String os = "";
	/**
	 * Long and short forms of javaHomeDir searched for by findAndReplace; off Windows both are
	 * javaHomeDir itself.
	 */
	String longJavaHomeDir = "";
	String shortJavaHomeDir = "";
	
	/**
	 * Needs args[0] as the install directory and args[1] as the old JDK home; with fewer than two
	 * it only prints usage. Only "Yes" or "Y" (any case) proceeds; any other answer ends without
	 * changes. Exceptions are printed, not rethrown.
	 */
	public static void main( String args[] )
	{
		int count = 1;
    	JDKUpgrade jdkupgradeHelper = null;
    	String inputStr = "";
    	String jdkVersion = "";
    	String strInput = "";
    	
    	try
    	{
	   		// An os.name starting with "WIN" (any case) selects the Windows dialog and messages
	   		// here and throughout the class.
	   		String os = System.getProperty( "os.name" );

	  	    DataInputStream dataInputStr = null;			    	    	       		

    	    if( args == null || args.length < 2 ) //Eg install dir,Java Home
	 	    {			
			    System.out.println("Usage : java JDKUpgrade <EG_INSTALL_DIR> <Older_JDK_HOME>");
		    }
	 	    else
	 	    {
	 	    	jdkupgradeHelper = new JDKUpgrade( args );
	 	    	// A null or empty version, for example when no output line starts with "java
	 	    	// version", ends the run silently.
	 	    	jdkVersion = jdkupgradeHelper.getJDKVersion(args[1]);

	 	    	//Check for JDK Version
		 	    if( jdkVersion != null && !jdkVersion.equals(""))
			   	{			 	    	
			 	    jdkupgradeHelper.oldJDKVersion = jdkVersion;
	 	    	    
	 	    	    dataInputStr = new DataInputStream( System.in );

			 	   	System.out.print( "Your current JDK version is " + jdkVersion + ". Do you wish to upgrade " +
			 	   			          "to a higher JDK version? [Yes/No] :" );

			 	   	inputStr = dataInputStr.readLine();
			 	   	System.out.println( "" );

			 	   	//Upgrade JDK version
			 	   	if( inputStr != null && !inputStr.equals("") && ( inputStr.equalsIgnoreCase("Yes") || inputStr.equalsIgnoreCase("Y") ) )
		 	   		{
			 	   		
			 	   		if( os.toUpperCase().startsWith("WIN") )
			 	   		{
			 	   			// The dialog runs without a prompt argument; if it yields an empty
			 	   			// string, start falls back to asking on the console.
			 	   			strInput = jdkupgradeHelper.getInput(true,"");
			 	   			inputStr = strInput;
			 	   		}

			 	   		else
			 	   		{
			 	   			System.out.print("Please enter the path of the Java home directory in your environment :");
			 	   			inputStr = dataInputStr.readLine();
			 	   		}
			 	   		
			 	   		// start also returns true when the entered path is the phrase "No Need to
			 	   		// Upgrade" (checked only on Windows), so this success banner is printed in
			 	   		// that case too.
			 	   		if( jdkupgradeHelper.start( inputStr ) )//Start JDK Upgrade
			 	   		{
			 	   			System.out.println( "" );
			 	   			System.out.println( "" );

			 	   			if ( os.toUpperCase().startsWith("WIN") )
				 	   		{
								System.out.println( "*****************************************************************" );
								System.out.println( " The eG Manager JDK version has been Successfully Changed." );
								System.out.println( "*****************************************************************" );
				 	   		    System.out.println( " " );
				 	   		    System.out.println( "*****************************************************************" );
				 	   		    System.out.println( "Please execute mgrdebugon.bat to run eG manager in debug mode or   " );
				 	   		    System.out.println( "mgrdebugoff.bat to run eG manager in debug off mode                " );
				 	   		    System.out.println( "and then restart the manager to effect the changes.           " );			 	   		
				 	   		    System.out.println( "*****************************************************************" );
				 	   		    
				 	   		}
				 	   		
			 	   			else
			 	   			{
			 	   				System.out.println( "***********************************************************************************************************************************************************************************" );
			 	   				System.out.println( "The eG Manager JDK version has been Successfully Changed. Please go to /opt/zenrero/bin and execute ./stop_manager and ./start_manager as the eG install user." );
			 	   				System.out.println( "****************************************************************************************************************************************************************************************" );
			 	   			
			 	   		    }
			 	   			
			 	   		}					
					
			 	   		else
			 	   		{
			 	   			System.out.println( "" );
			 	   			System.out.println( "Unable to upgrade JDK version" );
			 	   			// The failure is reported on both standard output and standard error.
			 	   			System.err.println( "Unable to upgrade JDK version" );
			 	   			System.out.println( "" );
			 	   			
			 	   		}		
		 	   		}
			 	   	
			 	   	dataInputStr.close();
			   	}			
			 }
    	}
    	catch( Exception exp )
    	{
    		exp.printStackTrace();
    	}   	
    }

	/**
	 * args must hold at least two elements; main checks this before constructing.
	 */
	JDKUpgrade( String args[] )
	{
		installDir 		= args[0];
		javaHomeDir 	= args[1];		
		os				= System.getProperty( "os.name" );
	}

	/**
	 * Two checks run in turn, each with a shared attempt budget: the directory must exist with
	 * bin/javac (javac.exe on Windows) inside, then its version must compare higher than
	 * oldJDKVersion. Both counters start at 1 and throw on reaching 3, so a first entry plus two
	 * re-entries are allowed. A throw is caught below and yields false; otherwise the result is
	 * that of startUpgrade.
	 */
	public boolean start( String strJavaHomeDir ) 
	{
		File	    fileObj 	 = null;
		String 		javacFileName = "javac";
		
		int count 				 = 1;
		boolean 	returnVal 	 = false;
		
		try
		{
			dataInputStr = new DataInputStream( System.in );

			if( os.toUpperCase().startsWith("WIN") )
			{
				// Requiring javac makes a runtime-only installation fail the directory check.
				javacFileName = "javac.exe";				
				
				if( strJavaHomeDir == null || strJavaHomeDir.equals("") )
		 		{
		 			System.out.print("Please enter the path of the Java home directory in your environment :");
					strJavaHomeDir = dataInputStr.readLine();
		 		}
		 		// This literal phrase ends start with true and leaves every file untouched.
		 		if( strJavaHomeDir != null && strJavaHomeDir.equalsIgnoreCase("No Need to Upgrade") ) 
				{
					System.out.println("JDK version has been not changed ");
					return true;
	 		    }				
			}//end of Windows			

			//Check for valid Java Home Directory
			fileObj = new File( strJavaHomeDir );

			// Repeats while the directory is missing or lacks bin/javac; an exit from the loop
			// means both exist.
			while( !fileObj.exists() || ( fileObj.exists() && !( new File( strJavaHomeDir + File.separator + "bin" + File.separator + javacFileName  ) ).exists() ) )
	 		{		 
		 		//If chances gone, throw exception
		 		if( count == 3 )
	 			{
		 			// Caught by the catch at the end of start, which turns it into a false result.
		 			throw new IllegalArgumentException();
	 			}

		 		if( os.toUpperCase().startsWith("WIN") )
	 			{
			 		strJavaHomeDir = getInput(false,"Please select a valid JDK path");
			 		if( strJavaHomeDir == null || strJavaHomeDir.equals("") )
			 		{
			 			System.out.print("Please Enter the valid JDK path :");
			 			strJavaHomeDir = dataInputStr.readLine();
			 		}
				 	if( strJavaHomeDir != null && strJavaHomeDir.equalsIgnoreCase("No Need to Upgrade") ) 
					{
						System.out.println("JDK version has been not changed ");
						return true;
						
				 	}
	 			}
				else
				{
			 		System.out.print( "Please Enter the valid JDK path :" );
			 		strJavaHomeDir = dataInputStr.readLine();
				}

				fileObj = new File( strJavaHomeDir );
				count++;
	 		}

			if( fileObj.exists() )
			{
				count = 1;

				//Validate for JDK versions
				while( !isValidVersion( strJavaHomeDir ) )
				{
					//If chances gone, throw exception
			 		if( count == 3 )
		 			{
			 			throw new IllegalArgumentException();
		 			}

			 		// Off Windows a new path is read and the javac check is redone inline, and it
			 		// adds to the same count as the version loop.
			 		if( !os.toUpperCase().startsWith("WIN") )
					{
						System.out.print( "Enter JDK " + oldJDKVersion + " higher version : " );
						strJavaHomeDir = dataInputStr.readLine();
						fileObj = new File( strJavaHomeDir );

						// Each bad path here increments count before the check, so invalid paths
						// and low versions draw from one budget.
						while( !fileObj.exists() || ( fileObj.exists() && !( new File( strJavaHomeDir + File.separator + "bin" + File.separator + javacFileName  ) ).exists() ) )
				 		{		 
							count++;
					 		System.out.print( "Please Enter valid JDK path :" );
					 		strJavaHomeDir = dataInputStr.readLine();
							fileObj = new File( strJavaHomeDir );

					 		//If chances gone, throw exception
					 		if( count == 3 )
				 			{
					 			throw new IllegalArgumentException();
				 			}
				 		}

					}//end of non windows

			 		else
					{
				 		// On Windows the replacement path is judged only by isValidVersion on the
				 		// next loop pass.
				 		strJavaHomeDir = getInput(false,"Please select a JDK version higher than " + oldJDKVersion);
				 		if( strJavaHomeDir == null || strJavaHomeDir.equals("") )
				 		{
				 			System.out.print("Enter JDK " + oldJDKVersion + " higher version : ");
							strJavaHomeDir = dataInputStr.readLine();
				 		}
					 	if( strJavaHomeDir != null && strJavaHomeDir.equalsIgnoreCase("No Need to Upgrade") ) 
		 				{
		 					System.out.println("JDK version has been not changed ");
		 					return true;
		 				}
					}

			 		// One attempt used per rejected version.
			 		count++;
				}

				System.out.println( "Selected Jdk Path is " + strJavaHomeDir );

				if( os.toUpperCase().startsWith("WIN") )
			 	{
					// Converts the chosen directory to 8.3 components, which contain no spaces,
					// before it is written into scripts.
					String strJavaHome =  getShortName( strJavaHomeDir );
					if( strJavaHome != null && !strJavaHome.equals("") )
			 		{
						newJavaHomeDir = strJavaHome;
			 		}
				}//end of Windows
				else
				{						
					newJavaHomeDir = strJavaHomeDir;
				}

				// startUpgrade sets these two fields again, and on Windows replaces them with the
				// long and short forms.
				longJavaHomeDir = javaHomeDir;
				shortJavaHomeDir = javaHomeDir;

				//Replace the old JDK path in the eG scripts
				returnVal = startUpgrade();

			}//End of fileObj.exists()
			// Closing this wrapper also closes System.in; main reads no further input after start
			// returns.
			dataInputStr.close();			
		}//End of try
		catch( Exception exp )
		{
    		exp.printStackTrace();
    		returnVal = false;
    	}
    	return returnVal;
		
	}//End of start()

	/**
	 * Rewrites scripts in bin, then lib. The first file whose rewrite fails stops the run with
	 * false, and files already rewritten stay changed. Any exception is printed and also gives
	 * false.
	 */
	public boolean startUpgrade()
	{
		try
		{		
			File        fileObj 	  = null;
			String 		strFileContent = "";			
			int 		count		  = 0;

			
			// Read from the new home now, before findAndReplace needs it for the hotspot rule.
			strNewJDKVersion = getJDKVersion( newJavaHomeDir );
			longJavaHomeDir = javaHomeDir;
			shortJavaHomeDir = javaHomeDir;
			
			//Get the Long Name of Java Home Directory
			if( os.toUpperCase().startsWith("WIN") )//For Windows
			{
				// Both the long and the 8.3 form of the old home are searched, so scripts written
				// with either form are updated.
				longJavaHomeDir = getLongPath( javaHomeDir );
				shortJavaHomeDir = getShortName( javaHomeDir );			
			}//End of Windows

			fileObj    = new File( installDir + File.separator + "bin" );
			FilenameFilter filter   = null;
			
			if( os.toUpperCase().startsWith("WIN") )
			{
				// On Windows every name ending in "bat" is taken; elsewhere the empty extension
				// makes ExtensionFilter accept only its fixed list of script names.
				filter = new ExtensionFilter( "bat" );	
			}
			else
			{
				filter = new ExtensionFilter( "" );	
			}
			
			// listFiles gives null when bin does not exist or is not a directory, which the guard
			// below treats as nothing to do.
			File dirList[] = fileObj.listFiles( filter );		
			
			//Replace the JDK path to new path in bin directory
			if( dirList != null && dirList.length > 0 )
			{			
				for( int i = 0; i < dirList.length; i++ )
				{							
					// In bin only writable files are touched; unwritable ones are skipped without
					// error.
					if( dirList[i].isFile() && dirList[i].canWrite() )
					{						
						if( !findAndReplace( dirList[i].getAbsolutePath() ) )						
						{
							return false;
						}
					}				
				}
			}//if
			
			filter   = null;
			
			if( os.toUpperCase().startsWith("WIN") )
			{
				filter = new ExtensionFilter( "bat" );	
			}
			else
			{
				filter = new ExtensionFilter( "" );	
			}			
			
			// The same filter choice is applied to lib; here files are chosen by readability
			// instead.
			File fileObj1  = new File( installDir + File.separator + "lib" );
			File dirList1[] = fileObj1.listFiles( filter );
			
			//Replace the JDK path to new path in lib directory
			if( dirList1 != null && dirList1.length > 0 )
			{			
				for( int i = 0; i < dirList1.length; i++ )
				{							
					if( dirList1[i].isFile() && dirList1[i].canRead() )
					{						
						if( !findAndReplace( dirList1[i].getAbsolutePath() ) )						
						{
							return false;
						}
					}				
				}
			}//if			

			return true;			
		}//End of try
		catch( Exception exp )
		{
			exp.printStackTrace();
		}//End of catch
		
		return false;
	}

	/**
	 * Replaces every occurrence of longJavaHomeDir, then of shortJavaHomeDir, with newJavaHomeDir
	 * on each line, and writes the file back only if some line changed. Example: with old
	 * "C:\jdk1.4" and new "D:\jdk15", the line "set P=C:\jdk1.4\bin;C:\jdk1.4\lib" becomes "set
	 * P=D:\jdk15\bin;D:\jdk15\lib". It returns true when nothing matched, the result of store
	 * after a change, and false on any exception.
	 */
	boolean findAndReplace( String strFileName )
	{
		String strText = "";
		ArrayList tmpArrLst = new ArrayList();
		boolean flag = false;
		boolean returnVal = true;
		
		try
		{
			File fileObj = new File( strFileName );			
			
			String slFileName = fileObj.getName();
			
			// These three script names are left untouched and count as success.
			if( slFileName.equalsIgnoreCase( "debugoff.bat" ) || slFileName.equalsIgnoreCase( "debugon.bat" ) || slFileName.equalsIgnoreCase( "createAgent.bat" ) )
			{
				return true;
			}
			ArrayList arrLst  = readFile( strFileName );
			
			if( arrLst != null && arrLst.size() > 0 )
			{
				for( int i = 0; i < arrLst.size(); i++ )
				{
					strText = (String)arrLst.get(i);
					// String.indexOf gives the first match or -1; the null guard keeps a null
					// entry from throwing.
					int findIndex = strText != null ? strText.indexOf( longJavaHomeDir ) : -1;
					if( findIndex > -1 )
					{
						String strBegin = strText.substring( 0, findIndex );
						String strEnd = strText.substring( findIndex + longJavaHomeDir.length() );
						strText = strBegin + newJavaHomeDir + strEnd;
						findIndex += newJavaHomeDir.length();

						// Resumes after the inserted replacement, so text inside newJavaHomeDir
						// is not searched again.
						while( strText.indexOf( longJavaHomeDir, findIndex ) > -1 )
					    {
							findIndex = strText.indexOf( longJavaHomeDir, findIndex );
							strBegin = strText.substring( 0, findIndex );
							strEnd = strText.substring( findIndex + longJavaHomeDir.length() );
							strText = strBegin + newJavaHomeDir + strEnd;
							findIndex += newJavaHomeDir.length();
						}

						// String.compareTo compares character by character: "1.6.0_45" against
						// "1.5.0" differs at '6' versus '5' and is positive, so the first
						// "jre/bin/hotspot" on the line becomes "jre/bin/client".
						if( strText.indexOf( "jre" + File.separator + "bin" + File.separator + "hotspot" ) > -1 && strNewJDKVersion.compareTo("1.5.0") >= 0 )
						{
							findIndex = strText.indexOf( "jre" + File.separator + "bin" + File.separator + "hotspot" );
							strBegin = strText.substring( 0, findIndex );
							strEnd = strText.substring( findIndex + ( "jre" + File.separator + "bin" + File.separator + "hotspot" ).length() );
							strText = strBegin + "jre" + File.separator + "bin" + File.separator + "client" + strEnd;
						}

						// Marks the file for rewriting; it stays set for the rest of the file.
						flag = true;

					}

					// Runs on the already-rewritten line; when longJavaHomeDir and
					// shortJavaHomeDir are equal (always off Windows), this second pass is
					// skipped because the first pass already covered it.
					findIndex = strText != null && !shortJavaHomeDir.equals( longJavaHomeDir ) ? strText.indexOf( shortJavaHomeDir ) : -1;

					if (findIndex > -1)
					{

						String strBegin = strText.substring(0, findIndex);
						String strEnd = strText.substring(findIndex
								+ shortJavaHomeDir.length());
						strText = strBegin + newJavaHomeDir + strEnd;
						findIndex += newJavaHomeDir.length();

						// Like the long-name loop, resumes after the inserted replacement.
						while (strText.indexOf(shortJavaHomeDir, findIndex) > -1) 
						{
							findIndex = strText
									.indexOf(shortJavaHomeDir, findIndex);
							strBegin = strText.substring(0, findIndex);
							strEnd = strText.substring(findIndex
									+ shortJavaHomeDir.length());
							strText = strBegin + newJavaHomeDir + strEnd;
							findIndex += newJavaHomeDir.length();
						}

						if (strText.indexOf("jre" + File.separator + "bin"
								+ File.separator + "hotspot") > -1
								&& strNewJDKVersion.compareTo("1.5.0") >= 0) 
						{
							findIndex = strText.indexOf("jre" + File.separator
									+ "bin" + File.separator + "hotspot");
							strBegin = strText.substring(0, findIndex);
							strEnd = strText.substring(findIndex
									+ ("jre" + File.separator + "bin"
											+ File.separator + "hotspot")
											.length());
							strText = strBegin + "jre" + File.separator + "bin"
									+ File.separator + "client" + strEnd;
						}

						flag = true;

					}

		            // Every line is kept, changed or not, so store writes the whole file back in
		            // the original order.
		            tmpArrLst.add( strText ); 
	            }
	           
				// Files without a match are not rewritten at all.
				if( flag )
				{
	            	returnVal =  store( strFileName, tmpArrLst );
	            }
	            
	      	}//if
			
	  		return returnVal;		
		}//End of try
		catch( Exception exp )
		{
			exp.printStackTrace();
		}//End of catch
		
		// Reached only after an exception, which includes any failure to read the file.
		return false;
	}

	/**
	 * Runs the JDK's java -version and reads standard error, where that command prints. From a
	 * line such as java version "1.6.0_45", splitting on quotes gives "java version " and
	 * "1.6.0_45"; the first piece is dropped and the rest are joined into "1.6.0_45". With no such
	 * line the version stays empty, which compares as 0 and is rejected. Any exception, including
	 * a null array from executeCommand, ends up in the empty catch and returns false.
	 */
	public boolean isValidVersion( String strFielPath )
	{
		String strVersion = "";
		String tmpVersion = "";
    	try
		{
			StringTokenizer strTokNew 	=  null;		
			
			BufferedReader br[] = executeCommand( strFielPath + File.separator + "bin" + File.separator + "java -version" );

			int index = -1;
    		String strLine = "";
        	while( ( strLine = br[2].readLine() ) != null ) 
	  	    {
		  		strLine = strLine + "";
		    
		  		if( strLine.startsWith( "java version" ) )
	  			{	
		  			index = -1;
		  			tmpVersion = "";
	  				strTokNew = new StringTokenizer( strLine, "\"" );
	  				int iValue = strTokNew.countTokens();

	  				strVersion = strTokNew.nextToken();

	  				// Joins tokens 2 through n, dropping the quote characters that separated them.
	  				for(  int i = 1; i < iValue; i++, tmpVersion = tmpVersion + strTokNew.nextToken() );

	  				strVersion = tmpVersion;

	  			}//End of if
	  		}//End of while

        	// Only the error stream is closed; the standard output reader is left unread.
        	br[2].close();

        	// Numeric comparison of each number in the version; an equal version is rejected,
        	// so the new JDK must compare strictly greater than oldJDKVersion.
        	if( ( index = compareVersions( strVersion, oldJDKVersion ) ) <= 0 )
        	{
        		return false;
        	}//End of if
        	
        	return true;
	    }
	    catch( Exception exp )
	    {
	    }//End of catch

	    return false;
    }//End of isValidVersion

	/**
	 * Splits both strings on runs of non-digits and compares the numbers in order, treating a
	 * missing or empty part as 0. Example: "1.6.0_45" gives 1,6,0,45 and "1.6.0" gives 1,6,0 plus
	 * an implied 0, so the result is 1; "1.6" and "1.6.0" give 0. A leading non-digit produces an
	 * empty first part, also read as 0. A digit run too long for a long throws
	 * NumberFormatException.
	 */
	private int compareVersions( String v1, String v2 )
	{
		String[] a = v1.split( "[^0-9]+" );
		String[] b = v2.split( "[^0-9]+" );
		for( int i = 0; i < Math.max( a.length, b.length ); i++ )
		{
			long x = i < a.length && a[i].length() > 0 ? Long.parseLong( a[i] ) : 0;
			long y = i < b.length && b[i].length() > 0 ? Long.parseLong( b[i] ) : 0;
			if( x != y )
			{
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Parses the same way as isValidVersion. It returns null when the command fails or no line
	 * starts with "java version", and "" when that line has no quoted part.
	 */
	public String getJDKVersion(String strFilePath)
    {
		String strVersion = null;
		String tmpVersion = "";
    	try
		{
			StringTokenizer strTokNew = null;					

			BufferedReader br[] = executeCommand( strFilePath + File.separator + "bin" + File.separator + "java -version" );

			int index = -1;
    		String strLine = "";
        	while( ( strLine = br[2].readLine() ) != null ) 
	  	    {
		  		strLine = strLine + "";
		  		if( strLine.startsWith( "java version" ) )
	  			{
		  			index=-1;
		  			tmpVersion = "";
	  				strTokNew = new StringTokenizer( strLine, "\"" );
	  				int iValue = strTokNew.countTokens();

	  				strVersion = strTokNew.nextToken();

	  				for(  int i = 1; i < iValue; i++, tmpVersion = tmpVersion + strTokNew.nextToken() );

	  				strVersion = tmpVersion;
	  			}//End of if
	  		}

	        br[2].close();

	        return strVersion;
	   	}
	   	catch( Exception exp )
	   	{
	   	}//End of catch
    	
	   	return null;
	    
	}//End of getJDKVersion
	
	/**
	 * Builds the 8.3 form of a Windows path one directory at a time. The first component, such as
	 * "C:", is kept as it is; for each later component, "dir /AD /X" lists the path built so far,
	 * the row holding that name is found, and the token after "<DIR>" (the short-name column) is
	 * appended. Example: in the row "... <DIR> PROGRA~1 Program Files", "Program Files" yields
	 * "C:\PROGRA~1". A path with fewer than two components gives "". The trailing separator is
	 * removed at the end.
	 */
	public String getShortName( String strPath ) throws Exception
	{
		String strToPath = "";
		StringTokenizer strTok = new StringTokenizer( strPath, File.separator );
		if( strTok.countTokens() < 2 )return strToPath;

		String strDir = strTok.nextToken();

		strToPath = strDir + File.separator;

		String strToken = strTok.nextToken();

		// The drive root is listed separately because strToPath holds only the drive here; later
		// components use the loop below.
		BufferedReader br[] = executeCommand("cmd.exe /c dir /AD /X \"" + strDir + File.separator + "\"");

		String strText = "";
		while ((strText = br[1].readLine()) != null) 
		{
			// Each listing row is split on whitespace, so a directory name containing spaces
			// arrives as several tokens.
			StringTokenizer strLineTok = new StringTokenizer(strText);
			ArrayList tmpArrLst = new ArrayList();
			ArrayList tmpArrLstUtil = new ArrayList();
			while (strLineTok.hasMoreTokens()) 
			{
				String strTK = strLineTok.nextToken();
				StringTokenizer strTok1 = new StringTokenizer(strToken);

				// For a two-word name, a token found inside the name is joined with the next
				// token, so "Program" plus "Files" gives "Program Files" and the row can match as
				// one entry.
				if (strTok1.countTokens() == 2) 
				{
					if (strToken.indexOf(strTK) > -1 && strLineTok.hasMoreTokens())
						strTK = strTK + " " + strLineTok.nextToken();
				} 
				else if (strTok1.countTokens() > 2) 
				{
					// For a name of n words, a token found inside it is joined with the next n-1
					// tokens.
					if (strToken.indexOf(strTK) > -1 && strLineTok.hasMoreTokens()) 
					{
						for (int i = 1; i < strTok1.countTokens(); i++) 
						{
							if (strLineTok.hasMoreTokens())
								strTK = strTK + " " + strLineTok.nextToken();
						}
					}
				}// end of else if 3

				tmpArrLst.add(strTK);
				tmpArrLstUtil.add(strTK.toUpperCase());
			}

			// The comparison ignores case, following Windows directory names.
			if (tmpArrLstUtil.contains(strToken.toUpperCase()))
			{
				//The 8.3 name follows the <DIR> column
				if (tmpArrLst.indexOf("<DIR>") > -1)
				{
					strToken = (String) tmpArrLst.get(tmpArrLst.indexOf("<DIR>") + 1);
				}
				strToPath = strToPath + strToken + File.separator;
				break; 
			}

		}// Loop 2

		br[1].close();

		// Each remaining component is looked up in the listing of the directory built so far.
		while (strTok.hasMoreTokens())
		{
			strToken = strTok.nextToken();

			br = executeCommand("cmd.exe /c dir /AD /X \"" + strToPath + "\"");

			strText = "";
			while ((strText = br[1].readLine()) != null) 
			{
				StringTokenizer strLineTok = new StringTokenizer(strText);
				ArrayList tmpArrLst = new ArrayList();
				ArrayList tmpArrLstUtil = new ArrayList();

				while (strLineTok.hasMoreTokens()) 
				{
					String strTK = strLineTok.nextToken();
					StringTokenizer strTok1 = new StringTokenizer(strToken);

					if (strTok1.countTokens() == 2) 
					{
						if (strToken.indexOf(strTK) > -1 && strLineTok.hasMoreTokens())
							strTK = strTK + " " + strLineTok.nextToken();
					} 
					else if (strTok1.countTokens() > 2) 
					{
						if (strToken.indexOf(strTK) > -1 && strLineTok.hasMoreTokens()) 
						{
							for (int i = 1; i < strTok1.countTokens(); i++) 
							{
								if (strLineTok.hasMoreTokens())
									strTK = strTK + " " + strLineTok.nextToken();
							} 
						}
					}// end of else if 3

					tmpArrLst.add(strTK);
					tmpArrLstUtil.add(strTK.toUpperCase());
				}

				if (tmpArrLstUtil.contains(strToken.toUpperCase())) 
				{
					if (tmpArrLst.indexOf("<DIR>") > -1)
					{
						strToken = (String) tmpArrLst.get(tmpArrLst.indexOf("<DIR>") + 1);
					}
					strToPath = strToPath + strToken + File.separator;
					break;					
				}				
				
			}// Loop 2

			br[1].close();

		}// 1

		if (strToPath != null && strToPath.endsWith(File.separator))
		{
			strToPath = strToPath.substring(0, strToPath.length() - 1);
		}

		return strToPath;
	}// End ofgetPath
	
	/**
	 * Starts the command and returns three readers: slot 1 is standard output, slot 2 standard
	 * error, slot 0 stays null. It does not wait for the process to finish. On failure it prints
	 * the exception and returns null, so callers that index the array then throw and fall into
	 * their own catch.
	 */
	public static BufferedReader[] executeCommand( String strCommand )
	{

		Runtime run = Runtime.getRuntime(); //Get the Runtime Object	

		BufferedReader[] br = new BufferedReader[3];

		try
		{				
			//Execute the the command.
			Process process = run.exec( strCommand );

			//Slot 1 reads the standard output and slot 2 the standard error of the process
			br[1] = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
			br[2] = new BufferedReader( new InputStreamReader( process.getErrorStream() ) );

			return br;
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Returns the file's lines in order without line terminators, decoded with the platform
	 * default charset. Exceptions propagate; findAndReplace catches them and returns false.
	 */
	public ArrayList readFile( String fileName ) throws Exception
	{
		ArrayList array = new ArrayList();
		InputStreamReader isr = new InputStreamReader( new FileInputStream(fileName) );
		BufferedReader br = new BufferedReader( isr );

		// iterate through and read each line
		String line = br.readLine();

		while( line != null )
		{
			array.add( line );
			line = br.readLine(); // read next one
		}

		if( br != null )
		{
			br.close();
		}

		if( isr != null )
		{
			isr.close();
		}

		return array;
	}

	/**
	 * Overwrites the file with the given lines in UTF-8, each followed by the platform line
	 * separator. An empty or null list returns false without opening the file; findAndReplace
	 * calls it only after a change, so its list is never empty. Write errors are printed and give
	 * false.
	 */
	public boolean store( String strFileName, ArrayList tmpArrLst )
	{
		boolean blnSUCCESS = true;
		try
		{

		//Check for valid file name and values
		if( tmpArrLst == null || tmpArrLst.size() == 0 )
		{
			return false;
		}

		OutputStreamWriter osw =  new OutputStreamWriter( new FileOutputStream( strFileName ), "UTF-8" );
		BufferedWriter pw = new BufferedWriter( osw );
	
		String strVal = "";
		//Loop and store in file
		for( int i = 0; i < tmpArrLst.size(); i++ )
		{
			strVal = (String)tmpArrLst.get(i);
			pw.write(strVal, 0, strVal.length());
			pw.newLine();
		}

		//Close the writer
		if( pw != null )
		{
			pw.close();
		}

		}//End of try
		catch( Exception exp )
		{
			exp.printStackTrace();
			blnSUCCESS = false;
		}//End of catch

		return blnSUCCESS;
	}

	  /**
	   * Inner class used by startUpgrade to pick which scripts to rewrite.
	   */
	  class ExtensionFilter implements FilenameFilter
	  {
	  	private String extension;
	  	private ArrayList knownNames = new ArrayList();

	  	public ExtensionFilter( String extension )
	  	{
	  		this.extension = extension;
	  		
	  		// With no extension, only these exact names (case-sensitive, with no extension) are
	  		// accepted.
	  		if (this.extension == null || this.extension.equals(""))
	  		{
	  			knownNames.add("startm");
	  			knownNames.add("runm");
	  			knownNames.add("eGmon");
	  			knownNames.add("reset_manager");
	  			knownNames.add("set_manager_default");
	  			knownNames.add("setup_cluster");
	  			knownNames.add("setup_db");
	  			knownNames.add("setup_manager");
	  			knownNames.add("setup_nick");
	  			knownNames.add("start_dbcleanup");
	  			knownNames.add("start_discovery");
	  			knownNames.add("start_eGmon");
	  			knownNames.add("start_egttconfigtool");
	  			knownNames.add("start_manager");
	  			knownNames.add("stop_manager");
	  			knownNames.add("upload");
	  			knownNames.add("xvt");
	  		}
	  	}
	  	
	  	public boolean accept( File dir, String name )
	  	{
	  		boolean flag = false;
	  		if (extension != null && !extension.equals(""))
	  		{
	  			// A plain suffix test: "bat" also matches a name like "xbat" that has no dot.
	  			if(name.endsWith(extension))
	  			{
	  				flag = true;
	  			}
	  		}
	  		else if (knownNames.contains(name))
	  		{
	  			flag = true;
	  		}
	  		
	  		return flag;
	  	}
	  }
	  
	  	/**
	  	 * Runs lib/UserInput.vbs under cscript, passing the prompt in double quotes when
	  	 * withoutPrompt is false. It returns the text after "Path is " from the last output line
	  	 * starting with "Path is", "" when no such line appears, and "" on any exception.
	  	 */
	  	public String getInput(boolean withoutPrompt, String prompt)
  		{
	  		String filepath = "";
	  		try {
	  			String command = "";
	  			if (withoutPrompt)
	  			{
	  				command = "cscript " + installDir + File.separator + "lib"
	  						+ File.separator + "UserInput.vbs";
	  			}
	  			else
	  			{
	  				command = "cscript " + installDir + File.separator + "lib"
	  					+ File.separator + "UserInput.vbs \"" + prompt + "\"";
	  			}

	  			BufferedReader[] br = executeCommand(command);
	  			String line = "";
	  			while ((line = br[1].readLine()) != null) 
	  			{
	  				if (line.startsWith("Path is")) 
	  				{
	  					filepath = line.substring(line.indexOf("Path is ")+ "Path is ".length());
	  				}
	  			}
	  		} catch (Exception e) {
	  			return "";
	  		}
  			return filepath;
  	}	
	  	
	  /**
	   * The reverse of getShortName: each short component found in a "dir /AD /X" row is replaced
	   * by the long name printed after it. Example: in "... <DIR> PROGRA~1 Program Files",
	   * "PROGRA~1" becomes "Program Files". With only one token after "<DIR>", that token is used.
	   * A path with fewer than two components gives "", and any exception returns the input
	   * unchanged.
	   */
	  public String getLongPath( String strPath )
	  {
	    String strToPath = "";
	    try
	    {
    		StringTokenizer strTok = new StringTokenizer( strPath, File.separator );
    		if( strTok.countTokens() < 2 )return strToPath;

    		String strDir = strTok.nextToken();

    		strToPath = strDir + File.separator;

    		String strToken =  strTok.nextToken();

    		BufferedReader[] br = executeCommand("cmd.exe /c dir /AD /X \"" + strDir + File.separator + "\"");

    		String strText = "";
    		while ((strText = br[1].readLine()) != null) 
    		{
    			StringTokenizer strLineTok = new StringTokenizer( strText );
    			ArrayList tmpArrLst = new ArrayList();
    			ArrayList tmpArrLstUtil = new ArrayList();
    			while (strLineTok.hasMoreTokens()) 
    			{
    				String strTK = strLineTok.nextToken();
    				StringTokenizer strTok1 = new StringTokenizer(strToken);

    				if (strTok1.countTokens() == 2) 
    				{
    					if (strToken.indexOf(strTK) > -1 && strLineTok.hasMoreTokens())
    						strTK = strTK + " " + strLineTok.nextToken();
    				} 
    				else if (strTok1.countTokens() > 2) 
    				{
    					if (strToken.indexOf(strTK) > -1 && strLineTok.hasMoreTokens()) 
    					{
    						for (int i = 1; i < strTok1.countTokens(); i++) 
    						{
    							if (strLineTok.hasMoreTokens())
    								strTK = strTK + " " + strLineTok.nextToken();
    						}
    					}
    				}// end of else if 3

    				tmpArrLst.add(strTK);
    				tmpArrLstUtil.add(strTK.toUpperCase());
    			}

    			if (tmpArrLstUtil.contains(strToken.toUpperCase()))
    			{
    				//The long name is everything after the 8.3 name that follows <DIR>
    				if (tmpArrLst.indexOf("<DIR>") > -1)
    				{
    					strToken = (String) tmpArrLst.get(tmpArrLst.indexOf("<DIR>") + 1);
    					int index=tmpArrLst.indexOf("<DIR>") + 1;
    					// More tokens after the short name mean the rest of the row is the long
    					// name, joined back with single spaces.
    					if((index+1)<tmpArrLst.size())
    					{
    						strToken = "";
    						for(int i=tmpArrLst.indexOf("<DIR>") + 2;i<tmpArrLst.size();i++)
    							strToken+=(String)tmpArrLst.get(i)+" ";
    						strToken=strToken.trim();
    					}
    				}
    				
    				strToPath = strToPath + strToken + File.separator;
    				break;					
    			}

    		}// Loop 2

    		br[1].close();

    		while (strTok.hasMoreTokens())
    		{
    			strToken = strTok.nextToken();

    			br = executeCommand("cmd.exe /c dir /AD /X \"" + strToPath + "\"");

    			strText = "";
    			while ((strText = br[1].readLine()) != null) 
    			{
    				StringTokenizer strLineTok = new StringTokenizer(strText);
    				ArrayList tmpArrLst = new ArrayList();
    				ArrayList tmpArrLstUtil = new ArrayList();
    
    				while (strLineTok.hasMoreTokens()) 
    				{
    					String strTK = strLineTok.nextToken();
    					StringTokenizer strTok1 = new StringTokenizer(strToken);

    					if (strTok1.countTokens() == 2) 
    					{
    						if (strToken.indexOf(strTK) > -1 && strLineTok.hasMoreTokens())
    							strTK = strTK + " " + strLineTok.nextToken();
    					} 
    					else if (strTok1.countTokens() > 2) 
    					{
    						if (strToken.indexOf(strTK) > -1 && strLineTok.hasMoreTokens()) 
    						{
    							for (int i = 1; i < strTok1.countTokens(); i++) 
    							{
    								if (strLineTok.hasMoreTokens())
    									strTK = strTK + " " + strLineTok.nextToken();
    							} 
    						}
    					}// end of else if 3

    					tmpArrLst.add(strTK);
    					tmpArrLstUtil.add(strTK.toUpperCase());
    				}

    				// Unlike the first lookup, this one has no break, so every matching row in the
    				// listing adds a component.
    				if (tmpArrLstUtil.contains(strToken.toUpperCase())) 
    				{
    					// The found name goes into strName so that strToken keeps the short name
    					// for matching later rows.
    					String strName = strToken;
    					if (tmpArrLst.indexOf("<DIR>") > -1)
    					{
    						strName = (String) tmpArrLst.get(tmpArrLst.indexOf("<DIR>") + 1);
        					int index=tmpArrLst.indexOf("<DIR>") + 1;
        					if((index+1)<tmpArrLst.size())
        					{
        						strName = "";
        						for(int i=tmpArrLst.indexOf("<DIR>") + 2;i<tmpArrLst.size();i++)
        							strName+=(String)tmpArrLst.get(i)+" ";
        					
        						strName=strName.trim();
        					}
    					}
    					strToPath = strToPath + strName+ File.separator;
    				}
    				
    			}// Loop 2

    			br[1].close();

	    	}// 1

	    } 
	    catch (Exception e)
	    {
	    	return strPath;
	    }

	    if (strToPath != null && strToPath.endsWith(File.separator))
	    {
	    	strToPath = strToPath.substring(0, strToPath.length() - 1);
	    }

	    return strToPath;
	  }// End ofgetPath
	  
}
