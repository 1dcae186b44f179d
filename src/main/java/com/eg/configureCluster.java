/*
 * Writes one manager's cluster entry into the manager config ini file from twelve positional
 * command-line arguments. main normalises the SSL flag, builds the manager's servlet URL and an
 * optional NAT URL, and derives proxy and authentication flags from "none" placeholders. It then
 * deletes every section except MANAGER_SETTINGS and writes a fresh section keyed by the manager's
 * IP. When a primary manager IP is given, it also records that primary under PRIMARY. Any
 * exception is printed to the console.
 */
package com.eg;

public class configureCluster 
{
	public static void main(String[] args)
    {
    	try
    	{
			// Anything other than exactly twelve arguments makes the program return silently
			// without opening the ini file.
			if(args==null || (args.length!=12))
			{
				return;
			}
			
			String ip				= args[0];
			String port				= args[1];
			String ssl				= args[2];
			String proxyHost		= args[3];
			String proxyPort		= args[4];
			String proxyUser		= args[5];
			String proxyPassword	= args[6];
			String pMgrIP			= args[7];
			String pMgrPort			= args[8];
			String pMgrSSL			= args[9];
            String pMgrNatIp        = args[10];
            String pMgrNatPort      = args[11];
			
			String category = "SECONDARY";
			String password = "";
			String authentication = "true",proxy="true";
			
			String url = "";
            String pManagerNaturl = "";
			
			// The string "none" as the primary manager IP makes this manager the PRIMARY. Any
			// other value keeps it SECONDARY and adds the PRIMARY section written further down.
			if(pMgrIP!=null && pMgrIP.equals("none"))
			{
				category = "PRIMARY";
			}
			
			// Only "n" or "false", in any case, turn SSL off. Every other value, including "y",
			// null or a typo, becomes "true".
			if(ssl!=null && (ssl.equalsIgnoreCase("n") || ssl.equalsIgnoreCase("false")))
			{
				ssl = "false";
			}
			else
			{
				ssl = "true";
			}
            
            if(pMgrNatIp!=null && !pMgrNatIp.equals("none") &&(pMgrNatPort!=null && !pMgrNatPort.equals("none")))
            {
               if(ssl!=null && ssl.equalsIgnoreCase("false"))
                {
                    pManagerNaturl = "http://"+pMgrNatIp+":"+pMgrNatPort+"/final/servlet/";
                }
                else
                {
                    pManagerNaturl = "https://"+pMgrNatIp+":"+pMgrNatPort+"/final/servlet/";
                } 
            }
            else if(pMgrNatIp!=null && !pMgrNatIp.equals("none") && (pMgrNatPort==null || pMgrNatPort.equals("none")))
            {
                if(ssl!=null && ssl.equalsIgnoreCase("false"))
                {
                    pManagerNaturl = "http://"+pMgrNatIp+":"+port+"/final/servlet/";
                }
                else
                {
                    pManagerNaturl = "https://"+pMgrNatIp+":"+port+"/final/servlet/";
                } 
            }
            else if(pMgrNatPort!=null && !pMgrNatPort.equals("none") && (pMgrNatIp==null || pMgrNatIp.equals("none")))
            {
                if(ssl!=null && ssl.equalsIgnoreCase("false"))
                {
                    pManagerNaturl = "http://"+ip+":"+pMgrNatPort+"/final/servlet/";
                }
                else
                {
                    pManagerNaturl = "https://"+ip+":"+pMgrNatPort+"/final/servlet/";
                } 
            } 
			if(ssl!=null && ssl.equalsIgnoreCase("false"))
			{
				url = "http://"+ip+":"+port+"/final/servlet/";
			}
			else
			{
				url = "https://"+ip+":"+port+"/final/servlet/";
			}
			
			//default settings for proxy and authentication
			if(proxyHost.equals("none") && proxyPort.equals("none"))
			{
				proxy = "false";
			}
			// Authentication is switched off only when the password is "none" and the user is
			// "none" or the literal text "null".
			if((proxyUser.equals("null") || proxyUser.equals("none")) && proxyPassword.equals("none"))
			{
				authentication = "false";
			}
			
			IniFile iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+EgConfigInfo.egManagerConfigFile,true);
			
			//Clear the records...
			String subject[] = iniFile.getSubjects();
			// Every section except MANAGER_SETTINGS is removed first, so a PRIMARY or per-IP
			// section already in the file does not survive this run.
			if(subject!=null && subject.length>0)
			{
				for(int i=0;i<subject.length;i++)
				{
					if(subject[i]!=null && !subject[i].equalsIgnoreCase("MANAGER_SETTINGS"))
					{
						iniFile.deleteSubject(subject[i]);
					}
				}
			}

            // Find out whether encryption is required
            EgServicesInfo egServicesInfo = new EgServicesInfo("manager");
            boolean isEncryptionRequired = egServicesInfo.isEncryptionRequired();
			
			//write the values to records...
			iniFile.setValue(category,ip,ip);
			// The section named by this manager's IP holds its URL, optional NAT URL, SSL, proxy,
			// authentication and encryption flags. The category section written just above only
			// maps the IP to itself.
			iniFile.setValue(ip,"url",url);
             if(pManagerNaturl!=null && pManagerNaturl.length()>0)
					iniFile.setValue(ip,"natUrl",pManagerNaturl);
			iniFile.setValue(ip,"ssl",ssl);
			iniFile.setValue(ip,"proxy",proxy);
			iniFile.setValue(ip,"proxyHost",proxyHost);
			iniFile.setValue(ip,"proxyPort",proxyPort);
			iniFile.setValue(ip,"proxyUser",proxyUser);
			iniFile.setValue(ip,"proxyPassword",proxyPassword);
			iniFile.setValue(ip,"authentication",authentication);
			iniFile.setValue(ip,"encryption", isEncryptionRequired+"");
			
			//if the category is secondary add the primary manager settings
			if(category.equals("SECONDARY"))
			{
                String pMgrNatUrl = "";
                // The primary's SSL flag is changed only toward "false". Any other value is
                // written to the ini exactly as given, and the URL scheme becomes https.
                if(pMgrSSL!=null && (pMgrSSL.equalsIgnoreCase("n") || pMgrSSL.equalsIgnoreCase("false")))
                {
                    pMgrSSL = "false";
                    pMgrNatUrl = "http://"+pMgrIP+":"+pMgrPort+"/final/servlet/";
                }
                else
                {
                    pMgrNatUrl = "https://"+pMgrIP+":"+pMgrPort+"/final/servlet/";
                }
				iniFile.setValue("PRIMARY",pMgrIP,pMgrIP);
				iniFile.setValue(pMgrIP,"url",pMgrNatUrl);
				iniFile.setValue(pMgrIP,"ssl",pMgrSSL);
			}

			iniFile.saveFile();
    	}
    	catch(Exception e)
    	{
    		System.out.println("Exception is :"+e);
			e.printStackTrace();
    	}
    }
}
