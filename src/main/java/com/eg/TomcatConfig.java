package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * For Unix based install
 * This class configures the tomcat server.xml file with the configured
 * port value.
 */

public class TomcatConfig extends EgConfigInfo
{

public String d = "/";
		String fileCopy;
		String fileServerXml,fileWorkersProperties, fileWrapperProperties;
		String workersProperties,tomcatPath,tomcatPort,javaPath,zenreroPath,shutDownPort, ramSize;
		int length, total;
		IniFile configFile;
		FileInputStream readFile = null;
		FileOutputStream writeFile = null;

	private String isSsl = "n";
	/**
	 * Built from inherited fields at construction time.
	 */
	private String egSetupIniFile 	= egMgrConfigDir+egSetupFile;

	/**
	 * Rewrites server.xml immediately through execute("yes"), so creating the object has side
	 * effects. Note that the SSL path writes shutDownPort into the Server element and tomcatPort
	 * into the connectors.
	 */
	public TomcatConfig(int tomcatPort, int shutDownPort, String javaPath,String isSsl)
	{
		super("manager");
		this.isSsl = isSsl;
		zenreroPath = EgInstallInfo.getInstallDir();
		// One trailing slash is stripped so later path joins do not double it.
		if (javaPath.endsWith("/"))
		{
			javaPath = javaPath.substring(0,javaPath.length()-1);
		}
		this.javaPath = javaPath;
		tomcatPath = zenreroPath+d+"manager" + d + "tomcat";
		this.shutDownPort = shutDownPort+"";
		this.tomcatPort = tomcatPort+"";
		
		fileServerXml = zenreroPath + d + "manager" + d + "tomcat" + d + "conf" + d + "server.xml";
		java.io.File f = new java.io.File(fileServerXml);
                // Only warns; execute still runs and the copy step then fails.
                if (!f.exists())
                {
                        System.out.println("File : "+fileServerXml+" is not exists");
                }
		execute("yes");
	}


	// Copies server.xml to a temporary file, rewrites server.xml
	// from that copy and finally deletes the copy
	public void execute(String mode)
	{
		boolean res;
		String file = "";
		String result = "";
		configFile = new IniFile(egSetupIniFile,true);
		createCopy(fileServerXml);
		if( mode.equalsIgnoreCase("yes") )
		{
		     	res = updateServerXml(true);
			if(res)
			{
				result = "TRUE";
			} 
			else 
			{
				result = "FALSE";
			} 
		} 
		else 
		{
			res = updateServerXml();
			if(res)
			{
				result = "TRUE";
			}
			else 
			{
				result = "FALSE";
			}
		}
		if (!res)
		{
			// Put the untouched copy back in place of the partly written file
			new File(fileCopy).renameTo(new File(fileServerXml));
		}
		cleanUp();
	} 

		
	            		
    
	// Copies the given file into a temporary file under the install directory
	public void createCopy(String filename)
	{
		// Temporary name uses the last four digits of the epoch milliseconds, e.g. ...123456 gives
		// eg_3456.conf, so names repeat every 10 seconds.
		long templong = (new java.util.Date()).getTime();
		templong = templong%10000;
		fileCopy =  EgInstallInfo.getInstallDir()+"/eg_"+templong+".conf";
		try
		{
                readFile = new FileInputStream(filename);
                writeFile = new FileOutputStream(fileCopy);

                // available() is used as the file length and the data is read in a single read
                // call. If the open fails, no copy is made.
                total = readFile.available();
		}
		catch(IOException e)
		{
             System.out.println("TomcatConfig:"+filename+" File Reading errror");
             return;
		}
		byte buffer[] = new byte[total];
		try
		{
		readFile.read(buffer);
		writeFile.write(buffer);
		}
		catch(IOException e)
		{
			System.out.println("TomcatConfig Error In File Reading ");
			try { readFile.close(); writeFile.close(); } catch(IOException ce) {}
			new File(fileCopy).delete();
			return;
		}
		try
                {
                	readFile.close();
                	writeFile.close();
		}
		catch(IOException e)
		{
			System.out.println("TomcatConfig File Close  Error");
		}
	}//end createCopy




	/**
	 * Updates the server.xml based on the new Shutdown Port Value
	 */

	public boolean updateServerXml()
	{
		String ecauTokenKey = null;
		String ecauTokenValue = null;
		boolean flag = true;
		int count = 0;
		int i = 0;
		BufferedReader data = null;
		PrintWriter fout = null;
		String key = "org.apache.ajp.tomcat4.Ajp13Connector";
		String replaceValue = "\t enableLookups=\"false\"  port=\""+ tomcatPort+"\" "+"minSpareThreads=\"64\" maxThreads=\"512\"";
		String msRep  = "<Server port=\""+shutDownPort+"\" shutdown=\"SHUTDOWN\" debug=\"0\">"; 

		try
		{
		    data = new BufferedReader(new FileReader(fileCopy));
		    fout = new PrintWriter(new FileWriter(fileServerXml));

		    String line;


		    while ((line = data.readLine()) != null)
		    {
	    		// i==1 means the previous line held the key, so this line is dropped and replaced.
	    		if (i == 1) 
			{
				fout.println(replaceValue);
				i = 0;
				flag = false;
			} 
			else 
			{
				if (line.indexOf(key) >= 0 && flag) 
				{
					i = 1;
				}
				if (line.startsWith("<Server")) 
				{
					fout.println(msRep);
				} 
				else 
				{
					fout.println(line);
				}     
			}
		    }
		    fout.close();
		    data.close();
		    return true;
    		}
	    
		catch (Exception e1)
		{
			e1.printStackTrace();

		   	try
			{
				if (fout!=null)
                        	{	
					fout.close();
                        	}

				if (data!=null)
                        	{
                                               data.close();
                        	}
				return false;
			}
			catch (Exception eFinal)
			{
				return false;
		    	}
		
		}
	}

	/**
	  * Updates the server.xml with the new Shutdown Port and connector port
	  * values and comments the non-SSL or SSL connector as configured
	  */

	public boolean updateServerXml(boolean flag)
	{


		BufferedReader data = null;
		PrintWriter fout = null;
		boolean enableSsl = false;
		String keyNs = "<!-- Define a non-SSL Coyote HTTP/1.1 Connector on port 8081 -->";
		String keyS = "<!-- Define a SSL Coyote HTTP/1.1";
		String comOpen = "<!--";
		String comClose = "-->";
		String msRep = "<Server port=\"" + shutDownPort + "\" shutdown=\"SHUTDOWN\" debug=\"0\">";
		String replaceValue1= "\t\t\t   port=\""+tomcatPort+"\"";
		boolean commentSslConfig = false;
		try
		{
			if (isSsl!=null && isSsl.equalsIgnoreCase("y")) enableSsl = true;
		
		    	data = new BufferedReader(new FileReader(fileCopy));
		    	fout = new PrintWriter(new FileWriter(fileServerXml));

			String line;

			while ((line = data.readLine()) != null)
			{
				if (line.startsWith("<Server"))
				{
					fout.println(msRep);
				}
				else if (line.indexOf(keyNs)>=0){
					//...Non-SSL connector
					fout.println(line); // Comment line
					// A readLine returning null here, at end of file, throws NullPointerException
					// on indexOf; the catch then leaves server.xml partly written.
					line = data.readLine(); // Comment line
					if (!enableSsl)
					{
						if (line.indexOf(comOpen)>=0) // it is commented line...
							fout.println("\t");
						else
							fout.println(line);
					}
					else
					{ 
						if (line.indexOf(comOpen)>=0) // it is commented line...
							fout.println(line);
						else
							fout.println("\t<!--");
					}

					line = data.readLine(); // Connector Class line
					fout.println(line);
					line = data.readLine();  //   enableLookups line
					// Discards the original enableLookups line and writes the port attribute in
					// its place.
					fout.println(replaceValue1);
					line = data.readLine(); // maxThreads
					fout.println(line);
					line = data.readLine(); //   minSpareThreads line
					fout.println(line);
					line = data.readLine(); //   acceptCount line
					fout.println(line);
					
					line = data.readLine(); // Close comment "-->"
					if (!enableSsl)
					{
						if (line.indexOf(comClose)>=0)
							fout.println("\t");
						else
							fout.println(line);
					}
					else
					{ // Adding comment
						if (line.indexOf(comClose)>=0)
							fout.println(line);
						else
							fout.println("\t-->");
					}
				}
				else if (line.indexOf(keyS)>=0){
					//...SSL connector...
					fout.println(line);  // Comment line
					line = data.readLine(); //Comment line
					if (!enableSsl)
					{
						if (line.indexOf(comOpen)>=0)
							fout.println(line);
						else
							fout.println("\t<!--");
					}
					else
					{
						if (line.indexOf(comOpen)>=0)
							fout.println("\t");
						else
							fout.println(line);
					}
					line = data.readLine(); // Connector Class Line
					fout.println(line);
					line = data.readLine(); //   enableLookups line
					fout.println(replaceValue1);
					line = data.readLine(); // maxThread
					fout.println(line);
					line = data.readLine(); //   minSpareThreads line
					fout.println(line);
					line = data.readLine(); //   acceptCount line
					fout.println(line);
					line = data.readLine(); //   algorithm line
					fout.println(line);
					line = data.readLine(); //   Close comment "-->"
					if (!enableSsl)
					{
						if (line.indexOf(comClose)>=0)
							fout.println(line);
						else
							fout.println("\t-->");
					}
					else
					{
						if (line.indexOf(comClose)>=0)
							fout.println("\t");
						else
							fout.println(line);
					}
				}
				else
				{
					fout.println(line);
				}


			}
			
			fout.close();
	    		data.close();
			return true;

		}
		catch (Exception e1)
		{
			e1.printStackTrace();

			try
			{
				if (fout!=null) fout.close();
				if (data!=null) data.close();
				return false;
			}
			catch (Exception eFinal)
			{
				return false;
			}
		}

	}
 


	// Deletes the temporary copy of server.xml
	void cleanUp()
	{
		String eguCmd	= null;
                File temp;
                String tempfile= fileCopy;
                try
                {
                         temp = new File(tempfile);
                         temp.delete();
		}
                catch (NullPointerException e)
                {
                         System.out.println(tempfile +"File cannot be deleted ");
			 e.printStackTrace();
		}
	}//end cleanUp

}
