/*
 * Builds a table mapping process IDs to command lines by running either a VBScript or a native
 * executable from the install directory and parsing its "#~#"-separated output. checkOS makes that
 * choice once per JVM by running an OS-info script and caching the answer in static fields.
 * execute then runs the chosen program, splits each line with myTokenizer, and masks any password
 * passed to egremote before storing it.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class EgMgrAppPid
{

	private boolean use_script;

	/**
	 * Cached script decision shared by all instances; firstTime guards it so the OS check runs
	 * only once.
	 */
	private static boolean agent_script;

	private static boolean firstTime = false;

	/* For getting instance of eG Utility class */
	private EgUtilities egutil = EgUtilities.createInstance();
	
	private static Hashtable useScripts = new Hashtable();
	
	
	public static void main(String args[])
	{
		EgMgrAppPid appPid = new EgMgrAppPid();

		Hashtable h;
		h = appPid.execute();
		System.out.println( h );
		
	}

	private ArrayList executeScript( String script)
	
	{
		ArrayList lineData = null;
		EgUtilities egutil = EgUtilities.createInstance();
		
		lineData = egutil.getExecOutputLines(script);
		
		// The exec helper's result is treated as a list whose first element holds the output
		// lines; fewer than two elements means no usable output.
		if( (lineData != null) &&  lineData.size() >= 2 )
		{
			return ( (ArrayList)lineData.get(0));
		}
		
		
		return null;
	}

	private boolean useScript( ArrayList data )
	{
		String str = "";
		// No output gives "none", which matches no version below, so the native executable is
		// used.
		if( (data == null) || (data.size() == 0) )
		{
			str = "none";
		}
		int count = (data == null) ? 0 : data.size();
		for( int i = 0; i < count; i++)
		{
			String line = (String)data.get(i);
			
			line = line.trim();
			
			if( line.startsWith("Caption") )
			{
				// The caption is the text after the first colon: "Caption : Windows 10 Pro" gives
				// " Windows 10 Pro", where "Windows 10" sits at index 1. The checks below need an
				// index above zero, so a match at the very start would not count.
				StringTokenizer st = new StringTokenizer(line, ":" );
				st.nextToken();
				str = st.nextToken();
				
				break;
			}
		}
		

		/* Use the script on the listed Windows versions */
		if( (str.indexOf("Vista") > 0 ) || (str.indexOf("2008") > 0 ) ||
			(str.indexOf("2003") > 0 ) || ( str.indexOf("XP") > 0 ) ||
			(str.indexOf("Windows 7") > 0 ) || ( str.indexOf("Windows 8") > 0 ) ||
			(str.indexOf("2012") > 0) || ( str.indexOf("Windows 10") > 0 ) ||
			(str.indexOf("2016") > 0 ) || ( str.indexOf("2019") > 0 ) )
		{
			return true;
		}
		
		return false;
	}

	public void checkOS()
	{
		String script = "cscript //Nologo " + EgInstallInfo.getInstallDir() 
		+ "/lib/os-info.vbs";
		if( ! firstTime)
		{
			firstTime = true;
			agent_script = useScript( executeScript(script) );
		}
		use_script = agent_script;
	}
	
	
	public Hashtable execute()
	{
		String EXE = EgInstallInfo.getInstallDir() + "/bin/AppPid.exe";
		String VBS = "cscript  //Nologo " + EgInstallInfo.getInstallDir() 
			+ "/lib/AppPid.vbs none";
		
		long TIMEOUT = 15000L;
		int LEN = 0;
		Hashtable h = new Hashtable();
		ArrayList lineData = null, lineToken = null;
		
		checkOS();

		
		if(use_script)
		{
			lineData = egutil.getExecOutputLines( VBS, TIMEOUT, "AppPid", false);
		}
		else
		{
			lineData = egutil.getExecOutputLines(EXE, TIMEOUT, "AppPid", false);
		}
		
		
		
		// Exactly two elements are required here, while executeScript accepts two or more.
		if( (lineData != null) &&  lineData.size() == 2 )
		{
			lineData = (ArrayList) lineData.get(0);
		}	
		else
		{
			lineData = null;
		}
				
		try 
		{
			if ( (lineData != null) && ( (LEN = lineData.size() ) > 0) )
			{					 

				for (int i = 0; i < LEN; i++) 
				{
				 String	str = (String) lineData.get(i);
					str = str.trim();
					lineToken = myTokenizer( str, "#~#");
				
					// Lines with fewer than three fields are skipped; field 0 is the command and
					// field 1 the PID.
					if( (lineToken == null) || (lineToken.size() < 3) )
					{
						continue;
					}
				
					String proc = (String) lineToken.get(0);
					String pid = (String) lineToken.get(1);
					proc = proc.trim();
					
					if( proc.startsWith("\"") )
					{
						// Every quote character becomes a space, not just the outer ones; the trim
						// below removes the spaces at the ends.
						proc = proc.replace('"',' ');
					}
					
					if( proc.endsWith("\"") )
					{
						proc = proc.replace('"',' ');
					}
					// mask the password passed to egremote
					if(proc.toLowerCase().indexOf("egremote") >= 0)
					{
					  // "egremote /pwd:secret /x" becomes "egremote /pwd:**** /x": the text after
					  // the prefix is cut at its first space and only what follows is kept. A
					  // password at the end leaves nothing after the stars.
					  int ix = proc.indexOf("/pwd:");
					  if( ix > 0)
					  {
					  	String str1, str2, str3;
					  	ix += "/pwd:".length();
					  	str1 = proc.substring(0, ix);
					  	str2 = proc.substring(ix);
					  	str2 = str2.trim();
					  	ix = str2.indexOf(" ");
					  	str3 = (ix >= 0) ? str2.substring(ix) : "";
					  	proc = str1 + "****" + str3;
					  }
					}
					proc = proc.trim();
					// A repeated PID overwrites the earlier entry.
					h.put( pid.trim(), proc);
	
				}

			}
		}
		catch (Exception ex) 
		{
			// Any parsing failure discards the partial results and returns an empty table.
			h = new Hashtable();
		}
		return h;
	}


	
	
	/**
	 * Splits on a multi-character delimiter and keeps empty fields, unlike StringTokenizer:
	 * "a#~##~#b" gives ["a", "", "b"], and a trailing delimiter adds a final "". Null or empty
	 * input gives an empty list.
	 */
	private static ArrayList myTokenizer( String str, String delim)
	{
		int idx = 0, prevIdx = 0;
		String token = null;
		ArrayList retVal = new ArrayList();
		String fs = delim;
		
		/* Returns if we have empty String */
		if( (str == null) || ( str.length() == 0) )
		{
			retVal = new ArrayList();
			return retVal;
		}
		
		idx = str.indexOf(delim);
		
		/* If there is no delim means, then the string itself has the token */
		if (idx < 0) 
		{
			retVal.add(str.trim());
			return retVal;
		}
		

		
		while (idx >= 0) 
		{
			if (idx == prevIdx) 
			{
				token = "";
				retVal.add(token);
			} 
			else 
			{
				token = str.substring(prevIdx, idx); 
				retVal.add(token.trim());
			}

			prevIdx = idx + fs.length();
			idx = str.indexOf(fs, prevIdx );
				
		}

		retVal.add(str.substring(prevIdx).trim());
		return retVal;
	}

}
