/*
 * Rewrites the Apache httpd.conf under the inherited optZenrero directory with a given server
 * name, user, group, port, SSL choice and connector address. createCopy first copies the file to a
 * new temporary file and records its path in fileCopy. updateConfig then reads that copy line by
 * line and writes httpd.conf afresh, replacing matching directive lines and the lines after marker
 * comments, and finally deletes the copy. The two must run in that order, as execute does; a null
 * fileCopy tells updateConfig that copying failed, and it then leaves httpd.conf untouched.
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

public class ApacheConfig extends EgConfigInfo

{
		FileInputStream readFile = null;
		FileOutputStream writeFile = null;
		int  total,length,connectorPort;
		String apPort ="",server=null;
		boolean sslEnabled  = false;
		String fileCopy,serverName,user,group,serverPort;
        /**
         * Built during construction from the inherited optZenrero, which superclass initialization
         * has already set.
         */
        String httpdFile = optZenrero+"/manager/apache/conf/httpd.conf";
		boolean original = false;
	/**
	 * Runs a full update with sample values and SSL enabled.
	 */
	public static void main(String[] args)
	{
		new ApacheConfig("192.168.10.81","ssl","zenrero","7077",5005,"y").execute();

	}
	public void execute()
	{
		createCopy();
		updateConfig();
	}


	/**
	 * The directive lines are built once here; e.g. port "7077" gives "Port  7077" with two
	 * spaces. An ssl value of "y" or "Yes" enables SSL, while null or anything else leaves it off.
	 */
	public ApacheConfig(String server,String user,String group,String port,int connectorPort,String ssl)
	{

		if( (ssl!= null) &&(ssl.startsWith("y") || ssl.startsWith("Y") ))
		sslEnabled = true;

		this.serverName = "ServerName "+ server;
		this.user =  "User "+user;
		this.group ="Group "+group;
		this.serverPort = "Port  "+port;
		this.apPort = port;
		this.connectorPort = connectorPort;
		this.server = server;
		length = 0;
		total = 0;
	}

	public  void createCopy()
	{
			// The temporary file is created with a new unique name on each run.
		try
		{
			// A fresh name on each run means an earlier copy is never overwritten.
			fileCopy = File.createTempFile("eg_", ".conf").getPath();
			readFile = new FileInputStream(httpdFile);
			writeFile = new FileOutputStream(fileCopy);
			// available() gives the buffer size, and the whole file is copied with a single read
			// and a single write.
			total = readFile.available();
		}
		catch (IOException e)
		{
			System.out.println(" Error In File Reading ");
			// Deleting the partial copy and nulling fileCopy makes updateConfig return at once.
			if(fileCopy != null)
				new File(fileCopy).delete();
			fileCopy = null;
			return;
		}

		byte[] to_search = new byte[total];

		try
		{

			readFile.read(to_search);
			writeFile.write(to_search);
		}
		catch (IOException e)
		{
			System.out.println(" Error In File Reading ");
			try { readFile.close(); writeFile.close(); } catch(IOException ce) {}
			new File(fileCopy).delete();
			fileCopy = null;
			return;
		}
		try
		{
			readFile.close();
			writeFile.close();
		}
		catch(IOException e)
		{

			System.out.println("File Close  Error");
		}
	}

	public void updateConfig()
	{
		BufferedReader bufferReadHttpd=null;
		BufferedWriter bufferWriteHttpd = null;
		if(fileCopy == null)
			return;

		try  //read the temporary copy and rewrite httpd.conf from it
		{
			bufferReadHttpd = new BufferedReader(new FileReader(fileCopy));
			// Opening the FileWriter truncates httpd.conf, which is why its content must already
			// be in the copy.
			bufferWriteHttpd = new BufferedWriter(new FileWriter(optZenrero+"/manager/apache/conf/httpd.conf"));

			}catch(FileNotFoundException fne)
			{
				System.out.println(fileCopy+ " File Not Found");
			}catch(IOException io)
			{
				System.out.println("httpd.conf File cannot  created for Apache Config Updation ");
			}
			// If either stream could not be opened, nothing is written and the method returns.
			if(bufferReadHttpd == null || bufferWriteHttpd == null)
			{
				try { if(bufferReadHttpd != null) bufferReadHttpd.close(); } catch(IOException ie) {}
				return;
			}

			String str = "Data";
			int l = 0;
			int index=0;
			do
			{
				l++;
				try
				{
				str = bufferReadHttpd.readLine();
				// Empty lines are reproduced as blank lines.
				if(str != null && (index = str.length()) > 0)
				{
					// Only lines starting with these words are replaced, so commented-out
					// "#ServerName" lines pass through unchanged.
					if(str.startsWith("ServerName"))
					{

						bufferWriteHttpd.write(serverName,0,serverName.length());
						bufferWriteHttpd.newLine();
					}
					else if(str.startsWith("User"))
					{


						bufferWriteHttpd.write(user,0,user.length());
						bufferWriteHttpd.newLine();
					}
					else if(str.startsWith("Group"))
					{


						bufferWriteHttpd.write(group,0,group.length());
						bufferWriteHttpd.newLine();
					}
					else if((str.indexOf("eG_non_ssl")>=0) && str.startsWith("#Port"))
					{
						 // After the normalized marker, each directly following line that starts
						 // with "Port" is dropped, and the first other line is held in str. The
						 // new Port line is written only without SSL, then the held line is
						 // written verbatim, without the directive checks above. E.g. "#Port
						 // eG_non_ssl", "Port 80", "Listen 80" becomes just the marker and "Listen
						 // 80" when SSL is on.
						 str = "#Port eG_non_ssl";
						 bufferWriteHttpd.write(str,0,str.length());
	 					 bufferWriteHttpd.newLine();
						 boolean end = false;
						 do{
						 str = bufferReadHttpd.readLine();
						 if(str ==null)
						 {
						 end = true;
						 break;
						 }
						 if(str.startsWith("Port"))
						 continue;
						 else
						 break;
						 }while(true);
						 // End of file while skipping ends the whole rewrite; the break leaves the
						 // outer loop.
						 if(end)
						 break;

						 if(!sslEnabled)	
						 {
						 bufferWriteHttpd.write(serverPort,0,serverPort.length());
						 bufferWriteHttpd.newLine();
						 }
						 bufferWriteHttpd.write(str,0,str.length());
						 bufferWriteHttpd.newLine();
					}
					else if( (str.indexOf("eG_ssl")>=0) && str.startsWith("#Port"))
					{
						// Mirrors the non-SSL marker, except that the Port line is written only
						// when SSL is enabled.
						str = "#Port eG_ssl";
						bufferWriteHttpd.write(str,0,str.length());
	 					 bufferWriteHttpd.newLine();
						 boolean end = false;
						 do{
						 str = bufferReadHttpd.readLine();
						 if(str ==null)
						 { end = true;	break;	}
						 if(str.startsWith("Port"))
						 continue;
						 else
						 break;
						 }while(true);
						 if(end)
						 break;

						 if(sslEnabled)
						 {
						 bufferWriteHttpd.write(serverPort,0,serverPort.length());
						 bufferWriteHttpd.newLine();
						 }
						 bufferWriteHttpd.write(str,0,str.length());
						 bufferWriteHttpd.newLine();

					}
					else  if(str.startsWith("#<VirtualHost _default_:eG_ssl>"))
					{
						// The following "<VirtualHost" lines are replaced by one line that uses
						// the given port under SSL, or the fixed 8443 otherwise.
						bufferWriteHttpd.write(str,0,str.length());
						bufferWriteHttpd.newLine();
						boolean end = false;
						do{
						str = bufferReadHttpd.readLine();
						if(str==null)
						{	end = true;	break;}
						if(str.startsWith("<VirtualHost"))
						continue;
						else
						break;
						}while(true);
					if(end)
					break;
					if(sslEnabled) 
					{
		 				String vhost = "<VirtualHost _default_:"+apPort+">";
		 				bufferWriteHttpd.write(vhost,0,vhost.length());
		 				bufferWriteHttpd.newLine();
				 	}
					else
 					{
					String vhost = "<VirtualHost _default_:8443>";
					bufferWriteHttpd.write(vhost,0,vhost.length());
					bufferWriteHttpd.newLine();
					}

					bufferWriteHttpd.write(str,0,str.length());
					bufferWriteHttpd.newLine();
				}
				else if(str.startsWith("WebAppConnection"))
				{

					str = "WebAppConnection conn warp  "+server+":" +connectorPort;
					bufferWriteHttpd.write(str,0,str.length());
					bufferWriteHttpd.newLine();
				}
				else
				{
					bufferWriteHttpd.write(str,0,str.length());
					bufferWriteHttpd.newLine();
				}
			  }
			  else
			  	bufferWriteHttpd.newLine();
		  }catch(IOException io)
		 {
			// A failed line is reported, and the loop goes on with the next one.
			System.out.println("httpd.conf write Error");
		 }

		}while(str!= null);
		try
			{
			bufferReadHttpd.close();
			bufferWriteHttpd.close();
			}
			catch(IOException  ie){
			System.out.println("File Close  Error");
			}

		// The copy is removed only after both streams are closed.
		File temp = null;
		try{
			temp = new File(fileCopy);
			temp.delete();
			}catch(NullPointerException ne){}
	}

}
