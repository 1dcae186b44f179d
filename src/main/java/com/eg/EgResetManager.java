/*
 * Moves the manager to a new nickname, host and port by rewriting its config files.
 * changeConfigInfo updates EG_SERVER and moves agent and test sections to the new nickname. It
 * also rewrites comma lists in the test-mapping sections and swaps the agent entries, then
 * rewrites start_manager. Each file rewrite happens in two steps: createCopy copies the target to
 * a tmp file and records that path in the shared field fileCopy. A rewrite method then reads
 * fileCopy, overwrites the target and deletes the copy. Each createCopy must therefore come
 * directly before the rewrite of the same file.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgResetManager extends EgConfigInfo
{
	/**
	 * Streams used only inside createCopy.
	 */
	FileInputStream	readFile = null;
	FileOutputStream writeFile = null;
	/**
	 * Path of the most recent copy; updateConfig, updatePort and updateServerXml all read whatever
	 * copy this names.
	 */
	String fileCopy = "";
	/**
	 * Stays empty until getOldManagerAddress fills it; changeDbSettings searches the URL for this
	 * text.
	 */
	String s_oldManagerAddress = "";
	String start_managerFile = EgResetManager.optZenrero+"/bin/start_manager"; 
	String apache_configFile = EgResetManager.optZenrero+"/manager/apache/conf/httpd.conf";
	String testmappingsection="Test_Mapping_Section";
	String remtestmappingsection="Remote_Agent_Mapping_Section";
	/**
	 * Both ini files are opened when the object is built, so every method works on the state the
	 * files had at that moment.
	 */
	IniFile dbIniFile = new IniFile(getDbFile("manager"), true);
	IniFile specsIniFile = new IniFile(getSpecsFile("manager"), true);
	/**
	 * Byte count from available(), used by createCopy to size its buffer.
	 */
	int total;
	int length;
	/**
	 * changeConfigInfo appends to this list and then copies and rewrites each listed file in
	 * order.
	 */
	Vector v_files = new Vector();
	String fileServerXml = optZenrero + "/manager/tomcat/conf/server.xml";
	

	/**
	 * This method changes the manager address and replaces the old manager
	 * nick name in the agent, test info and test mapping settings
	 */
	public void changeConfigInfo(String newServer, String newHost) {
		
		// The old nickname has to be read before EG_SERVER is overwritten, because every later
		// step renames by it.
		String oldServer = specsIniFile.getValue("SETTINGS", "EG_SERVER");
		specsIniFile.setValue("SETTINGS", "EG_SERVER", newServer);
		specsIniFile.saveFile();
		
		EgDiscInfo egDiscInfo = new EgDiscInfo("manager");
		List lServers = egDiscInfo.getServerTypesForNick(oldServer);

		// With no server types mapped to the old nickname, its sections in eg_agents.ini and
		// eg_testinfo.ini are copied under a new name and then removed; otherwise
		// UpdateInfraComponents is given the old and new names (it skips an unchanged name).
		if ((lServers == null || lServers.isEmpty()) && !newServer.equals(oldServer)) {
			IniFile resetmanagerIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agents.ini", true);
			// Each key of the old section is copied into a section named after the new nickname
			// before the old one is deleted. An old section with no keys leaves the file unsaved.
			String[] variables = resetmanagerIniFile.getVariables(oldServer);
			if(variables != null && variables.length > 0) {
				for (int j = 0; j < variables.length; j++) {
					String value = resetmanagerIniFile.getValue(oldServer, variables[j]);
					resetmanagerIniFile.setValue(newServer, variables[j], value);
				}
	
				resetmanagerIniFile.deleteSubject(oldServer);
				resetmanagerIniFile.saveFile();
			}
	
			resetmanagerIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_testinfo.ini", true);
			variables = resetmanagerIniFile.getVariables(oldServer);
			if(variables != null && variables.length > 0) {
				for (int j = 0; j < variables.length; j++) {
					String value = resetmanagerIniFile.getValue(oldServer, variables[j]);
					resetmanagerIniFile.setValue(newServer, variables[j], value);
				}
	
				resetmanagerIniFile.deleteSubject(oldServer);
				resetmanagerIniFile.saveFile();
			}
		} else {
			// The old name comes first and the new one second.
			String oldAgentParts[] = {oldServer, newServer};
			UpdateInfraComponents update = new UpdateInfraComponents();
			update.update(oldAgentParts);
		}
		
		IniFile reMamgrIniFile = new IniFile(getExtFile(), true);

		// Each value is a comma list where only tokens exactly equal to the old nickname are
		// replaced. With old "mgr1" and new "mgr2", "mgr1,agentA" becomes "mgr2,agentA".
		// StringTokenizer skips empty tokens, so "a,,b" is written back as "a,b".
		String[] variables = reMamgrIniFile.getVariables(testmappingsection);
		String mappedString = "";
		for (int i = 0; i < variables.length; i++) {
			String value = reMamgrIniFile.getValue(testmappingsection, variables[i]);
			StringTokenizer lt = new StringTokenizer(value, ",");
			mappedString = "";
			while (lt.hasMoreTokens()) {
				String nodeName = lt.nextToken();
				if (nodeName.equals(oldServer))
					nodeName = newServer;
				mappedString = mappedString + nodeName + ",";
			}
			// Drops the comma appended after the last token; an empty value stays empty.
			if (mappedString.endsWith(","))
				mappedString = mappedString.substring(0, mappedString.lastIndexOf(","));
			reMamgrIniFile.setValue(testmappingsection, variables[i], mappedString);
		}

		variables = reMamgrIniFile.getVariables(remtestmappingsection);
		for (int i = 0; i < variables.length; i++) {
			String value = reMamgrIniFile.getValue(remtestmappingsection, variables[i]);
			StringTokenizer lt = new StringTokenizer(value, ",");
			mappedString = "";
			while (lt.hasMoreTokens()) {
				String nodeName = lt.nextToken();
				if (nodeName.equals(oldServer))
					nodeName = newServer;
				mappedString = mappedString + nodeName + ",";
			}
			if (mappedString.endsWith(","))
				mappedString = mappedString.substring(0, mappedString.lastIndexOf(","));
			reMamgrIniFile.setValue(remtestmappingsection, variables[i], mappedString);
		}

		// The external agent entry for the old nickname is only removed here; the new entry is
		// added below in every case.
		String ret = reMamgrIniFile.getValue("Eg_External_Agents", oldServer);
		if (ret != null && ret.trim().length() > 0) {
			reMamgrIniFile.deleteValue("Eg_External_Agents", oldServer);
		}

		ret = reMamgrIniFile.getValue("Eg_Remote_Agents", oldServer);
		// A remote agent entry moves to the new nickname only when one existed under the old one,
		// and is stored as "host,nickname".
		if (ret != null && ret.trim().length() > 0) {
			reMamgrIniFile.deleteValue("Eg_Remote_Agents", oldServer);
			reMamgrIniFile.setValue("Eg_Remote_Agents", newServer, newHost + "," + newServer);
		}

		reMamgrIniFile.saveFile();
		// Written after the first save, so the file ends up holding the new external agent entry
		// even when there was no old one.
		reMamgrIniFile.setValue("Eg_External_Agents", newServer, newHost + "," + newServer);
		reMamgrIniFile.saveFile();
	
		v_files.addElement(start_managerFile);

		if (v_files != null && v_files.size() > 0) {
			for (int i = 0; i < v_files.size(); i++) {
				String filePath = (String) v_files.get(i);
				// createCopy has to run just before updateConfig, which reads the copy through
				// fileCopy and deletes it afterwards.
				createCopy(filePath);
				updateConfig(filePath, newServer);
			}
		}
	}

	public void createCopy(String filePath) 
	{
		Date dt1 = new Date();
		// The copy is named from the clock in milliseconds modulo 10000; for example 123456789
		// gives 6789 and the path tmp/eg_6789.conf.
		long time1 = dt1.getTime();
		time1 = time1 % 10000;
		fileCopy = optZenrero + "/tmp/eg_" + time1 + ".conf";
		try {
			readFile = new FileInputStream(filePath);
			writeFile = new FileOutputStream(fileCopy);
			total = readFile.available();
		} catch (IOException e) {
			System.out.println(" Error In Reading File " + filePath);
			return;
		}

		byte buffer[] = new byte[total];
		try {
			// The buffer sized by available() is filled by a single read call and written out
			// whole.
			readFile.read(buffer);
			writeFile.write(buffer);
		} catch (IOException e) {
			System.out.println(" Error In File Reading " + filePath);
		}
		try {
			readFile.close();
			writeFile.close();
		} catch (IOException e) {
			System.out.println("File Close Error" + filePath);
		}

	}

	
	/** Method to change the nickName and Host
	 */
	public void updateConfig(String filePath, String serverName) {
		BufferedReader readFile = null;
		BufferedWriter writeFile = null;

		try {
			// Reads the copy and truncates the target as soon as the writer opens, so the target's
			// content depends on createCopy having copied this same file.
			readFile = new BufferedReader(new FileReader(fileCopy));
			writeFile = new BufferedWriter(new FileWriter(filePath));
		} catch (FileNotFoundException fer) {
			System.out.println(fileCopy + " File Not Found");
			return;
		} catch (IOException ioe) {
			System.out.println(filePath + " file could not be created.");
			return;
		}
		// Starts non-null so the loop body runs at least once.
		String data = "Data";
		int i = 0;
		do {
			i++;
			try {
				data = readFile.readLine();
				if (filePath.endsWith("start_agent") && data != null && data.length() > 0 ) {
				
					if (data.startsWith("host=")) {
						writeFile.write("host=" + serverName);
						writeFile.newLine();
					} else {
						writeFile.write(data, 0, data.length());
						writeFile.newLine();
					}
				}
				else if (filePath.endsWith("start_manager")&& data != null && data.length() > 0 ) {

					// Any line starting with EG_MANAGER is replaced by EG_MANAGER= plus the new
					// nickname; the other lines are copied as they were.
					if (data.startsWith("EG_MANAGER")) {
						writeFile.write("EG_MANAGER=" + serverName);
						writeFile.newLine();
					} else {
						writeFile.write(data, 0, data.length());
						writeFile.newLine();
					}
				}
				else if (filePath.endsWith("httpd.conf")&& data != null && data.length() > 0 ) {
					
					if (data.startsWith("ServerName")) {
						writeFile.write("ServerName  " + serverName);
						writeFile.newLine();
					} else {
						writeFile.write(data, 0, data.length());
						writeFile.newLine();
					}
				}
				else
				writeFile.newLine();

			} catch (IOException ioe) {
				System.out.println("write Error for file " + filePath);
			}
		} while (data != null);
		try {
			readFile.close();
			writeFile.close();
		} catch (IOException ioe) {
			System.out.println("File Close  Error for " + filePath);
		}
		try {
			File file = new File(fileCopy);
			// The copy is removed only after both files are closed.
			file.delete();
		} catch (NullPointerException npe) {
		} 

	}

	 public String getOldManagerAddress()
	 {
		// Must be called before changeConfigInfo overwrites EG_SERVER, or it returns the new
		// nickname; changeDbSettings relies on the value it stores.
		s_oldManagerAddress = specsIniFile.getValue("SETTINGS", "EG_SERVER");
		return s_oldManagerAddress;
	 }

	public void changeDbSettings(String newManagerAddress)
	{
		String url = dbIniFile.getValue("DB_PROPERTIES", "sql.url");
		// Every occurrence of the old address in the JDBC URL is replaced with the new one.
		url = replace(url, s_oldManagerAddress, newManagerAddress);
		dbIniFile.setValue("DB_PROPERTIES", "sql.url", url);
		dbIniFile.saveFile();
	}
	
	/**
	 * Scans forward from index and splices newStr in at each match. replace("a.b.a", "a", "x")
	 * matches at 0, giving "x.b.a" with index 2. It then matches at 4, giving "x.b.x" with index
	 * 6, where no further match is found.
	 */
	public String replace(String str, String old, String newStr)
	{
		String out = str;
		int index = 0;
		while((index = out.indexOf(old, index)) >= 0)
		{
			String front = out.substring(0, index);
			String back = out.substring(index + old.length());
			out = front + newStr + back;
			index = front.length() + newStr.length() + 1;
		}
		return out;
	}
	
	public void changeManagerHostnameIPAndPort(String nickName, String host, String port, boolean enableProxy)
	{
		// The nickname and host are changed before the port. Both steps rewrite start_manager, and
		// the port step reads the file as the first step left it.
		changeConfigInfo(nickName, host);
		changeManagerPort(port, enableProxy);
	}
	
	public void changeManagerPort(String port, boolean enableProxy)
	{
		// Each copy is made immediately before its rewrite because both rewrites read the single
		// shared fileCopy.
		createCopy(start_managerFile);
		updatePort(port);
		createCopy(fileServerXml);		
		updateServerXml(port,enableProxy);	
	}
	
	public void updatePort(String port)
	{
		BufferedReader readFile = null;
		BufferedWriter writeFile = null;

		try {
			readFile = new BufferedReader(new FileReader(fileCopy));
			writeFile = new BufferedWriter(new FileWriter(start_managerFile));
		}catch (FileNotFoundException fer) {
			System.out.println(fileCopy + " File Not Found");
			return;
		}catch (IOException ioe) {
			System.out.println(start_managerFile + " file could not be created.");
			return;
		}
		// Every line is trimmed, so leading and trailing whitespace is lost throughout
		// start_manager. A line such as "EG_PORT=7077" becomes "EG_PORT=" plus the new port, and
		// empty lines stay empty with no trailing blank added.
		String data = "";
		do {
			try {
				data = readFile.readLine();
				if(data != null)
				{
					if(data != null)
						data = data.trim();
					if (data.startsWith("EG_PORT"))
					{
						data = "EG_PORT=" + port;
					}
		
					writeFile.write(data, 0, data.length());
					writeFile.newLine();
				}
			} catch (IOException ioe) {
				System.out.println("write Error for file " + start_managerFile);
			}
		} while (data != null);
		
		try {
			readFile.close();
			writeFile.close();
		} catch (IOException ioe) {
			System.out.println("File Close  Error for " + start_managerFile);
		}
		
		try {
			File file = new File(fileCopy);
			file.delete();
		} catch (NullPointerException npe) {
		}
	}
	
	
	
	public boolean updateServerXml(String port,boolean enableProxy)
	{
		BufferedReader br = null;
		PrintWriter bw = null;
		try
		{
			// The copy of server.xml made by createCopy, which must be the most recent copy.
			String tmpFileName = fileCopy;

			// Matched as a substring and echoed unchanged, so the line keeps naming 8081 after any
			// port change and still matches on the next run.
			String nonSSLStr = "<!-- Define a non-SSL Coyote HTTP/1.1 Connector on port 8081 -->";
			String sslStr = "<!-- Define a SSL Coyote HTTP/1.1";
			String commentBegin = "<!--";
			String commentEnd = "-->";
			// The same port line replaces the old port line in both the non-SSL and the SSL
			// connector.
			String newPort = "\t\t\t   port=\"" + port + "\"";
			
			String line;
			
			br = new BufferedReader(new FileReader(tmpFileName));
			bw = new PrintWriter(new FileWriter(fileServerXml));
			while ((line = br.readLine()) != null)
			{
				if (line.indexOf(nonSSLStr) >= 0) //nonssl Connector
				{
					bw.println(line);
					String line1 = br.readLine();
					// Expects a fixed layout after the marker: a comment-open slot, one line, the
					// port line, three lines and a comment-close slot. Without a proxy the "<!--"
					// is blanked so this connector becomes active; with a proxy the connector is
					// wrapped in a comment.
					if(!enableProxy)
					{
						if(line1.indexOf(commentBegin) >= 0)
							bw.println("\t");
						else
							bw.println(line1);
					}
					else
					{
						if(line1.indexOf(commentBegin) >= 0)
							bw.println(line1);
						else
							bw.println("\t<!--");						
					}
					bw.println(br.readLine());
					// the old port line is replaced by the new one
					br.readLine();
					bw.println(newPort);
					bw.println(br.readLine());
					bw.println(br.readLine());
					bw.println(br.readLine());
					String line3=br.readLine();
					if(!enableProxy)
					{
						// Closes the wrapper opened above: the "-->" is blanked without a proxy
						// and kept or inserted with one.
						if(line3.indexOf(commentEnd) >= 0)
							bw.println("\t");
						else
							bw.println(line3);
					}
					else
					{
						if(line3.indexOf(commentEnd) >= 0)
							bw.println(line3);
						else
							bw.println("\t-->");						
					}
				}
				else if (line.indexOf(sslStr) >= 0) //ssl Connector
				{
					bw.println(line);
					String line1 = br.readLine();
					// The SSL block has one more line before its close slot and the reverse rule:
					// it is commented out without a proxy and uncommented with one.
					if(!enableProxy)
					{
						if(line1.indexOf(commentBegin) >= 0)
							bw.println(line1);
						else
							bw.println("\t<!--");
					}
					else
					{
						if(line1.indexOf(commentBegin) >= 0)
							bw.println("\t");
						else
							bw.println(line1);						
					}
					bw.println(br.readLine());
					// the old port line is replaced by the new one
					br.readLine();
					bw.println(newPort);
					bw.println(br.readLine());
					bw.println(br.readLine());
					bw.println(br.readLine());
					bw.println(br.readLine());
					String line3=br.readLine();
					if(!enableProxy)
					{
						if(line3.indexOf(commentEnd) >= 0)
							bw.println(line3);
						else
							bw.println("\t-->");
					}
					else
					{
						if(line3.indexOf(commentEnd) >= 0)
							bw.println("\t");
						else
							bw.println(line3);
					}
				}
				else
				{
					bw.println(line); /* write as it is */
				}
			}
			bw.flush();
			bw.close();
			br.close();
			
		}
		catch(Exception e)
		{
			// A null line1 or line3 at the end of the file also ends up here; the method returns
			// false, the copy in tmp is left in place, and server.xml may be only partly written.
			e.printStackTrace();
			try
			{
			if(bw != null)
				bw.close();
			if(br != null)
				br.close();
			}catch (Exception e1) {
				return false;
			}
			return false;
		}
		
		// The copy is deleted only after a complete rewrite, just before true is returned.
		try {
			File file = new File(fileCopy);
			file.delete();
		} catch (NullPointerException npe) {
		}
		
		return true;
	}

}
