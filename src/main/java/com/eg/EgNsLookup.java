/*
 * Resolves an address by running the system nslookup command. The command path is chosen from
 * ManagerOS in section MISC_ARGS of the services file, and unknown systems get null. The first
 * three lines of output are skipped, and the text after the first ':' on the fourth line is taken
 * as the name. convertToHostName returns only the first label of that name, while getHostName
 * returns the whole name unless it is an IP. Each call replaces the shared `process` and `readers`
 * fields, which cleanup later closes.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class EgNsLookup {

	Process process = null;
	String processStr = "";
	String hostIp;
	BufferedReader [] readers;
	private EgConfigInfo configInfo = new EgConfigInfo("manager");
	EgServicesInfo servicesInfo = new EgServicesInfo("manager");
	private IniFile servicesIni;
	private String servicesFile;
	private String osName;

	public EgNsLookup() {
		servicesFile = configInfo.getServicesFile();
		servicesIni = new IniFile(servicesFile);
	}

	public EgNsLookup(String hostIp) {
		this.hostIp = hostIp;
		servicesFile = configInfo.getServicesFile();
		servicesIni = new IniFile(servicesFile);
	}

	/**
	 * Resolves hostIp with nslookup.
	 * @return the first label of the resolved name, or null
	 */
	public String convertToHostName() 
	{
        osName = servicesIni.getValue("MISC_ARGS", "ManagerOS");
		
		// An OS other than the three listed returns null before any process is started.
		if(osName.equalsIgnoreCase("WINDOWS"))
			processStr  = "cmd /c nslookup ";
		else if(osName.equalsIgnoreCase("LINUX"))
			processStr  = "/usr/bin/nslookup ";
		else if(osName.equalsIgnoreCase("SOLARIS"))
			processStr  = "/usr/sbin/nslookup ";
		else
			return  null;
		
		processStr += hostIp;	
		String resolveName;
		readers = executeProgram(processStr);
		
		if(readers == null)
		{
			if(process != null) 
				destroy(process);
			return null;
		}
		
		if(readers[0] != null)
		{
			try
			{
				// The fourth line is expected to hold a label, a colon and the name; "Name:
				// web01.corp.local" yields "web01.corp.local".
				readers[0].readLine();
				readers[0].readLine();
				readers[0].readLine();
				resolveName = readers[0].readLine();
				if(resolveName == null)
				{
					cleanup();
					return null;
				}
				// A line without a colon makes the second nextToken throw, which leads to cleanup
				// and null.
				StringTokenizer st = new StringTokenizer(resolveName,":");
				st.nextToken();
				resolveName = st.nextToken().trim();
				// getValue keeps only the first label and needs at least three labels, so
				// "web01.corp.local" gives "web01".
				return getValue(resolveName,".");
			}
			catch(Exception ex)
			{
				cleanup();
				return null;
			}
		}
		else
		{			
			cleanup();
			return null;
		}	
	}

	
	/**
		 * Resolves the given address with nslookup.
		 * @param hostIp String
		 * @return the resolved name, or null if none or it is an IP
		 */

		public String getHostName(String hostIp)
		{
	        osName = servicesIni.getValue("MISC_ARGS", "ManagerOS");
		
			if(osName.equalsIgnoreCase("WINDOWS"))
				processStr  = "cmd /c nslookup ";
			else if(osName.equalsIgnoreCase("LINUX"))
				processStr  = "/usr/bin/nslookup ";
			else if(osName.equalsIgnoreCase("SOLARIS"))
				processStr  = "/usr/sbin/nslookup ";
			else
				return  null;
		
			processStr += hostIp;	
			String resolveName;
			readers = executeProgram(processStr);
			
			if(readers == null)
			{
				if(process != null)
					destroy(process);
				return null;
			}

			if(readers[0] != null)
			{
				try
				{
					readers[0].readLine();
					readers[0].readLine();
					readers[0].readLine();
					resolveName = readers[0].readLine();
					if(resolveName == null)
					{
						cleanup();
						return null;
					}
					StringTokenizer st = new StringTokenizer(resolveName,":");
					st.nextToken();
					resolveName = st.nextToken().trim();
				}
				catch(Exception ex)
				{
					cleanup();
					return null;
				}
				// An answer that is itself an IP address counts as unresolved.
				if(servicesInfo.isIP(resolveName))
					return null;
				else
					return resolveName;
			}
			else
			{
				cleanup();
				return null;
			}
		}

	/**
	 * The command string is split on whitespace by Runtime.exec. readers[0] holds stdout and
	 * readers[1] stderr, and null is returned if the start fails.
	 */
	public BufferedReader[] executeProgram (String process){
		Runtime runtime = Runtime.getRuntime();
		BufferedReader[] readers = new BufferedReader[2];

		try
		{
			this.process = runtime.exec(process);

			readers[1] = new BufferedReader(new InputStreamReader(this.process.getErrorStream()));
			readers[0] = new BufferedReader(new InputStreamReader(this.process.getInputStream()));

			return readers;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Remaining lines are drained before closing, and any error from reading or closing is
	 * ignored.
	 */
	public void closeReader(BufferedReader reader)
	{
		if(reader == null)
			return;
		try
		{
			while(reader.readLine() != null);
		}
		catch(Exception ex){}
		try
		{
			reader.close();
		}
		catch(Exception ex){}
	}

	public void destroy(Process process)
	{
		process.destroy();
		// This clears only the parameter; the `process` field keeps its reference.
		process = null;
	}

	/**
	 * Callers reach this only after executeProgram returned a non-null array, so `readers` is set.
	 */
	private void cleanup()
	{
		if(process != null) destroy(process);
		if(readers[0] != null)
			closeReader(readers[0]);
		if(readers[1] != null)
			closeReader(readers[1]);
	}

	/**
	 * The regexp argument is used only as a plain indexOf test; splitting always uses '.'. Both
	 * "host.local" (two labels) and a name without a dot give null.
	 */
	private String getValue(String resolveName,String regexp)
	{
		if(resolveName.indexOf(regexp) != -1)
		{
			StringTokenizer st = new StringTokenizer(resolveName, ".");
			if(st.countTokens() < 3) return null;
			return st.nextToken().trim();
		}
		else
			return null;
	}

	/**
	 * args[0] must be present; the result of getHostName, null included, is printed.
	 */
	public static void main(String[] args) {
		EgNsLookup obj = new EgNsLookup();

		System.out.println(obj.getHostName(args[0]));
	}
}
