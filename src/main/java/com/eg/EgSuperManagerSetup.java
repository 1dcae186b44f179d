/*
 * Interactive console tool that moves the SuperManager to a new hostname/IP and port and can also
 * update its database settings. execute confirms first and reads the current address. It asks for
 * a new hostname only when that address is not dotted, then asks for the IP and port and writes
 * the changes. Finally it rewrites MailHomeUrl in servicesIni and asks whether the database lives
 * on this host. Answering n or nothing to a yes/no prompt exits the JVM.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class EgSuperManagerSetup
{
	/**
	 * Current SuperManager address from EgResetSuperManager; servicesIni compares against it, so
	 * execute must set it first.
	 */
	String old;
	String s_newMgrIP = "";
	EgConfigInfo configInfo = new EgConfigInfo();
	/**
	 * Stays empty when the current address is an IP, because no hostname is asked; execute then
	 * copies the new IP into it.
	 */
	String s_newMgrAddress = "";
	String start_managerFile = EgConfigInfo.optZenrero+"/bin/start_sm";
	/**
	 * Set only by getManagerPort, when the start script has an SSL line other than 0; it picks the
	 * port prompt wording and is passed to the port change calls.
	 */
	boolean sslFlag = false;			
	String newPort = null;
	/**
	 * Null when the start script cannot be opened; equalsIgnoreCase(null) is false, so a null old
	 * port counts as changed.
	 */
	String oldPort = null;
	public static void main(String [] args)
	{
        
        try
		{
			EgSuperManagerSetup supSetup = new EgSuperManagerSetup();
            supSetup.execute();
		}
		catch(Exception e)
		{
			System.out.println("The exception e is "+e.toString());
			e.printStackTrace();
		}
	}

	public void execute() throws IOException
	{
		try{
			int restart = 0;
            EgResetSuperManager entry = new EgResetSuperManager();
			System.out.println("This utility is used to change the eG SuperManager/Database IP/HostName Settings.");
			System.out.println("Warning! These changes can cause your eG system to malfunction if you do not provide the correct information.");
			System.out.println("The eG SuperManager should be stopped before running this utility further.");
			System.out.print("Do you wish to proceed?(y/n)(n)");
			BufferedReader buf =new BufferedReader(new InputStreamReader(System.in));
			String val = "";
			String str = " Exiting configuration! No changes have been made to the system!!";
			// Accepts y, n or an empty line in any case; anything else re-prompts, and an empty
			// answer becomes n below.
			while(true)							
			{			
				try
				{
					val = buf.readLine();
				}catch(Exception ex){}
				if(val.equalsIgnoreCase("y")||val.equalsIgnoreCase("n") || val.equalsIgnoreCase(""))
				{
					break;
				}
				else
				{
					System.out.print("Wrong choice. Re-enter your choice(y/n)(n): ");
				}
			}
			if (val.equalsIgnoreCase(""))
			{
				val = "n";
			}
			if(val.equalsIgnoreCase("n"))
			{
				System.out.println(str);
				System.exit(0);
			}

			old = entry.getOldManagerAddress();
			if(old == null || old.trim().length()==0)
			{
				System.out.println("Your current eG SuperManager hostname/IP address is invalid. Exiting...");
				return;
			}
			System.out.println("The current hostname/IP of the eG SuperManager is    :"+old);
			if(!isIpAddress(old))
			{
				System.out.print("Please enter the new hostname for the eG SuperManager :");
				while(true)							
				{
					try{
						s_newMgrAddress = buf.readLine();
						}catch(Exception e){}
					if(s_newMgrAddress.equalsIgnoreCase(""))
					{
						System.out.print("Please enter the new hostname for the eG SuperManager :");
					}
					else
					{
						System.out.print("Please confirm "+s_newMgrAddress+" as the new IP/HostName for the eG SuperManager:(y/n)(n)");			
						while(true)							
						{
							try
							{
								val = buf.readLine();
							}catch(Exception ex){}
							if(val.equalsIgnoreCase("y")||val.equalsIgnoreCase("n") || val.equalsIgnoreCase(""))
							{
								break;
							}
							else
							{
								System.out.print("Wrong choice. Re-enter your choice(y/n)(n): ");
							}
						}
						if (val.equalsIgnoreCase(""))
						{
							val = "n";
						}
						if(val.equalsIgnoreCase("n"))
						{
							System.out.println(str);
							System.exit(0);
						}
						break;
					}
				}
			}

				System.out.print("Please enter the new IP address for the eG SuperManager:");
				while(true)							
				{
					try{
						s_newMgrIP = buf.readLine();
						}catch(Exception e){}
					if(s_newMgrIP.equalsIgnoreCase(""))
					{
						System.out.print("Please enter the new IP address for the eG SuperManager:");												
					}
					else
					{
						break;
					}
						
				}
				if(s_newMgrAddress.length() == 0)
				{
					s_newMgrAddress = s_newMgrIP;	
				}							
				// Must come before the prompt, because reading the start script sets sslFlag,
				// which picks the label below.
				oldPort = getManagerPort();
				if (sslFlag)									
				{										
					System.out.println("Your current SSL port is    : "+ oldPort);
					System.out.print("Enter the new SuperManager SSL port:");
				}							
				else
				{							
					System.out.println("Your current port is    : "+ oldPort);
					System.out.print("Enter the new SuperManager port:");
				}						
				while(true)							
				{
					try{
						newPort = buf.readLine();
						}catch(Exception e){}
					if(newPort.equalsIgnoreCase(""))
					{
						continue;
					}
					else
					{
						break;
					}
						
				}
				// Both address and port changed use the combined call; otherwise only the changed
				// setting is written, and if neither changed nothing is written.
				// A hostname address always takes the new IP entered for it.
				boolean addressChanged = !s_newMgrAddress.equalsIgnoreCase(old) || !isIpAddress(old);
				if(addressChanged&&(!newPort.equalsIgnoreCase(oldPort)))							
				{									
					entry.changeManagerHostnameIPAndPort(s_newMgrAddress,s_newMgrIP, newPort, sslFlag);
				}							
												
				else if (addressChanged) {
					entry.changeConfigInfo(s_newMgrAddress,s_newMgrIP);
		 		}                                
				else if (!newPort.equalsIgnoreCase(oldPort)) {
					entry.changeManagerPort(newPort, sslFlag);
				}								

				// Set whichever branch ran, so the restart reminder prints when the user declines
				// the database step.
				restart=1;
				servicesIni();
				str = "The IP/Hostname settings have been successfully changed for the eG SuperManager.";
				System.out.print("Does the eG SuperManager Database reside on this host (y/n)(n)");			
					while(true)							
					{
						try
						{
							val = buf.readLine();
						}catch(Exception ex){}
						if(val.equalsIgnoreCase("y")||val.equalsIgnoreCase("n") || val.equalsIgnoreCase(""))
						{
							break;
						}
						else
						{
							System.out.print("Wrong choice. Re-enter your choice(y/n)(n): ");
						}
					}
					if (val.equalsIgnoreCase(""))
					{
						val = "n";
					}
					// Declining the database step still ends as success: the message and restart
					// reminder print, then the JVM exits.
					if(val.equalsIgnoreCase("n"))
					{
						System.out.println(str);
						if(restart!=0)
			             {
							 System.out.println("Please restart the SuperManager to effect the changes.");								
				         }
						 System.exit(0);
						}							
						System.out.println(str);
						// Continuing with the database changes.
						entry.changeDbSettings(s_newMgrAddress);
						System.out.println("The database settings changed succesfully");
						System.out.println("Please restart the SuperManager to effect the changes.");
		}
		catch(Exception e)
		{	
			e.printStackTrace();								
			System.out.println("the exception ee is "+e.toString());			
			return;
		}
	}

	 public static boolean isIpAddress(String IP) {
		StringTokenizer str;
		int i, count, num;

		str = new StringTokenizer(IP, ".");
		if (str.countTokens() != 4) {
			return false;
		}

		count = str.countTokens();
		for (i = 0; i < count; i++) {
			try {
				num = Integer.parseInt(str.nextToken());
				if ((num > 255) || (num < 0)) {
					return false;
				}
			} catch (Exception ex) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rewrites the host in the MISC_ARGS MailHomeUrl entry of the manager services file when it
	 * matches the old address, keeping the scheme and any port; a missing or empty value leaves
	 * the file untouched.
	 */
	public void servicesIni(){
		IniFile iniFile = new IniFile(configInfo.getServicesFile("manager"),
				true);
		String header = "MISC_ARGS";
		String key = "MailHomeUrl";
		String value = iniFile.getValue(header, key);
		int port_index = 0;
		String addr = "";
		boolean isSsl;
		if (value != null && value.length() > 0) {

			if (value.startsWith("https")) {
				isSsl = true;
			} else {
				isSsl = false;
			}
			// The first slash is the one in "://", so skipping two characters leaves host and
			// port; with no slash addr stays empty and cannot match.
			port_index = value.indexOf("/");
			if (port_index > 0) {
				addr = value.substring(port_index + 2);
			}
			port_index = addr.indexOf(":");
			String host = port_index < 0 ? addr : addr.substring(0, port_index);
			String port = port_index < 0 ? "" : ":" + addr.substring(port_index + 1);
			if (this.old.equals(host)) {
				if (!s_newMgrAddress.equalsIgnoreCase(this.old)) {
					host = s_newMgrAddress;
				}
				if (isSsl)
					value = "https://" + host + port;
				else
					value = "http://" + host + port;
				iniFile.addValue(header, key, value, true);

				iniFile.saveFile();
			}
		}
	}

	/**
	 * Scans every trimmed line of the start script and returns the value from the last EG_PORT
	 * line. It returns null when the file cannot be opened or has no such line.
	 */
	private String getManagerPort() {
		String port = null;
		BufferedReader readBuff = null;
		try
		{
			readBuff = new BufferedReader(new FileReader(start_managerFile));
		}
		catch(FileNotFoundException e)
		{
			System.out.println(start_managerFile + " File Not Found");
			return port;
		}
		String curLine = "";
		do
		{
			try
			{
				curLine = readBuff.readLine();
				if(curLine!=null){
				curLine = curLine.trim();
				}
				if ( curLine != null && (curLine.startsWith("EG_PORT")||curLine.startsWith("SSL"))) {
					if (curLine.startsWith("EG_PORT")) {
						port = curLine.substring(8); // strip the EG_PORT prefix and its separator
						port = port.trim();
					}
					else if (curLine.startsWith("SSL")) {
						// Drops the first four characters, so "SSL=1" leaves "1"; only an exact
						// "0" leaves sslFlag unchanged.
						String ssl_port = curLine.substring(4);
						if (!ssl_port.equals("0")) {									
							sslFlag = true; // any SSL value other than 0 enables SSL
						}
					}
				}
			}	catch(IOException e){
				System.out.println("Read Error for file "+start_managerFile);
		}
		}	while(curLine != null);
		try
		{
			readBuff.close();
		}	catch(IOException e){
			System.out.println("File Close Error for "+start_managerFile);
		}
		return port;
}
}
