/*
 * Renames the manager host and changes its port by rewriting configuration files in place.
 * changeConfigInfo updates EG_SERVER in the specs file, renames the old entity in the agent,
 * test-info and external-agent files, then patches start_sm. changeManagerPort rewrites the
 * EG_PORT line of start_sm and the connector blocks of server.xml. Each file edit is a createCopy
 * followed by an update method: createCopy stores a backup path in the shared fileCopy field, and
 * the update reads that backup, overwrites the original and deletes the backup. Because fileCopy
 * holds one path at a time, each update must finish before the next createCopy.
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

public class EgResetSuperManager extends EgConfigInfo {
	FileInputStream readFile=null;
	FileOutputStream writeFile=null;
	/**
	 * Path of the latest backup written by createCopy; updateConfig, updatePort and
	 * updateServerXml all read from it, so a createCopy of the same file must run just before each
	 * of them.
	 */
	String fileCopy="";
	/**
	 * Filled only by getOldManagerAddress; changeDbSettings searches for this text in the database
	 * URL, so it stays empty until that getter has run.
	 */
	String s_oldManagerAddress="";
	String start_supermanagerFile=optZenrero+"/bin/start_sm";
	String apache_configFile=optZenrero+"/manager/apache/conf/httpd.conf";
	/**
	 * Names of the two ext-file sections whose values are comma lists of entity names, rewritten
	 * by changeConfigInfo.
	 */
	String testmappingsection = "Test_Mapping_Section";
	String remtestmappingsection = "Remote_Agent_Mapping_Section";
	IniFile dbIniFile = new IniFile(getDbFile("manager"), true);
	IniFile specsIniFile=new IniFile(getSpecsFile("manager"),true);
	/**
	 * total is the byte count from available() and sizes the copy buffer in createCopy.
	 */
	int total,length;
	public EgResetSuperManager(){
		
	}
	/**
	 * Files patched by changeConfigInfo; each call appends start_sm again, so a second call on the
	 * same object patches it twice.
	 */
	Vector v_files=new Vector();
	String fileServerXml=optZenrero+"/manager/tomcat/conf/server.xml";
	
	public  void changeConfigInfo(String newHostName,String ipAddr){
		// EG_SERVER must be read before it is overwritten, because the old name keys every section
		// and token renamed below.
		String oldEntityName = specsIniFile.getValue("SETTINGS","EG_SERVER");
		specsIniFile.setValue("SETTINGS","EG_SERVER",newHostName);
		specsIniFile.saveFile();
		EgDiscInfo di = new EgDiscInfo("manager");

		List infraAgentSet = di.getServerTypesForNick(oldEntityName);
		// When discovery info lists server types for the old name, or the name is unchanged, the
		// rename is handed to UpdateInfraComponents as {old, new}; otherwise the agents and
		// test-info files are renamed directly below.
		if ((infraAgentSet != null && !infraAgentSet.isEmpty()) || newHostName.equals(oldEntityName))
		{
			String old = oldEntityName;
			String newview = newHostName;
			String[] strArray = new String[2];
			strArray[0] = old;
			strArray[1] = newview;

			UpdateInfraComponents uic = new UpdateInfraComponents();
			uic.update(strArray);
		}
		else
		{
			IniFile iniAgents = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_agents.ini", true);
			// Copies every variable of the old-named section into a section named after the new
			// host, then drops the old section; nothing is saved when the old section is empty or
			// absent.
			String[] ipArr = iniAgents.getVariables(oldEntityName);
			String ip = null;

			if ((ipArr != null) && (ipArr.length > 0))
			{
				for (int ipCtr = 0; ipCtr < ipArr.length; ipCtr++)
				{
					ip = iniAgents.getValue(oldEntityName, ipArr[ipCtr]);
					iniAgents.setValue(newHostName, ipArr[ipCtr], ip);
				}
				iniAgents.deleteSubject(oldEntityName);
				iniAgents.saveFile();
			}

			// The same section move is applied to the test-info file.
			IniFile iniObj = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_testinfo.ini", true);
			String[] ipArr1 = iniObj.getVariables(oldEntityName);
			ip = null;

			if ((ipArr1 != null) && (ipArr1.length > 0))
			{
				for (int ipCtr = 0; ipCtr < ipArr1.length; ipCtr++)
				{
					ip = iniObj.getValue(oldEntityName, ipArr1[ipCtr]);
					iniObj.setValue(newHostName, ipArr1[ipCtr], ip);
				}
				iniObj.deleteSubject(oldEntityName);
				iniObj.saveFile();
			}

		}

		IniFile extFile=new IniFile(getExtFile(),true);
		 String section_name = testmappingsection;

		    String[] variables = extFile.getVariables(section_name);
		    IniFile mappingIni = null;
		    String finalStr = "";
		    // Swaps only tokens exactly equal to the old name: with old mgr1 and new mgr2,
		    // "a,mgr1,b" becomes "a,mgr2,b" while "mgr10" is left alone. StringTokenizer skips
		    // empty tokens, so "a,,b" comes back as "a,b".
		    for (int ctr = 0; ctr < variables.length; ctr++) {
		      String v = extFile.getValue(section_name, variables[ctr]);
		      StringTokenizer st = new StringTokenizer(v, ",");
		      String finalValue = "";

		      while (st.hasMoreTokens()) {
		        String temp = st.nextToken();
		        if (temp.equals(oldEntityName)) {
		          temp = newHostName;
		        }
		        finalValue = finalValue + temp + ",";
		      }
		      // The loop leaves one trailing comma after the last token, removed here.
		      if (finalValue.endsWith(",")) {
		        finalValue = finalValue.substring(0, finalValue.lastIndexOf(","));
		      }
		      extFile.setValue(section_name, variables[ctr], finalValue);
		    }
		    section_name = remtestmappingsection;

		    variables = extFile.getVariables(section_name);
		    mappingIni = null;
		    finalStr = "";
		    for (int ctr = 0; ctr < variables.length; ctr++) {
		      String v = extFile.getValue(section_name, variables[ctr]);
		      StringTokenizer st = new StringTokenizer(v, ",");
		      String finalValue = "";
		      while (st.hasMoreTokens()) {
		        String temp = st.nextToken();
		        if (temp.equals(oldEntityName)) {
		          temp = newHostName;
		        }
		        finalValue = finalValue + temp + ",";
		      }
		      if (finalValue.endsWith(",")) {
		        finalValue = finalValue.substring(0, finalValue.lastIndexOf(","));
		      }
		      extFile.setValue(section_name, variables[ctr], finalValue);
		    }

		    // The old key is dropped from Eg_External_Agents; Eg_Remote_Agents gains the new key
		    // only when the old key was present there.
		    String oisValue = extFile.getValue("Eg_External_Agents", oldEntityName);
		    if ((oisValue != null) && (oisValue.trim().length() > 0)) {
		      extFile.deleteValue("Eg_External_Agents", oldEntityName);
		    }
		    String value = extFile.getValue("Eg_Remote_Agents", oldEntityName);
		    if ((value != null) && (value.trim().length() > 0)) {
		      extFile.deleteValue("Eg_Remote_Agents", oldEntityName);
		      extFile.setValue("Eg_Remote_Agents", newHostName, ipAddr + "," + newHostName);
		    }
		    extFile.saveFile();

		    extFile.setValue("Eg_External_Agents", newHostName, ipAddr + "," + newHostName);
		    extFile.saveFile();
		v_files.addElement(start_supermanagerFile); 
		String data="";
		if(v_files!=null&&v_files.size()>0){
			// Each file is backed up and then rewritten from that backup; the pair must stay in
			// this order because updateConfig reads fileCopy.
			for(int i=0;i<v_files.size();i++){
				String fileName=(String)v_files.get(i);
				createCopy(fileName);
				updateConfig(fileName,newHostName);
			}
		}
	}
		/**
		 * Copies fileName into a temp file named from the current time modulo 10000, e.g. a clock
		 * ending in 1234567 ms gives eg_4567.conf under tmp, and records that path in fileCopy.
		 * The buffer is sized by available() and filled by a single read call. On an open error it
		 * prints a message and returns with fileCopy already pointing at the new path.
		 */
		public void createCopy(String fileName){
			long returntime=(new Date()).getTime();
		 fileCopy=optZenrero+"/tmp/eg_"+(returntime%10000)+".conf";
		 try{		 
		  readFile=new FileInputStream(fileName);
		  writeFile=new FileOutputStream(fileCopy);
		  total=readFile.available();
		 }
		 catch(IOException e){
			System.out.println(" Error In Reading File "+fileName); 
			return;
		 }
		byte contents[]=new byte[total];
		try{
			readFile.read(contents);
			writeFile.write(contents);
		}
		catch(IOException e){
			System.out.println(" Error In File Reading "+fileName);
		}
		try{
			readFile.close();
			writeFile.close();
		}
		catch(IOException e){
			System.out.println("File Close Error"+fileName);
		}
	}
	 /**
	  * Streams the backup in fileCopy into fileName, replacing any line that starts with the key
	  * for that file type: host= for names ending in start_agent, EG_MANAGER for start_sm,
	  * ServerName for httpd.conf. Matching is by prefix, so a longer key beginning with EG_MANAGER
	  * is replaced too. Other lines are copied and empty lines kept; for files with any other
	  * suffix each line is written as an empty line. The backup is deleted at the end.
	  */
	 public void updateConfig(String fileName,String finalStr){
		 	BufferedReader readFile=null;
			BufferedWriter writeFile=null;
			int count=0;
			String line="";
			try{
		    readFile=new BufferedReader(new FileReader(fileCopy));
      		writeFile=new BufferedWriter(new FileWriter(fileName));
			}catch (FileNotFoundException e)
		    {
			System.out.println(fileCopy +" File Not Found");
			return;
		    }
		    catch (IOException e){
			System.out.println(fileName +" file could not be created.");
			return;
		    }
		    int lines=0;
		    // Seeds line with a non-null value so the loop body runs at least once; the loop ends
		    // when readLine returns null.
		    line="Data";
		    while(line!=null)	    
		    {
			count++;
			try{
	 		line=readFile.readLine();
	 			if(fileName.endsWith("start_agent")&&line!=null){
	 			 int length=line.length();
      		if(length>0){
      		  if(line.startsWith("host=")){
      		  	writeFile.write("host="+finalStr);
						  writeFile.newLine();	
      		  }
      		  else{
			       writeFile.write(line,0,line.length());
					   writeFile.newLine();	      		  	
      		  }
			       
	   			}
	   			else{
	   			  writeFile.newLine();	
	   			}
	   			}
	   			else if(fileName.endsWith("start_sm")&&line!=null){
	   				
      		int length=line.length();
      		if(length>0){
      		  if(line.startsWith("EG_MANAGER")){
      		  	writeFile.write("EG_MANAGER="+finalStr);
						  writeFile.newLine();	
      		  }
      		  else{
			       writeFile.write(line,0,line.length());
					   writeFile.newLine();	      		  	
      		  }
			       
	   			}
	   			else{
	   			  writeFile.newLine();	
	   			}
        }
	   	else if(fileName.endsWith("httpd.conf")&&line!=null){
	   	
      		int length=line.length();
      		if(length>0){
      		  if(line.startsWith("ServerName")){
      		  	writeFile.write("ServerName  "+finalStr);
						  writeFile.newLine();
      		  }
      		  else{
			       writeFile.write(line,0,line.length());
					   writeFile.newLine();	      		  	
      		  }	
	   			}
	   			else{
	   			  writeFile.newLine();	
	   			}
        }
        else{
			       writeFile.newLine();    
        }
	

	   			}catch(IOException e){
		    System.out.println("write Error for file "+fileName);
	    }
	    }
	    try{
	    	readFile.close();
	    	writeFile.close();
	    }
	    catch(IOException e){
	    	System.out.println("File Close  Error for "+fileName);
	    }
	    File f=null;
	    try{
	    f=new File(fileCopy);
	     // Removes the backup once the rewritten file is closed.
	     f.delete();
	     f=null;
     }
     catch(NullPointerException e){
     }
	 }
	 /**
	  * Reads EG_SERVER from the specs file, which changeConfigInfo overwrites, so it has to be
	  * called before changeConfigInfo to capture the old name.
	  */
	 public String getOldManagerAddress(){
	   	s_oldManagerAddress=specsIniFile.getValue("SETTINGS","EG_SERVER");
	   	return s_oldManagerAddress;
	 	}
	 /**
	  * Swaps the old manager name inside sql.url, e.g. with old mgr1 and new mgr2 a URL holding
	  * //mgr1:port/ becomes //mgr2:port/, then saves the database ini.
	  */
	 public void  changeDbSettings(String finalStr){
	 	String value=dbIniFile.getValue("DB_PROPERTIES","sql.url");
	 	value=replace(value,s_oldManagerAddress,finalStr);
	 	dbIniFile.setValue("DB_PROPERTIES","sql.url",value);
	 	dbIniFile.saveFile();
	 }
	 /**
	  * Replaces matches left to right, resuming the search one character past the inserted text:
	  * for "a.old.old" with old "old" and new "new", the hit at 2 gives "a.new.old", the next
	  * search starts at 6 and finds the second, and the result is "a.new.new".
	  */
	 public String replace(String Line, String oldString, String newString){
		int index = Line.indexOf( oldString );
		while( index >= 0 )
		{
			String part1 = Line.substring(0, index);
			String part2 = Line.substring(index + oldString.length());
			Line = part1 + newString + part2;
			index = Line.indexOf( oldString, index+newString.length()+1);
		}
		return Line;
	}
	public void changeManagerHostnameIPAndPort(String newHostName, String ipAddr, String port, boolean ssl)
	{
		// Host changes run first, so the port edit then works on a start_sm that already carries
		// the new EG_MANAGER line.
		changeConfigInfo(newHostName, ipAddr);
		changeManagerPort(port, ssl);
	}

	public void changeManagerPort(String port, boolean sslchk)
	{
		// Each createCopy overwrites fileCopy, so updatePort has to consume the start_sm backup
		// before server.xml is copied.
		createCopy(this.start_supermanagerFile);
		updatePort(port);
		createCopy(this.fileServerXml);

		updateServerXml(port, sslchk);
	}

	/**
	 * Rewrites start_sm from its backup, trimming every line and replacing any line starting with
	 * EG_PORT by EG_PORT=port; the trim drops leading and trailing blanks from all lines.
	 */
	public void updatePort(String port)
	{
		BufferedReader readFile = null;
		BufferedWriter writeFile = null;
		String line = "";
		try
		{
			readFile = new BufferedReader(new FileReader(this.fileCopy));
			writeFile = new BufferedWriter(new FileWriter(this.start_supermanagerFile));
		}
		catch (FileNotFoundException e) {
			System.out.println(this.fileCopy + " File Not Found");
			return;
		}
		catch (IOException e) {
			System.out.println(this.start_supermanagerFile + " file could not be created.");
			return;
		}
		line = "Data";
		while (line != null)
		{
			try
			{
				line = readFile.readLine();
				if (line != null)
				{
					if (line != null) {
						line = line.trim();
					}

					if (line.startsWith("EG_PORT")) {
						line = "EG_PORT=" + port;
					}

					writeFile.write(line, 0, line.length());
					writeFile.newLine();
				}
			}
			catch (IOException e)
			{
				System.out.println("write Error for file " + this.start_supermanagerFile);
			}
		}
		try
		{
			readFile.close();
			writeFile.close();
		}
		catch (IOException e)
		{
			System.out.println("File Close  Error for " + this.start_supermanagerFile);
		}

		File f = null;
		try
		{
			f = new File(this.fileCopy);
			f.delete();
			f = null;
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Rewrites server.xml from its backup by fixed line positions after two marker comments. In
	 * both the non-SSL and SSL blocks the third line after the marker is dropped and port_str
	 * written instead, so both connectors get the same port. chk picks the active block: with chk
	 * true the non-SSL block gains opening and closing comment lines and the SSL block's comment
	 * lines become a tab; with chk false it is the reverse. Returns true after the backup is
	 * deleted.
	 */
	public boolean updateServerXml(String port, boolean chk)
	{
		BufferedReader reader = null;
		PrintWriter writer = null;

		String Non_SSL_PortString = "<!-- Define a non-SSL Coyote HTTP/1.1 Connector on port 8081 -->";
		String SSL_PortString = "<!-- Define a SSL Coyote HTTP/1.1";
		String removeConnector_Start = "<!--";
		String removeConnector_End = "-->";
		String port_str = "\t\t\t   port=\"" + port + "\"";
		try
		{
			reader = new BufferedReader(new FileReader(this.fileCopy));
			writer = new PrintWriter(new FileWriter(this.fileServerXml));

			String str = "";
			while ((str = reader.readLine()) != null) {
				if (str.indexOf(Non_SSL_PortString) >= 0)
				{
					writer.println(str);

					str = reader.readLine();
					if (!chk) {
						if (str.indexOf(removeConnector_Start) >= 0)
							writer.println("\t");
						else {
							writer.println(str);
						}

					}
					else if (str.indexOf(removeConnector_Start) >= 0)
						writer.println(str);
					else {
						writer.println("\t" + removeConnector_Start);
					}

					str = reader.readLine();
					writer.println(str);

					// the original port line is dropped and replaced
					str = reader.readLine();

					writer.println(port_str);

					// Three lines between the port line and the closing comment line are copied
					// unchanged; the SSL block below copies four.
					for (int itrlcnt = 0; itrlcnt < 3; itrlcnt++) {
						str = reader.readLine();
						writer.println(str);
					}

					str = reader.readLine();

					if (!chk) {
						if (str.indexOf(removeConnector_End) >= 0)
							writer.println("\t");
						else
							writer.println(str);
					}
					else if (str.indexOf(removeConnector_End) >= 0)
						writer.println(str);
					else
						writer.println("\t" + removeConnector_End);
				}
				else {
					if (str.indexOf("<!-- Define a SSL Coyote HTTP/1.1") >= 0) {
						writer.println(str);
						str = reader.readLine();

						if (!chk) {
							if (str.indexOf(removeConnector_Start) >= 0)
								writer.println(str);
							else {
								writer.println("\t" + removeConnector_Start);
							}

						}
						else if (str.indexOf(removeConnector_Start) >= 0)
							writer.println("\t");
						else {
							writer.println(str);
						}

						str = reader.readLine();
						writer.println(str);

						// the original port line is dropped and replaced
						str = reader.readLine();

						writer.println(port_str);

						for (int itrlcnt = 0; itrlcnt < 4; itrlcnt++) {
							str = reader.readLine();
							writer.println(str);
						}

						str = reader.readLine();

						if (!chk) {
							if (str.indexOf(removeConnector_End) >= 0)
								writer.println(str);
							else
								writer.println("\t" + removeConnector_End);
						}
						else if (str.indexOf(removeConnector_End) >= 0)
							writer.println("\t");
						else
							writer.println(str);
					}
					else
					{
						writer.println(str);
					}
				}
			}

			// The writer is flushed and closed before the backup is deleted, so server.xml is
			// complete on disk first.
			writer.flush();

			writer.close();
			reader.close();

			reader = null;
		}
		catch (Exception ets) {
			// FileWriter truncated server.xml on open, so after an exception it may be partly
			// written; the method returns before the delete below, leaving the backup in tmp.
			ets.printStackTrace();
			try {
				if (writer != null) {
					writer.close();
				}
				if (reader != null) {
					reader.close();
				}
				return false; }
			catch (Exception e) {
				return false;
			}
		}
		File f = null;
		try
		{
			f = new File(this.fileCopy);
			f.delete();
			f = null;
		} catch (NullPointerException e) {
		}
		return true;
	}
}
